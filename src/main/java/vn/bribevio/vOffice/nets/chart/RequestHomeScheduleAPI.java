/*
 * Fetches the events for a department schedule and reports them through a HomeListener. The
 * callback reads the body as JSON. It accepts the response only when isSuccess is true, message is
 * empty or "null" and brokenRules is an empty array, and then passes on the text of the data
 * field. Every other outcome becomes onMessageError or, when the call itself fails, onFail.
 */
package vn.bribevio.vOffice.nets.chart;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.bribevio.vOffice.nets.BaseAPI;

public class RequestHomeScheduleAPI {
    public static final String TAG = "RequestHomeScheduleAPI";
    /**
     * Used without a null check in every branch, so setListener must be called before the response
     * arrives or the callback throws NullPointerException.
     */
    private HomeListener homeListener;

    public RequestHomeScheduleAPI getHomeSchedule(String token, int type, String userId, int departmentId, Boolean morning, String date) {
        BaseAPI.getClient().create(ChartAPI.class).getHomeSchedule("bearer " + token, type, userId, departmentId, morning, date).enqueue(
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // On a non-2xx response body() is null, so the listener is told of
                            // the error before reading. Only IOException and JSONException are caught.
                            ResponseBody body = response.body();
                            if (body == null) {
                                homeListener.onMessageError("Error get body response");
                                return;
                            }
                            String json = body.string();
                            JSONObject data = new JSONObject(json);
                            Boolean isSuccess = data.getBoolean("isSuccess");
                            String message = data.getString("message");
                            String brokenRules = data.getString("brokenRules");
                            // getString turns a JSON null into the text "null" and an array into
                            // compact text. So
                            // {"isSuccess":true,"message":null,"brokenRules":[],"data":[...]}
                            // passes, and its data array is sent on as a string.
                            if (isSuccess && (message.equals("") || message.equals("null")) && brokenRules.equals("[]")) {
                                homeListener.onSuccess(data.getString("data"));
                            } else {
                                // Every rejected response gets this one fixed message; the
                                // server's own message is not passed on.
                                homeListener.onMessageError("Lỗi tải dữ liệu");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            homeListener.onMessageError("Error get body response");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            homeListener.onMessageError("Error convert body to Json");
                        }
                    }

                    // The Throwable is dropped; the listener only learns that the call failed.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        homeListener.onFail();
                    }
                }
        );
        return this;
    }

    public void setListener(HomeListener homeListener) {
        this.homeListener = homeListener;
    }
}
