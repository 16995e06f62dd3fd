/*
 * Shows the signed-in user's profile in an editable form, sends edits back to the server and lets
 * the user change their password. onCreate sets the layout and calls initView, which reads the
 * "ID" extra and the stored account list from preferences and then requests that contact's info.
 * The reply fills mAccountList asynchronously, and only then does initData bind the values into
 * the views. The update button either sends an UpdateUser request directly or, when a picture was
 * picked in onActivityResult, uploads it first through postAvatar and sends the returned image
 * reference instead. Callbacks share id, userAccounts, mAccountList, createOn, pathImage and
 * mProgressDialogDT, so initView must have loaded userAccounts before any other request can build
 * its header.
 */
package vn.bribevio.vOffice.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ViewHolder;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.security.auth.Subject;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.account.PostAvatarAPI;
import vn.bribevio.vOffice.nets.account.RequestAccountAPI;
import vn.bribevio.vOffice.nets.account.RequestChangePassAPI;
import vn.bribevio.vOffice.nets.account.RequestUpdateUserAPI;
import vn.bribevio.vOffice.nets.account.modle.ChangePass;
import vn.bribevio.vOffice.nets.account.modle.Info;
import vn.bribevio.vOffice.nets.account.modle.UpdateUser;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.Constance;
import vn.bribevio.vOffice.utils.Debug;
import vn.bribevio.vOffice.utils.Singleton;
import vn.bribevio.vOffice.utils.StringUtils;

public class MyInfoFragment extends AppCompatActivity {
    /**
     * Contact id taken from the "ID" extra; used to fetch the profile and sent several times
     * inside each UpdateUser request.
     */
    private String id;
    /**
     * Parsed profile data; every read uses element 0, so it must hold at least one entry before
     * initData runs. Until the first reply arrives it is the empty list from the constructor.
     */
    private List<Info> mAccountList;
    EditText editName;
    EditText editEmail;
    EditText editPhoneNumber;
    private TextView editDateOfBirth;
    EditText editAddress;
    private Calendar mCalendar;
    private ImageView imageAvatar;
    /**
     * Request code passed to startActivityForResult for the picture chooser and matched again in
     * onActivityResult.
     */
    public final int REQUEST_TAKE_GALLERY_IMAGE = 1;
    Spinner spinnerGender;
    /**
     * Accounts restored from preferences in initView; element 0 supplies the access token, the
     * user id and the department short name for every request.
     */
    List<UserAccount> userAccounts = new ArrayList<>();
    /**
     * Replaced on each update or password submit; the network callbacks always cancel whichever
     * dialog was created last.
     */
    private ProgressDialog mProgressDialogDT;

    /**
     * Timestamp built when the update button is clicked; postAvatar reuses it because its request
     * is sent later from the upload callback.
     */
    String createOn;
    private Subject mUserDataRepository;
    public MyInfoFragment() {
        mAccountList=new ArrayList<>();

    }

    /**
     * Stays empty until a picture is chosen; a non-empty value sends the update through the upload
     * path instead of the direct one.
     */
    private String pathImage="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter animation runs only on a fresh start, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        }

