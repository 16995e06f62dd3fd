/*
 * Sends a task id and assignee with the bearer token through TaskAPI.putViewTaskDetail and reports
 * the reply to one listener held in a field. A readable reply is sorted into the same three calls
 * as the other task requests here: onBrokenRules, onMessageError and onSuccess. An unreadable body
 * goes through reportUnreadableReply instead of onFail. As a result, onFail in this file signals
 * only a transport failure.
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

public class PutViewTaskDetailAPI {
    public static final String TAG = "PutViewTaskDetailAPI";
    /**
     * This field is read when the reply arrives, so setting it after the call is queued still
     * works if it is set before the reply.
     */
    private ViewTaskDetailListener viewTaskDetailListener;

    public interface ViewTaskDetailListener {
        void onSuccess(String body);
        void onFail();
        void onBrokenRules(String brokenRules);
        void onMessageError(String message);
    }

    public void setViewTaskDetailListener(ViewTaskDetailListener viewTaskDetailListener){
        this.viewTaskDetailListener = viewTaskDetailListener;
    }

    /**
     * Treats a body that cannot be read or parsed as an empty reply: onSuccess, onBrokenRules and
     * onMessageError each get "". A non-200 reply with a blank reason text gives the same signals.
     * onFail is not called here, and nothing happens when no listener is set.
     */
    private void reportUnreadableReply(){
        if(viewTaskDetailListener!=null) {
            viewTaskDetailListener.onSuccess("");
            viewTaskDetailListener.onBrokenRules("");
            viewTaskDetailListener.onMessageError("");
        }
    }

    /**
     * Returns this at once; the outcome reaches the caller only through the listener.
     */
    public PutViewTaskDetailAPI putViewTaskDetailAPI(String token, String id, String assignee){

        TaskAPI taskAPI = BaseAPI.getClient().create(TaskAPI.class);

        Call<ResponseBody> call = taskAPI.putViewTaskDetail("bearer "+token, id, assignee);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try{
                    if(viewTaskDetailListener!=null) {
                        // Any status other than 200 skips parsing and passes the HTTP reason text
                        // to onMessageError.
                        if(response.code()==200) {
                            String body = response.body().string();

                            JSONObject jsonObject = new JSONObject(body);
                            // JSON null values arrive as the text "null". A missing key throws and
                            // is reported as a failed reply.
                            String isSuccess = jsonObject.getString("isSuccess");
                            String brokenRules = jsonObject.getString("brokenRules");
                            String message = jsonObject.getString("message");
                            // Only the text "false" counts as failure. The rules and message go on
                            // raw, so "[]" or "null" can reach the listener.
                            if (isSuccess.equals("false")) {
                                //return data false
                                viewTaskDetailListener.onBrokenRules(brokenRules);
                                viewTaskDetailListener.onMessageError(message);
                                viewTaskDetailListener.onSuccess("");
                            } else {
                                //return data true
                                if(brokenRules.equals("[]") && (message.equals("null") || message.equals(""))) {
                                    viewTaskDetailListener.onBrokenRules("");
                                    viewTaskDetailListener.onMessageError("");
                                    viewTaskDetailListener.onSuccess(body);
                                }else {
                                    if(!brokenRules.equals("[]")) {
                                        viewTaskDetailListener.onBrokenRules(brokenRules);
                                    }else {
                                        viewTaskDetailListener.onBrokenRules("");
                                    }
                                    if(!message.equals("null")&&!message.equals("")) {
                                        viewTaskDetailListener.onMessageError(message);
                                    }else {
                                        viewTaskDetailListener.onMessageError("");
                                    }
                                    viewTaskDetailListener.onSuccess("");
                                }
                            }
                        }else {
                            //return data fail
                            viewTaskDetailListener.onSuccess("");
                            viewTaskDetailListener.onBrokenRules("");
                            viewTaskDetailListener.onMessageError(response.message());
                        }
                        }
                }catch (IOException e){
                    // Parse and read errors are printed and reported as a failed reply.
                    e.printStackTrace();;
                    reportUnreadableReply();
                }catch (JSONException e){
                    e.printStackTrace();
                    reportUnreadableReply();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Log.d(TAG, "Fail to put view detail");
                if (viewTaskDetailListener != null) {
                    // This is the only place in the file that calls onFail.
                    viewTaskDetailListener.onFail();
                }
            }
        });

        return this;
    }
}
