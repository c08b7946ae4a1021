/*
 * Stand-in for the DiscreteScrollView library (not served): a horizontal RecyclerView that snaps
 * to one current item. scrollToPosition, smoothScrollToPosition and a settled user scroll make
 * that item current; each change is reported after the scroll, posted, to the listeners.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {
    private final List<ScrollStateChangeListener<ViewHolder>> scrollListeners = new ArrayList<>();
    private final List<OnItemChangedListener<ViewHolder>> itemListeners = new ArrayList<>();
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private int currentItem = NO_POSITION;
    private int itemTransitionTimeMillis;

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, T currentHolder, T newCurrent);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        scrollListeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    /**
     * The time is only stored here, and nothing animates, unlike the library, where it sets how
     * long a transition between items takes.
     */
    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        changeCurrentItem(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        // Jumps at once, as scrollToPosition does, instead of animating the way the library does.
        super.scrollToPosition(position);
        changeCurrentItem(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) {
            return;
        }
        View snapView = snapHelper.findSnapView(getLayoutManager());
        int position = snapView == null ? NO_POSITION : getChildAdapterPosition(snapView);
        if (position != currentItem && position != NO_POSITION) {
            changeCurrentItem(position);
        }
    }

    private void changeCurrentItem(int position) {
        int previous = currentItem;
        currentItem = position;
        // Every listener gets start, a single onScroll at 1f and end together in one posted
        // message, instead of progress reported while a scroll runs as in the library. Either
        // holder may be null where that item has no view laid out.
        post(() -> {
            ViewHolder oldHolder = findViewHolderForAdapterPosition(previous);
            ViewHolder newHolder = findViewHolderForAdapterPosition(position);
            for (ScrollStateChangeListener<ViewHolder> listener : scrollListeners) {
                listener.onScrollStart(oldHolder, previous);
                if (oldHolder != null && newHolder != null) {
                    listener.onScroll(1f, oldHolder, newHolder);
                }
                listener.onScrollEnd(newHolder, position);
            }
            for (OnItemChangedListener<ViewHolder> listener : itemListeners) {
                listener.onCurrentItemChanged(newHolder, position);
            }
        });
    }
}
