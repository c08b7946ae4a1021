/*
 * Displays a list of file paths as square Glide-loaded thumbnails, each a third of the screen
 * width wide. setItems replaces the list and the single type that covers all of it. A tap then
 * sends the tapped position and path to onImageClick when type is 0, and to onVideoClick for any
 * other value. The list is held by reference, as passed in.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rentelor.nightvision_photofilter_bodyscanner.R;

import java.util.ArrayList;

/** The gallery grid: a thumbnail per path; a tap reports an image (type 0) or a video (type 1). */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ThumbnailHolder> {
    private final Context context;
    private final OnItemClickListener listener;
    /**
     * Empty until setItems is called, so the grid shows nothing at first.
     */
    private ArrayList<String> items = new ArrayList<>();
    /**
     * One kind for the whole list, not per item; 0 routes taps to onImageClick.
     */
    private int type;

    public interface OnItemClickListener {
        void onImageClick(int position, String path);

        void onVideoClick(int position, String path);
    }

    public MediaAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(ArrayList<String> items, int type) {
        this.items = items;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView thumbnail = new ImageView(context);
        // Three columns across the screen: on a 1080 px wide display each side is 360 px, and
        // integer division drops any remainder.
        int side = context.getResources().getDisplayMetrics().widthPixels / 3;
        thumbnail.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ThumbnailHolder(thumbnail);
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        String path = items.get(position);
        // The placeholder drawable shows while Glide loads the file into the recycled view.
        Glide.with(context).load(path).placeholder(R.drawable.background_khong_co_anh).into(holder.thumbnail);
        holder.thumbnail.setOnClickListener(v -> {
            // Read when tapped, so the position and path match the current list rather than the
            // one at bind time.
            int clicked = holder.getAdapterPosition();
            if (type == 0) {
                listener.onImageClick(clicked, items.get(clicked));
            } else {
                listener.onVideoClick(clicked, items.get(clicked));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ThumbnailHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        ThumbnailHolder(ImageView thumbnail) {
            super(thumbnail);
            this.thumbnail = thumbnail;
        }
    }
}
