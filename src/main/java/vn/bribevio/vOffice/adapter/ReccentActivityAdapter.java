/*
 * Renders recent-activity rows with the person's full name, a date and time taken from createdOn,
 * the description, and an avatar. The avatar is loaded with Glide from Constance.url plus its
 * path, or a bundled placeholder is used. getView inflates a new row on every call and reads each
 * field straight from the reccentActivities list given to the constructor, not through getItem.
 */
package vn.bribevio.vOffice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.chart.model.ReccentActivity;
import vn.bribevio.vOffice.utils.Constance;
import vn.bribevio.vOffice.utils.StringUtils;

public class ReccentActivityAdapter extends ArrayAdapter<ReccentActivity> {
    public List<ReccentActivity> reccentActivities;
    public Context context;
public int pos;
    public ReccentActivityAdapter(Context context, int resource, List<ReccentActivity> objects) {
        super(context, resource, objects);
        this.reccentActivities = objects;
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The passed convertView is not reused; every call inflates and looks up views afresh.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_reccent_acitivity, parent, false);
        TextView textName = (TextView) convertView.findViewById(R.id.text_name);
        TextView textTime = (TextView) convertView.findViewById(R.id.text_time);
        TextView textBody = (TextView) convertView.findViewById(R.id.text_body);
        CircleImageView imageAvatar = (CircleImageView) convertView.findViewById(R.id.image_avatar);

        textName.setText(reccentActivities.get(position).getFullName());

        // An empty string or the literal text "null" counts as no time. Otherwise createdOn must
        // be at least 16 characters long or substring throws. The first ten characters are the
        // date, and characters 11 to 15 are the hours and minutes, as in a yyyy-MM-ddTHH:mm:ss
        // value.
        if (!reccentActivities.get(position).getCreatedOn().equals("") && !reccentActivities.get(position).getCreatedOn().equals("null")) {
            String clockTime = reccentActivities.get(position).getCreatedOn().substring(11, 16);
            String date = reccentActivities.get(position).getCreatedOn().substring(0, 10);
            // The shown text is the formatted date, then a space, then the HH:mm clock part.
            String formatDate = StringUtils.formatDateDocumentDisplay(date);
            textTime.setText(formatDate + " " + clockTime);
        } else {
            textTime.setText("");
        }
        textBody.setText(reccentActivities.get(position).getDescription());


        // An empty or "null" avatar shows the bundled placeholder. Otherwise Glide loads a
        // half-size thumbnail first and caches both the source and the resized image on disk.
        if (!reccentActivities.get(position).getAvatar().equals("") && !reccentActivities.get(position).getAvatar().equals("null")) {
            Glide.with(context)
                    .load(Constance.url + reccentActivities.get(position).getAvatar())
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageAvatar);
        } else {
            imageAvatar.setImageResource(R.drawable.ic_avatar);
        }

        return convertView;
    }
}
