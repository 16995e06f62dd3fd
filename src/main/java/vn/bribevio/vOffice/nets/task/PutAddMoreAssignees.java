/*
 * Sends a PUT that adds assignees to a task, with a bearer token, and turns the JSON reply into
 * listener callbacks. A caller sets the listener and then calls putAddMoreAssignees, which
 * enqueues the request and returns straight away. A clean 200 reply hands the raw body to
 * onSuccess. A rejection, a partial error or a non-200 status hands an empty string to onSuccess
 * together with the rules and message callbacks, and a read error, a parse error or a transport
 * failure calls onFail.
 */
package vn.bribevio.vOffice.nets.task;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.bribevio.vOffice.nets.BaseAPI;
import vn.bribevio.vOffice.nets.task.model.TaskAssigneePost;

public class PutAddMoreAssignees {
    public static final String TAG = PutAddMoreAssignees.class.getSimpleName();

    public PutAddMoreAssignees() {
    }

    public interface AddMoreAssigneesListener {
        void onSuccess(String s);

        void onFail();

        void onBrokenRules(String s);

        void onMessageError(String s);
    }

    /**
     * The single listener is read when the reply arrives. If it is null at that moment the body is
     * never read and no callback fires.
     */
    private AddMoreAssigneesListener addMoreAssigneesListener;

    public void setAddMoreAssigneesListener(AddMoreAssigneesListener addMoreAssigneesListener) {
        this.addMoreAssigneesListener = addMoreAssigneesListener;
    }

    /**
     * body is passed to TaskAPI as the request payload as it is. The method returns this for
     * chaining before the server answers.
     */
    public PutAddMoreAssignees putAddMoreAssignees(String token, ArrayList<TaskAssigneePost> body) {
        TaskAPI taskAPI = BaseAPI.getClient().create(TaskAPI.class);

        // The header value is "bearer " followed by the token, so token "abc" is sent as "bearer
        // abc".
        Call<ResponseBody> call = taskAPI.putAddMoreTaskAssignee("bearer " + token, body);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A missing isSuccess, brokenRules or message key, or a failed body read, is
                // printed and reported through onFail.
                try {
                    if (addMoreAssigneesListener != null) {
                        // Any status other than 200 skips JSON parsing and reports the HTTP reason
                        // phrase.
                        if (response.code() == 200) {
                            String responseBody = response.body().string();
                            JSONObject object = new JSONObject(responseBody);
                            String isSuccess = object.getString("isSuccess");
                            // brokenRules is read as text. getString turns an empty JSON array
                            // into "[]" and a JSON null message into "null", which the checks
                            // below compare against.
                            String brokenRules = object.getString("brokenRules");
                            String messageError = object.getString("message");

                            // The server rejected the request, so the raw rules and message are
                            // passed on as they are, followed by onSuccess("").
                            if (isSuccess.equals("false")) {
                                addMoreAssigneesListener.onBrokenRules(brokenRules);
                                addMoreAssigneesListener.onMessageError(messageError);
                                addMoreAssigneesListener.onSuccess("");
                            } else {
                                // Only when the rules read "[]" and the message is "null" or ""
                                // does the full body reach onSuccess.
                                if (brokenRules.equals("[]") && (messageError.equals("null") || messageError.equals(""))) {
                                    addMoreAssigneesListener.onBrokenRules("");
                                    addMoreAssigneesListener.onMessageError("");
                                    addMoreAssigneesListener.onSuccess(responseBody);
                                } else {
                                    // A partial outcome. Each empty value is turned into "" before
                                    // it is forwarded, and onSuccess gets "".
                                    if (brokenRules.equals("[]")) {
                                        addMoreAssigneesListener.onBrokenRules("");
                                    } else {
                                        addMoreAssigneesListener.onBrokenRules(brokenRules);
                                    }

                                    if (messageError.equals("null") || messageError.equals("")) {
                                        addMoreAssigneesListener.onMessageError("");
                                    } else {
                                        addMoreAssigneesListener.onMessageError(messageError);
                                    }

                                    addMoreAssigneesListener.onSuccess("");
                                }
                            }
                        } else {
                            // Non-200 replies call onSuccess("") first and the error callbacks
                            // second, the reverse of the 200 branches.
                            addMoreAssigneesListener.onSuccess("");
                            addMoreAssigneesListener.onBrokenRules("");
                            addMoreAssigneesListener.onMessageError(response.message());
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (addMoreAssigneesListener != null) addMoreAssigneesListener.onFail();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (addMoreAssigneesListener != null) addMoreAssigneesListener.onFail();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The transport error is printed, and the listener is only told onFail, without
                // the cause.
                t.printStackTrace();
                if (addMoreAssigneesListener != null) {
                    addMoreAssigneesListener.onFail();
                }
            }
        });
        return this;
    }
}
