/*
 * Supplies a pager with three task-list fragments that the caller builds and passes to the
 * constructor, and returns each one by position together with a fixed Vietnamese tab title.
 */
package vn.bribevio.vOffice.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import vn.bribevio.vOffice.fragment.ListTaskFragment;

public class TaskViewPagerAdapter extends ViewPagerAdapter {

    /**
     * getCount returns this value, so positions run from 0 to 2; the field is public and not
     * final, but getItem and getPageTitle only have cases for those three positions.
     */
    public int NUMBER_FRAGMENTS = 3;
    private ListTaskFragment fragmentSuperVisorByMe, fragmentAssignToMe, fragmentCoprocessorByMe;

    public TaskViewPagerAdapter(FragmentManager fm,ListTaskFragment fragmentAssignToMe,
                                ListTaskFragment fragmentCoprocessorByMe, ListTaskFragment fragmentSuperVisorByMe) {
        super(fm);
        this.fragmentAssignToMe = fragmentAssignToMe;
        this.fragmentCoprocessorByMe = fragmentCoprocessorByMe;
        this.fragmentSuperVisorByMe = fragmentSuperVisorByMe;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions follow the constructor's parameter order, and any position outside 0 to 2
        // yields null.
        switch (position) {
            case 0:
                return fragmentAssignToMe;
            case 1:
                return fragmentCoprocessorByMe;
            case 2:
                return fragmentSuperVisorByMe;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return NUMBER_FRAGMENTS;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Công việc của tôi";
            case 1:
                return "Công việc phối hợp";
            case 2:
                return "Công việc giám sát";
            default:
                return null;
        }
    }
}
