/*
 * Holds one schedule entry read from or written to JSON by Gson. Each field is bound to its JSON
 * key through @SerializedName and marked @Expose, so it is kept even by a Gson instance that skips
 * unannotated fields. Apart from id, which is an int, every value is kept as a plain string,
 * including flags and times, so no parsing or validation happens here. Schedule holds two lists of
 * these objects, passed in as morningList and afternoonList. Instances come either from Gson
 * through the no-argument constructor or from the eight-argument constructor, and setters change
 * fields afterwards.
 */
package vn.bribevio.vOffice.nets.schedule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Morning {

    /**
     * The JSON key "id" maps to an int. When the key is missing, Gson leaves the value the
     * no-argument constructor gave it, which is 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * Dates and times such as occurDate and startTime are held as raw text. This class neither
     * parses them nor checks their format, so callers must agree on the layout themselves.
     */
    @SerializedName("occurDate")
    @Expose
    private String occurDate;
    @SerializedName("startTime")
    @Expose
    private String startTime;
    /**
     * The morning key is read as a String here, while Task maps the same key to a boolean, so in
     * this class its value reaches callers as text.
     */
    @SerializedName("morning")
    @Expose
    private String morning;
    @SerializedName("content")
    @Expose
    private String content;
    /**
     * notificationTimeSpan is a String here but an int in Task. Any conversion between the two
     * forms is left to the code that uses them.
     */
    @SerializedName("notificationTimeSpan")
    @Expose
    private String notificationTimeSpan;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("participant")
    @Expose
    private String participant;
    @SerializedName("place")
    @Expose
    private String place;
    @SerializedName("public")
    @Expose
    private String _public;
    /**
     * accepted, acceptedBy and acceptedOn are three independent strings. Nothing in this class
     * keeps them consistent, so setting one leaves the other two as they were.
     */
    @SerializedName("accepted")
    @Expose
    private String accepted;
    @SerializedName("acceptedBy")
    @Expose
    private String acceptedBy;
    @SerializedName("acceptedOn")
    @Expose
    private String acceptedOn;
    /**
     * canceled, canceledBy and canceledOn follow the same pattern as the accepted group, with no
     * link enforced between the three values.
     */
    @SerializedName("canceled")
    @Expose
    private String canceled;
    @SerializedName("canceledBy")
    @Expose
    private String canceledBy;
    @SerializedName("canceledOn")
    @Expose
    private String canceledOn;
    /**
     * createdOn and createdBy are not among the constructor's parameters, so only Gson or their
     * setters ever give them a value.
     */
    @SerializedName("createdOn")
    @Expose
    private String createdOn;
    @SerializedName("createdBy")
    @Expose
    private String createdBy;
    /**
     * important and blue are strings like the other flags, so tests on them need string comparison
     * rather than boolean checks.
     */
    @SerializedName("important")
    @Expose
    private String important;
    @SerializedName("blue")
    @Expose
    private String blue;
    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("googleEvent")
    @Expose
    private String googleEvent;
    @SerializedName("position")
    @Expose
    private String position;

    /**
     * No args constructor for use in serialization
     *
     */
    public Morning() {
    }

    /**
     * Stores content, title, participant, place, accepted, canceled, important and blue from its
     * arguments. None of the other fields is a parameter, so id stays 0 and every other string
     * field stays null until a setter fills it.
     */
    public Morning(String content, String title, String participant, String place, String accepted, String canceled, String important, String blue) {
        super();
        this.id = id;
        this.occurDate = occurDate;
        this.startTime = startTime;
        this.morning = morning;
        this.content = content;
        this.notificationTimeSpan = notificationTimeSpan;
        this.title = title;
        this.participant = participant;
        this.place = place;
        this._public = _public;
        this.accepted = accepted;
        this.acceptedBy = acceptedBy;
        this.acceptedOn = acceptedOn;
        this.canceled = canceled;
        this.canceledBy = canceledBy;
        this.canceledOn = canceledOn;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.important = important;
        this.blue = blue;
        this.fullName = fullName;
        this.googleEvent = googleEvent;
        this.position = position;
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
     * The morning
     */
    public String getMorning() {
        return morning;
    }

    /**
     *
     * @param morning
     * The morning
     */
    public void setMorning(String morning) {
        this.morning = morning;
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
     * The notificationTimeSpan
     */
    public String getNotificationTimeSpan() {
        return notificationTimeSpan;
    }

    /**
     *
     * @param notificationTimeSpan
     * The notificationTimeSpan
     */
    public void setNotificationTimeSpan(String notificationTimeSpan) {
        this.notificationTimeSpan = notificationTimeSpan;
    }

    /**
     *
     * @return
     * The title
     */
    public String getTitle() {
        return title;
    }

    /**
     *
     * @param title
     * The title
     */
    public void setTitle(String title) {
        this.title = title;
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
     * The _public
     */
    public String getPublic() {
        // The accessor names drop the underscore. Gson binds through the field and its
        // @SerializedName, not through these methods, so renaming them does not change the JSON.
        return _public;
    }

    /**
     *
     * @param _public
     * The public
     */
    public void setPublic(String _public) {
        this._public = _public;
    }

    /**
     *
     * @return
     * The accepted
     */
    public String getAccepted() {
        return accepted;
    }

    /**
     *
     * @param accepted
     * The accepted
     */
    public void setAccepted(String accepted) {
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
    public String getCanceled() {
        return canceled;
    }

    /**
     *
     * @param canceled
     * The canceled
     */
    public void setCanceled(String canceled) {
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
     * The important
     */
    public String getImportant() {
        return important;
    }

    /**
     *
     * @param important
     * The important
     */
    public void setImportant(String important) {
        this.important = important;
    }

    /**
     *
     * @return
     * The blue
     */
    public String getBlue() {
        return blue;
    }

    /**
     *
     * @param blue
     * The blue
     */
    public void setBlue(String blue) {
        this.blue = blue;
    }

    /**
     *
     * @return
     * The fullName
     */
    public String getFullName() {
        return fullName;
    }

    /**
     *
     * @param fullName
     * The fullName
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     *
     * @return
     * The googleEvent
     */
    public String getGoogleEvent() {
        return googleEvent;
    }

    /**
     *
     * @param googleEvent
     * The googleEvent
     */
    public void setGoogleEvent(String googleEvent) {
        this.googleEvent = googleEvent;
    }

    /**
     *
     * @return
     * The position
     */
    public String getPosition() {
        return position;
    }

    /**
     *
     * @param position
     * The position
     */
    public void setPosition(String position) {
        this.position = position;
    }

}
