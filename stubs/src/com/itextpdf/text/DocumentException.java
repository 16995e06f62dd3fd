// Stand-in for iText 5's com.itextpdf.text.DocumentException (checked, as in iText 5); thrown when
// OpenPDF (com.lowagie.text), which does the work, fails to build the document.
package com.itextpdf.text;

public class DocumentException extends Exception {

    public DocumentException(Exception cause) {
        super(cause);
    }
}
