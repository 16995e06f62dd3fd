/*
 * Retrofit declaration of four notification endpoints. Each takes the Authorization header as a
 * per-call argument and returns the raw ResponseBody, so callers parse the JSON themselves.
 */
package vn.bribevio.vOffice.nets.notification;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import vn.bribevio.vOffice.nets.notification.model.ClientId;
import vn.bribevio.vOffice.nets.notification.model.Notification;

public interface NotificationAPI {
    /**
     * Registers a client id, with ClientId serialized as the request body by the client's
     * converter.
     */
    @POST("api/UserNotification/Add")
    Call<ResponseBody> postClientId(@Header("Authorization") String authorization, @Body ClientId clientId);

    @GET("api/NotificationCenter/GetNotificationCenter")
    Call<ResponseBody> getNotificationCenter(@Header("Authorization") String authorization, @Query("userId") String userId, @Query("deviceId") String deviceId, @Query("pageSize") String pageSize, @Query("pageNumber") String pageNumber);

    @PUT("api/NotificationCenter/Update")
    Call<ResponseBody> updateNotification(@Header("Authorization") String authorization, @Body Notification notification);

    /**
     * Fetches the unread notification count for a user and device.
     */
    @GET("api/NotificationCenter/GetCountNotificationUnread")
    Call<ResponseBody> getNumberNotificationHaveNotSeen(@Header("Authorization") String authorization, @Query("userId") String userId, @Query("deviceId") String deviceId);
}
