/*
 * A meeting-schedule fragment with three tabs inside MainActivity. It hides the document header
 * views in the host activity and shows the schedule header views instead. It then fills a
 * ViewPager with three schedule pages through the child fragment manager. The "CHECKTAB" argument
 * from newInstance chooses which tab is shown first.
 */
package vn.bribevio.vOffice.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.activity.MainActivity;
import vn.bribevio.vOffice.adapter.ViewPagerAdapter;
import vn.bribevio.vOffice.base.BaseFragment;

public class SchemaFragment extends BaseFragment{
    public static final String TAG = "SchemaFragment";
    /**
     * Set only when the host is a MainActivity. initView dereferences it, so any other host would
     * fail there.
     */
    private Activity mActivity;
    private FragmentTabHost mTabHost;
    private TabLayout tabLayout;


    private ViewPager viewPagerTask;
    private TabLayout tabLayoutTask;
    private ViewPagerAdapter viewPagerTaskAdapter;
    /**
     * Starting tab index: 0, 1 or 2, with anything else falling back to 0.
     */
    private int checkTabSchema;


    public static SchemaFragment newInstance(int checkTab) {
        SchemaFragment fragment = new SchemaFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("CHECKTAB", checkTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments created by newInstance, because getArguments() is used without a null
        // check.
        checkTabSchema = getArguments().getInt("CHECKTAB");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof  MainActivity) {
            mActivity  = (Activity) context;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_schedule;
    }


    @Override
    public void initView(View view) {
        // These views belong to the host activity, not this fragment's layout, so they are looked
        // up through mActivity.
        LinearLayout linearLayoutDocument =(LinearLayout)mActivity.findViewById(R.id.linear_document);
        linearLayoutDocument.setVisibility(View.GONE);
        LinearLayout linearLayoutSchema =(LinearLayout)mActivity.findViewById(R.id.linear_schema);
        linearLayoutSchema.setVisibility(View.VISIBLE);


        TextView textSchema =(TextView)mActivity.findViewById(R.id.text_title_schema);
        textSchema.setText("Lịch họp");
        LinearLayout linearLayoutFiter =(LinearLayout)mActivity.findViewById(R.id.image_filter_schema);
        linearLayoutFiter.setVisibility(View.GONE);
        LinearLayout linearLayoutPrint =(LinearLayout)mActivity.findViewById(R.id.linear_print);
        linearLayoutPrint.setVisibility(View.GONE);

        viewPagerTask = (ViewPager)view.findViewById(R.id.viewPagerTask);
        tabLayoutTask = (TabLayout)view.findViewById(R.id.tab_layout_task);
        tabLayoutTask.setupWithViewPager(viewPagerTask);
        tabLayoutTask.setTabMode(TabLayout.MODE_FIXED);
        tabLayoutTask.setTabGravity(TabLayout.GRAVITY_FILL);
        // A limit of 3 covers all three pages, so none of them is destroyed while swiping.
        viewPagerTask.setOffscreenPageLimit(3);
        setupViewPagerTask(viewPagerTask);
    }

    private void setupViewPagerTask(ViewPager viewPager) {
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        viewPagerTaskAdapter = new ViewPagerAdapter(getChildFragmentManager());
        SchemaInFragment schemaInFragment = new SchemaInFragment();
        // Each page is created with the same argument string, and each gets its own tab label.
        viewPagerTaskAdapter.addFragment(schemaInFragment.newInstance("Lịch họp"), "Lịch cơ quan");
        LeaderSchemaFragment leaderSchemaFragment = new LeaderSchemaFragment();
        viewPagerTaskAdapter.addFragment(leaderSchemaFragment.newInstance("Lịch họp"), "Lịch lãnh đạo");
        ScheduleSyntheticFragment scheduleSyntheticFragment = new ScheduleSyntheticFragment();
        viewPagerTaskAdapter.addFragment(scheduleSyntheticFragment.newInstance("Lịch họp"), "Lịch tổng hợp");
        viewPager.setAdapter(viewPagerTaskAdapter);
        // Example: checkTab 2 opens the third page, while 5 or -1 open the first.
        switch (checkTabSchema) {
            case 0:
                viewPager.setCurrentItem(0);
                break;
            case 1:
                viewPager.setCurrentItem(1);
                break;
            case 2:
                viewPager.setCurrentItem(2);
                break;
            default:
                viewPager.setCurrentItem(0);
                break;
        }

    }

}
