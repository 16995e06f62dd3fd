/*
 * Shows leaders as rows with their full name and an avatar. A row is inflated only when no
 * recycled view is given, and its views are looked up and bound again on every call. Avatars load
 * with Glide from Constance.url plus the path. When a leader has no avatar, any pending Glide
 * request on the recycled ImageView is cancelled before the placeholder is set.
 */
package vn.bribevio.vOffice.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.schedule.model.Leader;
import vn.bribevio.vOffice.utils.Constance;

public class TagAdapter extends BaseAdapter {
    public List<Leader> tagLeader;
    public Context context;

    /**
     * The Activity is kept only as a Context for inflating rows and for Glide.
     */
    public TagAdapter(Activity activity, List<Leader> tagLeader) {
        context = activity;
        this.tagLeader = tagLeader;

    }

    @Override
    public int getCount() {
        return tagLeader.size();
    }

    @Override
    public Object getItem(final int position) {
        // Returns the Leader at that position from the list given to the constructor.
        return tagLeader.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account_user, parent, false);
        }
        // bind on every call so recycled rows show the current leader
        ImageView imageAvatar = (ImageView) convertView.findViewById(R.id.image_avatar);
        TextView textLanhDao = (TextView) convertView.findViewById(R.id.text_name_lanh_dao);
        textLanhDao.setText(tagLeader.get(position).getFullName());

        // An empty string or the literal "null" counts as no avatar. Otherwise the load shows a
        // half-size thumbnail first and caches the source and resized images on disk.
        if (!tagLeader.get(position).getAvatar().equals("") && !tagLeader.get(position).getAvatar().equals("null")) {
            Glide.with(context)
                    .load(Constance.url + tagLeader.get(position).getAvatar())
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageAvatar);
        } else {
            // Cancels a load still running for this view from an earlier leader. Without it, that
            // image could arrive after the placeholder and show the wrong face on a recycled row.
            Glide.clear(imageAvatar);
            imageAvatar.setImageResource(R.drawable.ic_avatar);
        }

        return convertView;
    }
}
