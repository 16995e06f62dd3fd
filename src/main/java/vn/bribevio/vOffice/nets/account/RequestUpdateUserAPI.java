/*
 * Sends one staff profile update through the shared Retrofit client and hands the outcome to a
 * listener. updateUser enqueues the call and returns this at once, so setDocumentListener can be
 * chained after it. The listener is looked up only when BaseAPI posts the reply to the main
 * thread. A successful body goes to onSuccess as text, any non-2xx reply as the fixed text "No",
 * and a transport or read error to onFail; parseSuccess then reads the flag out of that text.
 */
package vn.bribevio.vOffice.nets.account;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.bribevio.vOffice.nets.BaseAPI;
import vn.bribevio.vOffice.nets.account.modle.UpdateUser;

/**
 * Sends a staff profile update and reports the raw response text to the listener; the
 * authorization value is passed as given.
 */
public class RequestUpdateUserAPI {
    /**
     * Null until set; with no listener the reply is dropped without its body being read.
     */
    private DocumentListener documentListener;

    public RequestUpdateUserAPI updateUser(String authorization, UpdateUser updateUser) {
        AccountAPI mAccountAPI = BaseAPI.getClient().create(AccountAPI.class);
        Call<ResponseBody> call = mAccountAPI.updateUser(authorization, updateUser);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (documentListener != null) {
                    try {
                        if (response.isSuccessful()) {
                            // string() consumes the body in one pass; an IOException while reading
                            // it ends in onFail instead.
                            String result = response.body().string();
                            documentListener.onSuccess(result);
                        } else {
                            // HTTP errors still arrive through onSuccess, so a listener must test
                            // for "No" before parsing.
                            documentListener.onSuccess("No");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (documentListener != null) documentListener.onFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                if (documentListener != null) {
                    documentListener.onFail();
                }
            }
        });
        return this;
    }

    /**
     * Returns the "isSuccess" value as text, or an empty string when it cannot be parsed.
     */
    public String parseSuccess(String s) {
        String isSuccess = "";
        try {
            JSONObject jsonObject = new JSONObject(s);
            // For {"isSuccess":true} org.json's getString yields the text "true"; a body without
            // the key throws here.
            isSuccess = jsonObject.getString("isSuccess");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public interface DocumentListener {
        void onSuccess(String result);

        void onFail();
    }

    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }

}
