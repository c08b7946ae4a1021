/*
 * Shows panorama frames as a horizontal row of images that fill the strip's height. setBitmaps
 * copies the given list, so later changes to the caller's list reach the adapter only through
 * another call, and then redraws the whole strip.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** The panorama strip: the frames taken so far, in order. */
public class PanoAdapter extends RecyclerView.Adapter<PanoAdapter.FrameHolder> {
    private final Context context;
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();

    public PanoAdapter(Context context) {
        this.context = context;
    }

    public void setBitmaps(ArrayList<Bitmap> bitmaps) {
        // The copy lets the caller keep adding frames to its own list without changing what this
        // adapter counts or shows.
        this.bitmaps = new ArrayList<>(bitmaps);
        notifyDataSetChanged();
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView frame = new ImageView(context);
        // The width is three quarters of the parent's height, a 3:4 frame: a 200 px tall strip
        // gives items 150 px wide.
        frame.setLayoutParams(new RecyclerView.LayoutParams(parent.getHeight() * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new FrameHolder(frame);
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, int position) {
        holder.frame.setImageBitmap(bitmaps.get(position));
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    static class FrameHolder extends RecyclerView.ViewHolder {
        final ImageView frame;

        FrameHolder(ImageView frame) {
            super(frame);
            this.frame = frame;
        }
    }
}
