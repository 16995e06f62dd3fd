/*
 * Supplies task types to a text field with autocompletion, showing each type's title in
 * item_simple_text. Filtering matches the typed text against a full copy of the starting list,
 * then replaces the adapter's contents with the matches, and a chosen entry is written back into
 * the field as its title.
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

import java.util.ArrayList;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.task.model.TaskType;

public class TaskTypeAdapter extends ArrayAdapter<TaskType> {

    /**
     * items is the list handed to ArrayAdapter, so clear and add change it; itemsAll is a shallow
     * clone taken at construction that keeps the full set for every filtering pass.
     */
    private ArrayList<TaskType> items, itemsAll, suggestions;

    public TaskTypeAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<TaskType> items) {
        super(context, resource, items);
        this.items = items;
        this.itemsAll = (ArrayList<TaskType>) this.items.clone();
        this.suggestions = new ArrayList<>();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Reuses a recycled row and its tagged holder, inflating only when no convertView is
        // given.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_simple_text, parent, false);
            holder.textView = (TextView) view.findViewById(R.id.text_item_simple);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        TaskType task = getItem(position);
        if (task != null) {
            holder.textView.setText(task.getTitle());
        }

        return view;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((TaskType) resultValue).getTitle();
        }

        // This runs on a worker thread and builds a new suggestions list for each pass, so
        // publishResults on the UI thread reads a list that is no longer changed.
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                ArrayList<TaskType> suggestions = new ArrayList<>();
                for (TaskType user : itemsAll) {
                    // Case-insensitive substring match on the title: typing "rep" keeps a title
                    // such as "Weekly Report". A null constraint returns empty results.
                    if (user.getTitle().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(user);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            ArrayList<TaskType> filterList = (ArrayList<TaskType>) results.values;
            // A zero count, from a null constraint or no match, leaves the displayed list
            // unchanged rather than emptying it.
            if (results != null && results.count > 0) {
                clear();
                for (TaskType taskType : filterList) {
                    add(taskType);
                }
                notifyDataSetChanged();
            }
        }

    };

    class ViewHolder {
        TextView textView;
    }
}
