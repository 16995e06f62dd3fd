/*
 * Holds the full record of one task read from JSON: twenty-seven stored columns from id to
 * editedBy, then seven display values (fullName, customerName, taskTypeTitle, projectTitle,
 * statusTitle, userName, statusCode). Gson fills all thirty-four fields by reflection from the
 * keys in each @SerializedName. Neither constructor runs during parsing; they serve code that
 * builds instances directly, one setting every field and one leaving the seven display values
 * null. There are no setters, and statusId, active, deleted, editedOn, editedBy and userName have
 * no getter.
 */
package vn.bribevio.vOffice.nets.task.model;

import com.google.gson.annotations.SerializedName;

/**
 * Full detail of one task: the task columns, then the display names the detail reply adds. Every
 * value is kept as text, so a JSON null arrives as "null".
 */
public class TaskDetail {
    @SerializedName("id")
    String id;
    @SerializedName("code")
    String code;
    @SerializedName("title")
    String title;
    @SerializedName("description")
    String description;
    @SerializedName("departmentId")
    String departmentId;
    @SerializedName("projectId")
    String projectId;
    @SerializedName("taskTypeId")
    String taskTypeId;
    @SerializedName("statusId")
    String statusId;
    @SerializedName("order")
    String order;
    /**
     * Kept as the JSON gives it, so a numeric priority 2 becomes "2". Ordering by priority needs
     * parsing first, because as text "10" sorts before "2".
     */
    @SerializedName("priority")
    String priority;
    @SerializedName("dueDate")
    String dueDate;
    @SerializedName("startDate")
    String startDate;
    /**
     * estimated and timeSpent are text; a JSON 1.5 is kept as "1.5", so sums need parsing to a
     * number first.
     */
    @SerializedName("estimated")
    String estimated;
    @SerializedName("timeSpent")
    String timeSpent;
    @SerializedName("endDate")
    String endDate;
    /**
     * TaskPost has no matching field, so this value is only read here and is never sent in that
     * request body.
     */
    @SerializedName("expcDate")
    String expcDate;
    @SerializedName("customerId")
    String customerId;
    @SerializedName("contactInformation")
    String contactInformation;
    @SerializedName("rating")
    String rating;
    @SerializedName("result")
    String result;
    /**
     * assign has no counterpart in TaskPost, which carries assignees as a taskAssignees list
     * instead; here it is a single text value.
     */
    @SerializedName("assign")
    String assign;
    @SerializedName("active")
    String active;
    @SerializedName("deleted")
    String deleted;
    /**
     * Date values such as createdOn, dueDate and startDate are kept as the server's text; no
     * parsing or time zone handling happens in this class.
     */
    @SerializedName("createdOn")
    String createdOn;
    @SerializedName("createdBy")
    String createdBy;
    @SerializedName("editedOn")
    String editedOn;
    @SerializedName("editedBy")
    String editedBy;
    /**
     * First of the seven display values; the shorter constructor leaves this and the six after it
     * null.
     */
    @SerializedName("fullName")
    String fullName;
    @SerializedName("customerName")
    String customerName;
    @SerializedName("taskTypeTitle")
    String taskTypeTitle;
    @SerializedName("projectTitle")
    String projectTitle;
    @SerializedName("statusTitle")
    String statusTitle;
    @SerializedName("userName")
    String userName;
    /**
     * Here statusCode sits with the display values, unlike Task, where it follows status. The
     * shorter constructor leaves it null, so getStatusCode can return null on such an instance.
     */
    @SerializedName("statusCode")
    String statusCode;

    /**
     * Sets all thirty-four fields in declaration order. Every parameter is a String, so note that
     * dueDate comes before startDate and endDate; a swap still compiles.
     */
    public TaskDetail(String id, String code, String title, String description, String departmentId, String projectId, String taskTypeId, String statusId, String order, String priority, String dueDate, String startDate, String estimated, String timeSpent, String endDate, String expcDate, String customerId, String contactInformation, String rating, String result, String assign, String active, String deleted, String createdOn, String createdBy, String editedOn, String editedBy, String fullName, String customerName, String taskTypeTitle, String projectTitle, String statusTitle, String userName, String statusCode) {
        this.id = id;
        this.code = code;
        this.title = title;
        this.description = description;
        this.departmentId = departmentId;
        this.projectId = projectId;
        this.taskTypeId = taskTypeId;
        this.statusId = statusId;
        this.order = order;
        this.priority = priority;
        this.dueDate = dueDate;
        this.startDate = startDate;
        this.estimated = estimated;
        this.timeSpent = timeSpent;
        this.endDate = endDate;
        this.expcDate = expcDate;
        this.customerId = customerId;
        this.contactInformation = contactInformation;
        this.rating = rating;
        this.result = result;
        this.assign = assign;
        this.active = active;
        this.deleted = deleted;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.editedOn = editedOn;
        this.editedBy = editedBy;
        this.fullName = fullName;
        this.customerName = customerName;
        this.taskTypeTitle = taskTypeTitle;
        this.projectTitle = projectTitle;
        this.statusTitle = statusTitle;
        this.userName = userName;
        this.statusCode = statusCode;
    }

    /**
     * Sets the first twenty-seven fields in the same order as the longer constructor, without its
     * last seven parameters. fullName through statusCode stay null, and their getters return null
     * until something else sets them.
     */
    public TaskDetail(String id, String code, String title, String description, String departmentId, String projectId, String taskTypeId, String statusId, String order, String priority, String dueDate, String startDate, String estimated, String timeSpent, String endDate, String expcDate, String customerId, String contactInformation, String rating, String result, String assign, String active, String deleted, String createdOn, String createdBy, String editedOn, String editedBy) {
        this.id = id;
        this.code = code;
        this.title = title;
        this.description = description;
        this.departmentId = departmentId;
        this.projectId = projectId;
        this.taskTypeId = taskTypeId;
        this.statusId = statusId;
        this.order = order;
        this.priority = priority;
        this.dueDate = dueDate;
        this.startDate = startDate;
        this.estimated = estimated;
        this.timeSpent = timeSpent;
        this.endDate = endDate;
        this.expcDate = expcDate;
        this.customerId = customerId;
        this.contactInformation = contactInformation;
        this.rating = rating;
        this.result = result;
        this.assign = assign;
        this.active = active;
        this.deleted = deleted;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.editedOn = editedOn;
        this.editedBy = editedBy;
    }

    public String getAssign() {
        return assign;
    }

    public String getCode() {
        return code;
    }

    public String getContactInformation() {
        return contactInformation;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getCustomerId() {
        return customerId;
    }

    /**
     * Returns null on an instance made by the shorter constructor, as do getFullName,
     * getProjectTitle, getStatusTitle, getTaskTypeTitle and getStatusCode.
     */
    public String getCustomerName() {
        return customerName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDescription() {
        return description;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEstimated() {
        return estimated;
    }

    public String getExpcDate() {
        return expcDate;
    }

    public String getFullName() {
        return fullName;
    }

    public String getId() {
        return id;
    }

    public String getOrder() {
        return order;
    }

    public String getPriority() {
        return priority;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public String getRating() {
        return rating;
    }

    public String getResult() {
        return result;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public String getTaskTypeId() {
        return taskTypeId;
    }

    public String getTaskTypeTitle() {
        return taskTypeTitle;
    }

    public String getTimeSpent() {
        return timeSpent;
    }

    public String getTitle() {
        return title;
    }
}
