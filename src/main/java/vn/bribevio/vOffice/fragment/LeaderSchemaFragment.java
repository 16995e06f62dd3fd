package vn.bribevio.vOffice.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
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

/**
 * The leaders' schedule tab of SchemaFragment: the week's events of the user's department leaders,
 * one row per leader with the morning and afternoon entries, with previous/next week and
 * pull-to-refresh.
 */
public class LeaderSchemaFragment extends Fragment {
    public static final String TAG = "LeaderSchemaFragment";
    private Activity mActivity;
    private List<UserAccount> obj = new ArrayList<>();
    private String idDepartment;
    private TextView mTextWeek;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<LeaderSchedule> leaderSchedules = new ArrayList<>();
    private ChildLeaderAdapter adapter;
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
        ListView listLeader = (ListView) view.findViewById(R.id.list_leader);
        adapter = new ChildLeaderAdapter(mActivity, R.layout.item_schema_leader, leaderSchedules);
        listLeader.setAdapter(adapter);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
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
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(formatter.parse(stateDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.add(Calendar.DAY_OF_YEAR, days);
        stateDate = formatter.format(cal.getTime());
        getData();
    }

    private void getData() {
        swipeRefreshLayout.setRefreshing(true);
        new RequestLeaderScheduleAPI().getLeaderSchedule("bearer " + obj.get(0).getAccessToken(), idDepartment, stateDate)
                .setDocumentListener(new RequestLeaderScheduleAPI.DocumentListener() {
                    @Override
                    public void onSuccess(String result) {
                        List<Schedule> schedules = new RequestLeaderScheduleAPI().parseLeaderSchedule(result);
                        leaderSchedules.clear();
                        for (Schedule schedule : schedules) {
                            leaderSchedules.addAll(schedule.getLeaderSchedules());
                        }
                        if (!schedules.isEmpty())
                            mTextWeek.setText(schedules.get(0).getmWeek());
                        adapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFail() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }
}
