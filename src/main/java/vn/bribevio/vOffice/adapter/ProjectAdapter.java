/*
 * Supplies Project entries for an auto-complete style list: each row shows a project's title, and
 * a case-insensitive substring filter narrows what is shown. The constructor keeps a clone of the
 * starting list in itemsAll, which every filter pass searches. publishResults then clears and
 * refills the list the adapter shows. Because matching runs against itemsAll rather than the shown
 * list, narrowing to a few matches and then widening the query brings earlier entries back.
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
import vn.bribevio.vOffice.nets.task.model.Project;

public class ProjectAdapter extends ArrayAdapter<Project> {

    private ArrayList<Project> items;
    private ArrayList<Project> itemsAll;
    private ArrayList<Project> suggestions;

    public ProjectAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<Project> objects) {
        super(context, resource, objects);
        this.items = objects;
        // The clone is shallow: it is a separate list, but it shares the same Project objects.
        // Clearing or refilling the shown list therefore leaves the search pool intact.
        this.itemsAll = (ArrayList<Project>) items.clone();
        this.suggestions = new ArrayList<>();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its TextView looked up only when no recycled view is given; a
        // reused view gets the cached holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_simple_text, parent, false);

            holder.textView = (TextView) convertView.findViewById(R.id.text_item_simple);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Project project = getItem(position);

        // A null item leaves the TextView as it was.
        if (project != null) {
            holder.textView.setText(project.getTitle());
        }
        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the main thread, so
     * only publishResults touches the adapter.
     */
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((Project) resultValue).getTitle();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Both sides are lowercased before the substring test, so the constraint "ab" matches
            // the title "Lab Setup". A null constraint returns empty results with count 0.
            if (constraint != null) {
                ArrayList<Project> suggestions = new ArrayList<>();
                for (Project project : itemsAll) {
                    if (project.getTitle().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(project);
                    }
                }
                FilterResults filterResults = new FilterResults();
                // suggestions is a new list on every filter pass, so the returned list is not
                // touched by the next pass.
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<Project> filteredList = (ArrayList<Project>) results.values;
            // The shown list is replaced only when there is at least one match. With zero matches
            // or a null constraint, the previous entries stay on screen.
            if (results != null && results.count > 0) {
                clear();
                for (Project project : filteredList) {
                    add(project);
                }
                notifyDataSetChanged();
            }
        }
    };

    class ViewHolder {
        TextView textView;
    }
}
