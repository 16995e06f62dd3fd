/*
 * Models one schedule entry as Gson reads it from JSON: identifiers, the date and times, place and
 * participants, a set of flags, and the accept, cancel, create and edit audit fields. Each field
 * maps to a JSON key through @SerializedName and has a plain setter and getter with no checks.
 * Unlike the chart models, no field carries @Expose, so a Gson instance built to keep only exposed
 * fields would skip every one of them. Dates and times stay strings; nothing here parses or
 * compares them.
 */
package vn.bribevio.vOffice.nets.chart.model;

import com.google.gson.annotations.SerializedName;

public class HomeSchedule {

    /**
     * Ids use Integer rather than int, so a missing or null JSON value stays null instead of
     * becoming 0. Unboxing one into an int throws NullPointerException.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("departmentId")
    private Integer departmentId;
    /**
     * The date and time fields hold the server's text unchanged. Any parsing or time-zone handling
     * happens wherever the string is read.
     */
    @SerializedName("occurDate")
    private String occurDate;
    @SerializedName("content")
    private String content;
    @SerializedName("place")
    private String place;
    @SerializedName("meetingRoomId")
    private Integer meetingRoomId;
    @SerializedName("participant")
    private String participant;
    @SerializedName("startTime")
    private String startTime;
    /**
     * The key is matched character for character, so the annotation string must keep this exact
     * spelling even if the Java field is renamed.
     */
    @SerializedName("startTimeUnderfined")
    private Boolean startTimeUnderfined;
    @SerializedName("endTime")
    private String endTime;
    @SerializedName("endTimeUndefined")
    private Boolean endTimeUndefined;
    /**
     * Flags are boxed Booleans and can be null when the JSON omits them. Writing if (getMorning())
     * would then throw, so compare with Boolean.TRUE.equals instead.
     */
    @SerializedName("morning")
    private Boolean morning;
    /**
     * public is a Java keyword, so the field is named _public while the annotation keeps the JSON
     * key public. The accessors follow the field name as set_public and get_public.
     */
    @SerializedName("public")
    private Boolean _public;
    @SerializedName("important")
    private Boolean important;
    /**
     * Stored exactly as the server sends it; no unit is applied or checked here.
     */
    @SerializedName("notificationTimeSpan")
    private Integer notificationTimeSpan;
    @SerializedName("leaderId")
    private Integer leaderId;
    /**
     * The accepted and canceled groups each pair a flag with a who field and a when field. Nothing
     * here keeps them consistent, so a flag can be true while its name or time is null.
     */
    @SerializedName("accepted")
    private Boolean accepted;
    @SerializedName("acceptedBy")
    private String acceptedBy;
    @SerializedName("acceptedOn")
    private String acceptedOn;
    @SerializedName("canceled")
    private Boolean canceled;
    @SerializedName("canceledBy")
    private String canceledBy;
    @SerializedName("canceledOn")
    private String canceledOn;
    /**
     * active and deleted are two separate flags; nothing here derives one from the other or
     * filters deleted entries.
     */
    @SerializedName("active")
    private Boolean active;
    @SerializedName("deleted")
    private Boolean deleted;
    @SerializedName("createdOn")
    private String createdOn;
    @SerializedName("createdBy")
    private String createdBy;
    @SerializedName("editedOn")
    private String editedOn;
    @SerializedName("editedBy")
    private String editedBy;

