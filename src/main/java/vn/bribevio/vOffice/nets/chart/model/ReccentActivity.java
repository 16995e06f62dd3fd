/*
 * Describes one recent activity on a task: who acted, when, and the text to show. Gson fills the
 * fifteen fields from the reply by their @SerializedName keys. BaseAPI uses a default Gson without
 * excludeFieldsWithoutExposeAnnotation, so there @Expose changes nothing and every field takes
 * part. Only five values are read back through getters.
 */
package vn.bribevio.vOffice.nets.chart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the user's recent task activity; the key is spelled "opiniOnContent" to match the
 * server.
 */
public class ReccentActivity {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("taskId")
    @Expose
    private String taskId;
    @SerializedName("taskTitle")
    @Expose
    private String taskTitle;
    /**
     * The key must keep this exact spelling and case, since Gson matches names exactly; a reply
     * key of "opinionContent" would leave the field null.
     */
    @SerializedName("opiniOnContent")
    @Expose
    private String opiniOnContent;
    @SerializedName("action")
    @Expose
    private String action;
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
    @SerializedName("newValue")
    @Expose
    private String newValue;
    @SerializedName("activityContent")
    @Expose
    private String activityContent;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("model")
    @Expose
    private String model;

    /**
     * Fifteen String parameters in field order; any mix-up still compiles.
     */
    public ReccentActivity(String id, String taskId, String taskTitle, String opiniOnContent, String action, String createdOn, String createdBy, String editedOn, String editedBy, String newValue, String activityContent, String description, String fullName, String avatar, String model) {
        this.id = id;
        this.taskId = taskId;
        this.taskTitle = taskTitle;
        this.opiniOnContent = opiniOnContent;
        this.action = action;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.editedOn = editedOn;
        this.editedBy = editedBy;
        this.newValue = newValue;
        this.activityContent = activityContent;
        this.description = description;
        this.fullName = fullName;
        this.avatar = avatar;
        this.model = model;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Raw server text; callers that need a time must parse it themselves.
     */
    public String getCreatedOn() {
        return createdOn;
    }

    public String getDescription() {
        return description;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * The related task's id as text, separate from the entry's own id field.
     */
    public String getTaskId() {
        return taskId;
    }
}
