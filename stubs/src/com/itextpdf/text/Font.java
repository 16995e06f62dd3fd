// Stand-in for iText 5's com.itextpdf.text.Font; hands on to OpenPDF's com.lowagie.text.Font. A
// null BaseFont gives OpenPDF's default font.
package com.itextpdf.text;

import com.itextpdf.text.pdf.BaseFont;

public class Font {
    public static final int NORMAL = com.lowagie.text.Font.NORMAL;
    public static final int BOLD = com.lowagie.text.Font.BOLD;

    final com.lowagie.text.Font mFont;

    public Font(BaseFont baseFont, float size, int style) {
        mFont = new com.lowagie.text.Font(baseFont == null ? null : baseFont.getBaseFont(), size, style);
    }

    public Font(BaseFont baseFont, float size, int style, BaseColor color) {
        this(baseFont, size, style);
    }
}
