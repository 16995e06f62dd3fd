/*
 * Sends the document-count request asynchronously and turns its JSON into chart data.
 * getChartCombined enqueues the call and returns at once. The callback later reports through the
 * DocumentListener field: the raw body on a 200, the string "UnAuthorized" on a 401 and "No"
 * otherwise, all through onSuccess. A caller then passes the raw body to parseChartCombined, which
 * yields one ChartCombined holding four lists of counts. The listener is read only when the
 * callback runs, so it can be set right after the call starts, as the returned this allows.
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
import vn.bribevio.vOffice.nets.chart.model.ChartCombined;
import vn.bribevio.vOffice.utils.Debug;

public class RequestChartAPI {
    public static final String TAG = "RequestChartAPI";
    /**
     * Null-checked at every use, so a request started with no listener still runs but its result
     * is dropped.
     */
    private DocumentListener documentListener;

    /**
     * Prefixes the token with "bearer " and enqueues the call without blocking; the return value
     * lets setDocumentListener be chained straight after.
     */
    public RequestChartAPI getChartCombined(String token, String departmentId, String listSubDepartmentId, String numberOfMonthsOrWeeks, String pageNumber, String pageSize, String scopeType, String typeOfTime, String userId) {
        BaseAPI.getClient().create(ChartAPI.class).getChartCombined("bearer " + token, departmentId, listSubDepartmentId, numberOfMonthsOrWeeks, pageNumber, pageSize, scopeType, typeOfTime, userId).enqueue(
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (documentListener != null) {
                                // Tests the HTTP status code. The second test only rejects a 200
                                // whose reason phrase is "Not Found".
                                if (response.code() == 200 && !response.message().equals("Not Found")) {
                                    // A body is read only when the status is 200. An IOException
                                    // here is printed and reported through onFail.
                                    String result = response.body().string();
                                    Log.e("result", result + " hehe");
                                    documentListener.onSuccess(result);
                                } else if (response.code() == 401) {
                                    documentListener.onSuccess("UnAuthorized");
                                } else {
                                    documentListener.onSuccess("No");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (documentListener != null) documentListener.onFail();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Reached when the call itself fails, such as with no connection; only
                        // this case and a body read error lead to onFail.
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
     * Expects {"value":{...}} with four keys. On Android, getString returns a JSON array as
     * compact text, such as "[4,0,7,2,1,3]". Stripping the first and last characters and splitting
     * on commas gives "4","0","7","2","1","3", which becomes the list [4,0,7,2,1,3]. Only
     * JSONException is caught, and it yields an empty list. Fewer than six entries throws
     * ArrayIndexOutOfBoundsException, and spaces or non-digits throw NumberFormatException; both
     * reach the caller. Entries past the sixth are ignored.
     */
    public List<ChartCombined> parseChartCombined(String jsonStr) {
        Log.d(TAG,  "body " + jsonStr);
        List<ChartCombined> chartCombinedList = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(jsonStr);
            JSONObject obj = data.getJSONObject("value");
            List<Integer> numberOfDGResolveItem  = new ArrayList<>();
            List<Integer> numberOfDTXLItem  = new ArrayList<>();
            List<Integer> numberOfNDChuaXemItem  = new ArrayList<>();
            List<Integer> numberOfDKhongCSVItem  = new ArrayList<>();

            String numberOfDGResolve = obj.getString("numberDocumentReceived");
            String numberOfDTXL = obj.getString("numberDocumentDelivered");
            String numberOfNDChuaXem = obj.getString("numberDocumentHaveNotRead");
            String numberOfDKhongCSV = obj.getString("numberDocumentHaventAddedDocumentBook");

            // Each value is a bracketed list of six counts, e.g. "[1,2,3,4,5,6]"
            String[] tempDGResolveItem = numberOfDGResolve.substring(1, numberOfDGResolve.length() - 1).split(",");
            // Logs the six raw entries with no separator, so "4","0","7" prints as "407"; with
            // fewer than six entries this line is the one that throws.
            Debug.log("chart integer "+ tempDGResolveItem[0] + tempDGResolveItem[1] + tempDGResolveItem[2] + tempDGResolveItem[3] + tempDGResolveItem[4] + tempDGResolveItem[5]);
            numberOfDGResolveItem.add(Integer.valueOf(tempDGResolveItem[0]));
            numberOfDGResolveItem.add(Integer.valueOf(tempDGResolveItem[1]));
            numberOfDGResolveItem.add(Integer.valueOf(tempDGResolveItem[2]));
            numberOfDGResolveItem.add(Integer.valueOf(tempDGResolveItem[3]));
            numberOfDGResolveItem.add(Integer.valueOf(tempDGResolveItem[4]));
            numberOfDGResolveItem.add(Integer.valueOf(tempDGResolveItem[5]));

            String[] tempDTXLItem = numberOfDTXL.substring(1, numberOfDTXL.length() - 1).split(",");
            Debug.log("chart integer "+ tempDTXLItem[0] + tempDTXLItem[1] + tempDTXLItem[2] + tempDTXLItem[3] + tempDTXLItem[4] + tempDTXLItem[5]);
            numberOfDTXLItem.add(Integer.valueOf(tempDTXLItem[0]));
            numberOfDTXLItem.add(Integer.valueOf(tempDTXLItem[1]));
            numberOfDTXLItem.add(Integer.valueOf(tempDTXLItem[2]));
            numberOfDTXLItem.add(Integer.valueOf(tempDTXLItem[3]));
            numberOfDTXLItem.add(Integer.valueOf(tempDTXLItem[4]));
            numberOfDTXLItem.add(Integer.valueOf(tempDTXLItem[5]));

            String[] tempNDChuaXemItem = numberOfNDChuaXem.substring(1, numberOfNDChuaXem.length() - 1).split(",");
            Debug.log("chart integer "+ tempNDChuaXemItem[0] + tempNDChuaXemItem[1] + tempNDChuaXemItem[2] + tempNDChuaXemItem[3] + tempNDChuaXemItem[4] + tempNDChuaXemItem[5]);
            numberOfNDChuaXemItem.add(Integer.valueOf(tempNDChuaXemItem[0]));
            numberOfNDChuaXemItem.add(Integer.valueOf(tempNDChuaXemItem[1]));
            numberOfNDChuaXemItem.add(Integer.valueOf(tempNDChuaXemItem[2]));
            numberOfNDChuaXemItem.add(Integer.valueOf(tempNDChuaXemItem[3]));
            numberOfNDChuaXemItem.add(Integer.valueOf(tempNDChuaXemItem[4]));
            numberOfNDChuaXemItem.add(Integer.valueOf(tempNDChuaXemItem[5]));

            String[] tempDKhongCSVItem = numberOfDKhongCSV.substring(1, numberOfDKhongCSV.length() - 1).split(",");
            Debug.log("chart integer "+ tempDKhongCSVItem[0] + tempDKhongCSVItem[1] + tempDKhongCSVItem[2] + tempDKhongCSVItem[3] + tempDKhongCSVItem[4] + tempDKhongCSVItem[5]);
            numberOfDKhongCSVItem.add(Integer.valueOf(tempDKhongCSVItem[0]));
            numberOfDKhongCSVItem.add(Integer.valueOf(tempDKhongCSVItem[1]));
            numberOfDKhongCSVItem.add(Integer.valueOf(tempDKhongCSVItem[2]));
            numberOfDKhongCSVItem.add(Integer.valueOf(tempDKhongCSVItem[3]));
            numberOfDKhongCSVItem.add(Integer.valueOf(tempDKhongCSVItem[4]));
            numberOfDKhongCSVItem.add(Integer.valueOf(tempDKhongCSVItem[5]));

            // The four lists go in as received, delivered, not read, then not added to the
            // document book, matching the keys read above.
            ChartCombined chartCombined = new ChartCombined(numberOfDGResolveItem, numberOfDTXLItem, numberOfNDChuaXemItem, numberOfDKhongCSVItem);
            chartCombinedList.add(chartCombined);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chartCombinedList;
    }

    /**
     * Can be called before or after getChartCombined, as long as it runs before the response
     * arrives; a later call replaces the listener for any response still pending.
     */
    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }

    /**
     * Declared per class, so this is a different type from the same-named interfaces in
     * RequestPieChartAPI and RequestReccentActivityAPI.
     */
    public interface DocumentListener {
        void onSuccess(String json);

        void onFail();
    }
}
