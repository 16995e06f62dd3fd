/*
 * Fetches a unit's document history over Retrofit and counts the entries whose state is "true".
 * getHistoryDocument starts an asynchronous GET and returns at once, and the outcome goes to the
 * single DocumentListener held in a field. That field is read only when a callback runs, so a
 * listener set after the call but before the response still receives it; with none set, the result
 * is dropped. The raw body string handed to onSuccess can then be given to parseHistoryDocument or
 * parseSuccess.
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
import vn.bribevio.vOffice.utils.Debug;

public class RequestHistoryDocumentAPI {
    private DocumentListener documentListener;

    public interface DocumentListener {
        void onSuccess(String success);
        void onFail();
    }

    public RequestHistoryDocumentAPI getHistoryDocument(String token, String idUnit, String isUnitAssigned) {

        // The token gets a lowercase "bearer " prefix here, while the post request classes pass
        // their token through unchanged.
        Call<ResponseBody> call = BaseAPI.getClient().create(DocumentAPI.class).getHistoryDocument("bearer " + token, idUnit, isUnitAssigned);

        // enqueue runs the request off the calling thread, so returning this lets a caller chain
        // setDocumentListener after starting the call.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (documentListener != null){

                        // The check is on the HTTP status code, so any status other than 200
                        // is reported as onSuccess("No") rather than onFail.
                        if (response.code() != 200) {
                            documentListener.onSuccess("No");
                        } else {
                            // string() consumes the body in one read; an IOException while reading
                            // is reported through onFail below.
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
     * Counts the "data" entries whose state is exactly "true"; for example, states "true",
     * "false", "true" give 2.
     */
    public Integer parseHistoryDocument(String jsonS) {
        List<String> loai = new ArrayList<>();
        try {
            JSONArray jsonArray =new JSONObject(jsonS).getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                Debug.log(jsonArray.length()+"");
                JSONObject jsonObject =  jsonArray.getJSONObject(i);
                String state = jsonObject.getString("state");
                if (state.equals("true")) {
                    loai.add(state);
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return loai.size();
    }
    /**
     * Returns the top-level "isSuccess" value as text, or "" when the body is not JSON or lacks
     * that key.
     */
    public String parseSuccess(String jsonS) {
        String success = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonS);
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
