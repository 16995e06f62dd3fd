/*
 * Posts one TaskDocument and forwards the raw reply body to a listener, and parseSuccess splits
 * the reply into its success flag and rule messages. The request is enqueued, so results arrive
 * only through the DocumentListener stored by setDocumentListener. That field is read when the
 * callback fires, not when the post starts. The token goes to the API unchanged.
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
import vn.bribevio.vOffice.nets.document.modle.TaskDocument;
import vn.bribevio.vOffice.utils.Debug;

/**
 * Posts a task document; onFail fires for a non-200 response, an unreadable body or a network
 * failure.
 */
public class RequestTaskDocumentAPI {
    private DocumentListener documentListener;

    public interface DocumentListener {
        void onSuccess(String success);
        void onFail();
    }

    public RequestTaskDocumentAPI postTaskDocument(String token, TaskDocument taskDocument) {

        // The token is not prefixed here; whatever the caller passes is sent as is.
        Call<ResponseBody> call = BaseAPI.getClient().create(DocumentAPI.class).postTaskDocuments(token, taskDocument);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Runs for every HTTP response before the status check, so it is logged for
                // non-200 replies too.
                Debug.log("success post add task");
                if (documentListener != null){
                    try {
                        if (response.code() == 200){
                            // string() consumes the body in one read; an IOException here is
                            // reported through onFail by the catch.
                            documentListener.onSuccess(response.body().string());
                        }else {
                            documentListener.onFail();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        documentListener.onFail();
                    }

                }
            }
            // A transport error is reported to the caller through onFail.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (documentListener != null){
                    documentListener.onFail();
                }
            }
        });
        // Returning this allows chaining setDocumentListener after the post has been enqueued.
        return this;
    }
    /**
     * Element 0 is "isSuccess", followed by each "rule" of "brokenRules" in order; for example,
     * two rules "A" and "B" with isSuccess "false" give ["false","A","B"].
     */
    public List<String> parseSuccess(String jsonS) {
        List<String> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonS);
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
