/*
 * Bundles a keyword, a user and a task with paging and sorting settings, serialized by Gson under
 * the annotated keys. Paging values such as pageSize, pageNumber, start and limit are kept as
 * Strings, so they go out as JSON strings, and any arithmetic on them needs parsing first. The
 * class holds no rule linking these paging fields to one another. With Gson defaults, fields left
 * null are omitted from the JSON.
 */
package vn.bribevio.vOffice.nets.task.model;

import com.google.gson.annotations.SerializedName;

public class TaskAssigneeUpdate {
    @SerializedName("keyword")
    String keyword;
    @SerializedName("userId")
    String userId;
    @SerializedName("taskId")
    String taskId;
    @SerializedName("computePagesCount")
    String computePagesCount;
    @SerializedName("pageSize")
    String pageSize;
    @SerializedName("pageNumber")
    String pageNumber;
    @SerializedName("sortColumn")
    String sortColumn;
    /**
     * sortAscending and pagingEnabled are text, so true is sent as "true" in quotes rather than as
     * a JSON boolean.
     */
    @SerializedName("sortAscending")
    String sortAscending;
    @SerializedName("pagingEnabled")
    String pagingEnabled;
    @SerializedName("start")
    String start;
    @SerializedName("limit")
    String limit;

    public TaskAssigneeUpdate() {
    }

    /**
     * Takes eleven String arguments in the order keyword, userId, taskId, then computePagesCount
     * through limit. Positions matter because the types give no protection against a swap.
     */
    public TaskAssigneeUpdate(String keyword, String userId, String taskId, String computePagesCount, String pageSize, String pageNumber, String sortColumn, String sortAscending, String pagingEnabled, String start, String limit) {
        this.keyword = keyword;
        this.userId = userId;
        this.taskId = taskId;
        this.computePagesCount = computePagesCount;
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.sortColumn = sortColumn;
        this.sortAscending = sortAscending;
        this.pagingEnabled = pagingEnabled;
        this.start = start;
        this.limit = limit;
    }

    /**
     * Sets only keyword, userId and taskId. The eight paging and sort fields stay null and, under
     * Gson defaults, do not appear in the output. Example: new TaskAssigneeUpdate("abc", u, t)
     * serializes to just those three keys.
     */
    public TaskAssigneeUpdate(String keyword, String userId, String taskId) {
        this.keyword = keyword;
        this.userId = userId;
        this.taskId = taskId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setComputePagesCount(String computePagesCount) {
        this.computePagesCount = computePagesCount;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setSortColumn(String sortColumn) {
        this.sortColumn = sortColumn;
    }

    public void setSortAscending(String sortAscending) {
        this.sortAscending = sortAscending;
    }

    public void setPagingEnabled(String pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getUserId() {
        return userId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getComputePagesCount() {
        return computePagesCount;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public String getSortColumn() {
        return sortColumn;
    }

    public String getSortAscending() {
        return sortAscending;
    }

    public String getPagingEnabled() {
        return pagingEnabled;
    }

    public String getStart() {
        return start;
    }

    public String getLimit() {
        return limit;
    }
}
