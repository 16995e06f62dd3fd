/*
 * Builds the JSON body for creating a task. Twenty-five text values are set once through the
 * constructor, plus lists of assignees and linked documents that Gson writes as JSON arrays. There
 * are no getters or setters, so once built the instance is only useful to hand to a serializer.
 */
package vn.bribevio.vOffice.nets.task.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * Request body for a new task with its assignees and linked documents.
 */
public class TaskPost {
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
    @SerializedName("priority")
    String priority;
    @SerializedName("dueDate")
    String dueDate;
    @SerializedName("startDate")
    String startDate;
    @SerializedName("estimated")
    String estimated;
    @SerializedName("timeSpent")
    String timeSpent;
    /**
     * Unlike TaskDetail, there is no expcDate or assign field here, so those values cannot be sent
     * in this body.
     */
    @SerializedName("endDate")
    String endDate;
    @SerializedName("customerId")
    String customerId;
    @SerializedName("contactInformation")
    String contactInformation;
    @SerializedName("rating")
    String rating;
    @SerializedName("result")
    String result;
    @SerializedName("active")
    String active;
    @SerializedName("deleted")
    String deleted;
    /**
     * Under Gson's default settings, null strings, like null lists, are left out of the body
     * rather than sent as null.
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
     * With Gson's default settings a null list is left out of the JSON, while an empty list is
     * written as []. Pass an empty list to send the key explicitly.
     */
    @SerializedName("taskAssignees")
    ArrayList<TaskAssigneePost> taskAssignees;
    /**
     * Each TaskDocumentPost here is written with its own six keys, nested in the array.
     */
    @SerializedName("taskDocuments")
    ArrayList<TaskDocumentPost> taskDocuments;

    /**
     * Takes twenty-seven arguments in field order, with the two lists last. dueDate precedes
     * startDate and endDate follows timeSpent, all as Strings, so a shifted argument still
     * compiles and sends values under the wrong keys.
     */
    public TaskPost(String id, String code, String title, String description, String departmentId, String projectId, String taskTypeId, String statusId, String order, String priority, String dueDate, String startDate, String estimated, String timeSpent, String endDate, String customerId, String contactInformation, String rating, String result, String active, String deleted, String createdOn, String createdBy, String editedOn, String editedBy, ArrayList<TaskAssigneePost> taskAssignees, ArrayList<TaskDocumentPost> taskDocuments) {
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
        this.customerId = customerId;
        this.contactInformation = contactInformation;
        this.rating = rating;
        this.result = result;
        this.active = active;
        this.deleted = deleted;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.editedOn = editedOn;
        this.editedBy = editedBy;
        this.taskAssignees = taskAssignees;
        this.taskDocuments = taskDocuments;
    }
}
