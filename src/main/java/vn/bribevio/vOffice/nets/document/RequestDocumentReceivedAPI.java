/*
 * Fetches the received-document record for one id and reads its reply. getDocumentReceived
 * enqueues a GET with a "bearer " token. It passes the body text on status 200, "No" on any other
 * status, and onFail on transport or read errors, all to the single listener. parseDocument reads
 * the "value" object into a DocumentReceived, and parseSuccess reads an isSuccess/brokenRules
 * envelope.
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
import vn.bribevio.vOffice.nets.document.modle.DocumentReceived;
import vn.bribevio.vOffice.utils.Debug;

public class RequestDocumentReceivedAPI {

    private DocumentListener documentListener;

    /**
     * Asynchronous. The returned instance lets the caller attach the listener, which is read only
     * when a callback runs.
     */
    public RequestDocumentReceivedAPI getDocumentReceived(String token, String id) {
        DocumentAPI documentAPI = BaseAPI.getClient().create(DocumentAPI.class);
        Call<ResponseBody> mService = documentAPI.getDocumentReceived("bearer " + token, id);
        mService.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // No listener means the reply is ignored and the body is not read.
                    if (documentListener != null) {
                        // This compares the status code, not the reason phrase, and a mismatch is
                        // reported as onSuccess("No").
                        if (response.code() != 200) {
                            documentListener.onSuccess("No");
                        } else {
                            // The body stream is consumed here, so this string is the only copy of
                            // the reply.
                            String result = response.body().string();
                            Log.e("result", result + " hehe");
                            documentListener.onSuccess(result);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (documentListener != null) documentListener.onFail();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("dev01", "fail");
                t.printStackTrace();
                documentListener.onFail();
            }
        });
        return this;
    }

    /**
     * Returns [isSuccess, rule...], for example ["true"] when "brokenRules" is an empty array.
     * Text that is not JSON gives an empty list.
     */
    public List<String> parseSuccess(String result) {
        List<String> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String isSuccess = jsonObject.getString("isSuccess");
            list.add(isSuccess);
            JSONArray jsonArray = jsonObject.getJSONArray("brokenRules");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject data = jsonArray.getJSONObject(i);
                String rule = data.getString("rule");
                list.add(rule);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public interface DocumentListener {
        void onSuccess(String s);

        void onFail();
    }

    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }

    /**
     * Takes the object under "value" and needs five keys. The list holds one DocumentReceived, or
     * none if a key is missing or the text is "No".
     */
    public List<DocumentReceived> parseDocument(String result) {
        List<DocumentReceived> documents = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject data = jsonObject.getJSONObject("value");

            String documentNumber = data.getString("documentNumber");
            Debug.log(documentNumber + "document numbar");
            String title = data.getString("title");
            String documentDate = data.getString("documentDate");
            String recipientsDivision = data.getString("recipientsDivision");
            String attachmentPath = data.getString("attachmentPath");

            // The arguments are all Strings, so their order must match DocumentReceived's
            // constructor by position.
            DocumentReceived documentReceived = new DocumentReceived(documentNumber, title, documentDate,
                    recipientsDivision, attachmentPath);
            documents.add(documentReceived);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return documents;
    }
}
