/*
 * Shows a combined weekly schedule for departments the user picks as tags in a TagsEditText, and
 * lets them move between weeks. onCreate reads the stored account list and opens a progress
 * dialog; onCreateView then calls getData, which chains three requests (departments, the user's
 * saved selection, the schedule) and finally calls initView. initView wires the week buttons and
 * builds the animated expandable list through initExpand, one group per schedule entry with a
 * single morning/afternoon child. Changing the tags saves the new selection, reloads the schedule
 * and rebuilds the suggestion list. The fields stateDate and departmentId carry the shown week and
 * chosen departments between these steps.
 */
package vn.bribevio.vOffice.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ViewHolder;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import mabbas007.tagsedittext.TagsEditText;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.activity.MainActivity;
import vn.bribevio.vOffice.adapter.CompanyTagsAdapter;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.nets.schedule.RequestDepartmentAPI;
import vn.bribevio.vOffice.nets.schedule.RequestScheduleAPI;
import vn.bribevio.vOffice.nets.schedule.RequestScheduleSyntheticAPI;
import vn.bribevio.vOffice.nets.schedule.RequestStaffGeneralAPI;
import vn.bribevio.vOffice.nets.schedule.RequestUpdateStaffAPI;
import vn.bribevio.vOffice.nets.schedule.model.Department;
import vn.bribevio.vOffice.nets.schedule.model.Schedule;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.AnimatedExpandableListView;
import vn.bribevio.vOffice.utils.Debug;
import vn.bribevio.vOffice.utils.StringUtils;

