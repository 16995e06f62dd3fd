/*
 * Describes one event record exchanged as JSON through Gson. It holds nested lists of
 * EventUserNotify and LeaderEvent objects, numeric ids, dates and times as text, and boolean
 * flags. Each field names its JSON key with @SerializedName and is marked @Expose. Several keys,
 * such as occurDate, startTime, morning, public, accepted, canceled, important and
 * notificationTimeSpan, also appear in Morning, but there they are strings while here the flags
 * are booleans and notificationTimeSpan is an int. The same JSON key therefore binds to a
 * different Java type in each class.
 */
package vn.bribevio.vOffice.nets.schedule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Task {

    /**
     * Both list fields default to null, not to an empty list. If a JSON object lacks the key, the
     * getter returns null, so any caller that loops over the list must check for null first.
     */
    @SerializedName("eventUserNotifys")
    @Expose
    private List<EventUserNotify> eventUserNotifys = null;
    /**
     * Has the same null default as eventUserNotifys.
     */
    @SerializedName("leaderEvents")
    @Expose
    private List<LeaderEvent> leaderEvents = null;
    /**
     * id is not a constructor parameter. It stays 0 until setId is called or Gson reads the "id"
     * key.
     */
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * departmentId and meetingRoomId are ints, so a missing key reads as 0. In this class that
     * cannot be told apart from a real 0.
     */
    @SerializedName("departmentId")
    @Expose
    private int departmentId;
    @SerializedName("occurDate")
    @Expose
    private String occurDate;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("place")
    @Expose
    private String place;
    @SerializedName("meetingRoomId")
    @Expose
    private int meetingRoomId;
    @SerializedName("participant")
    @Expose
    private String participant;
    @SerializedName("startTime")
    @Expose
    private String startTime;
    /**
     * The JSON key is matched exactly as written, so changing its spelling here changes which key
     * is read and written. The getter and setter use the same spelling.
     */
    @SerializedName("startTimeUnderfined")
    @Expose
    private boolean startTimeUnderfined;
    @SerializedName("endTime")
    @Expose
    private String endTime;
    /**
     * endTimeUndefined and the endTime string are stored separately. Nothing in this class ties
     * them together, so a caller can set both or neither.
     */
    @SerializedName("endTimeUndefined")
    @Expose
    private boolean endTimeUndefined;
    /**
     * morning is a boolean here, while Morning reads the same key as a String. A missing key reads
     * as false.
     */
    @SerializedName("morning")
    @Expose
    private boolean morning;
    @SerializedName("public")
    @Expose
    private boolean _public;
    @SerializedName("important")
    @Expose
    private boolean important;
    /**
     * notificationTimeSpan is an int here but a String in Morning. This class performs no unit
     * conversion or range check on it.
     */
    @SerializedName("notificationTimeSpan")
    @Expose
    private int notificationTimeSpan;
    /**
     * leaderId is a String, unlike departmentId and meetingRoomId, which are ints. The value is
     * passed through exactly as received.
     */
    @SerializedName("leaderId")
    @Expose
    private String leaderId;
    /**
     * The accepted flag and the acceptedBy and acceptedOn strings are independent fields. Setting
     * one does not update the other two.
     */
    @SerializedName("accepted")
    @Expose
    private boolean accepted;
    @SerializedName("acceptedBy")
    @Expose
    private String acceptedBy;
    @SerializedName("acceptedOn")
    @Expose
    private String acceptedOn;
    /**
     * canceled, canceledBy and canceledOn follow the same pattern as the accepted group.
     */
    @SerializedName("canceled")
    @Expose
    private boolean canceled;
    @SerializedName("canceledBy")
    @Expose
    private String canceledBy;
    @SerializedName("canceledOn")
    @Expose
    private String canceledOn;
    /**
     * active and deleted are two separate booleans, each false by default. This class never
     * derives one from the other, so any combination of the two can be stored.
     */
    @SerializedName("active")
    @Expose
    private boolean active;
    @SerializedName("deleted")
    @Expose
    private boolean deleted;
    /**
     * createdOn and createdBy hold text exactly as received, and this class does not parse the
     * dates.
     */
    @SerializedName("createdOn")
    @Expose
    private String createdOn;
    @SerializedName("createdBy")
    @Expose
    private String createdBy;
    /**
     * editedOn and editedBy behave like the created pair and are set only through the constructor,
     * a setter or Gson.
     */
    @SerializedName("editedOn")
    @Expose
    private String editedOn;
    @SerializedName("editedBy")
    @Expose
    private String editedBy;

    /**
     * Takes every field except id, in declaration order, and stores each argument as given. The
     * two lists are stored by reference, so later changes to the caller's lists are visible
     * through the getters.
     */
    public Task(List<EventUserNotify> eventUserNotifys, List<LeaderEvent> leaderEvents, int departmentId, String occurDate, String content, String place, int meetingRoomId, String participant, String startTime, boolean startTimeUnderfined, String endTime, boolean endTimeUndefined, boolean morning, boolean _public, boolean important, int notificationTimeSpan, String leaderId, boolean accepted, String acceptedBy, String acceptedOn, boolean canceled, String canceledBy, String canceledOn, boolean active, boolean deleted, String createdOn, String createdBy, String editedOn, String editedBy) {
        super();
        this.eventUserNotifys = eventUserNotifys;
        this.leaderEvents = leaderEvents;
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
     *
     * @return
     * The eventUserNotifys
     */
    public List<EventUserNotify> getEventUserNotifys() {
        return eventUserNotifys;
    }

    /**
     *
     * @param eventUserNotifys
     * The eventUserNotifys
     */
    public void setEventUserNotifys(List<EventUserNotify> eventUserNotifys) {
        this.eventUserNotifys = eventUserNotifys;
    }

    /**
     *
     * @return
     * The leaderEvents
     */
    public List<LeaderEvent> getLeaderEvents() {
        // Returns the stored reference itself, which may be null when the JSON had no leaderEvents
        // key.
        return leaderEvents;
    }

    /**
     *
     * @param leaderEvents
     * The leaderEvents
     */
    public void setLeaderEvents(List<LeaderEvent> leaderEvents) {
        this.leaderEvents = leaderEvents;
    }

    /**
     *
     * @return
     * The id
     */
    public int getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The departmentId
     */
    public int getDepartmentId() {
        return departmentId;
    }

    /**
     *
     * @param departmentId
     * The departmentId
     */
    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    /**
     *
     * @return
     * The occurDate
     */
    public String getOccurDate() {
        return occurDate;
    }

    /**
     *
     * @param occurDate
     * The occurDate
     */
    public void setOccurDate(String occurDate) {
        this.occurDate = occurDate;
    }

    /**
     *
     * @return
     * The content
     */
    public String getContent() {
        return content;
    }

    /**
     *
     * @param content
     * The content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     *
     * @return
     * The place
     */
    public String getPlace() {
        return place;
    }

    /**
     *
     * @param place
     * The place
     */
    public void setPlace(String place) {
        this.place = place;
    }

    /**
     *
     * @return
     * The meetingRoomId
     */
    public int getMeetingRoomId() {
        return meetingRoomId;
    }

    /**
     *
     * @param meetingRoomId
     * The meetingRoomId
     */
    public void setMeetingRoomId(int meetingRoomId) {
        this.meetingRoomId = meetingRoomId;
    }

    /**
     *
     * @return
     * The participant
     */
    public String getParticipant() {
        return participant;
    }

    /**
     *
     * @param participant
     * The participant
     */
    public void setParticipant(String participant) {
        this.participant = participant;
    }

    /**
     *
     * @return
     * The startTime
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     *
     * @param startTime
     * The startTime
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     *
     * @return
     * The startTimeUnderfined
     */
    public boolean isStartTimeUnderfined() {
        return startTimeUnderfined;
    }

    /**
     *
     * @param startTimeUnderfined
     * The startTimeUnderfined
     */
    public void setStartTimeUnderfined(boolean startTimeUnderfined) {
        this.startTimeUnderfined = startTimeUnderfined;
    }

    /**
     *
     * @return
     * The endTime
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     *
     * @param endTime
     * The endTime
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     *
     * @return
     * The endTimeUndefined
     */
    public boolean isEndTimeUndefined() {
        return endTimeUndefined;
    }

    /**
     *
     * @param endTimeUndefined
     * The endTimeUndefined
     */
    public void setEndTimeUndefined(boolean endTimeUndefined) {
        this.endTimeUndefined = endTimeUndefined;
    }

    /**
     *
     * @return
     * The morning
     */
    public boolean isMorning() {
        return morning;
    }

    /**
     *
     * @param morning
     * The morning
     */
    public void setMorning(boolean morning) {
        this.morning = morning;
    }

    /**
     *
     * @return
     * The _public
     */
    public boolean isPublic() {
        // Reads the _public field under the plain name public.
        return _public;
    }

    /**
     *
     * @param _public
     * The public
     */
    public void setPublic(boolean _public) {
        this._public = _public;
    }

    /**
     *
     * @return
     * The important
     */
    public boolean isImportant() {
        return important;
    }

    /**
     *
     * @param important
     * The important
     */
    public void setImportant(boolean important) {
        this.important = important;
    }

    /**
     *
     * @return
     * The notificationTimeSpan
     */
    public int getNotificationTimeSpan() {
        return notificationTimeSpan;
    }

    /**
     *
     * @param notificationTimeSpan
     * The notificationTimeSpan
     */
    public void setNotificationTimeSpan(int notificationTimeSpan) {
        this.notificationTimeSpan = notificationTimeSpan;
    }

    /**
     *
     * @return
     * The leaderId
     */
    public String getLeaderId() {
        return leaderId;
    }

    /**
     *
     * @param leaderId
     * The leaderId
     */
    public void setLeaderId(String leaderId) {
        this.leaderId = leaderId;
    }

    /**
     *
     * @return
     * The accepted
     */
    public boolean isAccepted() {
        return accepted;
    }

    /**
     *
     * @param accepted
     * The accepted
     */
    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    /**
     *
     * @return
     * The acceptedBy
     */
    public String getAcceptedBy() {
        return acceptedBy;
    }

    /**
     *
     * @param acceptedBy
     * The acceptedBy
     */
    public void setAcceptedBy(String acceptedBy) {
        this.acceptedBy = acceptedBy;
    }

    /**
     *
     * @return
     * The acceptedOn
     */
    public String getAcceptedOn() {
        return acceptedOn;
    }

    /**
     *
     * @param acceptedOn
     * The acceptedOn
     */
    public void setAcceptedOn(String acceptedOn) {
        this.acceptedOn = acceptedOn;
    }

    /**
     *
     * @return
     * The canceled
     */
    public boolean isCanceled() {
        return canceled;
    }

    /**
     *
     * @param canceled
     * The canceled
     */
    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    /**
     *
     * @return
     * The canceledBy
     */
    public String getCanceledBy() {
        return canceledBy;
    }

    /**
     *
     * @param canceledBy
     * The canceledBy
     */
    public void setCanceledBy(String canceledBy) {
        this.canceledBy = canceledBy;
    }

    /**
     *
     * @return
     * The canceledOn
     */
    public String getCanceledOn() {
        return canceledOn;
    }

    /**
     *
     * @param canceledOn
     * The canceledOn
     */
    public void setCanceledOn(String canceledOn) {
        this.canceledOn = canceledOn;
    }

    /**
     *
     * @return
     * The active
     */
    public boolean isActive() {
        return active;
    }

    /**
     *
     * @param active
     * The active
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     *
     * @return
     * The deleted
     */
    public boolean isDeleted() {
        return deleted;
    }

    /**
     *
     * @param deleted
     * The deleted
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     *
     * @return
     * The createdOn
     */
    public String getCreatedOn() {
        return createdOn;
    }

    /**
     *
     * @param createdOn
     * The createdOn
     */
    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    /**
     *
     * @return
     * The createdBy
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     *
     * @param createdBy
     * The createdBy
     */
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     *
     * @return
     * The editedOn
     */
    public String getEditedOn() {
        return editedOn;
    }

    /**
     *
     * @param editedOn
     * The editedOn
     */
    public void setEditedOn(String editedOn) {
        this.editedOn = editedOn;
    }

    /**
     *
     * @return
     * The editedBy
     */
    public String getEditedBy() {
        return editedBy;
    }

    /**
     *
     * @param editedBy
     * The editedBy
     */
    public void setEditedBy(String editedBy) {
        this.editedBy = editedBy;
    }

}
