/*
 * Loads the full detail of one document and parses it. getDocumentDetail sends the id and fromType
 * with a "bearer " token. It passes the body text, "No" for a non-2xx status, or onFail to the
 * single listener. parseDocument maps the "value" object's 28 fields into a DocumentDetail, and
 * parseSuccess reads an isSuccess/brokenRules envelope. The listener must be set before the reply
 * arrives.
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
import vn.bribevio.vOffice.nets.document.modle.DocumentDetail;
import vn.bribevio.vOffice.utils.Debug;
import vn.bribevio.vOffice.utils.VLALog;

public class RequestDocumentDetailAPI {
    public static final String TAG = "RequestDocumentDetailAPI";
    private DocumentListener documentListener;

    /**
     * fromType is forwarded as given alongside the id. The call is asynchronous, and the returned
     * instance is used to attach the listener.
     */
    public RequestDocumentDetailAPI getDocumentDetail(String token, String id, String fromType) {
        DocumentAPI documentAPI = BaseAPI.getClient().create(DocumentAPI.class);
        Call<ResponseBody> mService = documentAPI.getDocumentDetail("bearer " + token, id, fromType);
        mService.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // This runs for every response, before the listener check, so the status
                    // message is logged even when no listener is set.
                    Debug.log(response.message());
                    if (documentListener != null) {
                        // A non-2xx response is reported as onSuccess("No"). The error body
                        // is only logged here, not passed on.
                        if (!response.isSuccessful()) {
                            documentListener.onSuccess("No");
                            new VLALog().d(TAG, "message "+response.errorBody());
                        } else {
                            String result = response.body().string();
                            Log.e("result", result + " hehe");
                            documentListener.onSuccess(result);
                        }
                    }
                } catch (IOException e) {
                    // An IOException while reading the body becomes onFail, and the null check
                    // skips it when no listener is set.
                    e.printStackTrace();
                    if (documentListener != null) {
                        documentListener.onFail();
                    }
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
     * Requires all 28 keys inside "value". If a single one is missing, getString throws, the catch
     * runs and the list comes back empty rather than partly filled. The result therefore holds
     * either one DocumentDetail or none.
     */
    public List<DocumentDetail> parseDocument(String result) {
        List<DocumentDetail> documentDetails = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject data = jsonObject.getJSONObject("value");
            String id = data.getString("id");
            String documentNumber = data.getString("documentNumber");
            String receivedNumber = data.getString("receivedNumber");
            String title = data.getString("title");
            String documentDate = data.getString("documentDate");
            String receivedDate = data.getString("receivedDate");
            String receivedDocument = data.getString("receivedDocument");
            String departmentId = data.getString("departmentId");
            String externalFromDivision = data.getString("externalFromDivision");
            String recipientsDivision = data.getString("recipientsDivision");
            String signedBy = data.getString("signedBy");
            String documentBookAddedOn = data.getString("documentBookAddedOn");
            String numberOfCopies = data.getString("numberOfCopies");
            String numberOfPages = data.getString("numberOfPages");
            String note = data.getString("note");
            String legalDocument = data.getString("legalDocument");
            String attachmentName = data.getString("attachmentName");
            String attachmentPath = data.getString("attachmentPath");
            String createdOn = data.getString("createdOn");
            String editedOn = data.getString("editedOn");
            String originalSavingPlace = data.getString("originalSavingPlace");
            String docType = data.getString("docType");
            String userName = data.getString("userName");
            String fullName = data.getString("fullName");
            String documentBookAdded = data.getString("documentBookAdded");
            String editByText = data.getString("editByText");
            String secretLevelText = data.getString("secretLevelText");
            String urgencyLevelText = data.getString("urgencyLevelText");

            // The 28 String arguments must follow DocumentDetail's parameter order exactly. A swap
            // compiles and only shows as wrong fields at runtime.
            DocumentDetail documentDetail = new DocumentDetail(id,documentNumber,receivedNumber,title,documentDate,receivedDate,
                    receivedDocument, departmentId, externalFromDivision,recipientsDivision,signedBy,documentBookAddedOn,
                    numberOfCopies,numberOfPages,note,legalDocument,attachmentName,attachmentPath,createdOn,editedOn,
                    originalSavingPlace,docType,userName,fullName,documentBookAdded,editByText,secretLevelText,urgencyLevelText);
            documentDetails.add(documentDetail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return documentDetails;
    }

    /**
     * For example, {"isSuccess":"false","brokenRules":[{"rule":"X"}]} gives ["false","X"]. A reply
     * without "brokenRules" gives only ["false"].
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

    /**
     * onSuccess may receive "No" rather than JSON, so callers test for it before parsing.
     */
    public interface DocumentListener {
        void onSuccess(String s);

        void onFail();
    }

    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }
}
