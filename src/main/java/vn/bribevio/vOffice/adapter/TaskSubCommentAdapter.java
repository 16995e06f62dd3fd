/*
 * Binds the replies under a task comment into the shared item_comment layout, with its reply
 * control and nested sub-comment area hidden. Context, the stored token and the current user id
 * are read in onCreateViewHolder, so binding and clickFile depend on a holder having been created.
 * Each row shows author, avatar, plain-text content, formatted time and an optional attachment
 * link. Actions go back through ButtonClickOk.clickOk: 1 for a like tap, and for the user's own
 * replies a long press opens a popup whose delete and edit items report 2 and 3.
 */
package vn.bribevio.vOffice.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.task.model.TaskSubComment;
import vn.bribevio.vOffice.sharepreference.TokenSharePreference;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.Constance;

public class TaskSubCommentAdapter extends RecyclerView.Adapter<TaskSubCommentAdapter.ViewHolder> {

    private ArrayList<TaskSubComment> subComments;
    private Context context;
    public static final String TAG = "TaskSubCommentAdapter";
    /**
     * Read from TokenSharePreference each time a holder is created.
     */
    private String token;
    /**
     * Overwritten on every bind, so it holds the task id of the most recently bound reply.
     */
    private String taskId;
    private String userId;
    private ButtonClickOk buttonClickOk;

    public interface ButtonClickOk {
        void clickOk(int position, int opition);
    }

    /**
     * The list is stored as passed and read directly by binding and getItemCount.
     */
    public TaskSubCommentAdapter(ArrayList<TaskSubComment> subComments, ButtonClickOk buttonClickOk) {
        this.subComments = subComments;
        this.buttonClickOk = buttonClickOk;
    }

    @Override
    public TaskSubCommentAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment, parent, false);
        context = parent.getContext();
        TokenSharePreference pref = new TokenSharePreference();
        token = pref.getAccount(context);
        UserAccountSharePreference userAccountSharePreference = new UserAccountSharePreference();
        userId = userAccountSharePreference.getAccountToken(context).getUserId();
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TaskSubComment taskSubComment = subComments.get(position);
        taskId = taskSubComment.getTaskId();
        // Not recyclable, so the owner-only long-click listener set below, which is never cleared,
        // stays with this reply's row.
        holder.setIsRecyclable(false);

        // file
        if (!taskSubComment.getFilePath().equals("") && !taskSubComment.getFilePath().equals("null")) {
            holder.textFileComment.setVisibility(View.VISIBLE);
        } else {
            holder.textFileComment.setVisibility(View.GONE);
        }
        holder.textFileComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFile(taskSubComment.getFilePath());
            }
        });

        // Same avatar rule as for top-level comments: empty or "null" uses the bundled drawable,
        // otherwise Glide loads Constance.url plus the path.
        if (!taskSubComment.getAvatar().equals("") && !taskSubComment.getAvatar().equals("null")) {
            Glide.with(context).load(Constance.url + taskSubComment.getAvatar()).thumbnail(0.5f).crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageAvatar);

        } else {
            holder.imageAvatar.setImageResource(R.drawable.ic_avatar);
        }
        holder.textName.setText(taskSubComment.getFullName());
        // Content is set as plain text, with no HTML rendering.
        holder.textComment.setText(taskSubComment.getContent());

        // Parsed as year-month-day, T, hour:minute:second in the default time zone; if parsing
        // fails the exception is only printed and the current time is shown.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat formatDate1 = new SimpleDateFormat("dd/MM/yyyy 'Lúc' HH:mm");
        Date date = new Date();
        try {
            date = formatDate.parse(taskSubComment.getCreatedOn());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String time = formatDate1.format(date);
        holder.textTime.setText(time);

        // Only the reply's author gets the menu; delete reports option 2 and edit option 3 with
        // the bind-time position, and any other item is left unhandled by returning false.
        if (taskSubComment.getCreatedBy().equals(userId)) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(context, v);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_more_comment, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.menu_delete_comment:
                                    buttonClickOk.clickOk(position, 2);
                                    return true;
                                case R.id.menu_edit_comment:
                                    buttonClickOk.clickOk(position, 3);
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
                    popupMenu.show();
                    // Returning false after showing the menu leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return subComments.size();
    }

    /**
     * Opens Constance.url plus the attachment path with ACTION_VIEW, using the context captured at
     * holder creation.
     */
    private void clickFile(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constance.url + path));
        context.startActivity(intent);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textName;
        ImageView imageAvatar;
        TextView textComment;
        TextView textTime;
        TextView textLike;
        TextView textReply;
        TextView textFileComment;
        LinearLayout linearSubComment;
        TextView textMoreComment;


        public ViewHolder(View view) {
            super(view);
            textName = (TextView) view.findViewById(R.id.text_name);
            imageAvatar = (ImageView) view.findViewById(R.id.image_avatar);
            textComment = (TextView) view.findViewById(R.id.text_comment);
            textTime = (TextView) view.findViewById(R.id.text_time);
            textLike = (TextView) view.findViewById(R.id.text_like);
            textReply = (TextView) view.findViewById(R.id.text_reply);
            textFileComment = (TextView) view.findViewById(R.id.text_file_comment);
            linearSubComment = (LinearLayout) view.findViewById(R.id.linear_sub_comment);
            // The reply control and nested sub-comment area of item_comment are not used for
            // replies, so they are hidden once at creation.
            textReply.setVisibility(View.GONE);
            linearSubComment.setVisibility(View.GONE);

            // A like tap tints the text blue at once and reports option 1 with the position at tap
            // time, which can be RecyclerView.NO_POSITION during a pending update; the colour is
            // not reset on later binds.
            textLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textLike.setTextColor(ContextCompat.getColor(context, R.color.colorBlue));
                    buttonClickOk.clickOk(getAdapterPosition(), 1);
                }
            });
        }
    }
}
