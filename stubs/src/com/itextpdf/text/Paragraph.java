// Stand-in for iText 5's com.itextpdf.text.Paragraph; hands on to OpenPDF's com.lowagie.text.Paragraph.
// Text added with add(String) takes the font set last with setFont.
package com.itextpdf.text;

public class Paragraph {
    public static final int ALIGN_CENTER = com.lowagie.text.Element.ALIGN_CENTER;

    final com.lowagie.text.Paragraph mParagraph;

    public Paragraph() {
        mParagraph = new com.lowagie.text.Paragraph();
    }

    public Paragraph(String text) {
        mParagraph = new com.lowagie.text.Paragraph(text);
    }

    public void setFont(Font font) {
        mParagraph.setFont(font.mFont);
    }

    public boolean add(String text) {
        return mParagraph.add(text);
    }

    public void setAlignment(int alignment) {
        mParagraph.setAlignment(alignment);
    }

    public void setIndentationLeft(float indentation) {
        mParagraph.setIndentationLeft(indentation);
    }

    public com.lowagie.text.Paragraph getParagraph() {
        return mParagraph;
    }
}
