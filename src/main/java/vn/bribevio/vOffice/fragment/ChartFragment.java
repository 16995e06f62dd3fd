/*
 * Builds the home screen: a bar-and-line chart of document counts over six periods, a donut chart
 * of task counts by status, a recent-activity list, and today's and tomorrow's schedule. initView
 * wires the header toggles and the month/week switches and starts every network request. Each
 * request's callback parses its reply and fills one widget, with initCombinedChart and
 * initPieChart (through setData) drawing the charts. The quarters array is shared state: the
 * switches rewrite it before requesting data, the x-axis formatter reads it to label positions,
 * and the tap handlers search it to find which period's counts go into the dialog. chartType and
 * chartTypePie likewise tell the two dialogs how to title themselves.
 */
package vn.bribevio.vOffice.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ViewHolder;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.activity.DetailTaskActivity;
import vn.bribevio.vOffice.activity.MainActivity;
import vn.bribevio.vOffice.adapter.ReccentActivityAdapter;
import vn.bribevio.vOffice.base.BaseFragment;
import vn.bribevio.vOffice.nets.chart.HomeListener;
import vn.bribevio.vOffice.nets.chart.RequestChartAPI;
import vn.bribevio.vOffice.nets.chart.RequestHomeScheduleAPI;
import vn.bribevio.vOffice.nets.chart.RequestPieChartAPI;
import vn.bribevio.vOffice.nets.chart.RequestReccentActivityAPI;
import vn.bribevio.vOffice.nets.chart.model.ChartCombined;
import vn.bribevio.vOffice.nets.chart.model.ChartPie;
import vn.bribevio.vOffice.nets.chart.model.HomeSchedule;
import vn.bribevio.vOffice.nets.chart.model.ReccentActivity;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.Debug;
import vn.bribevio.vOffice.utils.StringUtils;
import vn.bribevio.vOffice.utils.VLALog;

public class ChartFragment extends BaseFragment {
    private CombinedChart mChart;

    private PieChart pieChart;

    private LinearLayout linearWeek, linearMouth, linearMouthPie, linearWeekPie,
            linearVanBanDen, linearVanBanDi, linearHate, linearChuaDoc, linearChuaVaoSo;
    /**
     * Number of periods read from each combined-chart series. generateBarData and generateLineData
     * read indexes 0 to 5 with no size check, so every series list in a reply must hold at least
     * six values.
     */
    private final int itemcount = 6;
    /**
     * Latest parsed combined-chart reply. Each callback replaces the whole list, and only its
     * first element is ever read.
     */
    private List<ChartCombined> chartCombineds = new ArrayList<>();
    /**
     * Latest parsed pie reply. As with the combined chart, only element 0 supplies the six status
     * counts.
     */
    private List<ChartPie> pieCharts = new ArrayList<>();
    private TextView textVanBanDen, textVanBanDi, textChuaDoc, textChuaVaoSo;
    /**
     * Accounts decoded from shared preferences in initView. Every request reads element 0 for the
     * token, user and department, so at least one stored account is a precondition for building
     * the view.
     */
    private List<UserAccount> obj = new ArrayList<>();
    /**
     * Either "MONTH" or "WEEK". It is sent with each combined-chart request and later read by
     * initDialogPlus to decide whether the title gets a month prefix.
     */
    private String chartType;
    /**
     * The pie chart's counterpart of chartType, read by initDialogPieChart. The pie reply itself
     * does not depend on it after the request is sent.
     */
    private String chartTypePie;
    private LinearLayout linearThongKeVanBan, linearReccent, linearReccent2, linearThongKeCongViec;
    private ScaleGestureDetector mScaleDetector;
    private ImageView imageDrop, imageDropReccent, imageDropCongViec;

    /**
     * Loading dialog shown as soon as initView starts its requests. Only the first combined-chart
     * request closes it, on success or failure; the other requests leave it alone.
     */
    private ProgressDialog mProgressDialogDT;

    private LinearLayout toolbar;
    ListView listView;

