/*
 * Sends a TaskPost through TaskAPI.postAddSetOfTask and reports the JSON reply to an
 * AddSetOfTaskListener. addSetOfTask adds the "bearer " prefix to the token, queues the call and
 * returns at once. When a 200 reply arrives, isSuccess, brokenRules and message decide what
 * onBrokenRules, onMessageError and onSuccess receive. Only a clean success gives onSuccess the
 * raw body. That body can then be passed to paserTaskDetailResponse, which turns its "value"
 * object into a TaskDetail with twenty-seven text fields, or returns null if any field is missing.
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
import vn.bribevio.vOffice.nets.task.model.TaskDetail;
import vn.bribevio.vOffice.nets.task.model.TaskPost;

public class PostAddSetOfTask {
    public static final String TAG = "PostAddSetOfTask";

    /**
     * Read when the reply arrives. A listener set after addSetOfTask but before the reply still
     * gets the callbacks, and with none set the 200 and non-200 paths do nothing.
     */
    private AddSetOfTaskListener addSetOfTaskListener;
    public void setAddSetOfTaskListener(AddSetOfTaskListener addSetOfTaskListener) {
        this.addSetOfTaskListener = addSetOfTaskListener;
    }

    public PostAddSetOfTask addSetOfTask(String token, TaskPost taskPost) {
        // The TaskPost is handed to TaskAPI unchanged; how it becomes the request body is decided
        // there.
        BaseAPI.getClient().create(TaskAPI.class).
                postAddSetOfTask("bearer " + token, taskPost)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // A body that is not JSON or lacks isSuccess, brokenRules or message is
                        // printed and reported to the listener through onFail.
                        try {
                            if(addSetOfTaskListener != null) {
                                // Only an exact 200 status leads to parsing the body.
                                if(response.code() == 200) {
                                    String responseString = response.body().string();
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    // All three keys are required; a reply missing any of them
                                    // throws JSONException and ends in onFail. Non-string values
                                    // such as a boolean or an array come back as their JSON text.
                                    String isSuccess = jsonObject.getString("isSuccess");
                                    String broken = jsonObject.getString("brokenRules");
                                    String message = jsonObject.getString("message");
                                    // A literal "false" is failure whatever brokenRules holds. The
                                    // rules and message go out, then onSuccess("").
                                    if(isSuccess.equals("false")) {
                                        addSetOfTaskListener.onBrokenRules(broken);
                                        addSetOfTaskListener.onMessageError(message);
                                        addSetOfTaskListener.onSuccess("");

                                    } else if(broken.equals("[]")) {
                                        // The text "null" is what getString gives for a JSON null
                                        // under Android's org.json, so it counts the same as "".
                                        if(message.equals("null") || message.equals("")) {
                                            addSetOfTaskListener.onBrokenRules("");
                                            addSetOfTaskListener.onMessageError("");
                                            // A clean reply such as
                                            // {"isSuccess":true,"brokenRules":[],"message":null,"value":{...}}
                                            // passes its full text here, ready for
                                            // paserTaskDetailResponse.
                                            addSetOfTaskListener.onSuccess(responseString);
                                        } else {
                                            addSetOfTaskListener.onBrokenRules("");
                                            addSetOfTaskListener.onMessageError(message);
                                            addSetOfTaskListener.onSuccess("");
                                        }
                                    } else {
                                        // Broken rules go to the listener even though isSuccess
                                        // was not "false"; the message falls back to "" when it is
                                        // absent.
                                        addSetOfTaskListener.onBrokenRules(broken);
                                        if(message.equals("null") || message.equals("")) {
                                            addSetOfTaskListener.onMessageError("");
                                        }
                                        else
                                            addSetOfTaskListener.onMessageError(message);
                                        addSetOfTaskListener.onSuccess("");
                                    }
                                } else {
                                    // A non-200 reply is reported without reading the body, with
                                    // onSuccess first and the HTTP reason phrase last.
                                    addSetOfTaskListener.onSuccess("");
                                    addSetOfTaskListener.onBrokenRules("");
                                    addSetOfTaskListener.onMessageError(response.message());
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            if(addSetOfTaskListener != null) {
                                addSetOfTaskListener.onFail();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if(addSetOfTaskListener != null) {
                                addSetOfTaskListener.onFail();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        addSetOfTaskListener.onFail();
                    }
                });
        return this;
    }

    /**
     * Builds a TaskDetail from the "value" object of a reply body. It reads all twenty-seven
     * fields as text and passes them in order to the constructor. Any JSONException, such as a
     * missing key or a body that is not JSON, is printed and yields null.
     */
    public TaskDetail paserTaskDetailResponse(String response) {
        String value;
        try {
            // getString on a nested object yields its JSON text, so the next line parses it a
            // second time. A value sent as a string holding JSON also works.
            value = new JSONObject(response).getString("value");
            JSONObject json = new JSONObject(value);

            String id = json.getString("id");
            String code = json.getString("code");
            String title = json.getString("title");
            String description = json.getString("description");
            String departmentId = json.getString("departmentId");
            String projectId = json.getString("projectId");
            String taskTypeId = json.getString("taskTypeId");
            String statusId = json.getString("statusId");
            // Numeric fields such as order and priority are kept as text; a JSON 3 becomes "3".
            String order = json.getString("order");
            String priority = json.getString("priority");
            String dueDate = json.getString("dueDate");
            String startDate = json.getString("startDate");
            String estimated = json.getString("estimated");
            String timeSpent = json.getString("timeSpent");
            String endDate = json.getString("endDate");
            String expcDate = json.getString("expcDate");
            String customerId = json.getString("customerId");
            String contactInformation = json.getString("contactInformation");
            String rating = json.getString("rating");
            String result = json.getString("result");
            String assign = json.getString("assign");
            String active = json.getString("active");
            String deleted = json.getString("deleted");
            String createdOn = json.getString("createdOn");
            String createdBy = json.getString("createdBy");
            String editedOn = json.getString("editedOn");
            String editedBy = json.getString("editedBy");

            // The arguments are all strings and passed by position. Swapping two would still
            // compile but put data under the wrong field.
            TaskDetail detail = new TaskDetail(id, code, title, description, departmentId, projectId,
                    taskTypeId, statusId, order, priority, dueDate, startDate, estimated, timeSpent,
                    endDate, expcDate, customerId, contactInformation, rating, result, assign,
                    active, deleted, createdOn, createdBy, editedOn, editedBy);

            return detail;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is reached only after a JSONException, so callers must check for null.
        return null;
    }

    public interface AddSetOfTaskListener {
        public void onSuccess(String result);
        public void onFail();
        public void onMessageError(String message);
        public void onBrokenRules(String error);
    }
}
