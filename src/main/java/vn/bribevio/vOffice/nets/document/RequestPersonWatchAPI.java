/*
 * Fetches a list of people for a unit, each carrying a state flag, and turns the reply into
 * PersonWatch objects that can be filtered by that flag. getPersonWatch enqueues an asynchronous
 * GET and returns immediately. The outcome reaches the DocumentListener stored in a field, which
 * is read only when the callback runs. The raw body string passed to onSuccess is meant for
 * parsePerson, or for parseSuccess when the reply carries the isSuccess and brokenRules shape.
 */
package vn.bribevio.vOffice.nets.document;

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
import vn.bribevio.vOffice.nets.document.modle.PersonWatch;
import vn.bribevio.vOffice.utils.Debug;

public class RequestPersonWatchAPI {
    private DocumentListener documentListener;

    public interface DocumentListener {
        void onSuccess(String success);

        void onFail();
    }

    public RequestPersonWatchAPI getPersonWatch(String token, String idUnit, String isUnitAssigned) {

        // The token is prefixed with lowercase "bearer " before being sent.
        Call<ResponseBody> call = BaseAPI.getClient().create(DocumentAPI.class).getPersonWatch("bearer " + token, idUnit, isUnitAssigned);

        // The request runs asynchronously; returning this lets the caller chain
        // setDocumentListener right after starting it.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (documentListener != null) {

                        // The check is on the HTTP status code, so any status other than 200 is
                        // reported as onSuccess("No") rather than onFail.
                        if (response.code() != 200) {
                            documentListener.onSuccess("No");
                        } else {
                            // string() consumes the body in one read, and a failure during that
                            // read goes to onFail through the catch.
                            String s = response.body().string();
                            Log.e("result", s + " hehe");
                            documentListener.onSuccess(s);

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


    // filter: "0" keeps everyone, "1" only state "true", "2" only state "false"
    public List<PersonWatch> parsePerson(String jsonS, String filter) {
        // Entries are kept in the order of the "data" array; for example, states "true", "false",
        // "true" with filter "1" give the first and third, and with "2" give only the second.
        List<PersonWatch> loai = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONObject(jsonS).getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                Debug.log(jsonArray.length() + "");
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // All eight fields are read with getString before the filter is applied, so an
                // entry missing any of them throws and ends parsing even if the filter would have
                // skipped it.
                String userId = jsonObject.getString("userId");
                String fullName = jsonObject.getString("fullName");
                String firstName = jsonObject.getString("firstName");
                String attempOn = jsonObject.getString("attempOn");
                String state = jsonObject.getString("state");
                String position = jsonObject.getString("position");
                String name = jsonObject.getString("name");
                String avatar = jsonObject.getString("avatar");
                // A filter other than "0", "1" or "2" matches no branch, so every entry is dropped
                // and the list comes back empty.
                if (filter.equals("0")){
                    loai.add(new PersonWatch(userId, fullName, firstName, attempOn, state, position, name, avatar));
                }else if (filter.equals("1")){
                     if (state.equals("true")) {
                        loai.add(new PersonWatch(userId, fullName, firstName, attempOn, state, position, name, avatar));
                    }
                }else if (filter.equals("2")){
                    if (state.equals("false")) {
                        loai.add(new PersonWatch(userId, fullName, firstName, attempOn, state, position, name, avatar));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return loai;
    }


    /**
     * Element 0 is "isSuccess", followed by each "rule" of "brokenRules"; for example,
     * {"isSuccess":"true","brokenRules":[]} gives ["true"], and input that is not JSON gives an
     * empty list.
     */
    public List<String> parseSuccess(String jsonS) {
        List<String> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonS);
            list.add(jsonObject.getString("isSuccess"));
            JSONArray jsonArray = jsonObject.getJSONArray("brokenRules");
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getJSONObject(i).getString("rule"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }
}
