/*
 * Holds the values of a new task for the request that creates it: twenty String fields and no
 * getters, so Gson is the only reader. Private fields are still written, each under its own name.
 * BaseAPI's default Gson drops nulls, so an argument passed as null, such as id, is left out of
 * the body.
 */
package vn.bribevio.vOffice.nets.document.modle;

/**
 * Request body for a task created from a document. Like ListTaskAssinee it has no Gson annotations,
 * and its fields and constructor follow the alphabetical order of the keys.
 */
public class AddTask {
    private String active;
    private String assign;
    private String code;
    private String contactInformation;
    private String createdBy;
    private String createdOn;
    private String customerId;
    private String departmentId;
    private String description;
    private String editedBy;
    private String editedOn;
    private String estimated;
    private String id;
    private String order;
    private String priority;
    private String result;
    private String startDate;
    private String statusId;
    private String timeSpent;
    private String title;

    /**
     * All twenty arguments are Strings in alphabetical key order; values such as priority or
     * estimated are sent as JSON strings, and a swapped pair compiles unnoticed.
     */
    public AddTask(String active, String assign, String code, String contactInformation, String createdBy, String createdOn, String customerId, String departmentId, String description, String editedBy, String editedOn, String estimated, String id, String order, String priority, String result, String startDate, String statusId, String timeSpent, String title) {
        this.active = active;
        this.assign = assign;
        this.code = code;
        this.contactInformation = contactInformation;
        this.createdBy = createdBy;
        this.createdOn = createdOn;
        this.customerId = customerId;
        this.departmentId = departmentId;
        this.description = description;
        this.editedBy = editedBy;
        this.editedOn = editedOn;
        this.estimated = estimated;
        this.id = id;
        this.order = order;
        this.priority = priority;
        this.result = result;
        this.startDate = startDate;
        this.statusId = statusId;
        this.timeSpent = timeSpent;
        this.title = title;
    }
}
