/*
 * Declares, as a Retrofit service interface, the task-related HTTP endpoints: task search,
 * department lookups, creating and updating tasks, opinions, activity entries, attachments,
 * assignees, statuses and task detail. Retrofit builds an implementation from it, as
 * RequestTaskTypeAPI does through BaseAPI.getClient().create, and resolves each relative path
 * against that client's base URL. Every method returns an unexecuted Call<ResponseBody>, so
 * nothing is sent until the caller enqueues or executes it, and the caller reads the raw body and
 * parses the JSON itself. All methods except the two multipart uploads take the full Authorization
 * header value from the caller.
 */
package vn.bribevio.vOffice.nets.task;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import vn.bribevio.vOffice.nets.task.model.TaskAssigneePost;
import vn.bribevio.vOffice.nets.task.model.TaskAssigneeUpdate;
import vn.bribevio.vOffice.nets.task.model.TaskAttachment;
import vn.bribevio.vOffice.nets.task.model.TaskPost;

public interface TaskAPI {

    /**
     * Every filter and paging value is passed as a string; Retrofit leaves a query parameter out
     * of the URL when its value is null, so passing null drops that filter.
     */
    @GET("api/Task/SearchMobile")
    Call<ResponseBody> getListTask(@Header("Authorization") String token,
                                   @Query("UserId") String userId,
                                   @Query("AssignToMe") String assignToMe,
                                   @Query("RelativeToMe") String relativeToMe,
                                   @Query("CoprocessorToMe") String coprocessorToMe,
                                   @Query("PageSize") String pageSize,
                                   @Query("PageNumber") String pageNumber,
                                   @Query("ListStatusId") String listStatusId
    );

    /**
     * Query names are sent exactly as written, capitalized here but lowercase in getTaskType.
     */
    @GET("api/Customer/GetByDepartment")
    Call<ResponseBody> getCustomer(@Header("Authorization") String token,
                                   @Query("DepartmentId") String departmentId,
                                   @Query("Keyword") String keyword);

    @GET("api/Project/GetByDepartment")
    Call<ResponseBody> getProject(@Header("Authorization") String token,
                                  @Query("DepartmentId") String departmentId,
                                  @Query("Keyword") String keyword);


    /**
     * A null keyword is left out of the query string, leaving only departmentId.
     */
    @GET("api/TaskType/GetByDepartment")
    Call<ResponseBody> getTaskType(@Header("Authorization") String token,
                                   @Query("departmentId") String departmentId,
                                   @Query("keyword") String keyword);

    @GET("api/Task/GetTaskCode")
    Call<ResponseBody> getTaskCode(@Header("Authorization") String token,
                                   @Query("DepartmentId") String departmentId);

    /**
     * The TaskPost object is turned into the request body by the converter configured on the
     * Retrofit client.
     */
    @POST("api/Task/AddSetOfTask")
    Call<ResponseBody> postAddSetOfTask(@Header("Authorization") String token,
                                        @Body TaskPost taskPost);

    /**
     * Each field is sent as a form-encoded pair, and Retrofit omits fields whose value is null.
     */
    @FormUrlEncoded
    @POST("api/TaskOpinion/Add")
    Call<ResponseBody> postComment(@Header("Authorization") String token,
                                   @Field("id") String id,
                                   @Field("content") String content,
                                   @Field("taskId") String taskId,
                                   @Field("parentId") String parentId,
                                   @Field("active") String active,
                                   @Field("deleted") String deleted,
                                   @Field("createdOn") String createdOn,
                                   @Field("createdBy") String createdBy,
                                   @Field("editedOn") String editedOn,
                                   @Field("editedBy") String editedBy);

    /**
     * Same form fields as postComment, sent with PUT to the update path.
     */
    @FormUrlEncoded
    @PUT("api/TaskOpinion/Update")
    Call<ResponseBody> putUpdateComment(@Header("Authorization") String token,
                                        @Field("id") String id,
                                        @Field("content") String content,
                                        @Field("taskId") String taskId,
                                        @Field("parentId") String parentId,
                                        @Field("active") String active,
                                        @Field("deleted") String deleted,
                                        @Field("createdOn") String createdOn,
                                        @Field("createdBy") String createdBy,
                                        @Field("editedOn") String editedOn,
                                        @Field("editedBy") String editedBy);

    /**
     * Identical to postComment in path, method and fields, so both produce the same request.
     */
    @FormUrlEncoded
    @POST("api/TaskOpinion/Add")
    Call<ResponseBody> postAddOpinion(@Header("Authorization") String token,
                                      @Field("id") String id,
                                      @Field("content") String content,
                                      @Field("taskId") String taskId,
                                      @Field("parentId") String parentId,
                                      @Field("active") String active,
                                      @Field("deleted") String deleted,
                                      @Field("createdOn") String createdOn,
                                      @Field("createdBy") String createdBy,
                                      @Field("editedOn") String editedOn,
                                      @Field("editedBy") String editedBy);

    /**
     * All fields are plain strings, so values such as createdOn must already be formatted by the
     * caller.
     */
    @FormUrlEncoded
    @POST("api/TaskActivity/Add")
    Call<ResponseBody> postAddActivity(@Header("Authorization") String token,
                                       @Field("id") String id,
                                       @Field("recordId") String recordId,
                                       @Field("action") String action,
                                       @Field("type") String type,
                                       @Field("display") String display,
                                       @Field("flowDescription") String flowDescription,
                                       @Field("description") String description,
                                       @Field("taskField") String taskField,
                                       @Field("oldValue") String oldValue,
                                       @Field("newValue") String newValue,
                                       @Field("createdOn") String createdOn,
                                       @Field("createdBy") String createdBy,
                                       @Field("editedOn") String editedOn,
                                       @Field("editedBy") String editedBy);

