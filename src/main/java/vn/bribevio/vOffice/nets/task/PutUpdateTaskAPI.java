/*
 * Sends a task update to the server and turns the reply into calls on one listener.
 * putUpdateTaskAPI passes every argument through TaskAPI.putUpdateTask, with "bearer " put in
 * front of the token, and queues the call. The reply goes to the UpdateTaskListener held in the
 * field, which is read only when the reply arrives. When a listener is set, each handled reply
 * ends either in calls to onBrokenRules, onMessageError and onSuccess, all three each time, or in
 * onFail alone.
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

import vn.bribevio.vOffice.nets.BaseAPI;

public class PutUpdateTaskAPI {
    public static final String TAG = "PutUpdateTaskAPI";
    /**
     * This field is read inside the callback, not when the call is queued. A listener set after
     * the call but before the reply arrives still receives it. With no listener set, onResponse
     * does nothing and onFailure only prints and logs.
     */
    private UpdateTaskListener updateTaskListener;

    /**
     * For every reply it handles, the callback calls all three of onBrokenRules, onMessageError
     * and onSuccess. onBrokenRules and onMessageError receive text or "". onSuccess receives the
     * whole body only on a clean success and "" in every other case.
     */
    public interface UpdateTaskListener {
        void onSuccess(String body);
        void onFail();
        void onBrokenRules(String brokenRules);
        void onMessageError(String message);
    }

    public void setUpdateTaskListener(UpdateTaskListener updateTaskListener){
        this.updateTaskListener = updateTaskListener;
    }

    /**
     * Returns this as soon as the call is queued, before any reply exists, so results arrive only
     * through the listener. The arguments are passed on unchanged, in the order putUpdateTask
     * takes them.
     */
    public PutUpdateTaskAPI putUpdateTaskAPI(String token, String id, String title, String countComment, String assigneeId, String startDate, String endDate, String dueDate, String isAlarm
    , String reminderSetupModel, String duplicateTaskOption, String isHideSubComments, String supervisorId, String repeatValue, String repeats, String content, String status
    , String resultUrl, String resultFileName, String resultFilePath, String resultFileMimeType, String attachedFileName, String attachedFileMimeType, String created, String assigneeAvatar
    , String manyAssigneeId, String criterials, String objects){

        TaskAPI taskAPI = BaseAPI.getClient().create(TaskAPI.class);

        Call<ResponseBody> call = taskAPI.putUpdateTask("bearer "+token, id, title, countComment, assigneeId, startDate, endDate
        , dueDate, isAlarm, reminderSetupModel, duplicateTaskOption, isHideSubComments, supervisorId, repeatValue, repeats, content, status, resultUrl, resultFileName
        , resultFilePath, resultFileMimeType, attachedFileName, attachedFileMimeType, created, assigneeAvatar, manyAssigneeId, criterials, objects);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try{
                    if(updateTaskListener!=null) {
                        // Only status 200 is parsed. Any other status, including other 2xx codes,
                        // goes to the else branch, which passes the HTTP reason text on.
                        if(response.code()==200) {
                            String body = response.body().string();

                            JSONObject jsonObject = new JSONObject(body);
                            // getString turns a JSON false or null into "false" or "null", which
                            // is why the checks below compare text rather than booleans. A missing
                            // key throws JSONException, and then onFail fires.
                            String isSuccess = jsonObject.getString("isSuccess");
                            String brokenRules = jsonObject.getString("brokenRules");
                            String message = jsonObject.getString("message");
                            // Only the exact text "false" takes this path. "true", "null" or any
                            // other value falls to the success checks below. The rules and message
                            // are passed on raw here, so the listener can receive "[]" or "null".
                            if (isSuccess.equals("false")) {
                                //return data false
                                updateTaskListener.onBrokenRules(brokenRules);
                                updateTaskListener.onMessageError(message);
                                updateTaskListener.onSuccess("");
                            } else {
                                //return data true
                                if(brokenRules.equals("[]") && (message.equals("null") || message.equals(""))) {
                                    updateTaskListener.onBrokenRules("");
                                    updateTaskListener.onMessageError("");
                                    updateTaskListener.onSuccess(body);
                                }else {
                                    if(!brokenRules.equals("[]")) {
                                        updateTaskListener.onBrokenRules(brokenRules);
                                    }else {
                                        updateTaskListener.onBrokenRules("");
                                    }
                                    if(!message.equals("null")&&!message.equals("")) {
                                        updateTaskListener.onMessageError(message);
                                    }else {
                                        updateTaskListener.onMessageError("");
                                    }
                                    updateTaskListener.onSuccess("");
                                }
                            }
                        }else {
                            //return data fail
                            updateTaskListener.onSuccess("");
                            updateTaskListener.onBrokenRules("");
                            updateTaskListener.onMessageError(response.message());
                        }
                    }
                }catch (IOException e){
                    // A failed body read or malformed JSON is printed, and the listener is
                    // told through onFail.
                    e.printStackTrace();;
                    if (updateTaskListener != null) {
                        updateTaskListener.onFail();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    if (updateTaskListener != null) {
                        updateTaskListener.onFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                // Network failure also calls onFail.
                if (updateTaskListener != null) {
                    updateTaskListener.onFail();
                }
                Log.d(TAG, "Fail to update Task");
            }
        });

        return this;
    }
}
