/*
 * Creates a task on the server and hands the raw reply to one registered listener. postAddTask
 * builds an AddTask, enqueues it through DocumentAPI and returns this, so the caller can chain
 * setDocumentListener. The parse methods then pull the new id, or the success flag and rule
 * messages, out of the JSON text the listener received.
 */
package vn.bribevio.vOffice.nets.document;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.bribevio.vOffice.nets.BaseAPI;
import vn.bribevio.vOffice.nets.document.modle.AddTask;
import vn.bribevio.vOffice.utils.Debug;

public class RequestAddTaskAPI {

    /**
     * Read only when a response or failure arrives, not when the call is made, so a listener set
     * right after postAddTask still gets the result. If the field is null at that point, the
     * outcome is dropped.
     */
    private vn.bribevio.vOffice.nets.document.RequestAddTaskAPI.DocumentListener documentListener;

    public interface DocumentListener {
        void onSuccess(String json);

        void onFail();
    }

    public vn.bribevio.vOffice.nets.document.RequestAddTaskAPI postAddTask(String token, String startDate, String endDate, String tittle, String content, String id) {
        RequestAddTaskAPI mApiClient = this;
        DocumentAPI documentAPI = BaseAPI.getClient().create(DocumentAPI.class);
        // Every argument is a string, and the booleans are passed as the text from
        // String.valueOf(true). startDate is passed twice, endDate three times, and id last.
        AddTask addTask = new AddTask(String.valueOf(true), String.valueOf(true), "auto_generate",
                "", startDate, endDate, "0", tittle, content, startDate, endDate, "0", "0", "1", "1",
                "", endDate, "1", "0", id);
        // enqueue returns at once; the outcome arrives later through one of the two callback
        // methods below.
        Call<ResponseBody> call = documentAPI.postEventSchedule(token, addTask);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Debug.log("success post add task");

                if (documentListener != null) {
                    try {
                        // Only status 200 counts as success; any other code, other 2xx codes
                        // included, goes to onFail without the body being read. string() consumes
                        // the body and can throw IOException, which also ends in onFail.
                        if (response.code() == 200)
                            documentListener.onSuccess(response.body().string());
                        else
                            documentListener.onFail();
                    } catch (IOException e) {
                        e.printStackTrace();
                        documentListener.onFail();
                    }
                }
            }

            // Network failures are reported to the listener through onFail.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (documentListener != null)
                    documentListener.onFail();
            }
        });
        return mApiClient;
    }

    public String parseAddTask(String json) {
        String id = "";
        try {
            // Expects a value object holding an id key. A malformed reply or a missing key returns
            // the initial value unchanged.
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObject1 = jsonObject.getJSONObject("value");
            id = jsonObject1.getString("id");
            Debug.log("ID " + id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    public List<String> parseSuccessAddTask(String json) {
        List<String> list = new ArrayList<>();

        try {
            // The first entry is the isSuccess value, followed by one entry per brokenRules rule,
            // so rules A and B give [isSuccess, A, B]. If any step throws, the entries read so far
            // are returned; a missing isSuccess gives an empty list.
            JSONObject jsonObject = new JSONObject(json);
            list.add(jsonObject.getString("isSuccess"));
            JSONArray jsonArray = jsonObject.getJSONArray("brokenRules");
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getJSONObject(i).getString("rule"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }
}
