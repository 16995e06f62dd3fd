/*
 * The hub every screen is reached from. Its layout holds the shared header the hosted fragments
 * set up (linear_document, linear_schema over it, titles, filter/search/print buttons and the
 * search overlay), the fragment container and a plain navigation bar. Screens are switched by
 * replacing the fragment, so each one sets the header again. Every "BUNDLE" it is started with
 * (TYPE 10 from sign-in or an unknown notification, 0 and 4 from a notification) and a start
 * without one, as the parent of a pushed task screen, opens the home screen.
 */
package vn.bribevio.vOffice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.Gson;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.fragment.AddEventFragment;
import vn.bribevio.vOffice.fragment.ChartFragment;
import vn.bribevio.vOffice.fragment.DocumentFragment;
import vn.bribevio.vOffice.fragment.InfoAccountFragment;
import vn.bribevio.vOffice.fragment.InfoFragment;
import vn.bribevio.vOffice.fragment.MyInfoFragment;
import vn.bribevio.vOffice.fragment.NotificationFragments;
import vn.bribevio.vOffice.fragment.SchemaFragment;
import vn.bribevio.vOffice.fragment.TaskFragment;
import vn.bribevio.vOffice.nets.notification.PutUpdateNotification;
import vn.bribevio.vOffice.nets.notification.model.Notification;
import vn.bribevio.vOffice.nets.task.RequestStatusAPI;
import vn.bribevio.vOffice.sharepreference.StatusSharePrefence;
import vn.bribevio.vOffice.sharepreference.TokenSharePreference;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.Constance;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private MaterialSearchView searchView;
    private String token;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A notification tap can start a fresh process, so the saved server is restored here as
        // LoginMidActivity does.
        String url = getSharedPreferences("user", MODE_PRIVATE).getString("url", null);
        if (url != null) {
            Constance.url = url + "/";
        }
        token = new TokenSharePreference().getAccount(this);
        saveAllStatus();

        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        // A notification handed over is marked seen on the server, as the task screens do; the
        // result is ignored.
        if (bundle != null && bundle.getBoolean("CHECKNOTIFICATION")) {
            Notification notification = (Notification) bundle.getSerializable("NOTIFICATION");
            notification.setHaveSeen("true");
            new PutUpdateNotification().putUpdateNotification(token, notification);
        }

        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        // The search icon opens the search overlay on the document screen, whose pages filter
        // their lists with it; elsewhere the tap goes to the button around it, which the
        // screen has set (the task screen shows a filter there).
        findViewById(R.id.ic_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof DocumentFragment) {
                    searchView.showSearch();
                } else {
                    findViewById(R.id.image_search).performClick();
                }
            }
        });

        int[] navIds = {R.id.nav_home, R.id.nav_document, R.id.nav_schema, R.id.nav_task, R.id.nav_notification,
                R.id.nav_add_event, R.id.nav_add_task, R.id.nav_info, R.id.nav_my_info, R.id.nav_contacts};
        for (int id : navIds) {
            findViewById(id).setOnClickListener(this);
        }

        if (savedInstanceState == null) {
            showFragment(new ChartFragment().newInstance());
        }
    }

    /**
     * Fills the status cache that TaskFragment and CommentActivity read. An empty reply means the
     * request failed, and any cache already saved is kept.
     */
    private void saveAllStatus() {
        final RequestStatusAPI requestStatusAPI = new RequestStatusAPI();
        requestStatusAPI.getAllStatus(token).setStatusListener(new RequestStatusAPI.StatusListener() {
            @Override
            public void onSuccess(String data) {
                if (!data.equals("")) {
                    new StatusSharePrefence().saveAllStatus(MainActivity.this,
                            new Gson().toJson(requestStatusAPI.parseStatus(data)));
                }
            }

            @Override
            public void onBrokenRules(String data) {
            }

            @Override
            public void onMessageError(String data) {
            }

            @Override
            public void onFail() {
            }
        });
    }

    private void showFragment(Fragment fragment) {
        searchView.closeSearch();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_home:
                showFragment(new ChartFragment().newInstance());
                break;
            case R.id.nav_document:
                showFragment(DocumentFragment.newInstance(0));
                break;
            case R.id.nav_schema:
                showFragment(SchemaFragment.newInstance(0));
                break;
            case R.id.nav_task:
                showFragment(TaskFragment.newInstance("Công việc"));
                break;
            case R.id.nav_notification:
                showFragment(NotificationFragments.newInstance("Thông báo"));
                break;
            case R.id.nav_add_event:
                showFragment(new AddEventFragment().newInstance("Thêm lịch"));
                break;
            case R.id.nav_add_task:
                startActivity(new Intent(this, AddTaskActivity.class));
                break;
            case R.id.nav_info:
                startActivity(new Intent(this, InfoFragment.class));
                break;
            case R.id.nav_my_info: {
                Intent intent = new Intent(this, MyInfoFragment.class);
                intent.putExtra("ID", new UserAccountSharePreference().getAccountToken(this).getUserId());
                startActivity(intent);
                break;
            }
            case R.id.nav_contacts:
                startActivity(new Intent(this, InfoAccountFragment.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }
}
