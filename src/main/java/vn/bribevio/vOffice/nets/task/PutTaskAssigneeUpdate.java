/*
 * Sends a PUT that updates a task assignee and reports the server's JSON verdict through a
 * listener. A caller sets the listener and calls putTaskAssigneeUpdate, which adds a bearer
 * header, enqueues the request and returns at once. A 200 reply is split by its isSuccess,
 * brokenRules and message fields into onBrokenRules, onMessageError and onSuccess calls. Only a
 * clean reply delivers the raw body, and every other reply passes an empty string to onSuccess.
 * Read, parse and transport errors end in onFail.
 */
package vn.bribevio.vOffice.nets.task;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.bribevio.vOffice.nets.BaseAPI;
import vn.bribevio.vOffice.nets.task.model.TaskAssigneeUpdate;

public class PutTaskAssigneeUpdate {
    public static final String TAG = PutTaskAssigneeUpdate.class.getSimpleName();

    public PutTaskAssigneeUpdate() {
    }

    public interface TaskAssigneeUpdateListener {
        /**
         * On a clean reply this receives the full JSON body. In every other non-failure case it
         * receives "".
         */
        void onSuccess(String statusCode);

        void onFail();

        void onBrokenRules(String s);

        void onMessageError(String s);
    }

    /**
     * Held until replaced. It is read at reply time, and a null listener means the reply is
     * ignored without its body being read.
     */
    private TaskAssigneeUpdateListener taskAssigneeUpdateListener;

    public void setTaskAssigneeUpdateListener(TaskAssigneeUpdateListener taskAssigneeUpdateListener) {
        this.taskAssigneeUpdateListener = taskAssigneeUpdateListener;
    }

    /**
     * Returns this immediately after enqueueing, so the callbacks always come after the return.
     */
    public PutTaskAssigneeUpdate putTaskAssigneeUpdate(String token, TaskAssigneeUpdate body) {
        TaskAPI taskAPI = BaseAPI.getClient().create(TaskAPI.class);

        // The token gets the prefix "bearer ", so "abc" goes out as "bearer abc".
        Call<ResponseBody> call = taskAPI.putTaskAssigneeUpdate("bearer " + token, body);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Body read and JSON errors, including a missing isSuccess, brokenRules or message
                // key, are printed and reported through onFail.
                try {
                    if (taskAssigneeUpdateListener != null) {
                        // Only status 200 is parsed. Any other status reports the HTTP reason
                        // phrase through onMessageError.
                        if (response.code() == 200) {
                            String responseBody = response.body().string();
                            JSONObject object = new JSONObject(responseBody);
                            String isSuccess = object.getString("isSuccess");
                            // With getString, an empty rules array reads as "[]" and a JSON null
                            // message reads as "null". The branches below test for exactly those
                            // texts.
                            String brokenRules = object.getString("brokenRules");
                            String messageError = object.getString("message");

                            // On a server rejection the raw rules and message go out unchanged,
                            // then onSuccess("") to show that there is no body.
                            if (isSuccess.equals("false")) {
                                taskAssigneeUpdateListener.onBrokenRules(brokenRules);
                                taskAssigneeUpdateListener.onMessageError(messageError);
                                taskAssigneeUpdateListener.onSuccess("");
                            } else {
                                // For example, {"isSuccess":true,"brokenRules":[],"message":""}
                                // passes this test, so the body goes to onSuccess.
                                if (brokenRules.equals("[]") && (messageError.equals("null") || messageError.equals(""))) {
                                    taskAssigneeUpdateListener.onBrokenRules("");
                                    taskAssigneeUpdateListener.onMessageError("");
                                    taskAssigneeUpdateListener.onSuccess(responseBody);
                                } else {
                                    // The flag says success, but rules or a message exist. Each
                                    // empty value is sent as "", and the body is withheld.
                                    if (brokenRules.equals("[]")) {
                                        taskAssigneeUpdateListener.onBrokenRules("");
                                    } else {
                                        taskAssigneeUpdateListener.onBrokenRules(brokenRules);
                                    }

                                    if (messageError.equals("null") || messageError.equals("")) {
                                        taskAssigneeUpdateListener.onMessageError("");
                                    } else {
                                        taskAssigneeUpdateListener.onMessageError(messageError);
                                    }

                                    taskAssigneeUpdateListener.onSuccess("");
                                }
                            }
                        } else {
                            // This branch calls onSuccess("") before the error callbacks, which is
                            // the opposite order to the 200 path.
                            taskAssigneeUpdateListener.onSuccess("");
                            taskAssigneeUpdateListener.onBrokenRules("");
                            taskAssigneeUpdateListener.onMessageError(response.message());
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (taskAssigneeUpdateListener != null) taskAssigneeUpdateListener.onFail();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (taskAssigneeUpdateListener != null) taskAssigneeUpdateListener.onFail();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The cause is printed, and the listener only learns of it through onFail.
                t.printStackTrace();
                if (taskAssigneeUpdateListener != null) {
                    taskAssigneeUpdateListener.onFail();
                }
            }
        });
        return this;
    }
}
