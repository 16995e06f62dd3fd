/*
 * Holds one task status with ten text values, exposing id, code and title. The fields have no
 * @Expose, so only a Gson without the expose-only filter reads them.
 */
package vn.bribevio.vOffice.nets.task.model;

import com.google.gson.annotations.SerializedName;

/**
 * A task status as listed by the server; the same keys let Gson read a saved list back.
 */
public class Status {
    @SerializedName("id")
    String id;
    /**
     * A missing "code" key leaves this null, and getCode then returns null rather than an empty
     * string.
     */
    @SerializedName("code")
    String code;
    @SerializedName("title")
    String title;
    @SerializedName("type")
    String type;
    @SerializedName("active")
    String active;
    @SerializedName("deleted")
    String deleted;
    @SerializedName("createdOn")
    String createdOn;
    @SerializedName("createdBy")
    String createdBy;
    @SerializedName("editedOn")
    String editedOn;
    @SerializedName("editedBy")
    String editedBy;

    /**
     * Arguments run id, code, title, type, then the audit fields. code and title are adjacent
     * Strings, so swapping them still compiles.
     */
    public Status(String id, String code, String title, String type, String active, String deleted, String createdOn, String createdBy, String editedOn, String editedBy) {
        this.id = id;
        this.code = code;
        this.title = title;
        this.type = type;
        this.active = active;
        this.deleted = deleted;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.editedOn = editedOn;
        this.editedBy = editedBy;
    }

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
