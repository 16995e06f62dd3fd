/*
 * Holds the string fields of one incoming document record: an incoming number, a document number,
 * a declaration text, an address, a document date and a creation date. Dates are kept as plain
 * strings, so no format is checked or parsed here.
 */
package vn.bribevio.vOffice.model;

public class DocumentIn {
    private String mNumberIn;
    private String mNumberDocument;
    private String mDeclare;
    private String mAddress;
    private String mDateDocument;
    private String mDateCreate;

    /**
     * Fills only the first three fields; address and both dates stay null until their setters are
     * called, or the six-argument constructor is used instead.
     */
    public DocumentIn(String mNumberIn, String mNumberDocument, String mDeclare) {
        this.mNumberIn = mNumberIn;
        this.mNumberDocument = mNumberDocument;
        this.mDeclare = mDeclare;
    }

    public String getmNumberIn() {
        return mNumberIn;
    }

    public void setmNumberIn(String mNumberIn) {
        this.mNumberIn = mNumberIn;
    }

    public String getmNumberDocument() {
        return mNumberDocument;
    }

    public void setmNumberDocument(String mNumberDocument) {
        this.mNumberDocument = mNumberDocument;
    }

    public String getmDeclare() {
        return mDeclare;
    }

    public void setmDeclare(String mDeclare) {
        this.mDeclare = mDeclare;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getmDateDocument() {
        return mDateDocument;
    }

    public void setmDateDocument(String mDateDocument) {
        this.mDateDocument = mDateDocument;
    }

    public String getmDateCreate() {
        return mDateCreate;
    }

    public void setmDateCreate(String mDateCreate) {
        this.mDateCreate = mDateCreate;
    }

    /**
     * Sets every field at once, taking the arguments in the same order as the fields are declared.
     */
    public DocumentIn(String mNumberIn, String mNumberDocument, String mDeclare, String mAddress, String mDateDocument,
                      String mDateCreate) {
        this.mNumberIn = mNumberIn;
        this.mNumberDocument = mNumberDocument;
        this.mDeclare = mDeclare;
        this.mAddress = mAddress;
        this.mDateDocument = mDateDocument;
        this.mDateCreate = mDateCreate;
    }
}
