/*
 * Backs an autocomplete list of departments. The constructor removes departments whose shortName
 * is "" or "null" from the caller's list, keeps that list as items and a copy as itemsAll.
 * nameFilter matches the typed text against itemsAll names by case-insensitive substring, and
 * publishResults replaces the adapter's contents with the matches. convertResultToString decides
 * the text put into the field when a suggestion is chosen.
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
import java.util.Collections;
import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.schedule.model.Department;

public class CompanyTagsAdapter extends ArrayAdapter<Department> {
    private ArrayList<Department> items;
    private ArrayList<Department> itemsAll;
    private ArrayList<Department> suggestions;

    public CompanyTagsAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<Department> objects) {
        super(context, resource, objects);

        // Indexes are removed from the highest down: with indexes 1 and 3 in a list of five,
        // removing 3 first leaves index 1 in place, while removing 1 first would shift the old 3
        // to 2 and remove the wrong entry.
        List<Integer> index = new ArrayList<>();

        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i).getShortName().equals("null") || objects.get(i).getShortName().equals(""))
                index.add(i);
        }
        Collections.sort(index);
        // This descending sort alone sets the removal order; the (int) cast picks remove(int
        // index) over remove(Object).
        Collections.sort(index, Collections.<Integer>reverseOrder());

        for (int i = 0; i < index.size(); i++) {
            objects.remove((int) index.get(i));
        }

        items = objects;
        // itemsAll is a separate list, so the clear and add calls in publishResults do not shrink
        // the pool that filtering searches.
        itemsAll = (ArrayList<Department>) this.items.clone();
        suggestions = new ArrayList<>();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_company_tag, parent, false);
            holder = new ViewHolder();
            holder.textName = (TextView) convertView.findViewById(R.id.text_name_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Department item = getItem(position);
        if (item != null) {
            holder.textName.setText(item.getName());
        }
        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            String name = ((Department) resultValue).getShortName();

            // Departments with a blank or "null" shortName show as the text "NULL" when chosen.
            if (!name.equals("") && !name.equals("null"))
                return name;

            return "NULL";
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // suggestions gets a fresh list on each filtering pass, so a list already
                // published is never changed while it is being read.
                suggestions = new ArrayList<>();
                for (Department department : itemsAll) {
                    // Both sides are lowercased, so typing "sal" matches a department named "Sales
                    // Office".
                    if (department.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(department);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint yields empty results with count 0, which publishResults
                // ignores.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<Department> list = (ArrayList<Department>) results.values;
            // Only a nonzero count changes the list, so a query with no match leaves the previous
            // suggestions shown.
            if (results != null && results.count > 0) {
                clear();
                for (Department department : list) {
                    add(department);
                }
                notifyDataSetChanged();
            }
        }
    };

    class ViewHolder {
        TextView textName;
    }
}
