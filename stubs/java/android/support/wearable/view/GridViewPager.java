/*
 * Stand-in for the Wear OS support library (com.google.android.support:wearable), which no
 * registry serves: shows one page of a GridPagerAdapter at a time. A horizontal swipe moves to the
 * next or previous column, a vertical one to the next or previous row (first column); the page
 * change listener is told of each new page.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class GridViewPager extends FrameLayout {

    /**
     * In this stub only onPageSelected is ever called, unlike the library pager, which also
     * reports drag offsets and scroll state.
     */
    public interface OnPageChangeListener {
        void onPageScrolled(int row, int column, float rowOffset, float columnOffset,
                            int rowOffsetPixels, int columnOffsetPixels);

        void onPageSelected(int row, int column);

        void onPageScrollStateChanged(int state);
    }

    private final int touchSlop;
    private GridPagerAdapter adapter;
    private OnPageChangeListener listener;
    private Object page;
    private int row;
    private int column;
    private float downX;
    private float downY;

    public GridViewPager(Context context) {
        this(context, null);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the adapter's first page, dropping the pages of the previous adapter. */
    public void setAdapter(GridPagerAdapter adapter) {
        removePage();
        this.adapter = adapter;
        row = 0;
        column = 0;
        if (adapter != null && adapter.getRowCount() > 0 && adapter.getColumnCount(0) > 0) {
            page = adapter.instantiateItem(this, 0, 0);
        }
    }

    public GridPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentRow() {
        return row;
    }

    public int getCurrentColumn() {
        return column;
    }

    public void setCurrentItem(int row, int column) {
        setCurrentItem(row, column, true);
    }

    /**
     * smoothScroll is ignored here and the page is swapped at once, whereas the library pager
     * animates the move when it is true.
     */
    public void setCurrentItem(int row, int column, boolean smoothScroll) {
        if (adapter == null || row < 0 || row >= adapter.getRowCount()
                || column < 0 || column >= adapter.getColumnCount(row)
                || (page != null && row == this.row && column == this.column)) {
            return;
        }
        removePage();
        this.row = row;
        this.column = column;
        page = adapter.instantiateItem(this, row, column);
        if (listener != null) {
            listener.onPageSelected(row, column);
        }
    }

    private void removePage() {
        if (adapter != null && page != null) {
            adapter.destroyItem(this, row, column, page);
        }
        page = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) >= Math.abs(dy)) {
                setCurrentItem(row, dx < 0 ? column + 1 : column - 1);
            } else if (Math.abs(dy) > touchSlop) {
                setCurrentItem(dy < 0 ? row + 1 : row - 1, 0);
            }
        }
        return true;
    }
}
