/*
 * Builds one JSON entry linking a task to a document. The values are set only through the
 * constructor, and nothing here reads them back.
 */
package vn.bribevio.vOffice.nets.task.model;

import com.google.gson.annotations.SerializedName;

/**
 * One document linked to a new task, sent inside TaskPost.
 */
public class TaskDocumentPost {
    @SerializedName("id")
    String id;
    @SerializedName("taskId")
    String taskId;
    @SerializedName("documentId")
    String documentId;
    @SerializedName("receivedDocument")
    String receivedDocument;
    @SerializedName("createdOn")
    String createdOn;
    @SerializedName("createdBy")
    String createdBy;

    /**
     * Arguments run id, taskId, documentId, receivedDocument, then the two creation values; all
     * six are Strings.
     */
    public TaskDocumentPost(String id, String taskId, String documentId, String receivedDocument, String createdOn, String createdBy) {
        this.id = id;
        this.taskId = taskId;
        this.documentId = documentId;
        this.receivedDocument = receivedDocument;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
    }
}
