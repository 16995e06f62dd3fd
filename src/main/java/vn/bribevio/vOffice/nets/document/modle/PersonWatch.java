/*
 * One reader in a document's audience, filled by Gson from the key named on each field. The
 * @Expose marks have no effect under BaseAPI's default Gson. Four of the eight values have
 * getters.
 */
package vn.bribevio.vOffice.nets.document.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One person in a document's audience, with whether and when they read it; state is kept as the
 * text "true" or "false".
 */
public class PersonWatch {
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("fullName")
    private String fullName;
    @Expose
    @SerializedName("firstName")
    private String firstName;
    /**
     * The key is spelled "attempOn" exactly; a reply key spelled any other way leaves the field
     * null.
     */
    @Expose
    @SerializedName("attempOn")
    private String attempOn;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("position")
    private String position;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("avatar")
    private String avatar;

    public PersonWatch(String userId, String fullName, String firstName, String attempOn, String state, String position, String name, String avatar) {
        this.userId = userId;
        this.fullName = fullName;
        this.firstName = firstName;
        this.attempOn = attempOn;
        this.state = state;
        this.position = position;
        this.name = name;
        this.avatar = avatar;
    }

    public String getAttempOn() {
        return attempOn;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * Returns the String, not a boolean, so a check needs "true".equals(isState()), which also
     * treats null as false.
     */
    public String isState() {
        return state;
    }
}
