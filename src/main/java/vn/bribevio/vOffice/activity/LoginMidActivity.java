/*
 * Signs the user in again from saved data without showing a form. It reads the user name, password
 * and server url from the "user" SharedPreferences and asks RequestAPI for a token. On success it
 * saves the first account and its access token, posts a login-history record and opens
 * MainActivity. On any failure it shows a dialog whose OK button wipes the saved data and returns
 * to LoginActivity. onCreate also reads the last known location so that loginHistory can send it
 * with the history record.
 */
package vn.bribevio.vOffice.activity;

import android.Manifest;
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
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.IOException;
import java.text.SimpleDateFormat;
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
import vn.bribevio.vOffice.nets.login.modle.LoginHistoryModel;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.sharepreference.TokenSharePreference;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.Constance;

public class LoginMidActivity extends AppCompatActivity {

    public static final String TAG = "LoginMidActivity";
    private List<UserAccount> userAccountList;
    private SharedPreferences userSharePreference;
    private UserAccountSharePreference userAccountSharePreference;
    private TokenSharePreference tokenSharePreference;
    private DialogNotification.DialogNotifiOnClickListener dialogNotifiOnClickListener;
    /**
     * Starts empty and is set only by getAddress, which needs location permission, a non-null last
     * known location and a successful geocode; if any of these is missing, loginHistory sends the
     * empty string.
     */
    private String userLocation = "";
    private LocationManager locationManager;
    private String provider;
    /*
    *khởi tạo edittor của SharedPreferences
     */
    SharedPreferences.Editor editor;

