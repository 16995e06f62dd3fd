/*
 * Shows one contact's details on a screen started with an intent that carries "ID" and "CHECK"
 * extras. onCreate decodes the signed-in account list stored as JSON and sends the first account's
 * access token with the ID to RequestAccountAPI. Only on success does it parse the reply into
 * mAccountList and call initView, which binds the first Info entry to the views. CHECK decides
 * whether the email and phone rows open a mail app or place a call, and long-pressing the email or
 * phone text copies it. A progress dialog covers the wait and is cancelled on both success and
 * failure.
 */
package vn.bribevio.vOffice.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.account.RequestAccountAPI;
import vn.bribevio.vOffice.nets.account.modle.Info;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.Constance;
import vn.bribevio.vOffice.utils.Debug;

public class InfoAccountDetailsFragment extends AppCompatActivity {

    public static final String TAG = "InfoAccountDetails";
    private TextView textDateOfBirthday;
    private TextView textEmail;
    private TextView textPhone;
    private TextView textDepartmentName;
    private TextView textSubDepartmentName;
    private TextView textName;
    private TextView textPosition;
    private TextView textDeparment;
    private LinearLayout linearMail;
    private TextView textAddress;
    private ImageView imageEmail;
    private ImageView imagePhone;
    private CircleImageView circleImageView;
    private LinearLayout linearPhone;
    private String id;
    private String check;
    private ProgressDialog mProgressDialogDT;

