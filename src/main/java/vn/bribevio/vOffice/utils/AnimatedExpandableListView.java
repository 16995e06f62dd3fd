package vn.bribevio.vOffice.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups can be opened and closed from an OnGroupClickListener that
 * consumes the click. Opening fades the group's rows in; closing hides them at once. The adapter
 * must extend AnimatedExpandableListAdapter and supply its rows through the getReal* methods.
 */
public class AnimatedExpandableListView extends ExpandableListView {
    private static final int FADE_DURATION = 300;
    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof AnimatedExpandableListAdapter)
            this.adapter = (AnimatedExpandableListAdapter) adapter;
    }

    public boolean expandGroupWithAnimation(int groupPos) {
        if (adapter != null)
            adapter.fadeGroup = groupPos;
        return expandGroup(groupPos);
    }

    public boolean collapseGroupWithAnimation(int groupPos) {
        return collapseGroup(groupPos);
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * The group just opened by expandGroupWithAnimation, whose rows fade in once; -1 for none.
         */
        private int fadeGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (groupPosition == fadeGroup) {
                AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                fade.setDuration(FADE_DURATION);
                view.startAnimation(fade);
                if (isLastChild)
                    fadeGroup = -1;
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
