/*
 * Sends an updated general calendar for one user as a PUT body and reads the isSuccess field of
 * the reply. updateStaff wraps the user id and calendar text in an UpdateStaff object, enqueues
 * the call and returns at once. The listener held in the shared field gets the raw body on status
 * 200. It gets onFail on other statuses, read errors and call failures, and the caller passes a
 * successful body to parseSuccess.
 */
package vn.bribevio.vOffice.nets.schedule;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.bribevio.vOffice.nets.BaseAPI;
import vn.bribevio.vOffice.nets.schedule.model.UpdateStaff;
import vn.bribevio.vOffice.utils.Debug;

public class RequestUpdateStaffAPI {

    private RequestUpdateStaffAPI.DocumentListener documentListener;

    public RequestUpdateStaffAPI updateStaff(String token, String userid, String generalCalendar) {
        UpdateStaff updateStaff = new UpdateStaff(userid, generalCalendar);
        ScheduleAPI scheduleAPI = BaseAPI.getClient().create(ScheduleAPI.class);
        Call<ResponseBody> call = scheduleAPI.updateStaffGeneralCalendar(token, updateStaff);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Logged for any HTTP reply, including non-200 statuses, so it does not mean the
                // update succeeded.
                Debug.log("success post");
                if (documentListener != null) {
                    try {
                        if (response.code() == 200) {
                            documentListener.onSuccess(response.body().string());
                        } else {
                            documentListener.onFail();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        documentListener.onFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // With no listener set, a failed call is dropped without any report.
                if (documentListener != null) {
                    documentListener.onFail();
                }
            }
        });

        return this;
    }

    /**
     * Returns isSuccess as text, for example "true" or "false"; if the body is not JSON or lacks
     * the key, it returns an empty string.
     */
    public String parseSuccess(String body) {

        String success = "";
        try {
            JSONObject jsonObject = new JSONObject(body);
            success = jsonObject.getString("isSuccess");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return success;
    }

    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }

    public interface DocumentListener {
        void onSuccess(String response);

        void onFail();
    }
}
