package vn.bribevio.vOffice.nets.document.modle;

/**
 * Request body linking a task to a document. Like ListTaskAssinee it has no Gson annotations, and
 * its fields and constructor follow the alphabetical order of the keys.
 */
public class TaskDocument {
    private String createdBy;
    private String createdOn;
    private String documentId;
    private String receivedDocument;
    private String taskId;

    public TaskDocument(String createdBy, String createdOn, String documentId, String receivedDocument, String taskId) {
        this.createdBy = createdBy;
        this.createdOn = createdOn;
        this.documentId = documentId;
        this.receivedDocument = receivedDocument;
        this.taskId = taskId;
    }
}
