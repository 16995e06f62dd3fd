/*
 * Shows the comment thread of one task and lets the user post, edit or delete comments, attach a
 * file, and start the task. onCreate reads the token and account from shared preferences, finds
 * the INPROCESS status, and takes the task id and title from the intent bundle. It then fires
 * async requests that fill the shared fields taskDetail and taskAssignee, marks any incoming
 * notification as seen, and wires the listeners. The comment list is loaded by setDataComment,
 * which rebuilds the adapter on every success and is called again after each write and on resume.
 * While the task is still DEFAULT and the current user is its assignee, the send and reply actions
 * open the start-task dialog instead; starting chains a task update, an activity record and an
 * optional opinion post.
 */
package vn.bribevio.vOffice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.adapter.TaskCommentAdapter;
import vn.bribevio.vOffice.dialog.DialogFileChooser;
import vn.bribevio.vOffice.dialog.DialogPopup2Item;
import vn.bribevio.vOffice.dialog.DialogStartProgress;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.nets.notification.PutUpdateNotification;
import vn.bribevio.vOffice.nets.notification.model.Notification;
import vn.bribevio.vOffice.nets.task.PostAddActivityAPI;
import vn.bribevio.vOffice.nets.task.PostAddListAttachment;
import vn.bribevio.vOffice.nets.task.PostAddOpinionAPI;
import vn.bribevio.vOffice.nets.task.PostCommentAPI;
import vn.bribevio.vOffice.nets.task.PostUploadTaskOpinionAttachment;
import vn.bribevio.vOffice.nets.task.PutUpdateCommentAPI;
import vn.bribevio.vOffice.nets.task.PutUpdateTaskAPI;
import vn.bribevio.vOffice.nets.task.RequestTaskAssigneeAPI;
import vn.bribevio.vOffice.nets.task.RequestTaskCommentsAPI;
import vn.bribevio.vOffice.nets.task.RequestTaskDetailAPI;
import vn.bribevio.vOffice.nets.task.model.BrokenRule;
import vn.bribevio.vOffice.nets.task.model.FileResponse;
import vn.bribevio.vOffice.nets.task.model.Status;
import vn.bribevio.vOffice.nets.task.model.TaskAssignee;
import vn.bribevio.vOffice.nets.task.model.TaskAttachment;
import vn.bribevio.vOffice.nets.task.model.TaskComment;
import vn.bribevio.vOffice.nets.task.model.TaskDetail;
import vn.bribevio.vOffice.nets.task.model.TaskSubComment;
import vn.bribevio.vOffice.sharepreference.StatusSharePrefence;
import vn.bribevio.vOffice.sharepreference.TokenSharePreference;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.VLALog;

public class CommentActivity extends AppCompatActivity {
    private TextView textTitle,textFileName;
    private RecyclerView recyclerListComment;
    private ImageView imageButtonSend,imageButtonFile,imageButtonDeleteFile,imageBack;
    private LinearLayout linearFile;
    private EditText editComment;
    private FragmentManager fragmentManager;

    /**
     * Replaced wholesale by each successful setDataComment. The adapter positions handed to the
     * popup and dialog callbacks index into whichever list is current when they run.
     */
    private ArrayList<TaskComment> taskComments = new ArrayList<>();

    private TaskCommentAdapter taskCommentAdapter = null;
    /**
     * Built once in onCreate and passed to every new adapter. Type 0 is the reply or start action
     * on a comment; type 2 opens the delete/edit popup.
     */
    private TaskCommentAdapter.ButtonClickOk buttonClickOk;
    private DialogFileChooser.FileChooserListener fileChooserListener;
    private String taskId, title, avatar,fullName,userId,shortDepartmentName;

    /**
     * Paths picked in the file chooser. sendComment uploads only the first one. The list is
     * cleared by the delete-file button, by a new pick, when the upload fails, or after the
     * attachment-list request has been sent.
     */
    private ArrayList<String> filePaths = new ArrayList<>();
    private DialogPopup2Item.OnClickItem onItemPopUpSelected;

    /**
     * Local time with no zone suffix, so a send at 14:05:09 device time is written as
     * "...T14:05:09". sendComment uses this field; updateAndDeleteComment builds its own formatter
     * with the same pattern.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Captured in onCreate and again when startProgressTask runs, so every updatedOn sent by the
     * start-task chain carries the time of the tap.
     */
    private String currentDateSend;
    /**
     * Raw start date and comment from the start dialog, used for the START activity once the task
     * update succeeds.
     */
    private String startActivityDate, startActivityComment;

    private UserAccount userAccount;
    private Notification notification;
    private ArrayList<Status> listStatus = new ArrayList<>();
    /**
     * Supplies the cached status list; startProgress is picked from it in onCreate.
     */
    private StatusSharePrefence statusSharePrefence = new StatusSharePrefence();

