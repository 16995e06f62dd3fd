// Stand-in for iText 5's com.itextpdf.text.pdf.PdfPTable; hands on to OpenPDF's
// com.lowagie.text.pdf.PdfPTable.
package com.itextpdf.text.pdf;

public class PdfPTable {
    private final com.lowagie.text.pdf.PdfPTable mTable;

    public PdfPTable(int numColumns) {
        mTable = new com.lowagie.text.pdf.PdfPTable(numColumns);
    }

    public void setWidthPercentage(float widthPercentage) {
        mTable.setWidthPercentage(widthPercentage);
    }

    public void addCell(PdfPCell cell) {
        mTable.addCell(cell.mCell);
    }
}
