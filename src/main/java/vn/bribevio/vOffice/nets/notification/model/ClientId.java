package vn.bribevio.vOffice.nets.notification.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body registering this device's push client id for a user; deviceType "0" is sent from the
 * Android app.
 */
public class ClientId {
    @SerializedName("id")
    String id;
    @SerializedName("userId")
    String userId;
    @SerializedName("clientId")
    String clientId;
    @SerializedName("deviceId")
    String deviceId;
    @SerializedName("deviceType")
    String deviceType;
    @SerializedName("createdOn")
    String createdOn;

    public ClientId(String id, String userId, String clientId, String deviceId, String deviceType, String createdOn) {
        this.id = id;
        this.userId = userId;
        this.clientId = clientId;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.createdOn = createdOn;
    }
}
