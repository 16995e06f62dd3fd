/*
 * Retrofit interface for four GET endpoints that feed the home screen. Each method takes the full
 * Authorization header value, which the Request* classes build by putting "bearer " in front of
 * the token, plus query parameters. Each returns a Call of the raw ResponseBody, so reading and
 * JSON parsing happen in the callers' callbacks.
 */
package vn.bribevio.vOffice.nets.chart;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface ChartAPI {

    /**
     * Every parameter here is a string sent unchanged; Retrofit leaves out any query parameter
     * whose value is null.
     */
    @GET("api/DocumentReceived/CountUserDocument")
    Call<ResponseBody> getChartCombined(
            @Header("Authorization") String token,
            @Query("departmentId") String departmentId,
            @Query("listSubDepartmentId") String listSubDepartmentId,
            @Query("numberOfMonthsOrWeeks") String numberOfMonthsOrWeeks,
            @Query("pageNumber") String pageNumber,
            @Query("pageSize") String pageSize,
            @Query("scopeType") String scopeType,
            @Query("typeOfTime") String typeOfTime,
            @Query("userId") String userId);

    @GET("api/Task/CountUserTask")
    Call<ResponseBody> getChartPie(
            @Header("Authorization") String token,
            @Query("pageNumber") String pageNumber,
            @Query("pageSize") String pageSize,
            @Query("timeType") String timeType,
            @Query("type") String type,
            @Query("userId") String userId);

    @GET("api/TaskActivity/GetTaskOpinionAndActivityByUserId")
    Call<ResponseBody> getReccentActivity(
            @Header("Authorization") String token,
            @Query("userId") String userId,
            @Query("count") String Count);

    /**
     * Unlike the others, type and departmentId are ints and morning is a Boolean, which Retrofit
     * sends as their text form; a null morning is left out of the query.
     */
    @GET("api/Event/GetEventAcceptedOfDepartment")
    Call<ResponseBody> getHomeSchedule(
            @Header("Authorization") String token,
            @Query("type") int type,
            @Query("userId") String userId,
            @Query("departmentId") int departmentId,
            @Query("morning") Boolean morning,
            @Query("date") String date);

}
