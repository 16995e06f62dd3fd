/*
 * Carries a leader's fullName and avatar text. No constructor or setter writes them, so only Gson
 * fills them, and a missing key leaves the getter returning null.
 */
package vn.bribevio.vOffice.nets.schedule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A leader as shown by TagAdapter.
 */
public class Leader {
    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("avatar")
    @Expose
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public String getFullName() {
        return fullName;
    }
}
