/*
 * Carries one document linked to a task, read from or written to JSON by Gson under the annotated
 * keys. Every value, including countRead, documentDate, deleted and retrieved, is kept as a
 * String, so Gson stores a JSON number or boolean as its text and callers must parse or compare
 * text. The no-argument constructor lets Gson build the object and fill the fields directly, and
 * keys absent from the JSON leave their field null. Setters and getters only store and return
 * values, with no checks.
 */
package vn.bribevio.vOffice.nets.task.model;

import com.google.gson.annotations.SerializedName;

public class DocumentInTaskDetail {
    @SerializedName("countRead")
    String countRead;
    /**
     * taskDocumentId, taskId and id are three separate keys; the class keeps no rule tying them
     * together.
     */
    @SerializedName("taskDocumentId")
    String taskDocumentId;
    @SerializedName("taskId")
    String taskId;
    @SerializedName("id")
    String id;
    @SerializedName("receivedDocument")
    String receivedDocument;
    @SerializedName("documentNumber")
    String documentNumber;
    @SerializedName("documentDate")
    String documentDate;
    @SerializedName("title")
    String title;
    @SerializedName("attachmentName")
    String attachmentName;
    /**
     * attachmentName and attachmentPath are stored exactly as received; nothing here checks that
     * they match each other or exist.
     */
    @SerializedName("attachmentPath")
    String attachmentPath;
    @SerializedName("documentInfo")
    String documentInfo;
    /**
     * deleted and retrieved are plain text, so if the JSON carries true here the field holds
     * "true", and any test must compare strings, for example "true".equals(getDeleted()).
     */
    @SerializedName("deleted")
    String deleted;
    @SerializedName("retrieved")
    String retrieved;

    public DocumentInTaskDetail() {
    }

    /**
     * Arguments are positional and all Strings, so swapping two still compiles. Keep the order
     * countRead, taskDocumentId, taskId, id, receivedDocument, documentNumber, documentDate,
     * title, attachmentName, attachmentPath, documentInfo, deleted, retrieved.
     */
    public DocumentInTaskDetail(String countRead, String taskDocumentId, String taskId, String id, String receivedDocument, String documentNumber,
                                String documentDate, String title, String attachmentName, String attachmentPath, String documentInfo, String deleted, String retrieved) {
        this.countRead = countRead;
        this.taskDocumentId = taskDocumentId;
        this.taskId = taskId;
        this.id = id;
        this.receivedDocument = receivedDocument;
        this.documentNumber = documentNumber;
        this.documentDate = documentDate;
        this.title = title;
        this.attachmentName = attachmentName;
        this.attachmentPath = attachmentPath;
        this.documentInfo = documentInfo;
        this.deleted = deleted;
        this.retrieved = retrieved;
    }

    public void setCountRead(String countRead) {
        this.countRead = countRead;
    }

    public void setTaskDocumentId(String taskDocumentId) {
        this.taskDocumentId = taskDocumentId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReceivedDocument(String receivedDocument) {
        this.receivedDocument = receivedDocument;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setDocumentDate(String documentDate) {
        this.documentDate = documentDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public void setAttachmentPath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    public void setDocumentInfo(String documentInfo) {
        this.documentInfo = documentInfo;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setRetrieved(String retrieved) {
        this.retrieved = retrieved;
    }

    public String getCountRead() {
        return countRead;
    }

    public String getTaskDocumentId() {
        return taskDocumentId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getId() {
        return id;
    }

    public String getReceivedDocument() {
        return receivedDocument;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getDocumentDate() {
        return documentDate;
    }

    public String getTitle() {
        return title;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public String getDocumentInfo() {
        return documentInfo;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getRetrieved() {
        return retrieved;
    }
}
