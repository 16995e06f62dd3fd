/*
 * Describes one attached file, with its name, path, owning record id, type, status values and
 * audit fields, mapped to JSON keys by Gson. All eleven values are Strings, so numbers or booleans
 * in the JSON come through as text and need parsing before use. Keys missing from the JSON leave
 * fields null, because Gson starts from the no-argument constructor.
 */
package vn.bribevio.vOffice.nets.task.model;

import com.google.gson.annotations.SerializedName;

public class TaskAttachment {
    @SerializedName("id")
    String id;
    @SerializedName("fileName")
    String fileName;
    @SerializedName("filePath")
    String filePath;
    /**
     * recordId is separate from id; the class enforces no link between them or to any other
     * object.
     */
    @SerializedName("recordId")
    String recordId;
    @SerializedName("type")
    String type;
    /**
     * active and deleted are independent strings; nothing stops both from holding values that read
     * as true at the same time.
     */
    @SerializedName("active")
    String active;
    @SerializedName("deleted")
    String deleted;
    @SerializedName("createdOn")
    String createdOn;
    @SerializedName("createdBy")
    String createdBy;
    /**
     * editedOn and editedBy stay null when the JSON omits them, so callers should check for null
     * before using them.
     */
    @SerializedName("editedOn")
    String editedOn;
    @SerializedName("editedBy")
    String editedBy;

    public TaskAttachment() {
    }

    /**
     * Takes eleven String arguments in field order from id to editedBy. Because the types are
     * identical, a misordered call still compiles.
     */
    public TaskAttachment(String id, String fileName, String filePath, String recordId, String type, String active, String deleted, String createdOn, String createdBy, String editedOn, String editedBy) {
        this.id = id;
        this.fileName = fileName;
        this.filePath = filePath;
        this.recordId = recordId;
        this.type = type;
        this.active = active;
        this.deleted = deleted;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.editedOn = editedOn;
        this.editedBy = editedBy;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setEditedOn(String editedOn) {
        this.editedOn = editedOn;
    }

    public void setEditedBy(String editedBy) {
        this.editedBy = editedBy;
    }

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getType() {
        return type;
    }

    public String getActive() {
        return active;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getEditedOn() {
        return editedOn;
    }

    public String getEditedBy() {
        return editedBy;
    }
}
