/*
 * Wraps two GET endpoints that return lists of documents, and parses their JSON replies. Each
 * request method builds a DocumentAPI service from BaseAPI's client and prefixes the token with
 * "bearer ". It then enqueues the call and reports through the one DocumentListener field. The
 * listener gets the body text, the literal "No" for a non-2xx status, or onFail. The caller then
 * hands that text to parseDocument or parseSearchListDocument, which turn the "data" array into
 * DataDocument objects. parseSuccess reads an isSuccess/brokenRules envelope instead.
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
import vn.bribevio.vOffice.nets.document.modle.DataDocument;
import vn.bribevio.vOffice.utils.Debug;
import vn.bribevio.vOffice.utils.VLALog;

/**
 * One instance holds one listener, and both request methods report to it. Two requests started on
 * the same instance therefore reach the same callbacks, and their results cannot be told apart
 * there.
 */
public class RequestDocumentAPI {
    public static final String TAG = "RequestDocumentAPI";
    /**
     * This is read when a callback runs, not when the request starts. Setting it after getDocument
     * returns still works if it is set before the reply arrives.
     */
    private DocumentListener documentListener;

    /**
     * All filters, paging included, travel as strings exactly as given. The method returns before
     * any network work finishes, and the result comes only through the listener.
     */
    public RequestDocumentAPI getDocument(String token, String department, String agency, String type,
                                          String signer, String fromDate, String toDate, String textRetrieval,
                                          String page, String itemsPerPage) {
        // A fresh service proxy is created from the shared client on every call.
        DocumentAPI documentAPI = BaseAPI.getClient().create(DocumentAPI.class);
        Call<ResponseBody> mService = documentAPI.getDocument("bearer " + token, department, agency, type,
                signer, fromDate, toDate, textRetrieval,
                page, itemsPerPage);
        // enqueue runs the request asynchronously, and exactly one of onResponse or onFailure
        // follows.
        mService.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                VLALog.d(TAG, String.valueOf(response.raw()));
                try {
                    // With no listener set, the reply is dropped without reading its body.
                    if (documentListener != null) {
                        // This branches on the HTTP status code. A response outside 2xx is
                        // reported as onSuccess("No"), not onFail.
                        if (!response.isSuccessful()) {
                            documentListener.onSuccess("No");
                        } else {
                            // The body can be read only once, so the string taken here is the only
                            // copy. An IOException while reading is reported as onFail.
                            String result = response.body().string();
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
                // Transport errors such as no connection or a timeout end here. The listener gets
                // onFail with no details of the Throwable.
                documentListener.onFail();
            }
        });
        // Returning this allows a chain such as new
        // RequestDocumentAPI().getDocument(...).setDocumentListener(l). setDocumentListener
        // returns void, so it must come last.
        return this;
    }

    /**
     * Same reply handling as getDocument, but with only the date range, the text filter and
     * paging. Its body is meant for parseSearchListDocument, since that parser also requires
     * "documentInfo".
     */
    public RequestDocumentAPI getSearchListDocument(String token, String fromDate, String toDate, String textRetrieval,
                                                                          String page, String itemsPerPage) {
        DocumentAPI documentAPI = BaseAPI.getClient().create(DocumentAPI.class);
        Call<ResponseBody> mService = documentAPI.getSearchListDocument("bearer " + token, fromDate, toDate, textRetrieval,
                page, itemsPerPage);
        mService.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (documentListener != null) {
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
                    // An IOException while reading the body becomes onFail, and a missing listener
                    // skips the call.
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
     * onSuccess receives either the raw body text or the literal "No". onFail carries no cause, so
     * callers cannot tell a read error from a network error.
     */
    public interface DocumentListener {
        void onSuccess(String s);

        void onFail();
    }

    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }

    /**
     * Expects an object whose "data" key is an array of document objects, and each element must
     * have all eleven keys. getString throws JSONException on a missing key. The catch then ends
     * the loop and returns what was built so far. For example, with three entries where the second
     * lacks "signedBy", the list holds only the first. Passing "No" fails in the JSONObject
     * constructor and yields an empty list.
     */
    public List<DataDocument> parseDocument (String result){
        List<DataDocument> documents = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i<jsonArray.length();i++){
                Debug.log(jsonArray.length()+ "");
                JSONObject data = jsonArray.getJSONObject(i);
                String historyId = data.getString("historyId");
                Debug.log(historyId+" and ");
                String id = data.getString("id");
                String title = data.getString("title");
                String documentNumber = data.getString("documentNumber");
                String receivedNumber = data.getString("receivedNumber");
                String externalFromDivision = data.getString("externalFromDivision");
                String signedBy = data.getString("signedBy");
                String documentDate = data.getString("documentDate");
                String attachmentName = data.getString("attachmentName");
                String attachmentPath = data.getString("attachmentPath");
                String receivedDocument = data.getString("receivedDocument");

                // Every argument is a String, so the compiler cannot catch a swapped position. The
                // order must match DataDocument's eleven-argument constructor.
                DataDocument document = new DataDocument(historyId,id,title,documentNumber,receivedNumber,externalFromDivision,
                        signedBy,documentDate,attachmentName,attachmentPath,receivedDocument);
                documents.add(document);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return documents;
    }

    /**
     * Same walk as parseDocument, but each element must also carry "documentInfo", and the
     * twelve-argument DataDocument constructor is used. If the first element lacks "documentInfo",
     * the result is empty.
     */
    public List<DataDocument> parseSearchListDocument(String result) {
        List<DataDocument> documents = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                Debug.log(jsonArray.length() + "");
                JSONObject data = jsonArray.getJSONObject(i);
                String historyId = data.getString("historyId");
                Debug.log(historyId + " and ");
                String id = data.getString("id");
                String title = data.getString("title");
                String documentNumber = data.getString("documentNumber");
                String receivedNumber = data.getString("receivedNumber");
                String externalFromDivision = data.getString("externalFromDivision");
                String signedBy = data.getString("signedBy");
                String documentDate = data.getString("documentDate");
                String attachmentName = data.getString("attachmentName");
                String attachmentPath = data.getString("attachmentPath");
                String receivedDocument = data.getString("receivedDocument");
                String docInfo = data.getString("documentInfo");

                // Argument order must match the twelve-argument constructor, with documentInfo
                // last.
                DataDocument document = new DataDocument(historyId, id, title, documentNumber, receivedNumber, externalFromDivision,
                        signedBy, documentDate, attachmentName, attachmentPath, receivedDocument,docInfo);
                documents.add(document);
                Log.d("RequestDocumentAPI", "dev02: "+documents.size());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return documents;
    }

    /**
     * Returns isSuccess first, then each broken rule in array order. For example,
     * {"isSuccess":"true","brokenRules":[{"rule":"A"},{"rule":"B"}]} gives ["true","A","B"]. A
     * missing "isSuccess" gives an empty list.
     */
    public List<String> parseSuccess(String result) {
        List<String> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String isSuccess = jsonObject.getString("isSuccess");
            list.add(isSuccess);
            // If "brokenRules" is absent, the exception is caught and the list keeps only the
            // isSuccess value.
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

}
