/*
 * Fetches a task's code from the server asynchronously and reports the outcome through a
 * TaskCodeListener, then lets the caller turn the raw JSON into a TaskCode. Set the listener with
 * setTaskCodeListener before the reply arrives, because the callback reads the field only when the
 * response comes in; getTaskCode returns at once after queuing the call. Only a clean reply puts
 * the whole body into onSuccess, and that string is what parseTaskCode expects.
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
import vn.bribevio.vOffice.nets.task.model.TaskCode;

public class RequestTaskCodeAPI {

    /**
     * Read inside the callback at reply time, so a listener set or cleared after getTaskCode but
     * before the response decides who is notified.
     */
    private TaskCodeListener taskCodeListener;
    public static final String TAG = "RequestTaskCodeAPI";

    public RequestTaskCodeAPI(){

    }

    public void setTaskCodeListener(TaskCodeListener listener){
        this.taskCodeListener = listener;
    }

    /**
     * Builds a TaskAPI proxy on the shared Retrofit client, sends the token with a "bearer "
     * prefix along with the task id, and queues the call; returns this so a caller can chain
     * without waiting.
     */
    public RequestTaskCodeAPI getTaskCode(String token, final String taskId){
        Retrofit retrofit = BaseAPI.getClient();
        TaskAPI taskAPI = retrofit.create(TaskAPI.class);
        Call<ResponseBody> call = taskAPI.getTaskCode("bearer " + token, taskId);
        call.enqueue(new Callback<ResponseBody>() {
            // On HTTP 200, getString renders a JSON false, an empty array and a JSON null as
            // "false", "[]" and "null", and the branches below compare against those texts; a
            // missing key throws JSONException and ends in onFail.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if(taskCodeListener != null){
                        if(response.code() == 200){
                            String jsonData = response.body().string();
                            JSONObject jsonObject = new JSONObject(jsonData);
                            String isSuccess = jsonObject.getString("isSuccess");
                            String brokenRules = jsonObject.getString("brokenRules");
                            String message = jsonObject.getString("message");

                            // Every branch calls onBrokenRules, onMessageError and onSuccess once
                            // each, and only the clean branch passes data; e.g. isSuccess true,
                            // brokenRules [] and message null delivers the full body, while
                            // isSuccess false forwards the raw "[]" and "null" texts unchanged.
                            if(isSuccess.equals("false")){
                                taskCodeListener.onBrokenRules(brokenRules);
                                taskCodeListener.onMessageError(message);
                                taskCodeListener.onSuccess("");
                            }else if(brokenRules.equals("[]")
                                    && (message.equals("null")
                                    || message.equals(""))){
                                taskCodeListener.onBrokenRules("");
                                taskCodeListener.onMessageError("");
                                taskCodeListener.onSuccess(jsonData);
                            }else{
                                // Reached when isSuccess is not "false" but rules or a message are
                                // present; placeholder texts are cleared to empty strings and
                                // onSuccess carries no body.
                                if(brokenRules.equals("[]")){
                                    taskCodeListener.onBrokenRules("");
                                }else{
                                    taskCodeListener.onBrokenRules(brokenRules);
                                }

                                if(message.equals("null")
                                        || message.equals("")){
                                    taskCodeListener.onMessageError("");
                                }else{
                                    taskCodeListener.onMessageError(message);
                                }
                                taskCodeListener.onSuccess("");
                            }
                        }else{
                            // Any status other than 200 skips the body and reports the HTTP reason
                            // phrase as the message, with onSuccess called first here.
                            taskCodeListener.onSuccess("");
                            taskCodeListener.onBrokenRules("");
                            taskCodeListener.onMessageError(response.message());
                        }
                    }
                }catch (IOException io){
                    io.printStackTrace();
                    taskCodeListener.onFail();
                } catch (JSONException e) {
                    e.printStackTrace();
                    taskCodeListener.onFail();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "Fail to load task code");
                t.printStackTrace();
                taskCodeListener.onFail();
            }
        });

        return this;
    }

    /**
     * Returns null when any of the six top-level keys is missing, so callers must check the
     * result; "value" is kept as the server's text.
     */
    public TaskCode parseTaskCode(String jsonData){
        TaskCode taskCode;
        try{
            JSONObject jsonObject = new JSONObject(jsonData);
            String value = jsonObject.getString("value");
            String showNotification = jsonObject.getString("showNotification");
            String isSuccess = jsonObject.getString("isSuccess");
            String message = jsonObject.getString("message");
            String brokenRules = jsonObject.getString("brokenRules");
            String isValid = jsonObject.getString("isValid");

            taskCode = new TaskCode(value, showNotification, isSuccess,
                    message, brokenRules, isValid);
        }catch (JSONException e){
            e.printStackTrace();
            taskCode = null;
        }
        return taskCode;
    }

    /**
     * onFail is used instead of the other three callbacks when the request fails or the body
     * cannot be read or parsed.
     */
    public interface TaskCodeListener{
        void onSuccess(String jsonData);
        void onBrokenRules(String brokenRules);
        void onMessageError(String message);
        void onFail();
    }
}
