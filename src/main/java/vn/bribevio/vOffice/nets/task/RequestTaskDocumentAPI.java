/*
 * Fetches the documents linked to a task asynchronously, reports the outcome through a
 * TaskDocumentListener, and turns the delivered JSON into DocumentInTaskDetail items.
 * getTaskDocument queues the request and returns at once, and the listener is looked up only when
 * the reply arrives. Only a clean reply passes the full body to onSuccess for
 * paserDocumentInTaskDetail to read.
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
import retrofit2.Retrofit;

import vn.bribevio.vOffice.nets.BaseAPI;
import vn.bribevio.vOffice.nets.task.model.DocumentInTaskDetail;

public class RequestTaskDocumentAPI {

    public static final String TAG = "RequestTaskDocumentAPI";
    /**
     * Read inside the callback, so it must be set before the reply arrives; with none set,
     * onResponse reports nothing.
     */
    private TaskDocumentListener taskDocumentListener;

    public RequestTaskDocumentAPI(){}

    public void setTaskDocumentListener(TaskDocumentListener listener){
        this.taskDocumentListener = listener;
    }

    /**
     * Creates the TaskAPI proxy on the shared Retrofit client, sends "bearer " and the token with
     * the task id, and queues the call; this is returned immediately.
     */
    public RequestTaskDocumentAPI getTaskDocument(String token, final String taskId){
        Retrofit retrofit = BaseAPI.getClient();
        TaskAPI taskAPI = retrofit.create(TaskAPI.class);
        Call<ResponseBody> call = taskAPI.getTaskDocument("bearer " + token, taskId);
        call.enqueue(new Callback<ResponseBody>() {
            // A 200 reply is read once into jsonData; getString gives "false", "[]" and "null" for
            // a JSON false, empty array and null, which the branch tests compare against, and a
            // missing key leads to onFail.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try{
                    if(taskDocumentListener != null){
                        if(response.code() == 200){
                            String jsonData = response.body().string();
                            JSONObject jsonObject = new JSONObject(jsonData);
                            String isSuccess = jsonObject.getString("isSuccess");
                            String brokenRules = jsonObject.getString("brokenRules");
                            String message = jsonObject.getString("message");

                            // Each branch calls onBrokenRules, onMessageError and onSuccess once;
                            // a false isSuccess forwards the texts as they are, even "[]" or
                            // "null".
                            if(isSuccess.equals("false")){
                                taskDocumentListener.onBrokenRules(brokenRules);
                                taskDocumentListener.onMessageError(message);
                                taskDocumentListener.onSuccess("");
                            }else if(brokenRules.equals("[]")
                                    && (message.equals("null")
                                    || message.equals(""))){
                                taskDocumentListener.onBrokenRules("");
                                taskDocumentListener.onMessageError("");
                                taskDocumentListener.onSuccess(jsonData);
                            }else{
                                // With isSuccess not "false" but rules or a message present,
                                // placeholders become empty strings and onSuccess carries no body.
                                if(brokenRules.equals("[]")){
                                    taskDocumentListener.onBrokenRules("");
                                }else{
                                    taskDocumentListener.onBrokenRules(brokenRules);
                                }

                                if(message.equals("null")
                                        || message.equals("")){
                                    taskDocumentListener.onMessageError("");
                                }else{
                                    taskDocumentListener.onMessageError(message);
                                }
                                taskDocumentListener.onSuccess("");
                            }
                        }else{
                            // Non-200 replies skip the body; onSuccess comes first here, then the
                            // HTTP reason phrase as the message.
                            taskDocumentListener.onSuccess("");
                            taskDocumentListener.onBrokenRules("");
                            taskDocumentListener.onMessageError(response.message());
                        }
                    }
                }catch (IOException io){
                    io.printStackTrace();
                    taskDocumentListener.onFail();
                } catch (JSONException e) {
                    e.printStackTrace();
                    taskDocumentListener.onFail();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // No log here; nothing is reported when no listener is set.
                if(taskDocumentListener != null){
                    taskDocumentListener.onFail();
                }
            }
        });

        return this;
    }

    /**
     * Returns an empty list, never null, when "data" is missing or empty; a missing key in any
     * entry stops the loop and returns only the documents parsed before it, e.g. two of five if
     * the third lacks "retrieved".
     */
    public ArrayList<DocumentInTaskDetail> paserDocumentInTaskDetail(String jsonData){
        ArrayList<DocumentInTaskDetail> documentInTaskDetails = new ArrayList<>();
        try{
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if(jsonArray.length() > 0){
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject document = jsonArray.getJSONObject(i);
                    // Each entry must carry all 13 keys; values such as countRead and deleted are
                    // kept as the server's text.
                    String countRead = document.getString("countRead");
                    String taskDocumentId = document.getString("taskDocumentId");
                    String taskId = document.getString("taskId");
                    String id = document.getString("id");
                    String receivedDocument = document.getString("receivedDocument");
                    String documentNumber = document.getString("documentNumber");
                    String documentDate = document.getString("documentDate");
                    String title = document.getString("title");
                    String attachmentName = document.getString("attachmentName");
                    String attachmentPath = document.getString("attachmentPath");
                    String documentInfo = document.getString("documentInfo");
                    String deleted = document.getString("deleted");
                    String retrieved = document.getString("retrieved");
                    DocumentInTaskDetail documentInTaskDetail = new DocumentInTaskDetail(
                            countRead, taskDocumentId, taskId, id, receivedDocument, documentNumber,
                            documentDate, title, attachmentName, attachmentPath, documentInfo,
                            deleted, retrieved);
                    documentInTaskDetails.add(documentInTaskDetail);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return documentInTaskDetails;
    }

    /**
     * onFail is used instead of the other three callbacks when the request fails or the body
     * cannot be read or parsed.
     */
    public interface TaskDocumentListener{
        void onSuccess(String jsonData);
        void onBrokenRules(String brokenRules);
        void onMessageError(String message);
        void onFail();
    }
}