    /**
     * Replaced by the parsed reply in onSuccessInfo; initView and the click handlers only ever
     * read index 0.
     */
    private List<Info> mAccountList = new ArrayList<>();
    /**
     * Accounts decoded from shared preferences; the first entry supplies the bearer token for the
     * request.
     */
    List<UserAccount> obj = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState==null) {
            // The entry animation plays only on a fresh start, not when the activity is rebuilt
            // from saved state; onBackPressed plays the mirrored pair.
            overridePendingTransition(R.anim.enter_from_left,R.anim.exit_to_right);
        }
        setContentView(R.layout.fragment_info_details);
        // Both extras are read up front: id goes into the request and check is compared later in
        // initView.
        id = getIntent().getExtras().getString("ID");
        check = getIntent().getExtras().getString("CHECK");
        mProgressDialogDT = new ProgressDialog(this);
        mProgressDialogDT.setMessage("Đang tải dữ liệu");
        mProgressDialogDT.show();
        String jsonUserAccount = new UserAccountSharePreference().getAccount(this);
        // The anonymous TypeToken subclass keeps the generic List<UserAccount> type at runtime, so
        // Gson builds UserAccount elements rather than plain maps.
        Type type = new TypeToken<List<UserAccount>>() {}.getType();
        obj = new Gson().fromJson(jsonUserAccount, type);
        // The header value is "bearer " plus the first stored account's token, and the listener is
        // attached to the object returned by the call.
        new RequestAccountAPI().getInfoContact("bearer " + obj.get(0).getAccessToken(),id).setInfoListener(new RequestAccountAPI.InfoListener() {
            @Override
            public void onSuccessInfo(String response) {
                mAccountList = new RequestAccountAPI().parseInfoContact(response);
                mProgressDialogDT.cancel();
                // Views are looked up and filled only here, after the data has arrived, so nothing
                // is bound until the request succeeds.
                initView();
            }

            @Override
            public void onFailInfo() {
                // On failure only the dialog is closed: no message is shown and initView never
                // runs, so the layout keeps its XML defaults.
                mProgressDialogDT.cancel();

            }
        });
    }


    /**
     * ACTION_CALL dials at once, without a dialer confirmation. When CALL_PHONE is not granted,
     * the method returns without calling and without asking for the permission.
     */
    public void callPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:"+phoneNumber));
        if (ActivityCompat.checkSelfPermission(InfoAccountDetailsFragment.this, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    /**
     * A SENDTO intent with a mailto: URI is matched only by email apps. The resolveActivity check
     * skips startActivity when no app can handle it, which avoids ActivityNotFoundException.
     */
    public void composeEmail(String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"+email));
        intent.putExtra(Intent.EXTRA_EMAIL, email);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void initView() {
        textDateOfBirthday = (TextView) findViewById(R.id.text_date_of_birth);
        linearMail = (LinearLayout) findViewById(R.id.linear_email);
        linearPhone = (LinearLayout) findViewById(R.id.linear_phone);
        imageEmail = (ImageView) findViewById(R.id.image_email);
        imagePhone = (ImageView) findViewById(R.id.image_phone);
        textEmail = (TextView) findViewById(R.id.text_email);
        textPhone = (TextView) findViewById(R.id.text_phone);
        textDepartmentName = (TextView) findViewById(R.id.text_department_name);
        textSubDepartmentName = (TextView) findViewById(R.id.text_sub_department_name);
        textName = (TextView) findViewById(R.id.text_name);
        textPosition = (TextView) findViewById(R.id.text_position);
        textAddress = (TextView) findViewById(R.id.text_address);
        circleImageView = (CircleImageView)findViewById(R.id.image_avatar);
        ImageButton img_back = (ImageButton) findViewById(R.id.image_back);
        textName.setText(mAccountList.get(0).getFullName());
        textPosition.setText(mAccountList.get(0).getPosition());
        // The text "null" marks a missing birth date and blanks the field. Otherwise the first ten
        // characters, for example "1990-05-17" from "1990-05-17T00:00:00", are turned into
        // "17/05".
        if (mAccountList.get(0).getDateOfBirth().equals("null"))
        {
            textDateOfBirthday.setText("");
        }
        else {
            String date = formatParamsDate(mAccountList.get(0).getDateOfBirth().substring(0, 10));
            textDateOfBirthday.setText(date);
        }
        textEmail.setText(mAccountList.get(0).getEmail());
        textPhone.setText(mAccountList.get(0).getPhoneNumber());
        textDepartmentName.setText(mAccountList.get(0).getDepartmentName());
        textAddress.setText(mAccountList.get(0).getAddress());
        textSubDepartmentName.setText(mAccountList.get(0).getSubDepartmentName());

        // The avatar loads from Constance.url plus the stored path unless the path is empty or the
        // text "null". thumbnail(0.5f) first shows a half-size preview, and DiskCacheStrategy.ALL
        // caches both the source and the resized image.
        if (!mAccountList.get(0).getAvatar().equals("") && !mAccountList.get(0).getAvatar().equals("null")){
            Glide.with(getApplicationContext()).load(Constance.url + mAccountList.get(0).getAvatar()).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(circleImageView);
        }
        else {
            circleImageView.setImageResource(R.drawable.ic_avatar);
        }

        // CHECK "1" hides the phone and email icons and attaches no click handlers. "2" shows the
        // icons and makes both rows tappable. Any other value leaves the layout defaults in place
        // with no handlers.
        if (check.equalsIgnoreCase("1")){
            imagePhone.setVisibility(View.GONE);
            imageEmail.setVisibility(View.GONE);
        }else if (check.equals("2")){
            linearMail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    composeEmail(mAccountList.get(0).getEmail());
                }
            });
            linearPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callPhone(mAccountList.get(0).getPhoneNumber());
                }
            });
            imagePhone.setVisibility(View.VISIBLE);
            imageEmail.setVisibility(View.VISIBLE);
        }

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InfoAccountDetailsFragment.this.onBackPressed();
                Debug.log("back");
            }
        });
        textPhone.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyToClipboard(textPhone.getText().toString(), textPhone);
                // Returning false leaves the long click unconsumed, so the view's own long-click
                // handling can still run after the copy.
                return false;
            }
        });
        textEmail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyToClipboard(textEmail.getText().toString(), textEmail);
                return false;
            }
        });
    }

    /**
     * Copies the text as a plain clip labelled "url" and turns the source view gray (#9E9E9E) to
     * mark it as copied. The view stays gray afterwards, and a short toast confirms the copy.
     */
    public void copyToClipboard(String text, TextView textView) {
        ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("url", text);
        myClipboard.setPrimaryClip(myClip);
        Toast toast = Toast.makeText(InfoAccountDetailsFragment.this, "Đã copy! ", Toast.LENGTH_SHORT);
        textView.setTextColor(Color.parseColor("#9E9E9E"));
        toast.show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Turns a "yyyy-MM-dd" date into "dd/MM".
     */
    private String formatParamsDate(String str){
        String params = "";
        String[] arrayParams = str.split("-");
        params =arrayParams[2]+"/"+arrayParams[1];
        return params;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the entry animation as the activity finishes.
        overridePendingTransition(R.anim.enter_from_right,R.anim.exit_to_left);
    }
}
