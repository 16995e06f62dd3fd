/*
 * Loads the task statuses from the task service using only a token and converts the reply into
 * Status objects. getAllStatus queues the call and, on a response, sorts the JSON envelope into
 * StatusListener calls. It hands the raw body to onSuccess only when isSuccess is not "false",
 * brokenRules is empty and message is null or blank. parseStatus turns that body's data array into
 * a list. Set the listener before the reply arrives, because the callback reads the field at that
 * moment.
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
import vn.bribevio.vOffice.nets.task.model.Status;

public class RequestStatusAPI {
    public static final String TAG = "RequestStatusAPI";
    private StatusListener statusListener;

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * onSuccess receives either the full body or "", and "" means there is nothing to parse.
     */
    public interface StatusListener {
        void onSuccess(String data);
        void onBrokenRules(String data);
        void onMessageError(String data);
        void onFail();
    }

    public RequestStatusAPI getAllStatus(String token) {
        TaskAPI services = BaseAPI.getClient().create(TaskAPI.class);

        Call<ResponseBody> call = services.getStatus("bearer " + token);
        // The request runs asynchronously; getAllStatus returns before any listener method is
        // called.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (statusListener != null) {
                        // Only status 200 is read as JSON. Any other code is reported through
                        // onMessageError with the HTTP reason phrase.
                        if (response.code() == 200) {
                            String mes = response.body().string();
                            JSONObject obj = new JSONObject(mes);
                            String isSuccess = obj.getString("isSuccess");
                            String brokenRules = obj.getString("brokenRules");
                            // getString returns a JSON null message as the text "null", which is
                            // why the checks below test for it beside the empty string.
                            String message = obj.getString("message");

                            if (isSuccess.equals("false")) {
                                statusListener.onBrokenRules(brokenRules);
                                statusListener.onMessageError(message);
                                statusListener.onSuccess("");
                            } else {
                                // For a body whose brokenRules is [] and whose message is null,
                                // this branch runs and the whole text, data included, goes to
                                // onSuccess.
                                if (brokenRules.equals("[]") && (message.equals("null") || message.equals(""))) {
                                    statusListener.onBrokenRules("");
                                    statusListener.onMessageError("");
                                    statusListener.onSuccess(mes);
                                } else {
                                    if (brokenRules.equals("[]")) {
                                        statusListener.onBrokenRules("");
                                    } else {
                                        statusListener.onBrokenRules(brokenRules);
                                    }
                                    if (message.equals("null") || message.equals("")) {
                                        statusListener.onMessageError("");
                                    } else {
                                        statusListener.onMessageError(message);
                                    }
                                    // Rules or a message were present, so no body is handed over
                                    // even though isSuccess was not "false".
                                    statusListener.onSuccess("");
                                }
                            }
                        } else {
                            // Here onSuccess comes before the other two calls, unlike the 200
                            // branches where it comes last.
                            statusListener.onSuccess("");
                            statusListener.onBrokenRules("");
                            statusListener.onMessageError(response.message());
                        }
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                    // onFail is sent only when a listener is set.
                    if (statusListener != null) statusListener.onFail();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (statusListener != null) statusListener.onFail();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                // This is a transport-level failure such as no connection. Only onFail is sent,
                // and a debug line is logged after it.
                statusListener.onFail();
                Log.d(TAG, "Fail to load status");
            }
        });
        return this;
    }

    /**
     * Parses the text given to onSuccess. With malformed input or a missing data key, the
     * JSONException is caught and an empty list comes back.
     */
    public ArrayList<Status> parseStatus(String data) {
        ArrayList<Status> lstStatus= new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(data);
            JSONArray arr = obj.getJSONArray("data");
            if (arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject jsonObject = arr.getJSONObject(i);

                    // Each entry needs all ten fields. getString turns non-string values into
                    // text, so a boolean active reads as "true" or "false" and a null editedOn as
                    // "null".
                    String id = jsonObject.getString("id");
                    String code = jsonObject.getString("code");
                    String title = jsonObject.getString("title");
                    String type = jsonObject.getString("type");
                    String active = jsonObject.getString("active");
                    String deleted = jsonObject.getString("deleted");
                    String createdOn = jsonObject.getString("createdOn");
                    String createdBy = jsonObject.getString("createdBy");
                    String editedOn = jsonObject.getString("editedOn");
                    String editedBy = jsonObject.getString("editedBy");

                    Status status = new Status(id, code, title, type, active, deleted, createdOn, createdBy, editedOn, editedBy);
                    lstStatus.add(status);
                }
            }
        } catch (JSONException e) {
            // Entries parsed before a failing one stay in the returned list.
            e.printStackTrace();
        }
        return lstStatus;
    }
}