    private LinearLayout toolbarSchema;
    private TextView mTextTitle;
    private LinearLayout mLinearFilter;
    private LinearLayout mLinearPrint;
    /**
     * Host activity, assigned in onAttach only when the context is a MainActivity. initView
     * dereferences it at once to reach toolbar views, so the fragment must be attached to a
     * MainActivity before its view is built.
     */
    private Activity mActivity;
    private LinearLayout linear_header_schedule_home;
    private LinearLayout linear_schedule_home;
    private TextView textView_scheduleToday;
    private TextView textView_scheduleTomorrow;
    private ImageView imageArrowSchedule;
    public static final String TAG = "ChartFragment";
    /**
     * HTML assembled from the schedule replies. Each starts as an empty string, and the callbacks
     * append one formatted line per event.
     */
    private String scheduleToday = "";
    private String scheduleTomorrow = "";
    private int check = 0, checkChart = 0;
    /**
     * X-axis labels by integer position. Indexes 0 to 5 are the six periods, oldest first, and
     * index 6 stays empty because the axis extends one unit past the last group. Month mode fills
     * it with MM/yyyy strings, and week mode with the days array built in initView.
     */
    String quarters[] = new String[7];

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // With any other context, mActivity stays null.
        if (activity instanceof MainActivity) {
            this.mActivity = (Activity) activity;
        }
    }

    private List<ReccentActivity> reccentActivities = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.fragment_chart;
    }

    /**
     * Returns a fresh fragment with no arguments. The state of the instance it is called on plays
     * no part.
     */
    public ChartFragment newInstance() {
        ChartFragment fragment = new ChartFragment();
        return fragment;
    }

    @Override
    public void initView(View view) {

        // Fills quarters from the end backwards. Index 6 is set to an empty label, index 5 gets
        // the current month, and each lower index one month earlier, because cal steps back a
        // month after each write. If the current month is M, the array ends as M-5, M-4, M-3, M-2,
        // M-1, M, "".
        Calendar cal = Calendar.getInstance();
        for (int i = 6; i >= 0; i--) {
            if(i == 6){
                quarters[i] = "";
            }else if (i == 5) {
                DateFormat date = new SimpleDateFormat("MM/yyyy");
                quarters[i] = date.format(cal.getTime());
                cal.add(Calendar.MONTH, -1);
            } else {
                DateFormat date = new SimpleDateFormat("MM/yyyy");
                quarters[i] = date.format(cal.getTime());
                cal.add(Calendar.MONTH, -1);
            }
        }

        // These toolbar views belong to the activity layout, not the fragment's, so they are found
        // through mActivity. The home screen makes the toolbar visible and hides the filter and
        // print buttons.
        toolbar = (LinearLayout) mActivity.findViewById(R.id.linear_document);
        toolbar.setVisibility(View.VISIBLE);

        toolbarSchema = (LinearLayout) mActivity.findViewById(R.id.linear_schema);
        toolbarSchema.setVisibility(View.VISIBLE);

        mTextTitle = (TextView) mActivity.findViewById(R.id.text_title_schema);
        mTextTitle.setText("Trang chủ");
        mLinearFilter = (LinearLayout) mActivity.findViewById(R.id.image_filter_schema);
        mLinearFilter.setVisibility(View.GONE);
        mLinearPrint = (LinearLayout) mActivity.findViewById(R.id.linear_print);
        mLinearPrint.setVisibility(View.GONE);

        // linear_1 and linear_2 act as the month and week switches of the combined chart, and
        // linear_3 and linear_4 as those of the pie chart, as the click handlers below show.
        linearMouth = (LinearLayout) view.findViewById(R.id.linear_1);
        linearWeek = (LinearLayout) view.findViewById(R.id.linear_2);
        linearMouthPie = (LinearLayout) view.findViewById(R.id.linear_3);
        linearWeekPie = (LinearLayout) view.findViewById(R.id.linear_4);
        linearVanBanDen = (LinearLayout) view.findViewById(R.id.linear_vanbanden);
        linearVanBanDi = (LinearLayout) view.findViewById(R.id.linear_vanbandi);
        linearChuaDoc = (LinearLayout) view.findViewById(R.id.linear_chuadoc);
        linearChuaVaoSo = (LinearLayout) view.findViewById(R.id.linear_chuavaoso);
        textVanBanDen = (TextView) view.findViewById(R.id.text_vanbanden);
        textVanBanDi = (TextView) view.findViewById(R.id.text_vanbandi);
        textChuaDoc = (TextView) view.findViewById(R.id.text_chuadoc);
        textChuaVaoSo = (TextView) view.findViewById(R.id.text_chuavaoso);


        linear_header_schedule_home = (LinearLayout)view.findViewById(R.id.linear_header_home_schedule);
        linear_schedule_home = (LinearLayout)view.findViewById(R.id.linear_schedule_home);
        textView_scheduleToday = (TextView)view.findViewById(R.id.textView_ScheduleToday);
        textView_scheduleTomorrow = (TextView)view.findViewById(R.id.textView_ScheduleTomorrow);
        imageArrowSchedule = (ImageView)view.findViewById(R.id.image_arrow_schedule);


        linearThongKeCongViec = (LinearLayout) view.findViewById(R.id.linear_thongkecongviec);
        imageDropCongViec = (ImageView) view.findViewById(R.id.image_thongkecongviec);
        listView = (ListView) view.findViewById(R.id.list_reccent_activity);

        // The stored account string is a JSON array of UserAccount. The TypeToken supplies the
        // generic list type that Gson needs to build a List rather than raw maps.
        String account = new UserAccountSharePreference().getAccount(mActivity);
        Type type = new TypeToken<List<UserAccount>>() {
        }.getType();

        Gson gson = new Gson();
        obj = gson.fromJson(account, type);
        // One request object is shared by the initial load and by both month and week switches.
        // Each call registers a new listener on the object returned by getChartCombined.
        final RequestChartAPI requestDocumentAPI = new RequestChartAPI();
        chartType = "MONTH";
        chartTypePie = "MONTH";
        // The dialog is shown before any request is started, so it covers the initial chart load;
        // the first combined-chart callback cancels it.
        mProgressDialogDT = new ProgressDialog(mActivity);
        mProgressDialogDT.setMessage("Đang tải dữ liệu");
        mProgressDialogDT.show();


        linearThongKeVanBan = (LinearLayout) view.findViewById(R.id.linear_thongkevanban);
        imageDrop = (ImageView) view.findViewById(R.id.image_drop);

        // Toggles the schedule body. The arrow shows drop-down while collapsed and drop-up while
        // expanded, and the next three handlers follow the same pattern for their sections.
        linear_header_schedule_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(linear_schedule_home.getVisibility()==View.VISIBLE){
                    linear_schedule_home.setVisibility(View.GONE);
                    imageArrowSchedule.setImageResource(R.drawable.ic_arrow_drop_down);
                }
                else {
                    linear_schedule_home.setVisibility(View.VISIBLE);
                    imageArrowSchedule.setImageResource(R.drawable.ic_arrow_drop_up);
                }
            }
        });


        imageDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linearThongKeVanBan.getVisibility() == View.VISIBLE) {
                    linearThongKeVanBan.setVisibility(View.GONE);
                    imageDrop.setImageResource(R.drawable.ic_arrow_drop_down);
                } else {
                    linearThongKeVanBan.setVisibility(View.VISIBLE);
                    imageDrop.setImageResource(R.drawable.ic_arrow_drop_up);
                }
            }
        });

        imageDropCongViec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linearThongKeCongViec.getVisibility() == View.VISIBLE) {
                    linearThongKeCongViec.setVisibility(View.GONE);
                    imageDropCongViec.setImageResource(R.drawable.ic_arrow_drop_down);
                } else {
                    linearThongKeCongViec.setVisibility(View.VISIBLE);
                    imageDropCongViec.setImageResource(R.drawable.ic_arrow_drop_up);
                }
            }
        });
        linearMouth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Month mode rebuilds quarters because the week switch replaces the whole array
                // with day labels. Without this rebuild, returning to months would label the month
                // bars with week dates.
                Calendar cal = Calendar.getInstance();
                for (int i = 6; i >= 0; i--) {
                    if(i == 6){
                        quarters[i] = "";
                    }else if (i == 5) {
                        DateFormat date = new SimpleDateFormat("MM/yyyy");
                        quarters[i] = date.format(cal.getTime());
                        cal.add(Calendar.MONTH, -1);
                    } else {
                        DateFormat date = new SimpleDateFormat("MM/yyyy");
                        quarters[i] = date.format(cal.getTime());
                        cal.add(Calendar.MONTH, -1);
                    }
                }
                // Only the selected switch gets the active background, so the two backgrounds
                // always mark which mode chartType holds.
                linearMouth.setBackgroundResource(R.drawable.bg_time_hour);
                linearWeek.setBackgroundResource(R.drawable.bg_time_disable);
                // chartType is set before the request and before any dialog can open, since
                // initDialogPlus reads it for the title. The request uses the same fixed arguments
                // as the initial load; only chartType differs.
                chartType = "MONTH";
                requestDocumentAPI.getChartCombined(obj.get(0).getAccessToken(),
                        obj.get(0).getDepartmentId(), obj.get(0).getListSubDepartmentId(),
                        "6", "1", "1000",
                        "1", chartType, obj.get(0).getUserId()).setDocumentListener(new RequestChartAPI.DocumentListener() {
                    @Override
                    public void onSuccess(String chart) {
                        Debug.log("chart " + chart);
                        chartCombineds = new RequestChartAPI().parseChartCombined(chart);
                        // The reply replaces chartCombineds, and the chart is rebuilt from
                        // scratch. A reply that parses to an empty list hides the chart instead.
                        initCombinedChart("1", view, chartCombineds);
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }


        });


        // Today's date is formatted as dd/MM/yyyy and parsed back. This gives a Date at midnight
        // today, so the week arithmetic below works on whole days.
        String myFormat = "dd/MM/yyyy"; // định dạng đầu vào
        Date date = new Date();
        String dateString = new SimpleDateFormat(myFormat).format(date);

        SimpleDateFormat inputFormat = new SimpleDateFormat(myFormat);
        Date dt = null;
        try {
            dt = inputFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat dFormat = new SimpleDateFormat("MM/dd/yyyy"); // Định dạng đầu ra
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        // Moves c to the Sunday that Calendar.set(DAY_OF_WEEK, SUNDAY) picks within the current
        // week, which serves as the anchor for the earlier week labels.
        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // days holds six week labels. Index 5 is today's dd/MM/yyyy string. Indexes 4 down to 0
        // are the anchor Sunday minus 7, 14, 21, 28 and 35 days, each written as MM/dd/yyyy and
        // passed through StringUtils.formatDataChart. Trace: i=5 stores today and moves c back a
        // week, i=4 stores that earlier Sunday and moves back again, and so on.
        String days[] = new String[6];
        for (int i = 5; i >= 0; i--) {
            if (i == 5) {
                days[i] = dateString;
                c.add(Calendar.DAY_OF_MONTH, -7);
            }
            else {
                days[i] = StringUtils.formatDataChart(dFormat.format(c.getTime()));
                c.add(Calendar.DAY_OF_MONTH, -7);
            }
        }

        linearWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Week mode swaps in a new array built from days, keeping index 6 empty as month
                // mode does. The axis formatter and tap handlers read the field when they run, so
                // they see the new array.
                quarters = new String[]{days[0], days[1], days[2], days[3], days[4], days[5], ""};
                linearMouth.setBackgroundResource(R.drawable.bg_time_hour_disable);
                linearWeek.setBackgroundResource(R.drawable.bg_time);
                chartType = "WEEK";
                requestDocumentAPI.getChartCombined(obj.get(0).getAccessToken(),
                        obj.get(0).getDepartmentId(), obj.get(0).getListSubDepartmentId(),
                        "6", "1", "1000",
                        "1", chartType, obj.get(0).getUserId()).setDocumentListener(new RequestChartAPI.DocumentListener() {
                    @Override
                    public void onSuccess(String chart) {
                        Debug.log("chart " + chart);
                        // The reply is compared with the two literal strings "No" and
                        // "UnAuthorized" before parsing; only "No" shows a load-failure toast.
                        if (chart.equals("No")) {
                            Toast.makeText(mActivity, "Không tải được dữ liệu", Toast.LENGTH_LONG).show();
                        } else if (chart.equals("UnAuthorized")) {

                        }
                        chartCombineds = new RequestChartAPI().parseChartCombined(chart);
                        initCombinedChart("2", view, chartCombineds);
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        });


        // The inner recent-activity container stays hidden until the first reply fills the list,
        // so an empty frame never appears.
        linearReccent = (LinearLayout) view.findViewById(R.id.linear_reccent_acitivity);
        linearReccent2 = (LinearLayout) view.findViewById(R.id.linear_re_ca);
        linearReccent2.setVisibility(View.GONE);
        imageDropReccent = (ImageView) view.findViewById(R.id.image_drop_reccent_activity);
        // Recent activities are requested once, while the view is being built, with the user id
        // and a fixed page-size-like argument.
        new RequestReccentActivityAPI().getReccentActivity(obj.get(0).getAccessToken(),
                obj.get(0).getUserId(),
                "1000").setDocumentListener(new RequestReccentActivityAPI.DocumentListener() {
            @Override
            public void onSuccess(String document) {
                Debug.log("devlog", "get success" + document);
                reccentActivities = new RequestReccentActivityAPI().parseReccentActivity(document);
                // The adapter receives the same list that the item-click handler reads by
                // position, so a clicked row and its task id always line up.
                listView.setAdapter(new ReccentActivityAdapter(mActivity, 1, reccentActivities));
                linearReccent2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail() {
                Debug.log("devlog", "not exist");
            }
        });

        linearMouthPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearMouthPie.setBackgroundResource(R.drawable.bg_time_hour);
                linearWeekPie.setBackgroundResource(R.drawable.bg_time_disable);
                chartTypePie = "MONTH";
                // Requests the pie data for the mode just selected. All other arguments match the
                // initial pie request.
                new RequestPieChartAPI().getChartPie(obj.get(0).getAccessToken(),
                        "1", "1000", chartTypePie, "0", obj.get(0).getUserId()).setDocumentListener(new RequestPieChartAPI.DocumentListener() {
                    @Override
                    public void onSuccess(String chart) {
                        Debug.log("chart " + chart);
                        pieCharts = new RequestPieChartAPI().parseChartPie(chart);
                        initPieChart(view, pieCharts);
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        });

        linearWeekPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearMouthPie.setBackgroundResource(R.drawable.bg_time_hour_disable);
                linearWeekPie.setBackgroundResource(R.drawable.bg_time);
                chartTypePie = "WEEK";
                new RequestPieChartAPI().getChartPie(obj.get(0).getAccessToken(),
                        "1", "1000", chartTypePie, "0", obj.get(0).getUserId()).setDocumentListener(new RequestPieChartAPI.DocumentListener() {
                    @Override
                    public void onSuccess(String chart) {
                        Debug.log("chart " + chart);
                        pieCharts = new RequestPieChartAPI().parseChartPie(chart);
                        initPieChart(view, pieCharts);
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        });

        imageDropReccent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linearReccent.getVisibility() == View.VISIBLE) {
                    linearReccent.setVisibility(View.GONE);
                    imageDropReccent.setImageResource(R.drawable.ic_arrow_drop_down);
                } else {
                    linearReccent.setVisibility(View.VISIBLE);
                    imageDropReccent.setImageResource(R.drawable.ic_arrow_drop_up);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the task details. The bundle goes under "BUNDLE" with a fixed title and
                // the task id of the row at the clicked position in reccentActivities.
                Intent intent = new Intent(mActivity, DetailTaskActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", "Thông tin công việc");
                bundle.putString("TASKID", reccentActivities.get(i).getTaskId());
                intent.putExtra("BUNDLE", bundle);
                startActivity(intent);
            }
        });

        // The pie section stays hidden until the first pie reply arrives. That initial request
        // always asks for "MONTH", matching chartTypePie's starting value and the month switch's
        // default look.
        linearHate = (LinearLayout) view.findViewById(R.id.linear_hate);
        linearHate.setVisibility(View.GONE);
        new RequestPieChartAPI().getChartPie(obj.get(0).getAccessToken(),
                "1", "1000", "MONTH", "0", obj.get(0).getUserId()).setDocumentListener(new RequestPieChartAPI.DocumentListener() {
            @Override
            public void onSuccess(String chart) {

                Debug.log("chart " + chart);
                pieCharts = new RequestPieChartAPI().parseChartPie(chart);
                linearHate.setVisibility(View.VISIBLE);
                initPieChart(view, pieCharts);
            }

            @Override
            public void onFail() {

            }
        });
        // Initial combined-chart load in month mode. It is the only callback pair that cancels the
        // loading dialog, doing so after drawing on success and directly on failure.
        requestDocumentAPI.getChartCombined(obj.get(0).getAccessToken(),
                obj.get(0).getDepartmentId(), obj.get(0).getListSubDepartmentId(),
                "6", "1", "1000",
                "1", chartType, obj.get(0).getUserId()).setDocumentListener(new RequestChartAPI.DocumentListener() {
            @Override
            public void onSuccess(String chart) {
                Debug.log("chart " + chart);
                chartCombineds = new RequestChartAPI().parseChartCombined(chart);
                initCombinedChart("1", view, chartCombineds);
                mProgressDialogDT.cancel();
            }

            @Override
            public void onFail() {
                mProgressDialogDT.cancel();

            }
        });


        // sdf matches the server's date-time strings, both for the request date and for parsing
        // each event's start time; df keeps only hours and minutes for display.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        final DateFormat df = new SimpleDateFormat("HH:mm");
        // c still holds the last Sunday from the week labels, so it is reset to now before one day
        // is added. The tomorrow string therefore keeps the current time of day.
        c.setTime(new Date());
        c.add(Calendar.DATE, 1);
        String tomorrow = sdf.format(c.getTime());
        // Today's schedule. The department id string must parse as an int, or Integer.parseInt
        // throws here before the request is made.
        new RequestHomeScheduleAPI().getHomeSchedule(obj.get(0).getAccessToken(), 0,
                obj.get(0).getUserId(), Integer.parseInt(obj.get(0).getDepartmentId()),
                true, sdf.format(new Date())).setListener(new HomeListener() {
            @Override
            public void onSuccess(String response) {
                // The reply must be a JSON array. Each element is mapped to HomeSchedule with the
                // Gson instance created above.
                JsonParser parser = new JsonParser();
                JsonArray jsonArray = parser.parse(response).getAsJsonArray();
                if (jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        HomeSchedule schedule = gson.fromJson(jsonArray.get(i), HomeSchedule.class);
                        String time = "";
                        // Events with no start time, or one that fails to parse, get no time
                        // prefix. Otherwise the time becomes bold HH:mm followed by a space; for
                        // example a start of 2 digits-hour 08, minute 30 yields "<b>08:30 </b>".
                        if (schedule.getStartTime() != null) {
                            Date dateSqlC = null;
                            try {
                                dateSqlC = sdf.parse(schedule.getStartTime());
                                time = df.format(dateSqlC);
                                time = "<b>" + time + " </b>";
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        // Canceled takes precedence over important: a canceled important event is
                        // shown grey and italic with the prefix, not red.
                        if (schedule.getCanceled()) {
                            scheduleToday += "<font color='#979797'><i>[Hoãn] " + time + schedule.getContent() + "</i></font>";
                        } else if (schedule.getImportant()) {
                            scheduleToday += "<font color='#ff0101'>" + time + schedule.getContent() + "</font>";
                        } else {
                            scheduleToday += time + schedule.getContent();
                        }
                        // A line break is added between events only, so the last event has no
                        // trailing break.
                        if (i != jsonArray.size() - 1) {
                            scheduleToday += "<br />";
                        }
                    }
                } else {
                    // An empty array replaces the text with a grey placeholder line.
                    scheduleToday = "<font color='#979797'>Không có sự kiện trong ngày.</font>";
                }
                VLALog.d(TAG, "today: " + scheduleToday);
                // From API 24 the flags overload is used, and FROM_HTML_MODE_LEGACY keeps the
                // older parsing behaviour so both branches render the same markup.
                if (Build.VERSION.SDK_INT >= 24) {
                    // for 24 api and more
                    textView_scheduleToday.setText(Html.fromHtml(scheduleToday, Html.FROM_HTML_MODE_LEGACY));
                } else {// or for older api
                    textView_scheduleToday.setText(Html.fromHtml(scheduleToday));
                }
            }
            @Override
            public void onMessageError(String error) {
                VLALog.d(TAG, "on message error: " + error);
            }

            @Override
            public void onFail() {
                VLALog.d(TAG, "on fail");
            }
        });
        // Tomorrow's schedule is handled exactly like today's; only the date string and the target
        // field and view differ.
        new RequestHomeScheduleAPI().getHomeSchedule(obj.get(0).getAccessToken(), 0,
                obj.get(0).getUserId(), Integer.parseInt(obj.get(0).getDepartmentId()),
                true, tomorrow).setListener(new HomeListener() {
            @Override
            public void onSuccess(String response) {
                JsonParser parser = new JsonParser();
                JsonArray jsonArray = parser.parse(response).getAsJsonArray();
                if (jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        HomeSchedule schedule = gson.fromJson(jsonArray.get(i), HomeSchedule.class);
                        String time = "";
                        // Logs each raw start time before it is parsed.
                        VLALog.d(TAG, "copare: " + schedule.getStartTime());
                        if (schedule.getStartTime() != null) {
                            Date dateSqlC = null;
                            try {
                                dateSqlC = sdf.parse(schedule.getStartTime());
                                time = df.format(dateSqlC);
                                time = "<b>" + time + " </b>";
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        if (schedule.getCanceled()) {
                            scheduleTomorrow += "<font color='#979797'><i>[Hoãn] " + time + schedule.getContent() + "</i></font>";
                        } else if (schedule.getImportant()) {
                            scheduleTomorrow += "<font color='#ff0101'>" + time + schedule.getContent() + "</font>";
                        } else {
                            scheduleTomorrow += time + schedule.getContent();
                        }
                        if (i != jsonArray.size() - 1) {
                            scheduleTomorrow += "<br />";
                        }
                    }
                } else {
                    scheduleTomorrow = "<font color='#979797'>Không có sự kiện trong ngày.</font>";
                }
                VLALog.d(TAG, "tomorrow: " + scheduleTomorrow);
                if (Build.VERSION.SDK_INT >= 24) {
                    // for 24 api and more
                    textView_scheduleTomorrow.setText(Html.fromHtml(scheduleTomorrow, Html.FROM_HTML_MODE_LEGACY));
                } else {// or for older api
                    textView_scheduleTomorrow.setText(Html.fromHtml(scheduleTomorrow));
                }
            }

            @Override
            public void onMessageError(String error) {
                VLALog.d(TAG, "on message error: " + error);
            }

            @Override
            public void onFail() {
                VLALog.d(TAG, "on fail");
            }
        });

    }

    public void initCombinedChart(String id, View view, final List<ChartCombined> chartCombineds) {
        // A null or empty list skips all setup and hides the chart view with INVISIBLE, which
        // keeps its layout space.
        if (chartCombineds != null && chartCombineds.size() != 0) {
            mChart = (CombinedChart) view.findViewById(R.id.chart1);
            mChart.setVisibility(View.VISIBLE);

            mChart.getDescription().setEnabled(false);
            mChart.setBackgroundColor(Color.WHITE);
            mChart.setDrawGridBackground(false);
            mChart.setDrawBarShadow(false);
            // Highlights single bars rather than whole stacks, so a tap selects one entry whose x
            // identifies the period.
            mChart.setHighlightFullBarEnabled(false);

            // draw bars behind lines
            mChart.getAxisRight().setEnabled(false);
            // Listing BAR first paints the bars before the line, so the filled line sits on top of
            // them.
            mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                    CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
            });

            Legend l = mChart.getLegend();
            l.setEnabled(false);

            YAxis yAxis = mChart.getAxisLeft();
            yAxis.setDrawGridLines(false);
            // The left axis is pinned at 0, since all plotted values are counts.
            yAxis.setAxisMinimum(0f);

            final XAxis xAxis = mChart.getXAxis();

            xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
            // Granularity 1 keeps axis labels on integer x positions, which the formatter below
            // turns into quarters indexes.
            xAxis.setGranularity(1f);


            xAxis.setLabelRotationAngle(-60f);


            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // Bars and line go into one CombinedData. Both generators place period i between x = i
            // and x = i + 1, so they share one axis.
            CombinedData data = new CombinedData();
            data.setDrawValues(false);
            data.setData(generateBarData(chartCombineds));
            data.setData(generateLineData(chartCombineds));

            // Truncates x to an index into quarters. Only positions 0 to 6 have labels, so the
            // axis must not show a position past 6.
            final IAxisValueFormatter moneyFormatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return quarters[(int) value];
                }
            };
            xAxis.setGranularity(1f);
            xAxis.setValueFormatter(moneyFormatter);

            // The last bar sits a little below 6 and the line's last point at 5.5. Adding 1 ends
            // the axis between 6 and 7, so position 6, labelled with the empty quarters[6], is the
            // last label drawn.
            xAxis.setAxisMaximum(data.getXMax() + 1f);

            mChart.setData(data);

            // Animates both axes over 500 ms; the draw runs with the data just set.
            mChart.animateXY(500, 500);
        mChart.invalidate();
        // A gesture start removes the value-selected listener, while single tap, double tap and
        // long press install one. Dragging or scaling therefore never opens the period dialog, but
        // a tap does. The three installed listeners are identical.
        mChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                mChart.setOnChartValueSelectedListener(null);

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
                mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                    @Override
                    public void onValueSelected(Entry e, Highlight h) {
                        // Converts the tapped entry's x back to its label. groupBars(0.02, 0.1,
                        // 0.02) with bar width 0.28 makes each group 3 × (0.28 + 0.02) + 0.1 = 1.0
                        // wide starting at 0.02 + i. Bars of period i therefore sit between i and
                        // i + 1, and the line point sits at i + 0.5, so truncation yields i and
                        // the label quarters[i].
                        String current = mChart.getXAxis().getValueFormatter().getFormattedValue(e.getX(), mChart.getXAxis());
                        // Searches the seven labels for the tapped one. The matching index i picks
                        // the i-th value of each series, passed in the order not-yet-added,
                        // delivered, received and unread that initDialogPlus expects.
                        for (int i = 0; i < 7; i++) {
                            if (quarters[i].equals(current)) {
                                initDialogPlus(current, "" + String.valueOf(chartCombineds.get(0).getNumberDocumentHaventAddedDocumentBook().get(i)),
                                        "" + String.valueOf(chartCombineds.get(0).getNumberDocumentDelivered().get(i)),
                                        "" + String.valueOf(chartCombineds.get(0).getNumberDocumentReceived().get(i)),
                                        "" + String.valueOf(chartCombineds.get(0).getNumberDocumentHaveNotRead().get(i)));
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected() {

                    }
                });
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                    @Override
                    public void onValueSelected(Entry e, Highlight h) {
                        // Same lookup as the long-press listener: the label of the tapped x
                        // selects the index of the counts shown.
                        String current = mChart.getXAxis().getValueFormatter().getFormattedValue(e.getX(), mChart.getXAxis());
                        for (int i = 0; i < 7; i++) {
                            if (quarters[i].equals(current)) {
                                initDialogPlus(current, "" + String.valueOf(chartCombineds.get(0).getNumberDocumentHaventAddedDocumentBook().get(i)),
                                        "" + String.valueOf(chartCombineds.get(0).getNumberDocumentDelivered().get(i)),
                                        "" + String.valueOf(chartCombineds.get(0).getNumberDocumentReceived().get(i)),
                                        "" + String.valueOf(chartCombineds.get(0).getNumberDocumentHaveNotRead().get(i)));
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected() {

                    }
                });

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                    @Override
                    public void onValueSelected(Entry e, Highlight h) {
                        // Same lookup again for a single tap. This is the path most users take to
                        // open the period dialog.
                        String current = mChart.getXAxis().getValueFormatter().getFormattedValue(e.getX(), mChart.getXAxis());
                        for (int i = 0; i < 7; i++) {
                            if (quarters[i].equals(current)) {
                                initDialogPlus(current, "" + String.valueOf(chartCombineds.get(0).getNumberDocumentHaventAddedDocumentBook().get(i)),
                                        "" + String.valueOf(chartCombineds.get(0).getNumberDocumentDelivered().get(i)),
                                        "" + String.valueOf(chartCombineds.get(0).getNumberDocumentReceived().get(i)),
                                        "" + String.valueOf(chartCombineds.get(0).getNumberDocumentHaveNotRead().get(i)));
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected() {

                    }
                });

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });

        // Left-axis labels are floored to whole numbers, since fractional counts have no meaning
        // here.
        mChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf((int) Math.floor(value));
            }
        });
        int max1 = Collections.max(chartCombineds.get(0).getNumberDocumentDelivered());
        int max2 = Collections.max(chartCombineds.get(0).getNumberDocumentHaveNotRead());
        int max3 = Collections.max(chartCombineds.get(0).getNumberDocumentHaventAddedDocumentBook());
        int max4 = Collections.max(chartCombineds.get(0).getNumberDocumentReceived());
        List<Integer> list = new ArrayList<>();
        list.add(max1);
        list.add(max2);
        list.add(max3);
        list.add(max4);
        int max = Collections.max(list);
        } else {
            // A null or empty reply leaves the chart invisible but still occupying its space in
            // the layout.
            mChart = (CombinedChart) view.findViewById(R.id.chart1);
            mChart.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Detail dialog for one period. text1..text4 are the "not yet registered", delivered
     * (outgoing), received (incoming) and unread counts, in that order. For months, the title
     * gets the "Tháng " prefix; week labels are shown as they are.
     */
    public void initDialogPlus(String text, String text1, String text2, String text3, String text4) {
        // Each call builds and shows a new centered, cancellable dialog. Its views are then looked
        // up in the holder's inflated layout.
        Holder holder = new ViewHolder(R.layout.dialog_info_combined);
        final DialogPlus dialogPlus = DialogPlus.newDialog(mActivity).setContentHolder(holder)
                .setCancelable(true).setGravity(Gravity.CENTER)
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT).create();
        dialogPlus.show();
        TextView textOk = (TextView) holder.getInflatedView().findViewById(R.id.text_ok);
        TextView textTitle = (TextView) holder.getInflatedView().findViewById(R.id.text_title);
        TextView textChuaVao = (TextView) holder.getInflatedView().findViewById(R.id.text_chua_vao_so);
        TextView textVanBanDen = (TextView) holder.getInflatedView().findViewById(R.id.text_van_ban_den);
        TextView textVanBanDi = (TextView) holder.getInflatedView().findViewById(R.id.text_van_ban_di);
        TextView textChuaDoc = (TextView) holder.getInflatedView().findViewById(R.id.text_chua_doc);
        if (chartType.equals("WEEK")) {
            textTitle.setText("" + text);
        } else {
            textTitle.setText("Tháng " + text);
        }
        textChuaVao.setText(text1);
        textVanBanDen.setText(text3);
        textVanBanDi.setText(text2);
        textChuaDoc.setText(text4);

        // OK only dismisses the dialog; nothing else depends on how it is closed.
        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPlus.dismiss();
            }
        });
    }

    /**
     * Dialog for one pie slice: text is the status name chosen in setData, and text1 is that
     * status's count string as received.
     */
    public void initDialogPieChart(String text, String text1) {
        Holder holder = new ViewHolder(R.layout.dialog_info_piechart);
        final DialogPlus dialogPlus = DialogPlus.newDialog(mActivity).setContentHolder(holder)
                .setCancelable(true).setGravity(Gravity.CENTER)
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT).create();
        dialogPlus.show();
        TextView textOk = (TextView) holder.getInflatedView().findViewById(R.id.text_ok);
        TextView textTitle = (TextView) holder.getInflatedView().findViewById(R.id.text_title);
        TextView textBody = (TextView) holder.getInflatedView().findViewById(R.id.text_body);
        if (chartTypePie.equals("WEEK")) {
            textTitle.setText("" + text);
        } else {
            textTitle.setText("Tháng " + text);
        }
        textBody.setText(text1);
        textTitle.setText(text);

        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPlus.dismiss();
            }
        });
    }

    public void initPieChart(View view, final List<ChartPie> chartCombineds) {
        // Configures the donut's look, then setData fills it from the first reply element.
        pieChart = (PieChart) view.findViewById(R.id.pie_chart);

        // With percent values on, slices are sized by their share of the sum, and the value
        // formatter receives percentages from 0 to 100 rather than the raw entry values.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        // A 58% hole inside a 61% translucent ring draws the chart as a donut with a thin white
        // halo.
        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);


        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        // disable rotation of the chart by touch
        pieChart.setRotationEnabled(false);
        // Tapping highlights a slice, which fires the selection listener that setData installs.
        pieChart.setHighlightPerTapEnabled(true);

        // The count argument is passed as 4; setData always builds six entries from the reply.
        setData(4, chartCombineds);

        // Animates only the Y direction over 500 ms with ease-in-sine easing.
        pieChart.animateY(500, Easing.EasingOption.EaseInSine);

        Legend l = pieChart.getLegend();
        l.setEnabled(false);
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);
    }

    /**
     * Precondition: when the list is non-empty, each of the six count strings in element 0 parses
     * as an int, or Integer.parseInt throws.
     */
    private void setData(int count, List<ChartPie> chartCombineds) {

        ArrayList<PieEntry> entries = new ArrayList<>();
        // A refused or failed reply parses to no counts at all, a total of 0: the pie then shows nothing.
        final int total = chartCombineds.isEmpty() ? 0 : Integer.parseInt(chartCombineds.get(0).getClosedNumber()) +
                Integer.parseInt(chartCombineds.get(0).getDefaultNumber()) +
                Integer.parseInt(chartCombineds.get(0).getExpriedNumber()) +
                Integer.parseInt(chartCombineds.get(0).getInprocessNumber()) +
                Integer.parseInt(chartCombineds.get(0).getResolvedNumber()) +
                Integer.parseInt(chartCombineds.get(0).getReopenNumber());
        // clear() drops any earlier data, so a zero total shows the chart's empty state instead of
        // dividing by zero below.
        if (total == 0) {
            pieChart.clear();
            return;
        }
        // Each slice is its count's share of the total, in the fixed order default, in process,
        // resolved, closed, reopened, expired. Example: a total of 20 with 5 default gives 0.25.
        // The colors list and the selection switch below follow the same order, so adding a status
        // means changing all three together.
        List<Float> listFloats = new ArrayList<>();
        listFloats.add((float) Integer.parseInt(chartCombineds.get(0).getDefaultNumber()) / total);
        listFloats.add((float) Integer.parseInt(chartCombineds.get(0).getInprocessNumber()) / total);
        listFloats.add((float) Integer.parseInt(chartCombineds.get(0).getResolvedNumber()) / total);
        listFloats.add((float) Integer.parseInt(chartCombineds.get(0).getClosedNumber()) / total);
        listFloats.add((float) Integer.parseInt(chartCombineds.get(0).getReopenNumber()) / total);
        listFloats.add((float) Integer.parseInt(chartCombineds.get(0).getExpriedNumber()) / total);
        // Entries carry no label. Their index in the list becomes the highlight x that the
        // listener below maps back to a status.
        entries.add(new PieEntry(listFloats.get(0)));
        entries.add(new PieEntry(listFloats.get(1)));
        entries.add(new PieEntry(listFloats.get(2)));
        entries.add(new PieEntry(listFloats.get(3)));
        entries.add(new PieEntry(listFloats.get(4)));
        entries.add(new PieEntry(listFloats.get(5)));


        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // Colors are assigned by entry index, in the same status order as the shares.
        ArrayList<Integer> colors = new ArrayList<Integer>();

        colors.add(Color.parseColor("#ba84bb"));
        colors.add(Color.parseColor("#0784cb"));
        colors.add(Color.parseColor("#23c6c8"));
        colors.add(Color.parseColor("#1ab394"));
        colors.add(Color.parseColor("#f8ac59"));
        colors.add(Color.parseColor("#f7464a"));

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // With percent values on, value is the slice's percentage. Multiplying by total,
        // truncating, then dividing by 100 in integer arithmetic recovers the count: a total of 20
        // and a share of 25 give 500 / 100 = 5. A count of 0 yields an empty label.
        data.setValueFormatter(new PercentFormatter() {

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                String string = "" + (int) (total * value) / 100;
                if (string.equals("0")) {
                    return "";
                }
                return "" + (int) (value * total) / 100;
            }


            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        data.setValueTextSize(11f);
        data.setDrawValues(false);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);
        // Clears any previous highlight, so a reloaded chart starts with no slice selected.
        pieChart.highlightValues(null);
        pieChart.invalidate();
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // For a pie, h.getX() is the entry index, so 0 to 5 map to the statuses in the
                // order the entries were added. The dialog shows the raw count string, not the
                // percentage.
                int possion = (int) h.getX();
                if (possion == 0) {
                    initDialogPieChart("Chưa xử lý", chartCombineds.get(0).getDefaultNumber());
                } else if (possion == 1) {
                    initDialogPieChart("Đang xử lý", chartCombineds.get(0).getInprocessNumber());
                } else if (possion == 2) {
                    initDialogPieChart("Đã hoàn thành", chartCombineds.get(0).getResolvedNumber());
                } else if (possion == 3) {
                    initDialogPieChart("Đã đóng", chartCombineds.get(0).getClosedNumber());
                } else if (possion == 4) {
                    initDialogPieChart("Mở lại", chartCombineds.get(0).getReopenNumber());
                } else if (possion == 5) {
                    initDialogPieChart("Quá hạn", chartCombineds.get(0).getExpriedNumber());
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

    }

    /**
     * Builds the unread-count line, with each point placed at index + 0.5, the middle of its bar
     * group, so it lines up with its period's label. A null or empty list still yields one empty
     * dataset.
     */
    private LineData generateLineData(final List<ChartCombined> chartCombineds) {

        LineData d = new LineData();

        ArrayList<Entry> entries = new ArrayList<Entry>();
        if (chartCombineds != null && chartCombineds.size() != 0) {
            for (int index = 0; index < itemcount; index++) {
                entries.add(new Entry(index + 0.5f, chartCombineds.get(0).getNumberDocumentHaveNotRead().get(index)));

            }
        }

        LineDataSet set = new LineDataSet(entries, "Line DataSet");
        // The #AARRGGBB value has alpha 7f, about half opacity, so the line, its circles and its
        // fill let the bars behind show through.
        set.setColor(Color.parseColor("#7f845108"));
        set.setLineWidth(2f);
        set.setCircleColor(Color.parseColor("#7f845108"));
        set.setCircleRadius(4f);
        set.setFillColor(Color.parseColor("#7f845108"));
        // Cubic Bézier mode smooths the line between the six points; setDrawFilled shades the area
        // under it.
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setValueTextSize(10f);
        set.setValueTextColor(Color.rgb(0, 0, 0));
        set.setDrawValues(false);
        set.setDrawFilled(true);

        d.addDataSet(set);
        // Any value label is truncated to a whole number, matching the integer counts.
        d.setValueFormatter(new PercentFormatter() {


            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "" + (int) value;
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        return d;
    }

    /**
     * Builds three bar series per period: not yet added to the book, delivered and received. Every
     * entry is given x = 0 because groupBars below assigns each entry its x.
     */
    private BarData generateBarData(final List<ChartCombined> chartCombineds) {
        ArrayList<BarEntry> set1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> set2 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> set3 = new ArrayList<BarEntry>();
        Log.d(TAG, "item count " + itemcount);
        if (chartCombineds != null && chartCombineds.size() != 0) {
            for (int index = 0; index < itemcount; index++) {
                set1.add(new BarEntry(0, chartCombineds.get(0).getNumberDocumentHaventAddedDocumentBook().get(index)));
                // The delivered series uses a one-element stack array, with its single stack label
                // and color set below.
                set2.add(new BarEntry(0, new float[]{chartCombineds.get(0).getNumberDocumentDelivered().get(index)}));
                set3.add(new BarEntry(0, chartCombineds.get(0).getNumberDocumentReceived().get(index)));
            }
        }


        BarDataSet set1Data = new BarDataSet(set1, "Bar 1");
        // All three fills use alpha 7f with a solid border of the same hue, so the overlapping
        // line stays visible.
        set1Data.setColor(Color.parseColor("#7ff7464a"));
        set1Data.setValueTextColor(Color.rgb(0, 0, 0));
        set1Data.setValueTextSize(10f);
        set1Data.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1Data.setDrawValues(false);

        BarDataSet set2Data = new BarDataSet(set2, "Bar 2");
        set2Data.setStackLabels(new String[]{"Stack 1"});
        set2Data.setColors(new int[]{Color.parseColor("#7f007822")});
        set2Data.setValueTextColor(Color.rgb(0, 0, 0));
        set2Data.setValueTextSize(10f);
        set2Data.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2Data.setDrawValues(false);

        BarDataSet set3Data = new BarDataSet(set3, "Bar 3");
        set3Data.setColor(Color.parseColor("#7f0784cb"));
        set3Data.setValueTextColor(Color.rgb(0, 0, 0));
        set3Data.setValueTextSize(10f);
        set3Data.setAxisDependency(YAxis.AxisDependency.LEFT);
        set3Data.setDrawValues(false);

        set1Data.setBarBorderWidth(1f);
        set1Data.setBarBorderColor(Color.parseColor("#f7464a"));

        set2Data.setBarBorderWidth(1f);
        set2Data.setBarBorderColor(Color.parseColor("#007822"));

        set3Data.setBarBorderWidth(1f);
        set3Data.setBarBorderColor(Color.parseColor("#0784cb"));

        // The widths make one group exactly one x unit: 3 × (0.28 + 0.02) + 0.1 = 1.0. This keeps
        // period i between i and i + 1 for the label formatter and the tap lookup.
        float barWidth = 0.28f;
        float barSpace = 0.02f;
        float groupSpace = 0.1f;
        // The set order fixes the bar order inside each group: not-added first, delivered second,
        // received third.
        BarData d = new BarData(set1Data, set2Data, set3Data);
        d.setBarWidth(barWidth);

// make this BarData object grouped
        d.groupBars(0.02f, groupSpace, barSpace);
        // Any bar value label is truncated to a whole number, the same as for the line.
        d.setValueFormatter(new PercentFormatter() {

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "" + (int) value;
            }


            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        return d;
    }

}
