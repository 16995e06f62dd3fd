/*
 * Fetches a staff member's general calendar text by user id and pulls it out of the JSON reply.
 * getStaffGeneral enqueues the Retrofit call and returns at once. The listener stored in the
 * shared field receives the raw body on status 200, or onFail otherwise, and the caller then
 * passes that body to parseStaffGeneral.
 */
package vn.bribevio.vOffice.nets.schedule;

import android.util.Log;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.bribevio.vOffice.nets.BaseAPI;
import vn.bribevio.vOffice.utils.Debug;

public class RequestStaffGeneralAPI {

    private RequestStaffGeneralAPI.DocumentListener documentListener;

    /**
     * Returns this before the request completes; the listener may be attached afterwards, as long
     * as it is set before the reply arrives.
     */
    public RequestStaffGeneralAPI getStaffGeneral(String token, String userid) {

        ScheduleAPI scheduleAPI = BaseAPI.getClient().create(ScheduleAPI.class);
        Call<ResponseBody> call = scheduleAPI.getStaffGeneralCalendar(token, userid);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (documentListener != null) {
                        // Any status other than 200 is treated as a failure, and its body is not
                        // read.
                        if (response.code() == 200) {
                            documentListener.onSuccess(response.body().string());
                        } else {
                            documentListener.onFail();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    documentListener.onFail();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("apidebug", "fail");
                t.printStackTrace();
                documentListener.onFail();
            }
        });

        return this;
    }

    /**
     * Reads value.generalCalendar; on malformed JSON or a missing key it returns an empty string,
     * so callers cannot tell a blank calendar from a parse error.
     */
    public String parseStaffGeneral(String body) {

        String generalCalendar = "";
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject value = jsonObject.getJSONObject("value");
            generalCalendar = value.getString("generalCalendar");

            Debug.log(generalCalendar + " generalCalendar");

            generalCalendar = generalCalendar.substring(0, generalCalendar.length());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return generalCalendar;
    }

    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }

    public interface DocumentListener {
        void onSuccess(String response);

        void onFail();
    }
}
