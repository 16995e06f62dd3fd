/*
 * Shows the signed-in user's tasks in three tabs, indexed 0, 1 and 2 throughout (the assignee,
 * coprocessor and supervisor lists). Each tab has its own list, adapter, page counter and status
 * filter. onCreate reads the token, user and statuses from shared preferences and builds every
 * listener, and initView then wires the adapters and ListTaskFragment pages and starts the first
 * load of each tab, so the listeners exist before any view uses them. Scroll-end, pull-to-refresh
 * and filter events all lead to the same list request, made with one of three role flags, a page
 * number and a comma-joined status id string. Row actions open dialogs whose callbacks update the
 * task on the server, record an activity and an optional opinion, then patch the clicked row in
 * place.
 */
package vn.bribevio.vOffice.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.activity.CommentActivity;
import vn.bribevio.vOffice.activity.DetailTaskActivity;
import vn.bribevio.vOffice.activity.MainActivity;
import vn.bribevio.vOffice.adapter.TaskAdapter;
import vn.bribevio.vOffice.adapter.TaskViewPagerAdapter;
import vn.bribevio.vOffice.base.MyBaseFragment;
import vn.bribevio.vOffice.dialog.DialogFilterStatus;
import vn.bribevio.vOffice.dialog.DialogFinishedTask;
import vn.bribevio.vOffice.dialog.DialogOpenCloseTask;
import vn.bribevio.vOffice.dialog.DialogStartProgress;
import vn.bribevio.vOffice.dialog.DialogUpdateAssignees;
import vn.bribevio.vOffice.nets.account.RequestAccountAPI;
import vn.bribevio.vOffice.nets.account.modle.User;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.nets.task.PostAddActivityAPI;
import vn.bribevio.vOffice.nets.task.PostAddOpinionAPI;
import vn.bribevio.vOffice.nets.task.PutTaskAssigneeUpdate;
import vn.bribevio.vOffice.nets.task.PutUpdateTaskAPI;
import vn.bribevio.vOffice.nets.task.RequestListTaskAPI;
import vn.bribevio.vOffice.nets.task.model.BrokenRule;
import vn.bribevio.vOffice.nets.task.model.Status;
import vn.bribevio.vOffice.nets.task.model.Task;
import vn.bribevio.vOffice.nets.task.model.TaskAssigneeUpdate;
import vn.bribevio.vOffice.nets.task.model.TaskDetail;
import vn.bribevio.vOffice.nets.task.model.TaskPage;
import vn.bribevio.vOffice.sharepreference.StatusSharePrefence;
import vn.bribevio.vOffice.sharepreference.TokenSharePreference;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.CallBackUpdateUI;
import vn.bribevio.vOffice.utils.VLALog;

/**
 * The tab index 0, 1 or 2 is given to each adapter, page fragment and dialog, and it comes back as
 * checkTask or currentTab in every callback. Each callback switches on it to pick the list,
 * adapter and counter it touches, so these numbers must stay aligned everywhere they are set.
 */
public class TaskFragment extends MyBaseFragment {
    public static final String TAG = "TaskFragment";

    private TabLayout tabLayoutTask;
    private ProgressBar progressBarLoadTask;
    private ViewPager viewPagerTask;

    private TaskViewPagerAdapter taskViewPagerAdapter;
    /**
     * Sent as the limit on every init, refresh and load-more request. It is kept as a string
     * because every request method here takes its arguments as strings.
     */
    private String pageSize = "10";
    private String title;
    private TaskAdapter taskAdapterAssign;
    private TaskAdapter taskAdapterCoprocessor;
    private TaskAdapter taskAdapterSuperVisor;
    private String token;
    private String userId;
    /**
     * Last page number loaded for each tab. Init and refresh set it back to 1 on a successful
     * non-empty reply. Load-more asks for the next page and adds one only when that page has rows.
     */
    private int currentPageAssignToMe = 1;
    private int currentPageCoprocessorByMe = 1;
    private int currentPageSuperVisorByMe = 1;
    private StatusSharePrefence statusSharePrefence;
    /**
     * Every status read from preferences in onCreate. It is used twice: to pick the five statuses
     * that row actions send, and to turn filter codes into ids in getListStatusId.
     */
    private ArrayList<Status> listStatus = new ArrayList<>();
    /**
     * Each of these five fields is filled by matching a status code in onCreate. A code that is
     * missing from preferences leaves its field null, and the matching row action then passes null
     * into updateTask.
     */
    private Status defaulStatus;
    private Status startProgress;
    private Status finishTask;
    private Status closeTask;
    private Status openTask;
    /**
     * Comma-joined status ids for each tab's filter. They stay empty until a filter is chosen, and
     * each is passed unchanged to every init, refresh and load-more request of its tab, so paging
     * keeps the same filter as the first page.
     */
    private String listStatusIdAssignee = "";
    private String listStatusIdCoprocessor = "";
    private String listStatusIdSupervisor = "";
    /**
     * Backing lists for the three tabs. They are only cleared and refilled, or appended to, and
     * never reassigned. Every change is followed by a notify on the matching adapter, and click
     * callbacks address rows in them by position.
     */
    private ArrayList<Task> tasksAssignToMe = new ArrayList<>();
    private ArrayList<Task> tasksCoprocessorByMe = new ArrayList<>();
    private ArrayList<Task> tasksSuperVisorByMe = new ArrayList<>();
    /**
     * The title is stored in the arguments under TITLE. onCreate reads it with getArguments() and
     * no null check, so the arguments must be set before the fragment is created.
     */
    public static TaskFragment newInstance(String title) {
        TaskFragment taskFragment = new TaskFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        taskFragment.setArguments(bundle);
        return taskFragment;
    }

    /**
     * Built in onCreate and handed to the matching ListTaskFragment in initView. Each one marks
     * its own adapter as loading and later runs getMoreData for its tab.
     */
    private ListTaskFragment.OnScrollListener onScrollAssign;
    private ListTaskFragment.OnScrollListener onScrollCopocessor;
    private ListTaskFragment.OnScrollListener onScrollSuperVisor;
    /**
     * The page fragments are kept in fields so the refresh methods can turn off their swipe
     * indicators once a reply arrives.
     */
    private ListTaskFragment taskFragmentAssignToMe;
    private ListTaskFragment taskFragmentCoprocessorByMe;
    private ListTaskFragment taskFragmentSuperVisorByMe;

    /**
     * These are rebuilt on every row click, so each one captures that click's position. The dialog
     * opened for the click keeps the instance that was passed to its setter at that moment.
     */
    private DialogStartProgress.DialogStartProgressOnClick dialogStartProgressOnClick;
    private DialogFinishedTask.DialogFinishTaskOnClick dialogFinishTaskOnClick;
    private DialogOpenCloseTask.DialogOpenCloseTaskOnClick dialogCloseTaskOnClick;
    private DialogOpenCloseTask.DialogOpenCloseTaskOnClick dialogOpenTaskOnClick;

    /**
     * Set in onCreate to midnight at the start of the following day.
     */
    private Date currentDateDue;

    /**
     * onCreateView inflates this layout and runs initView only because this id is positive.
     */
    @Override
    public int getResourceContentView() {
        return R.layout.fragment_task;
    }

    /**
     * The pattern has no zone or milliseconds, so timestamps are formatted in the device's default
     * time zone, to whole seconds.
     */
    private SimpleDateFormat simpleDateFormat;
    private String currentDateSend;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof MainActivity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title read here is shown later by setTitleToolBar, which initView calls.
        title = getArguments().getString("TITLE");
        VLALog.d(TAG, "title " + title);
        // The token and user id are read once here and reused by every request this fragment
        // makes, including requests started much later from dialogs and scroll events.
        token = new TokenSharePreference().getAccount(getContext());

        UserAccount userAccount = new UserAccountSharePreference().getAccountToken(getContext());
        userId = userAccount.getUserId();


        statusSharePrefence = new StatusSharePrefence();
        // The statuses are appended to the list, which starts empty, so this is the only source of
        // statuses for the five action fields and for filter translation.
        listStatus.addAll(statusSharePrefence.getAllStatus(getContext()));
        VLALog.d(TAG, "list status size: " +  listStatus.size());
        // Picks the statuses that row actions send, by code: INPROCESS for start, RESOLVED for
        // finish, CLOSED for close and REOPEN for reopen, with DEFAULT kept apart. If a code
        // appears twice, the later entry wins, because each match overwrites the field.
        for (int i = 0; i < listStatus.size(); i ++) {
            if (listStatus.get(i).getCode().equals("DEFAULT")) {
                defaulStatus = listStatus.get(i);
            } else {
                if (listStatus.get(i).getCode().equals("INPROCESS")) {
                    startProgress = listStatus.get(i);
                } else if (listStatus.get(i).getCode().equals("RESOLVED")) {
                    finishTask = listStatus.get(i);
                } else if (listStatus.get(i).getCode().equals("CLOSED")) {
                    closeTask = listStatus.get(i);
                } else if (listStatus.get(i).getCode().equals("REOPEN")) {
                    openTask = listStatus.get(i);
                }
            }
        }

        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime();
        // This timestamp is first taken when the fragment is created, and is taken again before
        // each update, activity and opinion is sent as createdOn/modifiedOn, so it records the
        // time of each action.
        currentDateSend = simpleDateFormat.format(currentDate);

