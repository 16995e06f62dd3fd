/*
 * Asks the server whether a user holds the assigndocument role and passes the raw JSON reply to
 * one registered listener. getPermisstion enqueues the check and returns this, so the caller can
 * chain setDocumentListener. parsePermisstion and parseSuccess then read the value and isSuccess
 * keys from that text.
 */
package vn.bribevio.vOffice.nets.document;

import android.util.Log;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.bribevio.vOffice.nets.BaseAPI;

public class RequestCheckPermisstionAPI {

    private vn.bribevio.vOffice.nets.document.RequestCheckPermisstionAPI.DocumentListener documentListener;

    public interface DocumentListener {
        void onSuccess(String json);

        void onFail();
    }

    public vn.bribevio.vOffice.nets.document.RequestCheckPermisstionAPI getPermisstion(String token, String userId) {
        RequestCheckPermisstionAPI mApiClient = this;
        DocumentAPI documentAPI = BaseAPI.getClient().create(DocumentAPI.class);

        // Like RequestAddTaskAPI, the token is passed through, so callers include the "bearer "
        // prefix.
        Call <ResponseBody> call = documentAPI.checkPermission(token, userId, "assigndocument");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The try wraps the listener check, so the catch tests for null again before
                // calling onFail. Only status 200 reads the body.
                try {
                    if (documentListener != null) {
                        if (response.code() == 200) {
                            String json = response.body().string();
                            documentListener.onSuccess(json);
                        } else {
                            documentListener.onFail();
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
                // Transport failures are logged under the appdev tag with their stack trace before
                // the listener, if any, is told.
                Log.e("appdev", "fail");
                t.printStackTrace();
                if (documentListener != null) {
                    documentListener.onFail();
                }
            }
        });

        return mApiClient;
    }

    public String parsePermisstion(String json) {
        String permisstion = "";
        // A malformed reply or a missing value key returns the initial value unchanged, so a
        // caller cannot tell that failure from a genuine reply.
        try {
            JSONObject jsonObject = new JSONObject(json);
            permisstion = jsonObject.getString("value");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return permisstion;
    }

    /**
     * Reads isSuccess from the same reply; like parsePermisstion, it reads one key and returns the
     * initial value on any JSON error.
     */
    public String parseSuccess(String json) {
        String isSuccess = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            isSuccess = jsonObject.getString("isSuccess");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }
}
