/*
 * Loads a user's latest task opinions and activities and parses them into ReccentActivity objects.
 * getReccentActivity enqueues the request with the given userId and count and returns this at
 * once. The callback passes the raw body, or "No" for a non-2xx status, to the DocumentListener
 * through onSuccess, and keeps onFail for read errors and failed calls. parseReccentActivity then
 * walks the top-level data array and builds one object per element, in order.
 */
package vn.bribevio.vOffice.nets.chart;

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
import vn.bribevio.vOffice.nets.chart.model.ReccentActivity;
import vn.bribevio.vOffice.utils.Debug;

public class RequestReccentActivityAPI {
    /**
     * Null-checked in each callback branch, so a missing listener silently drops the result.
     */
    private DocumentListener documentListener;

    /**
     * Count is passed through unchecked as the count query parameter.
     */
    public RequestReccentActivityAPI getReccentActivity(String token, String userId, String Count){
        BaseAPI.getClient().create(ChartAPI.class).getReccentActivity("bearer " + token, userId, Count).enqueue(
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try{
                            if (documentListener != null) {
                                // Same rule as the chart requests: only a 2xx status reads the body,
                                // and anything else becomes "No".
                                if (response.isSuccessful() && !response.message().equals("Not Found")){
                                    String result = response.body().string();
                                    Log.e("result", result +" hehe");
                                    documentListener.onSuccess(result);

                                }else {
                                    // Every non-2xx status, and a "Not Found" reason phrase, comes
                                    // back as onSuccess("No") rather than onFail.
                                    documentListener.onSuccess("No");

                                }
                            }
                        }catch (IOException e) {
                            e.printStackTrace();
                            if (documentListener != null) documentListener.onFail();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("devuser", "fail");
                        t.printStackTrace();
                        if (documentListener != null) {
                            documentListener.onFail();
                        }
                    }
                }
        );

        return this;
    }

    /**
     * Builds the list as it goes and catches JSONException outside the loop, so a bad element ends
     * parsing but keeps the elements before it. With three elements where the second lacks
     * "model", the result holds only the first. A body with no data array gives an empty list.
     */
    public List<ReccentActivity> parseReccentActivity(String jsonStr){
        List<ReccentActivity> reccentActivityList = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(jsonStr);
            JSONArray jar = data.getJSONArray("data");
            for(int i = 0 ; i < jar.length() ; i++){
                // Logs the array length once per element, so n elements print n copies of n.
                Debug.log(jar.length()+"");
                JSONObject dataReccentActivity = jar.getJSONObject(i);
                // Each of these fifteen keys must exist. On Android, getString returns a JSON null
                // as the text "null" and a number as its decimal text.
                String id = dataReccentActivity.getString("id");
                String taskId = dataReccentActivity.getString("taskId");
                String taskTitle = dataReccentActivity.getString("taskTitle");
                String opiniOnContent = dataReccentActivity.getString("opiniOnContent");
                String action = dataReccentActivity.getString("action");
                String createdOn = dataReccentActivity.getString("createdOn");
                String createdBy = dataReccentActivity.getString("createdBy");
                String editedOn = dataReccentActivity.getString("editedOn");
                String editedBy = dataReccentActivity.getString("editedBy");
                String newValue = dataReccentActivity.getString("newValue");
                String activityContent = dataReccentActivity.getString("activityContent");
                String description = dataReccentActivity.getString("description");
                String fullName = dataReccentActivity.getString("fullName");
                String avatar = dataReccentActivity.getString("avatar");
                String model = dataReccentActivity.getString("model");
                // Arguments follow the same order as the keys read above, all as strings.
                ReccentActivity reccentActivity = new ReccentActivity(id, taskId, taskTitle, opiniOnContent, action, createdOn, createdBy, editedOn, editedBy, newValue, activityContent, description, fullName, avatar, model);
                reccentActivityList.add(reccentActivity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reccentActivityList;
    }

    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }

    /**
     * Same shape as the listeners in the other Request* classes, but a separate type.
     */
    public interface DocumentListener {
        void onSuccess(String json);

        void onFail();
    }
}
