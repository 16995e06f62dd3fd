/*
 * Sends one login-history record with a bearer token and turns the asynchronous reply into a
 * single HomeListener callback. The JSON reply counts as success only when isSuccess is true,
 * message is empty or "null" and brokenRules is an empty array; its value string then goes to
 * onSuccess. A null body, a rejected reply, a read error or a parse error goes to onMessageError,
 * and a transport failure goes to onFail.
 */
package vn.bribevio.vOffice.nets.login;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.bribevio.vOffice.nets.BaseAPI;
import vn.bribevio.vOffice.nets.chart.HomeListener;
import vn.bribevio.vOffice.nets.login.modle.LoginHistoryModel;

public class PostAddLoginHistory {
    /**
     * Read when the callback runs, not when the request starts, so it has to be set before the
     * reply arrives.
     */
    private HomeListener homeListener;

    public PostAddLoginHistory postAddLoginHistory(String token, LoginHistoryModel loginHistoryModel){
        // Prepends the "bearer " scheme, so the token must be passed without it.
        BaseAPI.getClient().create(LoginAPI.class).addLoginHistory("bearer " + token, loginHistoryModel)
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // response.body() is null on non-2xx replies, so an error status is reported
                    // to the error listener.
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        homeListener.onMessageError("Lỗi tải dữ liệu");
                        return;
                    }
                    String body = responseBody.string();
                    JSONObject object = new JSONObject(body);
                    Boolean isSuccess = object.getBoolean("isSuccess");
                    String message = object.getString("message");
                    // Any missing key throws JSONException, and that is reported as a parse error
                    // rather than as a rejected reply.
                    String brokenRules = object.getString("brokenRules");
                    if(isSuccess && (message.equals("") || message.equals("null"))
                            && brokenRules.equals("[]"))
                        homeListener.onSuccess(object.getString("value"));
                    else homeListener.onMessageError("Lỗi tải dữ liệu");
                } catch (IOException e) {
                    e.printStackTrace();
                    homeListener.onMessageError("Error get body response");
                } catch (JSONException e) {
                    e.printStackTrace();
                    homeListener.onMessageError("Error convert body to Json");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                homeListener.onFail();
            }
        });
        // Returns before any reply arrives; the result only allows chaining.
        return this;
    }


    public void setHomeListener(HomeListener homeListener) {
        this.homeListener = homeListener;
    }
}
