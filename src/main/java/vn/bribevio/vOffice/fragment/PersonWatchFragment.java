/*
 * A screen that lists who has and has not viewed a record, split into three tabs. It reads the
 * token, record id, type and title from the starting intent and builds a pager of three
 * HaveSeenDocumentFragment pages filtered by "0", "1" and "2". It then fetches the viewer lists
 * once and rebuilds the pager so the tab labels show each list's count. Open and back both use
 * custom slide transitions.
 */
package vn.bribevio.vOffice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.adapter.ViewPagerAdapter;
import vn.bribevio.vOffice.nets.document.RequestPersonWatchAPI;
import vn.bribevio.vOffice.nets.document.modle.PersonWatch;
import vn.bribevio.vOffice.utils.Debug;

public class PersonWatchFragment extends AppCompatActivity {
    private String token;
    private String id, type, title;
    private ViewPager viewPagerHaveSeen;
    private TabLayout tabLayout;
    private ViewPagerAdapter viewPagerHaveSeenAdapter;

    /**
     * Viewer lists for the three tabs. They start empty and are only used for the counts in the
     * tab labels.
     */
    List<PersonWatch> personWatches0 = new ArrayList<PersonWatch>();
    List<PersonWatch> personWatches1 = new ArrayList<PersonWatch>();
    List<PersonWatch> personWatches2 = new ArrayList<PersonWatch>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter animation is applied before the layout is set.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        setContentView(R.layout.fragment_person_watch);

        // All four extras are required. getExtras() and the strings are used without null checks,
        // and title is compared with "" further down.
        token = getIntent().getExtras().getString("TOKEN");
        id = getIntent().getExtras().getString("ID");
        type = getIntent().getExtras().getString("TYPE");
        title = getIntent().getExtras().getString("TITLE");
        Debug.log("TYPE", type);
        viewPagerHaveSeen = (ViewPager) findViewById(R.id.viewPagerTask);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_task);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setupWithViewPager(viewPagerHaveSeen);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // This later setTabGravity call replaces GRAVITY_CENTER, so the tabs fill the width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // With only three pages, a limit of 3 keeps all of them alive.
        viewPagerHaveSeen.setOffscreenPageLimit(3);
        ImageButton imageButtonBack = (ImageButton) findViewById(R.id.image_back);
        TextView textTitle = (TextView) findViewById(R.id.text_title);
        // An empty title falls back to a fixed heading.
        if (title.equals("")) {
            textTitle.setText("Những người đã xem");
        } else {
            textTitle.setText(title);
        }
        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The pager is built first with zero counts, then rebuilt by getData when the data
        // arrives.
        setupViewPagerTask(viewPagerHaveSeen);
        getData();
    }

    private void setupViewPagerTask(ViewPager viewPager) {
        viewPagerHaveSeenAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Each page gets the same token, id and type, and differs only by the filter string "0",
        // "1" or "2".
        HaveSeenDocumentFragment allTask = HaveSeenDocumentFragment.newInstance(token, id, type, "0");
        HaveSeenDocumentFragment doneTask = HaveSeenDocumentFragment.newInstance(token, id, type, "1");
        HaveSeenDocumentFragment othersTask = HaveSeenDocumentFragment.newInstance(token, id, type, "2");

        viewPagerHaveSeenAdapter.addFragment(allTask, "Tất cả" + " (" + personWatches0.size() + ")");
        viewPagerHaveSeenAdapter.addFragment(doneTask, "Đã xem" + " (" + personWatches1.size() + ")");
        viewPagerHaveSeenAdapter.addFragment(othersTask, "Chưa xem" + " (" + personWatches2.size() + ")");

        viewPager.setAdapter(viewPagerHaveSeenAdapter);
        // Opens on the second tab.
        viewPager.setCurrentItem(1);
    }

    private void getData() {
        new RequestPersonWatchAPI().getPersonWatch(token, id, type).setDocumentListener(new RequestPersonWatchAPI.DocumentListener() {
            @Override
            public void onSuccess(String result) {
                // The listener reports a failed request as the literal result "No".
                if (result.equals("No")) {
                    Toast.makeText(getApplicationContext(), "Lỗi request", Toast.LENGTH_SHORT).show();
                } else {
                    List<String> error = new ArrayList<>();
                    error = new RequestPersonWatchAPI().parseSuccess(result);
                    // parseSuccess returns "true" or another flag at index 0, followed by error
                    // messages. Only the exact string "true" counts as success.
                    if (error.get(0).equals("true")) {
                        personWatches0 = new RequestPersonWatchAPI().parsePerson(result, "0");
                        personWatches1 = new RequestPersonWatchAPI().parsePerson(result, "1");
                        personWatches2 = new RequestPersonWatchAPI().parsePerson(result, "2");
                        // Builds a new adapter so the tab labels pick up the new counts; the page
                        // fragments are created again.
                        setupViewPagerTask(viewPagerHaveSeen);
                    } else {
                        String err = "";
                        // Error text starts at index 1. If there are no messages, a generic one is
                        // shown.
                        for (int i = 1; i < error.size(); i++) {
                            err += error.get(i) + "\n";
                        }
                        if (err.equals("")) {
                            err = "Lỗi request";
                        }
                        Toast.makeText(getApplicationContext(), err, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFail() {
                Debug.log("devlog", "not exist");
                Toast.makeText(getApplicationContext(), "Lỗi request", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the reverse slide animation after the activity has started finishing.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }
}
