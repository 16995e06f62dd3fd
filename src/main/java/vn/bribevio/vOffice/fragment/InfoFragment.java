/*
 * Shows the signed-in user's own profile from the account JSON stored in shared preferences,
 * without any network request. initView decodes the stored list and fills name, position, birth
 * date, email, phone and department from its first entry. It loads the avatar with Glide, or falls
 * back to a bundled image. The back button just calls onBackPressed.
 */
package vn.bribevio.vOffice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.Constance;

public class InfoFragment extends AppCompatActivity {

    public static final String TAG = "InfoFragment";
    private TextView textDateOfBirthday;
    private TextView textEmail;
    private TextView textPhone;
    private TextView textDepartmentName;
    private TextView textName;
    private TextView textPosition;
    private TextView textAddress;
    private TextView textDeparment;
    private CircleImageView circleImageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_info);
        // Everything is bound synchronously during onCreate, since the data is already on the
        // device.
        initView();
    }

    public void initView() {
        textDateOfBirthday = (TextView) findViewById(R.id.text_date_of_birth);
        textEmail = (TextView) findViewById(R.id.text_email);
        textPhone = (TextView) findViewById(R.id.text_phone);
        textDepartmentName = (TextView) findViewById(R.id.text_department_name);
        textName = (TextView) findViewById(R.id.text_name);
        textPosition = (TextView) findViewById(R.id.text_position);
        circleImageView = (CircleImageView) findViewById(R.id.image_avatar);
        ImageButton img_back = (ImageButton) findViewById(R.id.image_back);
        String jsonUserAccount = new UserAccountSharePreference().getAccount(getApplicationContext());
        Type type = new TypeToken<List<UserAccount>>() {
        }.getType();
        // Assumes at least one stored account, because every field below reads index 0.
        List<UserAccount> obj = new Gson().fromJson(jsonUserAccount, type);
        textName.setText(obj.get(0).getFullName());
        textPosition.setText(obj.get(0).getPosition());
        // The birth date is shown exactly as stored, with no reformatting.
        textDateOfBirthday.setText(obj.get(0).getDateOfBirth());
        textEmail.setText(obj.get(0).getEmail());
        textPhone.setText(obj.get(0).getPhoneNumber());
        textDepartmentName.setText(obj.get(0).getDepartmentName());
        // An empty path or the text "null" means no avatar, so the bundled image_user drawable is
        // shown instead of a network load.
        if (!obj.get(0).getAvatar().equals("") && !obj.get(0).getAvatar().equals("null")) {
            Glide.with(getApplicationContext()).load(Constance.url + obj.get(0).getAvatar()).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(circleImageView);
        } else {
            circleImageView.setImageResource(R.drawable.image_user);
        }
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InfoFragment.this.onBackPressed();
            }
        });
    }
}
