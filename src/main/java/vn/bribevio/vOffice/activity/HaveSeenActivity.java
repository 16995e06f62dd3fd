/*
 * Shows seen and not-seen lists for one task as three tabs of HaveSeenFragment in a ViewPager. The
 * task code (used as the title) and task id come from a bundle stored in the intent under
 * "BUNDLE". Each fragment gets the same task id and an index of 0, 1 or 2 matching its tab label.
 * The screen opens on the middle tab, and the home arrow goes back.
 */
package vn.bribevio.vOffice.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.adapter.ViewPagerAdapter;
import vn.bribevio.vOffice.fragment.HaveSeenFragment;

public class HaveSeenActivity extends AppCompatActivity {
    public static final String TAG = "HaveSeenActivity";

    private TabLayout tabLayout;
    private ViewPager viewPagerHaveSeen;
    private ViewPagerAdapter viewPagerHaveSeenAdapter;
    private String taskId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_have_seen);

        // The launching intent must put a bundle under "BUNDLE" holding "TASKCODE" and "TASKID";
        // without it, bundle is null and the next line throws.
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        String toolbarName = bundle.getString("TASKCODE");
        taskId = bundle.getString("TASKID");

        ActionBar actionBar = getSupportActionBar();
        getSupportActionBar().setTitle(toolbarName);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        viewPagerHaveSeen = (ViewPager) findViewById(R.id.viewpager_have_seen);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_have_seen);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // The tab layout is bound before the pager has an adapter; its tabs fill in once
        // setupViewPagerTask sets the adapter.
        tabLayout.setupWithViewPager(viewPagerHaveSeen);

        // A limit of 3 is above the two neighbours any page can have, so all three fragments stay
        // alive while swiping.
        viewPagerHaveSeen.setOffscreenPageLimit(3);

        setupViewPagerTask(viewPagerHaveSeen);
    }

    private void setupViewPagerTask(ViewPager viewPagerHaveSeen) {
        viewPagerHaveSeenAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        // The second argument picks which list each fragment shows; indexes 0, 1 and 2 are added
        // in the same order as the tab labels.
        HaveSeenFragment haveSeenFragmentAll = HaveSeenFragment.newInstance(taskId,0);
        HaveSeenFragment haveSeenFragmentSeen = HaveSeenFragment.newInstance(taskId,1);
        HaveSeenFragment haveSeenFragmentNotSeen = HaveSeenFragment.newInstance(taskId,2);

        viewPagerHaveSeenAdapter.addFragment(haveSeenFragmentAll, "Tất cả");
        viewPagerHaveSeenAdapter.addFragment(haveSeenFragmentSeen, "Đã xem");
        viewPagerHaveSeenAdapter.addFragment(haveSeenFragmentNotSeen, "Chưa xem");

        viewPagerHaveSeen.setAdapter(viewPagerHaveSeenAdapter);
        // Index 1 opens the second tab, whose fragment was created with index 1.
        viewPagerHaveSeen.setCurrentItem(1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "home: " + item.getItemId());
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
