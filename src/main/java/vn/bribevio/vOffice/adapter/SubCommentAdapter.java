/*
 * Binds task sub-comments into a RecyclerView, showing the commenter's name, the comment text and
 * an avatar loaded through Glide, or a placeholder. The constructor takes no Context. Instead,
 * onCreateViewHolder stores the parent's context in mContext for the Glide calls in
 * onBindViewHolder. This works because RecyclerView creates a holder before binding it.
 */
package vn.bribevio.vOffice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.task.model.TaskSubComment;
import vn.bribevio.vOffice.utils.Constance;

public class SubCommentAdapter extends RecyclerView.Adapter<SubCommentAdapter.ViewHolder> {

    public static final String TAG = "SubCommentAdapter";

    /**
     * Held as given; getItemCount and binding read it directly, so changes by the caller need a
     * notify call on this adapter to show.
     */
    private ArrayList<TaskSubComment> subComments;
    /**
     * Set in onCreateViewHolder from the RecyclerView's context and used only for Glide loads.
     */
    private Context mContext;

    public SubCommentAdapter(ArrayList<TaskSubComment> subComments) {
        this.subComments = subComments;

        // The list is dereferenced here, so a null list throws at construction.
        Log.d(TAG, "size " + subComments.size());
    }

    /**
     * Looks up the three row views once per inflated row, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imageSubAvatar;
        TextView textNameComment, textComment;

        public ViewHolder(View itemView) {
            super(itemView);
            imageSubAvatar = (CircleImageView) itemView.findViewById(R.id.image_sub_avatar);
            textNameComment = (TextView) itemView.findViewById(R.id.text_name_user);
            textComment = (TextView) itemView.findViewById(R.id.text_content_comment);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sub_comment, parent, false);

        // Recorded on each holder creation; every holder comes from the same parent, so the value
        // stays the same.
        mContext = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        TaskSubComment subComment = subComments.get(position);

        Log.d(TAG, "full name " + subComments.get(position).getFullName());
        holder.textNameComment.setText(subComment.getFullName());
        // An empty or literal "null" avatar path shows the placeholder. Otherwise the URL is
        // Constance.url followed by the path, loaded half-size first and cached on disk in both
        // forms.
        if (!subComment.getAvatar().equals("") && !subComment.getAvatar().equals("null")) {
            Glide.with(mContext)
                    .load(Constance.url + subComment.getAvatar())
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imageSubAvatar);
        } else {
            holder.imageSubAvatar.setImageResource(R.drawable.ic_avatar);
        }

        holder.textComment.setText(subComment.getContent());
    }

    @Override
    public int getItemCount() {
        return subComments.size();
    }
}
