/*
 * Shows each filter of the given array as a padded, centred label and keeps the index of the
 * chosen one. A tap stores the tapped position in selected, rebinds every item so only that one
 * takes the highlight colour, and then passes the matching FilterType to the listener if one is
 * set. The array is used as given, and its order is the order on screen.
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

import filter.FilterType;
import util.FilterNameUtil;

/** The filter panel: one item per filter with its name; a tap selects it and reports it. */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    private final Context context;
    private final FilterType[] filters;
    /**
     * Position of the highlighted item; it is 0, the first filter, until the first tap.
     */
    private int selected = 0;
    private OnFilterChangeListener listener;

    public interface OnFilterChangeListener {
        void onFilterChanged(FilterType filterType);
    }

    public FilterAdapter(Context context, FilterType[] filters) {
        this.context = context;
        this.filters = filters;
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(context);
        // 16 dp converted to pixels and truncated; at a density of 2.0 this gives 32 px on every
        // side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        name.setPadding(padding, padding, padding, padding);
        name.setGravity(Gravity.CENTER);
        return new FilterHolder(name);
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        holder.name.setText(FilterNameUtil.getFilterName(filters[position]));
        // The colour is set both ways on every bind, because a recycled view may still carry the
        // highlight from another position.
        holder.name.setTextColor(position == selected
                ? ContextCompat.getColor(context, R.color.color_text_mode_selected) : Color.WHITE);
        holder.name.setOnClickListener(v -> {
            // The position is read at tap time rather than taken from position, which can be stale
            // after changes; NO_POSITION means the holder is being removed, so the tap is ignored.
            int clicked = holder.getAdapterPosition();
            if (clicked == RecyclerView.NO_POSITION) {
                return;
            }
            selected = clicked;
            // Rebinds all items so the old highlight is cleared and the new one is drawn.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onFilterChanged(filters[clicked]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        final TextView name;

        FilterHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
