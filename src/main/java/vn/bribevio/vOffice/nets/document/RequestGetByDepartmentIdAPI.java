/*
 * Fetches the users of one department and parses them into User objects. getByDepartment enqueues
 * a GET with a "bearer " token. It passes the body text, "No" for a non-2xx status, or onFail to
 * the single listener. parseGetByDepartmentID walks the "data" array, and parseSuccess reads an
 * isSuccess/brokenRules envelope. The listener must be set before the reply arrives.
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
import vn.bribevio.vOffice.nets.account.modle.User;
import vn.bribevio.vOffice.utils.Debug;

public class RequestGetByDepartmentIdAPI {

    private DocumentListener documentListener;

    /**
     * The id is passed unchanged, and the method returns before the request completes, with
     * results only through the listener.
     */
    public RequestGetByDepartmentIdAPI getByDepartment(String token, String id) {
        DocumentAPI documentAPI = BaseAPI.getClient().create(DocumentAPI.class);
        Call<ResponseBody> mService = documentAPI.getByDepartment("bearer " + token, id);
        mService.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (documentListener != null) {
                        // A non-2xx response is sent as onSuccess("No"), so callers must
                        // test for "No" before calling parseGetByDepartmentID.
                        if (!response.isSuccessful()) {
                            documentListener.onSuccess("No");
                        } else {
                            String result = response.body().string();
                            Log.e("result", result + " hehe");
                            documentListener.onSuccess(result);
                        }
                    }
                } catch (IOException e) {
                    // A failed body read becomes onFail, and the null check skips it when no
                    // listener is set.
                    e.printStackTrace();
                    if (documentListener != null) documentListener.onFail();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("dev01", "fail");
                t.printStackTrace();
                documentListener.onFail();
            }
        });
        return this;
    }

    /**
     * For example, {"isSuccess":"true","brokenRules":[]} gives ["true"]. A reply missing
     * "isSuccess" gives an empty list.
     */
    public List<String> parseSuccess(String result) {
        List<String> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String isSuccess = jsonObject.getString("isSuccess");
            list.add(isSuccess);
            JSONArray jsonArray = jsonObject.getJSONArray("brokenRules");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject data = jsonArray.getJSONObject(i);
                String rule = data.getString("rule");
                list.add(rule);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public interface DocumentListener {
        void onSuccess(String s);

        void onFail();
    }

    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }

    /**
     * Each element of "data" must have all eleven keys. A missing key throws, the catch ends the
     * loop, and the users parsed before that element are returned. For example, with four users
     * where the third lacks "email", two users come back. "No" yields an empty list.
     */
    public List<User> parseGetByDepartmentID(String result) {
        List<User> users = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i<jsonArray.length();i++){
                Debug.log(jsonArray.length()+ "");
                JSONObject data = jsonArray.getJSONObject(i);
                String aspNetUserId = data.getString("aspNetUserId");
                String userName = data.getString("userName");
                String id = data.getString("id");
                String fullName = data.getString("fullName");
                String firstName = data.getString("firstName");
                String userId = data.getString("userId");
                String email = data.getString("email");
                String avatar = data.getString("avatar");
                String order = data.getString("order");
                // The JSON key is "subDepartmentName", while the local and the constructor
                // argument use the shorter name.
                String subDepartment = data.getString("subDepartmentName");
                String position = data.getString("position");

                // All eleven arguments are Strings, so their positions must match the User
                // constructor's order.
                User user = new User(aspNetUserId,userName,id,fullName,firstName,userId,email,avatar,
                        order,subDepartment,position);
                users.add(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return users;
    }
}
