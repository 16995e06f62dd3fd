/*
 * Fetches meeting rooms from the server and turns the reply into MeetingRoom objects.
 * getMeetingRoom sends the given JSON through the ScheduleAPI Retrofit service and reports back
 * asynchronously through the single DocumentListener stored in a field: it passes the raw body on
 * HTTP 200 and calls onFail otherwise. The caller then gives that body string to parseMeetingRoom,
 * which reads the data array. The listener is read only when a callback fires, so a null listener
 * at that moment drops the result.
 */
package vn.bribevio.vOffice.nets.schedule;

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
import vn.bribevio.vOffice.nets.schedule.model.MeetingRoom;
import vn.bribevio.vOffice.utils.Debug;

public class RequestMeetingRoomAPI {
    /**
     * There is one receiver for both outcomes, and it is read when the reply arrives, so replacing
     * it while a request is in flight sends the reply to the new listener.
     */
    private DocumentListener documentListener;

    public interface DocumentListener {
        void onSuccess(String json);

        void onFail();
    }

    /**
     * Returns this at once, before any reply, so setDocumentListener can be chained; the result
     * comes later through the listener.
     */
    public RequestMeetingRoomAPI getMeetingRoom(String json) {
        ScheduleAPI api = BaseAPI.getClient().create(ScheduleAPI.class);
        Call<ResponseBody> call = api.getMeetingRoom(json);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only IOException from reading the body is caught; a failed read goes to onFail.
                try {
                    if (documentListener != null) {
                        // Only exactly 200 counts as success, so other 2xx codes and all error
                        // codes go to onFail.
                        if (response.code() == 200) {
                            documentListener.onSuccess(response.body().string());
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
                // Transport failures, such as no connection or a timeout, end here and never reach
                // onResponse.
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
     * Expects an object whose data array holds rooms that each have all sixteen keys, and reads
     * every value as a string. A missing key or malformed JSON stops the loop, and the rooms
     * already parsed are returned, so the list may be partial or empty but is never null.
     */
    public List<MeetingRoom> parseMeetingRoom(String json) {
        List<MeetingRoom> docs = new ArrayList<>();
        try {
            JSONObject o = new JSONObject(json);
            JSONArray data = o.getJSONArray("data");

            for (int i = 0; i < data.length(); ++i) {
                Debug.log(data.length() + "");
                JSONObject m = data.getJSONObject(i);

                String id = m.getString("id");
                String code = m.getString("code");
                String title = m.getString("title");
                String description = m.getString("description");
                String address = m.getString("address");
                String capacity = m.getString("capacity");
                String splittable = m.getString("splittable");
                String shareable = m.getString("shareable");
                String departmentId = m.getString("departmentId");
                String order = m.getString("order");
                String active = m.getString("active");
                String deleted = m.getString("deleted");
                String createdOn = m.getString("createdOn");
                String createdBy = m.getString("createdBy");
                String editedOn = m.getString("editedOn");
                String editedBy = m.getString("editedBy");

                docs.add(new MeetingRoom(id, code, title, description, address, capacity,
                        splittable, shareable, departmentId, order, active, deleted, createdOn, createdBy, editedOn, editedBy));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return docs;
    }

    public void setDocumentListener(DocumentListener dl) {
        this.documentListener = dl;
    }

}
