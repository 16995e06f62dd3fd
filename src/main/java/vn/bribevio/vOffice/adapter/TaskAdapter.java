/*
 * Feeds a RecyclerView with one row per Task plus a trailing footer row that shows a progress
 * spinner while more tasks load. To bind a row, the adapter compares the signed-in user's id
 * against the task's creator, its comma-separated supervisors and its assignee. That decides which
 * action controls show. The title takes an overdue color once the due date has passed. Every tap
 * goes to one TaskOnClickListener as the row position, an action number and the checkTask value
 * given at construction, and the caller does the actual work. The overflow button opens a bottom
 * DialogPlus sheet whose options are filtered the same way by status and role.
 */
package vn.bribevio.vOffice.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.task.model.Task;
import vn.bribevio.vOffice.sharepreference.TokenSharePreference;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.Constance;
import vn.bribevio.vOffice.utils.VLALog;

public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Serializable {
    public static final String TAG = "TaskAdapter";
    private Context mContext;
    private ArrayList<Task> tasks;

    private String token;
    private String userId;

    /**
     * View-type ids returned by getItemViewType; only the index equal to tasks.size() gets the
     * loading type.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * isLoading drives the footer spinner through setLoading; isLoaded is only stored and returned
     * here, for the caller's paging logic to read.
     */
    private boolean isLoading = false;
    private boolean isLoaded = false;

    private TaskOnClickListener taskOnClickListener;
    /**
     * Holds the most recently shown overflow sheet; the sheet's buttons dismiss through this
     * field, so it is assigned before initDialogPlus wires them.
     */
    private DialogPlus mDialogHome;
    /**
     * Passed back unchanged as the third argument of every listener call.
     */
    private int checkTask;

    /**
     * Start of tomorrow in local time, recomputed on every bind; INPROCESS and REOPEN tasks due
     * before it count as overdue.
     */
    private Date currentDateDue;


    public TaskAdapter(ArrayList<Task> tasks, int checkTask, TaskOnClickListener taskOnClickListener) {
        // The list is kept by reference, so the caller's later changes to it show up here once the
        // caller notifies the adapter.
        this.tasks = tasks;
        this.taskOnClickListener = taskOnClickListener;
        this.checkTask = checkTask;
    }


    @Override
    public int getItemViewType(int position) {
        // Example: with 3 tasks, positions 0 to 2 are items and position 3, equal to tasks.size(),
        // is the footer, matching the extra row in getItemCount.
        return (position == tasks.size()) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context, token and user id are refreshed whenever a holder is created; binding relies on
        // userId being set here, which holds because RecyclerView creates a holder before binding
        // it.
        mContext = parent.getContext();
        token = new TokenSharePreference().getAccount(mContext);
        userId = new UserAccountSharePreference().getAccountToken(mContext).getUserId();

        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false);
            return new TaskViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_progress, parent, false);
            return new LoadingViewHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // start of tomorrow
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // Setting day + 1 relies on Calendar's default lenient mode to roll over month and year
        // ends, so day 31 becomes the first of the next month; milliseconds keep their current
        // value.
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day + 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        currentDateDue = cal.getTime();
        // Due dates must match this pattern, a local timestamp to the second with no zone; text
        // that fails to parse throws ParseException, which is printed and leaves the title color
        // untouched by this bind.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");


        if (holder instanceof TaskViewHolder) {

            final TaskViewHolder holderTokenLive = (TaskViewHolder) holder;
            final Task task = tasks.get(position);

            if (task != null) {

                // Supervisor ids arrive as one comma-separated string and each piece must equal
                // userId exactly, so a space after a comma prevents a match.
                String[] temps = task.getSupervisorId().split(",");

                // check1 means creator, check2 a listed supervisor, check3 the assignee; together
                // they decide whether the row's actions show at all.
                boolean check1 = task.getCreatedBy().equals(userId);
                boolean check2 = false;
                if (temps.length > 0) {
                    for (int i = 0; i < temps.length; i++) {
                        if (userId.equals(temps[i])) {
                            check2 = true;
                            break;
                        }
                    }
                }
                boolean check3 = task.getAssigneeId().equals(userId);


                // Blank or literal "null" avatar strings fall back to the default icon; otherwise
                // the path is appended to Constance.url and Glide loads it with disk caching.
                if (task.getAvatar() != null) {
                    if (!task.getAvatar().equals("") && !task.getAvatar().equals("null")) {
                        Glide.with(mContext).load(Constance.url + task.getAvatar())
                                .thumbnail(0.5f)
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holderTokenLive.imageAvatar);
                    } else {
                        holderTokenLive.imageAvatar.setImageResource(R.drawable.ic_avatar);
                    }
                }

                holderTokenLive.textTaskCode.setText(task.getCode());
                holderTokenLive.textTaskTitle.setText(task.getTitle());
                holderTokenLive.textNumberComment.setText(task.getCountComment() + " ý kiến");

                holderTokenLive.imageTaskType.setImageResource(R.drawable.ic_work_black_24dp);
                holderTokenLive.imageTaskType.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary));

                // A missing type arrives as the text "null" and is shown as empty.
                if (!task.getType().equals("null")) {
                    holderTokenLive.textTaskType.setText(task.getType());
                } else {
                    holderTokenLive.textTaskType.setText("");
                }

                holderTokenLive.textTaskStatus.setText(task.getStatus());
                // Each status code picks a badge background and which of the start and finish
                // buttons show; the role check further down can hide them again, so it must run
                // after this block.
                if (task.getStatusCode().equals("DEFAULT")) {
                    holderTokenLive.textTaskStatus.setBackgroundResource(R.drawable.bg_status1);
                    holderTokenLive.buttonStartProgress.setVisibility(View.VISIBLE);
                    holderTokenLive.buttonFinishProgress.setVisibility(View.VISIBLE);

                    try {
                        // DEFAULT tasks use a different test from the other statuses: one day is
                        // added to the due time and compared with now. Example: a task due at
                        // 09:00 yesterday becomes 09:00 today, so it turns the overdue color only
                        // after 09:00 today.
                        if (!"".equals(task.getDueDate()) && !"null".equals(task.getDueDate())) {
                            cal.setTime(fmt.parse(task.getDueDate()));
                            cal.add(Calendar.DATE, 1);
                            Date resultdate = new Date();

                            VLALog.w(TAG, "current date due: " + fmt.format(currentDateDue));

                            if (cal.getTime().getTime() < resultdate.getTime()) {
                                holderTokenLive.textTaskTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorStatus6));
                            } else {
                                holderTokenLive.textTaskTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextBlack));
                            }
                        } else {
                            holderTokenLive.textTaskTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextBlack));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (task.getStatusCode().equals("INPROCESS")) {
                    holderTokenLive.textTaskStatus.setBackgroundResource(R.drawable.bg_status2);
                    holderTokenLive.buttonStartProgress.setVisibility(View.GONE);
                    holderTokenLive.buttonFinishProgress.setVisibility(View.VISIBLE);

                    try {
                        if (!"".equals(task.getDueDate()) && !"null".equals(task.getDueDate())) {
                            Date date = fmt.parse(task.getDueDate());

                            VLALog.w(TAG, "current date due: " + fmt.format(currentDateDue));

                            // Overdue when the due time falls before the start of tomorrow, so
                            // anything due today or earlier is colored; a task due at 23:00 today
                            // is flagged, one due at 08:00 tomorrow is not.
                            if (date.getTime() < currentDateDue.getTime()) {
                                holderTokenLive.textTaskTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorStatus6));
                            } else {
                                holderTokenLive.textTaskTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextBlack));
                            }
                        } else {
                            holderTokenLive.textTaskTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextBlack));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (task.getStatusCode().equals("RESOLVED")) {
                    // Resolved and closed tasks show no progress buttons and always keep the
                    // normal title color.
                    holderTokenLive.textTaskStatus.setBackgroundResource(R.drawable.bg_status3);
                    holderTokenLive.buttonStartProgress.setVisibility(View.GONE);
                    holderTokenLive.buttonFinishProgress.setVisibility(View.GONE);
                    holderTokenLive.textTaskTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextBlack));


                } else if (task.getStatusCode().equals("CLOSED")) {
                    holderTokenLive.textTaskStatus.setBackgroundResource(R.drawable.bg_status4);
                    holderTokenLive.buttonStartProgress.setVisibility(View.GONE);
                    holderTokenLive.buttonFinishProgress.setVisibility(View.GONE);
                    holderTokenLive.textTaskTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextBlack));

                } else if (task.getStatusCode().equals("REOPEN")) {
                    holderTokenLive.textTaskStatus.setBackgroundResource(R.drawable.bg_status5);
                    holderTokenLive.buttonStartProgress.setVisibility(View.GONE);
                    holderTokenLive.buttonFinishProgress.setVisibility(View.VISIBLE);

                    try {
                        if (!"".equals(task.getDueDate()) && !"null".equals(task.getDueDate())) {

                            Date date = fmt.parse(task.getDueDate());

                            VLALog.w(TAG, "current date due: " + fmt.format(currentDateDue));

                            // Same overdue rule as INPROCESS.
                            if (date.getTime() < currentDateDue.getTime()) {
                                holderTokenLive.textTaskTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorStatus6));
                            } else {
                                holderTokenLive.textTaskTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextBlack));
                            }
                        } else {
                            holderTokenLive.textTaskTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextBlack));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (task.getStatusCode().equals("HH")) {
                    // HH also hides both progress buttons and keeps the title black.
                    holderTokenLive.textTaskStatus.setBackgroundResource(R.drawable.bg_status6);
                    holderTokenLive.buttonStartProgress.setVisibility(View.GONE);
                    holderTokenLive.buttonFinishProgress.setVisibility(View.GONE);
                    holderTokenLive.textTaskTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextBlack));
                }


                // A user who is none of creator, supervisor or assignee gets a read-only row; this
                // overrides the status-based visibility set above.
                if (check1 == false && check2 == false && check3 == false) {
                    new VLALog().d(TAG, "coprocessor " + position);
                    holderTokenLive.imageButtonMore.setVisibility(View.GONE);
                    holderTokenLive.buttonStartProgress.setVisibility(View.GONE);
                    holderTokenLive.buttonFinishProgress.setVisibility(View.GONE);
                } else {
                    holderTokenLive.imageButtonMore.setVisibility(View.VISIBLE);
                }

                // Listeners are replaced on every bind and capture this bind's position; the
                // overflow handler reads tasks.get(position) at click time, so the list and its
                // notify calls must stay in step.
                holderTokenLive.imageButtonMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewHolder viewHolder1 = new ViewHolder(R.layout.dialog_task_more);

                        // The sheet is stored in mDialogHome before initDialogPlus runs, because
                        // its buttons dismiss through that field.
                        mDialogHome = DialogPlus.newDialog(mContext)
                                .setContentHolder(viewHolder1)
                                .setCancelable(true)
                                .setGravity(Gravity.BOTTOM)
                                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                                .create();
                        mDialogHome.show();

                        initDialogPlus(tasks.get(position), viewHolder1, position);
                    }
                });
                holderTokenLive.buttonComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Action numbers sent to the listener: 1 comment, 2 start, 3 finish, 4
                        // open the row; the overflow sheet sends 5 to 8.
                        taskOnClickListener.onClick(position, 1, checkTask);
                    }
                });

                holderTokenLive.buttonStartProgress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        taskOnClickListener.onClick(position, 2, checkTask);
                    }
                });

                holderTokenLive.buttonFinishProgress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        taskOnClickListener.onClick(position, 3, checkTask);
                    }
                });

                holderTokenLive.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        taskOnClickListener.onClick(position, 4, checkTask);
                    }
                });
            }
        } else if (holder instanceof LoadingViewHolder) {
            final LoadingViewHolder holderLoading = (LoadingViewHolder) holder;

            // The footer row is always present and only toggles its spinner with isLoading.
            if (isLoading) {
                holderLoading.progressBarBottom.setVisibility(View.VISIBLE);
            } else {
                holderLoading.progressBarBottom.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, not even the footer; otherwise one extra row is added for
        // the footer.
        return tasks == null ? 0 : tasks.size() + 1;
    }

    public boolean isLoading() {
        return this.isLoading;
    }


    public boolean isLoaded() {
        return this.isLoaded;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        // Rebinds only the footer row, so the spinner follows isLoading. This relies on the footer
        // sitting at index tasks.size(). It runs on the next turn of the main loop, because the
        // load-more scroll callback sets the flag during a layout pass.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(tasks.size());
            }
        });
    }

    /**
     * Only records the flag; no row is refreshed.
     */
    public void setLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    /**
     * Looks up the item_task child views once per holder so each bind reuses them.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder {

        CircleImageView imageAvatar;
        ImageView imageTaskType;
        ImageView imageButtonMore;

        TextView textTaskCode, textTaskType, textTaskStatus;
        TextView textTaskTitle;
        TextView textNumberComment;
        LinearLayout buttonComment, buttonStartProgress, buttonFinishProgress;

        public TaskViewHolder(View itemView) {
            super(itemView);

            imageAvatar = itemView.findViewById(R.id.image_avatar);
            imageTaskType = itemView.findViewById(R.id.image_task_type);
            imageButtonMore = itemView.findViewById(R.id.image_button_more);

            textTaskCode = itemView.findViewById(R.id.text_task_code);
            textTaskType = itemView.findViewById(R.id.text_task_type);
            textTaskStatus = itemView.findViewById(R.id.text_task_status);

            textTaskTitle = itemView.findViewById(R.id.text_task_title);

            textNumberComment = itemView.findViewById(R.id.text_number_comment);

            buttonComment = itemView.findViewById(R.id.button_comment);
            buttonStartProgress = itemView.findViewById(R.id.button_start_progress);
            buttonFinishProgress = itemView.findViewById(R.id.button_finish_progress);

        }
    }

    /**
     * Holds the footer spinner from item_bottom_progress.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBarBottom;

        public LoadingViewHolder(View view) {
            super(view);
            progressBarBottom = view.findViewById(R.id.progressbar_bottom);
        }
    }

    /**
     * Filters the sheet's options first by status, then by role, then hides edit for every task;
     * each remaining option dismisses the sheet before reporting its action number for pos.
     */
    private void initDialogPlus(Task task, final Holder holder, final int pos) {
        LinearLayout buttonCancel = (LinearLayout) holder.getInflatedView().findViewById(R.id.linear_cancel);
        final LinearLayout buttonEditTask = (LinearLayout) holder.getInflatedView().findViewById(R.id.linear_edit_task);
        final LinearLayout buttonForWardTask = (LinearLayout) holder.getInflatedView().findViewById(R.id.linear_forward_task);
        final LinearLayout buttonCloseTask = (LinearLayout) holder.getInflatedView().findViewById(R.id.linear_close_task);
        final LinearLayout buttonReopenTask = (LinearLayout) holder.getInflatedView().findViewById(R.id.linear_reopen_task);


        // Same role checks as in onBindViewHolder, recomputed from the task fetched at click time.
        String[] temps = task.getSupervisorId().split(",");
        boolean check1 = task.getCreatedBy().equals(userId);
        boolean check2 = false;
        if (temps.length > 0) {
            for (int i = 0; i < temps.length; i++) {
                if (userId.equals(temps[i])) {
                    check2 = true;
                    break;
                }
            }
        }
        boolean check3 = task.getAssigneeId().equals(userId);

        // Reopen is hidden for DEFAULT, INPROCESS and REOPEN; RESOLVED and CLOSED also lose edit
        // and forward, CLOSED loses close as well, and HH or any other code hides nothing here.
        if (task.getStatusCode().equals("DEFAULT")) {
            buttonReopenTask.setVisibility(View.GONE);
        } else if (task.getStatusCode().equals("INPROCESS")) {
            buttonReopenTask.setVisibility(View.GONE);
        } else if (task.getStatusCode().equals("RESOLVED")) {
            buttonEditTask.setVisibility(View.GONE);
            buttonForWardTask.setVisibility(View.GONE);
        } else if (task.getStatusCode().equals("CLOSED")) {
            buttonEditTask.setVisibility(View.GONE);
            buttonForWardTask.setVisibility(View.GONE);
            buttonCloseTask.setVisibility(View.GONE);
        } else if (task.getStatusCode().equals("REOPEN")) {
            buttonReopenTask.setVisibility(View.GONE);
        } else if (task.getStatusCode().equals("HH")) {

        }


        // An assignee who is neither creator nor supervisor loses reopen, close and edit and keeps
        // forward; a user with none of the three roles keeps what the status allows, though the
        // row hides the overflow button from them.
        if (check1 == false && check2 == false) {
            if (check3 == true) {
                new VLALog().d(TAG, "assignee");

                buttonReopenTask.setVisibility(View.GONE);
                buttonCloseTask.setVisibility(View.GONE);
                buttonEditTask.setVisibility(View.GONE);
            } else {
                new VLALog().d(TAG, "coprocessor");
            }

        } else {
            new VLALog().d(TAG, "creator or supervisor");
        }



        // Edit is hidden here whatever the status or role, so this sheet never offers action 5.
        buttonEditTask.setVisibility(View.GONE);


        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses through the shared field, which holds the sheet created by the latest
                // overflow tap.
                mDialogHome.dismiss();
            }
        });

        buttonEditTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogHome.dismiss();
                taskOnClickListener.onClick(pos, 5, checkTask);
            }
        });

        buttonForWardTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogHome.dismiss();
                taskOnClickListener.onClick(pos, 6, checkTask);
            }
        });

        buttonCloseTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogHome.dismiss();
                taskOnClickListener.onClick(pos, 7, checkTask);
            }
        });

        buttonReopenTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogHome.dismiss();
                taskOnClickListener.onClick(pos, 8, checkTask);
            }
        });
    }

    /**
     * The screen hosting the list implements this; action is one of the numbers 1 to 8 sent above,
     * and checkTask is the constructor value.
     */
    public interface TaskOnClickListener {
        void onClick(int pos, int action, int checkTask);
    }
}
