/*
 * Holds two strings, a time and a body, with plain getters and setters; the time is not parsed, so
 * any text is accepted.
 */
package vn.bribevio.vOffice.model;

public class Schema {
    private String mTime;
    private String mBody;

    public Schema(String mTime, String mBody) {
        this.mTime = mTime;
        this.mBody = mBody;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public String getmBody() {
        return mBody;
    }

    public void setmBody(String mBody) {
        this.mBody = mBody;
    }
}
