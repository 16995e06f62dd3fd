/*
 * Sends a password change request with the given authorization header and ChangePass body, and
 * reports to a listener when the reply arrives. A 2xx reply passes the raw body text to onSuccess
 * without inspecting it, and parseSuccess then extracts the isSuccess field from that text.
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
import vn.bribevio.vOffice.nets.account.modle.ChangePass;

public class RequestChangePassAPI {
    private DocumentListener documentListener;

    /**
     * Returns immediately with the call queued; the listener is looked up when the reply arrives,
     * so it may be set on the returned instance afterwards.
     */
    public RequestChangePassAPI changePass(String authorization, ChangePass changePass) {
        AccountAPI mAccountAPI = BaseAPI.getClient().create(AccountAPI.class);
        Call<ResponseBody> call = mAccountAPI.changePass(authorization, changePass);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (documentListener != null) {
                    try {
                        // A status code outside 2xx is reported through onSuccess as "No",
                        // not through onFail.
                        if (response.isSuccessful()) {
                            String result = response.body().string();
                            // isSuccess is not checked here, so a 2xx reply whose isSuccess is
                            // false still reaches onSuccess.
                            documentListener.onSuccess(result);
                        } else {
                            documentListener.onSuccess("No");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        documentListener.onFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (documentListener != null) {
                    documentListener.onFail();
                }
            }
        });
        return this;
    }

    /**
     * Returns isSuccess as text, e.g. {"isSuccess":false} gives "false". The "No" sentinel, any
     * other non-JSON input, or a missing key gives an empty string.
     */
    public String parseSuccess(String s) {
        JSONObject jsonObject = null;
        String isSuccess = "";
        try {
            jsonObject = new JSONObject(s);
            isSuccess = jsonObject.getString("isSuccess");
            return isSuccess;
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
