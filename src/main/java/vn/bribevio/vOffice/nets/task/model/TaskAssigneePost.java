/*
 * Holds the values for one task-assignee record that is sent as JSON through Gson under the
 * annotated keys. It carries the same assignment keys as TaskAssignee, adds documentId and
 * receivedDocument, and drops fullName and avatar. Every value is a String, so numbers or booleans
 * go out as JSON strings, not as JSON numbers or literals. With Gson's default settings a null
 * field is left out of the output, so values never set are simply absent from the body.
 */
package vn.bribevio.vOffice.nets.task.model;

import com.google.gson.annotations.SerializedName;

public class TaskAssigneePost {
    /**
     * documentId and receivedDocument come first here and in the full constructor, unlike in
     * TaskAssignee.
     */
    @SerializedName("documentId")
    String documentId;
    @SerializedName("receivedDocument")
    String receivedDocument;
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
     * order is written as text, so a value of "2" appears in the JSON as "2" with quotes, not as a
     * number.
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

    /**
     * Leaves every field null, so a caller can set only the values it needs; under Gson's defaults
     * the unset ones are omitted.
     */
    public TaskAssigneePost() {
    }

    /**
     * All thirteen arguments are Strings, in field order from documentId to createdBy. A swapped
     * pair compiles and only shows as wrong values under the keys in the JSON.
     */
    public TaskAssigneePost(String documentId, String receivedDocument, String id, String taskId, String userId, String assignee, String coprocessor, String supervisor, String order, String viewDetail, String viewOn, String createdOn, String createdBy) {
        this.documentId = documentId;
        this.receivedDocument = receivedDocument;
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
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setReceivedDocument(String receivedDocument) {
        this.receivedDocument = receivedDocument;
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

    public String getDocumentId() {
        return documentId;
    }

    public String getReceivedDocument() {
        return receivedDocument;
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
}
