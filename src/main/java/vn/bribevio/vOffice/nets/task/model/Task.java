/*
 * Holds one task row from a list: sixteen text values read from JSON by Gson, with getters for
 * most of them and setters only for status and statusCode. Those two setters let the row's
 * displayed status change in place after the object is built, while every other value stays as
 * parsed. createdOn, endDate and expired have no getter, so code outside this package cannot read
 * them.
 */
package vn.bribevio.vOffice.nets.task.model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of a task list; every value is kept as text, so a JSON null arrives as "null".
 */
public class Task {
    @SerializedName("id")
    String id;
    @SerializedName("code")
    String code;
    @SerializedName("title")
    String title;
    @SerializedName("type")
    String type;
    @SerializedName("createdOn")
    String createdOn;
    @SerializedName("createdBy")
    String createdBy;
    @SerializedName("startDate")
    String startDate;
    @SerializedName("endDate")
    String endDate;
    @SerializedName("dueDate")
    String dueDate;
    /**
     * The comment count is text; a JSON number 3 is stored as "3", so it must be parsed before any
     * arithmetic.
     */
    @SerializedName("countComment")
    String countComment;
    @SerializedName("status")
    String status;
    @SerializedName("statusCode")
    String statusCode;
    @SerializedName("expired")
    String expired;
    @SerializedName("avatar")
    String avatar;
    @SerializedName("assigneeId")
    String assigneeId;
    @SerializedName("supervisorId")
    String supervisorId;

    /**
     * Arguments follow field order: startDate, endDate, then dueDate, and status before
     * statusCode. All are Strings, so ordering mistakes still compile.
     */
    public Task(String id, String code, String title, String type, String createdOn, String createdBy, String startDate, String endDate, String dueDate, String countComment, String status, String statusCode, String expired, String avatar, String assigneeId, String supervisorId) {
        this.id = id;
        this.code = code;
        this.title = title;
        this.type = type;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.startDate = startDate;
        this.endDate = endDate;
        this.dueDate = dueDate;
        this.countComment = countComment;
        this.status = status;
        this.statusCode = statusCode;
        this.expired = expired;
        this.avatar = avatar;
        this.assigneeId = assigneeId;
        this.supervisorId = supervisorId;
    }

    public String getAssigneeId() {
        return assigneeId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCode() {
        return code;
    }

    public String getCountComment() {
        return countComment;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getSupervisorId() {
        return supervisorId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Changes only this object. status and statusCode are separate fields, so updating one leaves
     * the other as it was.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
