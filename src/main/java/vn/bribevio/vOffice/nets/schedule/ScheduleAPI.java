package vn.bribevio.vOffice.nets.schedule;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import vn.bribevio.vOffice.nets.schedule.model.Task;
import vn.bribevio.vOffice.nets.schedule.model.UpdateStaff;

/**
 * Every call takes the token as the Authorization header value exactly as given; no prefix is
 * added here. All calls return the raw ResponseBody, and callers parse the JSON themselves.
 */
public interface ScheduleAPI {
    /**
     * Api lấy lịch công tác của đơn vị
     */
    @GET("api/Event/GetDeparmentEventOfWeek")
    Call<ResponseBody> getSchedule(@Header("Authorization") String token,
                                   @Query("departmentId") String id,
                                   @Query("date") String date);

    /**
     * Api lấy lịch công tác lãnh đạo tổng hợp
     */
    @GET("api/Event/GetMultiDeparmentEventOfWeek")
    Call<ResponseBody> getScheduleSynthetic(@Header("Authorization") String token,
                                            @Query("listDepartmentId") String id,
                                            @Query("date") String date);

    /**
     * Api lấy danh sách các đơn vị
     */
    @GET("api/Department/Search")
    Call<ResponseBody> getDepartment(@Header("Authorization") String token,
                                     @Query("Keyword") String Keyword,
                                     @Query("ParentId") String ParentId,
                                     @Query("Active") String Active);

    /**
     * Api lấy danh sách lãnh đạo của Đơn vị
     */
    @GET("api/Staff/GetSeniorLeaderStaff")
    Call<ResponseBody> getSeniorLeaderStaff(@Header("Authorization") String token,
                                            @Query("deparmentId") String deparmentId);


    /**
     * Api lấy danh sách lịch công tác của lãnh đạo đơn vị
     */
    @GET("api/Event/GetDeparmentLeaderEventOfWeek")
    Call<ResponseBody> getDeparmentLeaderEventOfWeek(@Header("Authorization") String token,
                                                     @Query("departmentId") String id, @Query("date") String date);


    /**
     * Api lấy danh sách phòng họp
     */
    @GET("api/MeetingRoom/GetAll")
    Call<ResponseBody> getMeetingRoom(@Header("Authorization") String token);

    /**
     * Api cập nhật lịch chung của lãnh đạo
     */
    @PUT("api/Staff/UpdateStaffGeneralCalendar")
    Call<ResponseBody> updateStaffGeneralCalendar(@Header("Authorization") String token,
                                                  @Body UpdateStaff updateStaff);

    /**
     * Api lấy lịch chung của lãnh đạo
     */
    @GET("api/Staff/GetStaffGeneralCalendar")
    Call<ResponseBody> getStaffGeneralCalendar(@Header("Authorization") String token,
                                               @Query("userid") String id);

    /**
     * Api thêm lịch công tác
     */
    @POST("api/Event/AddComplexEvent")
    Call<ResponseBody> postEventSchedule(@Header("Authorization") String token,
                                         @Body Task request);
}
