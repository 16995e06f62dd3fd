/*
 * Fetches a department's leader events for one week and turns the reply into display-ready
 * Schedule objects. getLeaderSchedule queues an asynchronous call, and the body reaches the
 * listener only on HTTP 200. parseLeaderSchedule walks week items, then leaders, then their
 * morning and afternoon entries. It builds HTML text in which each entry's flags choose its colour
 * or hide it. The four flag fields are instance state that the parser rewrites for every entry.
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
import vn.bribevio.vOffice.nets.schedule.model.LeaderSchedule;
import vn.bribevio.vOffice.nets.schedule.model.Schedule;
import vn.bribevio.vOffice.utils.Debug;
import vn.bribevio.vOffice.utils.StringUtils;

public class RequestLeaderScheduleAPI {
    private RequestLeaderScheduleAPI.DocumentListener documentListener;
    /**
     * These four fields hold the flags of the entry being formatted. They are overwritten for each
     * morning and afternoon entry, so after parsing they hold the values of the last entry read.
     */
    String accepted ;
    String canceled ;
    String important ;
    String blue;
    public static final String TAG = "RequestLeaderScheduleAPI";

    /**
     * weekOfYear is passed through as text. As in RequestLeaderAPI, any status other than 200,
     * including other 2xx codes, goes to onFail.
     */
    public RequestLeaderScheduleAPI getLeaderSchedule(String access, String departmentId, String weekOfYear) {
        ScheduleAPI assigneeService = BaseAPI.getClient().create(ScheduleAPI.class);
        Call<ResponseBody> call = assigneeService.getDeparmentLeaderEventOfWeek(access, departmentId, weekOfYear);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (documentListener != null) {
                        if (response.code() == 200) {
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
     * The input shape is data[] of weeks; each week has eventLeaders[], and each leader has
     * contentMornings[] and contentAfternoons[]. A JSONException ends parsing: weeks already added
     * are kept, but the week being built is lost, because it is added only after all its leaders
     * are done.
     */
    public List<Schedule> parseLeaderSchedule(String result) {
        List<Schedule> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            JSONArray data = object.getJSONArray("data");
            for (int i = 0; i < data.length();  i++) {
                JSONObject item = data.getJSONObject(i);
                // A new list is created for each week, so leaders never carry over into the next
                // week.
                List<LeaderSchedule> leaderSchedules = new ArrayList<>();
                String title = item.getString("title");
                String week = item.getString("week");
                String fromDate = item.getString("fromDate");
                String toDate = item.getString("toDate");
                JSONArray employees = item.getJSONArray("eventLeaders");

                Log.d(TAG, "dev_b api: "+ employees.length());
                for (int j = 0; j < employees.length(); j++) {
                    JSONObject obj = employees.getJSONObject(j);
                    String fullname = obj.getString("leaderFullName");
                    Debug.log("full " + fullname);
                    String position = obj.getString("position");
                    // Builds the row heading as HTML. For example, position "Director" and name "A
                    // B" become "Director<br /><b>A B</b>".
                    position += "<br /><b>" + fullname + "</b>";
                    JSONArray morningschedule = obj.getJSONArray("contentMornings");
                    List<String> work = new ArrayList<>();
                    for (int x = 0; x < morningschedule.length(); x++) {
                        JSONObject obj2 = morningschedule.getJSONObject(x);
                        String title2 = obj2.getString("title");
                        String content2 = obj2.getString("content");
                        accepted = obj2.getString("accepted");
                        canceled =  obj2.getString("canceled");
                        important = obj2.getString("important");
                        blue = obj2.getString("blue");

                        Debug.log ("vao day" + content2);
                        // A JSON null title arrives as the text "null" and is blanked, so the word
                        // "null" never shows.
                        if (title2.equals("null")) title2 = "";
                        String content3;
                        // The order of the checks sets the priority. An entry not accepted becomes
                        // an empty string. Otherwise blue wins over important, and important wins
                        // over canceled. The comparisons use the exact lowercase text, so an
                        // accepted value of "null" is not "false" and the entry is still shown.
                        if (accepted.equals("false")) {
                            content3 = "";
                        }else if (blue.equals("true")) {
                            content3 = "<font color='#57a9e2'><b>" + title2 + "</b> " + content2 + "<br /></font>";
                        } else  if (important.equals("true")) {
                            content3 = "<font color='#ff0101'><b>" + title2 + "</b> " + content2 + "<br /></font>";
                        } else if ( canceled.equals("true")) {
                            content3 = "<font color='#979797'>[Ho\u00e3n] <b>" + title2 + "</b> " + content2 + "<br /></font>";
                        }else {
                            content3 = "<b>" + title2 + "</b> " + content2 + "<br />";
                        }
                        // A newline follows every entry but the last. Three entries give e1\n e2\n
                        // e3. A hidden entry that is not last still adds its "\n".
                        if (x == morningschedule.length() - 1) work.add(content3);
                        else work.add(content3 + "\n");
                    }
                    // Afternoon entries follow the same blanking, colour priority and newline
                    // rules as the morning entries above.
                    JSONArray afternoonSchedule = obj.getJSONArray("contentAfternoons");
                    List<String> work1 = new ArrayList<>();
                    for (int x = 0; x < afternoonSchedule.length(); x++) {
                        JSONObject obj2 = afternoonSchedule.getJSONObject(x);
                        String title2 = obj2.getString("title");

                        String content2 = obj2.getString("content");
                        accepted = obj2.getString("accepted");
                        canceled =  obj2.getString("canceled");
                        important = obj2.getString("important");
                        blue = obj2.getString("blue");
                        Debug.log ("vao day 2" + content2);
                        if (title2.equals("null")) title2 = "";
                        String content3;
                        if (accepted.equals("false")) {
                            content3 = "";
                        }else if (blue.equals("true")) {
                            content3 = "<font color='#57a9e2'><b>" + title2 + "</b> " + content2 + "<br /></font>";
                        } else  if (important.equals("true")) {
                            content3 = "<font color='#ff0101'><b>" + title2 + "</b> " + content2 + "<br /></font>";
                        } else if ( canceled.equals("true")) {
                            content3 = "<font color='#979797'>[Ho\u00e3n] <b>" + title2 + "</b> " + content2 + "<br /></font>";
                        }else {
                            content3 = "<b>" + title2 + "</b> " + content2 + "<br />";
                        }
                        if (x == afternoonSchedule.length() - 1) work1.add(content3);
                        else work1.add(content3 + "\n");
                    }

                    // The two lists are joined with no separator, because the newlines were
                    // already added per entry; an empty list yields "".
                    String scheduleMor = "";
                    String scheduleAfter = "";
                    Debug.log ("vao day");
                    for (int k = 0; k < work1.size() ; k ++) {
                        scheduleAfter = scheduleAfter.concat(work1.get(k));
                    }
                    for (int k = 0; k < work.size() ; k ++) {
                        scheduleMor = scheduleMor.concat(work.get(k));
                    }
                    Debug.log("h\u00eahrajfoiehf " + title+"\n "  + scheduleMor+ "\n " + scheduleAfter + fullname );
                    // LeaderSchedule takes the heading first, then the morning text, then the
                    // afternoon text.
                    leaderSchedules.add(new LeaderSchedule( position, scheduleMor, scheduleAfter));
                }
                // The label is the week number followed by the first ten characters of fromDate
                // and toDate, each formatted by StringUtils. A date shorter than ten characters
                // throws StringIndexOutOfBoundsException, which the JSONException catch does not
                // handle.
                list.add(new Schedule(title,"Tu\u1ea7n "+week+ ": " +
                        StringUtils.formatParamsDate(fromDate.substring(0, 10)) + " - " +
                        StringUtils.formatParamsDate(toDate.substring(0, 10)), leaderSchedules));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Debug.log("list leader " + list.size());
        return list;
    }



    /**
     * The callback reads this field when the reply arrives, so it must be set before then for the
     * result to be delivered.
     */
    public void setDocumentListener(RequestLeaderScheduleAPI.DocumentListener documentListener) {
        this.documentListener = documentListener;
    }

    /**
     * onSuccess receives the raw body for HTTP 200; all other outcomes, including read errors,
     * call onFail.
     */
    public interface DocumentListener {
        void onSuccess(String result);

        void onFail();


    }




}
