// Stand-in for iText 5's com.itextpdf.text.pdf.PdfPCell; hands on to OpenPDF's
// com.lowagie.text.pdf.PdfPCell.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Paragraph;

public class PdfPCell {
    final com.lowagie.text.pdf.PdfPCell mCell;

    public PdfPCell(Paragraph paragraph) {
        mCell = new com.lowagie.text.pdf.PdfPCell(paragraph.getParagraph());
    }

    public void setBorder(int border) {
        mCell.setBorder(border);
    }
}
