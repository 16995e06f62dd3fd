/*
 * Describes one user's link to a task, with the user's display name and avatar, mapped to JSON
 * keys by Gson. All thirteen values are Strings, so numeric or boolean JSON values arrive as text,
 * and a value like order must be parsed before any numeric use. Gson builds the object through the
 * no-argument constructor and leaves keys missing from the JSON as null fields.
 * TaskAssigneeViewDetail declares the same thirteen keys, so one JSON object can be read into
 * either class.
 */
package vn.bribevio.vOffice.nets.task.model;

import com.google.gson.annotations.SerializedName;

public class TaskAssignee {

    @SerializedName("id")
    String id;
    @SerializedName("taskId")
    String taskId;
    @SerializedName("userId")
    String userId;
    /**
     * assignee, coprocessor and supervisor are independent strings; nothing here stops more than
     * one of them being set on the same object.
     */
    @SerializedName("assignee")
    String assignee;
    @SerializedName("coprocessor")
    String coprocessor;
    @SerializedName("supervisor")
    String supervisor;
    /**
     * order is text, so sorting by it as a String puts "10" before "2"; parse it first to get
     * numeric order.
     */
    @SerializedName("order")
    String order;
    @SerializedName("viewDetail")
    String viewDetail;
    @SerializedName("viewOn")
    String viewOn;
    @SerializedName("createdOn")
    String createdOn;
    @SerializedName("createdBy")
    String createdBy;
    @SerializedName("fullName")
    String fullName;
    /**
     * avatar is stored exactly as received; this class neither loads nor checks it.
     */
    @SerializedName("avatar")
    String  avatar;

    public TaskAssignee() {
    }

    /**
     * Parameter order must match the field list from id through avatar. Because all are Strings, a
     * swapped pair still compiles and only shows up as wrong data.
     */
    public TaskAssignee(String id, String taskId, String userId, String assignee, String coprocessor,
                        String supervisor,
                        String order, String viewDetail, String viewOn,
                        String createdOn, String createdBy, String fullName, String avatar) {
        this.id = id;
        this.taskId = taskId;
        this.userId = userId;
        this.assignee = assignee;
        this.coprocessor = coprocessor;
        this.supervisor = supervisor;
        this.order = order;
        this.viewDetail = viewDetail;
        this.viewOn = viewOn;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.fullName = fullName;
        this.avatar = avatar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    public void setCoprocessor(String coprocessor) {
        this.coprocessor = coprocessor;
    }

    public void setSupervisor(String supervisor) {
        this.supervisor = supervisor;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setViewDetail(String viewDetail) {
        this.viewDetail = viewDetail;
    }

    public void setViewOn(String viewOn) {
        this.viewOn = viewOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAssignee() {
        return assignee;
    }

    public String getCoprocessor() {
        return coprocessor;
    }

    public String getSupervisor() {
        return supervisor;
    }

    public String getOrder() {
        return order;
    }

    public String getViewDetail() {
        return viewDetail;
    }

    public String getViewOn() {
        return viewOn;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAvatar() {
        return avatar;
    }
}
