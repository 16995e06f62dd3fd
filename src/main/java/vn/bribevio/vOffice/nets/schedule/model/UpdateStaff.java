/*
 * Carries a user id and a generalCalendar value as a two-field Gson payload, each a string bound
 * to a JSON key of the same name. It has only the two-argument constructor, and setters can
 * replace either value afterwards.
 */
package vn.bribevio.vOffice.nets.schedule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateStaff {

    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("generalCalendar")
    @Expose
    private String generalCalendar;

    /**
     * Stores both arguments as given, with no checks, so either value may be null.
     */
    public UpdateStaff(String userId, String generalCalendar) {
        this.userId = userId;
        this.generalCalendar = generalCalendar;
    }

    /**
     *
     * @return
     * The userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     *
     * @param userId
     * The userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     *
     * @return
     * The generalCalendar
     */
    public String getGeneralCalendar() {
        return generalCalendar;
    }

    /**
     *
     * @param generalCalendar
     * The generalCalendar
     */
    public void setGeneralCalendar(String generalCalendar) {
        this.generalCalendar = generalCalendar;
    }

}
