/*
 * Shows a three-tab pager for documents: all (HomeFragment), incoming and outgoing
 * (DocumentInFragment with "1" and "2"). newInstance stores the start tab in the arguments, and
 * onCreate reads it back. setupViewPagerTask uses it to pick the first page once the adapter is
 * set. The TabLayout is bound to the same ViewPager, so tab taps and swipes stay in sync.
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

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.activity.MainActivity;
import vn.bribevio.vOffice.adapter.ViewPagerAdapter;
import vn.bribevio.vOffice.base.BaseFragment;
import vn.bribevio.vOffice.utils.Debug;

public class DocumentFragment extends BaseFragment{

    public static final String TAG = "DocumentFragment";

    private Activity mActivity;

    private FragmentTabHost mTabHost;

    private ViewPager viewPagerTask;

    private ViewPagerAdapter viewPagerTaskAdapter;

    private TabLayout tabLayout,tabLayoutTask;

    /**
     * Index of the page to open first: 0 all, 1 incoming, 2 outgoing; any other value opens page
     * 0.
     */
    private int checkTabDocument;


    public DocumentFragment() {
        // Required empty public constructor
    }


    /**
     * The start tab goes into the arguments, not a field, so onCreate can read it back after the
     * fragment is recreated.
     */
    public static DocumentFragment newInstance(int checkTabDocument) {
        DocumentFragment fragment = new DocumentFragment();
        Bundle args = new Bundle();

        args.putInt("CHECKTAB", checkTabDocument);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkTabDocument = getArguments().getInt("CHECKTAB");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is set only when the host is MainActivity and is otherwise left null.
        if (context instanceof MainActivity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void initView(View view) {
        viewPagerTask = (ViewPager) view.findViewById(R.id.viewPagerTask);

        tabLayoutTask = (TabLayout) view.findViewById(R.id.tab_layout_task);
        tabLayoutTask.setupWithViewPager(viewPagerTask);

        tabLayoutTask.setTabMode(TabLayout.MODE_FIXED);
        tabLayoutTask.setTabGravity(TabLayout.GRAVITY_FILL);
        setupViewPagerTask(viewPagerTask);
        // A limit of 3 is at least the page count, so neighbouring pages are never destroyed while
        // switching tabs.
        viewPagerTask.setOffscreenPageLimit(3);

    }

    /**
     * Page order here fixes the meaning of checkTabDocument and of the positions in the page
     * listener.
     */
    private void setupViewPagerTask(final ViewPager viewPager) {
        viewPagerTaskAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPagerTaskAdapter.addFragment(new HomeFragment().newInstance(), "Tất cả");
        viewPagerTaskAdapter.addFragment(new DocumentInFragment().newInstance("1","Văn bản"), "Văn bản đến");
        viewPagerTaskAdapter.addFragment(new DocumentInFragment().newInstance("2","Văn bản"), "Văn bản đi");
        viewPager.setAdapter(viewPagerTaskAdapter);

        switch (checkTabDocument){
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

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 1 or 2 sets the current item to that same page again (any
                // position of 2 or more maps to 2); page 0 does nothing.
                Debug.log("aaaaa","1"+position);

                switch (position) {
                    case 0:
                        break;
                    case 1:
                        viewPager.setCurrentItem(1);
                        break;
                    default:
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_schedule;
    }
}
