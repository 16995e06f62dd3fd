/*
 * Requests task counts by state for a pie chart and parses them. getChartPie enqueues the call and
 * returns this. Its callback gives the DocumentListener the raw body on a 2xx status, or the
 * string "No" otherwise, both through onSuccess. onFail is used only for a body read error or a
 * failed call. parseChartPie then turns that body into one ChartPie of six count strings.
 */
package vn.bribevio.vOffice.nets.chart;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.bribevio.vOffice.nets.BaseAPI;
import vn.bribevio.vOffice.nets.chart.model.ChartPie;

public class RequestPieChartAPI {
    public static final String TAG = "RequestPieChartAPI";
    /**
     * Checked for null before each use, so a response that arrives with no listener set is
     * discarded.
     */
    private DocumentListener documentListener;

    public RequestPieChartAPI getChartPie(String token, String pageNumber, String pageSize, String timeType, String type, String userId){
        BaseAPI.getClient().create(ChartAPI.class).getChartPie("bearer " + token, pageNumber, pageSize, timeType, type, userId).enqueue(
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try{
                            if (documentListener != null) {
                                // Compares the status code, so a response outside 2xx is treated as a
                                // failure.
                                if (response.isSuccessful() && !response.message().equals("Not Found")){
                                    String result = response.body().string();
                                    Log.e("result", result +" hehe");
                                    documentListener.onSuccess(result);

                                }else {
                                    // A non-2xx status or a "Not Found" reason phrase ends up
                                    // here, so callers must test for "No" before parsing.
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
     * Expects {"value":{...}} holding all six count keys. The values stay as strings, so a JSON
     * null arrives as the text "null". A missing key raises JSONException, and the method then
     * returns an empty list instead of one holding a single ChartPie.
     */
    public List<ChartPie> parseChartPie(String jsonStr) {
        List<ChartPie> chartPieList = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(jsonStr);
            JSONObject obj = data.getJSONObject("value");
            String defaultNumber = obj.getString("defaultNumber");
            String inpProcessNumber = obj.getString("inprocessNumber");
            String resolvedNumber = obj.getString("resolvedNumber");
            String closedNumber = obj.getString("closedNumber");
            String reopenNumber = obj.getString("reopenNumber");
            String expriedNumber = obj.getString("expriedNumber");
            ChartPie chartPie = new ChartPie(defaultNumber, inpProcessNumber, resolvedNumber, closedNumber, reopenNumber, expriedNumber);
            chartPieList.add(chartPie);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chartPieList;
    }

    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }

    /**
     * A separate type from the same-named interface in RequestChartAPI, even though its methods
     * match.
     */
    public interface DocumentListener {
        void onSuccess(String json);

        void onFail();
    }
}
