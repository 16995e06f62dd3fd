/*
 * Retrieves the assignees of one task by task id and builds TaskAssignee objects from the reply.
 * getTaskAssignee enqueues the request, and its callback sorts the JSON envelope into
 * TaskAssigneeListener calls, forwarding the whole body to onSuccess only for a clean success.
 * parseTaskAssignee reads that body's data array, one object per entry. The callback consults the
 * listener when the reply lands, so it must be in place before the request is made.
 */
package vn.bribevio.vOffice.nets.task;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.bribevio.vOffice.nets.BaseAPI;
import vn.bribevio.vOffice.nets.task.model.TaskAssignee;

public class RequestTaskAssigneeAPI {
    public static final String TAG = "RequestTaskAssigneeAPI";
    /**
     * The setter and the callback share this field. If it is replaced while a request is pending,
     * the newer listener gets that reply.
     */
    private TaskAssigneeListener taskAssigneeListener;

    public void setTaskAssigneeListener(TaskAssigneeListener taskAssigneeListener) {
        this.taskAssigneeListener = taskAssigneeListener;
    }

    public interface TaskAssigneeListener{
        void onSuccess(String data);
        void onBrokenRules(String data);
        void onMessageError(String data);
        void onFail();
    }

    public RequestTaskAssigneeAPI getTaskAssignee(String token, String taskId) {
        TaskAPI services = BaseAPI.getClient().create(TaskAPI.class);

        // The task id is passed straight to the service, with the token prefixed by "bearer ".
        Call<ResponseBody> call = services.getTaskAssignee("bearer "+token, taskId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // With no listener, a finished response is neither read nor reported.
                    if (taskAssigneeListener != null) {
                        if (response.code() == 200) {
                            String mes = response.body().string();
                            JSONObject obj = new JSONObject(mes);
                            // The three header fields must all be present; a missing one throws
                            // and onFail is called.
                            String isSuccess = obj.getString("isSuccess");
                            String brokenRules = obj.getString("brokenRules");
                            String message = obj.getString("message");

                            // isSuccess is compared as text, so a JSON boolean false matches
                            // "false", but any other value is handled as success.
                            if (isSuccess.equals("false")) {
                                taskAssigneeListener.onBrokenRules(brokenRules);
                                taskAssigneeListener.onMessageError(message);
                                taskAssigneeListener.onSuccess("");
                            } else {
                                // Example: brokenRules [] and message "" take this branch, which
                                // clears the rules and message channels and sends the body to
                                // onSuccess.
                                if (brokenRules.equals("[]") && (message.equals("null") || message.equals(""))) {
                                    taskAssigneeListener.onBrokenRules("");
                                    taskAssigneeListener.onMessageError("");
                                    taskAssigneeListener.onSuccess(mes);
                                } else {
                                    // From here the reply is treated as a success with notes. Each
                                    // part is forwarded, or "" when empty, and onSuccess gets ""
                                    // last.
                                    if (brokenRules.equals("[]")) {
                                        taskAssigneeListener.onBrokenRules("");
                                    } else {
                                        taskAssigneeListener.onBrokenRules(brokenRules);
                                    }
                                    if (message.equals("null") || message.equals("")) {
                                        taskAssigneeListener.onMessageError("");
                                    } else {
                                        taskAssigneeListener.onMessageError(message);
                                    }
                                    taskAssigneeListener.onSuccess("");
                                }
                            }
                        } else {
                            // For a non-200 status nothing is parsed and only the HTTP reason
                            // phrase is reported.
                            taskAssigneeListener.onSuccess("");
                            taskAssigneeListener.onBrokenRules("");
                            taskAssigneeListener.onMessageError(response.message());
                        }
                    }
                }
                catch (IOException e) {
                    // All three listener calls of a 200 reply come after the reads that can throw,
                    // so a failure here means onFail is the only report.
                    e.printStackTrace();
                    taskAssigneeListener.onFail();
                } catch (JSONException e) {
                    e.printStackTrace();
                    taskAssigneeListener.onFail();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The request did not complete with a response at all; only onFail is sent.
                Log.d(TAG, "Fail to load task assignee");
                t.printStackTrace();
                taskAssigneeListener.onFail();

            }
        });
        return this;
    }

    /**
     * Builds a list from the body passed to onSuccess. An empty data array gives an empty list,
     * and so does "" or other invalid JSON.
     */
    public ArrayList<TaskAssignee> parseTaskAssignee(String data) {
        ArrayList<TaskAssignee> lstTaskAssignee = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(data);
            JSONArray arr = obj.getJSONArray("data");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jsonObject = arr.getJSONObject(i);

                // Each of the thirteen fields is read with getString. It throws if the key is
                // absent and turns numbers, booleans and nulls into their text forms, so an order
                // of 2 becomes "2".
                String id = jsonObject.getString("id");
                String taskId = jsonObject.getString("taskId");
                String userId = jsonObject.getString("userId");
                String assignee = jsonObject.getString("assignee");
                String coprocessor = jsonObject.getString("coprocessor");
                String supervisor = jsonObject.getString("supervisor");
                String order = jsonObject.getString("order");
                String viewDetail = jsonObject.getString("viewDetail");
                String viewOn = jsonObject.getString("viewOn");
                String createdOn = jsonObject.getString("createdOn");
                String createdBy = jsonObject.getString("createdBy");
                String fullName = jsonObject.getString("fullName");
                String avatar = jsonObject.getString("avatar");

                TaskAssignee taskAssignee = new TaskAssignee(id, taskId, userId, assignee, coprocessor, supervisor, order, viewDetail, viewOn, createdOn, createdBy, fullName, avatar);
                lstTaskAssignee.add(taskAssignee);

            }
        } catch (JSONException e) {
            // The loop ends at the first bad entry, and entries already added are still returned.
            e.printStackTrace();
        }
        return lstTaskAssignee;
    }
}
