/*
 * Fetches the attachments of a record, selected by record id and type, and turns the reply into
 * TaskAttachment objects. getTaskAttachment queues the request. Its callback reads the JSON
 * envelope and reports rules, message and, for a clean success, the full body through the
 * TaskAttachmentListener. paserTaskAttachment maps the body's data array to a list. The callback
 * looks up the listener when the reply arrives, so set it before the request.
 */
package vn.bribevio.vOffice.nets.task;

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
import vn.bribevio.vOffice.nets.task.model.TaskAttachment;

public class RequestTaskAttachmentAPI {
    public static final String TAG = "RequestTaskAttachmentAPI";
    private TaskAttachmentListener taskAttachmentListener;

    public void setTaskAttachmentListener(TaskAttachmentListener taskAttachmentListener) {
        this.taskAttachmentListener = taskAttachmentListener;
    }

    /**
     * When a listener is set, onFail stands in for the other three if the request or the body
     * handling fails; otherwise the other three are all called.
     */
    public interface TaskAttachmentListener{
        void onSuccess(String data);
        void onBrokenRules(String data);
        void onMessageError(String data);
        void onFail();
    }

    public RequestTaskAttachmentAPI getTaskAttachment(String token, String recordId, String type) {
        TaskAPI services = BaseAPI.getClient().create(TaskAPI.class);

        // recordId and type are forwarded to the service as given, next to the prefixed token.
        Call<ResponseBody> call = services.getTaskAttachment("bearer "+token, recordId, type);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (taskAttachmentListener != null) {
                        // Any code other than 200, including other 2xx codes, skips JSON parsing.
                        if (response.code() == 200) {
                            String mes = response.body().string();
                            JSONObject obj = new JSONObject(mes);
                            String isSuccess = obj.getString("isSuccess");
                            String brokenRules = obj.getString("brokenRules");
                            // getString yields "null" for a JSON null and "[]" for an empty array,
                            // the forms the tests below check.
                            String message = obj.getString("message");

                            // Exact match only: "False" or "0" would fall through to the success
                            // branches.
                            if (isSuccess.equals("false")) {
                                taskAttachmentListener.onBrokenRules(brokenRules);
                                taskAttachmentListener.onMessageError(message);
                                taskAttachmentListener.onSuccess("");
                            } else {
                                // Only this branch delivers data. For example, brokenRules [] with
                                // message "" forwards the whole body.
                                if (brokenRules.equals("[]") && (message.equals("null") || message.equals(""))) {
                                    taskAttachmentListener.onBrokenRules("");
                                    taskAttachmentListener.onMessageError("");
                                    taskAttachmentListener.onSuccess(mes);
                                } else {
                                    // Each non-empty part is passed through and onSuccess receives
                                    // "", so callers see the notes but no data.
                                    if (brokenRules.equals("[]")) {
                                        taskAttachmentListener.onBrokenRules("");
                                    } else {
                                        taskAttachmentListener.onBrokenRules(brokenRules);
                                    }
                                    if (message.equals("null") || message.equals("")) {
                                        taskAttachmentListener.onMessageError("");
                                    } else {
                                        taskAttachmentListener.onMessageError(message);
                                    }
                                    taskAttachmentListener.onSuccess("");
                                }
                            }
                        } else {
                            // Reports the HTTP reason phrase after clearing success and rules.
                            taskAttachmentListener.onSuccess("");
                            taskAttachmentListener.onBrokenRules("");
                            taskAttachmentListener.onMessageError(response.message());
                        }
                    }
                }
                catch (IOException e) {
                    // Reached before any listener call for this reply has been made.
                    e.printStackTrace();
                    taskAttachmentListener.onFail();
                } catch (JSONException e) {
                    e.printStackTrace();
                    taskAttachmentListener.onFail();
                }
            }

            // Unlike the other outcomes, a transport failure is reported only through onFail, with
            // no log line besides the stack trace.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                taskAttachmentListener.onFail();
            }
        });
        return this;
    }


    /**
     * Reads the body given to onSuccess. Any JSONException, from bad text, a missing data key or a
     * missing field, ends parsing with the entries gathered so far.
     */
    public ArrayList<TaskAttachment> paserTaskAttachment(String data){
        ArrayList<TaskAttachment> lstTaskAttachment = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(data);
            JSONArray arr = obj.getJSONArray("data");
            if (arr.length() > 0){
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject jsonObject = arr.getJSONObject(i);
                    // Each entry has eleven fields, all required and all taken as text, so a
                    // numeric type such as 1 is stored as "1".
                    String id = jsonObject.getString("id");
                    String fileName = jsonObject.getString("fileName");
                    String filePath = jsonObject.getString("filePath");
                    String recordId = jsonObject.getString("recordId");
                    String type = jsonObject.getString("type");
                    String active = jsonObject.getString("active");
                    String deleted = jsonObject.getString("deleted");
                    String createdOn = jsonObject.getString("createdOn");
                    String createdBy = jsonObject.getString("createdBy");
                    String editedOn = jsonObject.getString("editedOn");
                    String editedBy = jsonObject.getString("editedBy");

                    TaskAttachment taskAttachment = new TaskAttachment(id, fileName, filePath, recordId, type, active, deleted,
                            createdOn, createdBy, editedOn, editedBy);
                    lstTaskAttachment.add(taskAttachment);
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return lstTaskAttachment;
    }
}
