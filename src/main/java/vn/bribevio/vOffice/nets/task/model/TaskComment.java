/*
 * Holds one comment or activity entry of a task as read from JSON, with fourteen text values plus
 * a nested list. Gson fills each field from the key in its @SerializedName and builds the nested
 * list the same way, one element per JSON array item. The getters return the stored references
 * directly, so a caller that edits the list from getSubComments edits this object's list.
 */
package vn.bribevio.vOffice.nets.task.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * One opinion or activity entry of a task, with its sub-comments under "subComent".
 */
public class TaskComment {
    @SerializedName("id")
    String id;
    /**
     * The key text "opiniOnContent", with its capital O, must match the server exactly. The field
     * name can be renamed freely, since only the annotation string is matched.
     */
    @SerializedName("opiniOnContent")
    String opiniOnContent;
    @SerializedName("createdOn")
    String createdOn;
    @SerializedName("createdBy")
    String createdBy;
    @SerializedName("editedOn")
    String editedOn;
    @SerializedName("editedBy")
    String editedBy;
    @SerializedName("opinionFileName")
    String opinionFileName;
    @SerializedName("opinionFilePath")
    String opinionFilePath;
    @SerializedName("newValue")
    String newValue;
    @SerializedName("activityContent")
    String activityContent;
    @SerializedName("description")
    String description;
    @SerializedName("fullName")
    String fullName;
    @SerializedName("avatar")
    String avatar;
    @SerializedName("model")
    String model;
    /**
     * Filled from the JSON key "subComent". If the key is missing or null, the field stays null
     * rather than becoming an empty list, so callers must check before iterating.
     */
    @SerializedName("subComent")
    ArrayList<TaskSubComment> subComments;

    /**
     * Positional arguments end with model and then the sub-comment list. opinionFileName and
     * opinionFilePath sit side by side and would swap silently.
     */
    public TaskComment(String id, String opiniOnContent, String createdOn, String createdBy, String editedOn, String editedBy, String opinionFileName, String opinionFilePath, String newValue, String activityContent, String description, String fullName, String avatar, String model, ArrayList<TaskSubComment> subComments) {
        this.id = id;
        this.opiniOnContent = opiniOnContent;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.editedOn = editedOn;
        this.editedBy = editedBy;
        this.opinionFileName = opinionFileName;
        this.opinionFilePath = opinionFilePath;
        this.newValue = newValue;
        this.activityContent = activityContent;
        this.description = description;
        this.fullName = fullName;
        this.avatar = avatar;
        this.model = model;
        this.subComments = subComments;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getDescription() {
        return description;
    }

    public String getFullName() {
        return fullName;
    }

    public String getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public String getNewValue() {
        return newValue;
    }

    public String getOpiniOnContent() {
        return opiniOnContent;
    }

    public String getOpinionFilePath() {
        return opinionFilePath;
    }

    public ArrayList<TaskSubComment> getSubComments() {
        return subComments;
    }
}
