/*
 * Holds one task assignment row of ten strings, built through a ten-argument constructor and read
 * or changed through getters and setters. Unlike the neighbouring model classes, it has no Gson
 * annotations and no no-argument constructor.
 */
package vn.bribevio.vOffice.nets.document.modle;

public class ListTaskAssinee {

	private String assignee;
	/**
	 * This field is read and written through getCoprocesso and setCoprocesso, whose names lack the
	 * field's trailing r.
	 */
	private String coprocessor;
	private String createdBy;
	private String createdOn;
	private String documentId;
	/**
	 * Stored as text, so sorting tasks by it compares strings. For example, "10" sorts before "9"
	 * unless the caller parses the values first, and parsing throws on null or non-numeric text.
	 */
	private String order;
	private String receivedDocument;
	private String supervisor;
	private String taskId;
	private String userId;
	
	public String getAssignee() {
		return assignee;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}

	public String getCoprocesso() {
		return coprocessor;
	}

	public void setCoprocesso(String coprocesso) {
		this.coprocessor = coprocesso;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getReceivedDocument() {
		return receivedDocument;
	}

	public void setReceivedDocument(String receivedDocument) {
		this.receivedDocument = receivedDocument;
	}

	public String getSupervisor() {
		return supervisor;
	}

	public void setSupervisor(String supervisor) {
		this.supervisor = supervisor;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The second parameter, coprocesso, is stored in coprocessor. All ten parameters are Strings
	 * in field order, so swapped arguments still compile.
	 */
	public ListTaskAssinee(String assignee, String coprocesso, String createdBy,
			String createdOn, String documentId, String order,
			String receivedDocument, String supervisor, String taskId,
			String userId) {
		super();
		this.assignee = assignee;
		this.coprocessor = coprocesso;
		this.createdBy = createdBy;
		this.createdOn = createdOn;
		this.documentId = documentId;
		this.order = order;
		this.receivedDocument = receivedDocument;
		this.supervisor = supervisor;
		this.taskId = taskId;
		this.userId = userId;
	}
	
}
