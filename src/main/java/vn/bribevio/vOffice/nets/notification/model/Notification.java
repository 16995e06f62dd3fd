/*
 * Holds one notification record as Gson reads it from JSON: each @SerializedName key fills the
 * String field of the same name, and the getters and setters read and write those fields. Every
 * value is kept as text, including flags such as haveSeen and the createdOn time, so callers must
 * compare or parse them themselves. The class implements Serializable, so instances can go through
 * Java serialization with all fifteen fields.
 */
package vn.bribevio.vOffice.nets.notification.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Notification implements Serializable {
    /**
     * Gson takes the JSON key from the annotation value, not from the field name, so a field can
     * be renamed without breaking the mapping as long as this string stays the same.
     */
    @SerializedName("id")
    String id;

    @SerializedName("title")
    String title;

    @SerializedName("deviceId")
    String deviceId;

    @SerializedName("content")
    String content;

    @SerializedName("fullName")
    String fullName;

    @SerializedName("avatar")
    String avatar;

    @SerializedName("recordId")
    String recordId;

    @SerializedName("relateRecordId")
    String relateRecordId;

    @SerializedName("subRelateRecordId")
    String subRelateRecordId;

    @SerializedName("recordNumber")
    String recordNumber;

    @SerializedName("type")
    String type;

    @SerializedName("receivedUserId")
    String receivedUserId;

    /**
     * Held as a String rather than a boolean, so whatever text the server sends is kept as is and
     * must be compared as text.
     */
    @SerializedName("haveSeen")
    String haveSeen;

    @SerializedName("createdBy")
    String createdBy;

    /**
     * Stored as raw text with no date parsing; any ordering or formatting is left to the caller.
     */
    @SerializedName("createdOn")
    String createdOn;

    /**
     * Leaves every field null until Gson or the setters fill it.
     */
    public Notification() {
    }

    /**
     * Parameters are assigned in the same order as the fields are declared. All fifteen are
     * Strings, so two swapped arguments still compile and silently land in the wrong fields.
     */
    public Notification(String id, String title, String deviceId, String content, String fullName, String avatar, String recordId, String relateRecordId, String subRelateRecordId, String recordNumber, String type, String receivedUserId, String haveSeen, String createdBy, String createdOn) {
        this.id = id;
        this.title = title;
        this.deviceId = deviceId;
        this.content = content;
        this.fullName = fullName;
        this.avatar = avatar;
        this.recordId = recordId;
        this.relateRecordId = relateRecordId;
        this.subRelateRecordId = subRelateRecordId;
        this.recordNumber = recordNumber;
        this.type = type;
        this.receivedUserId = receivedUserId;
        this.haveSeen = haveSeen;
        this.createdBy = createdBy;
        this.createdOn = createdOn;
    }

    /**
     * None of the setters check their input; null and empty strings are stored as given.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRelateRecordId(String relateRecordId) {
        this.relateRecordId = relateRecordId;
    }

    public void setSubRelateRecordId(String subRelateRecordId) {
        this.subRelateRecordId = subRelateRecordId;
    }

    public void setRecordNumber(String recordNumber) {
        this.recordNumber = recordNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setReceivedUserId(String receivedUserId) {
        this.receivedUserId = receivedUserId;
    }

    public void setHaveSeen(String haveSeen) {
        this.haveSeen = haveSeen;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * None of the getters transform the value; each returns null when the JSON lacked the key and
     * nothing set it.
     */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getContent() {
        return content;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getRelateRecordId() {
        return relateRecordId;
    }

    public String getSubRelateRecordId() {
        return subRelateRecordId;
    }

    public String getRecordNumber() {
        return recordNumber;
    }

    public String getType() {
        return type;
    }

    public String getReceivedUserId() {
        return receivedUserId;
    }

    public String getHaveSeen() {
        return haveSeen;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }
}
