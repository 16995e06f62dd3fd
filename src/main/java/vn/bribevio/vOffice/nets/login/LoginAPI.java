/*
 * Declares Retrofit endpoints for sign-in, password recovery and login-history logging; each
 * method only builds a Call, which sends nothing until it is enqueued or executed.
 */
package vn.bribevio.vOffice.nets.login;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import vn.bribevio.vOffice.nets.login.modle.ForgotPassword;
import vn.bribevio.vOffice.nets.login.modle.LoginHistoryModel;

public interface LoginAPI {
    /**
     * Sends the three credentials as form-encoded fields, not as a JSON body.
     */
    @FormUrlEncoded
    @POST("token")
    Call<ResponseBody> getToken(@Field("grant_type") String grantType,
                                @Field("username") String username,
                                @Field("password") String password);

    @POST("api/Account/ForgotPassword")
    Call<ResponseBody> postForgetPassword(@Body ForgotPassword password);

    /**
     * The caller supplies the whole Authorization header value, scheme prefix included.
     */
    @POST("api/LoginHistory/Add")
    Call<ResponseBody> addLoginHistory(@Header("Authorization") String token, @Body LoginHistoryModel loginHistoryModel);
}
