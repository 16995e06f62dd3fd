/*
 * Loads the senior leaders of a department and turns the reply into User objects. getLeader queues
 * an asynchronous Retrofit call and returns at once. The callback gives the body text to the
 * listener on HTTP 200 and calls onFail otherwise. parseLeader then reads the "data" array from
 * that text. The listener field is shared between the setter and the callback, and it must be
 * non-null when the reply arrives or the result is dropped.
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
import vn.bribevio.vOffice.nets.account.modle.User;

public class RequestLeaderAPI {
    private RequestLeaderAPI.DocumentListener documentListener;

    /**
     * departmentId is passed on as text, unchanged, to the service call.
     */
    public RequestLeaderAPI getLeader(String access, String departmentId) {
        ScheduleAPI assigneeService = BaseAPI.getClient().create(ScheduleAPI.class);
        Call<ResponseBody> call = assigneeService.getSeniorLeaderStaff(access, departmentId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (documentListener != null) {
                        // Only an HTTP 200 counts as success; every other code goes to onFail,
                        // unlike the 2xx check used by the other request classes.
                        if (response.code() == 200) {
                            // Reading the body may throw IOException, which is turned into onFail.
                            String result = response.body().string();
                            documentListener.onSuccess(result);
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

            // Network errors are logged and then reported through onFail.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("dev_a","fail");
                t.printStackTrace();
                if (documentListener != null) {
                    documentListener.onFail();
                }
            }
        });
        return this;
    }

    /**
     * Expects {"data":[...]}, where each item carries every key read below. A JSONException stops
     * the loop and returns the users built so far. For example, if the second of three items lacks
     * "email", only the first User is returned.
     */
    public List<User> parseLeader(String result) {
        List<User> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            JSONArray data = object.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                String id = item.getString("id");
                // the remaining fields are unused but must be present, otherwise parsing stops
                item.getString ("staffCode");
                item.getString ("firstName");
                item.getString ("lastName");
                String fullname = item.getString ("fullName");
                String userId = item.getString ("userId");
                item.getString ("email");
                item.getString ("phoneNumber");
                item.getString ("dateOfBirth");
                item.getString ("gender");
                item.getString ("address");
                String avatar = item.getString ("avatar");
                item.getString ("order");
                item.getString ("leader");
                item.getString ("seniorLeader");
                item.getString ("signedBy");
                item.getString ("active");
                item.getString ("deleted");
                item.getString ("createdOn");
                item.getString ("createdBy");
                item.getString ("editedOn");
                item.getString ("editedBy");
                // User takes (id, userId, fullName, avatar), which differs from the order the keys
                // are read in the loop.
                list.add(new User(id, userId, fullname,avatar));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void setDocumentListener(RequestLeaderAPI.DocumentListener documentListener) {
        this.documentListener = documentListener;
    }

    /**
     * onSuccess receives the raw body only for HTTP 200; every other outcome goes to onFail.
     */
    public interface DocumentListener {
        void onSuccess(String result);

        void onFail();


    }
}
