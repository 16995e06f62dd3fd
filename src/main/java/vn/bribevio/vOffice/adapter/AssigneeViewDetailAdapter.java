/*
 * Lists a task's assignees in a RecyclerView, with name, avatar and an optional viewed time, and
 * uses checkAssigneeViewDetail to pick which rows show. Mode 1 shows rows whose viewDetail is
 * "true" and adds the formatted viewOn time; mode 2 shows rows whose viewDetail is "false". Rows
 * that fail the test stay in the list with itemView set to GONE, so getItemCount still counts
 * every entry. context is captured in onCreateViewHolder and used by Glide in onBindViewHolder,
 * which relies on RecyclerView creating a holder before binding it.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.task.model.TaskAssigneeViewDetail;
import vn.bribevio.vOffice.utils.Constance;

public class AssigneeViewDetailAdapter extends RecyclerView.Adapter<AssigneeViewDetailAdapter.AssigneeViewDetail> {
    private ArrayList<TaskAssigneeViewDetail> assigneeViewDetails;
    public static final String TAG = "AssigneeViewDetailAdapter";
    /**
     * Picks the display mode; a value other than 1 or 2 matches no case, so the time stays hidden
     * and row visibility is left as it was.
     */
    private int checkAssigneeViewDetail;
    private Context context;

    public AssigneeViewDetailAdapter(ArrayList<TaskAssigneeViewDetail> assigneeViewDetails, int checkAssigneeViewDetail) {
        this.assigneeViewDetails = assigneeViewDetails;
        this.checkAssigneeViewDetail = checkAssigneeViewDetail;
    }

    @Override
    public AssigneeViewDetail onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_have_seen, parent, false);
        return new AssigneeViewDetail(view);
    }

    @Override
    public void onBindViewHolder(AssigneeViewDetail holder, final int position) {
        Log.d(TAG, "check " + checkAssigneeViewDetail);
        Log.d(TAG, "size " + assigneeViewDetails.size());
        TaskAssigneeViewDetail assigneeViewDetail = assigneeViewDetails.get(position);
        holder.textName.setText(assigneeViewDetail.getFullName());
        // With a null avatar neither branch runs, so the image view keeps whatever the holder
        // showed before.
        if (assigneeViewDetail.getAvatar() != null) {
            if (!assigneeViewDetail.getAvatar().equals("") && !assigneeViewDetail.getAvatar().equals("null")) //if avatar is set use Glide
            {
                Glide.with(context)
                        .load(Constance.url + assigneeViewDetail.getAvatar())
                        .thumbnail(0.5f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imageAvatar);
            } else {
                holder.imageAvatar.setImageResource(R.drawable.ic_avatar);
            }
        }
        // The time starts hidden on each bind and is turned back on only in case 1 when viewOn
        // parses.
        holder.textTime.setVisibility(View.GONE);
        switch (checkAssigneeViewDetail) {
            case 1: //da xem
                // viewDetail is compared as text, so only the exact string "true" shows the row
                // here.
                if (assigneeViewDetail.getViewDetail().equals("true"))
                {
                    holder.itemView.setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.setVisibility(View.GONE);
                }
                try {
                    // The literal "null" means no view time; a ParseException is caught and
                    // printed, leaving the time hidden.
                    if (!assigneeViewDetail.getViewOn().equals("null")) {
                        // "HH" is the 24-hour field, so "2020-01-02T14:30:00" reads hour 14
                        // and shows as 14:30.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        // The day, month and year come first, then the quoted text, then HH:mm, so
                        // "2020-01-02T14:30:00" shows as "02/01/2020 Lúc 14:30".
                        SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy' Lúc 'HH:mm");
                        Date date = formatter.parse(assigneeViewDetail.getViewOn());
                        holder.textTime.setText(formatter1.format(date));
                        holder.textTime.setVisibility(View.VISIBLE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case 2: // chua xem
                // The time is hidden again here so this mode never shows one, even on a recycled
                // row.
                holder.textTime.setVisibility(View.GONE);
                Log.d(TAG, "chua xem " + assigneeViewDetail.getViewDetail());
                if (assigneeViewDetail.getViewDetail().equals("false")) {
                    holder.itemView.setVisibility(View.VISIBLE);
                } else holder.itemView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return assigneeViewDetails.size();
    }

    /**
     * Keeps the avatar, name and time views found once per inflated row.
     */
    public class AssigneeViewDetail extends RecyclerView.ViewHolder {
        private TextView textName, textTime;
        private CircleImageView imageAvatar;

        public AssigneeViewDetail(View itemView) {
            super(itemView);
            imageAvatar = (CircleImageView) itemView.findViewById(R.id.image_seen_avatar);
            textName = (TextView) itemView.findViewById(R.id.text_seen_name);
            textTime = (TextView) itemView.findViewById(R.id.text_seen_time);
        }
    }
}