public class ScheduleSyntheticFragment extends Fragment implements TagsEditText.TagsEditListener {
    public static final String TAG = "ScheduleSyntheticFragment";
    private AnimatedExpandableListView listView;
    private ExampleAdapter adapter;
    private String idDepartment;
    private String type;
    /**
     * Account list parsed from shared preferences in onCreate; every request reads the token, user
     * ID and department ID from element 0, so it must hold at least one account.
     */
    private List<UserAccount> obj = new ArrayList<>();
    /**
     * Schedule entries for the shown week; initExpand reads indices 0 to 8 and takes the week
     * label, important jobs and note from index 1.
     */
    private List<Schedule> mScheduleList = new ArrayList<>();
    private ProgressDialog mProgressDialogDT;
    private TextView mTextWeek;
    private TextView mTextTitle;
    private LinearLayout mLinearFilter;
    private LinearLayout mLinearPrint;
    private LinearLayout mLinearHeaderSchedule;
    private ImageButton mImageBack;
    private ImageView mImageExpand;
    /**
     * Today in MM/dd/yyyy, fixed when the fragment is created; it seeds stateDate and is the date
     * the filter dialog requests.
     */
    String currentDate = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
    /**
     * Today as dd/MM, compared with each group title in getGroupView to highlight today's row.
     */
    String currentDate2 = new SimpleDateFormat("dd/MM").format(new Date());
    /**
     * Date whose week is shown, always kept in MM/dd/yyyy; the week buttons move it seven days at
     * a time.
     */
    private String stateDate = currentDate;
    private Activity mActivity;
    private String title;
    private Dialog dialog;
    private DialogPlus dialogFilter;
    private DialogPlus dialogPrint;
    List<Department> constanceDepartment = new ArrayList<>();
    final List<String> strings = new ArrayList<>();
    TagsEditText xuLyChinh;
    private View view;
    private String textChange;
    private String nameDepartment;
    private String nameCompany;
    /**
     * department to department4 are four separate parses of the same response, so their orders
     * match and removing from one does not touch the others.
     */
    private ArrayList<Department> department = new ArrayList<>();
    private ArrayList<Department> department2 = new ArrayList<>();
    private ArrayList<Department> department3 = new ArrayList<>();
    private ArrayList<Department> department4 = new ArrayList<>();
    private ArrayList<Department> departmentTemp = new ArrayList<>();
    CompanyTagsAdapter companyTagsAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Chosen department IDs as a comma-joined string with a leading comma, such as ",12,15"; used
     * by the week buttons and rewritten by getData and onTagsChanged.
     */
    String departmentId = "";
    TextView textNameCompany;
    ImageView imageArrowDropDown;
    /**
     * Suggestion list shown after getData; it is made to point at the same list object as
     * department2.
     */
    ArrayList<Department> departments = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        // mActivity is set only when the host is MainActivity; onCreate and every callback use it,
        // so any other host leaves it null.
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mActivity = (Activity) context;
        }
    }

    /**
     * An instance method, so it needs an existing fragment to be called on; it stores the title
     * under "TITLE", which onCreate reads back.
     */
    public ScheduleSyntheticFragment newInstance(String instance) {
        ScheduleSyntheticFragment fragment = new ScheduleSyntheticFragment();
        Bundle args = new Bundle();
        args.putString("TITLE", instance);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, so the fragment has to be built through newInstance.
        title = getArguments().getString("TITLE");
        mProgressDialogDT = new ProgressDialog(mActivity);
        mProgressDialogDT.setMessage("Đang tải dữ liệu");
        // The dialog opened here stays up until one of getData's callbacks cancels it.
        mProgressDialogDT.show();
        String strJson = new UserAccountSharePreference().getAccount(mActivity);
        Type type = new TypeToken<List<UserAccount>>() {
        }.getType();
        // The stored JSON is an array of accounts; element 0 supplies the department name shown in
        // the filter dialog.
        obj = new Gson().fromJson(strJson, type);
        nameDepartment = obj.get(0).getDepartmentName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_schedule_synthetic, container, false);
        init();
        return view;
    }

    public void init() {
        // Pull to refresh reruns the full getData chain; every end of that chain calls
        // setRefreshing(false), so the spinner stops on success and on failure.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getData();
                    }
                }
        );
        mLinearHeaderSchedule = (LinearLayout) view.findViewById(R.id.linear_header_schedule);
        xuLyChinh = (TagsEditText) view.findViewById(R.id.tags_edit_name_company);
        // Spaces are allowed inside a tag, so a short name containing spaces stays one tag.
        xuLyChinh.setTagsWithSpacesEnabled(true);
        xuLyChinh.setMaxEms(1);
        xuLyChinh.setTagsListener(this);
        xuLyChinh.clearFocus();

        // Loading starts here, after xuLyChinh has its tag listener, so the tags set by getData go
        // through onTagsChanged.
        getData();
        xuLyChinh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard();
            }
        });
    }

    private void getData() {

        // Three requests run in a chain: departments, then the user's saved selection, then the
        // schedule. Each step starts only from the previous one's onSuccess, so a failure at any
        // step stops the rest and closes the progress dialog.
        new RequestDepartmentAPI().getDepartment("bearer " + obj.get(0).getAccessToken(), "", "0", "true").setDocumentListener(new RequestDepartmentAPI.DocumentListener() {
            @Override
            public void onSuccess(String response) {
                // "No" is a refused request, which holds no department list: it ends as a failure.
                if (response.equals("No")) {
                    onFail();
                    return;
                }
                // Each list drops its first parsed entry; a response with no departments would
                // make remove(0) throw.
                department = (ArrayList<Department>) new RequestDepartmentAPI().parseDepartment(response);
                department2 = (ArrayList<Department>) new RequestDepartmentAPI().parseDepartment(response);
                department3 = (ArrayList<Department>) new RequestDepartmentAPI().parseDepartment(response);
                department4 = (ArrayList<Department>) new RequestDepartmentAPI().parseDepartment(response);
                department.remove(0);
                department2.remove(0);
                department3.remove(0);
                department4.remove(0);
                // Until the saved selection arrives, every department is offered as a suggestion
                // after one typed character.
                companyTagsAdapter = new CompanyTagsAdapter(mActivity, R.layout.item_company_tag, department);
                xuLyChinh.setAdapter(companyTagsAdapter);
                xuLyChinh.setThreshold(1);

                new RequestStaffGeneralAPI().getStaffGeneral("bearer " + obj.get(0).getAccessToken(), obj.get(0).getUserId()).setDocumentListener(new RequestStaffGeneralAPI.DocumentListener() {
                    @Override
                    public void onSuccess(String response) {
                        List<String> stringList = new ArrayList<>();
                        // parseStaffGeneral gives the saved IDs joined by commas; empty or "null"
                        // falls back to the user's own department ID.
                        String stringListId = new RequestStaffGeneralAPI().parseStaffGeneral(response);
                        if (stringListId.equals("") || stringListId.equals("null")) {
                            stringListId = obj.get(0).getDepartmentId();
                        }
                        String[] separated = stringListId.split(",");
                        for (int i = 0; i < separated.length; i++)
                            stringList.add(separated[i]);
                        ArrayList<Department> departmentTemps = new ArrayList<>();
                        // For each saved ID, in order, every department is checked; its ID is
                        // stripped of accents and lowercased before comparing, so saved "3,7"
                        // makes departments 3 and 7 tags in that order.
                        for (int i = 0; i < stringList.size(); i++) {
                            for (Department departments : department) {
                                String departmentId = StringUtils.removeAccent("" + departments.getId()).toLowerCase();
                                if (departmentId.equals(stringList.get(i))) {
                                    departmentTemps.add(departments);
                                }
                                // Independent of the saved list, the short name of the user's own
                                // department becomes nameCompany, the tag restored when the field
                                // is emptied.
                                if (departmentId.equals(obj.get(0).getDepartmentId())) {
                                    nameCompany = departments.getShortName();
                                }
                            }
                        }
                        String[] data = new String[departmentTemps.size()];
                        for (int i = 0; i < departmentTemps.size(); i++) {
                            data[i] = departmentTemps.get(i).getShortName();
                        }
                        // Tags are set by short name; onTagsChanged later looks them up by short
                        // name or full name.
                        xuLyChinh.setTags(data);
                        departmentId = "";
                        // Each ID is appended with a leading comma, so IDs 3 and 7 give ",3,7";
                        // with no matches the user's own department ID is used.
                        for (int i = 0; i < departmentTemps.size(); i++) {
                            departmentId = departmentId.concat("," + departmentTemps.get(i).getId());
                        }
                        if(departmentId.equals("")){
                            departmentId = obj.get(0).getDepartmentId();
                        }
                        // departments and department2 are the same list object after this, so
                        // removals through departments also change department2.
                        departments = department2;
                        // Departments whose short name is already a tag are taken out of the
                        // suggestion list, so a chosen department is not offered twice.
                        for (int i = 0; i < xuLyChinh.getTags().size(); i++) {
                            for (int j = 0; j < department2.size(); j++) {
                                if (department2.get(j).getShortName().equals(xuLyChinh.getTags().get(i))) {
                                    departments.remove(j);
                                }
                            }
                        }
                        companyTagsAdapter = new CompanyTagsAdapter(mActivity, R.layout.item_company_tag, departments);
                        xuLyChinh.setAdapter(companyTagsAdapter);
                        xuLyChinh.setThreshold(1);

                        // This request sends the saved ID string as parsed (for example "3,7"),
                        // not the leading-comma departmentId.
                        new RequestScheduleSyntheticAPI().getScheduleSynthetic("bearer " + obj.get(0).getAccessToken(), stringListId, stateDate).setDocumentListener(new RequestScheduleSyntheticAPI.DocumentListener() {
                            @Override
                            public void onSuccess(String response) {
                                // initView runs only after a successful schedule load, since it
                                // reads entries from mScheduleList.
                                mScheduleList = new RequestScheduleSyntheticAPI().parseSchedule(response);
                                mProgressDialogDT.cancel();
                                initView();
                                swipeRefreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void onFail() {
                                mProgressDialogDT.cancel();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        mProgressDialogDT.cancel();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onFail() {
                mProgressDialogDT.cancel();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onTagsChanged(Collection<String> collection) {
        // A single remaining tag is remembered as nameCompany, so removing the last tag can put
        // that one back.
        if (collection.size() == 1) {
            nameCompany = xuLyChinh.getTags().get(0);
        }
        // An empty field gets nameCompany set again, so the selection is refilled rather than left
        // with no department.
        if (collection.size() < 1) {
            xuLyChinh.setTags(nameCompany);
        }
        List<String> stringList = new ArrayList<>(collection);
        ArrayList<Department> departmentTemps = new ArrayList<>();
        departmentTemps = department2;
        String ids = "";
        // Each tag is matched against both the full and the short name in department3; each match
        // adds ",id", so tags for IDs 4 and 9 give ",4,9".
        for (int i = 0; i < stringList.size(); i++) {
            for (Department departments : department3) {
                String name = departments.getName();
                String shortName = departments.getShortName();
                Debug.log("" + name);
                if (name.equals(stringList.get(i)) || shortName.equals(stringList.get(i))) {
                    ids = ids.concat("," + departments.getId());
                }
            }
        }
        // With no matching department the stored selection, the schedule and the suggestions are
        // all left as they were.
        if (!ids.equals("")) {
            departmentId = ids;
            // Saves the new selection for the user on the server; getData reads it back on the
            // next load.
            new RequestUpdateStaffAPI().updateStaff("bearer " + obj.get(0).getAccessToken(), obj.get(0).getUserId(), ids).setDocumentListener(new RequestUpdateStaffAPI.DocumentListener() {
                @Override
                public void onSuccess(String response) {
                    boolean success = new RequestUpdateStaffAPI().parseSuccess(response).equals("true");
                }

                @Override
                public void onFail() {
                    Debug.log("fail");

                }
            });
            // Starts at once, without waiting for the save, and shows the schedule for the current
            // stateDate week.
            new RequestScheduleSyntheticAPI().getScheduleSynthetic("bearer " + obj.get(0).getAccessToken(), ids, stateDate).setDocumentListener(new RequestScheduleSyntheticAPI.DocumentListener() {
                @Override
                public void onSuccess(String response) {
                    mScheduleList = new RequestScheduleSyntheticAPI().parseSchedule(response);
                    mProgressDialogDT.cancel();
                    initView();
                }

                @Override
                public void onFail() {
                    mProgressDialogDT.cancel();
                }
            });

            List<Integer> integers = new ArrayList<>();
            // Suggestions are rebuilt from a fresh copy of department4, whose order matches
            // department3 because both come from the same response.
            ArrayList<Department> department1 = new ArrayList<>(department4);


            // Collects the department3 index of every department that some tag names, by short or
            // full name.
            for (int i = 0; i < xuLyChinh.getTags().size(); i++) {
                for (int j = 0; j < department3.size(); j++) {
                    String shortName = department3.get(j).getShortName();
                    String name = department3.get(j).getName();
                    if (shortName.equals(xuLyChinh.getTags().get(i)) || name.equals(xuLyChinh.getTags().get(i))) {
                        integers.add(j);
                    }
                }
            }

            // The list ends in descending order, so removing from the highest index first keeps
            // lower indices valid: indices 2 and 5 remove 5 and then 2.
            Collections.sort(integers);
            Collections.sort(integers, Collections.<Integer>reverseOrder());
            for (int i = 0; i < integers.size(); i++) {
                department1.remove((int) integers.get(i));
            }
            companyTagsAdapter = new CompanyTagsAdapter(mActivity, R.layout.item_company_tag, department1);
            xuLyChinh.setAdapter(companyTagsAdapter);
            xuLyChinh.setThreshold(1);
        }
    }

    @Override
    public void onEditingFinished() {

    }

    /**
     * Does nothing when there is no activity or window; otherwise it hides the soft keyboard using
     * the decor view's window token.
     */
    public void hideKeyboard() {
        if (mActivity != null && mActivity.getWindow() != null
                && mActivity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    mActivity.getWindow().getDecorView().getWindowToken(),
                    0);
        }
    }

    /**
     * Called after each successful getData and tag load; it reads entry 1, so the schedule list
     * must hold at least two entries before the list is built.
     */
    private void initView() {
        mTextWeek = (TextView) view.findViewById(R.id.text_week);


        // The week label from entry 1 loses the words "ngày" and "từ" and has "đến" turned into a
        // dash, giving a shorter range text.
        mTextWeek.setText(mScheduleList.get(1).getmWeek().replaceAll("ngày", "").replaceAll("từ", "").replaceAll("đến", "-"));

        ((LinearLayout) mActivity.findViewById(R.id.linear_document)).setVisibility(View.VISIBLE);
        ((LinearLayout) mActivity.findViewById(R.id.linear_schema)).setVisibility(View.VISIBLE);
        // These views live in the host activity's layout, not in this fragment's view, so they are
        // looked up on mActivity.
        mTextTitle = (TextView) mActivity.findViewById(R.id.text_title_schema);
        mTextTitle.setText(title);
        mLinearFilter = (LinearLayout) mActivity.findViewById(R.id.image_filter_schema);
        // The filter button is hidden, so the filter dialog below opens only if this view is made
        // visible again.
        mLinearFilter.setVisibility(View.GONE);
        mLinearPrint = (LinearLayout) mActivity.findViewById(R.id.linear_print);
        mLinearPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mLinearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHolder viewHolder = new ViewHolder(R.layout.dialog_filter_schema);
                // The filter sheet appears at the top, sized to its content, and can be closed by
                // tapping outside.
                dialogFilter = DialogPlus.newDialog(mActivity)
                        .setContentHolder(viewHolder)
                        .setCancelable(true)
                        .setGravity(Gravity.TOP)
                        .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create();
                dialogFilter.show();
                initDialogFilter(viewHolder);
            }
        });

        LinearLayout linearNextWeek = (LinearLayout) view.findViewById(R.id.linear_next_week);
        LinearLayout linearPrevWeek = (LinearLayout) view.findViewById(R.id.linear_prev_week);

        linearNextWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stateDate is only ever written in MM/dd/yyyy form by this code, so it parses
                // with the same pattern.
                String currentDate = stateDate;
                DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
                Date date = null;

                try {
                    date = (Date) formatter.parse(currentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // Adding days through Calendar carries over into the next month or year, so the
                // week always moves by exactly seven days.
                cal.add(Calendar.DAY_OF_YEAR, 7);
                String newDate = new SimpleDateFormat("MM/dd/yyyy").format(cal.getTime());
                // stateDate is updated before the request, so it already points at the new week
                // even if the load fails.
                stateDate = newDate;

                // Each click makes a new progress dialog and puts it in the shared field, which
                // the callback then cancels.
                mProgressDialogDT = new ProgressDialog(mActivity);
                mProgressDialogDT.setMessage("Đang tải dữ liệu");
                mProgressDialogDT.show();
                // Week navigation reloads the departments chosen in the field (departmentId).
                new RequestScheduleSyntheticAPI().getScheduleSynthetic("bearer " + obj.get(0).getAccessToken(), departmentId, stateDate).setDocumentListener(new RequestScheduleSyntheticAPI.DocumentListener() {
                    @Override
                    public void onSuccess(String response) {
                        mScheduleList = new RequestScheduleAPI().parseSchedule(response);
                        mProgressDialogDT.cancel();
                        mTextWeek.setText(mScheduleList.get(1).getmWeek().replaceAll("ngày", "").replaceAll("từ", "").replaceAll("đến", "-"));
                        // initExpand builds a fresh adapter from the new entries; the notify call
                        // that follows acts on that new adapter.
                        initExpand(view);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail() {
                        mProgressDialogDT.cancel();
                    }
                });
            }
        });
        linearPrevWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the next-week handler: the same parse, minus seven days, and the same
                // reload with departmentId.
                String currentDate = stateDate;
                DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
                Date date = null;

                try {
                    date = (Date) formatter.parse(currentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cal.add(Calendar.DAY_OF_YEAR, -7);
                String newDate = new SimpleDateFormat("MM/dd/yyyy").format(cal.getTime());
                stateDate = newDate;

                mProgressDialogDT = new ProgressDialog(mActivity);
                mProgressDialogDT.setMessage("Đang tải dữ liệu");
                mProgressDialogDT.show();
                new RequestScheduleSyntheticAPI().getScheduleSynthetic("bearer " + obj.get(0).getAccessToken(), departmentId, stateDate).setDocumentListener(new RequestScheduleSyntheticAPI.DocumentListener() {
                    @Override
                    public void onSuccess(String response) {
                        mScheduleList = new RequestScheduleAPI().parseSchedule(response);
                        mProgressDialogDT.cancel();
                        mTextWeek.setText(mScheduleList.get(1).getmWeek().replaceAll("ngày", "").replaceAll("từ", "").replaceAll("đến", "-"));
                        initExpand(view);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail() {
                        mProgressDialogDT.cancel();
                    }
                });
            }
        });
        // The list view must be assigned before initExpand, which sets its adapter and expands its
        // groups.
        listView = (AnimatedExpandableListView) view.findViewById(R.id.listView);
        initExpand(view);
    }

    private void initExpand(View view) {
        // Builds one group per entry, nine in all, each with exactly one child holding that
        // entry's morning and afternoon text.
        final List<GroupItem> itemsSe = new ArrayList<GroupItem>();

        // Needs at least nine entries; titles 1 to 7 have "<br />" replaced by a dash so they fit
        // on one line, while titles 0 and 8 stay as given.
        String[] titles = new String[]{mScheduleList.get(0).getmTitle(), mScheduleList.get(1).getmTitle().replace("<br />", "-"), mScheduleList.get(2).getmTitle().replace("<br />", "-"), mScheduleList.get(3).getmTitle().replace("<br />", "-"), mScheduleList.get(4).getmTitle().replace("<br />", "-"), mScheduleList.get(5).getmTitle().replace("<br />", "-"), mScheduleList.get(6).getmTitle().replace("<br />", "-"), mScheduleList.get(7).getmTitle().replace("<br />", "-"), mScheduleList.get(8).getmTitle()};
        List<String> schedule = Arrays.asList(titles);


        for (int i = 0; i < schedule.size(); i++) {
            GroupItem item = new GroupItem();

            item.title = schedule.get(i);

            ChildItem child = new ChildItem();
            // Missing morning or afternoon text becomes an empty string, so the adapter never
            // passes null into Html.fromHtml.
            if (mScheduleList.get(i).getmMorning() == null) {
                child.title = "";
            } else {
                child.title = mScheduleList.get(i).getmMorning();
            }
            if (mScheduleList.get(i).getmAfternoon() == null) {
                child.hint = "";
            } else {
                child.hint = mScheduleList.get(i).getmAfternoon();
            }
            // Group 0 shows the week's important jobs, taken from entry 1, not its own morning
            // text; "null" or empty gives "Không có", and "<br />" becomes a newline.
            if (i == 0) {
                if ((mScheduleList.get(1).getmImportantJobString().equals("null")) || mScheduleList.get(1).getmImportantJobString().equals("")) {
                    child.title = "Không có";
                } else {
                    child.title = mScheduleList.get(1).getmImportantJobString().replaceAll("<br />", "\n");
                }
            }
            // Applies to the group at the list's last index, group 8 when the list holds exactly
            // nine entries; it shows entry 1's note in the same way as the important jobs.
            if (i == mScheduleList.size() - 1) {
                if ((mScheduleList.get(1).getmNote().equals("null")) || (mScheduleList.get(1).getmNote().equals(""))) {
                    child.title = "Không có";
                } else {
                    child.title = mScheduleList.get(1).getmNote().replaceAll("<br />", "\n");
                }
            }
            item.items.add(child);

            itemsSe.add(item);
        }
        // A new adapter is made on every rebuild, replacing the one the week buttons and filter
        // callbacks call notify on.
        adapter = new ExampleAdapter(mActivity);
        adapter.setData(itemsSe);
        listView.setAdapter(adapter);

        // expand all Groups
        for (int i = 0; i < schedule.size(); i++) {
            listView.expandGroup(i);
        }

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                imageArrowDropDown = (ImageView) view.findViewById(R.id.image_expand);
                if (listView.isGroupExpanded(i)) {
                    listView.collapseGroupWithAnimation(i);
                } else {
                    listView.expandGroupWithAnimation(i);
                }
                // Returning true consumes the click, so the list's own toggle does not run as well
                // as the animated one.
                return true;
            }
        });
    }

    private void initDialogFilter(Holder holder) {
        // The field is prefilled with the user's department name and suggests from strings after
        // one typed character.
        final AutoCompleteTextView autoTextView = (AutoCompleteTextView) holder.getInflatedView().findViewById(R.id.autocompleteEditTextView);
        autoTextView.setText(nameDepartment);
        autoTextView.setThreshold(1);
        ArrayAdapter<String> autoComplete = new ArrayAdapter<String>(mActivity, android.R.layout.simple_dropdown_item_1line, strings);
        autoTextView.setAdapter(autoComplete);
        TextView textFilter = (TextView) holder.getInflatedView().findViewById(R.id.text_filter);
        TextView textCancel = (TextView) holder.getInflatedView().findViewById(R.id.text_cancel);
        textFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet closes first, and the reload starts 300 ms later on the main thread.
                dialogFilter.dismiss();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialogDT = new ProgressDialog(mActivity);
                        mProgressDialogDT.setMessage("Đang tải dữ liệu");
                        mProgressDialogDT.show();
                        nameDepartment = autoTextView.getText().toString();

                        // Loops over every department without stopping, so the last one whose name
                        // contains the typed text wins; with no match idDepartment keeps its
                        // earlier value.
                        for (Department department : departments) {
                            if (department.getName().contains(nameDepartment)) {
                                idDepartment = department.getId();
                            }
                        }
                        autoTextView.setText(nameDepartment);
                        // This path calls the single-department schedule API with currentDate, the
                        // day the fragment was created, not stateDate.
                        new RequestScheduleAPI().getSchedule("bearer " + obj.get(0).getAccessToken(), idDepartment, currentDate).setDocumentListener(new RequestScheduleAPI.DocumentListener() {
                            @Override
                            public void onSuccess(String response) {
                                mScheduleList = new RequestScheduleAPI().parseSchedule(response);
                                mProgressDialogDT.cancel();
                                mTextWeek.setText(mScheduleList.get(1).getmWeek().replaceAll("ngày", "").replaceAll("từ", "").replaceAll("đến", "-"));
                                initExpand(view);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFail() {
                                mProgressDialogDT.cancel();
                            }
                        });
                    }
                }, 300L);

            }
        });
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = new Handler();
                // The sheet is dismissed after a 300 ms delay rather than right away.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogFilter.dismiss();
                    }
                }, 300L);

            }
        });
    }

    /**
     * Opens a centered sheet with the given title and body, whose cancel button closes it.
     */
    public void initDialogPlus(String title, String body) {
        ViewHolder viewHolder = new ViewHolder(R.layout.dialog_watch_schedule);
        final DialogPlus dialog = DialogPlus.newDialog(mActivity)
                .setContentHolder(viewHolder)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        dialog.show();
        TextView textCancel = (TextView) viewHolder.getInflatedView().findViewById(R.id.text_cancel);
        TextView textOk = (TextView) viewHolder.getInflatedView().findViewById(R.id.text_ok);
        TextView textTitle = (TextView) viewHolder.getInflatedView().findViewById(R.id.text_title);
        TextView textBody = (TextView) viewHolder.getInflatedView().findViewById(R.id.text_body);
        textTitle.setText(title);
        textBody.setText(body);

        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * For every event other than a back-key release, the result is whatever the activity's
     * dispatchKeyEvent returns.
     */
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // release of the back key is not handled here
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }
        // other key events go to the activity
        return mActivity.dispatchKeyEvent(event);
    }


    /**
     * Caches the title and arrow views of a group row so reused rows skip findViewById.
     */
    private static class GroupHolder {
        TextView title;
        ImageView imageExpand;
    }

    /**
     * One list group: the day title plus its children, of which initExpand always adds exactly
     * one.
     */
    private static class GroupItem {
        String title;

        List<ChildItem> items = new ArrayList<ChildItem>();
    }

    /**
     * Text for one child row: title fills the morning view and hint the afternoon view, both
     * treated as HTML.
     */
    private static class ChildItem {
        String title;
        String hint;
    }

    /**
     * Caches the views of a child row; only title, hint and viewHint are set in getRealChildView.
     */
    private static class ChildHolder {
        TextView title;
        TextView hint;
        TextView textWatchMo;
        TextView textWatchAf;
        LinearLayout viewHint;
    }

    /**
     * Serves the groups built by initExpand to the animated list; group and child IDs are their
     * positions.
     */
    private class ExampleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        private LayoutInflater inflater;

        /**
         * Held by reference from setData, which must run before the list asks for any group or
         * child.
         */
        private List<GroupItem> items;

        public ExampleAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setData(List<GroupItem> items) {
            this.items = items;
        }

        @Override
        public ChildItem getChild(int groupPosition, int childPosition) {
            return items.get(groupPosition).items.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // The child position doubles as its ID; hasStableIds returns true, and each adapter is
            // built once per data set.
            return childPosition;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition,
                                     boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildHolder holder;
            ChildItem item = getChild(groupPosition, childPosition);
            // A new row inflates item_schema and stores its holder as the tag; a reused row gets
            // its holder back from the tag.
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = inflater.inflate(R.layout.item_schema, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.text_schema_morning);
                holder.hint = (TextView) convertView.findViewById(R.id.text_schema_afternoon);
                holder.viewHint = (LinearLayout) convertView.findViewById(R.id.linear_afternoon);

                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            // The first and last groups hide the afternoon row, since they carry one text block
            // instead of two halves of a day.
            if (groupPosition == mScheduleList.size() - 1) {
                holder.viewHint.setVisibility(View.GONE);
                holder.title.setText(mScheduleList.get(groupPosition).getmNote());
            } else if (groupPosition == 0) {
                holder.viewHint.setVisibility(View.GONE);
            } else {
                holder.viewHint.setVisibility(View.VISIBLE);
            }
            // Html.fromHtml with a mode flag needs API 24; older devices use the one-argument
            // form, so HTML renders on both.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Đây là API mới từ version 24 trở lên
                holder.title.setText(Html.fromHtml(item.title, Html.FROM_HTML_MODE_LEGACY));
                holder.hint.setText(Html.fromHtml(item.hint, Html.FROM_HTML_MODE_LEGACY));
            } else {
                // Đây là API cũ dưới version 24
                //noinspection deprecation
                holder.title.setText(Html.fromHtml(item.title));
                holder.hint.setText(Html.fromHtml(item.hint));
            }
            return convertView;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            return items.get(groupPosition).items.size();
        }

        @Override
        public GroupItem getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupHolder holder;
            GroupItem item = getGroup(groupPosition);
            // Reuses the row and its holder when convertView is given, as in getRealChildView.
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = inflater.inflate(R.layout.group_item_schema, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.text_title);
                holder.imageExpand = (ImageView) convertView.findViewById(R.id.image_expand);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            holder.title.setText(item.title);
            // StringUtils.formatDay extracts a dd/MM day from the title; when it equals today the
            // title gets the highlight color, otherwise black, and both cases set a color because
            // rows are reused.
            if (StringUtils.formatDay(item.title).equals(currentDate2)) {
                holder.title.setTextColor(Color.parseColor("#ffF44336"));
            } else {
                holder.title.setTextColor(Color.parseColor("#ff000000"));
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }

    }
}