    /**
     * The status whose code is INPROCESS; updateTask sends its id. It stays null when the cached
     * list has no such code.
     */
    private Status startProgress;
    /**
     * Null until the detail request first succeeds. The send and reply paths check for null before
     * reading the status code.
     */
    private TaskDetail taskDetail;
    /**
     * The task assignee flagged "true", chosen by getAssignees. It is compared with userId to
     * decide whether tapping send or reply starts the task.
     */
    private TaskAssignee taskAssignee;
    private TokenSharePreference tokenSharePreference = new TokenSharePreference();
    private UserAccountSharePreference userAccountSharePreference = new UserAccountSharePreference();
    /**
     * Read once in onCreate and reused for every request on this screen.
     */
    private String token;
    public static final String TAG = "CommentActivity";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        // Fixed here, before any request is made; see the currentDateSend field for where it is
        // used.
        currentDateSend = simpleDateFormat.format(new Date());
        token = tokenSharePreference.getAccount(this);

        // The logged-in account from preferences supplies the id, name, avatar and department
        // short name. The department short name is used to upload attachments.
        userAccount = userAccountSharePreference.getAccountToken(this);
        userId = userAccount.getUserId();
        avatar = userAccount.getAvatar();
        fullName = userAccount.getFullName();
        shortDepartmentName = userAccount.getDepartmentShortName();

        listStatus.addAll(statusSharePrefence.getAllStatus(getApplicationContext()));
        // Scans the whole list without breaking, so if several entries share the INPROCESS code,
        // the last one wins.
        for (int i = 0; i < listStatus.size(); i++) {
            if (listStatus.get(i).getCode().equals("INPROCESS")) {
                startProgress = listStatus.get(i);
            }
        }

        // The launcher must put a "BUNDLE" extra with TITLE, TASKID and CHECKNOTIFICATION (plus
        // NOTIFICATION when that flag is set). The same bundle shape is built for
        // SubCommentActivity further down.
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        title = bundle.getString("TITLE");
        taskId = bundle.getString("TASKID");
        boolean hasNotification = bundle.getBoolean("CHECKNOTIFICATION");

        // Both requests only assign fields in their callbacks, so running them before the views
        // exist is harmless. Until they return, the send and reply actions fall into the error
        // toast branch.
        getTaskDetail();
        getAssignees();

        // When opened from a notification, the Serializable NOTIFICATION is flagged seen and
        // pushed to the server. Every outcome of that request is ignored.
        if(hasNotification){
            notification = (Notification) bundle.getSerializable("NOTIFICATION");
            notification.setHaveSeen("true");
            PutUpdateNotification putUpdateNotification = new PutUpdateNotification();
            putUpdateNotification.putUpdateNotification(token, notification).setUpdateNotificationListener(new PutUpdateNotification.UpdateNotificationListener() {
                @Override
                public void onSuccess(String message) {
                }

                @Override
                public void onFail() {

                }

                @Override
                public void onMessageError(String messageError) {

                }

                @Override
                public void onBrokenRules(String brokenRules) {
                }
            });
        }else{
            notification = null;
        }

        // Used to show the delete/edit popup. The file chooser and the start dialog call
        // getSupportFragmentManager directly instead.
        fragmentManager = getSupportFragmentManager();

        // The layout provides its own title text and back image, so the action bar is hidden.
        getSupportActionBar().hide();

        textTitle = (TextView) findViewById(R.id.text_title);
        recyclerListComment = (RecyclerView) findViewById(R.id.recycler_comment);
        editComment = (EditText) findViewById(R.id.edit_comment);
        imageButtonSend = (ImageView) findViewById(R.id.image_button_send);
        imageBack = (ImageView) findViewById(R.id.image_back);

        imageButtonFile = (ImageView)findViewById(R.id.image_button_file);
        imageButtonDeleteFile = (ImageView) findViewById(R.id.image_button_delete_file);
        textFileName = (TextView) findViewById(R.id.text_file_name);
        linearFile = (LinearLayout) findViewById(R.id.linear_file);

        textTitle.setText(title);


        // Receives the chosen popup entry for the comment at position. Item 0 (the first label
        // passed to DialogPopup2Item) asks for delete confirmation; item 1 opens the edit dialog
        // pre-filled with that comment's current content.
        onItemPopUpSelected = new DialogPopup2Item.OnClickItem() {
            @Override
            public void onItemSelected(int position, int item) {
                switch (item) {
                    case 0:
                        initDialogDelete("Bạn chắc chắn muốn xóa bình luận này?", position);
                        break;
                    case 1:
                        String contentEdit = taskComments.get(position).getOpiniOnContent();
                        initDialogEdit(contentEdit, position);
                        break;
                }
            }
        };


