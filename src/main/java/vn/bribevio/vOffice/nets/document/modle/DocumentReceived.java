/*
 * Holds a received document's number, title, date, recipient division and attachment path as
 * strings. They are filled through one five-argument constructor or changed through the setters.
 */
package vn.bribevio.vOffice.nets.document.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocumentReceived {
	@Expose
	@SerializedName("documentNumber")
	private String documentNumber;
	
	@Expose
	@SerializedName("title")
	private String title;
	@Expose
	@SerializedName("documentDate")
	private String documentDate;
	private String recipientsDivision;

	@Expose
	@SerializedName("attachmentPath")
	private String attachmentPath;
	
	public String getDocumentNumber() {
		return documentNumber;
	}
	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDocumentDate() {
		return documentDate;
	}
	public void setDocumentDate(String documentDate) {
		this.documentDate = documentDate;
	}
	public String getRecipientsDivision() {
		return recipientsDivision;
	}
	public void setRecipientsDivision(String recipientsDivision) {
		this.recipientsDivision = recipientsDivision;
	}
	public String getAttachmentPath() {
		return attachmentPath;
	}
	public void setAttachmentPath(String attachmentPath) {
		this.attachmentPath = attachmentPath;
	}
	/**
	 * The only constructor, taking all five values in field order. recipientsDivision is set here
	 * like the others, even though it lacks the JSON annotations.
	 */
	public DocumentReceived(String documentNumber, String title,
			String documentDate, String recipientsDivision,
			String attachmentPath) {
		super();
		this.documentNumber = documentNumber;
		this.title = title;
		this.documentDate = documentDate;
		this.recipientsDivision = recipientsDivision;
		this.attachmentPath = attachmentPath;
	}
	
	
	

}
