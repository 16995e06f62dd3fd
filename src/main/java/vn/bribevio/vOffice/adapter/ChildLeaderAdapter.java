/*
 * Shows each LeaderSchedule as a row with the leader's name and the morning and afternoon
 * schedule, all parsed as HTML so markup in the text shows as styling. Each getView call inflates
 * a new row without using convertView and reads from childLeaders, the same list handed to the
 * ArrayAdapter constructor.
 */
package vn.bribevio.vOffice.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.schedule.model.LeaderSchedule;
import vn.bribevio.vOffice.utils.Debug;

public class ChildLeaderAdapter extends ArrayAdapter<LeaderSchedule> {
    public List<LeaderSchedule> childLeaders;
    public Context context;
    public int pos;

    public ChildLeaderAdapter(Context context, int textViewResourceId, List<LeaderSchedule> childLeaders) {
        super(context, textViewResourceId, childLeaders);
        this.childLeaders = childLeaders;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_schema_leader, parent, false);
        TextView textName = (TextView) view.findViewById(R.id.text_leader);
        TextView textMorning = (TextView) view.findViewById(R.id.text_schema_morning);
        TextView textAfternoon = (TextView) view.findViewById(R.id.text_schema_afternoon);
        textName.setText(Html.fromHtml(childLeaders.get(position).getName()));
        Debug.log("size" + childLeaders.size()+position);
        // FROM_HTML_MODE_LEGACY needs the two-argument fromHtml added in API 24 (N); older
        // versions only have the one-argument form, which the name line uses on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textMorning.setText(Html.fromHtml(childLeaders.get(position).getMorning(), Html.FROM_HTML_MODE_LEGACY));
            textAfternoon.setText(Html.fromHtml(childLeaders.get(position).getAfternoon(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            textMorning.setText(Html.fromHtml(childLeaders.get(position).getMorning()));
            textAfternoon.setText(Html.fromHtml(childLeaders.get(position).getAfternoon()));
        }
        return view;
    }
}
