/*
 * Supplies Department names to an AdapterView through ArrayAdapter, one TextView row per item, and
 * lets the caller replace the shown items with setFilter.
 */
package vn.bribevio.vOffice.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.schedule.model.Department;

public class NameCompanyAdapter extends ArrayAdapter<Department> {
    public Context context;

    public List<Department> childLeaders = null;

    public int pos;
    /**
     * Keeps the same list object that is handed to ArrayAdapter, so setFilter edits the data the
     * superclass reads.
     */
    public NameCompanyAdapter(@NonNull Context context, int resource, @NonNull List<Department> objects) {
        super(context, resource, objects);
        this.childLeaders = objects;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view;
        TextView textView;

        // A new row stores its TextView as the view tag. A recycled row reads the TextView back
        // from the tag instead of calling findViewById again.
        if (convertView == null) {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_dialog_name_company, parent, false);
            textView = (TextView) view.findViewById(R.id.text_name_company);
            view.setTag(textView);
        } else {

            view = convertView;
            textView = (TextView) view.getTag();
        }

        Department department = getItem(position);
        if (department != null) {
            textView.setText(department.getName());
        }

        return view;
    }

    /**
     * Empties and refills the shared list in place, then notifies so the view redraws.
     */
    public void setFilter(ArrayList<Department> nParentLeaders){
        childLeaders.clear();
        childLeaders.addAll(nParentLeaders);
        notifyDataSetChanged();
    }
}
