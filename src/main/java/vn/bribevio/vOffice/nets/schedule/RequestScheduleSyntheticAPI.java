/*
 * Fetches the combined leadership schedule for one or more departments and a date through
 * Retrofit, then turns the returned JSON into Schedule rows for display. getScheduleSynthetic
 * enqueues the request asynchronously. It reports the raw body, or a failure, to the
 * DocumentListener held in the shared field, and the caller then passes that body to
 * parseSchedule. Parsing builds one Schedule per day, whose morning and afternoon text is HTML
 * with a colour chosen per entry. It places the days between a leading important-events row and a
 * trailing notes row.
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
import vn.bribevio.vOffice.nets.schedule.model.Morning;
import vn.bribevio.vOffice.nets.schedule.model.Schedule;
import vn.bribevio.vOffice.utils.Debug;

/**
 * Class gọi API lấy lịch công tác của lãnh đạo tổng hợp
 */
public class RequestScheduleSyntheticAPI {
    public static final String TAG = "RequestScheduleSyntheticAPI";

    /**
     * Read only when the response or failure arrives, so it may be set after getScheduleSynthetic
     * returns as long as that happens before the callback runs; while it is null, every HTTP reply
     * is dropped silently.
     */
    private RequestScheduleSyntheticAPI.DocumentListener documentListener;

    /**
     * Returns this at once, before any network result, so the caller can attach a listener to the
     * returned object; departmentId is sent as the listDepartmentId query parameter.
     */
    public RequestScheduleSyntheticAPI getScheduleSynthetic(String token, String departmentId, String date) {

        ScheduleAPI scheduleAPI = BaseAPI.getClient().create(ScheduleAPI.class);
        Call<ResponseBody> call = scheduleAPI.getScheduleSynthetic(token, departmentId, date);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (documentListener != null) {
                        // Only status 200 counts as success; any other status, such as 404 or 500,
                        // goes to onFail without the body being read.
                        if (response.code() == 200) {
                            // string() reads the whole body into memory; a read error falls into
                            // the IOException branch and is reported as a failure.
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
                // Transport-level failures such as no connection or a timeout arrive here instead
                // of in onResponse.
                Log.e("apidebug", "fail");
                t.printStackTrace();
                documentListener.onFail();
            }
        });

