/*
 * Supplies DataDocument suggestions for a filterable list, matching typed text against titles.
 * ArrayAdapter displays and edits items, while itemsAll is a copy taken at construction that every
 * filter pass scans, so matches always come from the starting set. performFiltering builds a new
 * match list and publishResults puts it in place of the shown items. convertResultToString makes a
 * picked suggestion appear as its title.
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
import vn.bribevio.vOffice.nets.document.modle.DataDocument;

public class DocumentSearchAdapter extends ArrayAdapter<DataDocument> {
    private ArrayList<DataDocument> items;
    private ArrayList<DataDocument> itemsAll;
    private ArrayList<DataDocument> suggestions;

    public DocumentSearchAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<DataDocument> objects) {
        super(context, resource, objects);
        this.items = objects;
        // This is a shallow copy: the list is separate but the DataDocument objects are shared.
        // Clearing the displayed list therefore leaves the search source intact.
        this.itemsAll = (ArrayList<DataDocument>) objects.clone();
        this.suggestions = new ArrayList<>();
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        // A row is inflated only when no recycled view is offered, and its text views are then
        // cached in the view's tag.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_document_search, parent, false);
            holder = new ViewHolder();
            holder.textTitleDocument = (TextView) view.findViewById(R.id.text_title_document);
            holder.textIdDocument = (TextView) view.findViewById(R.id.text_number_document);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        DataDocument document = getItem(position);
        // getItem can return null, and such a row keeps whatever text it showed before.
        if (document != null) {
            holder.textTitleDocument.setText(document.getTitle());
            holder.textIdDocument.setText(document.getDocumentNumber());
        }

        return view;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return titleFilter;
    }

    // Filters documents by a case-insensitive match on the title
    Filter titleFilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            DataDocument documentDeclare = (DataDocument) resultValue;
            return documentDeclare.getTitle();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // Each query builds its own list, and that list is the object handed to
                // publishResults.
                ArrayList<DataDocument> suggestions = new ArrayList<>();
                for (DataDocument itemsDeclare : itemsAll) {
                    // Matches substrings ignoring case, so "rep" matches "Annual Report". An item
                    // with a null title throws NullPointerException here.
                    if (itemsDeclare.getTitle().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(itemsDeclare);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint gives a result with count 0, which publishResults ignores.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<DataDocument> filterList = (ArrayList<DataDocument>) results.values;
            // Only a non-empty result replaces the shown items, so a query with no matches leaves
            // the previous list on screen. clear and add both change the list passed to the
            // constructor.
            if (results != null && results.count > 0) {
                clear();
                for (DataDocument itemsDeclare : filterList) {
                    add(itemsDeclare);
                }
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Caches one row's two text views in the view's tag.
     */
    class ViewHolder {
        TextView textTitleDocument;
        TextView textIdDocument;
    }
}