        // Handles taps that the adapter forwards with the row position and an action type. Types
        // other than 0 and 2 do nothing.
        buttonClickOk = new TaskCommentAdapter.ButtonClickOk() {
            @Override
            public void clickOk(int position, int type) {
                switch (type) {
                    case 0:
                        // Both values come from async requests; if either has not arrived, the
                        // user only gets the error toast.
                        if(taskDetail!=null&&taskAssignee!=null) {
                            // A DEFAULT task tapped by its own assignee is started first, via
                            // DialogStartProgress. Its callback passes the dialog's task and dates
                            // to startProgressTask. In every other case the tap opens
                            // SubCommentActivity with the tapped comment's id as PARENTID.
                            if(taskDetail.getStatusCode().equals("DEFAULT")
                                    &&taskAssignee.getUserId().equals(userId)){
                                DialogStartProgress dialogStart = DialogStartProgress.newInstance("Bắt đầu công việc",taskId,0);
                                dialogStart.setDialogStartProgressOnClick(new DialogStartProgress.DialogStartProgressOnClick() {
                                    @Override
                                    public void onClickUpdate(int position, TaskDetail taskDetail, String startDate, String dueDate, String comment) {
                                        startProgressTask(taskDetail,startDate,dueDate,comment,startProgress);
                                    }
                                });
                                dialogStart.show(getSupportFragmentManager(),"Dialog");
                                break;
                            }else {
                                TaskComment taskComment = taskComments.get(position);
                                Intent intent = new Intent(CommentActivity.this, SubCommentActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("TITLE", title);
                                bundle.putString("TASKID", taskId);
                                bundle.putString("PARENTID", taskComment.getId());

                                intent.putExtra("BUNDLE", bundle);
                                startActivity(intent);
                                break;
                            }
                        }else {
                            // Shown when taskDetail or taskAssignee is still null, for example
                            // when reply is tapped before both requests have returned.
                            Toast.makeText(CommentActivity.this,"Đã có lỗi!\nVui lòng thử lại sau",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // position is carried into the popup so that onItemPopUpSelected acts on the
                    // same row.
                    case 2:
                        DialogPopup2Item dialogPopUpEditComment = DialogPopup2Item.newInstance("Xóa","Chỉnh sửa",position);
                        dialogPopUpEditComment.setOnClickItem(onItemPopUpSelected);
                        dialogPopUpEditComment.show(fragmentManager,"DialogPopUp2Item");
                        break;
                }
            }
        };

        // A new listener is created on each click. It overwrites fileChooserListener before the
        // chooser is shown.
        imageButtonFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileChooserListener = new DialogFileChooser.FileChooserListener() {
                    @Override
                    public void onClickOk(ArrayList<String> paths) {
                        // A new pick replaces the old selection rather than adding to it.
                        filePaths.clear();
                        filePaths.addAll(paths);

                        // One path shows that file's name and reveals the attachment row. Several
                        // paths show only the count, for example "3 files được chọn" for three
                        // picks.
                        if (filePaths.size() == 1) {
                            File file = new File(filePaths.get(0));
                            textFileName.setText(file.getName());
                            linearFile.setVisibility(View.VISIBLE);
                        } else if (filePaths.size() > 1) {
                            textFileName.setText(filePaths.size() + " files được chọn");
                        }
                    }
                };

                DialogFileChooser dialogFileChooser = DialogFileChooser.newInstance(1);
                dialogFileChooser.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentTheme);
                dialogFileChooser.setFileChooserListener(fileChooserListener);
                dialogFileChooser.show(getSupportFragmentManager(), "DialogFileChooser");
            }
        });

        // Drops the selection and hides the row, so the next send posts text only.
        imageButtonDeleteFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filePaths.clear();
                textFileName.setText("");
                linearFile.setVisibility(View.GONE);
            }
        });

        // Keeps the send button enabled and tinted with the primary color only while the trimmed
        // text is non-empty. Typing only spaces or newlines leaves it disabled and gray.
        editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editComment.getText().toString().trim().length() !=0 ){
                    imageButtonSend.setEnabled(true);
                    imageButtonSend.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary));
                }else{
                    imageButtonSend.setEnabled(false);
                    imageButtonSend.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorIconGray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imageButtonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming happens before newlines become "<br />". So "a\nb\n" is sent as "a<br
                // />b" and the trailing newline is dropped.
                String opinion = editComment.getText().toString().trim();
                String rp = opinion.replace("\n","<br />");
                // Guards against the button being clicked while empty. The watcher disables it
                // too, but it starts in whatever state the layout gives it.
                if (rp.length() > 0 ) {
                    if(taskDetail!=null&&taskAssignee!=null) {
                        // On this path the typed text is not posted and stays in the box. The
                        // start dialog collects its own comment, which is posted as an opinion
                        // after the activity record.
                        if(taskDetail.getStatusCode().equals("DEFAULT")
                                &&taskAssignee.getUserId().equals(userId)) {
                            DialogStartProgress dialogStart = DialogStartProgress.newInstance("Bắt đầu công việc", taskId, 0);
                            dialogStart.setDialogStartProgressOnClick(new DialogStartProgress.DialogStartProgressOnClick() {
                                @Override
                                public void onClickUpdate(int position, TaskDetail taskDetail, String startDate, String dueDate, String comment) {
                                    startProgressTask(taskDetail, startDate, dueDate, comment, startProgress);
                                }
                            });
                            dialogStart.show(getSupportFragmentManager(), "Dialog");
                        } else{
                            // An empty parentId posts a top-level comment. The list is fetched
                            // right away, and again when the post succeeds.
                            sendComment("",rp,"false");
                            setDataComment();
                        }
                    }else {
                        Toast.makeText(CommentActivity.this,"Đã có lỗi!\nVui lòng thử lại sau",Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // onResume runs right after onCreate and fetches again, so the first open issues two list
        // requests.
        setDataComment();
    }

    @Override
    protected void onRestart() {
        // onRestart is followed by onResume, so returning to this screen, for example from
        // SubCommentActivity, reloads the list twice.
        Log.d(TAG, "restart");
        setDataComment();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setDataComment();
    }

    /**
     * Fetches the task and stores the parsed result in taskDetail. It is called again after a
     * successful start so that the status check no longer sees DEFAULT.
     */
    private void getTaskDetail(){
        RequestTaskDetailAPI taskDetailAPIl = new RequestTaskDetailAPI();

        taskDetailAPIl.getTaskDetail(token,taskId).setTaskDetailListener(new RequestTaskDetailAPI.TaskDetailListener() {
            @Override
            public void onSuccess(String taskDetailString) {
                // parseTaskDetail lives on the request object, so the callback reuses the instance
                // that made the call.
                taskDetail = taskDetailAPIl.parseTaskDetail(taskDetailString);

            }

            // All failure callbacks are silent, so taskDetail keeps its previous value, which is
            // null on first load.
            @Override
            public void onFail() {

            }

            @Override
            public void onBrokenRules(String brokenRules) {

            }

            @Override
            public void onMessageError(String messageError) {

            }
        });
    }
    /**
     * Fetches the task's assignees and keeps the one whose assignee flag reads "true". Errors are
     * shown as toasts.
     */
    private void getAssignees(){
        RequestTaskAssigneeAPI taskAssigneeAPI = new RequestTaskAssigneeAPI();

        taskAssigneeAPI.getTaskAssignee(token,taskId).setTaskAssigneeListener(new RequestTaskAssigneeAPI.TaskAssigneeListener() {
            @Override
            public void onSuccess(String message) {
                // An empty body leaves taskAssignee unchanged.
                if (!message.equals("")) {
                    ArrayList<TaskAssignee> taskAssignees = taskAssigneeAPI.parseTaskAssignee(message);
                    for (int i = 0; i < taskAssignees.size(); i++) {
                        // The flag is lower-cased before comparison, so "True" and "TRUE" also
                        // match. If several entries match, the last one is kept.
                        if (taskAssignees.get(i).getAssignee().toLowerCase().equals("true")) {
                            taskAssignee = taskAssignees.get(i);
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(CommentActivity.this, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Fail to load assignee");
            }

            @Override
            public void onBrokenRules(String brokenRules) {
                // Each broken rule is appended with a newline: rules A and B become the toast text
                // "A\nB\n". The same pattern repeats in the other request callbacks below.
                if (!brokenRules.equals("")){
                    String rule = "";
                    ArrayList<BrokenRule> brokenRuleArrayList = BrokenRule.paserBrokenRules(brokenRules);
                    for (int i = 0; i < brokenRuleArrayList.size(); i++) {
                        rule+= brokenRuleArrayList.get(i).getRule()+"\n";
                    }
                    Toast.makeText(getApplicationContext(),rule,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMessageError(String messageError) {
                if (!messageError.equals("")){
                    Toast.makeText(CommentActivity.this,messageError, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Requests the task's comments and, on a non-empty body, swaps in the new list with a freshly
     * built adapter, layout manager and animator. Every write on this screen ends by calling it.
     */
    public void setDataComment(){
        RequestTaskCommentsAPI taskCommentsAPI = new RequestTaskCommentsAPI();
        taskCommentsAPI.getTaskComments(token,taskId).setTaskCommentListener(new RequestTaskCommentsAPI.TaskCommentListener() {
            @Override
            public void onSuccess(String message) {
                if (!message.equals("")) {
                    // The field is reassigned rather than refilled, so positions from the old
                    // adapter now resolve against the new list.
                    taskComments = taskCommentsAPI.parseTaskComments(message);
                    // The buttonClickOk handler is attached to each new adapter. The third
                    // argument is always true here.
                    taskCommentAdapter = new TaskCommentAdapter(taskComments, buttonClickOk,true);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(CommentActivity.this);
                    recyclerListComment.setLayoutManager(layoutManager);
                    recyclerListComment.setItemAnimator(new DefaultItemAnimator());
                    recyclerListComment.setAdapter(taskCommentAdapter);
                    // Nested scrolling is turned off on the list.
                    recyclerListComment.setNestedScrollingEnabled(false);
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(CommentActivity.this, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Fail to load comment");
            }

            @Override
            public void onBrokenRules(String brokenRules) {
                if (!brokenRules.equals("")){
                    String rule = "";
                    ArrayList<BrokenRule> brokenRuleArrayList = BrokenRule.paserBrokenRules(brokenRules);
                    for (int i = 0; i < brokenRuleArrayList.size(); i++) {
                        rule+= brokenRuleArrayList.get(i).getRule()+"\n";
                    }
                    Toast.makeText(getApplicationContext(),rule,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMessageError(String messageError) {
                if (!messageError.equals("")){
                    Toast.makeText(CommentActivity.this,messageError, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Posts a comment, then, if a file was picked, uploads the first path and registers the
     * returned files as attachments of the new comment. The list is refreshed on success and again
     * after the attachment list is stored.
     */
    public void sendComment(final String parentId, final String content,final String remark){
        // The same timestamp is sent as both the created and the updated time, paired with userId
        // as creator and updater.
        Date currentTime = Calendar.getInstance().getTime();
        final String createdOn = simpleDateFormat.format(currentTime);
        final PostCommentAPI postCommentAPI = new PostCommentAPI();

        postCommentAPI.postComment(token,
                parentId,
                content,
                taskId,
                "",
                "true",
                remark,
                createdOn,
                userId,
                createdOn,
                userId).setPostCommentListener(new PostCommentAPI.PostCommentListener() {
            @Override
            public void onSuccess(String message) {
                // The input and the file row are cleared only when the server returns a non-empty
                // body. filePaths is kept here because the upload below still needs it.
                if (!message.equals("")){
                    Log.d(TAG, message);
                    editComment.setText("");
                    textFileName.setText("");
                    linearFile.setVisibility(View.GONE);

                    // The parsed reply supplies the new comment's id, which links each uploaded
                    // file to it.
                    final TaskSubComment taskSubComment = postCommentAPI.paserTaskResponse(message);
                    if (filePaths.size() > 0){

                        final PostUploadTaskOpinionAttachment postUploadTaskOpinionAttachment = new PostUploadTaskOpinionAttachment();
                        // Only the first picked path is uploaded, even if the chooser returned
                        // several. It is filed under the user's department short name.
                        postUploadTaskOpinionAttachment.postUploadTaskOpinionAttachment(shortDepartmentName,filePaths.get(0)).setUploadTaskOpinionAttachmentListener(new PostUploadTaskOpinionAttachment.UploadTaskOpinionAttachmentListener() {
                            @Override
                            public void onSuccess(String message) {
                                if (!message.equals("")){
                                    ArrayList<FileResponse> fileResponses = new ArrayList<>();
                                    fileResponses.addAll(postUploadTaskOpinionAttachment.paserFileResponse(message));

                                    VLALog.d(TAG,"fileResponses size "+fileResponses.size());

                                    ArrayList<TaskAttachment> taskAttachments = new ArrayList<TaskAttachment>();
                                    // Every file the server reports is turned into one
                                    // TaskAttachment that carries the new comment id, the same
                                    // createdOn and userId, and fixed values for the remaining
                                    // fields.
                                    for (int i = 0; i < fileResponses.size(); i++) {
                                        TaskAttachment taskAttachment = new TaskAttachment("",
                                                fileResponses.get(i).getFileName(),
                                                fileResponses.get(i).getFilePath(),
                                                taskSubComment.getId(),
                                                "2",
                                                "true",
                                                "false",
                                                createdOn,
                                                userId,
                                                createdOn,
                                                userId);

                                        taskAttachments.add(taskAttachment);
                                    }

                                    VLALog.d(TAG,"TaskAttachment size "+fileResponses.size());

                                    PostAddListAttachment postAddListAttachment = new PostAddListAttachment();
                                    postAddListAttachment.postAddListAttachment(token,taskAttachments).setAddListAttachmentListener(new PostAddListAttachment.AddListAttachmentListener() {
                                        @Override
                                        public void onSuccess(String message) {
                                            // The list is refreshed again so that the attachment
                                            // appears under the comment.
                                            setDataComment();
                                        }

                                        @Override
                                        public void onFail() {
                                            Toast.makeText(CommentActivity.this,"Lỗi kết nối với máy chủ",Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onBrokenRules(String brokenRules) {
                                            if (!brokenRules.equals("")){
                                            }
                                        }

                                        @Override
                                        public void onMessageError(String messageError) {
                                            if (!messageError.equals("")){
                                                Toast.makeText(CommentActivity.this,messageError, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    // Runs right after the attachment request is issued, without
                                    // waiting for its result.
                                    filePaths.clear();
                                }
                            }

                            // Upload failures clear filePaths, so the file is not attached to the
                            // next comment sent.
                            @Override
                            public void onFail() {
                                filePaths.clear();
                                Toast.makeText(CommentActivity.this,"Lỗi kết nối với máy chủ",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onBrokenRules(String brokenRules) {
                                filePaths.clear();
                            }

                            @Override
                            public void onMessageError(String messageError) {
                                filePaths.clear();
                            }
                        });
                    }

                    // Refreshes without waiting for the upload chain, so the comment can appear
                    // before its attachment.
                    setDataComment();
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(CommentActivity.this, "Lỗi kết nối với máy chủ", Toast.LENGTH_LONG).show();
                VLALog.d(TAG,"Fail to post");
            }

            @Override
            public void onBrokenRules(String brokenRules) {
                if (!brokenRules.equals("")){
                    String rule = "";
                    ArrayList<BrokenRule> brokenRuleArrayList = BrokenRule.paserBrokenRules(brokenRules);
                    for (int i = 0; i < brokenRuleArrayList.size(); i++) {
                        rule+= brokenRuleArrayList.get(i).getRule()+"\n";
                    }
                    Toast.makeText(getApplicationContext(),rule,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMessageError(String messageError) {
                if (!messageError.equals("")){
                    Toast.makeText(CommentActivity.this,messageError, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Issues one PUT used by both the edit and the delete dialog. Delete passes the existing
     * content with remark "true"; edit passes new content with remark "false"; both send status
     * "0". createdOn is forwarded unchanged so that the original creation time is kept, while
     * updateOn is the current time.
     */
    public void updateAndDeleteComment(String commentId,
                                        String content,
                                        String status,
                                        String createdOn,
                                        String remark){

        // This local formatter hides the field of the same name but uses the identical pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String updateOn = simpleDateFormat.format(Calendar.getInstance().getTime());
        PutUpdateCommentAPI putUpdateCommentAPI = new PutUpdateCommentAPI();

        putUpdateCommentAPI.updateCommentAPI(token,commentId,content,taskId,status,"true",remark,createdOn,userId,updateOn,userId)
                .setPutUpdateCommentListener(new PutUpdateCommentAPI.PutUpdateCommentListener() {
                    @Override
                    public void onSuccess(String message) {
                        if (!message.equals("")) {
                            setDataComment();
                            Log.d(TAG, message);

                        }
                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(CommentActivity.this, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "Fail to post");
                    }

                    @Override
                    public void onBrokenRules(String brokenRules) {
                        if (!brokenRules.equals("")){
                            String rule = "";
                            ArrayList<BrokenRule> brokenRuleArrayList = BrokenRule.paserBrokenRules(brokenRules);
                            for (int i = 0; i < brokenRuleArrayList.size(); i++) {
                                rule+= brokenRuleArrayList.get(i).getRule()+"\n";
                            }
                            Toast.makeText(getApplicationContext(),rule,Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMessageError(String messageError) {
                        if (!messageError.equals("")){
                            Toast.makeText(CommentActivity.this,messageError, Toast.LENGTH_SHORT).show();
                        }
                    }

                });

    }

    /**
     * Shows a centered confirmation dialog with the given text. On confirm, the comment at
     * position is sent through updateAndDeleteComment and the dialog closes.
     */
    public void initDialogDelete(String content, final int position){
        Holder holderDelete = new ViewHolder(R.layout.dialog_delete_comment);

        final DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(holderDelete)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setPadding(0,0,0,0)
                .create();
        dialogPlus.show();

        // The views can only be looked up after show(), once the holder has inflated its layout.
        TextView buttonDelete = (TextView) holderDelete.getInflatedView().findViewById(R.id.button_delete);
        TextView buttonCancel = (TextView) holderDelete.getInflatedView().findViewById(R.id.button_cancel);
        TextView textContent = (TextView) holderDelete.getInflatedView().findViewById(R.id.text_content_dialog);

        textContent.setText(content);
        final TaskComment taskComment = taskComments.get(position);

        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment was taken from taskComments when this dialog opened, so a refresh
                // that replaces the list in the meantime does not change which comment is deleted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG,"position: "+ position);
                        // The delete is expressed as an update that carries the comment's own id,
                        // content and creation time, with remark "true".
                        updateAndDeleteComment(taskComment.getId(),taskComment.getOpiniOnContent(),"0",taskComment.getCreatedOn(),"true");
                        // Refreshes at once; updateAndDeleteComment refreshes again when the PUT
                        // succeeds.
                        setDataComment();
                        dialogPlus.dismiss();
                    }
                },200);
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
    }

    /**
     * Shows a dialog whose text box starts with the comment's current content. OK sends the edited
     * text for the comment at position.
     */
    public void initDialogEdit(String content, final int position){
        Log.d(TAG,content);
        Log.d(TAG,"position "+position);
        Holder holder = new ViewHolder(R.layout.dialog_edit_comment);

        final DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setCancelable(true)
                .setExpanded(true,ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .create();
        dialogPlus.show();

        final TextView tvOK = (TextView) holder.getInflatedView().findViewById(R.id.text_ok);
        TextView buttonCancel = (TextView) holder.getInflatedView().findViewById(R.id.text_cancel);
        // This local editComment hides the activity's input field. Inside this dialog's listeners,
        // the name refers to the dialog's box.
        final EditText editComment = (EditText) holder.getInflatedView().findViewById(R.id.edit_comment);

        editComment.setText(content);

        editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // OK is disabled while the trimmed text is empty, so an edit cannot blank a
                // comment from the button.
                if (editComment.getText().toString().trim().length() !=0 ){
                    tvOK.setEnabled(true);
                }else{
                    tvOK.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        final TaskComment taskComment = taskComments.get(position);
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the send button, the edit is not trimmed before newlines become
                        // "<br />". So "a\n" is saved as "a<br />".
                        String opinion = editComment.getText().toString().replace("\n","<br />");
                        // Same status "0" as delete, but remark "false", with the comment's
                        // original id and creation time.
                        updateAndDeleteComment(taskComment.getId(),opinion,"0",taskComment.getCreatedOn(),"false");
                        setDataComment();
                        dialogPlus.dismiss();
                    }
                },200);
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
    }

    //BẮT ĐẦU làm công việc
    private void startProgressTask(TaskDetail taskDetail,
                                   String startDate,
                                   String dueDate,
                                   String comment,
                                   Status startProgress){
        // Starts the task. It converts the dialog's dates, sends the full task back with the
        // INPROCESS status and the new dates, and then records a START activity whose success can
        // add the comment as an opinion.
        VLALog.e(TAG,"date start: "+startDate);
        VLALog.e(TAG,"date due: "+dueDate);
        currentDateSend = simpleDateFormat.format(new Date());

        try {
            // Dates arrive in day/month/year order and are rewritten to year-month-day before the
            // task update.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");

            // An empty due date is passed on as "". The start date is always parsed, so an empty
            // or malformed value throws before any request is sent.
            if (!dueDate.equals("")){
                dueDate = simpleDateFormat2.format(simpleDateFormat.parse(dueDate));
            }
            // Only the update uses the converted start date; the activity text below uses the raw
            // dialog string.
            String startDateFormatted = simpleDateFormat2.format(simpleDateFormat.parse(startDate));

            startActivityDate = startDate;
            startActivityComment = comment;
            // Every field except status, start and due date is copied from the dialog's
            // TaskDetail. updatedOn is currentDateSend, taken when this method starts.
            updateTask(token,
                    taskDetail.getId(),
                    taskDetail.getCode(),
                    taskDetail.getTitle(),
                    taskDetail.getDescription(),
                    taskDetail.getDepartmentId(),
                    taskDetail.getProjectId(),
                    taskDetail.getTaskTypeId(),
                    startProgress,
                    taskDetail.getOrder(),
                    taskDetail.getPriority(),
                    dueDate,
                    startDateFormatted,
                    taskDetail.getEstimated(),
                    taskDetail.getTimeSpent(),
                    taskDetail.getEndDate(),
                    taskDetail.getExpcDate(),
                    taskDetail.getCustomerId(),
                    taskDetail.getContactInformation(),
                    taskDetail.getRating(),
                    taskDetail.getResult(),
                    taskDetail.getAssign(),
                    "true",
                    "false",
                    taskDetail.getCreatedOn(),
                    taskDetail.getCreatedBy(),
                    currentDateSend,
                    userId
            );
        } catch (ParseException e) {
            // A parse failure only prints the trace: neither request is sent and the user sees no
            // message.
            e.printStackTrace();
        }
    }
    /**
     * Wraps PutUpdateTaskAPI. Only the id of the given Status is sent as the new status.
     */
    private void updateTask(final String token,
                            final String id,
                            final String code,
                            final String title,
                            final String description,
                            final String departmentId,
                            final String projectId,
                            final String taskTypeId,
                            final Status startProgress,
                            final String order,
                            final String priority,
                            final String dueDate,
                            final String startDate,
                            final String estimated,
                            final String timeSpent,
                            final String endDate,
                            final String expcDate,
                            final String customerId,
                            final String contactInformation,
                            final String rating,
                            final String result,
                            final String assign,
                            final String enabled,
                            final String deleted,
                            final String createdOn,
                            final String createdBy,
                            final String updatedOn,
                            final String updatedBy){

        PutUpdateTaskAPI updateTaskAPI = new PutUpdateTaskAPI();

        updateTaskAPI.putUpdateTaskAPI(token,
                id,
                code,
                title,
                description,
                departmentId,
                projectId,
                taskTypeId,
                startProgress.getId(),
                order,
                priority,
                dueDate,
                startDate,
                estimated,
                timeSpent,
                endDate,
                expcDate,
                customerId,
                contactInformation,
                rating,
                result,
                assign,
                enabled,
                deleted,
                createdOn,
                createdBy,
                updatedOn,
                updatedBy).setUpdateTaskListener(new PutUpdateTaskAPI.UpdateTaskListener() {
            @Override
            public void onSuccess(String message) {
                // On success, the detail is reloaded so that taskDetail leaves DEFAULT, and later
                // sends post comments normally.
                if (!message.equals("")){
                    Toast.makeText(getApplicationContext(),"Đã bắt đầu công việc",Toast.LENGTH_SHORT).show();

                    getTaskDetail();
                    setDataComment();

                    // Recorded only after the update succeeds. The record carries type START and
                    // the raw start date in its content, and the dialog comment is passed as the
                    // opinion.
                    postAddActivityTask(token,
                            "",
                            id,
                            "START",
                            "1",
                            "true",
                            "",
                            "Bắt đầu thực hiện công việc",
                            "StartDate",
                            "",
                            "Ngày bắt đầu: " + startActivityDate,
                            currentDateSend,
                            userId,
                            currentDateSend,
                            userId,
                            startActivityComment);
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(getApplicationContext(),"Lỗi kết nối với máy chủ",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMessageError(String messageError) {
                if (!messageError.equals("")){
                    Toast.makeText(getApplicationContext(),messageError, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBrokenRules(String brokenRules) {
                if (!brokenRules.equals("")){
                    String rule = "";
                    ArrayList<BrokenRule> brokenRuleArrayList = BrokenRule.paserBrokenRules(brokenRules);
                    for (int i = 0; i < brokenRuleArrayList.size(); i++) {
                        rule+= brokenRuleArrayList.get(i).getRule()+"\n";
                    }
                    Toast.makeText(getApplicationContext(),rule,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the activity record, refreshes on a non-empty reply, and then, if opinion is
     * non-empty, posts it.
     */
    private void postAddActivityTask(final String token,
                                     final String parentId,
                                     final String taskId,
                                     final String activityType,
                                     final String order,
                                     final String enabled,
                                     final String remark,
                                     final String name,
                                     final String description,
                                     final String field,
                                     final String content,
                                     final String createdOn,
                                     final String createdBy,
                                     final String updatedOn,
                                     final String updatedBy,
                                     final String opinion){
        VLALog.e(TAG,"call post Acitivy");

        PostAddActivityAPI addActivityAPI = new PostAddActivityAPI();

        addActivityAPI.postAddActivity(token,
                parentId,
                taskId,
                activityType,
                order,
                enabled,
                remark,
                name,
                description,
                field,
                content,
                createdOn,
                createdBy,
                updatedOn,
                updatedBy).setAddActivityListener(new PostAddActivityAPI.AddActivityListener() {
            @Override
            public void onSuccess(String message) {
                VLALog.e(TAG,"message add activity: "+message);
                if (!message.equals("")) {
                    getTaskDetail();
                    setDataComment();
                }
                // Checked even when the reply body was empty. The opinion uses the taskDetail
                // field, which still holds the value from before the reload above because
                // getTaskDetail is asynchronous.
                if (!opinion.equals("")){

                    postAddOpinion(token,
                            "",
                            opinion,
                            taskDetail.getId(),
                            "",
                            "true",
                            "false",
                            currentDateSend,
                            userId,
                            currentDateSend,
                            userId);
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(getApplicationContext(),"Lỗi kết nối với máy chủ",Toast.LENGTH_SHORT).show();
                VLALog.e(TAG,"activity fail: ");
            }

            @Override
            public void onMessageError(String messageError) {
                if (!messageError.equals("")){
                    Toast.makeText(getApplicationContext(),messageError, Toast.LENGTH_SHORT).show();
                    VLALog.e(TAG,"messageError activity: "+messageError);
                }
            }

            @Override
            public void onBrokenRules(String brokenRules) {
                if (!brokenRules.equals("")){
                    String rule = "";
                    ArrayList<BrokenRule> brokenRuleArrayList = BrokenRule.paserBrokenRules(brokenRules);
                    for (int i = 0; i < brokenRuleArrayList.size(); i++) {
                        rule+= brokenRuleArrayList.get(i).getRule()+"\n";
                    }
                    Toast.makeText(getApplicationContext(),rule,Toast.LENGTH_SHORT).show();
                    VLALog.e(TAG,"broken rule activity: "+rule);
                }
            }
        });
    }

    /**
     * Wraps PostAddOpinionAPI. Success only logs the reply; failures are shown as toasts and
     * logged.
     */
    private void postAddOpinion(final String token,
                                final String parentId,
                                final String opinionDesc,
                                final String taskId,
                                final String project,
                                final String enabled,
                                final String deleted,
                                final String createdOn,
                                final String createdBy,
                                final String updatedOn,
                                final String updatedBy){

        PostAddOpinionAPI opinionAPI = new PostAddOpinionAPI();
        opinionAPI.postAddOpinionAPI(token,
                parentId,
                opinionDesc,
                taskId,
                project,
                enabled,
                deleted,
                createdOn,
                createdBy,
                updatedOn,
                updatedBy).setAddOpinionListener(new PostAddOpinionAPI.AddOpinionListener() {
            @Override
            public void onSuccess(String message) {
                VLALog.e(TAG,"message: "+message);
                if (!message.equals("")){

                }
            }

            @Override
            public void onFail() {
                Toast.makeText(getApplicationContext(),"Lỗi kết nối với máy chủ",Toast.LENGTH_SHORT).show();
                VLALog.e(TAG,"message fail ");
            }

            @Override
            public void onMessageError(String messageError) {
                if (!messageError.equals("")){
                    Toast.makeText(getApplicationContext(),messageError, Toast.LENGTH_SHORT).show();
                    VLALog.e(TAG,"message error: "+messageError);
                }
            }

            @Override
            public void onBrokenRules(String brokenRules) {
                if (!brokenRules.equals("")){
                    String rule = "";
                    ArrayList<BrokenRule> brokenRuleArrayList = BrokenRule.paserBrokenRules(brokenRules);
                    for (int i = 0; i < brokenRuleArrayList.size(); i++) {
                        rule+= brokenRuleArrayList.get(i).getRule()+"\n";
                    }
                    Toast.makeText(getApplicationContext(),rule,Toast.LENGTH_SHORT).show();
                    VLALog.e(TAG,"broken rules: "+rule);
                }
            }
        });
    }

}
