/*
 * Builds a form for creating a task and submits it with its assignees, linked documents and
 * uploaded attachments. onCreate binds the views, fills default dates, reads the stored token and
 * account, and starts network requests for users, documents, a task code, task types, projects and
 * customers; each success callback fills a shared list field and wires suggestions on a matching
 * field. Submitting validates the order field and the assignee tag, asks for confirmation, then
 * reads those shared lists to resolve typed names and titles to ids for one TaskPost. After the
 * server accepts the task, the chosen files are uploaded and posted as attachments tied to the new
 * task id.
 */
package vn.bribevio.vOffice.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mabbas007.tagsedittext.TagsEditText;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.adapter.CustomerAdapter;
import vn.bribevio.vOffice.adapter.DocumentAdapter;
import vn.bribevio.vOffice.adapter.DocumentSearchAdapter;
import vn.bribevio.vOffice.adapter.ProjectAdapter;
import vn.bribevio.vOffice.adapter.TaskTypeAdapter;
import vn.bribevio.vOffice.adapter.UserTagsAdapter;
import vn.bribevio.vOffice.dialog.DialogFileChooser;
import vn.bribevio.vOffice.dialog.DialogNotification;
import vn.bribevio.vOffice.nets.account.RequestAccountAPI;
import vn.bribevio.vOffice.nets.account.modle.User;
import vn.bribevio.vOffice.nets.document.RequestDocumentAPI;
import vn.bribevio.vOffice.nets.document.modle.DataDocument;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.nets.task.PostAddListAttachment;
import vn.bribevio.vOffice.nets.task.PostAddSetOfTask;
import vn.bribevio.vOffice.nets.task.PostUploadTaskAttachment;
import vn.bribevio.vOffice.nets.task.RequestCustomerAPI;
import vn.bribevio.vOffice.nets.task.RequestProjectAPI;
import vn.bribevio.vOffice.nets.task.RequestTaskCodeAPI;
import vn.bribevio.vOffice.nets.task.RequestTaskTypeAPI;
import vn.bribevio.vOffice.nets.task.model.BrokenRule;
import vn.bribevio.vOffice.nets.task.model.Customer;
import vn.bribevio.vOffice.nets.task.model.FileResponse;
import vn.bribevio.vOffice.nets.task.model.Project;
import vn.bribevio.vOffice.nets.task.model.TaskAssigneePost;
import vn.bribevio.vOffice.nets.task.model.TaskAttachment;
import vn.bribevio.vOffice.nets.task.model.TaskCode;
import vn.bribevio.vOffice.nets.task.model.TaskDetail;
import vn.bribevio.vOffice.nets.task.model.TaskDocumentPost;
import vn.bribevio.vOffice.nets.task.model.TaskPost;
import vn.bribevio.vOffice.nets.task.model.TaskType;
import vn.bribevio.vOffice.sharepreference.TokenSharePreference;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.VLALog;

/**
 * Screen that collects a new task's fields, resolves the typed names and titles against lists
 * loaded from the server, and posts the whole set in one request. getView must run before any view
 * field is touched, and token, userId and departmentId must be set before the first request, which
 * is why onCreate reads the stored account before starting requests.
 */
public class AddTaskActivity extends AppCompatActivity {
    public static final String TAG = "AddTaskActivity";
    /**
     * Request code passed to DialogFileChooser.newInstance when the attach button is pressed; the
     * chosen paths come back through fileChooserListener rather than through an activity result in
     * this class.
     */
    private static final int FILE_SELECT_CODE = 0;

    private ActionBar actionBar;
    /**
     * textUpdate and textUpdate1 are two submit buttons that run identical checks and open the
     * same confirmation dialog; both are enabled or disabled together by the title watcher.
     * textCancel and textCancel1 both close the screen without posting.
     */
    private TextView textUpdate, textUpdate1, textCancel, textCancel1;
    private EditText editTaskCode, editTitle, editDescription, editSTT, editInfoContact;
    private AutoCompleteTextView autoTextTypeTask, autoTextProject, autoTextCustomer;
    private TextView buttonAddFiles, textAddFiles;
    private LinearLayout linearDateStart, linearDateEnd, linearFromDate, linearToDate;
    private TextView textDateStart, textDateDue, textFromDate, textToDate;
    private Spinner spinner;
    /**
     * The three people fields feed the assignee, coprocessor and supervisor rows of the post, and
     * the assignee field is held to one tag. mTagsEditDocument acts as a search box: each new tag
     * is matched by title and the document is moved into documentsChoised.
     */
    private TagsEditText mTagsEditAssignee, mTagsEditCoprocessor, mTagsEditSupervisor, mTagsEditDocument;
    private RecyclerView listDocument;
    /**
     * docmentAdapter offers suggestions from documentsAll in the document tag field, while
     * docmentAdapterChoised shows documentsChoised in the recycler with a delete button per row;
     * both are recreated on every document search.
     */
    private DocumentSearchAdapter docmentAdapter;
    private DocumentAdapter docmentAdapterChoised;
    private DialogNotification.DialogNotifiOnClickListener dialogNotifiOnClickListener;
    private DocumentAdapter.ButtonClick deleteClick;
    private DialogFileChooser.FileChooserListener fileChooserListener;
    /**
     * Reset to the current instant at the start of every dialogPicker call and written by that
     * picker's date listener, so it holds the most recently picked date together with the time of
     * day at which the picker was opened.
     */
    private Calendar mCalendar;
    private String token;
    /**
     * Parsed from the stored account in onCreate; used for the task code, task type, project,
     * customer and document requests and sent as the task's department.
     */
    private int departmentId;
    private String userId;
    /**
     * Server-format timestamp taken once when the screen is created; every assignee, document and
     * attachment row and the task itself use it for their created and modified times, so it
     * reflects when the form was opened, not when it was submitted.
     */
    private String currentDateSend;
    private String shortDepartmentName;
    /**
     * Lower-cased text of the stored account's super-leader flag; when it equals "true" the user
     * list is requested for department 0 instead of the user's own department.
     */
    private String superLeader;
    private List<UserAccount> userAccounts = new ArrayList<>();
    /**
     * Three labels added in onCreate; the spinner's selected position (0, 1 or 2) is what is sent
     * as the priority, so their order here fixes the meaning of each number.
     */
    private ArrayList<String> priority = new ArrayList<>();
    /**
     * userList backs the three initial suggestion adapters; userListAll is a copy filled once on
     * the same success and is the list every tag listener and the submit code match full names
     * against.
     */
    private ArrayList<User> userList = new ArrayList<>();
    private ArrayList<User> userListAll = new ArrayList<>();
    /**
     * Replaced with the parsed result on every document search; the document tag listener works on
     * a snapshot taken from it at that moment.
     */
    private ArrayList<DataDocument> documentsAll = new ArrayList<>();
    /**
     * Documents picked through the document tag field; shown in the recycler, removed by position
     * through deleteClick, and turned into TaskDocumentPost rows on submit. The same list object
     * is kept across searches, so choices survive a new date range.
     */
    private ArrayList<DataDocument> documentsChoised = new ArrayList<>();
    private ArrayList<TaskType> taskTypes = new ArrayList<>();
    private ArrayList<Project> projects = new ArrayList<>();
    private ArrayList<Customer> customers = new ArrayList<>();
    private ArrayList<String> docStrings = new ArrayList<>();
    /**
     * Replaced wholesale each time the file chooser returns; read only after the server has
     * accepted the task, when the files are uploaded.
     */
    private ArrayList<String> filePaths = new ArrayList<>();
    /**
     * Resolved at confirmation time by matching the single assignee tag against userListAll full
     * names; until the first confirmation it stays null.
     */
    private User assignee = null;
    /**
     * Both lists are cleared and rebuilt from their tag fields on every confirmation, so repeated
     * confirm attempts do not accumulate duplicates.
     */
    private ArrayList<User> coprocessors = new ArrayList<User>();
    private ArrayList<User> supervisors = new ArrayList<User>();
    /**
     * Remembers the assignee tag while exactly one is present, so that adding a second tag can be
     * undone by putting this one back.
     */
    private String tagAssignee;
    private UserTagsAdapter userTagsAdapterAssignee;
    private UserTagsAdapter userTagsAdapterCoprocessor;
    private UserTagsAdapter userTagsAdapterSupervisor;


