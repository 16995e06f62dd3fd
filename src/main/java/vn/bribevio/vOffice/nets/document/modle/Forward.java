/*
 * Groups ten string attributes that tie a document id to a user id and a department id, together
 * with status-like values and creation data. Each field is exposed to Gson under the key of the
 * same name. An instance is built empty and filled by Gson or the setters, or filled at once by
 * the ten-argument constructor. No field is checked or derived from another.
 */
package vn.bribevio.vOffice.nets.document.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Forward {
	
	@Expose
	@SerializedName("documentId")
	private String documentId;
	
	@Expose
	@SerializedName("userId")
	private String userId;
	
	@Expose
	@SerializedName("departmentId")
	private String departmentId;
	
	@Expose
	@SerializedName("receivedDocument")
	private String receivedDocument;

	/**
	 * forwarded, assigned, addedDocumentBook and forSending are kept as raw strings. Any meaning
	 * they carry has to be read by the caller, and a value stays null when its key is absent from
	 * the JSON.
	 */
	@Expose
	@SerializedName("forwarded")
	private String forwarded;
	
	@Expose
	@SerializedName("assigned")
	private String assigned;
	
	@Expose
	@SerializedName("addedDocumentBook")
	private String addedDocumentBook;
	
	
	@Expose
	@SerializedName("createdOn")
	private String createdOn;
	
	
	@Expose
	@SerializedName("createdBy")
	private String createdBy;
	
	@Expose
	@SerializedName("forSending")
	private String forSending;
	
	
	
	
	
	/**
	 * Leaves every field null, for objects populated afterwards by Gson or the setters.
	 */
	public Forward() {
		
	}

	/**
	 * All ten parameters are Strings in declaration order, so a swapped argument still compiles.
	 * documentId comes first and forSending last.
	 */
	public Forward(String documentId, String userId,
			String departmentId, String receivedDocument, String forwarded,
			String assigned, String addedDocumentBook, String createdOn,
			String createdBy, String forSending) {
		super();
		this.documentId = documentId;
		this.userId = userId;
		this.departmentId = departmentId;
		this.receivedDocument = receivedDocument;
		this.forwarded = forwarded;
		this.assigned = assigned;
		this.addedDocumentBook = addedDocumentBook;
		this.createdOn = createdOn;
		this.createdBy = createdBy;
		this.forSending = forSending;
	}

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getReceivedDocument() {
		return receivedDocument;
	}

	public void setReceivedDocument(String receivedDocument) {
		this.receivedDocument = receivedDocument;
	}

	public String getForwarded() {
		return forwarded;
	}

	public void setForwarded(String forwarded) {
		this.forwarded = forwarded;
	}

	public String getAssigned() {
		return assigned;
	}

	public void setAssigned(String assigned) {
		this.assigned = assigned;
	}

	public String getAddedDocumentBook() {
		return addedDocumentBook;
	}

	public void setAddedDocumentBook(String addedDocumentBook) {
		this.addedDocumentBook = addedDocumentBook;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getForSending() {
		return forSending;
	}

	public void setForSending(String forSending) {
		this.forSending = forSending;
	}

	
	
	
}
