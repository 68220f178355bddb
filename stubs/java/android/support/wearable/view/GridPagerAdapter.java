/*
 * Stand-in for the Wear OS support library (com.google.android.support:wearable), which no
 * registry serves: supplies the pages of a GridViewPager, in rows of columns.
 */
package android.support.wearable.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class GridPagerAdapter {

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    /** Makes the page at row, col, adds it to container and returns its key. */
    protected abstract Object instantiateItem(ViewGroup container, int row, int col);

    protected abstract void destroyItem(ViewGroup container, int row, int col, Object object);

    public abstract boolean isViewFromObject(View view, Object object);
}
