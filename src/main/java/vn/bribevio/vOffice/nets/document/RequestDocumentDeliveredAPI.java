/*
 * Fetches the delivered-document record for one id and reads its JSON reply. getDocumentDelivered
 * enqueues a GET with a "bearer " token and passes the body text, "No" for a non-2xx status, or
 * onFail to the single listener. parseDocument then reads the "value" object into a
 * DocumentReceived, and parseSuccess reads an isSuccess/brokenRules envelope. The listener must be
 * set before the reply arrives.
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

public class RequestDocumentDeliveredAPI {

    private DocumentListener documentListener;

    /**
     * Returns at once so that setDocumentListener can be chained afterwards. The listener field is
     * read only when the callback runs.
     */
    public RequestDocumentDeliveredAPI getDocumentDelivered(String token, String id) {
        DocumentAPI documentAPI = BaseAPI.getClient().create(DocumentAPI.class);
        // The id is passed through unchanged, and the service proxy is built anew for each call.
        Call<ResponseBody> mService = documentAPI.getDocumentDelivered("bearer " + token, id);
        mService.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // With no listener, the body is never read and the reply is dropped.
                    if (documentListener != null) {
                        // The check is on the HTTP status, so any non-2xx reply becomes
                        // onSuccess("No").
                        if (!response.isSuccessful()) {
                            documentListener.onSuccess("No");
                        } else {
                            String result = response.body().string();
                            Log.e("result", result + " hehe");
                            documentListener.onSuccess(result);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    documentListener.onFail();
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
     * Gives [isSuccess, rule1, rule2, ...]. A missing "brokenRules" leaves just isSuccess, and
     * unparsable text such as "No" gives an empty list.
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
     * Reads a single object under "value", not an array, so the list has at most one element. Any
     * of the five keys missing, or a "No" string, leaves it empty.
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

            // Argument order must match DocumentReceived's constructor. All five arguments are
            // Strings, so a swap still compiles.
            DocumentReceived documentReceived = new DocumentReceived(documentNumber, title, documentDate,
                    recipientsDivision, attachmentPath);
            documents.add(documentReceived);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return documents;
    }
}
