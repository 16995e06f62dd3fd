// Stand-in for iText 5's com.itextpdf.text.Document; hands on to OpenPDF's com.lowagie.text.Document.
package com.itextpdf.text;

/**
 * Unlike iText 5, whose add takes any Element, this stub adds only Paragraphs and also exposes the
 * wrapped OpenPDF document through getDocument.
 */
public class Document {
    final com.lowagie.text.Document mDocument;

    public Document(Rectangle pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
        mDocument = new com.lowagie.text.Document(pageSize.mRectangle, marginLeft, marginRight, marginTop, marginBottom);
    }

    public com.lowagie.text.Document getDocument() {
        return mDocument;
    }

    public void open() {
        mDocument.open();
    }

    public void close() {
        mDocument.close();
    }

    public boolean newPage() {
        return mDocument.newPage();
    }

    public boolean add(Paragraph paragraph) throws DocumentException {
        try {
            return mDocument.add(paragraph.mParagraph);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    public boolean addTitle(String title) {
        return mDocument.addTitle(title);
    }

    public boolean addSubject(String subject) {
        return mDocument.addSubject(subject);
    }

    public boolean addKeywords(String keywords) {
        return mDocument.addKeywords(keywords);
    }

    public boolean addAuthor(String author) {
        return mDocument.addAuthor(author);
    }

    public boolean addCreator(String creator) {
        return mDocument.addCreator(creator);
    }
}
