/*
 * Lists the four fixed mode labels and turns a tap into the tapped position for the listener.
 * Binding always paints a label white. The highlight appears only when a caller invokes onSelected
 * on a holder, and it lasts until that item is rebound or onDeselected is called. The holder is an
 * inner class so it can reach the adapter's context for the colour.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentelor.nightvision_photofilter_bodyscanner.R;

/** The camera modes in the order the camera screen reads them: 0 video, 1 photo, 2 square, 3 panorama. */
public class ModeAdapter extends RecyclerView.Adapter<ModeAdapter.ModeViewHolder> {
    /**
     * The index in this array is the mode number passed to the listener, so reordering it changes
     * what each position means to the camera screen.
     */
    private static final String[] MODES = {"VIDEO", "PHOTO", "SQUARE", "PANO"};
    private final Context context;
    private final OnModeSelectedListener listener;

    public interface OnModeSelectedListener {
        void onModeSelected(int position);
    }

    public ModeAdapter(Context context, OnModeSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(context);
        // 12 dp in pixels; at a density of 3.0 that is 36 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        label.setGravity(Gravity.CENTER);
        return new ModeViewHolder(label);
    }

    @Override
    public void onBindViewHolder(ModeViewHolder holder, int position) {
        holder.label.setText(MODES[position]);
        // Resets any highlight that a recycled view still carries from an earlier onSelected.
        holder.onDeselected();
        // The position is read when tapped, not the one bound here.
        holder.label.setOnClickListener(v -> listener.onModeSelected(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return MODES.length;
    }

    public class ModeViewHolder extends RecyclerView.ViewHolder {
        final TextView label;

        ModeViewHolder(TextView label) {
            super(label);
            this.label = label;
        }

        public void onSelected() {
            label.setTextColor(ContextCompat.getColor(context, R.color.color_text_mode_selected));
        }

        public void onDeselected() {
            label.setTextColor(Color.WHITE);
        }
    }
}