        return this;
    }

    /**
     * Parse lịch công tác của lãnh đạo tổng hợp
     */
    public List<Schedule> parseSchedule(String body) {

        // Returns the days in response order, preceded by an important-events row and followed by
        // a notes row; if the body is not valid JSON or lacks data, only those two rows come back,
        // and the important-events text is null.
        List<Schedule> scheduleList = new ArrayList<>();
        String week = "";
        // These are overwritten for every day, so the two summary rows built after the loop carry
        // the importantJobString and noteJobString of the last day parsed.
        String importantJob = null;
        String noteJob = null;
        List<Morning> importantMornings = new ArrayList<>();
        List<Morning> noteMornings = new ArrayList<>();
        List<Morning> morningList = new ArrayList<>();
        List<Morning> afternoonList = new ArrayList<>();
        // A JSONException from any missing key stops parsing at that point; days already added are
        // kept, and the summary rows are still appended.
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String date = object.getString("title");
                week = object.getString("week");
                importantJob = object.getString("importantJobString");
                Debug.log("job "+importantJob);
                noteJob = object.getString("noteJobString");

                Debug.log(object + "ddd");

                JSONArray morningArray = object.getJSONArray("contentMornings");
                List<String> contentMornings = new ArrayList<>();
                // Fresh lists for each day, so each Schedule holds only its own entries.
                morningList = new ArrayList<>();
                afternoonList = new ArrayList<>();
                for (int morningIndex = 0; morningIndex < morningArray.length(); morningIndex++) {

                    JSONObject morning = morningArray.getJSONObject(morningIndex);

                    String title = morning.getString("title");
                    String content = morning.getString("content");
                    String participant = morning.getString("participant");
                    String place = morning.getString("place");
                    // The flags are read as strings and compared with "true" and "false" as text,
                    // so a JSON null reads as "null" and matches neither.
                    String accepted = morning.getString("accepted");
                    String canceled = morning.getString("canceled");
                    String important = morning.getString("important");
                    String blue = morning.getString("blue");
                    String shortDepartment = morning.getString("shortDepartment");

                    Debug.log("shortDepartment "+shortDepartment);

                    // Every entry is kept as a Morning object whatever its accepted flag; only the
                    // HTML text below leaves out unaccepted entries.
                    Morning morn = new Morning(content, date, participant, place, accepted, canceled, important, blue);
                    morningList.add(morn);

                    String plc = "";
                    // getString gives the text "null" for a JSON null, so both that text and an
                    // empty value leave out the place line; otherwise a line break and a bold ĐĐ
                    // label are added.
                    if(!place.equals("null") && !place.equals("")) {
                        plc = "<br /><b>ĐĐ:</b> " + place;
                    }
                    String ppt = "";
                    if(!participant.equals("null") && !participant.equals("")) {
                        ppt = "<br /><b>TP:</b> " + participant;
                    }
                    if(title.equals("null")) {
                        title = "";
                    }

                    // The first matching rule wins: not accepted gives empty text, then blue, then
                    // important (red), then canceled (grey, italic, marked [Hoãn]), and otherwise
                    // a plain bold title. For example, an accepted entry with blue false,
                    // important true and canceled true is shown in red, not as postponed.
                    String rt = "";
                    if(accepted.equals("false")) {
                        rt = "";
                    } else if(blue.equals("true")) {
                        rt = "<font color='#57a9e2'><b>" + title + "</b> " + content + ppt + plc + " <b>(" + shortDepartment + ")</b><br /></font>";
                    } else if(important.equals("true")) {
                        rt = "<font color='#ff0101'><b>" + title + "</b> " + content + ppt + plc + " <b>(" + shortDepartment + ")</b><br /></font>";
                    } else if(canceled.equals("true")) {
                        rt = "<font color='#979797'><i>[Hoãn] <b>" + title + "</b> " + content + ppt + plc + " <b>(" + shortDepartment + ")</b><br /></i></font>";
                    } else  {
                        rt = "<b>" + title + "</b> " + content + ppt + plc + " <b>(" + shortDepartment + ")</b><br />";
                    }

                    // Every entry except the last gets an extra <br /> as a gap; with three
                    // entries, the first two end in two breaks and the last in one. The gap is
                    // added even when the entry's own text is empty.
                    if(morningIndex == morningArray.length()-1) {
                        contentMornings.add(rt);
                    } else {
                        contentMornings.add(rt+"<br />");
                    }
                }

                JSONArray afternoonArray = object.getJSONArray("contentAfternoons");
                List<String> contentAfternoons = new ArrayList<>();
                // Same layout as the morning loop, except that place and participant are left out
                // only when they read "null"; an empty value still adds its label.
                for (int morningIndex = 0; morningIndex < afternoonArray.length(); morningIndex++) {

                    JSONObject afternoon = afternoonArray.getJSONObject(morningIndex);

                    String title = afternoon.getString("title");
                    String content = afternoon.getString("content");
                    String participant = afternoon.getString("participant");
                    String place = afternoon.getString("place");
                    String accepted = afternoon.getString("accepted");
                    String canceled = afternoon.getString("canceled");
                    String important = afternoon.getString("important");
                    String blue = afternoon.getString("blue");
                    String shortDepartment = afternoon.getString("shortDepartment");

                    Morning morn = new Morning(content, date, participant, place, accepted, canceled, important, blue);
                    afternoonList.add(morn);

                    String plc = "";
                    if(place.equals("null")) {
                        plc = "";
                    } else {
                        plc = "<br /><b>ĐĐ:</b> " + place;
                    }
                    String ppt = "";
                    if(participant.equals("null")) {
                        ppt = "";
                    }else {
                        ppt = "<br /><b>TP:</b> " + participant;
                    }
                    if(title.equals("null")) {
                        title = "";
                    }

                    String rt = "";
                    if(accepted.equals("false")) {
                        rt = "";
                    } else if(blue.equals("true")) {
                        rt = "<font color='#57a9e2'><b>" + title + "</b> " + content + ppt + plc + " <b>(" + shortDepartment + ")</b><br /></font>";
                    } else if(important.equals("true")) {
                        rt = "<font color='#ff0101'><b>" + title + "</b> " + content + ppt + plc + " <b>(" + shortDepartment + ")</b><br /></font>";
                    } else if(canceled.equals("true")) {
                        rt = "<font color='#979797'><i>[Hoãn] <b>" + title + "</b> " + content + ppt + plc + " <b>(" + shortDepartment + ")</b><br /></i></font>";
                    } else  {
                        rt = "<b>" + title + "</b> " + content + ppt + plc + " <b>(" + shortDepartment + ")</b><br />";
                    }

                    if(morningIndex == afternoonArray.length()-1) {
                        contentAfternoons.add(rt);
                    } else {
                        contentAfternoons.add(rt+"<br />");
                    }
                }

                // Joins the per-entry strings in order into the single HTML block stored on the
                // day.
                String contentMor = "";
                for (int j = 0; j < contentMornings.size(); j++) {
                    contentMor += contentMornings.get(j);
                }

                String contentAf = "";
                for (int k = 0; k < contentAfternoons.size(); k++) {
                    contentAf += contentAfternoons.get(k);
                }
                scheduleList.add(new Schedule(date, week, contentMor, contentAf, importantJob, noteJob, morningList, afternoonList));//store data to show

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "important "+importantJob);
        // Inserted at index 0 so the important-events row comes before every day; both of its
        // entry lists are null.
        scheduleList.add(0, new Schedule("Sự kiện quan trọng", "", "", "", importantJob, "", null, null));
        // Appended after all days; unlike the first row, its two lists are non-null and have no
        // entries.
        scheduleList.add(new Schedule("Ghi chú", "", "", "", "", noteJob, importantMornings, noteMornings));

        return scheduleList;
    }


    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }

    /**
     * Callback contract for getScheduleSynthetic; onSuccess receives the raw JSON text that
     * parseSchedule expects.
     */
    public interface DocumentListener {
        void onSuccess(String response);

        void onFail();
    }
}
