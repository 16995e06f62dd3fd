// Stand-in for iText 5's com.itextpdf.text.pdf.BaseFont; hands on to OpenPDF's
// com.lowagie.text.pdf.BaseFont, which reads the font from a file path or the class path.
package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;

import java.io.IOException;

public class BaseFont {
    public static final String IDENTITY_H = com.lowagie.text.pdf.BaseFont.IDENTITY_H;

    private final com.lowagie.text.pdf.BaseFont mBaseFont;

    private BaseFont(com.lowagie.text.pdf.BaseFont baseFont) {
        mBaseFont = baseFont;
    }

    public static BaseFont createFont(String name, String encoding, boolean embedded) throws DocumentException, IOException {
        try {
            return new BaseFont(com.lowagie.text.pdf.BaseFont.createFont(name, encoding, embedded));
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    public com.lowagie.text.pdf.BaseFont getBaseFont() {
        return mBaseFont;
    }
}
