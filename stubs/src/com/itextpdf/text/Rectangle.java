// Stand-in for iText 5's com.itextpdf.text.Rectangle; hands on to OpenPDF's com.lowagie.text.Rectangle.
package com.itextpdf.text;

public class Rectangle {
    public static final int BOTTOM = com.lowagie.text.Rectangle.BOTTOM;

    final com.lowagie.text.Rectangle mRectangle;

    Rectangle(com.lowagie.text.Rectangle rectangle) {
        mRectangle = rectangle;
    }
}