    /**
     * Sets up the whole form: views, default dates, priority choices, date pickers, and the
     * asynchronous loads whose callbacks install suggestion adapters and tag listeners. The submit
     * path is prepared here too, but nothing is posted until the user confirms the dialog.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task);

        actionBar = getSupportActionBar();
        actionBar.setTitle("Thêm mới công việc");
        actionBar.setDisplayHomeAsUpEnabled(true);

        getView();

        //Set date default
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // date_format is the server timestamp pattern and date_format1 the on-screen day pattern;
        // both are captured by the confirmation listener below to convert the start and due dates
        // from display text to server text.
        SimpleDateFormat date_format1 = new SimpleDateFormat("dd/MM/yyyy");
        String stringFromDate = null;
        Calendar c = Calendar.getInstance();
        Date date_now = c.getTime();
        currentDateSend = date_format.format(date_now);
        try {
            // Builds the first day of the current month by parsing text; Calendar.MONTH is
            // zero-based, so month index 2 plus one gives "1/3/<year>", which reformats to the
            // padded "01/03/<year>". If parsing fails, stringFromDate stays null.
            Date fromDate = date_format1.parse("1/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR));
            stringFromDate = date_format1.format(fromDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The document search range defaults to the whole current month, from its first day to its
        // last as computed by getLastDayOfMonth; formatDate later relies on both texts having
        // three slash-separated parts.
        textFromDate.setText(stringFromDate);
        textToDate.setText(date_format1.format(getLastDayOfMonth(date_now)));
        textDateStart.setText(date_format1.format(date_now));
        // The due date starts empty, so the start-date picker opens with no upper bound and,
        // unless one is picked, the task is posted with an empty due date.
        textDateDue.setText("");

        priority.add("Thấp");
        priority.add("Trung bình");
        priority.add("Cao");
        // The list item layout shows the chosen label in the closed spinner and the single-choice
        // layout marks it in the drop-down; adapter positions follow the order the labels were
        // added.
        ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, priority);
        myAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        spinner.setAdapter(myAdapter);
        // Read once here; every request below and in getListSearchDocument and the submit chain
        // passes this value.
        token = new TokenSharePreference().getAccount(getApplicationContext());

        // Callbacks run after a date is picked: the start and due pickers need no follow-up, while
        // a change to the from or to date reruns the document search so suggestions match the new
        // range.
        ClickOkDialog startDialog = new ClickOkDialog() {
            @Override
            public void buttonOkClick() {

            }
        };

        ClickOkDialog dueDateDialog = new ClickOkDialog() {
            @Override
            public void buttonOkClick() {
                getListSearchDocument();
            }
        };
        // Each picker receives the opposite field's current text as its bound: typeCompareDate 1
        // makes it a maximum and 0 a minimum. So start is capped by due, due is floored by start,
        // from is capped by to, and to is floored by from; an empty opposite field sets no bound.
        linearDateStart.setOnClickListener(v -> dialogPicker( "Ngày bắt đầu", textDateStart,  textDateDue.getText().toString(),1, startDialog ));
        linearDateEnd.setOnClickListener(v -> dialogPicker( "Ngày kết thúc", textDateDue, textDateStart.getText().toString(),0, startDialog  ));
        linearFromDate.setOnClickListener(v -> dialogPicker( "Từ ngày", textFromDate,textToDate.getText().toString(),1,  dueDateDialog ));
        linearToDate.setOnClickListener(v -> dialogPicker( "Đến ngày", textToDate, textFromDate.getText().toString(),0,  dueDateDialog ));

        //get department id from userAccountShareFreference
        UserAccount userAccount = new UserAccountSharePreference().getAccountToken(getApplicationContext());
        // The flag is turned into text and lower-cased so that any casing of true compares equal.
        // departmentId must be numeric text, otherwise Integer.parseInt throws here and the screen
        // fails to open.
        superLeader = userAccount.getSuperLeader().toString().toLowerCase();
        Boolean isTrue = superLeader.equals("true");
        departmentId = Integer.parseInt(userAccount.getDepartmentId());
        int departmentIdUser;
        if (isTrue) {
            departmentIdUser = 0;
        } else {
            departmentIdUser = departmentId;
        }
        userId = userAccount.getUserId();
        shortDepartmentName = userAccount.getDepartmentShortName();

        //get list user
        RequestAccountAPI requestAccountAPI = new RequestAccountAPI();
        // Asynchronous; until this succeeds the three people fields and the document field have no
        // suggestions, no item-click listeners and no tag listeners, because all of them are
        // installed inside this callback.
        requestAccountAPI.getUserByDepartmentId(token, departmentIdUser)
                .setUserListener(new RequestAccountAPI.UserListener() {
                    @Override
                    public void onSuccessUser(String results) {
                        // The request reports failure to parse or load as the literal result "NO",
                        // which only shows a toast and leaves the fields without suggestions.
                        if (results.equals("NO")) {
                            Toast.makeText(getApplicationContext(), "Lỗi tải dữ liệu", Toast.LENGTH_SHORT).show();
                        } else {
                            // userListAll receives its own copy of the parsed users so that later
                            // filtering can build fresh lists from it without touching userList.
                            userList.addAll(requestAccountAPI.parserUser(results));
                            userListAll.addAll(userList);
                            userTagsAdapterAssignee = new UserTagsAdapter(getApplicationContext(), R.layout.item_user_tag, userList);
                            userTagsAdapterCoprocessor = new UserTagsAdapter(getApplicationContext(), R.layout.item_user_tag, userList);
                            userTagsAdapterSupervisor = new UserTagsAdapter(getApplicationContext(), R.layout.item_user_tag, userList);

                            mTagsEditAssignee.setAdapter(userTagsAdapterAssignee);
                            mTagsEditCoprocessor.setAdapter(userTagsAdapterCoprocessor);
                            mTagsEditSupervisor.setAdapter(userTagsAdapterSupervisor);

                            // A threshold of 1 makes suggestions appear after the first typed
                            // character.
                            mTagsEditAssignee.setThreshold(1);
                            mTagsEditCoprocessor.setThreshold(1);
                            mTagsEditSupervisor.setThreshold(1);
                            Log.d(TAG, "size: " + userList.size());

                            // Picking a suggestion hides the soft keyboard so the rest of the form
                            // is visible again; the document field gets the same treatment below.
                            mTagsEditAssignee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    hideKeyboard();
                                }
                            });

                            mTagsEditCoprocessor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    hideKeyboard();
                                }
                            });

                            mTagsEditSupervisor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    hideKeyboard();
                                }
                            });

                            mTagsEditDocument.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    hideKeyboard();
                                }
                            });

                            mTagsEditAssignee.setTagsListener(new TagsEditText.TagsEditListener() {
                                @Override
                                public void onTagsChanged(Collection<String> collection) {

                                    // Enforces a single assignee: with one tag it is remembered,
                                    // and when a second is added the tags are reset to the
                                    // remembered one. For example, tags [A] store A; adding B
                                    // gives [A, B], which is replaced by [A].
                                    if (collection.size() == 1) {
                                        tagAssignee = mTagsEditAssignee.getTags().get(0);
                                    }

                                    if (collection.size() > 1) {
                                        mTagsEditAssignee.setTags(tagAssignee);
                                    }

                                    // Rebuilds the suggestion list without already tagged users:
                                    // temp starts as a full copy, and for each tag the index of
                                    // the first user whose full name equals it is collected; tags
                                    // with no matching user add nothing.
                                    ArrayList<User> temp = new ArrayList<>();
                                    ArrayList<Integer> value = new ArrayList<>();
                                    temp.addAll(userListAll);
                                    VLALog.d(TAG, "user list all size: " + userListAll.size());
                                    for (int i = 0; i < mTagsEditAssignee.getTags().size(); i++) {
                                        for (int j = 0; j < userListAll.size(); j++) {
                                            VLALog.e(TAG, "tag:" + mTagsEditAssignee.getTags().get(i));
                                            VLALog.e(TAG, "user:" + userListAll.get(j).getFullName());
                                            if (mTagsEditAssignee.getTags().get(i).equals(userListAll.get(j).getFullName())) {
                                                if (!value.contains(j)) value.add(j);
                                                break;
                                            }
                                        }
                                    }

                                    VLALog.e(TAG, "value int size:" + value.size());

                                    // The descending order is what matters: removing from the
                                    // highest index first keeps the lower indexes valid. With
                                    // matches at 1 and 4 in six users, removing 4 then 1 leaves
                                    // four users; removing 1 first would shift the user at 4 down
                                    // to 3.
                                    Collections.sort(value);
                                    Collections.sort(value, Collections.reverseOrder());

                                    if (value.size() > 0) {
                                        for (int i = 0; i < value.size(); i++) {
                                            // intValue makes this the remove(int) overload;
                                            // passing the Integer itself would pick
                                            // remove(Object), which looks for an equal element in
                                            // a list of users and would remove nothing.
                                            temp.remove(value.get(i).intValue());
                                        }
                                    }

                                    VLALog.d(TAG, "temp size: " + temp.size());
                                    // A new adapter is set on every tag change so the drop-down
                                    // stops offering names that are already tagged in this field.
                                    userTagsAdapterAssignee = new UserTagsAdapter(getApplicationContext(), R.layout.item_user_tag, temp);
                                    mTagsEditAssignee.setAdapter(userTagsAdapterAssignee);
                                }

                                @Override
                                public void onEditingFinished() {

                                }
                            });

                            // Same filtering as the assignee field but with no limit on the number
                            // of tags; it only excludes names tagged in this field, so a user
                            // tagged elsewhere is still offered here.
                            mTagsEditCoprocessor.setTagsListener(new TagsEditText.TagsEditListener() {
                                @Override
                                public void onTagsChanged(Collection<String> collection) {
                                    ArrayList<User> temp = new ArrayList<>();
                                    ArrayList<Integer> value = new ArrayList<>();
                                    temp.addAll(userListAll);

                                    for (int i = 0; i < mTagsEditCoprocessor.getTags().size(); i++) {
                                        for (int j = 0; j < userListAll.size(); j++) {
                                            if (mTagsEditCoprocessor.getTags().get(i).equals(userListAll.get(j).getFullName())) {
                                                if (!value.contains(j)) value.add(j);
                                                break;
                                            }
                                        }
                                    }

                                    VLALog.e(TAG, "value int size:" + value.size());

                                    Collections.sort(value);
                                    Collections.sort(value, Collections.reverseOrder());

                                    if (value.size() > 0) {
                                        for (int i = 0; i < value.size(); i++) {
                                            temp.remove(value.get(i).intValue());
                                        }
                                    }

                                    VLALog.d(TAG, "temp size: " + temp.size());
                                    userTagsAdapterCoprocessor = new UserTagsAdapter(getApplicationContext(), R.layout.item_user_tag, temp);
                                    mTagsEditCoprocessor.setAdapter(userTagsAdapterCoprocessor);
                                }

                                @Override
                                public void onEditingFinished() {

                                }
                            });

                            // Same filtering again for supervisors, independent of the assignee
                            // and coprocessor fields.
                            mTagsEditSupervisor.setTagsListener(new TagsEditText.TagsEditListener() {
                                @Override
                                public void onTagsChanged(Collection<String> collection) {
                                    ArrayList<User> temp = new ArrayList<>();
                                    ArrayList<Integer> value = new ArrayList<>();
                                    temp.addAll(userListAll);

                                    for (int i = 0; i < mTagsEditSupervisor.getTags().size(); i++) {
                                        for (int j = 0; j < userListAll.size(); j++) {
                                            if (mTagsEditSupervisor.getTags().get(i).equals(userListAll.get(j).getFullName())) {
                                                if (!value.contains(j)) value.add(j);
                                                break;
                                            }
                                        }
                                    }

                                    VLALog.e(TAG, "value int size:" + value.size());
                                    Collections.sort(value);
                                    Collections.sort(value, Collections.reverseOrder());

                                    if (value.size() > 0) {
                                        for (int i = 0; i < value.size(); i++) {
                                            temp.remove(value.get(i).intValue());
                                        }
                                    }

                                    VLALog.d(TAG, "temp size: " + temp.size());
                                    userTagsAdapterSupervisor = new UserTagsAdapter(getApplicationContext(), R.layout.item_user_tag, temp);
                                    mTagsEditSupervisor.setAdapter(userTagsAdapterSupervisor);
                                }

                                @Override
                                public void onEditingFinished() {

                                }
                            });
                        }
                    }

                    @Override
                    public void onFailUser() {
                        // Connection failure for the user list only shows a toast; the people
                        // fields stay without suggestions for the life of the screen.
                        Toast.makeText(getApplicationContext(), "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "Error request user");
                    }
                });

        //get list document search
        getListSearchDocument();

        //get task code
        RequestTaskCodeAPI requestTaskCodeAPI = new RequestTaskCodeAPI();
        // Asks the server for the next task code for the department; an empty result is ignored
        // and the code field is left as the user typed it.
        requestTaskCodeAPI.getTaskCode(token, String.valueOf(departmentId))
                .setTaskCodeListener(new RequestTaskCodeAPI.TaskCodeListener() {
                    @Override
                    public void onSuccess(String results) {
                        if (!results.equals("")) {
                            Log.d(TAG, "Task code message " + results);
                            TaskCode taskCode = requestTaskCodeAPI.parseTaskCode(results);
                            // The code is pre-filled but remains editable, and whatever the field
                            // holds at confirmation is what is posted.
                            editTaskCode.setText(taskCode.getValue());
                        }
                    }

                    @Override
                    public void onBrokenRules(String results) {
                        if (!results.equals("")) {
                            // Server validation messages are joined into one toast, each followed
                            // by a newline; two rules "a" and "b" become "a\nb\n".
                            ArrayList<BrokenRule> brokenRules = BrokenRule.paserBrokenRules(results);
                            String rules = "";
                            for (int i = 0; i < brokenRules.size(); i++) {
                                rules = rules + brokenRules.get(i).getRule() + "\n";
                            }

                            Toast.makeText(getApplicationContext(), rules, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMessageError(String results) {
                        if (!results.equals("")) {
                            // A non-empty error message from the server is shown as-is; an empty
                            // one is dropped without feedback.
                            Toast.makeText(AddTaskActivity.this, results, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(getApplicationContext(), "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "Fail to load task code");
                    }
                });

        //get list task type
        RequestTaskTypeAPI requestTaskTypeAPI = new RequestTaskTypeAPI();
        // Loads the department's task types; the empty third argument is passed through unchanged
        // to the request.
        requestTaskTypeAPI.getTaskType(token, String.valueOf(departmentId), "")
                .setTaskTypeListener(new RequestTaskTypeAPI.TaskTypeListener() {
                    @Override
                    public void onSuccess(String results) {
                        if (!results.equals("")) {
                            // The list is replaced, not appended, and the submit code maps the
                            // type field's trimmed text to an id by exact title match against it;
                            // unmatched text sends an empty type id.
                            taskTypes = requestTaskTypeAPI.parseTaskType(results);
                            TaskTypeAdapter taskTypeAdapter = new TaskTypeAdapter(getApplicationContext(),
                                    R.layout.item_simple_text, taskTypes);
                            Log.d(TAG, "size " + taskTypes.size());
                            autoTextTypeTask.setAdapter(taskTypeAdapter);
                            autoTextTypeTask.setThreshold(1);
                        }
                    }

                    @Override
                    public void onBrokenRules(String results) {
                        if (!results.equals("")) {
                            ArrayList<BrokenRule> brokenRules = BrokenRule.paserBrokenRules(results);
                            String rules = "";
                            for (int i = 0; i < brokenRules.size(); i++) {
                                rules = rules + brokenRules.get(i).getRule() + "\n";
                            }

                            Toast.makeText(getApplicationContext(), rules, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMessageError(String results) {
                        if (!results.equals("")) {
                            Toast.makeText(AddTaskActivity.this, results, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(getApplicationContext(), "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "Fail to load task type");
                    }
                });

        //get list project
        RequestProjectAPI requestProjectAPI = new RequestProjectAPI();
        // Loads the department's projects for the project field; like task types, the list is
        // replaced on success and searched by exact title at submit.
        requestProjectAPI.getListProject(token, String.valueOf(departmentId), "")
                .setProjectListener(new RequestProjectAPI.ProjectListener() {
                    @Override
                    public void onSuccess(String results) {
                        if (!results.equals("")) {
                            // If this has not arrived by confirmation, projects is still empty and
                            // the task is posted with an empty project id.
                            projects = requestProjectAPI.parseListProject(results);
                            ProjectAdapter projectAdapter = new ProjectAdapter(getApplicationContext(),
                                    R.layout.item_simple_text, projects);
                            Log.d(TAG, "size " + projects.size());
                            autoTextProject.setAdapter(projectAdapter);
                            autoTextProject.setThreshold(1);
                        }
                    }

                    @Override
                    public void onBrokenRules(String results) {
                        if (!results.equals("")) {
                            ArrayList<BrokenRule> brokenRules = BrokenRule.paserBrokenRules(results);
                            String rules = "";
                            for (int i = 0; i < brokenRules.size(); i++) {
                                rules = rules + brokenRules.get(i).getRule() + "\n";
                            }

                            Toast.makeText(getApplicationContext(), rules, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMessageError(String results) {
                        if (!results.equals("")) {
                            Toast.makeText(AddTaskActivity.this, results, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(getApplicationContext(), "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "Fail to load project");
                    }
                });

        //get list customer
        RequestCustomerAPI requestCustomerAPI = new RequestCustomerAPI();
        // Loads the department's customers; the submit code compares each customer title to the
        // trimmed customer field text.
        requestCustomerAPI.getListCustomer(token, String.valueOf(departmentId), "")
                .setCustomerListener(new RequestCustomerAPI.CustomerListener() {
                    @Override
                    public void onSuccess(String results) {
                        if (!results.equals("")) {
                            // Replaces the customer list used for both suggestions and the id
                            // lookup at submit.
                            customers = requestCustomerAPI.parseListCustomer(results);
                            CustomerAdapter customerAdapter = new CustomerAdapter(getApplicationContext(),
                                    R.layout.item_simple_text, customers);
                            Log.d(TAG, "size " + customers.size());
                            autoTextCustomer.setAdapter(customerAdapter);
                            autoTextCustomer.setThreshold(1);
                        }
                    }

                    @Override
                    public void onBrokenRules(String results) {
                        if (!results.equals("")) {
                            ArrayList<BrokenRule> brokenRules = BrokenRule.paserBrokenRules(results);
                            String rules = "";
                            for (int i = 0; i < brokenRules.size(); i++) {
                                rules = rules + brokenRules.get(i).getRule() + "\n";
                            }

                            Toast.makeText(getApplicationContext(), rules, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMessageError(String results) {
                        if (!results.equals("")) {
                            Toast.makeText(AddTaskActivity.this, results, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(getApplicationContext(), "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "Fail to load customer");
                    }
                });


        // Called by DocumentAdapter with the row position; removes that document from the chosen
        // list and redraws the recycler, so the removed document is not posted.
        deleteClick = new DocumentAdapter.ButtonClick() {
            @Override
            public void onClickButton(int position) {
                documentsChoised.remove(position);
                docmentAdapterChoised.notifyDataSetChanged();
            }
        };

        //check text title empty
        editTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // A title of only whitespace counts as empty; both submit buttons are disabled
                // while the title is blank and re-enabled as soon as it has visible text.
                if (s.toString().trim().length() == 0)

                {
                    textUpdate.setEnabled(false);
                    textUpdate1.setEnabled(false);
                } else {
                    textUpdate.setEnabled(true);
                    textUpdate1.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // time to accept during click update task
        dialogNotifiOnClickListener = new DialogNotification.DialogNotifiOnClickListener() {
            // Runs only after the user confirms. The button handlers have already checked that
            // there is exactly one assignee tag, which is why the first tag can be read without a
            // size check.
            @Override
            public void onClickOK() {
                ArrayList<TaskAssigneePost> assigneePosts = new ArrayList<>();
                ArrayList<TaskDocumentPost> documentPosts = new ArrayList<>();
                List<String> assigneeTags = mTagsEditAssignee.getTags();
                String tagAssignee = assigneeTags.get(0).toString();
                VLALog.d(TAG, "Tag assignee " + tagAssignee);
                assignee = null;

                // Full-name match against every loaded user without stopping early, so if two
                // users share the name the later one in the list becomes the assignee.
                for (int i = 0; i < userListAll.size(); i++) {
                    VLALog.d(TAG, "userList " + userListAll.get(i).getFullName());
                    if (userListAll.get(i).getFullName().equals(tagAssignee)) {
                        VLALog.d(TAG, "equals assignee");
                        assignee = userListAll.get(i);
                    }
                }

                if (assignee == null) {
                    Toast.makeText(AddTaskActivity.this, "Chọn người xử lý chính", Toast.LENGTH_SHORT).show();
                    return;
                }

                coprocessors.clear();
                // Working copy from which each matched user is removed, so two tags with the same
                // name resolve to two different users with that name instead of the same user
                // twice.
                ArrayList<User> temp = (ArrayList<User>) userListAll.clone();

                for (int i = 0; i < mTagsEditCoprocessor.getTags().size(); i++) {
                    for (int j = 0; j < temp.size(); j++) {
                        if (mTagsEditCoprocessor.getTags().get(i).toString().equals(temp.get(j).getFullName())) {
                            coprocessors.add(temp.get(j));
                            temp.remove(j);
                            break;
                        }
                    }
                }

                supervisors.clear();
                // Separate copy for supervisors, so a user already taken as a coprocessor can
                // still be matched as a supervisor.
                ArrayList<User> temp1 = (ArrayList<User>) userListAll.clone();

                for (int i = 0; i < mTagsEditSupervisor.getTags().size(); i++) {
                    for (int j = 0; j < temp1.size(); j++) {
                        if (mTagsEditSupervisor.getTags().get(i).toString().equals(temp1.get(j).getFullName())) {
                            supervisors.add(temp1.get(j));
                            temp1.remove(j);
                            break;
                        }
                    }
                }

                VLALog.d(TAG, "assignee " + assignee.getFullName());
                // The assignee row always takes order 1; the three flag arguments differ per role,
                // with assignee rows passing "true","false","false", coprocessor rows
                // "false","true","false" and supervisor rows "false","false","true".
                assigneePosts.add(new TaskAssigneePost("", "true", "", "", assignee.getUserId(),
                        "true", "false", "false",
                        1 + "", "false", "",
                        currentDateSend, userId));
                // Orders continue from 2 across coprocessors and then supervisors; with two
                // coprocessors and one supervisor the rows get orders 1, 2, 3 and 4.
                int order = 2;
                if (coprocessors.size() > 0) {
                    for (int i = 0; i < coprocessors.size(); i++) {
                        VLALog.d(TAG, "coprocessor " + coprocessors.get(i).getFullName());
                        assigneePosts.add(new TaskAssigneePost("", "true", "", "", coprocessors.get(i).getUserId(),
                                "false", "true", "false",
                                order + "", "false", "",
                                currentDateSend, userId));
                        order++;
                    }
                }

                if (supervisors.size() > 0) {
                    for (int i = 0; i < supervisors.size(); i++) {
                        VLALog.d(TAG, "supervisor " + supervisors.get(i).getFullName());
                        assigneePosts.add(new TaskAssigneePost("", "true", "", "", supervisors.get(i).getUserId(),
                                "false", "false", "true",
                                order + "", "false", "",
                                currentDateSend, userId));
                        order++;
                    }
                }

                String id, isReceived;
                VLALog.e(TAG, "documents choised size " + documentsChoised.size());
                if (documentsChoised.size() > 0) {
                    for (int i = 0; i < documentsChoised.size(); i++) {
                        id = documentsChoised.get(i).getId();
                        // The received-document value must be numeric text; 0 maps to "false" and
                        // any other number to "true", while non-numeric text throws
                        // NumberFormatException here.
                        isReceived = Integer.parseInt(documentsChoised.get(i).getReceivedDocument()) == 0 ? "false" : "true";
                        VLALog.i(TAG, "documents choised id " + id);
                        VLALog.i(TAG, "documents choised rec " + isReceived);
                        documentPosts.add(new TaskDocumentPost("", "", id, isReceived, currentDateSend, userId));
                    }
                }

                VLALog.e(TAG, "assignee size " + assigneePosts.size());
                VLALog.e(TAG, "documents size " + documentPosts.size());

                String code = editTaskCode.getText().toString();
                VLALog.e(TAG, "code " + code);
                String title = editTitle.getText().toString();
                VLALog.e(TAG, "title " + title);
                String description = editDescription.getText().toString();
                VLALog.d(TAG, "description :" + description);
                // Line breaks are sent as HTML breaks, so "a\nb" is posted as "a<br />b".
                description = description.replace("\n", "<br />");
                VLALog.e(TAG, "description :" + description);
                VLALog.e(TAG, "description " + description);
                String taskTypeId = "";
                // The first task type whose title equals the trimmed field text wins; text that
                // matches no title, or a list that never loaded, sends an empty id.
                for (int i = 0; i < taskTypes.size(); i++) {
                    if (autoTextTypeTask.getText().toString().trim().equals(taskTypes.get(i).getTitle())) {
                        taskTypeId = taskTypes.get(i).getId();
                        break;
                    }
                }
                VLALog.e(TAG, "taskTypeId " + taskTypeId);
                String projectId = "";
                for (int i = 0; i < projects.size(); i++) {
                    if (autoTextProject.getText().toString().trim().equals(projects.get(i).getTitle())) {
                        projectId = projects.get(i).getId();
                        break;
                    }
                }
                VLALog.e(TAG, "projectId " + projectId);
                String startDate = "";
                try {
                    // Converts the display day to the server pattern with midnight as the time, so
                    // "05/03/<year>" becomes "<year>-03-05T00:00:00"; a parse failure leaves the
                    // start date empty.
                    Date dateStart = date_format1.parse(textDateStart.getText().toString());
                    startDate = date_format.format(dateStart);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                VLALog.e(TAG, "startDate "  + startDate);
                String dateDueSend = "";
                // The due date is optional: an empty field sends an empty string instead of a
                // parsed date.
                if(textDateDue.getText().toString().trim().length()>0){
                    try {
                        Date dateDue = date_format1.parse(textDateDue.getText().toString());
                        dateDueSend = date_format.format(dateDue);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                VLALog.e(TAG, "dateDueSend " + dateDueSend);
                // The spinner position, 0 to 2, is sent as text rather than the visible label.
                String priority = (spinner.getSelectedItemPosition() + "");
                VLALog.e(TAG, "priority " + spinner.getSelectedItemPosition());
                // Sent exactly as typed; the button handlers have already rejected empty text and
                // text that does not parse as an int.
                String orderTask = editSTT.getText().toString();
                VLALog.e(TAG, "orderTask " + orderTask);
                String customerId = "";
                // Every customer is checked without breaking, so if two share the title the later
                // one's id is sent; no match sends an empty id.
                for (int i = 0; i < customers.size(); i++) {
                    if (customers.get(i).getTitle().equals(autoTextCustomer.getText().toString().trim())) {
                        customerId = customers.get(i).getId();
                    }
                }
                VLALog.e(TAG, "customerId " + customerId);
                String contactInfo = editInfoContact.getText() + "";
                VLALog.e(TAG, "contactInfo " + contactInfo);
                // Puts together the department, project, type, order, priority, dates, customer
                // and contact values with the assignee and document rows; the current user is
                // given as both creator and modifier, with currentDateSend as both times.
                TaskPost taskPost = new TaskPost("", code, title, description,
                        departmentId + "", projectId, taskTypeId, "1", orderTask, priority,
                        dateDueSend, startDate, "1", "1", "", customerId, contactInfo, "", "", "true", "false",
                        currentDateSend, userId, currentDateSend, userId, assigneePosts, documentPosts);
                PostAddSetOfTask postAddSetOfTask = new PostAddSetOfTask();
                // Asynchronous; the form stays open until this answers, and a server validation
                // error leaves it open so the user can correct the fields.
                postAddSetOfTask.addSetOfTask(token, taskPost)
                        .setAddSetOfTaskListener(new PostAddSetOfTask.AddSetOfTaskListener() {
                            @Override
                            public void onSuccess(String results) {
                                // An empty success body does nothing, leaving the screen open;
                                // otherwise the returned task id is needed to link the uploaded
                                // files.
                                if (!results.equals("")) {
                                    TaskDetail taskDetail = postAddSetOfTask.paserTaskDetailResponse(results);
                                    VLALog.d(TAG, "TaskId " + taskDetail.getId());
                                    VLALog.d(TAG, "filePaths size " + filePaths.size());
                                    //upload the chosen files and attach them to the new task
                                    PostUploadTaskAttachment postUploadTaskAttachment = new PostUploadTaskAttachment();
                                    // Uploads the chosen files under the department's short name;
                                    // this starts only after the task exists, because each
                                    // attachment row needs the new task id.
                                    postUploadTaskAttachment.postUploadTaskAttachment(shortDepartmentName, filePaths)
                                            .setUploadTaskAttachmentListener(new PostUploadTaskAttachment.UploadTaskAttachmentListener() {
                                                @Override
                                                public void onSuccess(String results) {
                                                    if (!results.equals("")) {
                                                        ArrayList<FileResponse> fileResponses = new ArrayList<>();
                                                        ArrayList<TaskAttachment> taskAttachments = new ArrayList<>();
                                                        fileResponses.addAll(postUploadTaskAttachment.paserFileResponse(results));
                                                        VLALog.d(TAG, "fileResponses size " + fileResponses.size());
                                                        // Each uploaded file becomes one attachment row
                                                        // carrying the server file name and path and the new
                                                        // task's id.
                                                        for (int i = 0; i < fileResponses.size(); i++) {
                                                            taskAttachments.add(new TaskAttachment("", fileResponses.get(i).getFileName(),
                                                                    fileResponses.get(i).getFilePath(),
                                                                    taskDetail.getId(), "1", "true", "false",
                                                                    currentDateSend, userId, currentDateSend, userId));
                                                        }

                                                        VLALog.d(TAG, "TaskAttachment size " + taskAttachments.size());

                                                        PostAddListAttachment postAddListAttachment = new PostAddListAttachment();
                                                        // Registers the uploaded files against the task;
                                                        // success needs no handling because the screen has
                                                        // already been closed.
                                                        postAddListAttachment.postAddListAttachment(token, taskAttachments)
                                                                .setAddListAttachmentListener(new PostAddListAttachment.AddListAttachmentListener() {
                                                                    @Override
                                                                    public void onSuccess(String results) {

                                                                    }

                                                                    @Override
                                                                    public void onBrokenRules(String results) {
                                                                        if (!results.equals("")) {
                                                                            ArrayList<BrokenRule> brokenRules = BrokenRule.paserBrokenRules(results);
                                                                            String rules = "";
                                                                            for (int i = 0; i < brokenRules.size(); i++) {
                                                                                rules = rules + brokenRules.get(i).getRule() + "\n";
                                                                            }

                                                                            Toast.makeText(getApplicationContext(), rules, Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onMessageError(String results) {
                                                                        if (!results.equals("")) {
                                                                            Toast.makeText(AddTaskActivity.this, results, Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onFail() {
                                                                        Toast.makeText(AddTaskActivity.this, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                                                                    }
                                                                });
                                                    }
                                                }

                                                @Override
                                                public void onBrokenRules(String results) {
                                                    if (!results.equals("")) {
                                                        ArrayList<BrokenRule> brokenRules = BrokenRule.paserBrokenRules(results);
                                                        String rules = "";
                                                        for (int i = 0; i < brokenRules.size(); i++) {
                                                            rules = rules + brokenRules.get(i).getRule() + "\n";
                                                        }

                                                        Toast.makeText(getApplicationContext(), rules, Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onMessageError(String results) {
                                                    if (!results.equals("")) {
                                                        Toast.makeText(AddTaskActivity.this, results, Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onFail() {
                                                    Toast.makeText(AddTaskActivity.this, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                    // Called right after the upload request is started, so the
                                    // upload and attachment callbacks run after the screen is
                                    // closed and their toasts appear over whatever screen is shown
                                    // next.
                                    finish();
                                }
                            }

                            @Override
                            public void onBrokenRules(String results) {
                                // Validation failures are logged and shown, and the screen stays
                                // open with all fields intact so the user can fix them and confirm
                                // again.
                                VLALog.w(TAG, "BrokenRules " + results);
                                if (!results.equals("")) {
                                    ArrayList<BrokenRule> brokenRules = BrokenRule.paserBrokenRules(results);
                                    String rules = "";
                                    for (int i = 0; i < brokenRules.size(); i++) {
                                        rules = rules + brokenRules.get(i).getRule() + "\n";
                                    }
                                    VLALog.w(TAG, "rules " + rules);
                                    Toast.makeText(getApplicationContext(), rules, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onMessageError(String results) {
                                if (!results.equals("")) {
                                    Toast.makeText(AddTaskActivity.this, results, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFail() {
                                // A connection failure shows a toast and then closes the screen,
                                // so the entered data is lost.
                                Toast.makeText(AddTaskActivity.this, "Lỗi kết nối máy chủ", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
            }

            // Dismissing the confirmation does nothing, leaving the form as it was.
            @Override
            public void onClickCancel() {

            }

        };


        //accept add task
        textUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VLALog.d(TAG, "User List size " + userListAll.size());

                //check order form
                if (editSTT.getText().toString().trim().length() == 0) {
                    // The order field must be non-blank, but spaces around a number are not
                    // trimmed before the next check.
                    Toast.makeText(AddTaskActivity.this, "Thứ tự không được để trống", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Parsed only to validate: text that is not an int, including digits beyond the
                // int range, returns early with a toast and the dialog is not shown.
                try {
                    Integer.parseInt(editSTT.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(AddTaskActivity.this, "Thứ tự quá lớn", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Exactly one assignee tag is required; onClickOK depends on this check having
                // passed.
                if (mTagsEditAssignee.getTags().size() == 0) {
                    Toast.makeText(AddTaskActivity.this, "Chọn người xử lý chính", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (mTagsEditAssignee.getTags().size() > 1) {
                    Toast.makeText(AddTaskActivity.this, "Chỉ có 1 người xử lý chính", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog shares the listener built above, so both submit buttons go through
                // the same confirmation and posting path.
                DialogNotification dialogNotification = DialogNotification.newInstance("Thông báo",
                        "Bạn có chắc muốn tạo công việc này?");
                dialogNotification.setDialogNotifiOnClickListener(dialogNotifiOnClickListener);
                dialogNotification.show(getSupportFragmentManager(), "DialogNotification");
            }
        });

        // Second submit button with the same checks and the same confirmation dialog as
        // textUpdate.
        textUpdate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VLALog.d(TAG, "User List size " + userListAll.size());
                ArrayList<TaskAssigneePost> assigneePosts = new ArrayList<>();
                ArrayList<TaskDocumentPost> documentPosts = new ArrayList<>();

                //check order form
                if (editSTT.getText().toString().trim().length() == 0) {
                    Toast.makeText(AddTaskActivity.this, "Thứ tự không được để trống", Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    Integer.parseInt(editSTT.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(AddTaskActivity.this, "Thứ tự quá lớn", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (mTagsEditAssignee.getTags().size() == 0) {
                    Toast.makeText(AddTaskActivity.this, "Chọn người xử lý chính", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mTagsEditAssignee.getTags().size() > 1) {
                    Toast.makeText(AddTaskActivity.this, "Chỉ có 1 người xử lý chính", Toast.LENGTH_SHORT).show();
                    return;
                }

                DialogNotification dialogNotification = DialogNotification.newInstance("Thông báo",
                        "Bạn có chắc muốn tạo công việc này?");
                dialogNotification.setDialogNotifiOnClickListener(dialogNotifiOnClickListener);
                dialogNotification.show(getSupportFragmentManager(), "DialogNotification");
            }
        });


        //cancel add task
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen without any request; nothing typed is saved.
                cancelAddTask();
            }
        });

        textCancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelAddTask();
            }
        });

        //add files file
        buttonAddFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new listener is created for each chooser opened; it replaces the stored paths
                // with the returned ones, showing the file name for a single file and a count for
                // several.
                fileChooserListener = new DialogFileChooser.FileChooserListener() {
                    @Override
                    public void onClickOk(ArrayList<String> filePaths) {
                        AddTaskActivity.this.filePaths.clear();
                        AddTaskActivity.this.filePaths.addAll(filePaths);
                        // With an empty selection the stored list is cleared and the label keeps
                        // its previous text.
                        if (AddTaskActivity.this.filePaths.size() == 1) {
                            File file = new File(AddTaskActivity.this.filePaths.get(0));
                            textAddFiles.setText(file.getName());
                            VLALog.d(TAG, "file path: " + AddTaskActivity.this.filePaths.get(0));
                        } else if (AddTaskActivity.this.filePaths.size() > 1) {
                            textAddFiles.setText(AddTaskActivity.this.filePaths.size() + " files được chọn");
                        }
                    }
                };

                // Shown without a title bar, using the app's dialog fragment theme.
                DialogFileChooser dialogFileChooser = DialogFileChooser.newInstance(FILE_SELECT_CODE);
                dialogFileChooser.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentTheme);
                dialogFileChooser.setFileChooserListener(fileChooserListener);
                dialogFileChooser.show(getSupportFragmentManager(), "DialogFileChooser");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "home: " + item.getItemId());
        // The action bar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //add controls in form
    public void getView() {
        // Binds every view field from the layout; all listeners and requests in onCreate run after
        // this, so they can use the fields directly.
        textUpdate = (TextView) findViewById(R.id.text_update_work);
        textCancel = (TextView) findViewById(R.id.text_cancel_work);

        textUpdate1 = (TextView) findViewById(R.id.text_update_work1);
        textCancel1 = (TextView) findViewById(R.id.text_cancel_work1);

        editTaskCode = (EditText) findViewById(R.id.edit_task_code);
        editTitle = (EditText) findViewById(R.id.edit_title);
        editDescription = (EditText) findViewById(R.id.edit_description);
        buttonAddFiles = (TextView) findViewById(R.id.button_add_files);
        textAddFiles = (TextView) findViewById(R.id.text_add_files);
        autoTextTypeTask = (AutoCompleteTextView) findViewById(R.id.auto_text_type_task);
        autoTextProject = (AutoCompleteTextView) findViewById(R.id.auto_text_project);
        linearDateStart = (LinearLayout) findViewById(R.id.linear_date_start);
        linearDateEnd = (LinearLayout) findViewById(R.id.linear_date_end);
        textDateStart = (TextView) findViewById(R.id.text_date_start);
        textDateDue = (TextView) findViewById(R.id.text_date_due);
        spinner = (Spinner) findViewById(R.id.spiner_priority);
        editSTT = (EditText) findViewById(R.id.edit_stt);
        mTagsEditAssignee = (TagsEditText) findViewById(R.id.tags_edit_assignee);
        mTagsEditCoprocessor = (TagsEditText) findViewById(R.id.tags_edit_coprocessor);
        mTagsEditSupervisor = (TagsEditText) findViewById(R.id.tags_edit_supervisor);
        autoTextCustomer = (AutoCompleteTextView) findViewById(R.id.auto_text_customer);
        editInfoContact = (EditText) findViewById(R.id.edit_info_contact);
        linearFromDate = (LinearLayout) findViewById(R.id.linear_from_date);
        linearToDate = (LinearLayout) findViewById(R.id.linear_to_date);
        textFromDate = (TextView) findViewById(R.id.text_from_date);
        textToDate = (TextView) findViewById(R.id.text_to_date);
        mTagsEditDocument = (TagsEditText) findViewById(R.id.tags_edit_document);
        listDocument = (RecyclerView) findViewById(R.id.list_document);
    }

    /**
     * Searches documents for the user and department within the from/to range, converting both
     * dates with formatDate; it is called from onCreate and again whenever the from or to date is
     * picked. Each success replaces the suggestions, installs a fresh tag listener and rebinds the
     * recycler to the same chosen list.
     */
    private  void getListSearchDocument(){
        //get list document
        RequestDocumentAPI requestDocumentAPI = new RequestDocumentAPI();
        requestDocumentAPI.getSearchListDocument(token, userId, String.valueOf(departmentId),
                formatDate(textToDate.getText().toString()),null,formatDate(textFromDate.getText().toString()))
                .setDocumentListener(new RequestDocumentAPI.DocumentListener() {
                    @Override
                    public void onSuccess(String results) {
                        documentsAll.clear();
                        // The parsed result replaces the field, so the clear on the previous line
                        // only empties the old list object.
                        documentsAll = (ArrayList<DataDocument>) requestDocumentAPI.parseSearchListDocument(results);
                        VLALog.d(TAG,"size list doc " +  documentsAll.size());
                        docmentAdapter = new DocumentSearchAdapter(getApplicationContext(),
                                R.layout.item_document_search, documentsAll);
                        mTagsEditDocument.setAdapter(docmentAdapter);
                        mTagsEditDocument.setThreshold(1);

                        // Snapshot of this search's documents; a matched document is removed from
                        // it so the same document cannot be added twice through this listener.
                        ArrayList<DataDocument> temp = (ArrayList<DataDocument>) documentsAll.clone();
                        mTagsEditDocument.setTagsListener(new TagsEditText.TagsEditListener() {
                            @Override
                            public void onTagsChanged(Collection<String> collection) {
                                VLALog.d(TAG, " tags document " + collection.size());
                                if (collection.size() == 0) {
                                    return;
                                }
                                // The newest tag is taken as the last one in the tag list, at
                                // index size minus one.
                                VLALog.d(TAG, " tags document " + mTagsEditDocument.getTags().get(collection.size() - 1));
                                mTagsEditDocument.setText("");
                                // The newest tag is compared to document titles in the snapshot;
                                // the first match is moved into documentsChoised and the recycler
                                // is refreshed, while a title with no match adds nothing.
                                for (int i = 0; i < temp.size(); i++) {
                                    if (mTagsEditDocument.getTags().get(collection.size() - 1).equals(temp.get(i).getTitle())) {
                                        documentsChoised.add(temp.get(i));
                                        temp.remove(i);
                                        docmentAdapterChoised.notifyDataSetChanged();
                                        break;
                                    }
                                }
                                VLALog.d(TAG, "document choised " + documentsChoised.size());
                            }

                            @Override
                            public void onEditingFinished() {

                            }
                        });

                        // The adapter is rebuilt on each search but always wraps the same
                        // documentsChoised list, and it exists before any tag change can call
                        // notifyDataSetChanged on it.
                        docmentAdapterChoised = new DocumentAdapter(documentsChoised);
                        docmentAdapterChoised.setButtonClick(deleteClick);
                        LinearLayoutManager llm = new LinearLayoutManager(AddTaskActivity.this);
                        listDocument.setLayoutManager(llm);
                        listDocument.setAdapter(docmentAdapterChoised);
                    }

                    @Override
                    public void onFail() {
                        Log.d(TAG, "Fail to load");
                    }
                });
    }
    /**
     * Reorders "DD/MM/YYYY" display text into "YYYY/MM/DD" for the document search; text without
     * three slash-separated parts throws ArrayIndexOutOfBoundsException.
     */
    private String formatDate(String date){
        String[] dates = date.split("/");
        return dates[2]+"/"+dates[1]+"/"+dates[0];
    }
    //close activity
    private void cancelAddTask() {
        // Closes the screen; nothing has been posted at this point.
        finish();
    }


