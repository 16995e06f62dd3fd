/*
 * Sends one schedule event to the server and reports the reply. postEventSchedule packs its many
 * arguments into a Task request body, queues an asynchronous Retrofit POST and returns at once.
 * The callback passes the body text, or "No" for a non-successful status, to the listener. onFail
 * is used only for network or read errors. The caller can then pass the text to parseSuccess,
 * which extracts the success flag and any rule messages.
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
import vn.bribevio.vOffice.nets.schedule.model.EventUserNotify;
import vn.bribevio.vOffice.nets.schedule.model.LeaderEvent;
import vn.bribevio.vOffice.nets.schedule.model.Task;
import vn.bribevio.vOffice.utils.Debug;

public class RequestEventScheduleAPI {
    private RequestEventScheduleAPI.DocumentListener documentListener;

    /**
     * Every argument is passed by position to the Task constructor in exactly this order. Many
     * neighbouring parameters share a type, such as the long runs of booleans and Strings, so a
     * swapped pair compiles without error and sends the wrong values.
     */
    public RequestEventScheduleAPI postEventSchedule(String access,
                                                             List<EventUserNotify> eventUserNotifies,
                                                             List<LeaderEvent> leaderEvents,
                                                             int id,
                                                             String title,
                                                             String location,
                                                             String employeeId,
                                                             int departmentId,
                                                             String start,
                                                             String end,
                                                             boolean isAllDay,
                                                             String repeat,
                                                             boolean isSchedule,
                                                             boolean full,
                                                             boolean active,
                                                             boolean svPotitionId,
                                                             int typeEmployeeId,
                                                             String priority,
                                                             boolean required,
                                                             String dateOfBirth,
                                                             String address,
                                                             boolean deleted,
                                                             String createdBy,
                                                             String updatedBy,
                                                             boolean important,
                                                             boolean blue,
                                                             String location2,
                                                             String note,
                                                             String color,
                                                             String createdOn){

        // A fresh service proxy is built from the shared client on each post.
        ScheduleAPI assigneeService = BaseAPI.getClient().create(ScheduleAPI.class);
        // The Task object is the whole request body; the access value travels as a separate
        // argument of the service method.
        Call<ResponseBody> call = assigneeService.postEventSchedule(access, new Task(eventUserNotifies, leaderEvents,
                id,  title, location,  employeeId,  departmentId,
                 start,  end,  isAllDay,  repeat,
                isSchedule,  full,  active,  svPotitionId,  typeEmployeeId,
                 priority,  required, dateOfBirth,  address,  deleted, createdBy, updatedBy,
                important, blue, location2, note, color, createdOn
               ));


        // The POST is queued on a background thread and this method returns before any reply.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Logged for every response, including error statuses, before the status is
                // checked.
                Debug.log("success post");
                try {
                    if (documentListener != null) {
                        // A non-successful status is reported as success with the text
                        // "No", never through onFail.
                        if (!response.isSuccessful()) {
                            documentListener.onSuccess("No");
                        }else {
                            // The body can be read only once; an IOException while reading it goes
                            // to onFail below.
                            String result = response.body().string();
                            Log.e("result",result + " hehe");
                            documentListener.onSuccess(result);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (documentListener != null) {
                        documentListener.onFail();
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
        // Returning this lets the caller attach a listener afterwards. The listener field is read
        // only inside the callbacks.
        return this;
    }

    /**
     * Builds [isSuccess, rule1, rule2, ...]. For example,
     * {"isSuccess":"false","brokenRules":[{"rule":"X"}]} gives ["false","X"]. If the text is "No"
     * or otherwise not JSON, the list is empty. If brokenRules is missing, the list holds only the
     * flag.
     */
    public List<String> parseSuccess(String result) {
        List<String> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            String brokenRule = object.getString("isSuccess");
            list.add(brokenRule);

            JSONArray data = object.getJSONArray("brokenRules");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                String id = item.getString("rule");
                list.add(id);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Replacing the listener while a post is in flight changes who receives its result, because
     * the callback reads this field when the reply arrives.
     */
    public void setDocumentListener(RequestEventScheduleAPI.DocumentListener documentListener) {
        this.documentListener = documentListener;
    }

    /**
     * onSuccess receives either the raw body or the literal "No"; onFail receives nothing.
     */
    public interface DocumentListener {
        void onSuccess(String result);

        void onFail();


    }


}
