/*
 * Fetches one task's full details asynchronously, reports the result through a TaskDetailListener,
 * and parses the delivered JSON into a TaskDetail. getTaskDetail queues the request and returns
 * immediately, and the listener is read only when the reply arrives. Each listener call here,
 * onFail included, is skipped when no listener is set. A clean reply puts the whole body into
 * onSuccess, which is the input parseTaskDetail expects.
 */
package vn.bribevio.vOffice.nets.task;

import android.util.Log;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import vn.bribevio.vOffice.nets.BaseAPI;
import vn.bribevio.vOffice.nets.task.model.TaskDetail;

public class RequestTaskDetailAPI {

    /**
     * Read at reply time, so a listener set after getTaskDetail but before the response still
     * receives it.
     */
    private TaskDetailListener taskDetailListener;
    public static final String TAG = "RequestTaskDetailAPI";

    public RequestTaskDetailAPI(){}

    public void setTaskDetailListener(TaskDetailListener listener){
        this.taskDetailListener = listener;
    }

    /**
     * Builds the TaskAPI proxy on the shared Retrofit client, sends "bearer " plus the token with
     * the task id, and queues the call so nothing blocks; returns this for chaining.
     */
    public RequestTaskDetailAPI getTaskDetail(String token, final String taskId){
        Retrofit retrofit = BaseAPI.getClient();
        TaskAPI taskAPI = retrofit.create(TaskAPI.class);
        Call<ResponseBody> call = taskAPI.getTaskDetail("bearer "+token, taskId);
        call.enqueue(new Callback<ResponseBody>() {
            // On a 200 reply getString renders isSuccess, brokenRules and message as text, so a
            // JSON false, empty array and null become "false", "[]" and "null"; a missing key
            // raises JSONException and leads to onFail.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try{
                    if(taskDetailListener != null){
                        if(response.code() == 200){
                            String jsonData = response.body().string();
                            JSONObject jsonObject = new JSONObject(jsonData);
                            String isSuccess = jsonObject.getString("isSuccess");
                            String brokenRules = jsonObject.getString("brokenRules");
                            String message = jsonObject.getString("message");

                            // Each branch calls onBrokenRules, onMessageError and onSuccess once,
                            // in that order, and only the clean branch passes the body; e.g.
                            // isSuccess true, brokenRules [] and message "" delivers the full
                            // JSON.
                            if(isSuccess.equals("false")){
                                taskDetailListener.onBrokenRules(brokenRules);
                                taskDetailListener.onMessageError(message);
                                taskDetailListener.onSuccess("");
                            }else if(brokenRules.equals("[]")
                                    && (message.equals("null")
                                    || message.equals(""))){
                                taskDetailListener.onBrokenRules("");
                                taskDetailListener.onMessageError("");
                                taskDetailListener.onSuccess(jsonData);
                            }else{
                                // Placeholder texts are normalised here: "[]" and "null" or ""
                                // become empty strings, so a listener sees only real rules and
                                // messages.
                                if(brokenRules.equals("[]")){
                                    taskDetailListener.onBrokenRules("");
                                }else{
                                    taskDetailListener.onBrokenRules(brokenRules);
                                }

                                if(message.equals("null")
                                        || message.equals("")){
                                    taskDetailListener.onMessageError("");
                                }else{
                                    taskDetailListener.onMessageError(message);
                                }
                                taskDetailListener.onSuccess("");
                            }
                        }else{
                            // For a non-200 status the call order matches the branches above, with
                            // the HTTP reason phrase as the message and no body read.
                            taskDetailListener.onBrokenRules("");
                            taskDetailListener.onMessageError(response.message());
                            taskDetailListener.onSuccess("");
                        }
                    }
                }catch (IOException io){
                    io.printStackTrace();
                    if(taskDetailListener != null){
                        taskDetailListener.onFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(taskDetailListener != null){
                        taskDetailListener.onFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "Fail to load task detail");
                t.printStackTrace();
                // Called only when a listener is set, as in onResponse.
                if(taskDetailListener != null){
                    taskDetailListener.onFail();
                }
            }
        });

        return this;
    }

    /**
     * The "value" field is fetched with getString and parsed again, which accepts it either as a
     * nested object or as a string holding JSON. All 34 keys must be present; if any is missing
     * the method returns null, so callers must check the result.
     */
    public TaskDetail parseTaskDetail(String jsonData){
        TaskDetail taskDetail;
        try{
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONObject dataValue = new JSONObject(jsonObject.getString("value"));
            String id = dataValue.getString("id");
            String code = dataValue.getString("code");
            String title = dataValue.getString("title");
            String description = dataValue.getString("description");
            String departmentId = dataValue.getString("departmentId");
            String projectId = dataValue.getString("projectId");
            String taskTypeId = dataValue.getString("taskTypeId");
            String statusId = dataValue.getString("statusId");
            String order = dataValue.getString("order");
            String priority = dataValue.getString("priority");
            // Dates and numbers stay as the server's text, and a JSON null field becomes the text
            // "null" rather than failing.
            String dueDate = dataValue.getString("dueDate");
            String startDate = dataValue.getString("startDate");
            String estimated = dataValue.getString("estimated");
            String timeSpent = dataValue.getString("timeSpent");
            String endDate = dataValue.getString("endDate");
            String expcDate = dataValue.getString("expcDate");
            String customerId = dataValue.getString("customerId");
            String contactInformation = dataValue.getString("contactInformation");
            String rating = dataValue.getString("rating");
            String result = dataValue.getString("result");
            String assign = dataValue.getString("assign");
            String active = dataValue.getString("active");
            String deleted = dataValue.getString("deleted");
            String createdOn = dataValue.getString("createdOn");
            String createdBy = dataValue.getString("createdBy");
            String editedOn = dataValue.getString("editedOn");
            String editedBy = dataValue.getString("editedBy");
            String fullName = dataValue.getString("fullName");
            String customerName = dataValue.getString("customerName");
            String taskTypeTitle = dataValue.getString("taskTypeTitle");
            String projectTitle = dataValue.getString("projectTitle");
            String statusTitle = dataValue.getString("statusTitle");

            String userName = dataValue.getString("userName");
            String statusCode = dataValue.getString("statusCode");

            taskDetail = new TaskDetail(id, code, title, description, departmentId, projectId,
                    taskTypeId, statusId, order, priority, dueDate, startDate, estimated, timeSpent,
                    endDate, expcDate, customerId, contactInformation, rating, result, assign, active,
                    deleted, createdOn, createdBy, editedOn, editedBy, fullName, customerName,
                    taskTypeTitle, projectTitle, statusTitle, userName, statusCode);

        }catch (JSONException e){
            e.printStackTrace();
            taskDetail = null;
        }
        return taskDetail;
    }

    /**
     * onFail replaces the other three callbacks when the request fails or the body cannot be read
     * or parsed.
     */
    public interface TaskDetailListener{
        void onSuccess(String jsonData);
        void onBrokenRules(String brokenRules);
        void onMessageError(String message);
        void onFail();
    }
}
