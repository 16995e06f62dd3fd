/*
 * Wraps one page of task search results: paging counts and result flags as text, plus a data value
 * that needs its own parse into rows. Only data has a getter, so the paging and success values are
 * not readable outside this package.
 */
package vn.bribevio.vOffice.nets.task.model;

import com.google.gson.annotations.SerializedName;

/**
 * One page of a task search: the raw "data" array as text and the paging envelope.
 */
public class TaskPage {
    /**
     * Gson's String handling accepts a JSON string, number or boolean here. An array or object
     * under "data" makes parsing throw, so the value must arrive as a string.
     */
    @SerializedName("data")
    String data;
    @SerializedName("totalItems")
    String totalItems;
    @SerializedName("pageNumber")
    String pageNumber;
    @SerializedName("pageSize")
    String pageSize;
    @SerializedName("pagesCount")
    String pagesCount;
    @SerializedName("showNotification")
    String showNotification;
    @SerializedName("isSuccess")
    String isSuccess;
    @SerializedName("message")
    String message;
    @SerializedName("brokenRules")
    String brokenRules;
    @SerializedName("isValid")
    String isValid;

    public TaskPage(String data, String totalItems, String pageNumber, String pageSize, String pagesCount, String showNotification, String isSuccess, String message, String brokenRules, String isValid) {
        this.data = data;
        this.totalItems = totalItems;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.pagesCount = pagesCount;
        this.showNotification = showNotification;
        this.isSuccess = isSuccess;
        this.message = message;
        this.brokenRules = brokenRules;
        this.isValid = isValid;
    }

    public String getData() {
        return data;
    }
}
