/*
 * Base fragment that inflates a layout chosen by the subclass, passes the inflated root to an
 * initView hook, and can set the host activity's title header. Subclasses either assign
 * resourceContentView or override getResourceContentView before onCreateView runs.
 */
package vn.bribevio.vOffice.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.activity.MainActivity;

public class MyBaseFragment extends Fragment {
    Activity mActivity;
    View rootView;
    int resourceContentView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity stays null unless the host is MainActivity, so setTitleToolBar can only be
        // used with that host and only after onAttach.
        if (context instanceof MainActivity)
            mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getResourceContentView(), container, false);
        initView(rootView);
        return rootView;

    }

    public int getResourceContentView() {
        // This defaults to the field, which must hold a valid layout id by the time onCreateView
        // runs.
        return resourceContentView;
    }

    public void initView(View view){

    }
    /**
     * Shows the activity's title header with the given text and hides its filter, search and
     * schema views.
     */
    public void setTitleToolBar(String s){
        LinearLayout mHeadOfTitle = (LinearLayout) mActivity.findViewById(R.id.linear_document);
        mHeadOfTitle.setVisibility(View.VISIBLE);
        TextView textTitle = (TextView) mActivity.findViewById(R.id.text_title);
        textTitle.setText(s);
        LinearLayout filter = (LinearLayout) mActivity.findViewById(R.id.image_filter);
        filter.setVisibility(View.GONE);
        LinearLayout linearSearch = (LinearLayout) mActivity.findViewById(R.id.image_search);
        linearSearch.setVisibility(View.GONE);
        LinearLayout linearSchema = (LinearLayout) mActivity.findViewById(R.id.linear_schema);
        linearSchema.setVisibility(View.GONE);

    }
}
