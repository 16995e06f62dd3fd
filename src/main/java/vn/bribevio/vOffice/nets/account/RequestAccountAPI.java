/*
 * Wraps three staff lookups on the shared Retrofit client and turns their JSON replies into model
 * lists. Each request method queues its call, returns immediately, and later reports to its own
 * listener: getContact to DocumentListener, getInfoContact to InfoListener, getUserByDepartmentId
 * to UserListener. A reply accepted by the server is passed on as raw JSON text, which
 * parseContact, parseInfoContact and parserUser turn into lists. A rejected reply is passed as the
 * string "NO" through the same success callback; only transport, read or JSON errors reach the
 * fail callbacks.
 */
package vn.bribevio.vOffice.nets.account;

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
import vn.bribevio.vOffice.nets.account.modle.Contact;
import vn.bribevio.vOffice.nets.account.modle.Info;
import vn.bribevio.vOffice.nets.account.modle.User;

public class RequestAccountAPI {
    /**
     * Each listener field is read only when its response arrives, so it can be set on the returned
     * instance after the request call; if it is null at that point, onResponse ignores the reply.
     */
    private DocumentListener documentListener;
    private InfoListener infoListener;
    private UserListener userListener;
    public static final String TAG = "RequestAccountAPI";

    /**
     * get Contact
     *
     * @param authorization => token
     */
    public RequestAccountAPI getContact(String authorization) {
        // A new service proxy is created on every call, and the authorization string is sent as
        // the header value exactly as given.
        AccountAPI mAccountAPI = BaseAPI.getClient().create(AccountAPI.class);
        //get token => auth
        Call<ResponseBody> call = mAccountAPI.getContact(authorization);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (documentListener != null) {
                        // Success is judged by a 2xx status code.
                        if (response.isSuccessful()) {
                            // string() consumes the body, so it is read once into result and
                            // reused for parsing, logging and the callback.
                            String result = response.body().string();
                            JSONObject jsonObject = new JSONObject(result);
                            // isSuccess is compared as text, so both a JSON boolean true and the
                            // string "true" pass; a missing isSuccess key throws JSONException and
                            // ends in onFail, not "NO".
                            if (jsonObject.getString("isSuccess").equals("true")) {
                                documentListener.onSuccess(result);
                            } else {
                                // The "NO" sentinel goes through onSuccess, so callers must
                                // compare the result with "NO" before parsing; parseContact("NO")
                                // would fail to parse and return an empty list.
                                documentListener.onSuccess("NO");
                            }
                            Log.e("result", result + " hehe");
                        } else {
                            // A non-2xx status, such as 401 or 500, also becomes "NO" rather than
                            // onFail.
                            documentListener.onSuccess("NO");
                        }


                    }
                } catch (IOException e) {
                    // An IOException while reading the body and a JSONException from a non-JSON
                    // reply both end in onFail.
                    e.printStackTrace();
                    documentListener.onFail();
                } catch (JSONException e) {
                    e.printStackTrace();
                    documentListener.onFail();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("tester", "fail");
                t.printStackTrace();
                documentListener.onFail();
            }
        });
        // Returning this lets setDocumentListener be chained onto the request call.
        return this;
    }

    /**
     * get Info
     *
     * @param authorization => token
     */
    public RequestAccountAPI getInfoContact(String authorization, String userId) {
        // Same flow as getContact, but results go to infoListener through onSuccessInfo and
        // onFailInfo, and userId is sent as the userId query parameter.
        AccountAPI mAccountAPI = BaseAPI.getClient().create(AccountAPI.class);
        //get token => auth
        Call<ResponseBody> call = mAccountAPI.getInfoContact(authorization, userId);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (infoListener != null) {
                        if (response.isSuccessful()) {
                            String result = response.body().string();
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("isSuccess").equals("true")) {
                                infoListener.onSuccessInfo(result);
                            } else {
                                infoListener.onSuccessInfo("NO");
                            }
                            Log.e("result", result + " hehe");
                        } else {
                            infoListener.onSuccessInfo("NO");
                        }


                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    infoListener.onFailInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                    infoListener.onFailInfo();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("tester", "fail");
                t.printStackTrace();
                infoListener.onFailInfo();
            }
        });
        return this;
    }

    /**
     * Unlike the other two requests, this prefixes the token with "bearer ", so callers pass the
     * bare token; e.g. token "abc" is sent as header "bearer abc". Results go to userListener
     * through onSuccessUser and onFailUser.
     */
    public RequestAccountAPI getUserByDepartmentId(String authorization, int departmentId) {
        AccountAPI mAccountAPI = BaseAPI.getClient().create(AccountAPI.class);
        //get token => auth
        Call<ResponseBody> call = mAccountAPI.getAllUserByDepartmentId("bearer " + authorization, departmentId);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (userListener != null) {
                        if (response.isSuccessful()) {
                            String result = response.body().string();
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("isSuccess").equals("true")) {
                                userListener.onSuccessUser(result);
                            } else {
                                userListener.onSuccessUser("NO");
                            }
                            Log.e("result", result + " hehe");
                        } else {
                            userListener.onSuccessUser("NO");
                        }


                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    userListener.onFailUser();
                } catch (JSONException e) {
                    e.printStackTrace();
                    userListener.onFailUser();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("tester", "fail");
                t.printStackTrace();
                userListener.onFailUser();
            }
        });
        return this;
    }

    /**
     * Reads the data array and builds one Contact per element from 22 string fields in constructor
     * order. Numbers and booleans come back as text, e.g. order 3 becomes "3". Every key is
     * required: a missing key throws, the loop stops, and the list holds only the elements parsed
     * before it. Invalid JSON, including the "NO" sentinel, gives an empty list.
     */
    public List<Contact> parseContact(String s) {

        List<Contact> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String id = object.getString("id");
                String staffCode = object.getString("staffCode");
                String firstName = object.getString("firstName");
                String lastName = object.getString("lastName");
                String fullName = object.getString("fullName");
                String userId = object.getString("userId");
                String email = object.getString("email");
                String phoneNumber = object.getString("phoneNumber");
                String dateOfBirth = object.getString("dateOfBirth");
                String gender = object.getString("gender");
                String address = object.getString("address");
                String avatar = object.getString("avatar");
                String order = object.getString("order");
                String leader = object.getString("leader");
                String seniorLeader = object.getString("seniorLeader");
                String signedBy = object.getString("signedBy");
                String active = object.getString("active");
                String deleted = object.getString("deleted");
                String createdOn = object.getString("createdOn");
                String createdBy = object.getString("createdBy");
                String editedOn = object.getString("editedOn");
                String editedBy = object.getString("editedBy");
                list.add(new Contact(id, staffCode, firstName, lastName, fullName, userId, email, phoneNumber, dateOfBirth,
                        gender, address, avatar, order, leader, seniorLeader, signedBy, active, deleted, createdOn, createdBy,
                        editedOn, editedBy));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;

    }

    /**
     * Reads the single value object rather than a data array, so the returned list holds at most
     * one Info. A missing one of its 30 keys, or unparseable input, yields an empty list.
     */
    public List<Info> parseInfoContact(String s) {

        List<Info> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONObject object = jsonObject.getJSONObject("value");
            /**
             * Function.....................................get value
             *
             */
            String staffId = object.getString("staffId");
            String address = object.getString("address");
            String userId = object.getString("userId");
            String subDepartmentId = object.getString("subDepartmentId");
            // If listSubDepartmentId is a JSON array, getString returns its JSON text, e.g.
            // "[3,5]", not a list.
            String listSubDepartmentId = object.getString("listSubDepartmentId");
            String departmentId = object.getString("departmentId");
            String rootDepartmentId = object.getString("rootDepartmentId");
            String office = object.getString("office");
            String subDepartmentName = object.getString("subDepartmentName");
            String subDepartmentShortName = object.getString("subDepartmentShortName");
            String departmentName = object.getString("departmentName");
            String departmentShortName = object.getString("departmentShortName");
            String parentId = object.getString("parentId");
            String position = object.getString("position");
            String mainDepartment = object.getString("mainDepartment");
            String subDepartmentOrder = object.getString("subDepartmentOrder");
            String departmentOrder = object.getString("departmentOrder");
            String staffCode = object.getString("staffCode");
            String fullName = object.getString("fullName");
            String firstName = object.getString("firstName");
            String email = object.getString("email");
            String phoneNumber = object.getString("phoneNumber");
            String dateOfBirth = object.getString("dateOfBirth");
            String gender = object.getString("gender");
            String avatar = object.getString("avatar");
            String leader = object.getString("leader");
            String seniorLeader = object.getString("seniorLeader");
            String superLeader = object.getString("superLeader");
            String signedBy = object.getString("signedBy");
            String googleAccount = object.getString("googleAccount");
            list.add(new Info(staffId, address, userId, subDepartmentId, listSubDepartmentId, departmentId, rootDepartmentId, office,
                    subDepartmentName, subDepartmentShortName, departmentName, departmentShortName, parentId, position, mainDepartment,
                    subDepartmentOrder, departmentOrder, staffCode, fullName, firstName, email, phoneNumber, dateOfBirth,
                    gender, avatar, leader, seniorLeader, superLeader, signedBy, googleAccount));


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;

    }

    /**
     * Builds one User per data element from 11 keys. staffId comes from id and name from fullName,
     * and the last User argument is always null here. A missing key stops the loop and returns the
     * Users parsed so far.
     */
    public List<User> parserUser(String s) {
        List<User> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(s);
            JSONArray array = object.getJSONArray("data");
            Log.d(TAG, "devlog sizeof: " + array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String aspNetUserId = obj.getString("aspNetUserId");
                String userName = obj.getString("userName");
                String staffId = obj.getString("id");
                String name = obj.getString("fullName");
                String firstName = obj.getString("firstName");
                String userId = obj.getString("userId");
                String email = obj.getString("email");
                String avatar = obj.getString("avatar");
                String order = obj.getString("order");
                String subDepartmentName = obj.getString("subDepartmentName");
                String position = obj.getString("position");
                list.add(new User(aspNetUserId, userName, staffId, name, firstName, userId, email, avatar, order, subDepartmentName, position, null));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;

    }


    /**
     * The three listener interfaces differ only in method names, so one object can implement all
     * of them and still tell the three replies apart.
     */
    public interface DocumentListener {
        void onSuccess(String result);

        void onFail();
    }

    public interface InfoListener {
        void onSuccessInfo(String result);

        void onFailInfo();
    }

    public interface UserListener {
        void onSuccessUser(String result);

        void onFailUser();
    }

    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }

    public void setInfoListener(InfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setUserListener(UserListener userListener) {
        this.userListener = userListener;
    }
}
