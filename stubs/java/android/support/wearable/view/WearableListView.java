/*
 * Stand-in for the Wear OS support library (com.google.android.support:wearable), which no
 * registry serves: a vertical list whose item nearest the middle is the centre one. Item views
 * that implement OnCenterProximityListener are told whether they are the centre; a tap on an item
 * goes to the ClickListener, a tap above the first item to onTopEmptyRegionClick.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Taps reach onTap through a GestureDetector fed by an item touch listener, and each layout pass
 * or scroll reruns updateCenter, so the centre item is judged again from the children's current
 * positions.
 */
public class WearableListView extends RecyclerView {

    public interface ClickListener {
        void onClick(ViewHolder viewHolder);

        void onTopEmptyRegionClick();
    }

    public interface OnCenterProximityListener {
        void onCenterPosition(boolean animate);

        void onNonCenterPosition(boolean animate);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract static class Adapter extends RecyclerView.Adapter<ViewHolder> {
    }

    private ClickListener clickListener;

    public WearableListView(Context context) {
        this(context, null);
    }

    public WearableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WearableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A plain LinearLayoutManager scrolls freely and never snaps an item to the middle, unlike
        // the library's list, which snaps to the nearest item once scrolling stops.
        setLayoutManager(new LinearLayoutManager(context));
        final GestureDetector taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onTap(e.getX(), e.getY());
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
                return taps.onTouchEvent(event);
            }
        });
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private boolean onTap(float x, float y) {
        if (clickListener == null) {
            return false;
        }
        View child = findChildViewUnder(x, y);
        if (child != null) {
            clickListener.onClick((ViewHolder) getChildViewHolder(child));
            return true;
        }
        if (getChildCount() == 0 || y < getChildAt(0).getTop()) {
            clickListener.onTopEmptyRegionClick();
            return true;
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateCenter();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        updateCenter();
    }

    /** Tells each item view whether it is now the one nearest the middle of the list. */
    private void updateCenter() {
        float middle = getHeight() / 2f;
        View nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs((child.getTop() + child.getBottom()) / 2f - middle);
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof OnCenterProximityListener) {
                if (child == nearest) {
                    ((OnCenterProximityListener) child).onCenterPosition(false);
                } else {
                    ((OnCenterProximityListener) child).onNonCenterPosition(false);
                }
            }
        }
    }
}
