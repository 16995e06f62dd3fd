/*
 * Shows the replies under one task comment and lets the signed-in user post, edit and delete them,
 * optionally attaching a file to a new reply. onCreate reads the token and account from shared
 * preferences and the task and parent IDs from the "BUNDLE" intent extra, marks a passed-in
 * notification as seen, wires the views, then calls setDataForComment. setDataForComment fetches
 * the parent comment and refills the shared subComments list that the adapter renders. Posting
 * goes through sendComment, and edits or deletes chosen in the adapter go through a DialogPlus
 * dialog into updateAndDeleteComment. Each successful write ends with another setDataForComment
 * call, so the list is always rebuilt from the server rather than patched locally.
 */
package vn.bribevio.vOffice.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.adapter.TaskSubCommentAdapter;
import vn.bribevio.vOffice.dialog.DialogFileChooser;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.nets.notification.PutUpdateNotification;
import vn.bribevio.vOffice.nets.notification.model.Notification;
import vn.bribevio.vOffice.nets.task.PostAddListAttachment;
import vn.bribevio.vOffice.nets.task.PostCommentAPI;
import vn.bribevio.vOffice.nets.task.PostUploadTaskOpinionAttachment;
import vn.bribevio.vOffice.nets.task.PutUpdateCommentAPI;
import vn.bribevio.vOffice.nets.task.RequestCommentAPI;
import vn.bribevio.vOffice.nets.task.model.BrokenRule;
import vn.bribevio.vOffice.nets.task.model.FileResponse;
import vn.bribevio.vOffice.nets.task.model.TaskAttachment;
import vn.bribevio.vOffice.nets.task.model.TaskComment;
import vn.bribevio.vOffice.nets.task.model.TaskSubComment;
import vn.bribevio.vOffice.sharepreference.TokenSharePreference;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.VLALog;

/**
 * Holds no local copy of comment state beyond subComments and taskComment, both of which are
 * overwritten on every successful fetch.
 */
public class SubCommentActivity extends AppCompatActivity {

    public static final String TAG = "SubCommentActivity";

    /**
     * Paths picked in the file chooser; each pick replaces the previous selection. Only the first
     * path is ever uploaded by sendComment. The list is cleared by the delete-file button or after
     * the attachment list request is issued.
     */
    private ArrayList<String> filePaths = new ArrayList<>();
    /**
     * The adapter receives this same instance in onCreate, so it is always mutated in place with
     * clear and addAll followed by notifyDataSetChanged, never reassigned. Positions reported by
     * the adapter index into it.
     */
    private ArrayList<TaskSubComment> subComments = new ArrayList<>();
    /**
     * Null until the first successful fetch; the send button posts a new reply under this
     * comment's ID and refuses to send while it is still null.
     */
    private TaskComment taskComment;
    /**
     * Receives row actions from the adapter as a position plus a status code, and routes them to
     * the delete or edit dialog.
     */
    private TaskSubCommentAdapter.ButtonClickOk buttonClickOk;
    private TaskSubCommentAdapter taskSubCommentAdapter;
    private DialogFileChooser.FileChooserListener fileChooserListener;

    private String token;
    /**
     * Selects which comment's replies setDataForComment loads; new replies are posted under the
     * fetched comment's own ID instead.
     */
    private String parentId;
    private String taskId;
    private String userId;
    private String title;
    private String avatar;
    private String fullName;
    private String shortDepartmentName;

    private ImageView imageButtonSend;
    private ImageView imageButtonFile;
    private ImageView imageButtonDeleteFile;
    private ImageView imageBack;
    private RecyclerView recyclerListComment;
    private EditText editComment;
    private TextView textTitle;
    private TextView textFileName;
    private LinearLayout linearFile;