    /**
     * The whole list goes as one body, so a single call adds every attachment in it.
     */
    @POST("api/TaskAttachment/AddListAttachment")
    Call<ResponseBody> postAddListAttachment(@Header("Authorization") String token,
                                             @Body ArrayList<TaskAttachment> taskAttachments
    );

    /**
     * Each MultipartBody.Part in the list is added as it is, so each must carry its own form-data
     * name and file body; the description part is sent under the name description.
     */
    @Multipart
    @POST("api/FileUpload/PostAsyncTaskAttachment")
    Call<ResponseBody> postAssyncTaskAttachment(@Part("description") RequestBody description,
                                                @Part ArrayList<MultipartBody.Part> files
    );

    /**
     * Takes one part rather than a list, so each call uploads one file.
     */
    @Multipart
    @POST("api/FileUpload/PostAsyncTaskOpinionAttachment")
    Call<ResponseBody> postAssyncTaskOpinionAttachment(@Part("description") RequestBody description,
                                                       @Part MultipartBody.Part files
    );

    /**
     * This lookup and the two below it send the task id as a lowercase taskId query parameter.
     */
    @GET("api/TaskAssignee/GetByTask")
    Call<ResponseBody> getTaskAssignee(@Header("Authorization") String token,
                                       @Query("taskId") String taskId);

    @GET("api/TaskDocuments/GetByTask")
    Call<ResponseBody> getTaskDocument(@Header("Authorization") String token,
                                       @Query("taskId") String taskId);

    @GET("api/TaskAssignee/GetTaskAssigneeViewDetail")
    Call<ResponseBody> getTaskAssigneeViewDetail(@Header("Authorization") String token,
                                                 @Query("taskId") String taskId);

    /**
     * A PUT with only query parameters, for which Retrofit sends an empty request body.
     */
    @PUT("api/TaskAssignee/ViewTaskDetail")
    Call<ResponseBody> putViewTaskDetail(@Header("Authorization") String token,
                                         @Query("userId") String userId,
                                         @Query("taskId") String taskId);

    /**
     * The id replaces {Id} in the path and is URL-encoded by Retrofit, so reserved characters in
     * it do not split the path.
     */
    @GET("api/TaskOpinion/GetTaskOpinionByOpinionId/{Id}")
    Call<ResponseBody> getCommentById(@Header("Authorization") String token,
                                      @Path("Id") String id);

    /**
     * Opinions and activities for a task come back in one response, selected by the task id in the
     * path.
     */
    @GET("api/TaskActivity/GetTaskOpinionAndActivityByTaskId/{taskId}")
    Call<ResponseBody> getTaskComments(@Header("Authorization") String token,
                                       @Path("taskId") String taskId);

    /**
     * Unlike the GetByTask lookups above, this one is filtered by type and recordId instead of
     * taskId.
     */
    @GET("api/TaskAttachment/GetByTask")
    Call<ResponseBody> getTaskAttachment(@Header("Authorization") String token,
                                         @Query("type") String type,
                                         @Query("recordId") String recordId);

    /**
     * Every TaskAssigneePost in the list is sent in one PUT body.
     */
    @PUT("api/TaskAssignee/AddMoreTaskAssignee")
    Call<ResponseBody> putAddMoreTaskAssignee(@Header("Authorization") String token,
                                          @Body ArrayList<TaskAssigneePost> taskAssigneePost);

    @PUT("api/TaskAssignee/UpdateTaskAssigneeAssignee")
    Call<ResponseBody> putTaskAssigneeUpdate(@Header("Authorization") String token,
                                             @Body TaskAssigneeUpdate taskAssigneeUpdate);

    /**
     * The form fields are all Strings matched by position, so swapping two arguments still
     * compiles and sends the wrong values; null fields are left out of the form.
     */
    @FormUrlEncoded
    @PUT("api/Task/Update")
    Call<ResponseBody> putUpdateTask(@Header("Authorization") String token,
                                     @Field("id") String id,
                                     @Field("code") String code,
                                     @Field("title") String title,
                                     @Field("description") String description,
                                     @Field("departmentId") String departmentId,
                                     @Field("projectId") String projectId,
                                     @Field("taskTypeId") String taskTypeId,
                                     @Field("statusId") String statusId,
                                     @Field("order") String order,
                                     @Field("priority") String priority,
                                     @Field("dueDate") String dueDate,
                                     @Field("startDate") String startDate,
                                     @Field("estimated") String estimated,
                                     @Field("timeSpent") String timeSpent,
                                     @Field("endDate") String endDate,
                                     @Field("expcDate") String expcDate,
                                     @Field("customerId") String customerId,
                                     @Field("contactInformation") String contactInformation,
                                     @Field("rating") String rating,
                                     @Field("result") String result,
                                     @Field("assign") String assign,
                                     @Field("active") String active,
                                     @Field("deleted") String deleted,
                                     @Field("createdOn") String createdOn,
                                     @Field("createdBy") String createdBy,
                                     @Field("editedOn") String editedOn,
                                     @Field("editedBy") String editedBy
    );

    /**
     * Needs no parameters besides the Authorization header.
     */
    @GET("api/Status/GetAll")
    Call<ResponseBody> getStatus(@Header("Authorization") String token);

    /**
     * The task id fills {taskId} in the path rather than a query parameter.
     */
    @GET("api/Task/GetTaskDeTail/{taskId}")
    Call<ResponseBody> getTaskDetail(@Header("Authorization") String token,
                                     @Path("taskId") String taskId);
}
