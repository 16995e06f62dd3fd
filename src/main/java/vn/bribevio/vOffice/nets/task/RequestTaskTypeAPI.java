/*
 * Requests a department's task types from the server in the background, sorts the JSON reply into
 * broken rules, an error message and a success payload, and hands each to a listener. The
 * callbacks read the listener field only when the reply arrives, so it must be set by then or the
 * result is dropped. On a clean reply the raw body goes to onSuccess, and parseTaskType turns the
 * data array of such a body into TaskType objects.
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
import vn.bribevio.vOffice.nets.task.model.TaskType;

public class RequestTaskTypeAPI {

    public static final String TAG = "RequestTaskTypeAPI";
    /**
     * Read inside the callbacks at reply time, not when the call is queued; when null, responses
     * and failures are ignored.
     */
    private TaskTypeListener taskTypeListener;

    /**
     * Returns this so a listener can be attached right after the call is queued, since the field
     * is looked up only when the reply comes back.
     */
    public RequestTaskTypeAPI getTaskType(String token, String departmentId, String keyword) {
        TaskAPI taskAPI = BaseAPI.getClient().create(TaskAPI.class);

        // The header value is the token after a lowercase "bearer " prefix, so the caller passes
        // the bare token.
        Call<ResponseBody> task = taskAPI.getTaskType("bearer " + token, departmentId, keyword);
        Log.d(TAG, departmentId);
        Log.d(TAG, "" + keyword);
        task.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (taskTypeListener != null) {
                        // Only exactly 200 is parsed; any other status, including other 2xx codes,
                        // takes the branch below.
                        if (response.code() == 200) {
                            // The body can be read only once; an I/O error here goes to the
                            // IOException handler and becomes onFail.
                            String string = response.body().string();
                            JSONObject jsonObject = new JSONObject(string);
                            // Every 200 response must carry isSuccess, brokenRules and message
                            // keys; if one is missing a JSONException is thrown and the listener
                            // is notified through onFail.
                            String isSuccess = jsonObject.getString("isSuccess");
                            String brokenRule = jsonObject.getString("brokenRules");
                            String message = jsonObject.getString("message");
                            // getString turns a JSON boolean into text, so false compares as
                            // "false"; on this path the listener still gets onSuccess with an
                            // empty string, after the rule and message callbacks.
                            if (isSuccess.equals("false")) {
                                taskTypeListener.onBrokenRules(brokenRule);
                                taskTypeListener.onMessageError(message);
                                taskTypeListener.onSuccess("");
                            } else {
                                // Only a response without broken rules and without a message counts as success
                                if (!brokenRule.equals("[]") || (!message.equals("null") && !message.equals(""))) {
                                    if (brokenRule.equals("[]")) {
                                        taskTypeListener.onBrokenRules("");
                                    } else {
                                        taskTypeListener.onBrokenRules(brokenRule);
                                    }
                                    if (message.equals("null") || message.equals("")) {
                                        taskTypeListener.onMessageError("");
                                    } else {
                                        taskTypeListener.onMessageError(message);
                                    }
                                    taskTypeListener.onSuccess("");
                                } else {
                                    taskTypeListener.onBrokenRules("");
                                    taskTypeListener.onMessageError("");
                                    // The whole raw body, not just its data array, is passed on.
                                    taskTypeListener.onSuccess(string);
                                }
                            }
                        } else if (response.code() != 200) {
                            // For a non-200 status the order is onSuccess first, then cleared
                            // rules, then the HTTP reason phrase as the error message.
                            taskTypeListener.onSuccess("");
                            taskTypeListener.onBrokenRules("");
                            taskTypeListener.onMessageError(response.message());
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (taskTypeListener != null) {
                        taskTypeListener.onFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (taskTypeListener != null) {
                        taskTypeListener.onFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "Fail to load task type");
                t.printStackTrace();
                if (taskTypeListener != null) {
                    taskTypeListener.onFail();
                }
            }
        });
        return this;
    }

    /**
     * Keeps whatever entries were built before a parse error: if data holds three entries and the
     * second lacks title, the list holds one TaskType; malformed json or a missing data key gives
     * an empty list, never null.
     */
    public ArrayList<TaskType> parseTaskType(String json) {
        ArrayList<TaskType> taskTypes = new ArrayList<>();
        try {
            JSONObject reader = new JSONObject(json);
            JSONArray listData = reader.getJSONArray("data");
            for (int i = 0; i < listData.length(); i++) {
                // Every field is read with getString, so numbers, booleans and JSON null arrive as
                // text, and a missing key ends the loop.
                JSONObject dataObj = listData.getJSONObject(i);
                String id = dataObj.getString("id");
                String code = dataObj.getString("code");
                String title = dataObj.getString("title");
                String departmentId = dataObj.getString("departmentId");
                String active = dataObj.getString("active");
                String deleted = dataObj.getString("deleted");
                String createdOn = dataObj.getString("createdOn");
                String createdBy = dataObj.getString("createdBy");
                String editedOn = dataObj.getString("editedOn");
                String editedBy = dataObj.getString("editedBy");

                TaskType taskType = new TaskType(id, code, title, departmentId, active, deleted, createdOn, createdBy, editedOn, editedBy);
                taskTypes.add(taskType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return taskTypes;
    }

    public void setTaskTypeListener(TaskTypeListener taskTypeListener) {
        this.taskTypeListener = taskTypeListener;
    }

    /**
     * For each handled HTTP reply onSuccess, onMessageError and onBrokenRules are all called once,
     * with empty strings for parts that do not apply; onFail is called on its own.
     */
    public interface TaskTypeListener {

        void onSuccess(String taskType);

        void onFail();

        void onMessageError(String string);

        void onBrokenRules(String string);

    }
}