    //custom dialog date picker
    public void dialogPicker(String title, TextView textRange,String date,int typeCompareDate, ClickOkDialog clickOkDialog) {
        // Opens a date picker for textRange, starting at its current date or today, bounded by the
        // date text passed in. When a day is picked, the target field is updated and clickOkDialog
        // runs, so the caller decides any follow-up such as a new document search.
        mCalendar = Calendar.getInstance();
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // Only year, month and day are set, so the time of day stays at when the picker
                // was opened; only the date part is formatted.
                mCalendar.set(year, month, dayOfMonth);
                Log.e("cal ", dateFormat.format(mCalendar.getTime()));
                textRange.setText(dateFormat.format(mCalendar.getTime()));
                clickOkDialog.buttonOkClick();
            }
        };
        String dateString = textRange.getText() + "";
        // An empty target field opens on today's date.
        if ("".equals(dateString)) {
            dateString =  dateFormat.format(mCalendar.getTime());
        }
        // Expects "dd/MM/yyyy"; the month is reduced by one because the picker counts months from
        // zero, so "15/08/<year>" opens on day 15, month index 7.
        String[] dateSplit = dateString.split("/");
        int mDay = Integer.parseInt(dateSplit[0]);
        int mMonth = Integer.parseInt(dateSplit[1]) - 1;
        int mYear = Integer.parseInt(dateSplit[2]);

        DatePickerDialog  pickerDialog = new DatePickerDialog(this,
                DatePickerDialog.THEME_HOLO_LIGHT, onDateSetListener, mYear, mMonth, mDay);
        // An empty bound text leaves the picker unbounded; otherwise it becomes a minimum when
        // typeCompareDate is 0 and a maximum for any other value.
        if(!"".equals(date)){
            String[] dateSplit2 = date.split("/");
            //get value to set min or max date
            int mDay2 = Integer.parseInt(dateSplit2[0]);
            int mMonth2 = Integer.parseInt(dateSplit2[1]) - 1;
            int mYear2 = Integer.parseInt(dateSplit2[2]);
            Calendar calendar1 = Calendar.getInstance();
            // The bound is set to midnight of that day.
            calendar1.set(mYear2,mMonth2,mDay2,0,0,0);
            if(typeCompareDate==0){
                pickerDialog.getDatePicker().setMinDate(calendar1.getTimeInMillis());
            }else {
                pickerDialog.getDatePicker().setMaxDate(calendar1.getTimeInMillis());
            }
        }
        pickerDialog.setTitle(title);
        // The dialog itself is the button listener: the positive button reports the picked date to
        // onDateSetListener and the negative button dismisses it without changing the field.
        pickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "ĐỒNG Ý", pickerDialog);
        pickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "HỦY BỎ", pickerDialog);
        pickerDialog.show();
    }


    //get last day of month
    private static Date getLastDayOfMonth(Date date) {
        // Moves the given date to the last day of its month using the month's actual maximum (28
        // to 31), keeping the time of day; a February in a leap year gives day 29.
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);
        // set actual maximum date of month
        calendar.set(Calendar.DAY_OF_MONTH,
                calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Log.d(TAG, "date end of month:" + calendar.toString());
        return calendar.getTime();
    }

    //callback after a date is picked
    public interface ClickOkDialog{
        /**
         * Called after a date has been written into its field, so an implementation can react to
         * the new value.
         */
        void  buttonOkClick();
    }

    //method hide keyboard
    public void hideKeyboard() {
        // Hides the soft keyboard using the token of the window's decor view; nothing happens if
        // the window or decor view is missing.
        if (this != null && this.getWindow() != null && this.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void getListUser() {

    }
}
