package com.solsafen.bkdroid.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.solsafen.bkdroid.views.util.ViewHelper;
import com.solsafen.bkdroid.views.util.ViewWrapper;

/**
 * Every AbstractViewHolder should implement the bind method
 *
 * @param <TContent> the content type.
 */
public abstract class AbstractViewHolder<TContent> {
    private View view;
    private int count;
    private int layoutId;
    private ViewHelper viewHelper;

    /**
     * Set the view to fill with the content
     *
     * @param view the View to set to the ViewHolder
     */
    public void setView(View view) {
        // The helper is reused when the holder gets a new row. setRootView ignores null and the
        // same view, and clears cached lookups for a different view.
        this.view = view;
        if (viewHelper == null) {
            viewHelper = new ViewHelper(this.view);
        } else {
            viewHelper.setRootView(view);
        }
    }

    /**
     * Get the view defined by the setView(view) method
     *
     * @return the View
     */
    protected View getView() {
        return view;
    }

    /**
     * Get the ViewHelper which allow to store ViewWrapper and retrieve them, according to the R.id.entry
     *
     * @return the ViewHelper
     */
    protected ViewHelper getViewHelper() {
        // Created lazily, so a call before setView gives a helper with a null root whose lookups
        // find nothing. A later setView with a real view clears those empty entries.
        if (viewHelper == null) {
            viewHelper = new ViewHelper(view);
        }
        return viewHelper;
    }

    /**
     * Set the total items in the list
     *
     * @param count the list count
     */
    void setCount(int count) {
        // Set by the adapter before every bind with the adapter's current count, so it follows
        // additions and removals.
        this.count = count;
    }

    /**
     * Get a wrapper for the specified view
     *
     * @param id it's always a R.id.entry
     * @return the ViewWrapper
     */
    protected ViewWrapper getWrapper(int id) {
        return getViewHelper().getWrapper(id);
    }

    /**
     * Set the layout id for this ViewHolder.
     *
     * @param layoutId the R.layout.id
     */
    void setLayoutId(int layoutId) {
        // Set once, when the adapter creates the holder for a freshly inflated row.
        this.layoutId = layoutId;
    }

    /**
     * Find the view from it's R.id.entry. Just another way to use: getWrapper(id).getView().
     *
     * @param id it's always a R.id.entry
     * @return the View
     */
    protected View findView(int id) {
        return getViewHelper().findView(id);
    }

    /**
     * Get the Context of the view, or null if no view is set.
     *
     * @return the current Context
     */
    protected Context getContext() {

        // Null until setView has been called with a view.
        if (view != null) {
            return view.getContext();
        }
        return null;
    }

    /**
     * Fills the view with the content
     *
     * @param res      the Resources object
     * @param position the position of the content to set
     * @param content  the content to set
     */
    public abstract void bind(Resources res, int position, TContent content);
}
