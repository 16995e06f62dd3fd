/*
 * Declares, as a Retrofit interface, the server endpoints for staff lookup, received and delivered
 * documents, document history, forwarding, permission checks and task creation. Retrofit builds
 * the implementation. The request classes, such as RequestAddTaskAPI, call a method, enqueue the
 * returned Call and parse the raw ResponseBody themselves with org.json. Every method takes the
 * Authorization header value as its first parameter and sends it exactly as given.
 */
package vn.bribevio.vOffice.nets.document;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import vn.bribevio.vOffice.nets.document.modle.AddTask;
import vn.bribevio.vOffice.nets.document.modle.Forward;
import vn.bribevio.vOffice.nets.document.modle.HistoryDocument;
import vn.bribevio.vOffice.nets.document.modle.ListTaskAssinee;
import vn.bribevio.vOffice.nets.document.modle.TaskActivity;
import vn.bribevio.vOffice.nets.document.modle.TaskDocument;

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL of whatever instance
 * creates this interface.
 */
public interface DocumentAPI {

    @GET("api/Staff/GetByDepartment")
    Call<ResponseBody> getByDepartment(@Header("Authorization") String header,

                                       @Query("departmentId") String departmentId);

    /**
     * Every parameter is a String. Retrofit leaves out any query parameter whose value is null, so
     * callers can pass null for filters they do not use.
     */
    @GET("api/DocumentReceived/Search")
    Call<ResponseBody> getDocument(@Header("Authorization") String header,

                                   @Query("Type") String type,
                                   @Query("StartDate") String startDate,
                                   @Query("EndDate") String endDate,
                                   @Query("UserId") String userId,
                                   @Query("ListSubDepartmentId") String listSubDepartmentId,
                                   @Query("DepartmentId") String departmentId,
                                   @Query("PageSize") String pageSize,
                                   @Query("PageNumber") String pageNumber,
                                   @Query("Keyword") String keyword);

    /**
     * The id is URL-encoded into the path segment. A null id makes Retrofit throw
     * IllegalArgumentException when the request is built, so nothing is sent.
     */
    @GET("api/DocumentDelivered/Get/{path}")
    Call<ResponseBody> getDocumentDelivered(@Header("Authorization") String header,

                                            @Path("path") String id);

    /**
     * The Java parameter named date is sent under the StartDate query key; the annotation, not the
     * parameter name or its position, decides the key.
     */
    @GET("api/DocumentReceived/SearchListDocument")
    Call<ResponseBody> getSearchListDocument(@Header("Authorization") String header,

                                             @Query("UserId") String userId,
                                             @Query("DepartmentId") String departmentId,
                                             @Query("EndDate") String endDate,
                                             @Query("Keyword") String keyword,
                                             @Query("StartDate") String date);

    @GET("api/DocumentReceived/Get/{path}")
    Call<ResponseBody> getDocumentReceived(@Header("Authorization") String header,

                                           @Path("path") String id);

    @GET("api/DocumentReceived/GetDocumentDetail/{path}")
    Call<ResponseBody> getDocumentDetail(@Header("Authorization") String header,

                                         @Path("path") String id,
                                         @Query("type") String type);

    /**
     * getHistoryDocument and getPersonWatch send the same GET to the same path with the same query
     * keys; only the Java method name differs.
     */
    @GET("api/DocumentHistory/GetHistoryDocument")
    Call<ResponseBody> getHistoryDocument(@Header("Authorization") String header,

                                          @Query("documentId") String documentId,
                                          @Query("receivedDocument") String type);

    @GET("api/DocumentHistory/GetHistoryDocument")
    Call<ResponseBody> getPersonWatch(@Header("Authorization") String header,

                                      @Query("documentId") String documentId,
                                      @Query("receivedDocument") String type);

    @GET("api/DocumentFieldDepartment/GetDocFieldDeaprtmentByDocIdAndReceivedDoc")
    Call<ResponseBody> getDocumentField(@Header("Authorization") String header,

                                        @Query("documentId") String documentId,
                                        @Query("receivedDocument") String type);

    /**
     * A PUT whose body is the whole list, serialized by the converter registered on the Retrofit
     * instance.
     */
    @PUT("api/DocumentReceived/ForwardDocument")
    Call<ResponseBody> postForward(@Header("Authorization") String header,
                                   @Body List<Forward> forwards);

    /**
     * roleName is a free-form string here; RequestCheckPermisstionAPI passes a fixed role through
     * it.
     */
    @GET("api/AspNetRole/CheckPermission")
    Call<ResponseBody> checkPermission(@Header("Authorization") String header,

                                       @Query("userId") String userId,
                                       @Query("roleName") String roleName);

    @POST("api/DocumentHistory/Add")
    Call<ResponseBody> postHistoryDocument(@Header("Authorization") String header, @Body HistoryDocument historyDocument);

    @POST("api/TaskDocuments/Add")
    Call<ResponseBody> postTaskDocuments(@Header("Authorization") String header,
                                         @Body TaskDocument taskDocument);

    @POST("api/TaskActivity/Add")
    Call<ResponseBody> postTaskActivity(@Header("Authorization") String header,
                                        @Body TaskActivity taskActivity);

    /**
     * The method name differs from the path: it posts an AddTask body to api/Task/Add.
     */
    @POST("api/Task/Add")
    Call<ResponseBody> postEventSchedule(@Header("Authorization") String header,
                                         @Body AddTask addTask);

    @POST("api/TaskAssignee/Add")
    Call<ResponseBody> postlistTaskAssinee(@Header("Authorization") String header,
                                           @Body List<ListTaskAssinee> listTaskAssinee);

}
