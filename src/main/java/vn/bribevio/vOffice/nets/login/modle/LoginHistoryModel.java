/*
 * Holds one login-history record, passed as the request body of the history call; with a Gson
 * converter the @SerializedName values become the JSON keys. The constructor takes the per-login
 * values and fixes the rest: the Android platform and device labels, normalAccess true and
 * emailSent false. The id field stays at its default of 0 unless set. Getters and setters give
 * plain access to each field.
 */
package vn.bribevio.vOffice.nets.login.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginHistoryModel {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("userId")
    @Expose
    private String userId;

    @SerializedName("os")
    @Expose
    private String os;

    @SerializedName("deviceType")
    @Expose
    private String deviceType;

    @SerializedName("deviceSerial")
    @Expose
    private String deviceSerial;

    @SerializedName("browserType")
    @Expose
    private String browserType;

    @SerializedName("userHostAddress")
    @Expose
    private String userHostAddress;

    @SerializedName("userLocation")
    @Expose
    private String userLocation;

    /**
     * Boxed rather than primitive, so a setter given null leaves the key out of the JSON, since
     * Gson does not write nulls by default.
     */
    @SerializedName("normalAccess")
    @Expose
    private Boolean normalAccess;

    @SerializedName("emailSent")
    @Expose
    private Boolean emailSent;

    /**
     * The key is sent exactly as spelled here; changing it changes the field name the server
     * receives.
     */
    @SerializedName("attempOn")
    @Expose
    private String attempOn;

    /**
     * The fixed os, deviceType and browserType values mark every record built here as coming from
     * the Android app; only the five arguments vary from one login to the next.
     */
    public LoginHistoryModel(String userId, String deviceSerial, String userHostAddress, String userLocation, String attempOn) {
        this.userId = userId;
        this.os = "Android";
        this.deviceType = "Thiết bị di động";
        this.deviceSerial = deviceSerial;
        this.browserType = "app Android";
        this.userHostAddress = userHostAddress;
        this.userLocation = userLocation;
        this.normalAccess = true;
        this.emailSent = false;
        this.attempOn = attempOn;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getBrowserType() {
        return browserType;
    }

    public void setBrowserType(String browserType) {
        this.browserType = browserType;
    }

    public String getUserHostAddress() {
        return userHostAddress;
    }

    public void setUserHostAddress(String userHostAddress) {
        this.userHostAddress = userHostAddress;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public Boolean getNormalAccess() {
        return normalAccess;
    }

    public void setNormalAccess(Boolean normalAccess) {
        this.normalAccess = normalAccess;
    }

    public Boolean getEmailSent() {
        return emailSent;
    }

    public void setEmailSent(Boolean emailSent) {
        this.emailSent = emailSent;
    }

    public String getAttempOn() {
        return attempOn;
    }

    public void setAttempOn(String attempOn) {
        this.attempOn = attempOn;
    }
}
