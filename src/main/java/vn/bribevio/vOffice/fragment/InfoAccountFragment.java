/*
 * Lists the contacts fetched with the signed-in account's token and lets the user filter them by
 * name or address. initView shows a progress dialog, decodes the stored account JSON and requests
 * the contacts. On success, the parsed list is wrapped in a SwipeAdapter set to single-open mode
 * and bound to the ListView. A MaterialSearchView, opened from the filter button, narrows the
 * adapter's rows on every keystroke and on submit, using accent-free, lower-case substring
 * matching against the full list.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.util.Attributes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.adapter.SwipeAdapter;
import vn.bribevio.vOffice.nets.account.RequestAccountAPI;
import vn.bribevio.vOffice.nets.account.modle.Contact;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.Debug;
import vn.bribevio.vOffice.utils.StringUtils;

public class InfoAccountFragment extends AppCompatActivity {

    public static final String TAG = "InfoAccountFragment";
    private ListView mListView;
    private ProgressDialog mProgressDialogDT;
    private TextView textEmail;
    private TextView textPhone1;
    private TextView textPhone2;
    private SwipeAdapter mAccountAdapter;
    /**
     * Every search filters this full list rather than the rows currently shown, so each query
     * starts again from all contacts.
     */
    private List<Contact> mAccountList;
    private PopupWindow popupWindow;
    private ImageView imageEmail;
    private ImageView imageCall1;
    private ImageView imageCall2;
    private MaterialSearchView searchView;
    List<UserAccount> obj = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState==null) {
            overridePendingTransition(R.anim.enter_from_left,R.anim.exit_to_right);
        }
        setContentView(R.layout.fragment_info_account);
        mListView = (ListView) findViewById(R.id.list_account);
        // Starts empty so the search loops have a list to walk before the reply replaces it.
        mAccountList = new ArrayList<>();
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mProgressDialogDT = new ProgressDialog(this);
        mProgressDialogDT.setMessage("Đang tải dữ liệu");
        mProgressDialogDT.show();
        String jsonUserAccount = new UserAccountSharePreference().getAccount(this);
        Type type = new TypeToken<List<UserAccount>>() {}.getType();
        obj = new Gson().fromJson(jsonUserAccount, type);
        // Uses the same bearer-token scheme as the details screen, taking the token from the first
        // stored account.
        new RequestAccountAPI().getContact("bearer " + obj.get(0).getAccessToken()).setDocumentListener(new RequestAccountAPI.DocumentListener() {
            @Override
            public void onSuccess(String response) {

                Debug.log("huent", "get success" + response);
                mAccountList = new RequestAccountAPI().parseContact(response);
                mAccountAdapter = new SwipeAdapter(InfoAccountFragment.this, mAccountList);
                mListView.setAdapter(mAccountAdapter);
                ((SwipeAdapter) mAccountAdapter).setMode(Attributes.Mode.Single);
                // The dialog is closed only after the adapter is in place, so the list is ready
                // when it disappears.
                mProgressDialogDT.cancel();
            }

            @Override
            public void onFail() {

                Debug.log("huent", "not exist");
                // On failure the ListView is left without an adapter and only the dialog is
                // dismissed.
                mProgressDialogDT.cancel();
            }
        });

        ImageButton img_back = (ImageButton) findViewById(R.id.image_back);
        LinearLayout img_filter = (LinearLayout) findViewById(R.id.image_filter);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InfoAccountFragment.this.onBackPressed();
            }
        });
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        // Voice search is enabled, and requestFocus puts focus on the search view as soon as the
        // screen is built.
        searchView.setVoiceSearch(true);
        searchView.requestFocus();
        searchView.setHint("Tìm kiếm");
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Debug.log(query);
                // The query and each field go through removeAccent and then lower-casing, so a
                // typed "nguyen" matches a stored "Nguyễn".
                String value = StringUtils.removeAccent(query).toLowerCase();
                ArrayList<Contact> listSearch = new ArrayList<>();
                for (Contact getACData : mAccountList) {
                    // Prefixing "" turns a null name or address into a string, so the contains
                    // check below never throws on missing fields.
                    String _nameAc = StringUtils.removeAccent("" + getACData.getFullName()).toLowerCase();
                    String _pas = StringUtils.removeAccent("" + getACData.getAddress()).toLowerCase();
                    // An empty query matches every contact, because contains("") is always true,
                    // so clearing the box restores the full list.
                    if (_nameAc.contains(value) || _pas.contains(value)) {
                        listSearch.add(getACData);
                    }

                }
                // setFilter replaces the rows the adapter shows with the matching contacts.
                if (mAccountAdapter != null) {
                    mAccountAdapter.setFilter(listSearch);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The same matching runs on every text change, so the list narrows as the user
                // types; submit repeats the same work.
                String value = StringUtils.removeAccent(newText).toLowerCase();
                ArrayList<Contact> listSearch = new ArrayList<>();
                for (Contact getACData : mAccountList) {
                    String _nameAc = StringUtils.removeAccent("" + getACData.getFullName()).toLowerCase();
                    String _pas = StringUtils.removeAccent("" + getACData.getAddress()).toLowerCase();
                    if (_nameAc.contains(value) || _pas.contains(value)) {
                        listSearch.add(getACData);
                    }

                }
                if (mAccountAdapter != null) {
                    mAccountAdapter.setFilter(listSearch);
                }
                return true;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
            }
        });
        img_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter button only opens the search view; the shown and closed callbacks
                // above do nothing.
                searchView.showSearch();
            }
        });

    }

    public void copyToClipboard(String text, TextView textView) {
        ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("url", text);
        myClipboard.setPrimaryClip(myClip);
        Toast toast = Toast.makeText(InfoAccountFragment.this, "Đã copy! ", Toast.LENGTH_SHORT);
        // The copied view turns gray to mark it as copied, and the toast confirms it.
        textView.setTextColor(Color.parseColor("#9E9E9E"));
        toast.show();
    }

    public void composeEmail(String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_EMAIL, email);
        // Starts the mail app only when some activity can handle the mailto intent.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    public void callNumberPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        // Without the CALL_PHONE permission, the method returns silently and places no call.
        if (ActivityCompat.checkSelfPermission(InfoAccountFragment.this, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_right,R.anim.exit_to_left);
    }
}
