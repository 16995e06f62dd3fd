/*
 * Links one leader to an event on an occurrence date for a user, built by the constructor and sent
 * as JSON. Of the four values, only leaderId can be read back.
 */
package vn.bribevio.vOffice.nets.schedule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One leader attached to an event, sent in the leaderEvents list of the event body.
 */
public class LeaderEvent {
    @SerializedName("leaderId")
    @Expose
    private String leaderId;
    @SerializedName("eventId")
    @Expose
    private String eventId;
    @SerializedName("occurDate")
    @Expose
    private String occurDate;
    @SerializedName("userId")
    @Expose
    private String userId;

    /**
     * Takes leaderId first and userId last; all four are plain strings, so swapped arguments still
     * compile.
     */
    public LeaderEvent(String leaderId, String eventId, String occurDate, String userId) {
        this.leaderId = leaderId;
        this.eventId = eventId;
        this.occurDate = occurDate;
        this.userId = userId;
    }

    public String getLeaderId() {
        return leaderId;
    }
}
