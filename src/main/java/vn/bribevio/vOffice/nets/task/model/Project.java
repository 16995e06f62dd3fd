/*
 * Holds one project parsed from JSON into eleven text values, exposing only id and title.
 * managerId and departmentId are kept as raw ids, not resolved to names.
 */
package vn.bribevio.vOffice.nets.task.model;

import com.google.gson.annotations.SerializedName;

/**
 * A project as listed by the server; every value is kept as text.
 */
public class Project {
    @SerializedName("id")
    String id;
    @SerializedName("code")
    String code;
    @SerializedName("title")
    String title;
    @SerializedName("managerId")
    String managerId;
    @SerializedName("departmentId")
    String departmentId;
    /**
     * active and deleted are kept exactly as the JSON gives them; a boolean true arrives as
     * "true".
     */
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
     * Arguments follow field order from id to editedBy. Gson does not use this constructor when
     * parsing, so any logic added here would not run for server data.
     */
    public Project(String id, String code, String title, String managerId, String departmentId, String active, String deleted, String createdOn, String createdBy, String editedOn, String editedBy) {
        this.id = id;
        this.code = code;
        this.title = title;
        this.managerId = managerId;
        this.departmentId = departmentId;
        this.active = active;
        this.deleted = deleted;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.editedOn = editedOn;
        this.editedBy = editedBy;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
