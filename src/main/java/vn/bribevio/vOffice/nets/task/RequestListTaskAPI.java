/*
 * Loads a page of tasks and turns it into Task objects in two steps. getListTask queues the
 * request with the bearer token and its filter values, logs the raw body, and reports the reply to
 * the ListTaskListener field, which is read when the reply arrives. parseTaskPage reads the page
 * fields of the body into a TaskPage, keeping the "data" array as JSON text. parseListTask then
 * parses that text again into one Task per entry. A failed parse gives null from the first step
 * and a partial list from the second.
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
import vn.bribevio.vOffice.nets.task.model.Task;
import vn.bribevio.vOffice.nets.task.model.TaskPage;
import vn.bribevio.vOffice.utils.VLALog;

public class RequestListTaskAPI {
    public static final String TAG = "RequestListTaskAPI";
    /**
     * This field is read when the reply arrives, so it may be set after getListTask is called but
     * before the reply comes back.
     */
    private ListTaskListener listTaskListener;

    public interface ListTaskListener {
        void onSuccess(String body);
        void onFail();
        void onBrokenRules(String brokenRules);
        void onMessageError(String message);
    }

    public void setListTaskListener(ListTaskListener listTaskListener) {
        this.listTaskListener = listTaskListener;
    }

    /**
     * Returns this once the call is queued. Every filter value is passed through as given, in the
     * order getListTask on TaskAPI takes them.
     */
    public RequestListTaskAPI getListTask(String token, String status, String sortOrder, String maxResultCount, String isSubTask, String supervisor, String assignessDepartment
    , String showForCreator) {
        TaskAPI taskAPI = BaseAPI.getClient().create(TaskAPI.class);
        Call<ResponseBody> call = taskAPI.getListTask("bearer "+token, status, sortOrder, maxResultCount, isSubTask, supervisor, assignessDepartment, showForCreator);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try{
                    if(listTaskListener!=null) {
                        // Only status 200 is parsed. Any other status passes the HTTP reason text
                        // to onMessageError.
                        if(response.code()==200) {
                            String body = response.body().string();
                            VLALog.d(TAG, "body: "+body);
                            JSONObject jsonObject = new JSONObject(body);
                            // Fields are read as text, with JSON null becoming "null"; a missing
                            // key throws and onFail fires.
                            String isSuccess = jsonObject.getString("isSuccess");
                            String brokenRules = jsonObject.getString("brokenRules");
                            String message = jsonObject.getString("message");
                            // Only the exact text "false" counts as failure. The rules and message
                            // go on raw, so "[]" or "null" can reach the listener.
                            if (isSuccess.equals("false")) {
                                //return data false
                                listTaskListener.onBrokenRules(brokenRules);
                                listTaskListener.onMessageError(message);
                                listTaskListener.onSuccess("");
                            } else {
                                //return data true
                                if(brokenRules.equals("[]") && (message.equals("null") || message.equals(""))) {
                                    listTaskListener.onBrokenRules("");
                                    listTaskListener.onMessageError("");
                                    listTaskListener.onSuccess(body);
                                }else {
                                    if(!brokenRules.equals("[]")) {
                                        listTaskListener.onBrokenRules(brokenRules);
                                    }else {
                                        listTaskListener.onBrokenRules("");
                                    }
                                    if(!message.equals("null")&&!message.equals("")) {
                                        listTaskListener.onMessageError(message);
                                    }else {
                                        listTaskListener.onMessageError("");
                                    }
                                    listTaskListener.onSuccess("");
                                }
                            }
                        }else {
                            //return data fail
                            listTaskListener.onSuccess("");
                            listTaskListener.onBrokenRules("");
                            listTaskListener.onMessageError(response.message());
                        }
                    }
                }catch (IOException e){
                    // Exceptions are printed and reported through onFail.
                    e.printStackTrace();;
                    if (listTaskListener != null) {
                        listTaskListener.onFail();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    if (listTaskListener != null) {
                        listTaskListener.onFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "Fail to load list task");
                t.printStackTrace();
                // onFail covers network failure and unreadable replies.
                if (listTaskListener != null) {
                    listTaskListener.onFail();
                }
            }
        });

        return this;
    }

    /**
     * Every field, including "data", is kept as text. getString on an array returns its JSON text,
     * which parseListTask later parses again. Example: {"data":[{...}],"totalItems":5,...} gives
     * data "[{...}]" and totalItems "5". If any one of the ten keys is missing, the result is
     * null.
     */
    public TaskPage parseTaskPage(String json) {
        TaskPage taskPage = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.getString("data");
            String totalItems = jsonObject.getString("totalItems");
            String pageNumber = jsonObject.getString("pageNumber");
            String pageSize = jsonObject.getString("pageSize");
            String pagesCount = jsonObject.getString("pagesCount");
            String showNotification = jsonObject.getString("showNotification");
            String isSuccess = jsonObject.getString("isSuccess");
            String message = jsonObject.getString("message");
            String brokenRules = jsonObject.getString("brokenRules");
            String isValid = jsonObject.getString("isValid");

            taskPage = new TaskPage(data, totalItems, pageNumber, pageSize, pagesCount, showNotification, isSuccess, message, brokenRules, isValid);
        }catch (JSONException e){
            e.printStackTrace();;
        }
        return taskPage;
    }

    /**
     * The page must be non-null. A null page, which parseTaskPage returns on failure, throws
     * NullPointerException at getData, and nothing here catches it. If the text from getData is
     * not a JSON array, for example "null", or an entry lacks a key, the error is printed and the
     * tasks built so far are returned.
     */
    public ArrayList<Task> parseListTask(TaskPage taskPage) {
        ArrayList<Task> arrayList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(taskPage.getData());
            Log.d(TAG, "jsonArray "+jsonArray.length());
            for (int i=0; i<jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.getString("id");
                String code = jsonObject.getString("code");
                String title = jsonObject.getString("title");
                String type = jsonObject.getString("type");
                String createdOn = jsonObject.getString("createdOn");
                String createdBy = jsonObject.getString("createdBy");
                String startDate = jsonObject.getString("startDate");
                String countComment = jsonObject.getString("countComment");
                String endDate = jsonObject.getString("endDate");
                String dueDate  = jsonObject.getString("dueDate");
                String status = jsonObject.getString("status");
                String statusCode = jsonObject.getString("statusCode");
                String expired = jsonObject.getString("expired");
                String avatar = jsonObject.getString("avatar");
                String assigneeId = jsonObject.getString("assigneeId");
                String supervisorId = jsonObject.getString("supervisorId");

                // countComment is read right after startDate but passed right after dueDate, so
                // the argument order differs from the read order here.
                arrayList.add(new Task(id, code, title, type, createdOn, createdBy, startDate, endDate, dueDate, countComment, status, statusCode, expired, avatar, assigneeId, supervisorId));
            }
        }catch (JSONException e){
            // Only JSONException is caught. The list keeps every task added before the failing
            // entry.
            e.printStackTrace();;
        }

        return arrayList;
    }
}
