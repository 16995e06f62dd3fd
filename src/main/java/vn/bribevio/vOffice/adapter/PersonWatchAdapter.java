/*
 * Lists the people tied to a document in a RecyclerView, with name, avatar and, depending on a
 * mode fixed at construction, a clock icon and a formatted time. The mode comes from the string
 * passed to the constructor, parsed once into check, and the same mode applies to every row. Each
 * bind first hides the time and clock, then the switch on check shows them where the mode calls
 * for it, so a reused holder starts hidden. setFilter swaps in a copy of a new list and redraws.
 */
package vn.bribevio.vOffice.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.orhanobut.dialogplus.DialogPlus;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.document.modle.DocumentDetail;
import vn.bribevio.vOffice.nets.document.modle.PersonWatch;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.Constance;

public class PersonWatchAdapter extends RecyclerView.Adapter<PersonWatchAdapter.ViewHolderDocument> {
    List<PersonWatch> personWatches = new ArrayList<>();
    List<DocumentDetail> documentDetails = new ArrayList<>();
    private DialogPlus mDialogHome;
    private Activity mActivity;
    private int check;
    UserAccountSharePreference userAccountSharePreference;

    /**
     * x must be a decimal integer string, or Integer.parseInt throws NumberFormatException. Values
     * other than 0, 1 and 2 leave the time and clock hidden on every row.
     */
    public PersonWatchAdapter(Activity activity, List<PersonWatch> dataPersonWatchs, String x) {
        this.mActivity = activity;
        this.personWatches = dataPersonWatchs;
        check = Integer.parseInt(x);
    }

    public static class ViewHolderDocument extends RecyclerView.ViewHolder {

        private CircleImageView imageAvatar;
        private TextView textName;
        private TextView textTime;
        private ImageView imageClock;

        public ViewHolderDocument(View itemView) {
            super(itemView);

            imageAvatar = (CircleImageView) itemView.findViewById(R.id.image_seen_avatar);
            textName = (TextView) itemView.findViewById(R.id.text_seen_name);
            textTime = (TextView) itemView.findViewById(R.id.text_seen_time);
            imageClock = (ImageView) itemView.findViewById(R.id.image_clock);
        }
    }

    @Override
    public PersonWatchAdapter.ViewHolderDocument onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_have_seen_document, parent, false);
        return new ViewHolderDocument(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolderDocument holder, final int position) {
        PersonWatch personWatch = personWatches.get(position);
        holder.textName.setText(personWatch.getFullName());
        // A null avatar keeps the current image. An empty string or the text null shows the
        // default avatar, and anything else is loaded from Constance.url plus the value.
        if (personWatch.getAvatar() != null) {
            if (personWatch.getAvatar().equals("") || personWatch.getAvatar().equals("null")) {
                holder.imageAvatar.setImageResource(R.drawable.ic_avatar);
            } else
                Glide.with(mActivity).load(Constance.url + personWatch.getAvatar()).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageAvatar);
        }

        holder.textTime.setVisibility(View.GONE);
        holder.imageClock.setVisibility(View.GONE);
        // check: 0 = seen, 1 = responded, 2 = cancelled
        switch (check) {
            case 0:
                // In mode 0, the time and clock appear only for people whose state is the exact
                // string true.
                if (personWatch.isState().equals("true")) {
                    holder.textTime.setVisibility(View.VISIBLE);
                    holder.imageClock.setVisibility(View.VISIBLE);
                    String pipTime;
                    try {
                        // The literal null means no time, so the clock shows but the text is not
                        // set. Otherwise the yyyy-MM-dd'T'HH:mm:ss value is shown as dd/MM/yyyy
                        // Lúc HH:mm, and a parse failure is only printed.
                        if (!personWatch.getAttempOn().equals("null")) {
                            holder.textTime.setVisibility(View.VISIBLE);

                            SimpleDateFormat spdPipDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            SimpleDateFormat SpdShow = new SimpleDateFormat("dd/MM/yyyy' Lúc 'HH:mm");
                            Date dtPipDate = spdPipDate.parse(personWatch.getAttempOn());
                            pipTime = SpdShow.format(dtPipDate);
                            holder.textTime.setText(pipTime);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    holder.textTime.setVisibility(View.GONE);
                    holder.imageClock.setVisibility(View.GONE);
                }
                break;
            case 1:
                // Mode 1 shows the clock for everyone, with the same null check and formatting as
                // mode 0.
                holder.textTime.setVisibility(View.VISIBLE);
                holder.imageClock.setVisibility(View.VISIBLE);
                String pipTime;
                try {
                    if (!personWatch.getAttempOn().equals("null")) {
                        holder.textTime.setVisibility(View.VISIBLE);
                        SimpleDateFormat spdPipDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        SimpleDateFormat SpdShow = new SimpleDateFormat("dd/MM/yyyy' Lúc 'HH:mm");
                        Date dtPipDate = spdPipDate.parse(personWatch.getAttempOn());

                        pipTime = SpdShow.format(dtPipDate);
                        holder.textTime.setText(pipTime);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                break;
            case 2:
                // Mode 2 keeps both hidden, matching the defaults set before the switch.
                holder.textTime.setVisibility(View.GONE);
                holder.imageClock.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return personWatches.size();
    }

    public void setFilter(ArrayList<PersonWatch> nPersonWatch) {
        // Builds a fresh list instead of clearing the old one. The list given to the constructor
        // is left untouched, and later edits to nPersonWatch do not reach the adapter.
        personWatches = new ArrayList<>();
        personWatches.addAll(nPersonWatch);
        notifyDataSetChanged();
    }
}
