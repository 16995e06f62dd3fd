/*
 * Posts a password-recovery request and reports the asynchronous result through DocumentListener,
 * and parseSuccess turns the success text into a flat list. A status outside the 2xx range reaches
 * onSuccess as the literal "No", so callers must tell it apart from a real body. A successful
 * status passes the raw body text, and a body read error or transport failure calls onFail.
 */
package vn.bribevio.vOffice.nets.login;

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
import vn.bribevio.vOffice.nets.login.modle.ForgotPassword;
import vn.bribevio.vOffice.utils.Debug;

public class RequestForgotPassword {
    /**
     * Both callbacks check it for null, so when no listener is set the reply is discarded.
     */
    private DocumentListener documentListener;

    public RequestForgotPassword postForgotPassword(ForgotPassword forgotPassword) {
        BaseAPI.getClient().create(LoginAPI.class).postForgetPassword(forgotPassword).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Debug.log("success post task activity");
                if (documentListener != null) {
                    // The HTTP status code decides the branch; any unsuccessful
                    // status is reported through onSuccess as "No".
                    if (!response.isSuccessful()) {
                        documentListener.onSuccess("No");
                        Debug.log("ở đây");
                    }
                    else{
                        // If reading the body fails, onFail runs instead of onSuccess.
                        String result = null;
                        try {
                            result = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            documentListener.onFail();
                            return;
                        }
                        Log.e("result", result + " hehe");
                        documentListener.onSuccess(result);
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
     * The first entry is the isSuccess value as text, and each later entry is one brokenRules
     * element's rule, in array order; for
     * {"isSuccess":false,"brokenRules":[{"rule":"A"},{"rule":"B"}]} it returns ["false","A","B"].
     * A JSONException stops the work and returns what was added so far. Input without isSuccess
     * therefore gives an empty list, and an element missing its rule keeps only the entries before
     * it.
     */
    public List<String> parseSuccess(String response){
        List<String> list = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            list.add(jsonObject.getString("isSuccess"));

            JSONArray jsonArray = jsonObject.getJSONArray("brokenRules");
            for(int i = 0; i < jsonArray.length(); i++){
                list.add(jsonArray.getJSONObject(i).getString("rule"));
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
}
