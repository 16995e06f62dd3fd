/*
 * Fetches the fields of one document and turns the reply into names. getDocumentField enqueues a
 * GET on the shared Retrofit client and returns this right away, so the listener can be set
 * afterwards in the same main-thread step. It is looked up only when BaseAPI's executor posts the
 * reply to the main thread. Successful bodies go to onSuccess as text, non-2xx replies as "No",
 * and transport or read errors to onFail; parseSuccess and parseDocumentField then read that text.
 */
package vn.bribevio.vOffice.nets.document;

import android.util.Log;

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

/**
 * Wraps one request for the fields ("lĩnh vực") of a document; results go to the listener set
 * through setDocumentListener.
 */
public class RequestDocumentFieldAPI {
    /**
     * Null means results are ignored; a later setDocumentListener replaces it for any reply still
     * pending.
     */
    private DocumentListener documentListener;

    public interface DocumentListener {
        void onSuccess(String result);

        void onFail();
    }

    public RequestDocumentFieldAPI getDocumentField(String token, String documentId, String receivedDocument) {

        // The token gets a "bearer " prefix here, like the other document GET wrappers.
        Call<ResponseBody> call = BaseAPI.getClient().create(DocumentAPI.class).getDocumentField("bearer " + token, documentId, receivedDocument);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (documentListener != null) {
                        if (!response.isSuccessful()) {
                            // A listener should check for "No" first: parsing that text throws, so
                            // parseSuccess gives "" and parseDocumentField an empty list.
                            documentListener.onSuccess("No");
                        } else {
                            // The body can be read only once, so the same string is both logged
                            // and passed on.
                            String s = response.body().string();
                            Log.e("result", s + " hehe");
                            documentListener.onSuccess(s);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (documentListener != null) {
                        documentListener.onFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("netlog", "fail");
                t.printStackTrace();
                if (documentListener != null) {
                    documentListener.onFail();
                }
            }
        });
        return this;
    }

    /**
     * Returns the "name" of every entry in "data"; a parse error returns the names read so far.
     */
    public List<String> parseDocumentField(String jsonS) {
        List<String> fields = new ArrayList<>();
        try {
            // A reply without "data", or where it is not an array, throws here and yields an empty
            // list.
            JSONArray jsonArray = new JSONObject(jsonS).getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                // For {"data":[{"name":"A"},{"name":"B"}]} the list is ["A","B"]; if the second
                // entry lacks "name" it ends as ["A"].
                fields.add(jsonArray.getJSONObject(i).getString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fields;
    }

    /**
     * Returns "" when the JSON cannot be parsed or has no "isSuccess".
     */
    public String parseSuccess(String jsonS) {
        String success = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonS);
            // {"isSuccess":true} gives "true", because org.json's getString turns a boolean into
            // text.
            success = jsonObject.getString("isSuccess");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return success;
    }

    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }
}