        setContentView(R.layout.fragment_info_my_user);
        initView();
    }

    /**
     * Wires the header buttons and starts the profile request; the form fields stay unbound until
     * the request's success callback calls initData.
     */
    public void initView() {
        TextView textChangePass = (TextView) findViewById(R.id.text_change_pass);

        textChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDialogChangePass();
            }
        });

        ImageButton buttonBack = (ImageButton) findViewById(R.id.image_back);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The starting Intent has to carry an extras bundle with the "ID" key, because getExtras
        // is read without a check.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("ID");
        String json = new UserAccountSharePreference().getAccount(MyInfoFragment.this);
        Type userAccount = new TypeToken<List<UserAccount>>() {
        }.getType();
        // Gson rebuilds the stored JSON as a List<UserAccount>; the first account's token,
        // prefixed with "bearer ", becomes the authorization value.
        userAccounts = new Gson().fromJson(json, userAccount);
        String infoUser = "bearer " + userAccounts.get(0).getAccessToken();
        // The listener is attached to the object the request call returns. On failure nothing
        // happens and the form keeps its layout defaults.
        new RequestAccountAPI().getInfoContact(infoUser, id).setInfoListener(new RequestAccountAPI.InfoListener() {
            @Override
            public void onSuccessInfo(String success) {
                Debug.log("infouser", success);
                mAccountList = new RequestAccountAPI().parseInfoContact(success);
                initData();
            }

            @Override
            public void onFailInfo() {

            }
        });
    }

    /**
     * Runs after each successful profile fetch, including the refetch in initDialogPlus, so it
     * looks up views, sets the adapter and attaches the listeners again each time.
     */
    public void initData() {
        editName = (EditText) findViewById(R.id.edit_name);
        editName.setSingleLine(false);
        editEmail = (EditText) findViewById(R.id.edit_email);
        editPhoneNumber = (EditText) findViewById(R.id.edit_phone_number);
        editDateOfBirth = (TextView) findViewById(R.id.edit_date_of_birth);
        spinnerGender = (Spinner) findViewById(R.id.sprinner_gender);
        editAddress = (EditText) findViewById(R.id.edit_address);
        TextView textUpdate = (TextView) findViewById(R.id.text_update);
        TextView mName = (TextView) findViewById(R.id.text_name);
        TextView mPos = (TextView) findViewById(R.id.text_position);
        TextView mDepartmentName=(TextView) findViewById(R.id.text_department_name);
        TextView mName2=(TextView)findViewById(R.id.text_name);
        TextView mPos2=(TextView)findViewById(R.id.text_position) ;
        imageAvatar = (ImageView) findViewById(R.id.image_avatar);
        // The header name and position come from the same first entry as the editable name field.
        mName2.setText(mAccountList.get(0).getFullName());
        editName.setText(mAccountList.get(0).getFullName());
        mPos2.setText(mAccountList.get(0).getPosition());
        mDepartmentName.setText(mAccountList.get(0).getDepartmentName());

        TextView textChangeImage = (TextView) findViewById(R.id.linear_change_image);
        textChangeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyInfoFragment.this, FragmentAllImage.class);
                startActivityForResult(intent, REQUEST_TAKE_GALLERY_IMAGE);
            }
        });

        // The server value may be the literal "null" or empty, and is then shown unchanged.
        // Otherwise only its first ten characters, the length of a yyyy-MM-dd date part, are
        // passed to StringUtils.formatParamsDate.
        if(!mAccountList.get(0).getDateOfBirth().equals("null")&&!mAccountList.get(0).getDateOfBirth().equals("")){
            editDateOfBirth.setText(StringUtils.formatParamsDate(mAccountList.get(0).getDateOfBirth().substring(0,10)));
        }else {
            editDateOfBirth.setText(mAccountList.get(0).getDateOfBirth());
        }
        editEmail.setText(mAccountList.get(0).getEmail());
        // The email can't be edited, but its text is still sent with every update.
        editEmail.setEnabled(false);
        editPhoneNumber.setText(mAccountList.get(0).getPhoneNumber());
        editAddress.setText(mAccountList.get(0).getAddress());
        // An empty or "null" avatar falls back to the bundled drawable; any other value is treated
        // as a path relative to Constance.url and loaded with Glide.
        if (mAccountList.get(0).getAvatar().equals("") || mAccountList.get(0).getAvatar().equals("null")) {
            imageAvatar.setImageResource(R.drawable.ic_avatar);
        } else {
            Glide.with(getApplicationContext()).load(Constance.url + mAccountList.get(0).getAvatar())
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageAvatar);
        }

        // Spinner positions 0, 1 and 2 match gender codes "1", "2" and any other value; an update
        // sends position + 1, so position 2 is sent as "3".
        String[] gender = {"Nam", "Nữ", "Khác"};
        ArrayAdapter<String> genderArray = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, gender);
        genderArray.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        spinnerGender.setAdapter(genderArray);
        // MyProcessEvent does nothing; the chosen gender is read only when the update button is
        // clicked.
        spinnerGender.setOnItemSelectedListener(new MyProcessEvent());
        Debug.log("gender", mAccountList.get(0).getGender() + " gender");
        if (mAccountList.get(0).getGender().equals("1")) {
            spinnerGender.setSelection(0);
        } else if (mAccountList.get(0).getGender().equals("2")) {
            spinnerGender.setSelection(1);
        } else {
            spinnerGender.setSelection(2);
        }

        // Opens the date picker, which parses this view's current text as its starting date.
        editDateOfBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPicker("Chọn ngày", editDateOfBirth);
            }
        });

        // Shows a progress dialog and stamps createOn, then picks the direct update or the upload
        // path depending on pathImage.
        textUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProgressDialogDT = new ProgressDialog(MyInfoFragment.this);
                mProgressDialogDT.setMessage("Đang tải dữ liệu");
                mProgressDialogDT.show();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd");
                // strTime is declared on this line and filled two lines below, so createOn becomes
                // the date part, a "T", then the time, as in "…T14:05:09".
                String strDate = dateFormat.format(new Date()),strTime;
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                strTime = simpleDateFormat.format(calendar.getTime());
                createOn=strDate+"T"+strTime;
                // Logs every value the update request is about to send, in the same order.
                Debug.log("infomation", mAccountList.get(0).getStaffId() + " " + mAccountList.get(0).getStaffCode() + " " +
                        StringUtils.formatFirstName(editName.getText().toString())+" " + StringUtils.formatLastName(editName.getText().toString())+" "+editName.getText().toString() + " " + id + " " +
                        editEmail.getText().toString() + " " + editPhoneNumber.getText().toString() + " " +
                        StringUtils.formatDOB(editDateOfBirth.getText().toString()) + " " + (spinnerGender.getSelectedItemPosition() + 1) + " " +
                        editAddress.getText().toString() + " " + mAccountList.get(0).getAvatar() + "  "+
                mAccountList.get(0).getLeader()+" leader"+mAccountList.get(0).getSuperLeader()+" leader"+mAccountList.get(0).getSeniorLeader()+" getSeniorLeader"+
                mAccountList.get(0).getSignedBy()+" getSignedBy true false "+createOn+" "+id+" "+createOn+" "+id
                      );
                // With no picture chosen, the current avatar value from the loaded profile is sent
                // unchanged.
                if(pathImage.equals("null")||pathImage.equals("")){
                    // The name field is sent three times: first name and last name as split by
                    // StringUtils, then the full text. The date of birth goes through
                    // StringUtils.formatDOB, and createOn and id each appear twice at the end.
                    new RequestUpdateUserAPI().updateUser("bearer" + " " + userAccounts.get(0).getAccessToken(), new UpdateUser(mAccountList.get(0).getStaffId(), mAccountList.get(0).getStaffCode(),
                            StringUtils.formatFirstName(editName.getText().toString()), StringUtils.formatLastName(editName.getText().toString()), editName.getText().toString(), id,
                            editEmail.getText().toString(), editPhoneNumber.getText().toString(),
                            StringUtils.formatDOB(editDateOfBirth.getText().toString()), (spinnerGender.getSelectedItemPosition() + 1) + "",
                            editAddress.getText().toString(), mAccountList.get(0).getAvatar(), "",mAccountList.get(0).getLeader(),
                            mAccountList.get(0).getSuperLeader(),mAccountList.get(0).getSeniorLeader(),mAccountList.get(0).getSignedBy(),"",
                            "true","false",createOn,id,createOn,id)).setDocumentListener(new RequestUpdateUserAPI.DocumentListener() {
                        @Override
                        public void onSuccess(String success) {
                            Debug.log("updateuser", success + " updateuser");
                            String result = new RequestUpdateUserAPI().parseSuccess(success);
                            // Only a parsed result of "true" counts as success; anything else just
                            // closes the progress dialog with no message to the user.
                            if (result.equals("true")) {
                                // Besides showing the message, initDialogPlus refetches the
                                // profile and rebinds the form.
                                initDialogPlus("Thông báo", "Cập nhật thông tin thành công");
                                mProgressDialogDT.cancel();
                            } else {
                                mProgressDialogDT.cancel();
                            }
                        }

                        @Override
                        public void onFail() {
                            mProgressDialogDT.cancel();
                            Debug.log("fail");
                        }
                    });
                }else {
                    postAvatar(pathImage);
                }
            }
        });
    }

    /**
     * Looks up the DATA column for a content URI and returns the value on the first row. The
     * cursor is closed in finally even when the query or read throws; a URI with no row, or a null
     * cursor, makes this throw instead of returning.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Shows a title-and-message dialog, then refetches the signed-in user's profile. It stores
     * avatar, name and position in the shared Singleton and runs initData again so the form shows
     * what the server saved.
     */
    public void initDialogPlus(String title, String body) {
        Holder holder = new ViewHolder(R.layout.dialog_login_fail);
        final com.orhanobut.dialogplus.DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setExpanded(true, FrameLayout.LayoutParams.WRAP_CONTENT)
                .create();


        dialogPlus.show();
        TextView mTitle = (TextView) holder.getInflatedView().findViewById(R.id.text_title);
        TextView textOk = (TextView) holder.getInflatedView().findViewById(R.id.text_ok);
        TextView textBodyError = (TextView) holder.getInflatedView().findViewById(R.id.text_body_error);
        textBodyError.setText(body);
        mTitle.setText(title);
        // The OK button only closes the dialog; the refetch below has already started regardless.
        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPlus.dismiss();
            }
        });
        Debug.log("update", userAccounts.get(0).getUserId() + "userid");
        String infoUser = "bearer " + userAccounts.get(0).getAccessToken();
        // This fetch uses the stored account's user id, not the id from the "ID" extra, and its
        // result replaces mAccountList.
        new RequestAccountAPI().getInfoContact(infoUser, userAccounts.get(0).getUserId()).setInfoListener(new RequestAccountAPI.InfoListener() {
            @Override
            public void onSuccessInfo(String success) {
                Debug.log("infouser", success);
                mAccountList = new RequestAccountAPI().parseInfoContact(success);
                Singleton.getInstance().setImage(mAccountList.get(0).getAvatar());
                Singleton.getInstance().setName(mAccountList.get(0).getFullName());
                Singleton.getInstance().setPos(mAccountList.get(0).getPosition());
                initData();
            }

            @Override
            public void onFailInfo() {

            }
        });

    }

    /**
     * Uploads the picture at urlImage under the first account's department short name, then sends
     * the same UpdateUser as the direct path. The only change is that the avatar is the reference
     * parsed from the upload reply. It relies on the update click having already created
     * mProgressDialogDT and set createOn.
     */
    public void postAvatar(String urlImage) {
        new PostAvatarAPI().postAvatar(userAccounts.get(0).getDepartmentShortName(), urlImage).setDocumentListener(new PostAvatarAPI.DocumentListener() {
            @Override
            public void onSuccess(String success) {
                Debug.log("post avatar", success);
                // The parsed upload reply replaces the stored avatar in the request below.
                String parseImage = new PostAvatarAPI().parseAvatarOnline(success);
                new RequestUpdateUserAPI().updateUser("bearer" + " " + userAccounts.get(0).getAccessToken(),new UpdateUser(mAccountList.get(0).getStaffId(), mAccountList.get(0).getStaffCode(),
                        StringUtils.formatFirstName(editName.getText().toString()), StringUtils.formatLastName(editName.getText().toString()), editName.getText().toString(), id,
                        editEmail.getText().toString(), editPhoneNumber.getText().toString(),
                        StringUtils.formatDOB(editDateOfBirth.getText().toString()), (spinnerGender.getSelectedItemPosition() + 1) + "",
                        editAddress.getText().toString(), parseImage, "",mAccountList.get(0).getLeader(),
                        mAccountList.get(0).getSuperLeader(),mAccountList.get(0).getSeniorLeader(),mAccountList.get(0).getSignedBy(),"",
                        "true","false",createOn,id,createOn,id)).setDocumentListener(new RequestUpdateUserAPI.DocumentListener() {
                    @Override
                    public void onSuccess(String success) {
                        Debug.log("updateuser", success + "update");

                                String result = new RequestUpdateUserAPI().parseSuccess(success);
                        // As in the direct path, only "true" shows the message and triggers the
                        // refetch; pathImage keeps its value, so a later update in this activity
                        // uploads the same file again.
                        if (result.equals("true")) {
                            mProgressDialogDT.cancel();
                            initDialogPlus("Thông báo", "Cập nhật thông tin thành công");

                        } else {
                            mProgressDialogDT.cancel();
                        }
                    }

                    @Override
                    public void onFail() {
                        mProgressDialogDT.cancel();
                    }
                });

            }

            @Override
            public void onFail() {
                // An upload failure closes the progress dialog and shows a toast about the image
                // size limit; no profile update is sent.
                mProgressDialogDT.cancel();
                Toast.makeText(getApplicationContext(),"Dung lượng ảnh vượt quá 500KB!",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Set by the text watchers in the password dialog. They are fields of the activity, so values
     * from an earlier opening of the dialog remain until the new fields are typed in.
     */
    private boolean newPassValid = false;
    private boolean rePassValid = false;

    /**
     * Builds the password dialog: eye icons toggle visibility, watchers check the new password's
     * length and whether the confirmation matches, and OK sends the change only when both checks
     * pass.
     */
    public void initDialogChangePass() {
        Holder holder = new ViewHolder(R.layout.dialog_change_pass);

        final com.orhanobut.dialogplus.DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setExpanded(true, FrameLayout.LayoutParams.WRAP_CONTENT)
                .create();
        dialogPlus.show();

        final EditText editOldPass = (EditText) holder.getInflatedView().findViewById(R.id.edit_old_pass);
        final EditText editNewPass = (EditText) holder.getInflatedView().findViewById(R.id.edit_new_pass);
        final EditText editReNewPass = (EditText) holder.getInflatedView().findViewById(R.id.edit_re_new_pass);
        TextView textCheckNewPass = (TextView) holder.getInflatedView().findViewById(R.id.text_check_new_pass);
        TextView textCheckRePass = (TextView) holder.getInflatedView().findViewById(R.id.text_check_re_pass);
        final ImageView imageOldPass = (ImageView) holder.getInflatedView().findViewById(R.id.image_old_pass);
        final ImageView imageNewPass = (ImageView) holder.getInflatedView().findViewById(R.id.image_new_pass);
        final ImageView imageReNewPass = (ImageView) holder.getInflatedView().findViewById(R.id.image_re_new_pass);

        imageOldPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Debug.log(editOldPass.getInputType() + "");
                // An input type of exactly TYPE_CLASS_TEXT means the text is visible, so a click
                // masks it; any other type, including whatever the layout starts with, is made
                // visible.
                if (editOldPass.getInputType() == InputType.TYPE_CLASS_TEXT) {
                    editOldPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    imageOldPass.setImageResource(R.drawable.ic_pass_gone);
                } else {
                    editOldPass.setInputType(InputType.TYPE_CLASS_TEXT);
                    imageOldPass.setImageResource(R.drawable.ic_pass_visible);
                }
            }
        });
        imageNewPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editNewPass.getInputType() == InputType.TYPE_CLASS_TEXT) {
                    editNewPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    imageNewPass.setImageResource(R.drawable.ic_pass_gone);
                } else {
                    editNewPass.setInputType(InputType.TYPE_CLASS_TEXT);
                    imageNewPass.setImageResource(R.drawable.ic_pass_visible);
                }
            }
        });

        imageReNewPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editReNewPass.getInputType() == InputType.TYPE_CLASS_TEXT) {
                    editReNewPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    imageReNewPass.setImageResource(R.drawable.ic_pass_gone);
                } else {
                    editReNewPass.setInputType(InputType.TYPE_CLASS_TEXT);
                    imageReNewPass.setImageResource(R.drawable.ic_pass_visible);
                }
            }
        });

        // This watcher has empty handlers; the old password is only checked for emptiness on
        // submit.
        editOldPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        editNewPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                rePassValid = !editReNewPass.getText().toString().equals("") && editReNewPass.getText().toString().equals(s.toString());
                if (!editReNewPass.getText().toString().equals("")) textCheckRePass.setText(rePassValid ? "Khớp mật khẩu" : "Không khớp mật khẩu");
                // Fewer than 6 characters marks the new password invalid and shows the hint: 5
                // characters fail and 6 pass.
                if (s.length() < 6) {
                    newPassValid = false;
                    textCheckNewPass.setVisibility(View.VISIBLE);
                    textCheckNewPass.setText("Mật khẩu phải có ít nhất 6 kí tự");
                } else {
                    textCheckNewPass.setVisibility(View.GONE);
                    newPassValid = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editReNewPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // An empty confirmation hides the message and counts as invalid. Editing the new
                // password afterward refreshes rePassValid in that field's watcher.
                if (s.toString().equals("")) {

                    textCheckRePass.setVisibility(View.GONE);
                    rePassValid = false;

                } else if (editReNewPass.getText().toString().equals(editNewPass.getText().toString())) {
                    textCheckRePass.setVisibility(View.VISIBLE);
                    textCheckRePass.setText("Khớp mật khẩu");
                    rePassValid = true;


                } else {
                    rePassValid = false;
                    textCheckRePass.setVisibility(View.VISIBLE);
                    textCheckRePass.setText("Không khớp mật khẩu");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        TextView textCancel = (TextView) holder.getInflatedView().findViewById(R.id.text_cancel);
        TextView textOk = (TextView) holder.getInflatedView().findViewById(R.id.text_ok);
        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // Any empty field shows a toast. When fields are filled but a flag is false, the
                // click does nothing, leaving the inline hints as the only feedback.
                if (editOldPass.getText().toString().equals("") || editNewPass.getText().toString().equals("") ||
                        editReNewPass.getText().toString().equals("")) {
                    Toast.makeText(MyInfoFragment.this, "Vui lòng nhập đủ các trường", Toast.LENGTH_SHORT).show();
                } else if (newPassValid && rePassValid) {
                    mProgressDialogDT = new ProgressDialog(MyInfoFragment.this);
                    mProgressDialogDT.setMessage("Đang tải dữ liệu");
                    mProgressDialogDT.show();

                    // All three field values are sent, including the confirmation.
                    new RequestChangePassAPI().changePass("bearer" + " " + userAccounts.get(0).getAccessToken(), new ChangePass(editOldPass.getText().toString(),
                            editNewPass.getText().toString(), editReNewPass.getText().toString())).setDocumentListener(new RequestChangePassAPI.DocumentListener() {

                        @Override
                        public void onSuccess(String success) {
                            String result = success;
                            // A body of exactly "No" means the old password was rejected, and the
                            // dialog stays open for another try; any other body is treated as
                            // success and closes it.
                            if (result.equals("No")) {
                                Toast.makeText(MyInfoFragment.this, "Mật khẩu sai", Toast.LENGTH_SHORT).show();
                                mProgressDialogDT.cancel();
                            } else {
                                Debug.log("updateuser", success + " updateuser");
                                dialogPlus.dismiss();
                                Toast.makeText(MyInfoFragment.this, "Cập nhật mật khẩu thành công", Toast.LENGTH_SHORT).show();
                                mProgressDialogDT.cancel();
                            }

                        }

                        @Override
                        public void onFail() {
                            // A failed request closes both the password dialog and the progress
                            // dialog.
                            dialogPlus.dismiss();
                            mProgressDialogDT.cancel();
                            Debug.log("fail");
                        }
                    });


                }
            }
        });
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before dismissing so it does not stay open over the
                // activity.
                hideKeyboard();
                dialogPlus.dismiss();
            }
        });
    }

    /**
     * Hides the soft keyboard using the decor view's window token, so it works whichever field has
     * focus. The checks skip the call when the window or its decor view is missing.
     */
    public void hideKeyboard() {
        InputMethodManager imm;
        if (this != null && this.getWindow() != null && this.getWindow().getDecorView() != null) {
            imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Opens a date picker that starts at the date shown in the view and writes the chosen date
     * back in the same dd/MM/yyyy form, so the next opening can parse it again.
     */
    public void dialogPicker(final String title, final TextView text) {
        mCalendar = Calendar.getInstance();
        final SimpleDateFormat dft = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                // mCalendar is rebuilt on each opening and only carries the chosen date for
                // formatting.
                mCalendar.set(year, month, day);
                Log.e("cal ", dft.format(mCalendar.getTime()));
                text.setText(dft.format(mCalendar.getTime()));

            }
        };
        // The field holds a date as dd/MM/yyyy
        String parts[] = (text.getText() + "").split("/");
        if (parts.length < 3) {
            parts = dft.format(mCalendar.getTime()).split("/");
        }
        // Text without three slash-separated parts, such as an empty or "null" text, starts the
        // picker at today's date; otherwise the parts must be integers.
        int day = Integer.parseInt(parts[0]);
        // DatePicker months are zero-based, so "05" becomes 4 here, and onDateSet's month value is
        // formatted back into the same text form.
        int month = Integer.parseInt(parts[1]) - 1;
        int year = Integer.parseInt(parts[2]);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, onDateSetListener, year, month, day);
        datePickerDialog.setTitle(title);
        // Both buttons use the dialog itself as the click listener. DatePickerDialog then reports
        // the picked date to onDateSetListener for the positive button and cancels for the
        // negative one.
        datePickerDialog.setButton(Dialog.BUTTON_POSITIVE, "ĐỒNG Ý", datePickerDialog);
        datePickerDialog.setButton(Dialog.BUTTON_NEGATIVE, "HỦY BỎ", datePickerDialog);
        datePickerDialog.show();
    }

    /**
     * Takes the path returned by the picture chooser, shows it as a local preview in the avatar
     * view and keeps it for upload on the next update.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TAKE_GALLERY_IMAGE ) {
                // The chooser returns the path in its "URL" extra; a non-empty value switches the
                // next update to the upload path.
                pathImage=data.getStringExtra("URL");
                Debug.log("URL",pathImage+" URL");
                Glide.with(this).load(pathImage)
                        .thumbnail(0.5f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageAvatar);

            }
        }
    }

    /**
     * Listener with empty handlers; it exists only so the spinner has a selection listener, and
     * the chosen position is read directly at update time.
     */
    private class MyProcessEvent implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Plays the reverse slide animation after the default back handling; the header back button
     * also goes through this method.
     */
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

}
