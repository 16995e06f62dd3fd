/*
 * Holds a result read as JSON, with a value, a message, success and validity markers and the
 * broken-rules content, each mapped by Gson to its key. The fields are private and every one is a
 * String, so a JSON true in isSuccess or isValid arrives as "true" and must be compared as a
 * string.
 */
package vn.bribevio.vOffice.nets.task.model;

import com.google.gson.annotations.SerializedName;

public class TaskCode {
    @SerializedName("value")
    private String value;
    @SerializedName("showNotification")
    private String showNotification;
    @SerializedName("isSuccess")
    private String isSuccess;
    @SerializedName("message")
    private String message;
    /**
     * brokenRules is kept as raw text. BrokenRule.paserBrokenRules accepts a JSON array string of
     * propertyName, rule and regularExpression objects and returns the parsed list.
     */
    @SerializedName("brokenRules")
    private String brokenRules;
    @SerializedName("isValid")
    private String isValid;

    public TaskCode() {
    }

    /**
     * Takes six String arguments in field order, from value to isValid; a swap still compiles.
     */
    public TaskCode(String value, String showNotification, String isSuccess, String message, String brokenRules, String isValid) {
        this.value = value;
        this.showNotification = showNotification;
        this.isSuccess = isSuccess;
        this.message = message;
        this.brokenRules = brokenRules;
        this.isValid = isValid;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setShowNotification(String showNotification) {
        this.showNotification = showNotification;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBrokenRules(String brokenRules) {
        this.brokenRules = brokenRules;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public String getValue() {
        return value;
    }

    public String getShowNotification() {
        return showNotification;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public String getBrokenRules() {
        return brokenRules;
    }

    public String getIsValid() {
        return isValid;
    }
}