        // due date defaults to midnight at the start of the next day
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH,month);
        // Calendar is lenient by default, so adding one past the last day rolls over. Day 31 of a
        // 31-day month becomes day 32, which is normalised to day 1 of the next month, and the
        // last day of the year moves to the first day of the next year.
        calendar.set(Calendar.DAY_OF_MONTH,day+1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        currentDateDue = calendar.getTime();

        // superLeader is compared with the text "true". When it matches, the user lookup uses
        // department id "0" in place of the account's own department.
        superLeader = userAccount.getSuperLeader();

        if (superLeader.equals("true")) {
            departmentId = "0";
        } else {
            departmentId = userAccount.getDepartmentId();
        }

        // This call must come after departmentId is set, because getListUser parses that field as
        // an int. The users it loads are needed by the forward action. They arrive asynchronously,
        // so a forward dialog opened before the reply arrives gets the still-empty list.
        getListUser();

        // Load-more for the assignee tab. The loading flag is set at once, so later scroll
        // callbacks schedule no second fetch, and the fetch runs after 2000 ms.
        // currentPageAssignToMe is read when the delayed runnable fires, not when the scroll ends.
        onScrollAssign = new ListTaskFragment.OnScrollListener() {
            @Override
            public void onScrollEnd(final int checkTask) {
                VLALog.d(TAG, " load more " + checkTask);
                taskAdapterAssign.setLoading(true);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMoreData(currentPageAssignToMe, checkTask, listStatusIdAssignee);
                    }
                }, 2000);
            }
        };

        // Same delayed load-more as the assignee tab, but for tab 1. It marks
        // taskAdapterCoprocessor as loading and, 2000 ms later, pages through tasksCoprocessorByMe
        // with the tab 1 filter and the counter's value at that time.
        onScrollCopocessor = new ListTaskFragment.OnScrollListener() {
            @Override
            public void onScrollEnd(final int checkTask) {
                VLALog.d(TAG, " load more " + checkTask);
                taskAdapterCoprocessor.setLoading(true);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMoreData(currentPageCoprocessorByMe, checkTask, listStatusIdCoprocessor);
                    }
                }, 2000);
            }
        };

        // Same delayed load-more for tab 2. It marks taskAdapterSuperVisor as loading, then
        // requests the page after currentPageSuperVisorByMe with the supervisor filter.
        onScrollSuperVisor = new ListTaskFragment.OnScrollListener() {
            @Override
            public void onScrollEnd(final int checkTask) {
                VLALog.d(TAG, " load more " + checkTask);
                taskAdapterSuperVisor.setLoading(true);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMoreData(currentPageSuperVisorByMe, checkTask, listStatusIdSupervisor);
                    }
                }, 2000);
            }
        };

        // One instance is shared by all three ListTaskFragments. checkTask is the index each
        // fragment was created with, and any other value does nothing. Each case reloads page 1 of
        // its tab after 2000 ms, using that tab's filter as it stands when the runnable fires.
        onScrollRefreshLayout = new ListTaskFragment.OnScrollRefreshLayout() {
            @Override
            public void onRefreshLayout(int checkTask) {
                switch (checkTask) {
                    case 0:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshListTaskAssignee(token, userId, "1", listStatusIdAssignee);
                            }
                        }, 2000);
                        break;
                    case 1:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                               refreshListTaskCoprocessor(token, userId, "1", listStatusIdCoprocessor);
                            }
                        }, 2000);
                        break;
                    case 2:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshListTaskSupervisor(token, userId, "1", listStatusIdSupervisor);
                            }
                        }, 2000);
                        break;
                }
            }
        };

        // When called with exactly "OK", reloads page 1 of all three tabs with their current
        // filters. Any other string is ignored.
        callBackUpdateUI = new CallBackUpdateUI() {
            @Override
            public void onClick(String data) {
                if (data.equals("OK")) {
                    initListTaskAssignee(token, userId, "1", listStatusIdAssignee);
                    initListTaskCoprocessor(token, userId, "1", listStatusIdCoprocessor);
                    initListTaskSupervisor(token, userId, "1", listStatusIdSupervisor);
                }
            }
        };

        // currentItem is the tab index that the search-icon handler in initView gave the dialog,
        // and all tells whether every status was chosen.
        filterStatusListener = new DialogFilterStatus.FilterStatusListener() {
            @Override
            public void OnClickOk(int currentItem, ArrayList<String> listStatusFilter, boolean all) {
                switch (currentItem) {
                    case 0:
                        // The selection is copied into the tab's own list, so later changes to the
                        // dialog's list do not change it. The same list and the all flag are
                        // handed back to the dialog the next time it opens on this tab.
                        assigneeFilter.clear();
                        assigneeFilter.addAll(listStatusFilter);
                        allStatusAssignee = all;
                        // Example: codes INPROCESS and CLOSED whose statuses have ids 3 and 5 give
                        // "3,5,". Page 1 is then reloaded with that filter, and success resets the
                        // tab's page counter to 1.
                        listStatusIdAssignee = getListStatusId(assigneeFilter);
                        initListTaskAssignee(token, userId, "1", listStatusIdAssignee);
                        break;
                    case 1:
                        coprocessorFilter.clear();
                        coprocessorFilter.addAll(listStatusFilter);
                        allStatusCoprocessor = all;
                        listStatusIdCoprocessor = getListStatusId(coprocessorFilter);
                        initListTaskCoprocessor(token, userId, "1", listStatusIdCoprocessor);
                        break;
                    case 2:
                        supervisorFilter.clear();
                        supervisorFilter.addAll(listStatusFilter);
                        allStatusSupervisor = all;
                        listStatusIdSupervisor = getListStatusId(supervisorFilter);
                        initListTaskSupervisor(token, userId, "1", listStatusIdSupervisor);
                        break;
                }
            }
        };

        // checkTask is the tab index of the adapter that raised the click, and checkTaskClick is
        // the action: 1 comments, 2 start, 3 finish, 4 detail, 5 a fixed toast, 6 forward, 7
        // close, 8 reopen. Other values do nothing. potision indexes into that tab's list.
        taskOnClickListener = new TaskAdapter.TaskOnClickListener() {
            @Override
            public void onClick(final int potision, int checkTaskClick, int checkTask) {
                VLALog.d(TAG, " task on click listener");
                 // Each dialog callback gets the tab index back from its dialog as its own
                 // checkTask, which shadows the outer one. It passes on the status object chosen
                 // in onCreate together with the position captured from this click.
                 dialogStartProgressOnClick = new DialogStartProgress.DialogStartProgressOnClick() {
                    @Override
                    public void onClickUpdate(int checkTask, TaskDetail taskUpdate, String startDate, String dueDate, String content) {
                        startProgressTask(checkTask, taskUpdate, startDate, dueDate, content, startProgress, potision);
                    }
                };

                 dialogFinishTaskOnClick = new DialogFinishedTask.DialogFinishTaskOnClick() {
                    @Override
                    public void onClickUpdate(int checkTask, TaskDetail taskUpdate, String finishDate, String content) {
                        finishTask(checkTask, taskUpdate, finishDate, content, finishTask, potision);
                    }
                };

                 // Close and reopen use the same dialog class and the same update path. The
                 // handlers differ only in the status they pass, closeTask or openTask, while the
                 // dialog's option value picks the branch inside openOrCloseTask.
                 dialogCloseTaskOnClick = new DialogOpenCloseTask.DialogOpenCloseTaskOnClick() {
                    @Override
                    public void onClickUpdate(int checkTask, TaskDetail taskUpdate, int otpionCheck, String updateContnet) {
                        openOrCloseTask(checkTask, taskUpdate, otpionCheck, updateContnet, closeTask, potision);
                    }
                };

                 dialogOpenTaskOnClick = new DialogOpenCloseTask.DialogOpenCloseTaskOnClick() {
                    @Override
                    public void onClickUpdate(int checkTask, TaskDetail taskUpdate, int otpionCheck, String updateContnet) {
                        openOrCloseTask(checkTask, taskUpdate, otpionCheck, updateContnet, openTask, potision);
                    }
                };



                // The three tab branches repeat the same actions. They differ only in which list
                // they read and which forward listener field they fill, so a change to one branch
                // usually has to be made in the other two as well.
                switch (checkTask) {
                    case 0:
                        switch (checkTaskClick) {
                            case 1:
                                Log.d(TAG, "comment " + tasksAssignToMe.get(potision).getId());
                                // CommentActivity and DetailTaskActivity both expect a Bundle
                                // under the extra BUNDLE, holding TASKID and CHECKNOTIFICATION set
                                // to false. The comment screen gets the task code as TITLE, and
                                // the detail screen gets a fixed title.
                                Intent intent = new Intent(getActivity(), CommentActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("TITLE", tasksAssignToMe.get(potision).getCode());
                                bundle.putString("TASKID", tasksAssignToMe.get(potision).getId());
                                bundle.putBoolean("CHECKNOTIFICATION", false);
                                intent.putExtra("BUNDLE", bundle);
                                startActivity(intent);
                                break;
                            case 2:
                                //dialog target progress

                                Log.d(TAG, "star progress " + tasksAssignToMe.get(potision).getId());
                                // The start dialog receives only the task id, while the finish,
                                // close and reopen dialogs receive the whole Task. Whatever
                                // TaskDetail the dialog hands back is what the update sends.
                                DialogStartProgress dialogStartProgress = DialogStartProgress.newInstance("Bắt đầu xử lý",  tasksAssignToMe.get(potision).getId(), checkTask);
                                dialogStartProgress.setDialogStartProgressOnClick(dialogStartProgressOnClick);
                                dialogStartProgress.show(getFragmentManager(), "Dialog" );
                                break;
                            case 3:
                                //dialog finished task

                                DialogFinishedTask dialogFinishedTask = DialogFinishedTask.newInstance("Hoàn thành", tasksAssignToMe.get(potision), checkTask);
                                dialogFinishedTask.setDialogFinishTaskOnClick(dialogFinishTaskOnClick);
                                dialogFinishedTask.show(getFragmentManager(), "DialogFinishedTask");

                                break;

                            case 4:
                                Intent intentDetail = new Intent(getActivity(), DetailTaskActivity.class);
                                Bundle bundleDetail = new Bundle();
                                bundleDetail.putString("TITLE", "Chi tiết công việc");
                                bundleDetail.putString("TASKID", tasksAssignToMe.get(potision).getId());
                                bundleDetail.putBoolean("CHECKNOTIFICATION", false);
                                intentDetail.putExtra("BUNDLE", bundleDetail);
                                startActivity(intentDetail);
                                break;
                            case 5:
                                // Action 5 only shows a fixed short toast and starts no request.
                                Toast.makeText(mActivity, "Chức năng đang hoàn thiện", Toast.LENGTH_SHORT).show();
                                break;
                            case 6:

                                // Looks up the current assignee in the user list by id and keeps
                                // only the first match. If no user matches, for example because
                                // users has not loaded yet, assigneess stays empty and the
                                // activity's old value carries the label with no name.
                                String assigneeId = tasksAssignToMe.get(potision).getAssigneeId();
                                final ArrayList<User> assigneess = new ArrayList<>();
                                for (int i = 0; i < users.size(); i ++) {
                                    if (assigneeId.equals(users.get(i).getUserId())) {
                                        assigneess.add(users.get(i));
                                        break;
                                    }
                                }

                                // Stored in a field and rebuilt on each click, so it captures this
                                // position and this previous-assignee list. Only checkType 0 is
                                // handled, matching the type the dialog is created with below, and
                                // users.get(0) is the newly chosen main handler.
                                dialogUpdateAssigneeListener0 = new DialogUpdateAssignees.DialogUpdateAssigneeListener() {
                                    @Override
                                    public void onClickUpdate(ArrayList<User> users, int checkType) {
                                        if (checkType == 0) {
                                            // The first constructor argument is left empty, the
                                            // second is the chosen user's id and the third is the
                                            // id of the clicked task.
                                            TaskAssigneeUpdate taskAssigneeUpdate = new TaskAssigneeUpdate("", users.get(0).getUserId(), tasksAssignToMe.get(potision).getId());
                                            // A non-empty success reply reloads page 1 of all
                                            // three tabs, because forwarding can move the task
                                            // between lists. Every error path only shows a toast
                                            // and leaves the lists as they are.
                                            new PutTaskAssigneeUpdate().putTaskAssigneeUpdate(token, taskAssigneeUpdate).setTaskAssigneeUpdateListener(new PutTaskAssigneeUpdate.TaskAssigneeUpdateListener() {
                                                @Override
                                                public void onSuccess(String response) {
                                                    if (!response.equals("")) {
                                                        Toast.makeText(mActivity, "Bạn vừa chuyển tiếp công việc", Toast.LENGTH_SHORT).show();
                                                        initListTaskAssignee(token, userId, "1", listStatusIdAssignee);
                                                        initListTaskCoprocessor(token, userId, "1", listStatusIdCoprocessor);
                                                        initListTaskSupervisor(token, userId, "1", listStatusIdSupervisor);
                                                    }
                                                }

                                                @Override
                                                public void onBrokenRules(String response) {
                                                    if (!response.equals("")) {
                                                        ArrayList<BrokenRule> brokenRuleArrayList = BrokenRule.paserBrokenRules(response);
                                                        String message = "";
                                                        for (int i = 0; i < brokenRuleArrayList.size(); i++) {
                                                            message += brokenRuleArrayList.get(i).getRule() + "\n";
                                                        }

                                                        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                                                    }

                                                }

                                                @Override
                                                public void onMessageError(String response) {
                                                    if (!response.equals("")) {
                                                        Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onFail() {
                                                    Toast.makeText(mActivity, "Lỗi kết nối máy chủ", Toast.LENGTH_SHORT).show();
                                                }
                                            });

                                            // The activity record is sent right after the PUT
                                            // starts, not from its success callback, so the two
                                            // requests run independently of each other. Its old
                                            // and new values carry the previous and the new main
                                            // handler names.
                                            currentDateSend = simpleDateFormat.format(new Date());
                                            postAddActivityTask(token,
                                                    "",
                                                    tasksAssignToMe.get(potision).getId(),
                                                    "FORWARD", "1",
                                                    "true",
                                                    "",
                                                    "chuyển tiếp công việc tới: " + users.get(0).getFullName(),
                                                    "",
                                                    "Xử lý chính: " + (assigneess.isEmpty() ? "" : assigneess.get(0).getFullName()),
                                                    "Xử lý chính: " + users.get(0).getFullName(),
                                                    currentDateSend,
                                                    userId,
                                                    currentDateSend,
                                                    userId);
                                        }
                                    }
                                };

                                // The dialog gets the full user list, the current assignee for
                                // preselection, type 0, and its two labels.
                                DialogUpdateAssignees dialogUpdateAssignees = DialogUpdateAssignees.newInstance(users, assigneess, 0, "Chuyển tiếp", "Chọn người xử lý chính");
                                dialogUpdateAssignees.setDialogUpdateAssigneeListener(dialogUpdateAssigneeListener0);
                                dialogUpdateAssignees.show(getFragmentManager(), "DialogUpdateAssignees");

                                break;

                            case 7:

                                // Option 0 tells the dialog and openOrCloseTask that this is a
                                // close. The reopen case below passes 1, and the dialog sends the
                                // option back to the chosen handler.
                                DialogOpenCloseTask dialogCloseTask = DialogOpenCloseTask.newInstance("Kết thúc công việc", tasksAssignToMe.get(potision), 0, checkTask);
                                dialogCloseTask.setDialogOpenCloseTaskOnClick(dialogCloseTaskOnClick);
                                dialogCloseTask.show(getFragmentManager(), "DialogOpenCloseTask");


                                break;
                            case 8:

                                DialogOpenCloseTask dialogOpenTask = DialogOpenCloseTask.newInstance("Mở lại công việc", tasksAssignToMe.get(potision), 1, checkTask);
                                dialogOpenTask.setDialogOpenCloseTaskOnClick(dialogOpenTaskOnClick);
                                dialogOpenTask.show(getFragmentManager(), "DialogOpenCloseTask");

                                break;
                        }
                        break;
                    // Tab 1 branch. It is the same as tab 0 except that forward also shows the
                    // fixed toast before opening the dialog.
                    case 1:
                        switch (checkTaskClick) {
                            case 1:
                                Log.d(TAG, "comment " + tasksCoprocessorByMe.get(potision).getId());
                                Intent intent = new Intent(getActivity(), CommentActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("TITLE", tasksCoprocessorByMe.get(potision).getCode());
                                bundle.putString("TASKID", tasksCoprocessorByMe.get(potision).getId());
                                bundle.putBoolean("CHECKNOTIFICATION", false);
                                intent.putExtra("BUNDLE", bundle);
                                startActivity(intent);
                                break;
                            case 2:
                                //dialog target progress

                                DialogStartProgress dialogStartProgress = DialogStartProgress.newInstance("Bắt đầu xử lý",  tasksCoprocessorByMe.get(potision).getId(), checkTask);
                                dialogStartProgress.setDialogStartProgressOnClick(dialogStartProgressOnClick);
                                dialogStartProgress.show(getFragmentManager(), "Dialog" );
                                break;
                            case 3:
                                //dialog finished task

                                DialogFinishedTask dialogFinishedTask = DialogFinishedTask.newInstance("Hoàn thành", tasksCoprocessorByMe.get(potision), checkTask);
                                dialogFinishedTask.setDialogFinishTaskOnClick(dialogFinishTaskOnClick);
                                dialogFinishedTask.show(getFragmentManager(), "DialogFinishedTask");

                                break;

                            case 4:
                                Intent intentDetail = new Intent(getActivity(), DetailTaskActivity.class);
                                Bundle bundleDetail = new Bundle();
                                bundleDetail.putString("TITLE", "Chi tiết công việc");
                                bundleDetail.putString("TASKID", tasksCoprocessorByMe.get(potision).getId());
                                bundleDetail.putBoolean("CHECKNOTIFICATION", false);
                                intentDetail.putExtra("BUNDLE", bundleDetail);
                                startActivity(intentDetail);
                                break;
                            case 5:
                                Toast.makeText(mActivity, "Chức năng đang hoàn thiện", Toast.LENGTH_SHORT).show();
                                break;
                            case 6:
                                Toast.makeText(mActivity, "Chức năng đang hoàn thiện", Toast.LENGTH_SHORT).show();
                                String assigneeId = tasksCoprocessorByMe.get(potision).getAssigneeId();
                                final ArrayList<User> assigneess = new ArrayList<>();
                                for (int i = 0; i < users.size(); i ++) {
                                    if (assigneeId.equals(users.get(i).getUserId())) {
                                        assigneess.add(users.get(i));
                                        break;
                                    }
                                }

                                // Same forward flow as tab 0, using the tab 1 list and its own
                                // listener field. On success the lists reload before the toast is
                                // shown.
                                dialogUpdateAssigneeListener1 = new DialogUpdateAssignees.DialogUpdateAssigneeListener() {
                                    @Override
                                    public void onClickUpdate(ArrayList<User> users, int checkType) {
                                        if (checkType == 0) {
                                            TaskAssigneeUpdate taskAssigneeUpdate = new TaskAssigneeUpdate("", users.get(0).getUserId(), tasksCoprocessorByMe.get(potision).getId());
                                            new PutTaskAssigneeUpdate().putTaskAssigneeUpdate(token, taskAssigneeUpdate).setTaskAssigneeUpdateListener(new PutTaskAssigneeUpdate.TaskAssigneeUpdateListener() {
                                                @Override
                                                public void onSuccess(String response) {
                                                    if (!response.equals("")) {
                                                        initListTaskAssignee(token, userId, "1", listStatusIdAssignee);
                                                        initListTaskCoprocessor(token, userId, "1", listStatusIdCoprocessor);
                                                        initListTaskSupervisor(token, userId, "1", listStatusIdSupervisor);
                                                        Toast.makeText(mActivity, "Bạn vừa chuyển tiếp công việc", Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onBrokenRules(String response) {
                                                    if (!response.equals("")) {
                                                        ArrayList<BrokenRule> brokenRuleArrayList = BrokenRule.paserBrokenRules(response);
                                                        String message = "";
                                                        for (int i = 0; i < brokenRuleArrayList.size(); i++) {
                                                            message += brokenRuleArrayList.get(i).getRule() + "\n";
                                                        }

                                                        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                                                    }

                                                }

                                                @Override
                                                public void onMessageError(String response) {
                                                    if (!response.equals("")) {
                                                        Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onFail() {
                                                    Toast.makeText(mActivity, "Lỗi kết nối máy chủ", Toast.LENGTH_SHORT).show();
                                                }
                                            });

                                            currentDateSend = simpleDateFormat.format(new Date());
                                            postAddActivityTask(token,
                                                    "",
                                                    tasksCoprocessorByMe.get(potision).getId(),
                                                    "FORWARD", "1",
                                                    "true",
                                                    "",
                                                    "Chuyển tiếp công việc tới: " + users.get(0).getFullName(),
                                                    "",
                                                    "Xử lý chính: " + (assigneess.isEmpty() ? "" : assigneess.get(0).getFullName()),
                                                    "Xử lý chính: " + users.get(0).getFullName(),
                                                    currentDateSend,
                                                    userId,
                                                    currentDateSend,
                                                    userId);
                                        }
                                    }
                                };

                                DialogUpdateAssignees dialogUpdateAssignees = DialogUpdateAssignees.newInstance(users, assigneess, 0, "Chuyển tiếp", "Chọn người xử lý chính");
                                dialogUpdateAssignees.setDialogUpdateAssigneeListener(dialogUpdateAssigneeListener1);
                                dialogUpdateAssignees.show(getFragmentManager(), "DialogUpdateAssignees");
                                break;
                            case 7:

                                DialogOpenCloseTask dialogCloseTask = DialogOpenCloseTask.newInstance("Kết thúc công việc", tasksCoprocessorByMe.get(potision), 0, checkTask);
                                dialogCloseTask.setDialogOpenCloseTaskOnClick(dialogCloseTaskOnClick);
                                dialogCloseTask.show(getFragmentManager(), "DialogOpenCloseTask");


                                break;
                            case 8:

                                DialogOpenCloseTask dialogOpenTask = DialogOpenCloseTask.newInstance("Mở lại công việc", tasksCoprocessorByMe.get(potision), 1, checkTask);
                                dialogOpenTask.setDialogOpenCloseTaskOnClick(dialogOpenTaskOnClick);
                                dialogOpenTask.show(getFragmentManager(), "DialogOpenCloseTask");

                                break;
                        }
                        break;
                    // Tab 2 branch, reading rows from tasksSuperVisorByMe.
                    case 2:
                        switch (checkTaskClick) {
                            case 1:
                                Log.d(TAG, "comment " + tasksSuperVisorByMe.get(potision).getId());
                                Intent intent = new Intent(getActivity(), CommentActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("TITLE", tasksSuperVisorByMe.get(potision).getCode());
                                bundle.putString("TASKID", tasksSuperVisorByMe.get(potision).getId());
                                bundle.putBoolean("CHECKNOTIFICATION", false);
                                intent.putExtra("BUNDLE", bundle);
                                startActivity(intent);
                                break;
                            case 2:
                                //dialog target progress

                                DialogStartProgress dialogStartProgress = DialogStartProgress.newInstance("Bắt đầu xử lý",  tasksSuperVisorByMe.get(potision).getId(), checkTask);
                                dialogStartProgress.setDialogStartProgressOnClick(dialogStartProgressOnClick);
                                dialogStartProgress.show(getFragmentManager(), "Dialog" );
                                break;
                            case 3:
                                //dialog finished task

                                DialogFinishedTask dialogFinishedTask = DialogFinishedTask.newInstance("Hoàn thành", tasksSuperVisorByMe.get(potision), checkTask);
                                dialogFinishedTask.setDialogFinishTaskOnClick(dialogFinishTaskOnClick);
                                dialogFinishedTask.show(getFragmentManager(), "DialogFinishedTask");
                                Log.d(TAG, "finish progress " + tasksSuperVisorByMe.get(potision).getId());
                                break;

                            case 4:
                                Intent intentDetail = new Intent(getActivity(), DetailTaskActivity.class);
                                Bundle bundleDetail = new Bundle();
                                bundleDetail.putString("TITLE", "Chi tiết công việc");
                                bundleDetail.putString("TASKID", tasksSuperVisorByMe.get(potision).getId());
                                bundleDetail.putBoolean("CHECKNOTIFICATION", false);
                                intentDetail.putExtra("BUNDLE", bundleDetail);
                                startActivity(intentDetail);
                                break;
                            case 5:
                                Toast.makeText(mActivity, "Chức năng đang hoàn thiện", Toast.LENGTH_SHORT).show();
                                break;
                            case 6:
                                String assigneeId = tasksSuperVisorByMe.get(potision).getAssigneeId();
                                final ArrayList<User> assigneess = new ArrayList<>();
                                for (int i = 0; i < users.size(); i ++) {
                                    if (assigneeId.equals(users.get(i).getUserId())) {
                                        assigneess.add(users.get(i));
                                        break;
                                    }
                                }

                                // Forward for tab 2. It captures this position in the supervisor
                                // list and reloads all tabs once the PUT succeeds.
                                dialogUpdateAssigneeListener2 = new DialogUpdateAssignees.DialogUpdateAssigneeListener() {
                                    @Override
                                    public void onClickUpdate(ArrayList<User> users, int checkType) {
                                        if (checkType == 0) {
                                            TaskAssigneeUpdate taskAssigneeUpdate = new TaskAssigneeUpdate("", users.get(0).getUserId(), tasksSuperVisorByMe.get(potision).getId());
                                            new PutTaskAssigneeUpdate().putTaskAssigneeUpdate(token, taskAssigneeUpdate).setTaskAssigneeUpdateListener(new PutTaskAssigneeUpdate.TaskAssigneeUpdateListener() {
                                                @Override
                                                public void onSuccess(String response) {
                                                    if (!response.equals("")) {
                                                        initListTaskAssignee(token, userId, "1", listStatusIdAssignee);
                                                        initListTaskCoprocessor(token, userId, "1", listStatusIdCoprocessor);
                                                        initListTaskSupervisor(token, userId, "1", listStatusIdSupervisor);
                                                        Toast.makeText(mActivity, "Bạn vừa chuyển tiếp công việc", Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onBrokenRules(String response) {
                                                    if (!response.equals("")) {
                                                        ArrayList<BrokenRule> brokenRuleArrayList = BrokenRule.paserBrokenRules(response);
                                                        String message = "";
                                                        for (int i = 0; i < brokenRuleArrayList.size(); i++) {
                                                            message += brokenRuleArrayList.get(i).getRule() + "\n";
                                                        }

                                                        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                                                    }

                                                }

                                                @Override
                                                public void onMessageError(String response) {
                                                    if (!response.equals("")) {
                                                        Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onFail() {
                                                    Toast.makeText(mActivity, "Lỗi kết nối máy chủ", Toast.LENGTH_SHORT).show();
                                                }
                                            });

                                            currentDateSend = simpleDateFormat.format(new Date());
                                            postAddActivityTask(token,
                                                    "",
                                                    tasksSuperVisorByMe.get(potision).getId(),
                                                    "FORWARD", "1",
                                                    "true",
                                                    "",
                                                    "Chuyển tiếp công việc tới: " + users.get(0).getFullName(),
                                                    "",
                                                    "Xử lý chính: " + (assigneess.isEmpty() ? "" : assigneess.get(0).getFullName()),
                                                    "Xử lý chính: " + users.get(0).getFullName(),
                                                    currentDateSend,
                                                    userId,
                                                    currentDateSend,
                                                    userId);
                                        }
                                    }
                                };

                                DialogUpdateAssignees dialogUpdateAssignees = DialogUpdateAssignees.newInstance(users, assigneess, 0, "Chuyển tiếp", "Chọn người xử lý chính");
                                dialogUpdateAssignees.setDialogUpdateAssigneeListener(dialogUpdateAssigneeListener2);
                                dialogUpdateAssignees.show(getFragmentManager(), "DialogUpdateAssignees");
                                break;
                            case 7:

                                DialogOpenCloseTask dialogCloseTask = DialogOpenCloseTask.newInstance("Kết thúc công việc", tasksSuperVisorByMe.get(potision), 0, checkTask);
                                dialogCloseTask.setDialogOpenCloseTaskOnClick(dialogCloseTaskOnClick);
                                dialogCloseTask.show(getFragmentManager(), "DialogOpenCloseTask");


                                break;
                            case 8:

                                DialogOpenCloseTask dialogOpenTask = DialogOpenCloseTask.newInstance("Mở lại công việc", tasksSuperVisorByMe.get(potision), 1, checkTask);
                                dialogOpenTask.setDialogOpenCloseTaskOnClick(dialogOpenTaskOnClick);
                                dialogOpenTask.show(getFragmentManager(), "DialogOpenCloseTask");

                                break;
                        }
                        break;
                }
            }
        };
    }

    private LinearLayout mImageSearch;
    @Override
    public void setTitleToolBar(String title) {
        super.setTitleToolBar(title);

        mImageSearch = (LinearLayout) mActivity.findViewById(R.id.image_search);
        mImageSearch.setVisibility(View.VISIBLE);

        ImageView icon_search = (ImageView) mActivity.findViewById(R.id.ic_search);
        icon_search.setImageResource(R.drawable.ic_filter_list_white_24dp);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        VLALog.d(TAG, "onCreateView");
        if (getResourceContentView() > 0) {
            view = inflater.inflate(getResourceContentView(), container, false);
            initView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        // updateDataResume has no body, so resuming reloads nothing. Lists load in initView and
        // through the listeners built in onCreate.
        super.onResume();
        updateDataResume();
    }

    private void updateDataResume() {

    }


    @Override
    public void initView(View v) {
        // This call must run before the click handler at the end of this method, because it is
        // what assigns mImageSearch.
        setTitleToolBar(title);
        VLALog.d(TAG, "initView");
        viewPagerTask = (ViewPager) v.findViewById(R.id.viewPagerTask);
        // With three pages, a limit of 3 keeps all three page fragments alive rather than
        // recreating them when the user switches tabs.
        viewPagerTask.setOffscreenPageLimit(3);

        tabLayoutTask = (TabLayout) v.findViewById(R.id.tab_layout_task);
        tabLayoutTask.setupWithViewPager(viewPagerTask);

        progressBarLoadTask = (ProgressBar) v.findViewById(R.id.progressbar_loadtask);
        // The bar is shown while the first loads run. Only initListTaskAssignee hides it, whatever
        // the other two requests return.
        progressBarLoadTask.setVisibility(View.VISIBLE);



        // Each adapter gets its tab's list, its tab index and the single click listener built in
        // onCreate. The index is what comes back as checkTask when a row is clicked.
        taskAdapterAssign = new TaskAdapter(tasksAssignToMe, 0, taskOnClickListener);
        taskAdapterCoprocessor = new TaskAdapter(tasksCoprocessorByMe, 1,  taskOnClickListener);
        taskAdapterSuperVisor = new TaskAdapter(tasksSuperVisorByMe, 2, taskOnClickListener);

        // Each page fragment is created with the same index as its adapter. Its scroll and refresh
        // listeners report that index back.
        taskFragmentAssignToMe = ListTaskFragment.newInstance(0);
        taskFragmentAssignToMe.setOnScrollListener(onScrollAssign);
        taskFragmentAssignToMe.setOnScrollRefreshLayout(onScrollRefreshLayout);
        taskFragmentAssignToMe.setTaskAdapter(taskAdapterAssign);

        taskFragmentCoprocessorByMe = ListTaskFragment.newInstance(1);
        taskFragmentCoprocessorByMe.setOnScrollListener(onScrollCopocessor);
        taskFragmentCoprocessorByMe.setOnScrollRefreshLayout(onScrollRefreshLayout);
        taskFragmentCoprocessorByMe.setTaskAdapter(taskAdapterCoprocessor);

        taskFragmentSuperVisorByMe = ListTaskFragment.newInstance(2);
        taskFragmentSuperVisorByMe.setOnScrollListener(onScrollSuperVisor);
        taskFragmentSuperVisorByMe.setOnScrollRefreshLayout(onScrollRefreshLayout);
        taskFragmentSuperVisorByMe.setTaskAdapter(taskAdapterSuperVisor);

        // The pages are given in index order. The filter handler below treats the pager's current
        // item as the tab index, so this order must stay 0, 1, 2.
        taskViewPagerAdapter = new TaskViewPagerAdapter(getChildFragmentManager(), taskFragmentAssignToMe, taskFragmentCoprocessorByMe, taskFragmentSuperVisorByMe);
        viewPagerTask.setAdapter(taskViewPagerAdapter);

        // First load of each tab, page 1, with the filters still empty. The three requests run
        // independently and may finish in any order.
        initListTaskAssignee(token, userId, "1", listStatusIdAssignee);
        initListTaskCoprocessor(token, userId, "1", listStatusIdCoprocessor);
        initListTaskSupervisor(token, userId, "1", listStatusIdSupervisor);

        mImageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // currentPage records which tab the filter dialog was opened for, and the dialog
                // reports it back as currentItem.
                currentPage = viewPagerTask.getCurrentItem();
                VLALog.d(TAG, "current page " + currentPage);
                DialogFilterStatus dialogFilterStatus = DialogFilterStatus.newInstance(currentPage);
                dialogFilterStatus.setFilterStatusListener(filterStatusListener);
                switch (currentPage) {
                    case 0:
                        // Restores the tab's last selection. Before any filter is chosen, this is
                        // an empty list with all set to true.
                        dialogFilterStatus.setLastFilter(assigneeFilter, allStatusAssignee);
                        break;
                    case 1:
                        dialogFilterStatus.setLastFilter(coprocessorFilter, allStatusCoprocessor);
                        break;
                    case 2:
                        dialogFilterStatus.setLastFilter(supervisorFilter, allStatusSupervisor);
                        break;
                }

                dialogFilterStatus.show(getFragmentManager(), "DialogFilterStatus");
            }
        });
    }

    /**
     * Fetches one page for tab 0, with the first role flag true, and replaces the whole list with
     * it. On success the page counter is set to 1 whatever pageNumber was, and every caller passes
     * "1". An empty reply string skips the update but still hides the progress bar.
     */
    private void initListTaskAssignee(String token, String userId, String pageNumber, String listStatusId) {
        VLALog.d(TAG, "init data assignee");
        final RequestListTaskAPI requestListTaskAssign = new RequestListTaskAPI();
        requestListTaskAssign.getListTask(token, userId, "true", "false", "false", pageSize, pageNumber,listStatusId).setListTaskListener(new RequestListTaskAPI.ListTaskListener() {
            @Override
            public void onSuccess(String response) {
                if (!response.equals("")) {
                    TaskPage taskPage = requestListTaskAssign.parseTaskPage(response);
                    ArrayList<Task> tasks = requestListTaskAssign.parseListTask(taskPage);
                    tasksAssignToMe.clear();
                    tasksAssignToMe.addAll(tasks);
                    taskAdapterAssign.notifyDataSetChanged();
                    // setLoaded(false) re-enables load-more after a fresh first page, since
                    // load-more sets it to true when a page comes back empty.
                    taskAdapterAssign.setLoaded(false);
                    taskViewPagerAdapter.notifyDataSetChanged();
                    currentPageAssignToMe = 1;
                    VLALog.d(TAG, "dismiss");
                    progressBarLoadTask.setVisibility(View.GONE);
                }
                progressBarLoadTask.setVisibility(View.GONE);
            }

            // Broken rules are joined one per line, each followed by a newline, and shown with the
            // method name as a prefix. For example, rules A and B give "A\nB\n". An empty reply
            // shows nothing and keeps the progress bar as it is.
            @Override
            public void onBrokenRules(String response) {
                if (!response.equals("")) {
                    ArrayList<BrokenRule> brokenRuleArrayList = BrokenRule.paserBrokenRules(response);
                    String message = "";
                    for (int i = 0; i < brokenRuleArrayList.size(); i ++) {
                        message += brokenRuleArrayList.get(i).getRule() + "\n";
                    }
                    Toast.makeText(mActivity, "initListTaskAssignee: " + message, Toast.LENGTH_SHORT).show();
                    progressBarLoadTask.setVisibility(View.GONE);
                    taskAdapterAssign.setLoaded(false);
                }

            }

            @Override
            public void onMessageError(String response) {
                if (!response.equals("")) {
                    Toast.makeText(mActivity, "initListTaskAssignee: " + response, Toast.LENGTH_SHORT).show();
                    progressBarLoadTask.setVisibility(View.GONE);
                    taskAdapterAssign.setLoaded(false);
                }
            }

            // On a network failure the bar is hidden and load-more is re-enabled, but the list
            // keeps its previous rows.
            @Override
            public void onFail() {
               Toast.makeText(mActivity, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                progressBarLoadTask.setVisibility(View.GONE);
                taskAdapterAssign.setLoaded(false);
            }
        });
    }

    /**
     * Tab 1 counterpart of initListTaskAssignee, with the third role flag set. It never touches
     * the progress bar, and its failure path only logs and re-enables load-more.
     */
    private void initListTaskCoprocessor(String token, String userId, String pageNumber, String listStatusId) {
        final RequestListTaskAPI requestListTaskCoprocessor = new RequestListTaskAPI();
        requestListTaskCoprocessor.getListTask(token, userId, "false", "false", "true", pageSize, pageNumber, listStatusId).setListTaskListener(new RequestListTaskAPI.ListTaskListener() {
            @Override
            public void onSuccess(String response) {
                if (!response.equals("")) {
                    TaskPage taskPage = requestListTaskCoprocessor.parseTaskPage(response);
                    ArrayList<Task> tasks = requestListTaskCoprocessor.parseListTask(taskPage);
                    tasksCoprocessorByMe.clear();
                    tasksCoprocessorByMe.addAll(tasks);
                    taskAdapterCoprocessor.notifyDataSetChanged();
                    taskAdapterCoprocessor.setLoaded(false);
                    taskViewPagerAdapter.notifyDataSetChanged();
                    currentPageCoprocessorByMe = 1;
                }
            }

            @Override
            public void onBrokenRules(String response) {
                if (!response.equals("")) {
                    ArrayList<BrokenRule> brokenRuleArrayList = BrokenRule.paserBrokenRules(response);
                    String message = "";
                    for (int i = 0; i < brokenRuleArrayList.size(); i ++) {
                        message += brokenRuleArrayList.get(i).getRule() + "\n";
                    }
                    Toast.makeText(mActivity, "initListTaskCoprocessor: " + message, Toast.LENGTH_SHORT).show();
                    taskAdapterCoprocessor.setLoaded(false);
                }

            }

            @Override
            public void onMessageError(String response) {
                if (!response.equals("")) {
                    Toast.makeText(mActivity, "initListTaskCoprocessor: " + response, Toast.LENGTH_SHORT).show();
                    taskAdapterCoprocessor.setLoaded(false);
                }
            }

            @Override
            public void onFail() {
                taskAdapterCoprocessor.setLoaded(false);
                VLALog.d(TAG, "fail load coprocessor");
            }
        });
    }

    /**
     * Tab 2 counterpart, with the second role flag set. A failure shows a toast, logs and
     * re-enables load-more.
     */
    private void initListTaskSupervisor(String token, String userId, String pageNumber, String listStatusId) {
        final RequestListTaskAPI requestListTaskSuperVisor = new RequestListTaskAPI();
        requestListTaskSuperVisor.getListTask(token, userId, "false", "true", "false", pageSize, pageNumber, listStatusId).setListTaskListener(new RequestListTaskAPI.ListTaskListener() {
            @Override
            public void onSuccess(String response) {
                if (!response.equals("")) {
                    TaskPage taskPage = requestListTaskSuperVisor.parseTaskPage(response);
                    ArrayList<Task> tasks = requestListTaskSuperVisor.parseListTask(taskPage);
                    tasksSuperVisorByMe.clear();
                    tasksSuperVisorByMe.addAll(tasks);
                    taskAdapterSuperVisor.notifyDataSetChanged();
                    taskAdapterSuperVisor.setLoaded(false);
                    taskViewPagerAdapter.notifyDataSetChanged();
                    currentPageSuperVisorByMe = 1;
                }
            }

            @Override
            public void onBrokenRules(String response) {
                if (!response.equals("")) {
                    ArrayList<BrokenRule> brokenRuleArrayList = BrokenRule.paserBrokenRules(response);
                    String message = "";
                    for (int i = 0; i < brokenRuleArrayList.size(); i ++) {
                        message += brokenRuleArrayList.get(i).getRule() + "\n";
                    }
                    Toast.makeText(mActivity, "initListTaskSupervisor: " + message, Toast.LENGTH_SHORT).show();
                    taskAdapterSuperVisor.setLoaded(false);
                }

            }

            @Override
            public void onMessageError(String response) {
                if (!response.equals("")) {
                    Toast.makeText(mActivity, "initListTaskSupervisor: " + response, Toast.LENGTH_SHORT).show();
                    taskAdapterSuperVisor.setLoaded(false);
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(mActivity, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                VLALog.d(TAG, "fail load supervisor");
                taskAdapterSuperVisor.setLoaded(false);
            }
        });
    }

    /**
     * Same request and list replacement as initListTaskAssignee, used by pull-to-refresh. In place
     * of the progress bar, it turns off the page fragment's swipe indicator on success, on broken
     * rules, on an error message and on failure.
     */
    private void refreshListTaskAssignee(String token, String userId, String pageNumber, String listStatusId) {
        VLALog.d(TAG, "init data assignee");
        final RequestListTaskAPI requestListTaskAssign = new RequestListTaskAPI();
        requestListTaskAssign.getListTask(token, userId, "true", "false", "false", pageSize, pageNumber,listStatusId).setListTaskListener(new RequestListTaskAPI.ListTaskListener() {
            @Override
            public void onSuccess(String response) {
                if (!response.equals("")) {
                    TaskPage taskPage = requestListTaskAssign.parseTaskPage(response);
                    ArrayList<Task> tasks = requestListTaskAssign.parseListTask(taskPage);
                    tasksAssignToMe.clear();
                    tasksAssignToMe.addAll(tasks);
                    taskAdapterAssign.notifyDataSetChanged();
                    taskAdapterAssign.setLoaded(false);
                    taskFragmentAssignToMe.setSwipeRefreshLayout(false);
                    taskViewPagerAdapter.notifyDataSetChanged();
                    currentPageAssignToMe = 1;
                }
            }

            @Override
            public void onBrokenRules(String response) {
                if (!response.equals("")) {
                    ArrayList<BrokenRule> brokenRuleArrayList = BrokenRule.paserBrokenRules(response);
                    String message = "";
                    for (int i = 0; i < brokenRuleArrayList.size(); i ++) {
                        message += brokenRuleArrayList.get(i).getRule() + "\n";
                    }
                    Toast.makeText(mActivity, "refreshListTaskAssignee: " + message, Toast.LENGTH_SHORT).show();
                    taskAdapterAssign.setLoaded(false);
                    taskFragmentAssignToMe.setSwipeRefreshLayout(false);
                }

            }

            @Override
            public void onMessageError(String response) {
                if (!response.equals("")) {
                    Toast.makeText(mActivity, "refreshListTaskAssignee: " + response, Toast.LENGTH_SHORT).show();
                    taskAdapterAssign.setLoaded(false);
                    taskFragmentAssignToMe.setSwipeRefreshLayout(false);
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(mActivity, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                taskAdapterAssign.setLoaded(false);
                taskFragmentAssignToMe.setSwipeRefreshLayout(false);
            }
        });
    }

    /**
     * Pull-to-refresh for tab 1, with the same flags as initListTaskCoprocessor. Every handled
     * outcome clears the swipe indicator of taskFragmentCoprocessorByMe, and its error toasts
     * carry no method prefix.
     */
    private void refreshListTaskCoprocessor(String token, String userId, String pageNumber, String listStatusId) {
        final RequestListTaskAPI requestListTaskCoprocessor = new RequestListTaskAPI();
        requestListTaskCoprocessor.getListTask(token, userId, "false", "false", "true", pageSize, pageNumber, listStatusId).setListTaskListener(new RequestListTaskAPI.ListTaskListener() {
            @Override
            public void onSuccess(String response) {
                if (!response.equals("")) {
                    TaskPage taskPage = requestListTaskCoprocessor.parseTaskPage(response);
                    ArrayList<Task> tasks = requestListTaskCoprocessor.parseListTask(taskPage);
                    tasksCoprocessorByMe.clear();
                    tasksCoprocessorByMe.addAll(tasks);
                    taskAdapterCoprocessor.notifyDataSetChanged();
                    taskAdapterCoprocessor.setLoaded(false);
                    taskFragmentCoprocessorByMe.setSwipeRefreshLayout(false);
                    taskViewPagerAdapter.notifyDataSetChanged();
                    currentPageCoprocessorByMe = 1;
                }
            }

            @Override
            public void onBrokenRules(String response) {
                if (!response.equals("")) {
                    ArrayList<BrokenRule> brokenRuleArrayList = BrokenRule.paserBrokenRules(response);
                    String message = "";
                    for (int i = 0; i < brokenRuleArrayList.size(); i ++) {
                        message += brokenRuleArrayList.get(i).getRule() + "\n";
                    }
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    taskAdapterCoprocessor.setLoaded(false);
                    taskFragmentCoprocessorByMe.setSwipeRefreshLayout(false);
                }

            }

            @Override
            public void onMessageError(String response) {
                if (!response.equals("")) {
                    Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
                    taskAdapterCoprocessor.setLoaded(false);
                    taskFragmentCoprocessorByMe.setSwipeRefreshLayout(false);
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(mActivity, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                taskAdapterCoprocessor.setLoaded(false);
                taskFragmentCoprocessorByMe.setSwipeRefreshLayout(false);
            }
        });
    }

    /**
     * Pull-to-refresh for tab 2, with the second role flag set. Success replaces
     * tasksSuperVisorByMe and sets the counter back to 1, and every handled outcome stops the
     * swipe indicator.
     */
    private void refreshListTaskSupervisor(String token, String userId, String pageNumber, String listStatusId) {
        final RequestListTaskAPI requestListTaskSuperVisor = new RequestListTaskAPI();
        requestListTaskSuperVisor.getListTask(token, userId, "false", "true", "false", pageSize, pageNumber, listStatusId).setListTaskListener(new RequestListTaskAPI.ListTaskListener() {
            @Override
            public void onSuccess(String response) {
                if (!response.equals("")) {
                    TaskPage taskPage = requestListTaskSuperVisor.parseTaskPage(response);
                    ArrayList<Task> tasks = requestListTaskSuperVisor.parseListTask(taskPage);
                    tasksSuperVisorByMe.clear();
                    tasksSuperVisorByMe.addAll(tasks);
                    taskAdapterSuperVisor.notifyDataSetChanged();
                    taskAdapterSuperVisor.setLoaded(false);
                    taskFragmentSuperVisorByMe.setSwipeRefreshLayout(false);
                    taskViewPagerAdapter.notifyDataSetChanged();
                    currentPageSuperVisorByMe = 1;
                }
            }

            @Override
            public void onBrokenRules(String response) {
                if (!response.equals("")) {
                    ArrayList<BrokenRule> brokenRuleArrayList = BrokenRule.paserBrokenRules(response);
                    String message = "";
                    for (int i = 0; i < brokenRuleArrayList.size(); i ++) {
                        message += brokenRuleArrayList.get(i).getRule() + "\n";
                    }
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    taskAdapterSuperVisor.setLoaded(false);
                    taskFragmentSuperVisorByMe.setSwipeRefreshLayout(false);
                }

            }

            @Override
            public void onMessageError(String response) {
                if (!response.equals("")) {
                    Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
                    taskAdapterSuperVisor.setLoaded(false);
                    taskFragmentSuperVisorByMe.setSwipeRefreshLayout(false);
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(mActivity, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                taskAdapterSuperVisor.setLoaded(false);
                taskFragmentSuperVisorByMe.setSwipeRefreshLayout(false);

            }
        });
    }

    /**
     * Maps a tab index to its role flags and asks for the page after the one given. Example:
     * currentPageAssignToMe is 1, so tab 0 requests "2". If that page has rows, the counter
     * becomes 2 and the next scroll-end asks for "3". An index outside 0 to 2 sends nothing.
     */
    private void getMoreData (final int curentPage, final int currentTab, String listStatusId) {
        switch (currentTab) {
            case 0:
                // The flag positions match those used by the init and refresh requests of the same
                // tab, so load-more continues the list those requests loaded. Tab 0 sets the first
                // flag, tab 1 the third and tab 2 the second.
                getLoadMoreTask("true", "false", "false", pageSize, String.valueOf(curentPage + 1), currentTab, listStatusId);
                break;
            case 1:
                getLoadMoreTask("false", "false", "true", pageSize, String.valueOf(curentPage + 1), currentTab, listStatusId);
                break;
            case 2:
                getLoadMoreTask("false", "true", "false", pageSize, String.valueOf(curentPage + 1), currentTab, listStatusId);
                break;
        }
    }

    /**
     * Fetches one more page and appends it to the tab named by curentCheckTask. The token and user
     * id come from the fields, and every other value is passed through as a string.
     */
    private void getLoadMoreTask(String assignee, String coprocessor, String supervisor, String limit, String pageNumber,final int curentCheckTask, String listStatusId) {
        final RequestListTaskAPI requestListTaskAPI = new RequestListTaskAPI();
        requestListTaskAPI.getListTask(token, userId, assignee, coprocessor, supervisor, limit, pageNumber, listStatusId).setListTaskListener(new RequestListTaskAPI.ListTaskListener() {
            @Override
            public void onSuccess(String response) {
                switch (curentCheckTask) {
                    case 0:
                        if (!response.equals("")) {
                            // Loading is cleared before parsing, so the adapter leaves its loading
                            // state whether the page has rows or not.
                            taskAdapterAssign.setLoading(false);
                            TaskPage taskPage = requestListTaskAPI.parseTaskPage(response);
                            ArrayList<Task> tasks = requestListTaskAPI.parseListTask(taskPage);
                            // An empty page marks the tab as fully loaded and leaves the counter
                            // unchanged. Otherwise the rows are appended after the existing ones
                            // and the counter moves on by one, which keeps it equal to the last
                            // page shown.
                            if (tasks.size() == 0) {
                                taskAdapterAssign.setLoaded(true);
                            } else {
                                tasksAssignToMe.addAll(tasks);
                                taskAdapterAssign.notifyDataSetChanged();
                                currentPageAssignToMe += 1;
                            }
                        }
                        break;
                    case 1:
                        if (!response.equals("")) {
                            taskAdapterCoprocessor.setLoading(false);
                            TaskPage taskPage = requestListTaskAPI.parseTaskPage(response);
                            ArrayList<Task> tasks = requestListTaskAPI.parseListTask(taskPage);
                            if (tasks.size() == 0) {
                                taskAdapterCoprocessor.setLoaded(true);
                            } else {
                                tasksCoprocessorByMe.addAll(tasks);
                                taskAdapterCoprocessor.notifyDataSetChanged();
                                currentPageCoprocessorByMe += 1;
                            }
                        }
                        break;
                    case 2:
                        if (!response.equals("")) {
                            taskAdapterSuperVisor.setLoading(false);
                            TaskPage taskPage = requestListTaskAPI.parseTaskPage(response);
                            ArrayList<Task> tasks = requestListTaskAPI.parseListTask(taskPage);
                            if (tasks.size() == 0) {
                                taskAdapterSuperVisor.setLoaded(true);
                            } else {
                                tasksSuperVisorByMe.addAll(tasks);
                                taskAdapterSuperVisor.notifyDataSetChanged();
                                currentPageSuperVisorByMe += 1;
                            }
                        }
                        break;
                }
            }

            // On every error path the tab's loading flag is cleared, and the counter has not
            // moved, so the next scroll-end asks for the same page again.
            @Override
            public void onBrokenRules(String response) {
                if (!response.equals("")) {
                    ArrayList<BrokenRule> brokenRuleArrayList = BrokenRule.paserBrokenRules(response);
                    String message = "";
                    for (int i = 0; i < brokenRuleArrayList.size(); i ++) {
                        message += brokenRuleArrayList.get(i).getRule() + "\n";
                    }
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    switch (curentCheckTask) {
                        case 0:
                            taskAdapterAssign.setLoading(false);
                            break;
                        case 1:
                            taskAdapterCoprocessor.setLoading(false);
                            break;
                        case 2:
                            taskAdapterSuperVisor.setLoading(false);
                            break;
                    }
                }

            }

            @Override
            public void onMessageError(String response) {
                if (!response.equals("")) {
                    Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
                    switch (curentCheckTask) {
                        case 0:
                            taskAdapterAssign.setLoading(false);
                            break;
                        case 1:
                            taskAdapterCoprocessor.setLoading(false);
                            break;
                        case 2:
                            taskAdapterSuperVisor.setLoading(false);
                            break;
                    }
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(getContext(), "Lỗi kết nối với máy chủ", Toast.LENGTH_LONG).show();
                switch (curentCheckTask) {
                    case 0:
                        taskAdapterAssign.setLoading(false);
                        break;
                    case 1:
                        taskAdapterCoprocessor.setLoading(false);
                        break;
                    case 2:
                        taskAdapterSuperVisor.setLoading(false);
                        break;
                }
            }
        });
    }

    /**
     * Users of the lookup department, filled by getListUser and read only by the forward action.
     * The list starts empty and is appended to.
     */
    private ArrayList<User> users = new ArrayList<>();

    /**
     * One forward listener per tab, each replaced on every forward click of that tab.
     */
    private DialogUpdateAssignees.DialogUpdateAssigneeListener dialogUpdateAssigneeListener0;
    private DialogUpdateAssignees.DialogUpdateAssigneeListener dialogUpdateAssigneeListener1;
    private DialogUpdateAssignees.DialogUpdateAssigneeListener dialogUpdateAssigneeListener2;

    /**
     * Set in onCreate to "0" for a super leader, otherwise to the account's department id.
     * getListUser needs it to be an integer string.
     */
    private String departmentId;
    private String superLeader;
    /**
     * Tab index that the filter dialog was last opened for.
     */
    private int currentPage;

    private void getListUser() {
        final RequestAccountAPI requestAccountAPI = new RequestAccountAPI();
        // departmentId is parsed as a decimal int here, so the super-leader value "0" is sent as
        // 0.
        requestAccountAPI.getUserByDepartmentId(token,Integer.parseInt(departmentId)).setUserListener(new RequestAccountAPI.UserListener() {
            @Override
            public void onSuccessUser(String response) {
                // A reply of exactly "NO" counts as a load error and only shows a toast. Any other
                // reply is parsed and appended to users, the only place that list is filled.
                if (response.equals("NO")) {
                    Toast.makeText(getContext(), "Lỗi tải dữ liệu", Toast.LENGTH_SHORT).show();
                } else {
                    users.addAll(requestAccountAPI.parserUser(response));
                    Log.d(TAG, "size: " + users.size());
                }
            }

            @Override
            public void onFailUser() {
                Toast.makeText(getContext(), "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Error request user");
            }
        });
    }


    private Activity mActivity;
    private Context mContext;
    /**
     * Built in onCreate. Calling it with "OK" reloads all three tabs.
     */
    private CallBackUpdateUI callBackUpdateUI;

    /**
     * Status codes last chosen for tab 0, with allStatusAssignee true until the dialog reports
     * otherwise. Both are handed back to DialogFilterStatus when it reopens on this tab.
     */
    private ArrayList<String> assigneeFilter = new ArrayList<>();
    private boolean allStatusAssignee = true;

    /**
     * Last selection and all flag for tab 1, kept in the same way as tab 0's.
     */
    private ArrayList<String> coprocessorFilter = new ArrayList<>();
    private boolean allStatusCoprocessor = true;

    /**
     * Last selection and all flag for tab 2.
     */
    private ArrayList<String> supervisorFilter = new ArrayList<>();
    private boolean allStatusSupervisor = true;

    /**
     * Shared by all tabs. It tells them apart by the currentItem the dialog reports.
     */
    private DialogFilterStatus.FilterStatusListener filterStatusListener;

    /**
     * Built in onCreate and passed to all three adapters in initView, so it must exist before
     * initView runs.
     */
    private TaskAdapter.TaskOnClickListener taskOnClickListener;

    /**
     * Shared by all three page fragments. It tells them apart by the checkTask each one reports.
     */
    private ListTaskFragment.OnScrollRefreshLayout onScrollRefreshLayout;

    // Builds a comma-separated list of status ids matching the given status codes
    private String getListStatusId(ArrayList<String> listStatusCode) {
        // For each code, in the order given, the first status with that code adds its id and a
        // comma, so a non-empty result always ends in a comma. Codes with no match are skipped,
        // and a repeated code adds its id again. Example: CLOSED then INPROCESS, with ids 5 and 3,
        // give "5,3,". An empty list gives "", the value each tab starts with.
        String result = "";
        for (int i = 0; i < listStatusCode.size(); i++) {
            for (int j = 0; j < listStatus.size(); j++) {
                if (listStatusCode.get(i).equals(listStatus.get(j).getCode())) {
                    result += listStatus.get(j).getId() + ",";
                    break;
                }

            }
        }

        return result;
    }

    /**
     * Converts the dialog's dates, then sends the update with the start status, a START activity
     * and, for non-empty content, an opinion. The requests start one after another without waiting
     * for replies. A start or due date that fails to parse throws before anything is sent, so
     * nothing reaches the server. An empty start date fails in the same way, while an empty due
     * date is passed on as empty.
     */
    private void startProgressTask(final int curentCheckTask, TaskDetail taskDetail, String date, String duedate, String content, Status statusSelect, final int potision) {
        currentDateSend = simpleDateFormat.format(new Date());
        // The first formatter reads the dialog's day/month/year text and the second writes
        // year-month-day for the server. Both are lenient by default, so out-of-range fields roll
        // over instead of failing.
        SimpleDateFormat parseDate = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat parseDate2 = new SimpleDateFormat("yyyy-MM-dd");

        try {
            String startDate = "";
            if (!duedate.equals("")) {
                Date date2 = parseDate.parse(duedate);
                duedate = parseDate2.format(date2);
            }

            Date date1 = parseDate.parse(date);
            startDate = parseDate2.format(date1);

            // Every field is copied from taskDetail except the status, the start and due dates and
            // the modified stamp. The tab index and position let the reply patch the clicked row.
            updateTask(token, taskDetail.getId(), taskDetail.getCode(), taskDetail.getTitle(), taskDetail.getDescription(), taskDetail.getDepartmentId(),
                    taskDetail.getProjectId(), taskDetail.getTaskTypeId(), statusSelect, taskDetail.getOrder(), taskDetail.getPriority(), duedate,
                    startDate, taskDetail.getEstimated(), taskDetail.getTimeSpent(), taskDetail.getEndDate(), taskDetail.getExpcDate(),
                    taskDetail.getCustomerId(), taskDetail.getContactInformation(), taskDetail.getRating(), taskDetail.getResult(), taskDetail.getAssign(),
                    "true", "false", taskDetail.getCreatedOn(), taskDetail.getCreatedBy(), currentDateSend, userId, curentCheckTask, potision);

            // The activity's value keeps the start date as the dialog gave it, not the converted
            // form. The field is StartDate and the old value is empty.
            postAddActivityTask(token, "", taskDetail.getId(), "START", "1", "true", "", "Bắt đầu thực hiện công việc", "StartDate", "",
                    "Ngày bắt đầu: " + date, currentDateSend, userId, currentDateSend, userId);

            // The opinion is sent only when content is not empty. Unlike reopen, content made only
            // of whitespace still counts here.
            if (!content.equals("")) {
                postAddOpinion(token, "", content, taskDetail.getId(), "", "true", "false", currentDateSend, userId, currentDateSend, userId);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the resolved status with the converted end date, a RESOLVE activity and an optional
     * opinion. An empty finish date is allowed, and it leaves both endDate and the activity value
     * empty. A date that fails to parse skips all three requests. The due and start dates go out
     * unchanged from taskDetail.
     */
    private void finishTask(final int curentCheckTask, TaskDetail taskDetail, String date, String content, Status statusSelect, final int potision) {
        currentDateSend = simpleDateFormat.format(new Date());
        SimpleDateFormat parseDate = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat parseDate2 = new SimpleDateFormat("yyyy-MM-dd");

        try {

            String endDate = "";
            if (!date.equals("")) {
                Date date1 = parseDate.parse(date);
                endDate = parseDate2.format(date1);
            }


            updateTask(token, taskDetail.getId(), taskDetail.getCode(), taskDetail.getTitle(), taskDetail.getDescription(), taskDetail.getDepartmentId(),
                    taskDetail.getProjectId(), taskDetail.getTaskTypeId(), statusSelect, taskDetail.getOrder(), taskDetail.getPriority(), taskDetail.getDueDate(),
                    taskDetail.getStartDate(), taskDetail.getEstimated(), taskDetail.getTimeSpent(), endDate, taskDetail.getExpcDate(),
                    taskDetail.getCustomerId(), taskDetail.getContactInformation(), taskDetail.getRating(), taskDetail.getResult(), taskDetail.getAssign(),
                    "true", "false", taskDetail.getCreatedOn(), taskDetail.getCreatedBy(), currentDateSend, userId, curentCheckTask, potision);

            String content_add = "";

            // The activity value names the finish date as the dialog gave it, and only when one
            // was given.
            if (!date.equals("")) {
                content_add = "Ngày hoàn thành thực tế " + date;
            }

            postAddActivityTask(token, "", taskDetail.getId(), "RESOLVE", "1", "true", "", "Cập nhật tình trạng hoàn thành công việc", "EndDate", "",
                    content_add, currentDateSend, userId, currentDateSend, userId);

            if (!content.equals("")) {
                // Like the start and reopen opinions, the finish opinion uses currentDateSend as
                // createdOn.
                postAddOpinion(token, "", content, taskDetail.getId(), "", "true", "false", currentDateSend, userId, currentDateSend, userId);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * optionCheck 0 closes and 1 reopens, and statusSelect comes from the dialog handler as
     * closeTask or openTask. Any other option only refreshes the timestamp and sends nothing.
     */
    private void openOrCloseTask(final int curentCheckTask, TaskDetail taskDetail, int optionCheck, String content, Status statusSelect, final int potision) {
        currentDateSend = simpleDateFormat.format(new Date());
        switch (optionCheck) {
            // Closing writes the dialog content into the result field in place of the task's
            // current result, and posts no separate opinion. The CLOSE activity carries no field
            // and no values.
            case 0:
                //close task
                updateTask(token, taskDetail.getId(), taskDetail.getCode(), taskDetail.getTitle(), taskDetail.getDescription(), taskDetail.getDepartmentId(),
                        taskDetail.getProjectId(), taskDetail.getTaskTypeId(), statusSelect, taskDetail.getOrder(), taskDetail.getPriority(), taskDetail.getDueDate(),
                        taskDetail.getStartDate(), taskDetail.getEstimated(), taskDetail.getTimeSpent(), taskDetail.getEndDate(), taskDetail.getExpcDate(),
                        taskDetail.getCustomerId(), taskDetail.getContactInformation(), taskDetail.getRating(), content, taskDetail.getAssign(),
                        "true", "false", taskDetail.getCreatedOn(), taskDetail.getCreatedBy(), currentDateSend, userId, curentCheckTask, potision);

                //post task
                postAddActivityTask(token, "", taskDetail.getId(), "CLOSE", "1", "true", "", "kết thúc công việc", "", "",
                        "", currentDateSend, userId, currentDateSend, userId);
                break;
            // Reopening keeps the existing result, sends a REOPEN activity with empty field and
            // values, and then an optional opinion.
            case 1:
                //open task
                updateTask(token, taskDetail.getId(), taskDetail.getCode(), taskDetail.getTitle(), taskDetail.getDescription(), taskDetail.getDepartmentId(),
                        taskDetail.getProjectId(), taskDetail.getTaskTypeId(), statusSelect, taskDetail.getOrder(), taskDetail.getPriority(), taskDetail.getDueDate(),
                        taskDetail.getStartDate(), taskDetail.getEstimated(), taskDetail.getTimeSpent(), taskDetail.getEndDate(), taskDetail.getExpcDate(),
                        taskDetail.getCustomerId(), taskDetail.getContactInformation(), taskDetail.getRating(), taskDetail.getResult(), taskDetail.getAssign(),
                        "true", "false", taskDetail.getCreatedOn(), taskDetail.getCreatedBy(), currentDateSend, userId, curentCheckTask, potision);

                postAddActivityTask(token, "", taskDetail.getId(), "REOPEN", "1", "true", "", "mở lại công việc", "", "",
                        "", currentDateSend, userId, currentDateSend, userId);

                // Content is trimmed only for this check, so an opinion made only of whitespace is
                // not sent, but any other opinion is sent as typed.
                if (content.trim().length() > 0 ) {
                    postAddOpinion(token, "", content, taskDetail.getId(), "", "true", "false", currentDateSend, userId, currentDateSend, userId);
                }
                break;
        }
    }

    /**
     * Sends the full task with statusName's id as its status. On a non-empty success reply it
     * writes the status title and code into the row at potision of the tab given by checkTask, and
     * redraws only that row. The position was captured at click time, so the list must keep its
     * order until the reply arrives, or another row is patched.
     */
    private void updateTask(String token, String id, String code, String title, String des, String departmentId,  String projectId, String taskTypeId, Status statusName, String order, String priority,
                            String dueDate, String startDate, String estimated, String timeSpent, String endDate,  String expDate, String customerId, String concactInformation, String rating, String result,
                            String assign, String deleted, String isClone, String createOn, String createBy, String modifiedOn, String modifiedBy, final int checkTask, final int potision) {


        // Title and code are read into finals before the request so the callback can use them.
        // statusName must be non-null here.
        final String localStatusName = statusName.getTitle();
        final String localCode = statusName.getCode();

        new PutUpdateTaskAPI().putUpdateTaskAPI(token, id, code, title, des, departmentId, projectId, taskTypeId,
                statusName.getId(), order, priority, dueDate, startDate, estimated, timeSpent, endDate, expDate, customerId,
                concactInformation, rating, result, assign, deleted, isClone, createOn, createBy, modifiedOn, modifiedBy)
                .setUpdateTaskListener(new PutUpdateTaskAPI.UpdateTaskListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (!response.equals("")) {
                            // An unknown tab index leaves every list untouched.
                            switch (checkTask) {
                                case 0:
                                    tasksAssignToMe.get(potision).setStatus(localStatusName);
                                    tasksAssignToMe.get(potision).setStatusCode(localCode);
                                    taskAdapterAssign.notifyItemChanged(potision);
                                    break;
                                case 1:
                                    tasksCoprocessorByMe.get(potision).setStatus(localStatusName);
                                    tasksCoprocessorByMe.get(potision).setStatusCode(localCode);
                                    taskAdapterCoprocessor.notifyItemChanged(potision);
                                    break;
                                case 2:
                                    tasksSuperVisorByMe.get(potision).setStatus(localStatusName);
                                    tasksSuperVisorByMe.get(potision).setStatusCode(localCode);
                                    taskAdapterSuperVisor.notifyItemChanged(potision);
                                    break;
                            }
                        }
                    }

                    // Errors only show a toast, and the row keeps its old status.
                    @Override
                    public void onBrokenRules(String response) {
                        if (!response.equals("")) {
                            ArrayList<BrokenRule> brokenRules = BrokenRule.paserBrokenRules(response);
                            String mess = "";
                            for (int i = 0; i < brokenRules.size(); i++) {
                                mess += brokenRules.get(i).getRule() + "\n";
                            }
                            Toast.makeText(getContext(), mess, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMessageError(String response) {
                        if (!response.equals("")) {
                            Toast.makeText(getContext(), response, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(mActivity, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Records one entry in the task's activity history. Success only logs. Broken rules and error
     * messages show a toast, and an empty reply shows nothing. Callers put the same timestamp and
     * user id into both the created and modified pairs.
     */
    private void postAddActivityTask(String token, String accountId, String taskId, String actionCode, String lang, String enable, String note, String content, String field, String oldValue, String value,
                                     String createdOn, String createdBy, String modifiedOn, String modifiedBy) {

        new PostAddActivityAPI().postAddActivity(token, accountId, taskId, actionCode, lang, enable, note, content, field, oldValue, value,
                createdOn, createdBy, modifiedOn, modifiedBy).setAddActivityListener(new PostAddActivityAPI.AddActivityListener() {
            @Override
            public void onSuccess(String response) {
                if (!response.equals("")) {
                   Log.d(TAG, "Post activity success");
                }
            }

            @Override
            public void onBrokenRules(String response) {
                if (!response.equals("")) {
                    ArrayList<BrokenRule> brokenRules = BrokenRule.paserBrokenRules(response);
                    String mess = "";
                    for (int i = 0; i < brokenRules.size(); i++) {
                        mess += brokenRules.get(i).getRule() + "\n";
                    }
                    Toast.makeText(mActivity, mess, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMessageError(String response) {
                if (!response.equals("")) {
                    Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(mActivity, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts a free-text opinion on the task. A success reply changes nothing in the UI. Broken
     * rules and error messages show a toast, and a network failure shows a fixed message.
     */
    private void postAddOpinion(String token, String accountId, String content, String taskId, String fileType, String enable, String deleted, String createdOn,
                                String createdBy, String modifiedOn, String modifiedBy) {

        new PostAddOpinionAPI().postAddOpinionAPI(token, accountId, content, taskId, fileType, enable, deleted, createdOn, createdBy, modifiedOn, modifiedBy)
                .setAddOpinionListener(new PostAddOpinionAPI.AddOpinionListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (!response.equals("")) {
                        }
                    }

                    @Override
                    public void onBrokenRules(String response) {
                        if (!response.equals("")) {
                            ArrayList<BrokenRule> brokenRules = BrokenRule.paserBrokenRules(response);
                            String mess = "";
                            for (int i = 0; i < brokenRules.size(); i++) {
                                mess += brokenRules.get(i).getRule() + "\n";
                            }
                            Toast.makeText(getContext(), mess, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMessageError(String response) {
                        if (!response.equals("")) {
                            Toast.makeText(getContext(), response, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(mActivity, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
