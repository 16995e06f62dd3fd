/*
 * Fetches the projects of one company and department from the task service and turns the reply
 * into Project objects. getListProject queues the request. When the reply arrives, it reads the
 * JSON envelope's isSuccess, brokenRules and message fields and reports them to the
 * ProjectListener, passing the full body to onSuccess only for a clean reply. parseListProject
 * maps that body's data array to a list. The listener is read only when the reply arrives, so set
 * it before calling getListProject.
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
import vn.bribevio.vOffice.nets.task.model.Project;

public class RequestProjectAPI {
    public static final String TAG = "RequestProjectAPI";
    private ProjectListener projectListener;

    public void setProjectListener(ProjectListener projectListener) {
        this.projectListener = projectListener;
    }

    /**
     * A handled reply yields three calls, onBrokenRules, onMessageError and onSuccess, with "" for
     * any part that carries nothing. onFail comes instead when the request fails or the body
     * cannot be read or parsed.
     */
    public interface ProjectListener{
        void onSuccess(String data);
        void onBrokenRules(String data);
        void onMessageError(String data);
        void onFail();
    }

    public RequestProjectAPI getListProject(String token, String companyId, String departmentId) {
        TaskAPI services = BaseAPI.getClient().create(TaskAPI.class);

        // Callers pass the bare token; the "bearer " prefix is added here.
        Call<ResponseBody> call = services.getProject("bearer " +token, companyId, departmentId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (projectListener != null) {
                        if (response.code() == 200) {
                            String mes = response.body().string();
                            JSONObject obj = new JSONObject(mes);
                            // getString throws on a missing key and turns any value into text, so
                            // true arrives as "true", an empty array as "[]" and a JSON null as
                            // "null". The tests below compare against these forms.
                            String isSuccess = obj.getString("isSuccess");
                            String brokenRules = obj.getString("brokenRules");
                            String message = obj.getString("message");

                            // Only the exact text "false" counts as failure. Rules and message go
                            // out unchanged and onSuccess gets "", so there is no list to parse.
                            if (isSuccess.equals("false")) {
                                projectListener.onBrokenRules(brokenRules);
                                projectListener.onMessageError(message);
                                projectListener.onSuccess("");
                            } else {
                                // Clean reply:
                                // {"isSuccess":true,"brokenRules":[],"message":null,...} gives
                                // "true", "[]" and "null", so this branch hands the whole body to
                                // onSuccess.
                                if (brokenRules.equals("[]") && (message.equals("null") || message.equals(""))) {
                                    projectListener.onBrokenRules("");
                                    projectListener.onMessageError("");
                                    projectListener.onSuccess(mes);
                                } else {
                                    // This is a success that still carries rules or a message.
                                    // "[]" and a null or empty message become "", and onSuccess
                                    // gets "" as well.
                                    if (brokenRules.equals("[]")) {
                                        projectListener.onBrokenRules("");
                                    } else {
                                        projectListener.onBrokenRules(brokenRules);
                                    }
                                    if (message.equals("null") || message.equals("")) {
                                        projectListener.onMessageError("");
                                    } else {
                                        projectListener.onMessageError(message);
                                    }
                                    projectListener.onSuccess("");
                                }
                            }
                        } else {
                            // Non-200 status: onSuccess fires first here, and the HTTP reason
                            // phrase goes to onMessageError.
                            projectListener.onSuccess("");
                            projectListener.onBrokenRules("");
                            projectListener.onMessageError(response.message());
                        }
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                    projectListener.onFail();
                } catch (JSONException e) {
                    e.printStackTrace();
                    projectListener.onFail();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "Fail to load project");
                t.printStackTrace();
                projectListener.onFail();
            }
        });
        // Returns this so the call can be chained after construction.
        return this;
    }

    /**
     * Expects the body given to onSuccess. Text that is not a JSON object, such as the "" sent on
     * error paths, throws at once and gives an empty list.
     */
    public ArrayList<Project> parseListProject(String data) {
        ArrayList<Project> lstProject = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(data);
            JSONArray arr = obj.getJSONArray("data");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jsonObject = arr.getJSONObject(i);

                // All eleven fields must exist. A missing one throws, the loop stops and the
                // projects built so far are returned, so if the third entry lacks title the list
                // holds two.
                String id = jsonObject.getString("id");
                String code = jsonObject.getString("code");
                String title = jsonObject.getString("title");
                String managerId = jsonObject.getString("managerId");
                String departmentId = jsonObject.getString("departmentId");
                String active = jsonObject.getString("active");
                String deleted = jsonObject.getString("deleted");
                String createdOn = jsonObject.getString("createdOn");
                String createdBy = jsonObject.getString("createdBy");
                String editedOn = jsonObject.getString("editedOn");
                String editedBy = jsonObject.getString("editedBy");

                Project project = new Project(id, code, title, managerId, departmentId, active, deleted, createdOn, createdBy, editedOn, editedBy);
                lstProject.add(project);
             }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lstProject;
    }
}
