/*
 * Holds one document list entry as strings, with each field mapped to a JSON key by Gson
 * annotations, and supplies a shared comparator for sorting such entries. The comparator reads
 * documentDate through its getter and keeps the first ten characters. It normalizes that text with
 * StringUtils.formatDateDocument and compares the long values parsed from the results. Entries
 * come from Gson or from one of two constructors, which differ only in whether the document info
 * text is set.
 */
package vn.bribevio.vOffice.nets.document.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Comparator;

import vn.bribevio.vOffice.utils.Debug;
import vn.bribevio.vOffice.utils.StringUtils;

public class DataDocument {

	
	// Orders documents by document date, newest first.
	public static Comparator<DataDocument> compTotal = new Comparator<DataDocument>() {

		@Override
		public int compare(DataDocument first, DataDocument second) {
			new SimpleDateFormat("yyyyMMddHHmmss");
			// Runs on every call to compare, so sorting n entries logs about n log n times.
			Debug.log(first.getDocumentDate().substring(0, 10)+"date");
			String firstDate= StringUtils.formatDateDocument(first.getDocumentDate().substring(0, 10));
			String secondDate= StringUtils.formatDateDocument(second.getDocumentDate().substring(0, 10));
			
			Debug.log("a b "+firstDate+" "+secondDate);
			
			// Example: with s1 = 7 and s2 = 3, s2 < s1 holds, so compare returns -1 and first is
			// placed ahead of second. Swapping the two returns 1. Equal values return 0, so a
			// stable sort keeps their input order.
			long s1 = Long.parseLong(firstDate); 
			long s2 = Long.parseLong(secondDate); 

			if (s2 < s1)
				return -1;
			if (s2 == s1) {
				return 0;
			}
			return 1;
		}

	};
	
	@Expose
	@SerializedName("historyId")
	private String historyId;
	
	@Expose
	@SerializedName("id")
	private String id;
	@Expose
	@SerializedName("title")
	private String title;
	@Expose
	@SerializedName("documentNumber")
	private String documentNumber;
	@Expose
	@SerializedName("receivedNumber")
	private String receivedNumber;
	@Expose
	@SerializedName("externalFromDivision")
	private String externalFromDivision;
	@Expose
	@SerializedName("signedBy")
	private String signedBy;
	@Expose
	@SerializedName("documentDate")
	private String documentDate;
	@Expose
	@SerializedName("attachmentName")
	private String attachmentName;
	@Expose
	@SerializedName("attachmentPath")
	private String attachmentPath;

	@Expose
	@SerializedName("receivedDocument")
	private String receivedDocument;

	@SerializedName("documentInfo")
	private String documentInfor;
	
	
	/**
	 * Sets every field except documentInfor, which stays null until setDocumentInfor is called.
	 */
	public DataDocument(String historyId, String id, String title,
			String documentNumber, String receivedNumber,
			String externalFromDivision, String signedBy, String documentDate,
			String attachmentName, String attachmentPath,
			String receivedDocument) {
		super();
		this.historyId = historyId;
		this.id = id;
		this.title = title;
		this.documentNumber = documentNumber;
		this.receivedNumber = receivedNumber;
		this.externalFromDivision = externalFromDivision;
		this.signedBy = signedBy;
		this.documentDate = documentDate;
		this.attachmentName = attachmentName;
		this.attachmentPath = attachmentPath;
		this.receivedDocument = receivedDocument;
	}

	/**
	 * Makes the same assignments as the constructor above and also stores infor in documentInfor.
	 */
	public DataDocument(String historyId, String id, String title,
			String documentNumber, String receivedNumber,
			String externalFromDivision, String signedBy, String documentDate,
			String attachmentName, String attachmentPath,
			String receivedDocument, String infor) {
		super();
		this.historyId = historyId;
		this.id = id;
		this.title = title;
		this.documentNumber = documentNumber;
		this.receivedNumber = receivedNumber;
		this.externalFromDivision = externalFromDivision;
		this.signedBy = signedBy;
		this.documentDate = documentDate;
		this.attachmentName = attachmentName;
		this.attachmentPath = attachmentPath;
		this.receivedDocument = receivedDocument;
		this.documentInfor = infor;
	}

	/**
	 * Returns the stored String typed as Object, so callers need a cast to use it as text.
	 */
	public Object getHistoryId() {
		return historyId;
	}

	public void setHistoryId(String historyId) {
		this.historyId = historyId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getExternalFromDivision() {
		return externalFromDivision;
	}

	public void setExternalFromDivision(String externalFromDivision) {
		this.externalFromDivision = externalFromDivision;
	}

	public String getSignedBy() {
		return signedBy;
	}

	public void setSignedBy(String signedBy) {
		this.signedBy = signedBy;
	}

	public String getDocumentDate() {
		return documentDate;
	}

	public void setDocumentDate(String documentDate) {
		this.documentDate = documentDate;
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

	public String getReceivedDocument() {
		return receivedDocument;
	}

	public void setReceivedDocument(String receivedDocument) {
		this.receivedDocument = receivedDocument;
	}

	public void setDocumentInfor(String infor) {
		this.documentInfor = infor;
	}

	public String getDocumentInfor() {
		return documentInfor;
	}

}
