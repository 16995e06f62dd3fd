/*
 * Holds one meeting room parsed from JSON, with sixteen text values of which only id and title
 * have getters. Gson writes the fields by reflection, matching each JSON key named in
 * @SerializedName. Renaming a Java field is harmless, but changing an annotation string stops that
 * value from loading.
 */
package vn.bribevio.vOffice.nets.schedule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A meeting room as listed by the server; every value is kept as text.
 */
public class MeetingRoom {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * A JSON number lands here as its text, so a capacity of 20 reads as "20" and 20.0 as "20.0";
     * parse it before comparing numerically.
     */
    @SerializedName("capacity")
    @Expose
    private String capacity;
    /**
     * A JSON true or false is stored as "true" or "false" here and in the flag fields below.
     */
    @SerializedName("splittable")
    @Expose
    private String splittable;
    @SerializedName("shareable")
    @Expose
    private String shareable;
    @SerializedName("departmentId")
    @Expose
    private String departmentId;
    @SerializedName("order")
    @Expose
    private String order;
    @SerializedName("active")
    @Expose
    private String active;
    @SerializedName("deleted")
    @Expose
    private String deleted;
    @SerializedName("createdOn")
    @Expose
    private String createdOn;
    @SerializedName("createdBy")
    @Expose
    private String createdBy;
    @SerializedName("editedOn")
    @Expose
    private String editedOn;
    @SerializedName("editedBy")
    @Expose
    private String editedBy;

    /**
     * Arguments follow field order, with id first and editedBy sixteenth. Because every parameter
     * is a String, a misplaced argument compiles without error.
     */
    public MeetingRoom(String id, String code, String title, String description, String address, String capacity, String splittable, String shareable, String departmentId, String order, String active, String deleted, String createdOn, String createdBy, String editedOn, String editedBy) {
        this.id = id;
        this.code = code;
        this.title = title;
        this.description = description;
        this.address = address;
        this.capacity = capacity;
        this.splittable = splittable;
        this.shareable = shareable;
        this.departmentId = departmentId;
        this.order = order;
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
