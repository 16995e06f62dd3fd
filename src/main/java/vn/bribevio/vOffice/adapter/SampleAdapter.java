/*
 * Binds a list of SampleModel entries to a RecyclerView, one cell per entry, and loads each
 * entry's getUrl value through Glide into that cell's image.
 */
package vn.bribevio.vOffice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.model.SampleModel;

/**
 * Image grid of the picture chooser: each square cell shows the local file at the model's path.
 * Taps are handled by the screen, not here.
 */
public class SampleAdapter extends RecyclerView.Adapter<SampleAdapter.SampleHolder> {
    private List<SampleModel> list;
    private Context mContext;

    /**
     * The list is kept by reference, so getItemCount follows its current size, and changes to it
     * show only once the adapter is notified.
     */
    public SampleAdapter(List<SampleModel> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public SampleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sample, parent, false);
        return new SampleHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SampleHolder holder, int position) {
        // Glide first shows a thumbnail at half the target size (0.5f), then cross-fades to the
        // full image; DiskCacheStrategy.ALL keeps both the source and the resized result on disk,
        // so cells scrolled back into view load again quickly.
        Glide.with(mContext).load(list.get(position).getUrl())
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageSample);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class SampleHolder extends RecyclerView.ViewHolder {
        ImageView imageSample;

        public SampleHolder(View itemView) {
            super(itemView);
            imageSample = (ImageView) itemView.findViewById(R.id.image_sample);
        }
    }
}