    /**
     * Formats the device's local time with seconds but no milliseconds or time zone; loginHistory
     * uses it for the login timestamp.
     */
    SimpleDateFormat formaterDateSend = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mid_login);
        getSupportActionBar().hide();
        userSharePreference = getSharedPreferences("user", MODE_PRIVATE);
        tokenSharePreference = new TokenSharePreference();
        userAccountSharePreference = new UserAccountSharePreference();

        // Kept as a field because the failure dialog's OK handler uses it to clear every key in
        // "user".
        editor = userSharePreference.edit();
        // Each of these three reads gives null if the key was never saved; getToken gets the two
        // credentials exactly as read.
        String userName = userSharePreference.getString("userName", null);
        String passWord = userSharePreference.getString("passWord", null);
        final String url = userSharePreference.getString("url", null);

        RequestAPI requestAPI = new RequestAPI();
        // The listener is attached to the object that getToken returns, and exactly one of its
        // three callbacks decides where the user goes next.
        requestAPI.getToken("password", userName, passWord).setLoginListener(new RequestAPI.LoginListener() {
            @Override
            public void onSuccess(String address) {

                LoginAPI api = BaseAPI.getClient(LoginActivity.URL).create(LoginAPI.class);

                // A null result means the response held no account, and the code shows the
                // wrong-account dialog.
                userAccountList = new RequestAPI().parseAccount(address);
                //Thay đổi url ngay sau khi lấy được userAccountsList.

                if (url != null) {
                    // The base url is changed before anything below uses it; a stored value "x"
                    // becomes "x/".
                    Constance.url = url + "/";
                }
                if (userAccountList != null) {

                    // Only the first account in the list is stored as the token account, and its
                    // access token is saved separately for later requests.
                    userAccountSharePreference.saveAccountToken(getApplicationContext(),
                            userAccountList.get(0));
                    tokenSharePreference.saveAccount(getApplicationContext(), userAccountList.get(0).getAccessToken());

                    Gson gson = new GsonBuilder()
                            .setPrettyPrinting()
                            .create();
                    String userAccountObj = gson.toJson(userAccountList);
                    // The history post starts here, but its result is never awaited or checked, so
                    // MainActivity opens whether it succeeds or fails.
                    loginHistory(userAccountList.get(0).getAccessToken(),
                            userAccountList.get(0).getUserId());
                    // The whole list is stored as pretty-printed JSON, next to the single token
                    // account saved above.
                    userAccountSharePreference.saveAccount(getApplicationContext(), userAccountObj);
                    // Mở màn hình chính
                    Intent intent = new Intent(LoginMidActivity.this, MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("TYPE",10);
                    bundle.putBoolean("CHECKNOTIFICATION",false);
                    // MainActivity receives TYPE 10 and CHECKNOTIFICATION false inside the
                    // "BUNDLE" extra.
                    intent.putExtra("BUNDLE",bundle);
                    startActivity(intent);
                    // Closing this screen means Back from MainActivity does not come back to the
                    // auto-login.
                    finish();
                } else initDialogPlus("Tài khoản sai");
            }

            @Override
            public void onFail() {
                initDialogPlus("Lỗi kết nối với máy chủ!");
            }

            @Override
            public void onFailAccount() {
                initDialogPlus("Tài khoản sai");
            }
        });

        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        // Tạo một đối tượng Criteria
        Criteria criteria = new Criteria();

        // Lấy tên của Provider tốt nhất dựa vào đối tượng Criteria
        provider = locationManager.getBestProvider(criteria, false);

        // Kiểm tra quyền cho phép truy xuất vị trí hiện tại của thiết bị.
        if (ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) { // Không có quyền thì chúng tôi thoát khỏi phương thức.
            // Leaving early skips only the location step; the token request has already been sent.
            return;
        }
        // Phương thức getLastKnownLocation(provider) trả về một vị trí nơi thiết bị lần
        // cuối cùng được gọi. Lưu ý rằng vị trí này có thể là null.
        Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            // Hiển thị thông tin của vị trí.
            getAddress(location);
        }
    }


    /*
    *   Hiển thị thông báo
     */
    public void initDialogPlus(String content) {
        final Holder holder = new ViewHolder(R.layout.dialog_login_fail);
        // Because the dialog cannot be cancelled, Back or an outside tap will not close it; only
        // the OK text does.
        final DialogPlus dialogPlus = DialogPlus.newDialog(LoginMidActivity.this)
                .setContentHolder(holder)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();

        dialogPlus.show();

        TextView tvOk = (TextView) holder.getInflatedView().findViewById(R.id.text_ok);
        TextView tvContent = (TextView) holder.getInflatedView().findViewById(R.id.text_body_error);
        tvContent.setText(content);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit writes synchronously, so the saved user name, password and url are gone
                // before LoginActivity starts.
                editor.clear();
                editor.commit();
                Intent intent = new Intent(LoginMidActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                // The dialog is dismissed after finish so that it does not stay tied to the
                // activity that is closing.
                dialogPlus.dismiss();
            }
        });
    }
    /**
     * Asks the Geocoder for one address and joins sub-locality, sub-admin area, admin area and
     * country with commas. A part that is missing is written as the text "null" by string
     * concatenation. An IOException, a NullPointerException or an empty result leaves userLocation as it was.
     */
    private void getAddress(Location location) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        StringBuilder builder = new StringBuilder();
        try {
            List<Address> address = geocoder.getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1);
            Address loc = address.get(0);
            userLocation = loc.getSubLocality() + ", " + loc.getSubAdminArea() + ", " + loc.getAdminArea() + ", " + loc.getCountryName();
        } catch (IOException | NullPointerException | IndexOutOfBoundsException ignored) {

        }
    }
    /*
         *   Gửi lịch sử đăng nhập
         */
    private void loginHistory(String accessToken, String userId) {
        // The Secure ANDROID_ID value is sent as the device name.
        String deviceName = Settings.Secure.
                getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        String dateNow = formaterDateSend.format(new Date());

        // userLocation is read at this moment, so whatever getAddress has stored so far, possibly
        // still empty, goes into the record.
        LoginHistoryModel loginHistoryModel = new LoginHistoryModel(userId, deviceName, ip, userLocation, dateNow);
        PostAddLoginHistory postAddLoginHistory = new PostAddLoginHistory();
        // All three callbacks are empty, so neither success nor an error from the history post
        // changes what the user sees.
        postAddLoginHistory.postAddLoginHistory(accessToken, loginHistoryModel).setHomeListener(new HomeListener() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFail() {

            }

            @Override
            public void onMessageError(String message) {

            }
        });

    }
}
