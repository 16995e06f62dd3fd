/*
 * Lists users for an autocomplete field, showing each user's full name and avatar and narrowing
 * the list by name as the user types. The adapter keeps a full snapshot of the original users. Its
 * filter searches that snapshot and then replaces the adapter's displayed entries with the
 * matches, so typing more or fewer characters always starts from the complete set.
 */
package vn.bribevio.vOffice.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.account.modle.User;
import vn.bribevio.vOffice.utils.Constance;

public class UserTagsAdapter extends ArrayAdapter<User> {

    private ArrayList<User> items;
    /**
     * This is a shallow copy taken at construction. clear() and add() in publishResults change the
     * list the adapter displays, so this copy is what keeps every user searchable.
     */
    private ArrayList<User> itemsAll;
    /**
     * Holds the latest match list, which is also handed out as FilterResults.values.
     */
    private ArrayList<User> suggestions;

    public UserTagsAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<User> objects) {
        super(context, resource, objects);
        this.items = objects;
        this.itemsAll = (ArrayList<User>) items.clone();
        this.suggestions = new ArrayList<>();
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_user_tag, parent, false);

            holder = new ViewHolder();
            holder.imageAvatarTag = (CircleImageView) convertView.findViewById(R.id.image_avatar_tag);
            holder.textName = (TextView) convertView.findViewById(R.id.text_name_tag);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        User user = getItem(position);
        if (user != null) {
            holder.textName.setText(user.getFullName());
            // An avatar that is empty or the literal text "null" gets the bundled placeholder; any
            // other value is treated as a path appended to Constance.url.
            if (user.getAvatar().equals("") || user.getAvatar().equals("null")) {
                holder.imageAvatarTag.setImageResource(R.drawable.ic_avatar);
            } else {
                // Glide shows a half-size thumbnail first, cross-fades to the full image and
                // caches it on disk.
                Glide.with(getContext())
                        .load(Constance.url + user.getAvatar())
                        .thumbnail(0.5f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imageAvatarTag);
            }
        }
        return convertView;
    }

    class ViewHolder {
        CircleImageView imageAvatarTag;
        TextView textName;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    /**
     * Following Filter's contract, performFiltering runs on a worker thread and publishResults
     * runs on the UI thread.
     */
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((User) resultValue).getFullName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // A fresh suggestions list is built for every pass, so values already handed to
                // publishResults are never changed by a later pass.
                suggestions = new ArrayList<>();
                for (User people : itemsAll) {
                    // This is a case-insensitive substring match on the full name, so typing "an"
                    // matches a user named "Nguyen Van An".
                    if (people.getFullName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(people);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint returns empty results, and their count of zero makes
                // publishResults leave the list unchanged.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<User> filterList = (ArrayList<User>) results.values;
            // Only a non-empty match set replaces the entries; when nothing matches, the previous
            // entries stay displayed.
            if (results != null && results.count > 0) {
                clear();
                for (User people : filterList) {
                    add(people);
                }
                notifyDataSetChanged();
            }
        }
    };
}
