/*
 * Binds task comments to rows of the item_comment layout: author name, avatar, formatted time,
 * body text and up to three nested sub-comments per row. The list, the click callback and the
 * check flag are given at construction. Context and the current user id are captured in
 * onCreateViewHolder and read by onBindViewHolder and clickFile, so binding relies on a holder
 * having been created first. Each row branches on the comment's model value, ACTIVITY or OPINION,
 * to choose its text and which controls show. User actions go back through ButtonClickOk.clickOk
 * with the adapter position and an option code: 0 for reply or sub-comment area taps, 2 for a long
 * press on the user's own opinion.
 */
package vn.bribevio.vOffice.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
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
import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.task.model.TaskComment;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.Constance;

public class TaskCommentAdapter extends RecyclerView.Adapter<TaskCommentAdapter.ViewHolder> {

    /**
     * Stored as passed; binding and getItemCount read it directly.
     */
    private List<TaskComment> taskComments;
    private Context context;
    public static final String TAG = "TaskCommentAdapter";
    private ButtonClickOk buttonClickOk;
    /**
     * When false, OPINION rows hide both reply and like; when true they show reply and let the
     * author's long press report option 2.
     */
    private boolean check;
    /**
     * Compared with each comment's getCreatedBy to decide whether the long-press callback is
     * attached.
     */
    private String userId;


    /**
     * Callback to the host for row actions; the second argument is an option code, which this
     * adapter sends as 0 or 2.
     */
    public interface ButtonClickOk {
        void clickOk(int position, int opition);
    }

    public TaskCommentAdapter(List<TaskComment> taskComments, ButtonClickOk buttonClickOk, boolean check) {
        this.taskComments = taskComments;
        this.buttonClickOk = buttonClickOk;
        this.check = check;


    }

