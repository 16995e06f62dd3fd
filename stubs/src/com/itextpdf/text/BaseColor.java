// Stand-in for iText 5's com.itextpdf.text.BaseColor. Only BLACK is used, which is the default text
// colour of OpenPDF (com.lowagie.text), so a Font given it keeps OpenPDF's default colour (no
// java.awt.Color, which Android lacks).
package com.itextpdf.text;

public class BaseColor {
    public static final BaseColor BLACK = new BaseColor();

    private BaseColor() {
    }
}
