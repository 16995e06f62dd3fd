/*
 * Runs the app's login screen. When the "user" preferences already hold a username, password and
 * server URL, it goes straight to LoginMidActivity; otherwise it requests runtime permissions and
 * waits for input. A login tap turns the server field into the static URL, asks RequestAPI for a
 * token, and on success stores the credentials and account data, posts a login-history record,
 * then opens MainActivity. That record carries the device id, Wi-Fi IP, a timestamp and the
 * location text geocoded once in onCreate. A forgot-password dialog sends an email through
 * RequestForgotPassword, and errors appear in DialogPlus popups.
 */
package vn.bribevio.vOffice.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.dialog.DialogNotification;
import vn.bribevio.vOffice.nets.BaseAPI;
import vn.bribevio.vOffice.nets.chart.HomeListener;
import vn.bribevio.vOffice.nets.login.LoginAPI;
import vn.bribevio.vOffice.nets.login.PostAddLoginHistory;
import vn.bribevio.vOffice.nets.login.RequestAPI;
import vn.bribevio.vOffice.nets.login.RequestForgotPassword;
import vn.bribevio.vOffice.nets.login.modle.ForgotPassword;
import vn.bribevio.vOffice.nets.login.modle.LoginHistoryModel;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.sharepreference.TokenSharePreference;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.Constance;
import vn.bribevio.vOffice.utils.Debug;

