/*
 * Represents one user's tie to a task as read from JSON by Gson, with the user's name and avatar
 * alongside the assignment values. It declares exactly the keys TaskAssignee declares, so the same
 * payload maps into either class field for field. Every value is a String, so numeric or boolean
 * JSON values land as their text. Gson creates the object through the no-argument constructor and
 * leaves keys absent from the JSON as null.
 */
package vn.bribevio.vOffice.nets.task.model;

import com.google.gson.annotations.SerializedName;

public class TaskAssigneeViewDetail {
    @SerializedName("id")
    String id;
    @SerializedName("taskId")
    String taskId;
    @SerializedName("userId")
    String userId;
    @SerializedName("assignee")
    String assignee;
    @SerializedName("coprocessor")
    String coprocessor;
    @SerializedName("supervisor")
    String supervisor;
    /**
     * order is text: comparing "10" and "2" as Strings puts "10" first, so parse it before sorting
     * numerically.
     */
    @SerializedName("order")
    String order;
    /**
     * viewDetail and viewOn are separate strings; nothing here keeps one consistent with the
     * other.
     */
    @SerializedName("viewDetail")
    String viewDetail;
    @SerializedName("viewOn")
    String viewOn;
    /**
     * createdOn is kept as the raw text from the JSON. No date parsing happens here, so handling
     * its format falls to the caller.
     */
    @SerializedName("createdOn")
    String createdOn;
    @SerializedName("createdBy")
    String createdBy;
    @SerializedName("fullName")
    String fullName;
    @SerializedName("avatar")
    String avatar;

    public TaskAssigneeViewDetail() {
    }

    /**
     * Takes positional String arguments from id to avatar, in the same order as TaskAssignee's
     * constructor, so values can be copied across with an identical argument list. A swapped pair
     * still compiles.
     */
    public TaskAssigneeViewDetail(String id, String taskId, String userId, String assignee, String coprocessor, String supervisor, String order, String viewDetail, String viewOn, String createdOn, String createdBy, String fullName, String avatar) {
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
