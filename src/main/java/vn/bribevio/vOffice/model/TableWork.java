/*
 * Holds three strings for one row: a document number, a declaration and a date, changeable through
 * setters. No field is validated or parsed.
 */
package vn.bribevio.vOffice.model;

public class TableWork {

    private String mNumberDocumet;
    private String mDecrale;
    private String mDate;

    public String getmNumberDocumet() {
        return mNumberDocumet;
    }

    public void setmNumberDocumet(String mNumberDocumet) {
        this.mNumberDocumet = mNumberDocumet;
    }

    public String getmDecrale() {
        return mDecrale;
    }

    public void setmDecrale(String mDecrale) {
        this.mDecrale = mDecrale;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    /**
     * Arguments are stored in order: document number first, then declaration, then date.
     */
    public TableWork(String mNumberDocumet, String mDecrale, String mDate) {
        this.mNumberDocumet = mNumberDocumet;
        this.mDecrale = mDecrale;
        this.mDate = mDate;
    }
}
