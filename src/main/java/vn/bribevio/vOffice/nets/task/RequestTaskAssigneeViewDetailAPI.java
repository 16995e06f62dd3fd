/*
 * Fetches, for one task id, a list of assignee records, including their viewDetail and viewOn
 * fields, and turns the reply into TaskAssigneeViewDetail objects. getTaskAssigneeViewDetail
 * queues the request. Its callback checks the JSON envelope and reports broken rules, message and,
 * for a clean success, the full body to the listener set through
 * setTaskAssigneeViewDetailListener. paserTaskAssigneeViewDetail then maps that body's data array
 * to objects. Because the callback reads the listener field only when the reply arrives, set it
 * first.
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
import vn.bribevio.vOffice.nets.task.model.TaskAssigneeViewDetail;

public class RequestTaskAssigneeViewDetailAPI {
    public static final String TAG = "RequestTaskAssigneeViewDetailAPI";
    /**
     * Set through the setter and read only inside the callback.
     */
    private TaskAssigneeViewDetailListener taskAssigneeViewDetailListener;

    public void setTaskAssigneeViewDetailListener(TaskAssigneeViewDetailListener taskAssigneeViewDetailListener) {
        this.taskAssigneeViewDetailListener = taskAssigneeViewDetailListener;
    }

    /**
     * For each answered request the three data methods fire in one burst. onSuccess carries the
     * raw body only when isSuccess is not "false", brokenRules is "[]" and message is "null" or
     * empty.
     */
    public interface TaskAssigneeViewDetailListener{
        void onSuccess(String data);
        void onBrokenRules(String data);
        void onMessageError(String data);
        void onFail();
    }

    public RequestTaskAssigneeViewDetailAPI getTaskAssigneeViewDetail(String token, String taskId) {
        TaskAPI services = BaseAPI.getClient().create(TaskAPI.class);

        // Token and task id are forwarded unchanged, apart from the "bearer " prefix on the token.
        Call<ResponseBody> call = services.getTaskAssigneeViewDetail("bearer "+token, taskId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (taskAssigneeViewDetailListener != null) {
                        if (response.code() == 200) {
                            String mes = response.body().string();
                            JSONObject obj = new JSONObject(mes);
                            // Each of these three keys must be present, or a JSONException sends
                            // the flow to onFail. The values come back as text, with a JSON null
                            // as "null".
                            String isSuccess = obj.getString("isSuccess");
                            String brokenRules = obj.getString("brokenRules");
                            String message = obj.getString("message");

                            // This is a failure reported by the service. Broken rules and message
                            // are forwarded raw, so an empty array or a null arrives as "[]" or
                            // "null" here, not as "".
                            if (isSuccess.equals("false")) {
                                taskAssigneeViewDetailListener.onBrokenRules(brokenRules);
                                taskAssigneeViewDetailListener.onMessageError(message);
                                taskAssigneeViewDetailListener.onSuccess("");
                            } else {
                                // With isSuccess true, an empty rules array and a null message,
                                // the body is the only non-empty value delivered.
                                if (brokenRules.equals("[]") && (message.equals("null") || message.equals(""))) {
                                    taskAssigneeViewDetailListener.onBrokenRules("");
                                    taskAssigneeViewDetailListener.onMessageError("");
                                    taskAssigneeViewDetailListener.onSuccess(mes);
                                } else {
                                    // Partial success: the two channels are normalised separately,
                                    // and the body is withheld.
                                    if (brokenRules.equals("[]")) {
                                        taskAssigneeViewDetailListener.onBrokenRules("");
                                    } else {
                                        taskAssigneeViewDetailListener.onBrokenRules(brokenRules);
                                    }
                                    if (message.equals("null") || message.equals("")) {
                                        taskAssigneeViewDetailListener.onMessageError("");
                                    } else {
                                        taskAssigneeViewDetailListener.onMessageError(message);
                                    }
                                    taskAssigneeViewDetailListener.onSuccess("");
                                }
                            }
                        } else {
                            // onSuccess is called first in this branch, so a listener reacting to
                            // onSuccess("") sees it before the error message.
                            taskAssigneeViewDetailListener.onSuccess("");
                            taskAssigneeViewDetailListener.onBrokenRules("");
                            taskAssigneeViewDetailListener.onMessageError(response.message());
                        }
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                    // onFail is skipped when no listener is set.
                    if (taskAssigneeViewDetailListener != null) {
                        taskAssigneeViewDetailListener.onFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (taskAssigneeViewDetailListener != null) {
                        taskAssigneeViewDetailListener.onFail();
                    }
                }
            }

            // Called when no HTTP response was obtained; a debug line is logged before onFail.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Log.d(TAG, "Fail to load task assignee view detail");
                taskAssigneeViewDetailListener.onFail();
            }
        });
        // Returns this for chaining; no result is available yet.
        return this;
    }


    /**
     * Parses the body delivered to onSuccess into a list. Invalid JSON or a missing data array
     * yields an empty list.
     */
    public ArrayList<TaskAssigneeViewDetail> paserTaskAssigneeViewDetail (String data){
        ArrayList<TaskAssigneeViewDetail> lstTaskAssigneeViewDetail = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(data);
            JSONArray arr = obj.getJSONArray("data");
            if (arr.length() > 0){
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject jsonObject = arr.getJSONObject(i);
                    // All thirteen fields are mandatory. If the second entry lacks avatar, parsing
                    // stops there and the list holds only the first.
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

                    TaskAssigneeViewDetail taskAssigneeViewDetail = new TaskAssigneeViewDetail(id, taskId, userId, assignee, coprocessor, supervisor, order,
                            viewDetail, viewOn, createdOn, createdBy, fullName, avatar);
                    lstTaskAssigneeViewDetail.add(taskAssigneeViewDetail);
                }
            }
        }catch (JSONException e) {
                e.printStackTrace();
        }
        return lstTaskAssigneeViewDetail;
    }
}
