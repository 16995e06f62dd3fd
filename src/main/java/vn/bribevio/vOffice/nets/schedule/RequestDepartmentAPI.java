/*
 * Fetches the department list for a user and date range, and turns the reply into Department
 * objects. The caller sets a DocumentListener, then calls getDepartment, which queues an
 * asynchronous Retrofit call and returns at once. The callback hands the raw body text, or "No",
 * to the listener. The caller then passes that text to parseDepartment or parseSuccess. The
 * listener field is the only state shared between the setter and the callback.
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
import vn.bribevio.vOffice.nets.schedule.model.Department;
import vn.bribevio.vOffice.utils.Debug;

public class RequestDepartmentAPI {
    private RequestDepartmentAPI.DocumentListener documentListener;

    public RequestDepartmentAPI getDepartment(String access, String username, String fromDate, String toDate) {
        // A new service proxy is built on every call from the shared client that BaseAPI provides.
        ScheduleAPI assigneeService = BaseAPI.getClient().create(ScheduleAPI.class);
        Call<ResponseBody> call = assigneeService.getDepartment(access, username, fromDate, toDate);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (documentListener != null) {
                        // An unsuccessful status code is reported as success with the literal
                        // "No", so listeners must check for that string rather than wait for
                        // onFail.
                        if (!response.isSuccessful()) {
                            documentListener.onSuccess("No");
                        } else {
                            // Reading the body can throw IOException, which the catch below turns
                            // into onFail.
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

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("dev_a","fail");
                t.printStackTrace();
                if (documentListener != null) {
                    documentListener.onFail();
                }
            }
        });
        // The listener is read only when the response arrives, so it may also be set on the
        // returned instance after this call, as long as that happens before the reply.
        return this;
    }

    /**
     * Expects {"data":[{"id","shortName","name"},...]}. Department receives (id, name, shortName)
     * in that order. On a JSONException the items parsed so far are returned. For example, if the
     * second of three items lacks "name", only the first is in the list. Passing "No" gives an
     * empty list because it is not JSON.
     */
    public List<Department> parseDepartment(String result) {
        List<Department> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            JSONArray data = object.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                Debug.log(data.length() + "");
                JSONObject item = data.getJSONObject(i);
                String id = item.getString("id");
                String username = item.getString("shortName");
                String full_name = item.getString("name");
                list.add(new Department(id, full_name, username));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The first element is the isSuccess text and is followed by each rule in order. For example,
     * {"isSuccess":"true","brokenRules":[{"rule":"A"},{"rule":"B"}]} gives ["true","A","B"].
     * Without brokenRules the list holds only the isSuccess value.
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


    public void setDocumentListener(RequestDepartmentAPI.DocumentListener documentListener) {
        this.documentListener = documentListener;
    }

    /**
     * onSuccess gets the raw body or "No"; onFail covers transport errors and failures while
     * reading the body.
     */
    public interface DocumentListener {
        void onSuccess(String result);

        void onFail();


    }

}