    /**
     * Non-null only when the bundle's CHECKNOTIFICATION flag is true; otherwise set to null
     * explicitly.
     */
    private Notification notification;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comment);

        //Get Token from info account;
        TokenSharePreference tokenSharePreference = new TokenSharePreference();
        // Passed as the first argument to every server request made by this activity.
        token = tokenSharePreference.getAccount(this);

        //Get data account
        UserAccountSharePreference userAccountSharePreference = new UserAccountSharePreference();
        // The user ID is written as both creator and modifier on every post and update, and the
        // department short name selects the upload target for attachments.
        UserAccount userAccount = userAccountSharePreference.getAccountToken(SubCommentActivity.this);
        userId = userAccount.getUserId();
        avatar = userAccount.getAvatar();
        fullName = userAccount.getFullName();
        shortDepartmentName = userAccount.getDepartmentShortName();

        /** Get info passed in the intent bundle:
         * TITLE     title
         * TASKID    ID of the task
         * PARENTID  ID of the parent comment (OPINIONID when opened from a notification)
         * **/
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");

        //Initializing
        title = bundle.getString("TITLE");
        // taskId is sent with every post and update so the server can attach the reply to the
        // right task.
        taskId = bundle.getString("TASKID");
        parentId = bundle.getString("PARENTID", bundle.getString("OPINIONID"));

        //Update haveSeen for Notification
        if (bundle.getBoolean("CHECKNOTIFICATION")) {
            // The notification is flagged as seen locally, then sent back in full through
            // PutUpdateNotification. All four callbacks are empty, so the result is neither shown
            // to the user nor retried.
            notification = (Notification) bundle.getSerializable("NOTIFICATION");
            notification.setHaveSeen("true");

            PutUpdateNotification notification1 = new PutUpdateNotification();
            notification1.putUpdateNotification(token,notification)
            .setUpdateNotificationListener(new PutUpdateNotification.UpdateNotificationListener() {
                @Override
                public void onSuccess(String message) {

                }

                @Override
                public void onBrokenRules(String message) {

                }

                @Override
                public void onMessageError(String message) {

                }

                @Override
                public void onFail() {

                }
            });
        } else notification = null;


        // hide action bar
        getSupportActionBar().hide();

        // View lookups must follow setContentView above; they return views from activity_comment.
        imageBack = findViewById(R.id.image_back);
        imageButtonSend = findViewById(R.id.image_button_send);
        editComment = findViewById(R.id.edit_comment);
        textTitle = findViewById(R.id.text_title);
        recyclerListComment = findViewById(R.id.recycler_comment);
        imageButtonFile = findViewById(R.id.image_button_file);
        imageButtonDeleteFile = findViewById(R.id.image_button_delete_file);
        textFileName = findViewById(R.id.text_file_name);
        linearFile = findViewById(R.id.linear_file);

        //Set title header
        textTitle.setText("Trả lời");

        // Status 2 opens the delete confirmation, and status 3 opens the edit dialog prefilled
        // with that reply's current content. Any other status is ignored.
        buttonClickOk = new TaskSubCommentAdapter.ButtonClickOk() {
            @Override
            public void clickOk(int pos, int status) {
                switch (status) {
                    case 2:
                        initDialogDelete("Bạn chắc chắn muốn xóa bình luận này?", pos);
                        break;
                    case 3:
                        initDialogEdit(subComments.get(pos).getContent(), pos);
                        break;
                }
            }
        };

        // The adapter keeps a reference to subComments, which is why later refreshes mutate that
        // list rather than creating a new one.
        taskSubCommentAdapter = new TaskSubCommentAdapter(subComments, buttonClickOk);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerListComment.setLayoutManager(linearLayoutManager);
        recyclerListComment.setItemAnimator(new DefaultItemAnimator());
        // The adapter is attached before the first fetch, so the list starts empty and fills once
        // setDataForComment succeeds.
        recyclerListComment.setAdapter(taskSubCommentAdapter);

        /**
         * Get data for recyclerView
         */
        setDataForComment();

        /**
         * Handle sendfile when post comment
         */
        imageButtonFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh listener is built on every click and handed to the new dialog instance,
                // so only the latest chooser writes into filePaths.
                fileChooserListener = new DialogFileChooser.FileChooserListener() {
                    @Override
                    public void onClickOk(ArrayList<String> paths) {
                        // Replaces rather than appends the selection. With exactly one path, its
                        // file name is shown and the attachment row is made visible. With several
                        // paths, a count such as "3 files được chọn" is written, but the row's
                        // visibility is changed only in the single-file branch.
                        filePaths.clear();
                        filePaths.addAll(paths);

                        if (filePaths.size() == 1) {
                            File file = new File(filePaths.get(0));

                            textFileName.setText(file.getName());
                            linearFile.setVisibility(View.VISIBLE);
                        } else {
                            if (filePaths.size() > 1)
                                textFileName.setText(filePaths.size() + " files được chọn");
                        }
                    }
                };

                //Show dialog choose file
                DialogFileChooser fileChooserDialog = DialogFileChooser.newInstance(1);
                // The style must be set before show so the fragment builds its dialog without a
                // title bar.
                fileChooserDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentTheme);
                fileChooserDialog.setFileChooserListener(fileChooserListener);
                fileChooserDialog.show(getSupportFragmentManager(), "DialogFileChooser");
            }
        });

        /**
         * Delete file
         */
        imageButtonDeleteFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the paths here means the next send posts the reply without any upload.
                filePaths.clear();
                textFileName.setText("");
                linearFile.setVisibility(View.GONE);
            }
        });


        /**
         * Enable the send button only when the comment is not blank
         */
        editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Uses the trimmed length, so "   " disables the send button and greys its icon,
                // while " a " enables it and tints it with the primary colour.
                if (editComment.getText().toString().trim().length()!=0) {
                    imageButtonSend.setEnabled(true);
                    imageButtonSend.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                } else {
                    imageButtonSend.setEnabled(false);
                    imageButtonSend.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorIconGray));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /**
         * Event on click button post comment to server
         */
        imageButtonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before sending, so surrounding whitespace never reaches the
                // server.
                String comment = editComment.getText().toString().trim();

                if (comment.length() > 0) {
                    // An empty ID marks this as a new comment, and "false" is the delete flag. The
                    // parent is the fetched comment, which is why a null taskComment blocks
                    // sending and shows a toast instead.
                    if (taskComment != null) {
                        sendComment("", comment, taskComment.getId(), "false");
                    } else
                        Toast.makeText(SubCommentActivity.this, "Không thể gửi ý kiến lúc này!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Close
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen without cancelling any request that is still in flight; their
                // callbacks may still fire afterwards.
                finish();
            }
        });
    }

    /**
     * methods on server
     **/

    /**
     * Method for post a comment to server
     *
     * @param id:  ID of comment
     * @param mes: message
     * @param pId: Parent Comment ID
     */

    public void sendComment(String id, String mes, final String pId, String delete) {

        // Get createdOn
        SimpleDateFormat createdOnFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // The same instant is formatted once and reused for both the created and the modified
        // timestamp fields.
        Date c = Calendar.getInstance().getTime();

        SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy-MM-dd' Lúc 'HH:mm");

        // The pattern yields a local wall-clock stamp with no zone offset, for example a reply
        // sent at 14:05:09 local time ends in "T14:05:09". createdOn is also captured by the
        // attachment callbacks below.
        String createdOn = createdOnFormat.format(c);

        // Declared final because the success callback calls its paserTaskResponse. The post
        // arguments are token, ID, content, task, parent, a fixed "true", the delete flag, and
        // then created-on, creator, modified-on, modifier.
        final PostCommentAPI postCommentAPI = new PostCommentAPI();

        // Post to server
        postCommentAPI.postComment(token, id, mes, taskId, pId, "true", delete, createdOn, userId, createdOn, userId)
                .setPostCommentListener(new PostCommentAPI.PostCommentListener() {
                    @Override
                    public void onSuccess(String message) {
                        // An empty response body is treated as nothing to do: the input is not
                        // reset and no reload happens.
                        if (!message.equals("")) {
                            Log.d(TAG, message);
                            // Clearing the text fires the TextWatcher, which disables and greys
                            // the send button again.
                            editComment.setText("");

                            // Only the visible file row is reset here; filePaths keeps its entries
                            // until the upload below has been handled.
                            textFileName.setText("");
                            linearFile.setVisibility(View.GONE);

                            // The parsed reply supplies the ID that every uploaded attachment is
                            // linked to.
                            TaskSubComment taskSubComment = postCommentAPI.paserTaskResponse(message);

                            // Only filePaths.get(0) is uploaded, even when several files were
                            // chosen.
                            if (filePaths.size() > 0) {
                                PostUploadTaskOpinionAttachment postUploadTaskOpinionAttachment = new PostUploadTaskOpinionAttachment();
                                postUploadTaskOpinionAttachment.postUploadTaskOpinionAttachment(shortDepartmentName,
                                        filePaths.get(0)).setUploadTaskOpinionAttachmentListener(new PostUploadTaskOpinionAttachment.UploadTaskOpinionAttachmentListener() {
                                    @Override
                                    public void onSuccess(String message) {
                                        if (!message.equals("")) {
                                            ArrayList<FileResponse> fileResponses = new ArrayList<>();
                                            ArrayList<TaskAttachment> taskAttachments = new ArrayList<>();

                                            // The upload response can list several files. Each
                                            // becomes one TaskAttachment that carries the new
                                            // reply's ID, fixed literal flags, and the same
                                            // createdOn and userId for both the creator and the
                                            // modifier fields.
                                            fileResponses.addAll(postUploadTaskOpinionAttachment.paserFileResponse(message));
                                            VLALog.d(TAG, "fileResponses size " + fileResponses.size());

                                            for (int i = 0; i < fileResponses.size(); i++) {
                                                TaskAttachment taskAttachment = new TaskAttachment("",
                                                        fileResponses.get(i).getFileName(),
                                                        fileResponses.get(i).getFilePath(), taskSubComment.getId(), "2",
                                                        "true", "false", createdOn,
                                                        userId, createdOn, userId);
                                                taskAttachments.add(taskAttachment);
                                            }

                                            VLALog.d(TAG, "TaskAttachment size " + fileResponses.size());

                                            PostAddListAttachment postAddListAttachment = new PostAddListAttachment();
                                            // A second request registers the attachment records.
                                            // On success the list is reloaded again so the
                                            // attachments appear on the new reply.
                                            postAddListAttachment.postAddListAttachment(token, taskAttachments).setAddListAttachmentListener(new PostAddListAttachment.AddListAttachmentListener() {
                                                @Override
                                                public void onSuccess(String message) {
                                                    setDataForComment();
                                                }

                                                @Override
                                                public void onBrokenRules(String message) {
                                                    showBrokenRules(message);
                                                }

                                                @Override
                                                public void onMessageError(String message) {
                                                    if (!message.equals("")) {
                                                        Toast.makeText(SubCommentActivity.this, message, Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onFail() {
                                                    Toast.makeText(SubCommentActivity.this, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                            // Cleared as soon as the registration request is
                                            // issued, without waiting for its outcome. The
                                            // upload's own failure callbacks below clear the
                                            // paths as well, so a failed upload is not sent
                                            // again with the next reply.
                                            filePaths.clear();
                                        }
                                    }

                                    @Override
                                    public void onBrokenRules(String message) {
                                        filePaths.clear();
                                        showBrokenRules(message);
                                    }

                                    @Override
                                    public void onMessageError(String message) {
                                        filePaths.clear();
                                        if (!message.equals("")) {
                                            Toast.makeText(SubCommentActivity.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFail() {
                                        filePaths.clear();
                                        Toast.makeText(SubCommentActivity.this, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            // Runs right after the post succeeds, independent of the upload chain.
                            // The list can therefore refresh before the attachments are
                            // registered, and the attachment success path refreshes it a second
                            // time.
                            setDataForComment();
                        }
                    }

                    @Override
                    public void onBrokenRules(String message) {
                        showBrokenRules(message);
                    }

                    @Override
                    public void onMessageError(String message) {
                        if (!message.equals("")) {
                            Toast.makeText(SubCommentActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }


                    @Override
                    public void onFail() {
                        // This is the only failure toast in the activity shown with LENGTH_LONG;
                        // the others use LENGTH_SHORT.
                        Toast.makeText(SubCommentActivity.this, "Lỗi kết nối với máy chủ", Toast.LENGTH_LONG).show();
                        Log.d(TAG, "Fail to post");
                    }
                });
    }


    /**
     * Each broken rule becomes its own line in the toast; for example, rules "A" and "B" give
     * "A\nB\n". An empty message shows nothing.
     */
    private void showBrokenRules(String message) {
        if (!message.equals("")) {
            ArrayList<BrokenRule> brokenRules = BrokenRule.paserBrokenRules(message);
            String ms = "";

            for (int i = 0; i < brokenRules.size(); i++) {
                ms += brokenRules.get(i).getRule() + "\n";
            }
            Toast.makeText(getApplicationContext(), ms, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method for set list comment data to RecyclerView
     */
    public void setDataForComment() {

        // Declared final because the success callback uses it to parse the response.
        final RequestCommentAPI requestCommentAPI = new RequestCommentAPI();

        requestCommentAPI.getComment(token, parentId).setSubcommentListener(new RequestCommentAPI.SubcommentListener() {
            @Override
            public void onSuccess(String message) {
                if (!message.equals("")) {
                    // Replaces taskComment and refills subComments in place. An empty body leaves
                    // both the old list and the old taskComment untouched.
                    taskComment = requestCommentAPI.paserTaskComment(message);
                    subComments.clear();
                    subComments.addAll(taskComment.getSubComments());
                    taskSubCommentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onBrokenRules(String message) {
                showBrokenRules(message);
            }

            @Override
            public void onMessageError(String message) {
                if (!message.equals("")) {
                    Toast.makeText(SubCommentActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(SubCommentActivity.this, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Update and delete a comment to server
     *
     * @param message
     */
    public void updateAndDeleteComment(String id, String message, String parentId, String createdOn, String isDelete) {

        // Get current time
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date c = Calendar.getInstance().getTime();
        // Only the modified stamp is taken from the current time; the original createdOn comes in
        // from the caller so that edits and deletes preserve it.
        String modifiedOn = sdf.format(c);

        // Update comment to server
        PutUpdateCommentAPI putUpdateCommentAPI = new PutUpdateCommentAPI();
        // Uses the same argument order as the post in sendComment, with the given ID and parent.
        // The isDelete argument is "true" for a delete and "false" for an edit.
        putUpdateCommentAPI.updateCommentAPI(token, id, message, taskId, parentId, "true", isDelete, createdOn, userId, modifiedOn, userId)
                .setPutUpdateCommentListener(new PutUpdateCommentAPI.PutUpdateCommentListener() {
                    @Override
                    public void onSuccess(String message) {
                        // A successful update or delete always triggers a full reload rather than
                        // changing subComments directly.
                        if (!message.equals("")) {
                            setDataForComment();
                            Log.d(TAG, message);
                        }
                    }

                    @Override
                    public void onBrokenRules(String message) {
                        showBrokenRules(message);
                    }

                    @Override
                    public void onMessageError(String message) {
                        if (!message.equals("")) {
                            Toast.makeText(SubCommentActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }


                    @Override
                    public void onFail() {
                        Toast.makeText(SubCommentActivity.this, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "Fail to post");
                    }
                });
    }

    /**
     * Dialog for deleting comment
     *
     * @param title
     */
    public void initDialogDelete(String title, final int pos) {

        // Declared final because the button views are read from its inflated layout after the
        // dialog is created.
        final Holder holder = new ViewHolder(R.layout.dialog_delete_comment);
        final DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setPadding(0, 0, 0, 0)
                .create();

        // The buttons and title are looked up in the holder's inflated layout after show, then
        // wired below.
        dialogPlus.show();

        TextView buttonDelete = (TextView) holder.getInflatedView()
                .findViewById(R.id.button_delete);
        TextView buttonCancel = (TextView) holder.getInflatedView()
                .findViewById(R.id.button_cancel);
        TextView textTitle = (TextView) holder.getInflatedView().findViewById(R.id.text_content_dialog);

        // The caller's message is shown as the dialog body.
        textTitle.setText(title);

        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete waits 500 ms. subComments.get(pos) is read at click time, so the
                // reload below cannot change which reply the position refers to.
                //get data for deleting
                final TaskSubComment taskSubComment = subComments.get(pos);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // A delete sends empty content together with the reply's own ID, parent
                        // and creation stamp, and "true" as the delete flag.
                        updateAndDeleteComment(taskSubComment.getId(), "",
                                taskSubComment.getParentId(), taskSubComment.getCreatedOn(), "true");
                        dialogPlus.dismiss();
                    }
                }, 500);
                // This reload is requested immediately on click, before the delayed delete is
                // sent. The delete's own success callback reloads again afterwards.
                setDataForComment();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only dismisses; no request is made.
                dialogPlus.dismiss();
            }
        });

    }

    /**
     * Dialog for editing comment
     *
     * @param content
     * @param pos
     */
    public void initDialogEdit(String content, final int pos) {

        Log.d(TAG, content);
        Log.d(TAG, "position " + pos);

        // The edit layout has its own EditText, so the field edited here is separate from the
        // reply box on the main screen.
        Holder holder = new ViewHolder(R.layout.dialog_edit_comment);
        // Expanded with wrap-content height, unlike the delete dialog, which is not expanded.
        final DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setCancelable(true)
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .create();

        dialogPlus.show();

        final TextView textOk = (TextView) holder.getInflatedView()
                .findViewById(R.id.text_ok);
        TextView textCancel = (TextView) holder.getInflatedView()
                .findViewById(R.id.text_cancel);
        // This local editComment shadows the activity's field; the OK handler reads the edited
        // text from the dialog's own view.
        final EditText editComment = (EditText) holder.getInflatedView().findViewById(R.id.edit_comment);

        // The text is set before the watcher is added, so the prefill does not run the check
        // below. OK's initial enabled state comes from the layout.
        editComment.setText(content);

        editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Blank or whitespace-only text disables OK, so an edit cannot empty a reply.
                if (editComment.getText().toString().trim().length()!=0) {
                    textOk.setEnabled(true);
                } else {
                    textOk.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final TaskSubComment taskSubComment = subComments.get(pos);
                Handler handler = new Handler();
                // The same 500 ms deferral as delete. The untrimmed dialog text is sent with
                // "false" as the delete flag, and the reply's ID, parent and creation stamp are
                // kept.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //get data for updating

                        updateAndDeleteComment(taskSubComment.getId(), editComment.getText().toString(),
                                taskSubComment.getParentId(), taskSubComment.getCreatedOn(), "false");

                        dialogPlus.dismiss();
                    }
                }, 500);
            }
        });

        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses without sending; the original content is left unchanged.
                dialogPlus.dismiss();
            }
        });
    }

}
