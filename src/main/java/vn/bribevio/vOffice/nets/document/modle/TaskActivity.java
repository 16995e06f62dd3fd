package vn.bribevio.vOffice.nets.document.modle;

/**
 * Request body for a task activity entry. Like ListTaskAssinee it has no Gson annotations, and its
 * fields and constructor follow the alphabetical order of the keys.
 */
public class TaskActivity {
    private String action;
    private String createdBy;
    private String createdOn;
    private String description;
    private String display;
    private String editedBy;
    private String editedOn;
    private String flowDescription;
    private String newValue;
    private String oldValue;
    private String recordId;
    private String taskField;
    private String type;

    public TaskActivity(String action, String createdBy, String createdOn, String description, String display, String editedBy, String editedOn, String flowDescription, String newValue, String oldValue, String recordId, String taskField, String type) {
        this.action = action;
        this.createdBy = createdBy;
        this.createdOn = createdOn;
        this.description = description;
        this.display = display;
        this.editedBy = editedBy;
        this.editedOn = editedOn;
        this.flowDescription = flowDescription;
        this.newValue = newValue;
        this.oldValue = oldValue;
        this.recordId = recordId;
        this.taskField = taskField;
        this.type = type;
    }
}
