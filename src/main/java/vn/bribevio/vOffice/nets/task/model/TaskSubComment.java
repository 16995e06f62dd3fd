/*
 * Holds one comment record exchanged with the server as JSON, where each field maps through Gson
 * to the JSON key of the same name. Every value is kept as a String, including the flags and
 * timestamps, so any parsing or comparison is left to whoever reads them. Instances come either
 * from Gson or from one of the two constructors, and the setters can then overwrite any single
 * field. The only state is the fields themselves, and no method checks or changes a value.
 */
package vn.bribevio.vOffice.nets.task.model;

import com.google.gson.annotations.SerializedName;

public class TaskSubComment {
	@SerializedName("id")
	String id;
	@SerializedName("content")
	String content;
	@SerializedName("taskId")
	String taskId;
	@SerializedName("parentId")
	String parentId;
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
	 * Author display data. The ten-argument constructor never sets these, so they stay null unless
	 * the full constructor, Gson or a setter fills them.
	 */
	@SerializedName("fullName")
	String fullName;
	@SerializedName("avatar")
	String avatar;
	@SerializedName("userName")
	String userName;

	/**
	 * Attachment data, also left null by the ten-argument constructor.
	 */
	@SerializedName("fileName")
	String fileName;
	@SerializedName("filePath")
	String filePath;

	public TaskSubComment(String id, String content, String taskId, String parentId, String active, String deleted, String createdOn, String createdBy, String editedOn, String editedBy, String fullName, String avatar, String userName, String fileName, String filePath) {
		this.id = id;
		this.content = content;
		this.taskId = taskId;
		this.parentId = parentId;
		this.active = active;
		this.deleted = deleted;
		this.createdOn = createdOn;
		this.createdBy = createdBy;
		this.editedOn = editedOn;
		this.editedBy = editedBy;
		this.fullName = fullName;
		this.avatar = avatar;
		this.userName = userName;
		this.fileName = fileName;
		this.filePath = filePath;
	}

	/**
	 * Builds a comment without author or attachment data. For example, a record made here returns
	 * null from getFullName() and getFilePath() until the matching setters are called.
	 */
	public TaskSubComment(String id, String content, String taskId, String parentId, String active, String deleted, String createdOn, String createdBy, String editedOn, String editedBy) {
		this.id = id;
		this.content = content;
		this.taskId = taskId;
		this.parentId = parentId;
		this.active = active;
		this.deleted = deleted;
		this.createdOn = createdOn;
		this.createdBy = createdBy;
		this.editedOn = editedOn;
		this.editedBy = editedBy;
	}

	/**
	 * Leaves every field null, so Gson can create the object and then fill the fields that appear
	 * in the JSON. Keys missing from the JSON stay null.
	 */
	public TaskSubComment() {

	}

	public void setId(String id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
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

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getParentId() {
		return parentId;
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

	public String getFullName() {
		return fullName;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getUserName() {
		return userName;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}
}
