/*
 * Declares the Retrofit endpoints for staff and account calls, relative to the base URL of the
 * shared client. Each returns the raw ResponseBody, so callers read and parse the JSON themselves.
 */
package vn.bribevio.vOffice.nets.account;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

import vn.bribevio.vOffice.nets.account.modle.ChangePass;
import vn.bribevio.vOffice.nets.account.modle.UpdateUser;

public interface AccountAPI {

    @GET("api/Staff/GetAll")
    Call<ResponseBody> getContact(
            @Header("Authorization") String authorization);

    @GET("api/Staff/GetStaffProfile")
    Call<ResponseBody> getInfoContact(
            @Header("Authorization") String authorization,
            @Query("userId") String userId);

    /**
     * The department id goes into the query string as an int; the header value is sent exactly as
     * given, so any scheme prefix must already be in it.
     */
    @GET("api/Staff/GetByDepartment")
    Call<ResponseBody> getAllUserByDepartmentId(
            @Header("Authorization") String authorization,
            @Query("departmentId") int departmentIdId);

    @POST("api/Account/ChangePassword")
    Call<ResponseBody> changePass(
            @Header("Authorization") String authorization,
            @Body ChangePass changePass
    );
    @PUT("api/Staff/Update")
    Call<ResponseBody> updateUser(
            @Header("Authorization") String authorization,
            @Body UpdateUser updateUser
    );
    /**
     * Unlike the other endpoints this takes no Authorization header; it sends a text description
     * part plus one file part.
     */
    @Multipart
    @POST("api/FileUpload/PostAvatarAsync")
    Call<ResponseBody> postAvatar(
            @Part("description") RequestBody description,
            @Part MultipartBody.Part file
    );
}
