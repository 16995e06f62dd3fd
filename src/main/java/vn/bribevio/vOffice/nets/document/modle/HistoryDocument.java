/*
 * Holds one history entry linking an id, a document id, a received-document value and a user id to
 * the attempOn text. All five are strings mapped onto JSON keys of the same names.
 */
package vn.bribevio.vOffice.nets.document.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HistoryDocument {

	@Expose
	@SerializedName("id")
	private String id;

	@Expose
	@SerializedName("documentId")
	private String documentId;

	@Expose
	@SerializedName("receivedDocument")
	private String receivedDocument;
	
	@Expose
	@SerializedName("userId")
	private String userId;
	
	/**
	 * The JSON key is spelled attempOn, so the incoming JSON must use exactly that key for Gson to
	 * fill this field.
	 */
	@Expose
	@SerializedName("attempOn")
	private String attempOn;
	
	/**
	 * Leaves all five fields null until Gson or the setters fill them.
	 */
	public HistoryDocument() {
		
	}

	public HistoryDocument(String id, String documentId,
			String receivedDocument, String userId, String attempOn) {
		super();
		this.id = id;
		this.documentId = documentId;
		this.receivedDocument = receivedDocument;
		this.userId = userId;
		this.attempOn = attempOn;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public String getReceivedDocument() {
		return receivedDocument;
	}

	public void setReceivedDocument(String receivedDocument) {
		this.receivedDocument = receivedDocument;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAttempOn() {
		return attempOn;
	}

	public void setAttempOn(String attempOn) {
		this.attempOn = attempOn;
	}
	
	
	
	
	
}