public class LoginActivity extends AppCompatActivity {
    public static final String TAG = "LoginActivity";
    private TextView mTextLogin, mTextForgotPassword;
    /* UI */
    private LinearLayout linearURL, linearHeader;
    /* Dialog */
    private DialogNotification.DialogNotifiOnClickListener dialogNotifiOnClickListener;
    /* Edit text */
    private EditText mEditPassWord, mEditUserName, mEditURL;
    /* Progress dialog */
    private ProgressDialog mProgressDialogDT;
    private TokenSharePreference tokenSharePreference;
    private CheckBox checkBox;
    private List<UserAccount> userAccountList;
    private UserAccountSharePreference userAccountSharePreference;
    /* User share preference */
    private SharedPreferences userSharePreference;
    private LocationManager locationManager;
    private String provider;
    /**
     * Starts empty, so loginHistory sends an empty location when onCreate could not read or
     * geocode a position.
     */
    private String userLocation = "";
    /**
     * Static, set both by initFirstActivity from saved preferences and by the login click, so it
     * holds the last address either path chose.
     */
    public static String URL;
    /**
     * Has a literal 'T' separator and no zone field, so loginHistory sends local device time with
     * no offset.
     */
    SimpleDateFormat formaterDateSend = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_login_user);
        // Private preference file whose keys "userName", "passWord" and "url" are written on a
        // successful login and read back in initFirstActivity to decide on the automatic skip.
        userSharePreference = getSharedPreferences("user", Context.MODE_PRIVATE);
        tokenSharePreference = new TokenSharePreference();
        userAccountList = new ArrayList<>();
        // initView must run before onClickView, which attaches listeners to the views it finds.
        // initFirstActivity may start another activity and call finish(), but finish() does not
        // return from onCreate, so the rest of this method still runs.
        initView();
        initFirstActivity();
        onClickView();
        dialogNotifiOnClickListener = new DialogNotification.DialogNotifiOnClickListener() {
            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickOK() {

            }
        };

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Define the criteria how to select the location provider -> use

        // default

        Criteria criteria = new Criteria();

        // An empty Criteria sets no requirements, and false lets a disabled provider be chosen as
        // well as an enabled one.
        provider = locationManager.getBestProvider(criteria, false);
        // getLastKnownLocation needs fine or coarse location permission, so the method stops here
        // when neither is granted and userLocation stays empty for this instance.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
                .PERMISSION_GRANTED) {
            return;
        }
            // The cached fix may be old or null; a null fix skips geocoding.
            Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            getAddress(location);
        }
    }

    /**
     * The null checks let callers pass an activity whose window is not yet attached without
     * crashing; flag 0 hides the keyboard unconditionally.
     */
    public void hideKeyboard(Activity activity) {
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Auto-login needs all three saved values; it requests no token here and leaves that to
     * LoginMidActivity. With any value missing, it asks for permissions and the user logs in by
     * hand.
     */
    public void initFirstActivity() {

        String userName = userSharePreference.getString("userName", null);
        String passWord = userSharePreference.getString("passWord", null);
        URL = userSharePreference.getString("url", null);
        if (userName != null && passWord != null && URL != null) {
            LoginAPI loginAPI = BaseAPI.getClient(URL).create(LoginAPI.class);
            Intent intent = new Intent(LoginActivity.this, LoginMidActivity.class);
            startActivity(intent);
            finish();
        } else {
            checkPermissions();
        }
    }

    private void initView() {
        linearURL = findViewById(R.id.linear_url);
        linearHeader = findViewById(R.id.linear_header);
        checkBox = findViewById(R.id.checkbox_maintain_login);
        mTextLogin = findViewById(R.id.text_login);
        mEditUserName = findViewById(R.id.edit_username);
        mEditPassWord = findViewById(R.id.edit_password);
        mEditURL = findViewById(R.id.edit_url);
        mTextForgotPassword = findViewById(R.id.text_forgot_password);
    }

    private void onClickView() {
        // Tapping the header area dismisses the soft keyboard.
        linearHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        });
        mTextLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero delay posts the work to the main looper, so it runs after the current
                // click dispatch finishes instead of inside it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        final String userName = mEditUserName.getText().toString().trim();
                        final String passWord = mEditPassWord.getText().toString().trim();
                        String url = mEditURL.getText().toString().trim();
                        if (mEditURL.getText().toString().trim().contains("http://") || mEditURL.getText().toString().trim().contains("https://"))
                        {
                            URL = mEditURL.getText().toString().trim();
                        }
                        else
                        {
                            URL = "http://" + mEditURL.getText().toString().trim();
                        }
                        // Tests the raw trimmed field, not URL, because URL is never empty after
                        // the prefix is added. Any blank field shows the incomplete-input dialog
                        // instead.
                        if (!(userName.equalsIgnoreCase("") || passWord.equalsIgnoreCase("") || url.equalsIgnoreCase(""))) {
                            // A new progress dialog is made for each attempt, and each of the
                            // three callbacks below dismisses it.
                            mProgressDialogDT = new ProgressDialog(LoginActivity.this);
                            mProgressDialogDT.setMessage("Đang tải dữ liệu");
                            mProgressDialogDT.show();
                            LoginAPI loginAPI = BaseAPI.getClient(URL).create(LoginAPI.class);
                            final String grant_type = "password";
                            RequestAPI requestAPI = new RequestAPI();
                            // The token request reports through one of three callbacks: onSuccess
                            // with the raw response, onFail for a connection failure, or
                            // onFailAccount for rejected credentials.
                            requestAPI.getToken(grant_type, userName, passWord).setLoginListener(new RequestAPI.LoginListener() {
                                @Override
                                public void onSuccess(String response) {
                                    // Credentials and URL are saved before the response is parsed,
                                    // so they persist even if parsing yields no account. commit()
                                    // writes synchronously.
                                    SharedPreferences.Editor edittor = userSharePreference.edit();
                                    edittor.putString("userName", userName);
                                    edittor.putString("passWord", passWord);
                                    edittor.putString("url", URL);
                                    edittor.commit();
                                    // the raw response carries the access token, so it is not logged
                                    Debug.log("sai");
                                    RequestAPI requestAPI = new RequestAPI();
                                    // parseAccount yields the account list or null. A null result
                                    // is treated like rejected credentials, and the code below
                                    // reads only the first element.
                                    userAccountList = requestAPI.parseAccount(response);

                                    if (userAccountList != null) {
                                        userAccountSharePreference = new UserAccountSharePreference();
                                        userAccountSharePreference.saveAccountToken(getApplicationContext(), userAccountList.get(0));
                                        Log.d(TAG, "user Account List " + userAccountList.get(0));
                                        Constance.url = URL + "/";
                                        // Sent without waiting; its callbacks are empty, so a
                                        // failed history post never blocks navigation.
                                        loginHistory(userAccountList.get(0).getAccessToken(), userAccountList.get(0).getUserId());
                                            // The access token is stored on its own, then the
                                            // whole account list is serialized with pretty
                                            // printing, saved, read back and parsed again as
                                            // List<UserAccount>.
                                            tokenSharePreference.saveAccount(getApplicationContext(), userAccountList.get(0).getAccessToken());
                                            Gson gson = new GsonBuilder().setPrettyPrinting().create();
                                            String data = gson.toJson(userAccountList);
                                            userAccountSharePreference.saveAccount(getApplicationContext(), data);
                                            String json = userAccountSharePreference.getAccount(getApplicationContext());
                                            Type type = new TypeToken<List<UserAccount>>() {
                                            }.getType();
                                            List<UserAccount> userAccount1 = new Gson().fromJson(json, type);
                                        // MainActivity receives its options inside a nested Bundle
                                        // under the key "BUNDLE", with TYPE set to 10 and
                                        // CHECKNOTIFICATION set to false.
                                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("TYPE", 10);
                                        bundle.putBoolean("CHECKNOTIFICATION", false);
                                        intent.putExtra("BUNDLE", bundle);
                                        startActivity(intent);
                                        // The progress dialog is dismissed before finish() so it
                                        // does not outlive this activity's window.
                                        mProgressDialogDT.dismiss();
                                        finish();
                                    } else {
                                        initDialogPlus("Tài khoản sai");
                                        mProgressDialogDT.dismiss();
                                    }
                                }

                                @Override
                                public void onFail() {
                                    initDialogPlus("Lỗi kết nối với máy chủ!");
                                    mProgressDialogDT.dismiss();
                                }

                                @Override
                                public void onFailAccount() {
                                    initDialogPlus("Tài khoản sai");
                                    mProgressDialogDT.dismiss();
                                }
                            });
                        } else {
                            // Reached when any of the three fields is blank after trimming; no
                            // request is sent.
                            initDialogPlus("Vui lòng nhập đầy đủ thông tin");
                        }
                    }
                }, 0);
            }
        });

        mTextForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDialogForgotPassword();
            }
        });
    }

    /**
     * Builds the forgot-password popup. Its views are looked up from the holder's inflated layout
     * after the dialog is created and shown, so all listeners attach to the live dialog views.
     */
    public void initDialogForgotPassword() {
        Holder holder = new ViewHolder(R.layout.dialog_forgot_password);
        final DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        dialogPlus.show();
        TextView textOk = (TextView) holder.getInflatedView().findViewById(R.id.text_ok);
        TextView textCancel = (TextView) holder.getInflatedView().findViewById(R.id.text_cancel);
        final EditText editEmail = (EditText) holder.getInflatedView().findViewById(R.id.edit_email);
        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mail = editEmail.getText().toString();
                // Compares the untrimmed text, so input made only of spaces passes this check and
                // is sent.
                if (mail.equals("")) {
                    Toast toast = Toast.makeText(LoginActivity.this, "Chưa nhập địa chỉ email", Toast.LENGTH_SHORT);
                    toast.show();

                } else {
                    // The dialog closes before the request starts, so the result is shown through
                    // toasts, not inside the dialog.
                    dialogPlus.dismiss();
                    String server = mEditURL.getText().toString().trim();
                    // Applies the same scheme rule as the login click to the server field before
                    // sending. When the field is empty the call is skipped.
                    if (!server.isEmpty()) BaseAPI.getClient(server.contains("http://") || server.contains("https://") ? server : "http://" + server);
                    new RequestForgotPassword().postForgotPassword(new ForgotPassword(mail))
                            .setDocumentListener(new RequestForgotPassword.DocumentListener() {
                                @Override
                                public void onSuccess(String mail) {
                                    // A response of exactly "No" is treated as a failed request;
                                    // any other string counts as success.
                                    if (mail.equals("No")) {
                                        Toast toast = Toast.makeText(LoginActivity.this, "Lỗi request", Toast.LENGTH_SHORT);
                                        toast.show();
                                    } else {
                                        Toast toast = Toast.makeText(LoginActivity.this, "Thành công, vui lòng kiểm tra email", Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                                    hideKeyboard(LoginActivity.this);
                                }

                                @Override
                                public void onFail() {
                                    Debug.log("fail");
                                    Toast toast = Toast.makeText(LoginActivity.this, "Yêu cầu lỗi", Toast.LENGTH_SHORT);
                                    toast.show();
                                    hideKeyboard(LoginActivity.this);
                                }
                            });
                }
            }
        });
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPlus.dismiss();
                hideKeyboard(LoginActivity.this);
            }
        });
    }

    /**
     * Shows a one-button error popup with the given message; OK only dismisses it.
     */
    public void initDialogPlus(String mess) {
        Holder holder = new ViewHolder(R.layout.dialog_login_fail);
        final DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        dialogPlus.show();
        TextView textOk = (TextView) holder.getInflatedView().findViewById(R.id.text_ok);
        TextView textBodyError = (TextView) holder.getInflatedView().findViewById(R.id.text_body_error);
        textBodyError.setText(mess);
        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPlus.dismiss();
            }
        });
    }

    /**
     * Same layout and behavior as initDialogPlus, but also sets the title text.
     */
    public void initDialogResult(String title, String mess) {
        Holder holder = new ViewHolder(R.layout.dialog_login_fail);
        final DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        dialogPlus.show();
        TextView textOk = (TextView) holder.getInflatedView().findViewById(R.id.text_ok);
        TextView textBodyError = (TextView) holder.getInflatedView().findViewById(R.id.text_body_error);
        TextView textTitle = (TextView) holder.getInflatedView().findViewById(R.id.text_title);

        textBodyError.setText(mess);
        textTitle.setText(title);
        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPlus.dismiss();
            }
        });
    }

    /**
     * Turns a position into the location text later sent by loginHistory. It asks for at most one
     * address and overwrites userLocation only when one is found.
     */
    private void getAddress(Location location) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        StringBuilder stringBuilder = new StringBuilder();
        try {
            List<Address> address = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // no address found for this position: keep the previous location text
            if (address == null || address.isEmpty()) {
                return;
            }

            Address obj = address.get(0);

            // String concatenation writes any missing address part as "null", so a partial address
            // still produces four comma-separated fields.
            userLocation = obj.getSubLocality() + ", " + obj.getSubAdminArea() + ", " + obj.getAdminArea() + ", " + obj.getCountryName();

        } catch (IOException | NullPointerException e) {

        }

    }

    /**
     * Builds one history record from the account id, ANDROID_ID, current Wi-Fi IP, the geocoded
     * location and the formatted current time, then posts it with the bearer token.
     */
    private void loginHistory(final String token, final String accountID) {
        final String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        String dateSend = formaterDateSend.format(new Date());
        LoginHistoryModel loginHistoryModel = new LoginHistoryModel(accountID, android_id, ipAddress, userLocation, dateSend);
        new PostAddLoginHistory().postAddLoginHistory(token, loginHistoryModel).setHomeListener(new HomeListener() {
            @Override
            public void onSuccess(String messError) {

            }

            @Override
            public void onFail() {

            }

            @Override
            public void onMessageError(String message) {

            }
        });
    }

    /**
     * Asks for every permission in the list at once whenever at least one is not yet granted,
     * using request code 1.
     */
    private void checkPermissions() {
        String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CALL_PHONE, android.Manifest.permission.WAKE_LOCK,
                "com.android.alarm.permission.SET_ALARM", android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission
                .ACCESS_WIFI_STATE, android.Manifest.permission.ACCESS_COARSE_LOCATION};

        if (!hasPermissions(LoginActivity.this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(LoginActivity.this, PERMISSIONS, 1);
        }
    }

    /**
     * Below Android M, or when context or permissions is null, it returns true without checking,
     * since those releases grant permissions at install. Otherwise it returns false at the first
     * permission not granted.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