    /**
     * Takes all 28 values in field declaration order. Many neighbours share a type, such as the
     * four Booleans from endTimeUndefined to important, so a misplaced argument compiles and
     * silently lands in the wrong field.
     */
    public HomeSchedule(Integer id, Integer departmentId, String occurDate, String content,
                        String place, Integer meetingRoomId, String participant,
                        String startTime, Boolean startTimeUnderfined, String endTime,
                        Boolean endTimeUndefined, Boolean morning, Boolean _public,
                        Boolean important, Integer notificationTimeSpan,
                        Integer leaderId, Boolean accepted, String acceptedBy,
                        String acceptedOn, Boolean canceled, String canceledBy,
                        String canceledOn, Boolean active, Boolean deleted,
                        String createdOn, String createdBy, String editedOn,
                        String editedBy) {
        // Each argument goes straight into its field with no copying or defaulting, so a null
        // argument stays null.
        this.id = id;
        this.departmentId = departmentId;
        this.occurDate = occurDate;
        this.content = content;
        this.place = place;
        this.meetingRoomId = meetingRoomId;
        this.participant = participant;
        this.startTime = startTime;
        this.startTimeUnderfined = startTimeUnderfined;
        this.endTime = endTime;
        this.endTimeUndefined = endTimeUndefined;
        this.morning = morning;
        this._public = _public;
        this.important = important;
        this.notificationTimeSpan = notificationTimeSpan;
        this.leaderId = leaderId;
        this.accepted = accepted;
        this.acceptedBy = acceptedBy;
        this.acceptedOn = acceptedOn;
        this.canceled = canceled;
        this.canceledBy = canceledBy;
        this.canceledOn = canceledOn;
        this.active = active;
        this.deleted = deleted;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.editedOn = editedOn;
        this.editedBy = editedBy;
    }

    /**
     * Setters store the value as given, null included, with no validation.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setDepartmentId(Integer departmentId) {
        this.departmentId = departmentId;
    }

    public void setOccurDate(String occurDate) {
        this.occurDate = occurDate;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setMeetingRoomId(Integer meetingRoomId) {
        this.meetingRoomId = meetingRoomId;
    }

    public void setParticipant(String participant) {
        this.participant = participant;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeUnderfined(Boolean startTimeUnderfined) {
        this.startTimeUnderfined = startTimeUnderfined;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEndTimeUndefined(Boolean endTimeUndefined) {
        this.endTimeUndefined = endTimeUndefined;
    }

    public void setMorning(Boolean morning) {
        this.morning = morning;
    }

    public void set_public(Boolean _public) {
        this._public = _public;
    }

    public void setImportant(Boolean important) {
        this.important = important;
    }

    public void setNotificationTimeSpan(Integer notificationTimeSpan) {
        this.notificationTimeSpan = notificationTimeSpan;
    }

    public void setLeaderId(Integer leaderId) {
        this.leaderId = leaderId;
    }

    public void setAccepted(Boolean accepted) {
        this.accepted = accepted;
    }

    public void setAcceptedBy(String acceptedBy) {
        this.acceptedBy = acceptedBy;
    }

    public void setAcceptedOn(String acceptedOn) {
        this.acceptedOn = acceptedOn;
    }

    public void setCanceled(Boolean canceled) {
        this.canceled = canceled;
    }

    public void setCanceledBy(String canceledBy) {
        this.canceledBy = canceledBy;
    }

    public void setCanceledOn(String canceledOn) {
        this.canceledOn = canceledOn;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setDeleted(Boolean deleted) {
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

    /**
     * Getters return the stored reference; boxed results may be null, as described at the fields.
     */
    public Integer getId() {
        return id;
    }

    public Integer getDepartmentId() {
        return departmentId;
    }

    public String getOccurDate() {
        return occurDate;
    }

    public String getContent() {
        return content;
    }

    public String getPlace() {
        return place;
    }

    public Integer getMeetingRoomId() {
        return meetingRoomId;
    }

    public String getParticipant() {
        return participant;
    }

    public String getStartTime() {
        return startTime;
    }

    public Boolean getStartTimeUnderfined() {
        return startTimeUnderfined;
    }

    public String getEndTime() {
        return endTime;
    }

    public Boolean getEndTimeUndefined() {
        return endTimeUndefined;
    }

    public Boolean getMorning() {
        return morning;
    }

    public Boolean get_public() {
        return _public;
    }

    public Boolean getImportant() {
        return important;
    }

    public Integer getNotificationTimeSpan() {
        return notificationTimeSpan;
    }

    public Integer getLeaderId() {
        return leaderId;
    }

    public Boolean getAccepted() {
        return accepted;
    }

    public String getAcceptedBy() {
        return acceptedBy;
    }

    public String getAcceptedOn() {
        return acceptedOn;
    }

    public Boolean getCanceled() {
        return canceled;
    }

    public String getCanceledBy() {
        return canceledBy;
    }

    public String getCanceledOn() {
        return canceledOn;
    }

    public Boolean getActive() {
        return active;
    }

    public Boolean getDeleted() {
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
}
