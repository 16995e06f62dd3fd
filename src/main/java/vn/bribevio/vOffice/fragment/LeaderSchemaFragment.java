/*
 * A tab fragment that reads the stored account list, takes the department and access token from
 * its first entry, and asks RequestLeaderScheduleAPI for the leaders' schedule of the week around
 * stateDate. Each reply replaces the days list and a new DayAdapter is set with every group
 * expanded. The previous/next buttons move stateDate by seven days and reload; pull-to-refresh
 * reloads the same week. The adapter reads the shared days field, so it always reflects the latest
 * reply.
 */
package vn.bribevio.vOffice.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.activity.MainActivity;
import vn.bribevio.vOffice.adapter.ChildLeaderAdapter;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.nets.schedule.RequestLeaderScheduleAPI;
import vn.bribevio.vOffice.nets.schedule.model.LeaderSchedule;
import vn.bribevio.vOffice.nets.schedule.model.Schedule;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.StringUtils;

/**
 * The leaders' schedule tab of SchemaFragment: the week's days, each with one row per leader of the
 * user's department and its morning and afternoon entries, with previous/next week and
 * pull-to-refresh.
 */
public class LeaderSchemaFragment extends Fragment {
    /**
     * Set only when the host is MainActivity; under any other host it stays null.
     */
    private Activity mActivity;
    /**
     * Parsed from stored JSON; only the first entry is used, for the department id and the access
     * token.
     */
    private List<UserAccount> obj = new ArrayList<>();
    private String idDepartment;
    private TextView mTextWeek;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<Schedule> days = new ArrayList<>();
    private ExpandableListView listLeader;
    /**
     * Week anchor sent as the "date" of the request, in "MM/dd/yyyy" like the department tab.
     */
    private String stateDate = new SimpleDateFormat("MM/dd/yyyy").format(new Date());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity)
            mActivity = (Activity) context;
    }

    /**
     * Instance method like its sibling tabs'; the title travels under "TITLE" but the tab shows
     * none of its own, SchemaFragment having set the header.
     */
    public LeaderSchemaFragment newInstance(String title) {
        LeaderSchemaFragment leaderSchemaFragment = new LeaderSchemaFragment();
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        leaderSchemaFragment.setArguments(args);
        return leaderSchemaFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already run here, so mActivity is the host. The stored list must hold at
        // least one account, because its first entry is read without a check.
        String data = new UserAccountSharePreference().getAccount(mActivity);
        Type type = new TypeToken<List<UserAccount>>() {
        }.getType();
        obj = new Gson().fromJson(data, type);
        idDepartment = obj.get(0).getDepartmentId();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schema_leader, container, false);
        mTextWeek = (TextView) view.findViewById(R.id.text_week);
        listLeader = (ExpandableListView) view.findViewById(R.id.list_leader);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A pull reloads the current stateDate week; it does not move it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        LinearLayout linearNextWeek = (LinearLayout) view.findViewById(R.id.linear_next_week);
        LinearLayout linearPrevWeek = (LinearLayout) view.findViewById(R.id.linear_prev_week);
        linearNextWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A forward move is seven days; back is -7 below.
                moveWeek(7);
            }
        });
        linearPrevWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveWeek(-7);
            }
        });

        getData();
        return view;
    }

    /**
     * Moves the week anchor by the given number of days and loads that week.
     */
    private void moveWeek(int days) {
        // If stateDate cannot be parsed, cal keeps the current time, so the move counts from
        // today.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(formatter.parse(stateDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Adding to DAY_OF_YEAR rolls over into the next month and year. For example, the 28th of
        // a 30-day month plus 7 gives the 5th of the next month.
        cal.add(Calendar.DAY_OF_YEAR, days);
        stateDate = formatter.format(cal.getTime());
        getData();
    }

    private void getData() {
        // The spinner is switched on before the request, and both callbacks switch it off, so it
        // also shows for the button moves.
        swipeRefreshLayout.setRefreshing(true);
        new RequestLeaderScheduleAPI().getLeaderSchedule("bearer " + obj.get(0).getAccessToken(), idDepartment, stateDate)
                .setDocumentListener(new RequestLeaderScheduleAPI.DocumentListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The result replaces days outright. A fresh adapter is set, and every
                        // group is expanded, because the group count is days.size().
                        days = new RequestLeaderScheduleAPI().parseLeaderSchedule(result);
                        // The week label comes from the first day only; an empty result keeps the
                        // old label while the list shows nothing.
                        if (!days.isEmpty())
                            mTextWeek.setText(days.get(0).getmWeek());
                        listLeader.setAdapter(new DayAdapter());
                        for (int i = 0; i < days.size(); i++) {
                            listLeader.expandGroup(i);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFail() {
                        // On failure the previous days and adapter stay as they were; only the
                        // spinner stops.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * One group per day, titled like the department tab's (today in red); its children are the
     * day's leaders, drawn by ChildLeaderAdapter.
     */
    private class DayAdapter extends BaseExpandableListAdapter {
        /**
         * Computed once, when the adapter is built, as dd/MM; each reply builds a new adapter, so
         * it is refreshed then.
         */
        private final String today = new SimpleDateFormat("dd/MM").format(new Date());

        @Override
        public int getGroupCount() {
            return days.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return days.get(groupPosition).getLeaderSchedules().size();
        }

        @Override
        public Schedule getGroup(int groupPosition) {
            return days.get(groupPosition);
        }

        @Override
        public LeaderSchedule getChild(int groupPosition, int childPosition) {
            return days.get(groupPosition).getLeaderSchedules().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions and change whenever a reply replaces days.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.group_item_schema, parent, false);
            TextView title = (TextView) convertView.findViewById(R.id.text_title);
            // Each "<br />" in the title becomes "-". The shown text, passed through
            // StringUtils.formatDay, is compared with today: if equal the title is red #ffF44336,
            // otherwise black.
            title.setText(getGroup(groupPosition).getmTitle().replace("<br />", "-"));
            title.setTextColor(Color.parseColor(StringUtils.formatDay(title.getText().toString()).equals(today) ? "#ffF44336" : "#ff000000"));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A new ChildLeaderAdapter is made for each child row; its getView draws the leader at
            // childPosition and may reuse convertView.
            return new ChildLeaderAdapter(mActivity, R.layout.item_schema_leader, getGroup(groupPosition).getLeaderSchedules())
                    .getView(childPosition, convertView, parent);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Leader rows cannot be selected; the list only displays them.
            return false;
        }
    }
}
