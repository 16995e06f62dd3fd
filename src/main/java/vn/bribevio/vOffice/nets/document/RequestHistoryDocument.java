/*
 * Posts one HistoryDocument record and reports the outcome. postHistory hands the token and record
 * to DocumentAPI.postHistoryDocument and enqueues the call. A 200 status gives onSuccess with the
 * body text, while any other status, a body read error or a transport failure gives onFail.
 */
package vn.bribevio.vOffice.nets.document;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.bribevio.vOffice.nets.BaseAPI;
import vn.bribevio.vOffice.nets.document.modle.HistoryDocument;
import vn.bribevio.vOffice.utils.Debug;

public class RequestHistoryDocument {

    private DocumentListener documentListener;

    /**
     * The token goes through as given, with no "bearer " prefix added. The returned instance is
     * where the listener is attached.
     */
    public RequestHistoryDocument postHistory(String token, HistoryDocument historyDocument) {
        DocumentAPI documentAPI = BaseAPI.getClient().create(DocumentAPI.class);
        Call<ResponseBody> mService = documentAPI.postHistoryDocument(token, historyDocument);
        mService.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // This logs for every HTTP response, whatever its status, before the code is
                // checked.
                Debug.log("success post add task");
                // With no listener, nothing is reported and the body stays unread.
                if (documentListener != null) {
                    try {
                        // Only exactly 200 is success, so a 201 or 204 reply goes to onFail.
                        if (response.code() == 200) {
                            // The body is read once and passed to the listener. An IOException
                            // here is reported through onFail.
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

            // Transport failures are reported to the listener through onFail when the request
            // never completes.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (documentListener != null) {
                    documentListener.onFail();
                }
            }
        });
        return this;
    }


    public interface DocumentListener {
        void onSuccess(String s);

        void onFail();
    }

    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }

}
