/*
 * Carries the full set of attributes of a single document as strings, each mapped to the JSON key
 * named in its @SerializedName annotation. Every field is marked @Expose, so all of them are read
 * and written even when Gson is set to skip unannotated fields. An instance comes either from the
 * no-argument constructor, filled afterwards by Gson or the setters, or from the 28-argument
 * constructor that fills every field at once. No value is validated, parsed or converted on the
 * way in or out.
 */
package vn.bribevio.vOffice.nets.document.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocumentDetail {
	/**
	 * Each Java field name matches its JSON key. A field can be renamed without breaking JSON
	 * mapping only if its annotation keeps the old key.
	 */
	@Expose
	@SerializedName("id")
	private String id;
	
	@Expose
	@SerializedName("documentNumber")
	private String documentNumber;
	
	@Expose
	@SerializedName("receivedNumber")
	private String receivedNumber;
	
	@Expose
	@SerializedName("title")
	private String title;
	
	/**
	 * Dates and timestamps in this class are kept as the raw text from the JSON. Nothing here
	 * parses them, so comparing or formatting them needs conversion by the caller, and null stays
	 * null when a key is missing.
	 */
	@Expose
	@SerializedName("documentDate")
	private String documentDate;
	
	@Expose
	@SerializedName("receivedDate")
	private String receivedDate;

	@Expose
	@SerializedName("receivedDocument")
	private String receivedDocument;

	@Expose
	@SerializedName("departmentId")
	private String departmentId;
	
	@Expose
	@SerializedName("externalFromDivision")
	private String externalFromDivision;
	
	@Expose
	@SerializedName("recipientsDivision")
	private String recipientsDivision;
	
	@Expose
	@SerializedName("signedBy")
	private String signedBy;
	
	/**
	 * This is a separate key from documentBookAdded further down, and the two are filled
	 * independently. Setting one never changes the other.
	 */
	@Expose
	@SerializedName("documentBookAddedOn")
	private String documentBookAddedOn;
	
	/**
	 * Counts are strings as well. Turning them into numbers needs Integer.parseInt or similar,
	 * which throws on null or non-numeric text, so callers must handle absent values first.
	 */
	@Expose
	@SerializedName("numberOfCopies")
	private String numberOfCopies;
	
	@Expose
	@SerializedName("numberOfPages")
	private String numberOfPages;
	
	@Expose
	@SerializedName("note")
	private String note;
	
	@Expose
	@SerializedName("legalDocument")
	private String legalDocument;
	
	@Expose
	@SerializedName("attachmentName")
	private String attachmentName;
	
	@Expose
	@SerializedName("attachmentPath")
	private String attachmentPath;
	
	@Expose
	@SerializedName("createdOn")
	private String createdOn;
	
	@Expose
	@SerializedName("editedOn")
	private String editedOn;
	
	@Expose
	@SerializedName("originalSavingPlace")
	private String originalSavingPlace;
	
	@Expose
	@SerializedName("docType")
	private String docType;
	
	
	@Expose
	@SerializedName("userName")
	private String userName;
	
	@Expose
	@SerializedName("fullName")
	private String fullName;
	
	@Expose
	@SerializedName("documentBookAdded")
	private String documentBookAdded;
	
	
	@Expose
	@SerializedName("editByText")
	private String editByText;
	
	@Expose
	@SerializedName("secretLevelText")
	private String secretLevelText;
	
	@Expose
	@SerializedName("urgencyLevelText")
	private String urgencyLevelText;
	
	
	
	
	
	
	/**
	 * Gson uses a no-argument constructor when one exists. After this runs, every field stays null
	 * until Gson or a setter fills it.
	 */
	public DocumentDetail() {
		
	}
	
	
	/**
	 * The arguments are positional and all are Strings, so the compiler cannot catch two swapped
	 * values. Their order follows the field declarations from id through urgencyLevelText, and
	 * adding a field means inserting a parameter at the matching position.
	 */
	public DocumentDetail(String id, String documentNumber,
			String receivedNumber, String title, String documentDate,
			String receivedDate, String receivedDocument,
			String departmentId, String externalFromDivision,
			String recipientsDivision, String signedBy,
			String documentBookAddedOn, String numberOfCopies,
			String numberOfPages, String note, String legalDocument,
			String attachmentName, String attachmentPath, String createdOn,
			String editedOn, String originalSavingPlace, String docType,
			String userName, String fullName, String documentBookAdded,
			String editByText, String secretLevelText,
			String urgencyLevelText) {
		super();
		this.id = id;
		this.documentNumber = documentNumber;
		this.receivedNumber = receivedNumber;
		this.title = title;
		this.documentDate = documentDate;
		this.receivedDate = receivedDate;
		this.receivedDocument = receivedDocument;
		this.departmentId = departmentId;
		this.externalFromDivision = externalFromDivision;
		this.recipientsDivision = recipientsDivision;
		this.signedBy = signedBy;
		this.documentBookAddedOn = documentBookAddedOn;
		this.numberOfCopies = numberOfCopies;
		this.numberOfPages = numberOfPages;
		this.note = note;
		this.legalDocument = legalDocument;
		this.attachmentName = attachmentName;
		this.attachmentPath = attachmentPath;
		this.createdOn = createdOn;
		this.editedOn = editedOn;
		this.originalSavingPlace = originalSavingPlace;
		this.docType = docType;
		this.userName = userName;
		this.fullName = fullName;
		this.documentBookAdded = documentBookAdded;
		this.editByText = editByText;
		this.secretLevelText = secretLevelText;
		this.urgencyLevelText = urgencyLevelText;
	}


	public String getId() {
		return id;
	}


	/**
	 * The setters store the given reference with no null check, trimming or format check, so each
	 * getter returns exactly what was last set or deserialized.
	 */
	public void setId(String id) {
		this.id = id;
	}


	public String getDocumentNumber() {
		return documentNumber;
	}


	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}


	public String getReceivedNumber() {
		return receivedNumber;
	}


	public void setReceivedNumber(String receivedNumber) {
		this.receivedNumber = receivedNumber;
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


	public String getReceivedDate() {
		return receivedDate;
	}


	public void setReceivedDate(String receivedDate) {
		this.receivedDate = receivedDate;
	}


	public String getReceivedDocument() {
		return receivedDocument;
	}


	public void setReceivedDocument(String receivedDocument) {
		this.receivedDocument = receivedDocument;
	}


	public String getDepartmentId() {
		return departmentId;
	}


	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}


	public String getExternalFromDivision() {
		return externalFromDivision;
	}


	public void setExternalFromDivision(String externalFromDivision) {
		this.externalFromDivision = externalFromDivision;
	}


	public String getRecipientsDivision() {
		return recipientsDivision;
	}


	public void setRecipientsDivision(String recipientsDivision) {
		this.recipientsDivision = recipientsDivision;
	}


	public String getSignedBy() {
		return signedBy;
	}


	public void setSignedBy(String signedBy) {
		this.signedBy = signedBy;
	}


	public String getDocumentBookAddedOn() {
		return documentBookAddedOn;
	}


	public void setDocumentBookAddedOn(String documentBookAddedOn) {
		this.documentBookAddedOn = documentBookAddedOn;
	}


	public String getNumberOfCopies() {
		return numberOfCopies;
	}


	public void setNumberOfCopies(String numberOfCopies) {
		this.numberOfCopies = numberOfCopies;
	}


	/**
	 * Like numberOfCopies, this returns text, and callers needing arithmetic must parse it and
	 * handle null.
	 */
	public String getNumberOfPages() {
		return numberOfPages;
	}


	public void setNumberOfPages(String numberOfPages) {
		this.numberOfPages = numberOfPages;
	}


	public String getNote() {
		return note;
	}


	public void setNote(String note) {
		this.note = note;
	}


	public String getLegalDocument() {
		return legalDocument;
	}


	public void setLegalDocument(String legalDocument) {
		this.legalDocument = legalDocument;
	}


	public String getAttachmentName() {
		return attachmentName;
	}


	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}


	public String getAttachmentPath() {
		return attachmentPath;
	}


	public void setAttachmentPath(String attachmentPath) {
		this.attachmentPath = attachmentPath;
	}


	public String getCreatedOn() {
		return createdOn;
	}


	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}


	public String getEditedOn() {
		return editedOn;
	}


	public void setEditedOn(String editedOn) {
		this.editedOn = editedOn;
	}


	public String getOriginalSavingPlace() {
		return originalSavingPlace;
	}


	public void setOriginalSavingPlace(String originalSavingPlace) {
		this.originalSavingPlace = originalSavingPlace;
	}


	public String getDocType() {
		return docType;
	}


	public void setDocType(String docType) {
		this.docType = docType;
	}


	public String getUserName() {
		return userName;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	public String getFullName() {
		return fullName;
	}


	public void setFullName(String fullName) {
		this.fullName = fullName;
	}


	public String getDocumentBookAdded() {
		return documentBookAdded;
	}


	public void setDocumentBookAdded(String documentBookAdded) {
		this.documentBookAdded = documentBookAdded;
	}


	public String getEditByText() {
		return editByText;
	}


	public void setEditByText(String editByText) {
		this.editByText = editByText;
	}


	public String getSecretLevelText() {
		return secretLevelText;
	}


	public void setSecretLevelText(String secretLevelText) {
		this.secretLevelText = secretLevelText;
	}


	public String getUrgencyLevelText() {
		return urgencyLevelText;
	}


	/**
	 * The last field in declaration order and the last constructor argument. A new field added
	 * after it extends the constructor at the end.
	 */
	public void setUrgencyLevelText(String urgencyLevelText) {
		this.urgencyLevelText = urgencyLevelText;
	}
	

}
