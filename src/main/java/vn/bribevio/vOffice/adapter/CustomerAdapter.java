/*
 * Backs an autocomplete list of customers by title. The constructor keeps the given list as items
 * and a copy as itemsAll. nameFilter matches typed text against itemsAll titles by
 * case-insensitive substring and publishResults swaps the adapter's contents for the matches.
 * getView shows each customer's title in a reused row, and convertResultToString puts the same
 * title into the text field when a suggestion is chosen.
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
import vn.bribevio.vOffice.nets.task.model.Customer;

public class CustomerAdapter extends ArrayAdapter<Customer> {
    private ArrayList<Customer> items;
    private ArrayList<Customer> itemsAll;
    private ArrayList<Customer> suggestions;

    public CustomerAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<Customer> objects) {
        super(context, resource, objects);
        items = objects;
        // The copy keeps the full customer pool for filtering while clear and add in
        // publishResults change the adapter's own contents.
        itemsAll = (ArrayList<Customer>) items.clone();
        suggestions = new ArrayList<>();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its ViewHolder in the tag, so only newly inflated rows look up the
        // text view.
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            view = layoutInflater.inflate(R.layout.item_simple_text, parent, false);
            holder.textView = (TextView) view.findViewById(R.id.text_item_simple);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Customer item = getItem(position);
        if (item != null) {
            holder.textView.setText(item.getTitle());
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
            String name = ((Customer) resultValue).getTitle();
            return name;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // Each pass builds its own list, so the published values are never cleared
                // by a later pass.
                ArrayList<Customer> suggestions = new ArrayList<>();
                for (Customer customer : itemsAll) {
                    // Both sides are lowercased, so typing "an" matches a customer titled "Anh
                    // Duong".
                    if (customer.getTitle().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(customer);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // With a null constraint the empty results have count 0 and publishResults leaves
                // the list as it is.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<Customer> list = (ArrayList<Customer>) results.values;
            // Only a nonzero count replaces the contents, so a query with no match keeps the last
            // suggestions.
            if (results != null && results.count > 0) {
                clear();
                for (Customer customer : list) {
                    add(customer);
                }
                notifyDataSetChanged();
            }
        }
    };

    class ViewHolder {
        TextView textView;
    }
}
