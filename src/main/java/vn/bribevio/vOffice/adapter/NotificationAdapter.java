/*
 * Displays notifications in a RecyclerView with one extra row after the last one, holding a
 * progress bar for loading more. getItemCount adds that footer, and getItemViewType picks the
 * footer type only at index notifications.size(), so positions 0 to size-1 map straight onto the
 * list. Each notification row shows a Glide-loaded avatar, the sender's name in bold followed by
 * the content parsed as HTML, a reformatted creation time and unseen highlighting. Tapping a row
 * reports its position through NotificationOnClickItem. The caller drives the footer with
 * setLoading, which rebinds that row, and records the end of data with setLoaded.
 */
package vn.bribevio.vOffice.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.notification.model.Notification;
import vn.bribevio.vOffice.utils.Constance;
import vn.bribevio.vOffice.utils.VLALog;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "NotificationAdapter";

    private ArrayList<Notification> notifications;

    /**
     * Taken from the parent in onCreateViewHolder and used by onBindViewHolder for Glide and
     * colors. Binding therefore relies on a holder having been created first, which RecyclerView
     * does before any bind.
     */
    private Context mContext;

    public class NotificationHolder extends RecyclerView.ViewHolder {

        private LinearLayout linearNotification;
        private CircleImageView imageAvatar;
        private TextView textContentNotification;
        private TextView textTimeNotification;

        public NotificationHolder(View itemView) {
            super(itemView);

            linearNotification = (LinearLayout) itemView.findViewById(R.id.linear_notification);
            imageAvatar = (CircleImageView) itemView.findViewById(R.id.image_avatar_notification);
            textContentNotification = (TextView) itemView.findViewById(R.id.text_content_notification);
            textTimeNotification = (TextView) itemView.findViewById(R.id.text_time_notification);
        }
    }

    public class LoadMoreNotificationHolder extends RecyclerView.ViewHolder{

        private ProgressBar progressBar;

        public LoadMoreNotificationHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar_bottom);
        }
    }

    private NotificationOnClickItem notificationOnClickItem;

    public interface NotificationOnClickItem{
        public void onClickItem(int position);
    }

    public void setNotificationOnClickItem(NotificationOnClickItem notificationOnClickItem) {
        this.notificationOnClickItem = notificationOnClickItem;
    }

    public NotificationAdapter(ArrayList<Notification> notifications) {
        this.notifications = notifications;
    }

    public final int VIEW_TYPE_ITEM = 0;
    public final int VIEW_TYPE_LOADING = 1;

    /**
     * isLoading controls the footer spinner. isLoaded is only stored and returned here.
     */
    private boolean isLoading = false;
    private boolean isLoaded = false;

    @Override
    public int getItemViewType(int position) {
        // With 3 notifications the count is 4, and position 3 is the footer because 3 equals size.
        return (position == notifications.size()) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        mContext = parent.getContext();

        if(viewType == VIEW_TYPE_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
            return new NotificationHolder(view);
        } else if(viewType == VIEW_TYPE_LOADING){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_progress, parent, false);
            return new LoadMoreNotificationHolder(view);
        }
        // Reached only for a viewType other than 0 or 1, which getItemViewType does not return.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if(holder instanceof NotificationHolder){
            NotificationHolder notificationHolder = (NotificationHolder) holder;
            Notification notification = notifications.get(position);

            if(notification!=null){
                // A null avatar leaves the image as it was. An empty string or the literal text
                // null shows the default avatar. Any other value is appended to Constance.url and
                // loaded with a half-size thumbnail, crossfade and full disk caching.
                if(notification.getAvatar()!=null){
                    if(notification.getAvatar().equals("") || notification.getAvatar().equals("null")){
                        notificationHolder.imageAvatar.setImageResource(R.drawable.ic_avatar);
                    }else
                        Glide.with(mContext).load(Constance.url + notification.getAvatar()).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(notificationHolder.imageAvatar);
                }
            }

            // The name is wrapped in b tags so Html.fromHtml renders it bold ahead of the content,
            // which is parsed as HTML too.
            String content = "<b>"+notification.getFullName()+"</b>";
            VLALog.d(TAG, content);
            // API 24 and up use the flagged overload; older releases only have the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= 24)
                notificationHolder.textContentNotification.setText(Html.fromHtml(content + " " + notification.getContent(), Html.FROM_HTML_MODE_COMPACT));
            else
                notificationHolder.textContentNotification.setText(Html.fromHtml(content + " " + notification.getContent()));

            // Converts the yyyy-MM-dd'T'HH:mm:ss value to day/month/year, the word Lúc, then
            // hour:minute. If parsing fails, pipDate stays empty and the time text is cleared.
            SimpleDateFormat spdNoti = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String pipDate = "";
            SimpleDateFormat spdResult = new SimpleDateFormat("dd/MM/yyyy' Lúc 'HH:mm");
            try {
                pipDate = spdResult.format(spdNoti.parse(notification.getCreatedOn()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            notificationHolder.textTimeNotification.setText(pipDate);

            // Only the exact string false marks the row unseen, with the highlight background and
            // primary-colored time. Any other value gets the seen styling.
            if(notification.getHaveSeen().equals("false")){
                notificationHolder.linearNotification.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorHaveSeen));

                notificationHolder.textTimeNotification.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            } else {
                notificationHolder.linearNotification.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhite));

                notificationHolder.textTimeNotification.setTextColor(ContextCompat.getColor(mContext, R.color.colorIconGray));
            }


            notificationHolder.linearNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position from this bind, and the listener has to be set before
                    // the first tap.
                    notificationOnClickItem.onClickItem(position);
                }
            });
        } else if(holder instanceof LoadMoreNotificationHolder){
            LoadMoreNotificationHolder loadMoreNotificationHolder = (LoadMoreNotificationHolder) holder;
            // The footer shows the spinner only while isLoading is true.
            if(isLoading)
                loadMoreNotificationHolder.progressBar.setVisibility(View.VISIBLE);
            else
                loadMoreNotificationHolder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the footer.
        return (notifications == null) ? 0 : notifications.size() + 1;
    }


    public boolean isLoading() {
        return isLoading;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        // The footer sits at index notifications.size(), so only that row is rebound to show or
        // hide the spinner.
        notifyItemChanged(notifications.size());
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }
}