    @Override
    public TaskCommentAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment, parent, false);
        // Context and userId are refreshed on every holder creation; binding and clickFile use
        // whichever values were stored last.
        context = parent.getContext();
        UserAccountSharePreference userAccountSharePreference = new UserAccountSharePreference();
        userId = userAccountSharePreference.getAccountToken(context).getUserId();
        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TaskComment taskComment = taskComments.get(position);
        holder.textName.setText(taskComment.getFullName());
        // Marks the holder as not recyclable so it is not handed to another position, which keeps
        // the long-click listener below, set only for the user's own comments and never cleared,
        // from carrying over to a different comment.
        holder.setIsRecyclable(false);
        // An empty avatar path or the literal text "null" falls back to the bundled default
        // drawable; otherwise Glide loads Constance.url plus the path, showing a half-size
        // thumbnail first and caching on disk.
        if (!taskComment.getAvatar().equals("") && !taskComment.getAvatar().equals("null")) {
            Glide.with(context).load(Constance.url + taskComment.getAvatar()).thumbnail(0.5f).crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageAvatar);

        } else {
            holder.imageAvatar.setImageResource(R.drawable.ic_avatar);
        }

        // createdOn is parsed as year-month-day, a literal T, then hour:minute:second in the
        // device's default time zone, and printed again as day/month/year, a fixed word, then
        // hour:minute.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat formatDate1 = new SimpleDateFormat("dd/MM/yyyy 'Lúc' HH:mm");
        Date date = new Date();
        // If the text does not match the pattern, the parse error is only printed and date keeps
        // its initial value, so the row shows the current time.
        try {
            date = formatDate.parse(taskComment.getCreatedOn());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String time = formatDate1.format(date);
        holder.textTime.setText(time);

        // ACTIVITY rows never show reply or like controls.
        if (taskComment.getModel().equals("ACTIVITY")) {
            holder.textReply.setVisibility(View.GONE);
            holder.textLike.setVisibility(View.GONE);
            // With a new value present, the description is added as plain text and the new value
            // is rendered from HTML; joining a String with the Spanned result calls toString, so
            // the rendered text keeps its characters but loses styling such as bold or links.
            if (!taskComment.getNewValue().equals("") && !taskComment.getNewValue().equals("null")) {
                // Android N and later take the flags overload; earlier versions only have the
                // single-argument fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.textComment.setText(taskComment.getDescription() + "\n" + Html.fromHtml(taskComment.getNewValue(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    holder.textComment.setText(taskComment.getDescription() + "\n" + Html.fromHtml(taskComment.getNewValue()));
                }
            } else {
                // Without a new value, the description itself is rendered from HTML.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.textComment.setText(Html.fromHtml(taskComment.getDescription(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    holder.textComment.setText(Html.fromHtml(taskComment.getDescription()));
                }
            }
        } else if (taskComment.getModel().equals("OPINION")) {
            // The attachment link shows only for a path that is neither empty nor the literal
            // "null"; the click listener is attached either way, but a hidden view receives no
            // taps.
            if (!taskComment.getOpinionFilePath().equals("") && !taskComment.getOpinionFilePath().equals("null")) {
                holder.textFileComment.setVisibility(View.VISIBLE);
            } else {
                holder.textFileComment.setVisibility(View.GONE);
            }
            holder.textFileComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickFile(taskComment.getOpinionFilePath());

                }
            });


            // Opinion content takes precedence; an empty string falls back to the description, and
            // both are rendered from HTML.
            if (!taskComment.getOpiniOnContent().equals("")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.textComment.setText(Html.fromHtml(taskComment.getOpiniOnContent(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    holder.textComment.setText(Html.fromHtml(taskComment.getOpiniOnContent()));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.textComment.setText(Html.fromHtml(taskComment.getDescription(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    holder.textComment.setText(Html.fromHtml(taskComment.getDescription()));
                }
            }

            // Like stays hidden in both branches; check decides only whether reply shows and
            // whether the author's long press is wired.
            if (!check) {
                holder.textLike.setVisibility(View.GONE);
                holder.textReply.setVisibility(View.GONE);
            } else {
                holder.textLike.setVisibility(View.GONE);
                holder.textReply.setVisibility(View.VISIBLE);
                // Only the comment's author gets the long-press action; it sends the position
                // captured at bind time with option 2, and returning false leaves the long press
                // unconsumed.
                if (taskComment.getCreatedBy().equals(userId)) {
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Log.d("TaskCommentAdapter", "long click " + position);
                            buttonClickOk.clickOk(position, 2);
                            return false;
                        }
                    });
                }

            }
        }


        // No sub-comments hides the container, one to three are all shown without the "more"
        // label, and more than three show only the last three.
        if (taskComment.getSubComments().size() == 0) {
            holder.linearSubComment.setVisibility(View.GONE);
        } else if (taskComment.getSubComments().size() <= 3) {
            holder.linearSubComment.setVisibility(View.VISIBLE);
            holder.textMoreComment.setVisibility(View.GONE);
            Log.d(TAG, "size of subcomment " + taskComment.getSubComments().size());
            SubCommentAdapter subCommentAdapter = new SubCommentAdapter(taskComment.getSubComments());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            holder.recyclerSubComment.setLayoutManager(linearLayoutManager);
            holder.recyclerSubComment.setItemAnimator(new DefaultItemAnimator());
            holder.recyclerSubComment.setAdapter(subCommentAdapter);
            // Freezing the nested list after its adapter is set stops it from scrolling and
            // handling touches, so taps reach the linearSubComment container listener.
            holder.recyclerSubComment.setLayoutFrozen(true);


        } else if (taskComment.getSubComments().size() > 3) {
            holder.linearSubComment.setVisibility(View.VISIBLE);
            // The label counts the earlier sub-comments left out. Example: with 5 sub-comments it
            // shows 2, and the loop copies indices 2, 3 and 4.
            holder.textMoreComment.setText("Xem " + (taskComment.getSubComments().size() - 3) + " bình luận trước");
            ArrayList list = new ArrayList<>();
            for (int i = taskComment.getSubComments().size() - 3; i < taskComment.getSubComments().size(); i++) {
                list.add(taskComment.getSubComments().get(i));
            }

            SubCommentAdapter subCommentAdapter = new SubCommentAdapter(list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            holder.recyclerSubComment.setLayoutManager(linearLayoutManager);
            holder.recyclerSubComment.setItemAnimator(new DefaultItemAnimator());
            holder.recyclerSubComment.setAdapter(subCommentAdapter);
            holder.recyclerSubComment.setLayoutFrozen(true);
        }
        // Keeps the inner list from taking part in the outer list's nested scrolling.
        holder.recyclerSubComment.setNestedScrollingEnabled(false);
    }

    /**
     * Opens Constance.url plus the given path with an ACTION_VIEW intent, using the context
     * captured at holder creation.
     */
    private void clickFile(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constance.url + path));
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return taskComments.size();
    }

    /**
     * Looks up the row's views once; listeners set here report getAdapterPosition(), which is the
     * position at tap time and can be RecyclerView.NO_POSITION while an update is pending.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textName;
        ImageView imageAvatar;
        TextView textComment;
        TextView textTime;
        TextView textLike;
        TextView textReply;
        TextView textFileComment;
        RecyclerView recyclerSubComment;
        TextView textMoreComment;
        LinearLayout linearSubComment;


        public ViewHolder(View view) {
            super(view);
            textName = (TextView) view.findViewById(R.id.text_name);
            imageAvatar = (ImageView) view.findViewById(R.id.image_avatar);
            textComment = (TextView) view.findViewById(R.id.text_comment);
            textTime = (TextView) view.findViewById(R.id.text_time);
            textLike = (TextView) view.findViewById(R.id.text_like);
            textMoreComment = (TextView) view.findViewById(R.id.text_more_comment);
            textFileComment = (TextView) view.findViewById(R.id.text_file_comment);
            linearSubComment = (LinearLayout) view.findViewById(R.id.linear_sub_comment);
            recyclerSubComment = (RecyclerView) view.findViewById(R.id.recycler_sub_comment);
            // Frozen from creation so the nested list ignores touch even before its first bind.
            recyclerSubComment.setLayoutFrozen(true);
            textReply = (TextView) view.findViewById(R.id.text_reply);

            // Reply and a tap on the sub-comment area both report option 0, so the host cannot
            // tell them apart by the code.
            textReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buttonClickOk.clickOk(getAdapterPosition(), 0);
                    Log.d(TAG, "position: " + getAdapterPosition());
                }
            });


            // Like is hidden at creation and never shown by this adapter.
            textLike.setVisibility(View.GONE);
            linearSubComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonClickOk.clickOk(getAdapterPosition(), 0);
                    Log.d(TAG, "position: " + getAdapterPosition());
                }
            });

        }
    }
}
