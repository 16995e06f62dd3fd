/*
 * Posts a list of Forward items and reports the outcome. postForward hands the token and list to
 * DocumentAPI.postForward and enqueues the call. Only a 200 status produces onSuccess with the
 * body text, and everything else produces onFail. parseSuccess turns a reply into [isSuccess,
 * rules...].
 */
package vn.bribevio.vOffice.nets.document;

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
import vn.bribevio.vOffice.nets.document.modle.Forward;
import vn.bribevio.vOffice.utils.Debug;

public class RequestDocumentForwardAPI {

    private DocumentListener documentListener;

    /**
     * The token is passed as given, without the "bearer " prefix the GET wrappers add. The
     * forwards list is handed over as is.
     */
    public RequestDocumentForwardAPI postForward(String token, List<Forward> forwards) {
        DocumentAPI documentAPI = BaseAPI.getClient().create(DocumentAPI.class);
        Call<ResponseBody> mService = documentAPI.postForward(token, forwards);
        mService.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // This logs for any HTTP response, including error statuses, before the code is
                // checked.
                Debug.log("success post forward");
                // With no listener, the response body is left unread.
                if (documentListener != null) {
                    try {
                        // Only status 200 counts as success here. Other 2xx codes such as 201 go
                        // to onFail, unlike the 2xx check used by the GET wrappers.
                        if (response.code() == 200) {
                            documentListener.onSuccess(response.body().string());
                        } else {
                            documentListener.onFail();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (documentListener != null) documentListener.onFail();
                    }
                }
            }

            // Network failures are reported to the listener through onFail.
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
     * isSuccess comes first in the list, followed by each "rule" from "brokenRules". Malformed
     * text stops the parse at the failing step and returns what was collected.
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

    /**
     * This must be set before the POST completes. Otherwise both callbacks find no listener and
     * the result is lost.
     */
    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }

}
