/*
 * Requests an access token with form credentials and reports the raw outcome through
 * LoginListener; parseAccount separately turns the token reply's JSON into a UserAccount. getToken
 * only classifies the HTTP result. Status 200 hands the body text to onSuccess, any other status
 * goes to onFailAccount, and a body read error or transport failure goes to onFail. parseAccount
 * uses no instance state, so a caller applies it to the text that onSuccess delivers.
 */
package vn.bribevio.vOffice.nets.login;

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

import vn.bribevio.vOffice.activity.LoginActivity;
import vn.bribevio.vOffice.nets.BaseAPI;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.sharepreference.FilterSharePreference;
import vn.bribevio.vOffice.utils.Debug;

public class RequestAPI {
    public static final String TAG = "RequestAPI";
    FilterSharePreference accountSharePreference = new FilterSharePreference();
    private LoginActivity activity;
    /**
     * Read only when the token callback runs; in onResponse a null listener means the reply is
     * dropped.
     */
    private LoginListener loginListener;



    /**
     * Returns null when the object has exactly three keys and a one-element list when every key
     * read below is present. It returns an empty list when the text is not a JSON object or any
     * key is missing, because the exception skips the add and the list created first is returned.
     */
    public List<UserAccount> parseAccount(String response) {
        List<UserAccount> userAccountList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            Debug.log(jsonObject.length() + "size");

            // The key count alone picks the branch. A three-key object returns null whatever it
            // holds, while one with four or more keys must carry every key read below.
            if (jsonObject.length()== 3){
                userAccountList = null;
            }else{
                String access_token = jsonObject.getString("access_token");
                String token_type = jsonObject.getString("token_type");
                String expires_in = jsonObject.getString("expires_in");
                String userId = jsonObject.getString("userId");
                String fullName = jsonObject.getString("fullName");
                String firstName = jsonObject.getString("firstName");
                String email = jsonObject.getString("email");
                String username = jsonObject.getString("username");
                String position = jsonObject.getString("position");
                String staffCode = jsonObject.getString("staffCode");
                String phoneNumber = jsonObject.getString("phoneNumber");
                String dateOfBirth = jsonObject.getString("dateOfBirth");
                String gender = jsonObject.getString("gender");
                String avatar = jsonObject.getString("avatar");
                String leader = jsonObject.getString("leader");
                String seniorLeader = jsonObject.getString("seniorLeader");
                String superLeader = jsonObject.getString("superLeader");
                String signedBy = jsonObject.getString("signedBy");
                String googleAccount = jsonObject.getString("googleAccount");
                String departmentId = jsonObject.getString("departmentId");
                String parentDepartmentId = jsonObject.getString("parentDepartmentId");
                String office = jsonObject.getString("office");
                String subDepartmentId = jsonObject.getString("subDepartmentId");
                // Keys are case-sensitive, so this one must arrive with its capital L.
                String listSubDepartmentId = jsonObject.getString("ListSubDepartmentId");
                String departmentShortName = jsonObject.getString("departmentShortName");
                String departmentName = jsonObject.getString("departmentName");
                // The two keys with a leading dot are read with the dot as part of the name.
                String issued = jsonObject.getString(".issued");
                String expires = jsonObject.getString(".expires");

                Debug.log(" hehe " + token_type);

                // Every value is passed as a string, even numeric or boolean ones, since getString
                // coerces them to text; the argument order must match the UserAccount constructor.
                userAccountList.add(new UserAccount(access_token, token_type, expires_in,
                        userId, fullName, firstName, email, username, position, staffCode, phoneNumber,
                        dateOfBirth, gender, avatar, leader, seniorLeader, superLeader, signedBy, googleAccount,
                        departmentId, parentDepartmentId, office, subDepartmentId, listSubDepartmentId, departmentShortName,
                        departmentName, issued, expires));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return userAccountList;
    }
    public RequestAPI() {
    }

    public RequestAPI getToken(String grantType, String username, String password) {
        BaseAPI.getClient().create(LoginAPI.class).getToken(grantType, username, password).enqueue
                (new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (loginListener != null) {
                        // Only 200 counts as success; any other status, 201 included, goes to
                        // onFailAccount.
                        if (response.code() == 200)
                            loginListener.onSuccess(response.body().string());
                        else loginListener.onFailAccount();
                    }
                } catch (IOException e) {
                    // A failure while reading the body is reported as onFail, the same as a
                    // network failure.
                    e.printStackTrace();
                    if (loginListener != null) loginListener.onFail();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("devlog", "fail");
                t.printStackTrace();
                loginListener.onFail();

            }
        });
        return this;
    }

    public RequestAPI(LoginActivity loginActivity){
        this.activity = loginActivity;
    }

    /**
     * onSuccess receives the raw body text; onFailAccount signals a status other than 200; onFail
     * signals a body read error or a transport failure.
     */
    public interface LoginListener {
        void onSuccess(String value);

        void onFailAccount();

        void onFail();
    }
    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

}
