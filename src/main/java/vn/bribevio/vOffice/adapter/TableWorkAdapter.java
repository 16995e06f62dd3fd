/*
 * Lists TableWork entries as rows showing a document number, the getmDecrale text and a date.
 * Inflated rows are reused through a Holder cached in each view's tag.
 */
package vn.bribevio.vOffice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.model.TableWork;

public class TableWorkAdapter extends BaseAdapter {
    /**
     * getCount, getItem and getView all read this list directly, so a caller that changes it must
     * call notifyDataSetChanged for the view to follow.
     */
    public List<TableWork> tableWorkList;
    public Context context;

    public TableWorkAdapter(final Context context, final List<TableWork> tableWorkList) {
        this.context = context;
        this.tableWorkList = tableWorkList;

    }

    @Override
    public int getCount() {
        return tableWorkList.size();
    }

    @Override
    public Object getItem(int position) {
        return tableWorkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the three TextViews of a row so a recycled view needs no findViewById calls.
     */
    public class Holder {
        TextView number, decrale, date;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A row is inflated only when no recycled view is given; otherwise the holder stored in
        // its tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_table_work, parent, false);
            holder = new Holder();
            holder.number = (TextView) convertView.findViewById(R.id.text_number_document);
            holder.decrale = (TextView) convertView.findViewById(R.id.text_decrale);
            holder.date = (TextView) convertView.findViewById(R.id.text_date);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // All three fields are set on every call, so a recycled row never keeps text from its
        // earlier position.
        holder.number.setText(tableWorkList.get(position).getmNumberDocumet());
        holder.decrale.setText(tableWorkList.get(position).getmDecrale());
        holder.date.setText(tableWorkList.get(position).getmDate());
        return convertView;
    }
}
