/*
 * Fetches a department's schedule between two dates and turns it into per-day Schedule rows with
 * HTML ready for display. getSchedule sends start, end and departmentId through ScheduleAPI and
 * reports asynchronously through the listener field, passing the raw body on HTTP 200.
 * parseSchedule reads each day's morning and afternoon entries twice: as Morning objects and as
 * one concatenated HTML string per half-day. It then wraps the days with an important-events row
 * in front and a notes row at the end. The accepted, canceled, blue and important fields are
 * overwritten by every entry parsed.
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

public class RequestScheduleAPI {
    private DocumentListener documentListener;
    public static final String TAG = "RequestScheduleAPI";
    /**
     * parseSchedule passes these lists as the notes row's morning and afternoon lists; the shown
     * code only reads them.
     */
    List<Morning> morningEntries = new ArrayList<>();
    List<Morning> afternoonEntries = new ArrayList<>();
    /**
     * These hold the current entry's flags while its HTML is built, and after parsing they keep
     * the flags of the last entry read.
     */
    String accepted, canceled, blue, important;
    public interface DocumentListener {
        void onSuccess(String json);

        void onFail();
    }

    /**
     * The arguments go to the service as given; this is returned immediately so
     * setDocumentListener can be chained, and the result arrives later.
     */
    public RequestScheduleAPI getSchedule(String start, String end, String departmentId) {
        ScheduleAPI api = BaseAPI.getClient().create(ScheduleAPI.class);
        Call<ResponseBody> call = api.getSchedule(start, end, departmentId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (documentListener != null) {
                        // Only status 200 delivers the body; any other code, or an IOException
                        // while reading it, calls onFail instead.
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
     * Each day needs title, week, importantJobString, noteJobString, contentMornings and
     * contentAfternoons, and each entry needs all eight of its keys. A missing key or malformed
     * JSON ends parsing with the days completed so far. The two summary rows are added in every
     * case, so even an empty or unparsable reply yields at least two rows.
     */
    public List<Schedule> parseSchedule(String json) {
        List<Schedule> docs = new ArrayList<>();
        // Each day overwrites these, so after the loop they hold the last parsed day's values;
        // with no days they stay null, and the summary rows receive null.
        String importantJobString = null;
        String noteJobString = null;
        try {
            JSONObject o = new JSONObject(json);
            JSONArray data = o.getJSONArray("data");


            for (int i = 0; i < data.length(); ++i) {
                JSONObject m = data.getJSONObject(i);


                // The day's title becomes the row's day and is also stored in every Morning entry
                // built for that day.
                String day = m.getString("title");
                String week = m.getString("week");
                importantJobString = m.getString("importantJobString");
                noteJobString = m.getString("noteJobString");


                List<String> listContentMornings = new ArrayList<>();

                Debug.log(m + "ddd");

                // Morning entries go into array and afternoon entries into arrayAfternoon, both as
                // Morning objects.
                JSONArray contentMornings = m.getJSONArray("contentMornings");
                List<Morning> array = new ArrayList<>();
                List<Morning> arrayAfternoon = new ArrayList<>();
                for (int j = 0; j < contentMornings.length(); j++) {
                    JSONObject map = contentMornings.getJSONObject(j);

                    String titleItemMorning = map.getString("title");
                    String contentItemMorning = map.getString("content");
                    String participantItemMorning = map.getString("participant");
                    String placeItemMorning = map.getString("place");
                    // getString turns JSON booleans into the text true or false and JSON null into
                    // the text null, which is why flags and fields are compared as strings.
                    accepted = map.getString("accepted");
                    canceled = map.getString("canceled");
                    important = map.getString("important");
                    blue = map.getString("blue");
                    String newAccepted = accepted;
                    String newCanceled = canceled;
                    String newImportant = important;
                    String newBlue = blue;

                    // Every entry is kept here, including one with accepted false that produces no
                    // HTML below.
                    array.add(new Morning(contentItemMorning, day, participantItemMorning, placeItemMorning, newAccepted, newCanceled, newImportant, newBlue));
                    String participantBuilder = "";
                    String placeBuilder = "";
                    // A place or participant that is the text null or empty adds nothing;
                    // otherwise it goes on a new line after its bold label.
                    if (placeItemMorning.equals("null") || placeItemMorning.equals("")) {
                        placeBuilder = "";
                    } else {
                        placeBuilder = "<br /><b>ĐĐ:</b> " + placeItemMorning;
                    }

                    if (participantItemMorning.equals("null") || participantItemMorning.equals("")) {
                        participantBuilder = "";
                    } else {
                        participantBuilder = "<br /><b>TP:</b> " + participantItemMorning;
                    }


                    if (titleItemMorning.equals("null")) {
                        titleItemMorning = "";
                    }

                    String builderContent = "";
                    // The checks run in a fixed priority: accepted false hides the text, then
                    // blue, then important in red, then canceled in grey italics with a [Hoãn]
                    // prefix, and otherwise plain. For example, accepted true, blue false,
                    // important true and canceled true renders red, not grey.
                    if (accepted.equals("false")) {
                        builderContent = "";
                    } else if (blue.equals("true")) {
                        builderContent = "<font color='#57a9e2'>" + "<b>" + titleItemMorning + "</b> " + contentItemMorning + participantBuilder + placeBuilder + "<br />" + "</font>";
                    } else if (important.equals("true")) {
                        builderContent = "<font color='#ff0101'>" + "<b>" + titleItemMorning + "</b> " + contentItemMorning + participantBuilder + placeBuilder + "<br />" + "</font>";
                    } else if (canceled.equals("true")) {
                        builderContent = "<font color='#979797'>" + "<i>[Hoãn] " + "<b>" + titleItemMorning + "</b> " + contentItemMorning + participantBuilder + placeBuilder + "<br />" + "</i>" + "</font>";
                    } else
                        builderContent = "<b>" + titleItemMorning + "</b> " + contentItemMorning + participantBuilder + placeBuilder + "<br />";

                    // Every entry except the last gets one more break, so entries are separated by
                    // a blank line. Two plain entries give <b>A</b> a<br /><br /><b>B</b> b<br />.
                    // A hidden entry that is not last still adds a single break.
                    if (j == contentMornings.length() - 1)
                        listContentMornings.add(builderContent);
                    else
                        listContentMornings.add(builderContent + "<br />");
                }

                String contentMorning = "";

                // An empty contentMornings array leaves contentMorning as the empty string.
                for (int x = 0; x < listContentMornings.size(); ++x) {
                    contentMorning += listContentMornings.get(x);
                }

                List<String> listContentAfternoon = new ArrayList<>();
                JSONArray contentAfternoons = m.getJSONArray("contentAfternoons");

                // Works like the morning loop, except that place and participant are dropped only
                // when they are the text null, so an empty value still prints its label.
                for (int j = 0; j < contentAfternoons.length(); j++) {
                    JSONObject map = contentAfternoons.getJSONObject(j);

                    String titleItemAfternoon = map.getString("title");
                    String contentItemAfternoon = map.getString("content");
                    String participantItemAfternoon = map.getString("participant");
                    String placeItemAfternoon = map.getString("place");
                    accepted = map.getString("accepted");
                    canceled = map.getString("canceled");
                    important = map.getString("important");
                    blue = map.getString("blue");
                    String newAccepted = accepted;
                    String newCanceled = canceled;
                    String newImportant = important;
                    String newBlue = blue;
                    arrayAfternoon.add(new Morning(contentItemAfternoon,day,participantItemAfternoon,placeItemAfternoon,newAccepted,newCanceled,newImportant,newBlue));
                    String participantBuilderAfternoon = "";
                    String placeBuilderAfternoon = "";
                    if (placeItemAfternoon.equals("null")) {
                        placeBuilderAfternoon = "";
                    } else {
                        placeBuilderAfternoon = "<br /><b>ĐĐ:</b> " + placeItemAfternoon;
                    }
                    if (participantItemAfternoon.equals("null")) {
                        participantBuilderAfternoon = "";
                    } else {
                        participantBuilderAfternoon = "<br /><b>TP:</b> " + participantItemAfternoon;
                    }


                    if (titleItemAfternoon.equals("null")) {
                        titleItemAfternoon = "";
                    }


                    String builderContent = "";
                    if (accepted.equals("false")) {
                        builderContent = "";
                    } else if (blue.equals("true")) {
                        builderContent = "<font color='#57a9e2'>" + "<b>" + titleItemAfternoon + "</b> " + contentItemAfternoon + participantBuilderAfternoon + placeBuilderAfternoon + "<br />" + "</font>";
                    } else if (important.equals("true")) {
                        builderContent = "<font color='#ff0101'>" + "<b>" + titleItemAfternoon + "</b> " + contentItemAfternoon + participantBuilderAfternoon + placeBuilderAfternoon + "<br />" + "</font>";
                    } else if (canceled.equals("true")) {
                        builderContent = "<font color='#979797'>" + "<i>[Hoãn] " + "<b>" + titleItemAfternoon + "</b> " + contentItemAfternoon + participantBuilderAfternoon + placeBuilderAfternoon + "<br />" + "</i>" + "</font>";
                    } else
                        builderContent = "<b>" + titleItemAfternoon + "</b> " + contentItemAfternoon + participantBuilderAfternoon + placeBuilderAfternoon + "<br />";
                    if (j == contentAfternoons.length() - 1) {
                        listContentAfternoon.add(builderContent);
                    }
                    else{
                    listContentAfternoon.add(builderContent + "<br />");
                    }


                }

                String contentAfternoon = "";

                for (int x = 0; x < listContentAfternoon.size(); ++x) {
                    contentAfternoon += listContentAfternoon.get(x);
                }

                // Each day row carries that day's importantJobString and noteJobString alongside
                // its two HTML strings and entry lists.
                docs.add(new Schedule(day, week, contentMorning, contentAfternoon,importantJobString,noteJobString,array,arrayAfternoon));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "important " + importantJobString);
        // Summary rows: important events first, notes last
        docs.add(0, new Schedule("Sự kiện quan trọng", "", "", "", importantJobString,"", null, null));

        // The notes row takes noteJobString from the last parsed day together with these field
        // lists, while the important-events row above gets null lists.
        List<Morning> morningNotes = morningEntries;
        List<Morning> afternoonNotes = afternoonEntries;
        docs.add(new Schedule("Ghi chú", "", "", "", "",noteJobString,morningNotes,afternoonNotes));


        return docs;
    }

    /**
     * The listener is read when the reply arrives, so it can be set after getSchedule returns; if
     * it is still null then, the reply is dropped.
     */
    public void setDocumentListener(DocumentListener dl) {
        this.documentListener = dl;
    }

}
