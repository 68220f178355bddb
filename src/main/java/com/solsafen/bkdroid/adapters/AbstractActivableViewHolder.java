package com.solsafen.bkdroid.adapters;

import android.content.res.Resources;
import android.view.View;

import com.solsafen.bkdroid.views.util.ViewHelper;

/**
 * A convenience abstract class which extends the AbstractViewHolder
 * implementation.
 *
 * Its binding also tells whether the item is activable, so that the adapter
 * can disable the rows which shall not be selected.
 *
 * @param <TContent> the content type.
 */
public abstract class AbstractActivableViewHolder<TContent> extends AbstractViewHolder<TContent> {
    /**
     * Kept apart from the fields of AbstractViewHolder. getViewHelper, and through it getWrapper
     * and findView, reads these copies.
     */
    private View view2;
    private ViewHelper viewHelper2;

    /**
     * The helper is kept across calls. setRootView drops its cached wrappers only when a
     * different, non-null view comes in.
     */
    @Override
    public void setView(View view) {
        this.view2 = view;
        super.setView(view);
        if (viewHelper2 == null) {
            viewHelper2 = new ViewHelper(view2);
        } else {
            viewHelper2.setRootView(view);
        }
    }

    @Override
    public ViewHelper getViewHelper() {
        if (viewHelper2 == null) {
            viewHelper2 = new ViewHelper(view2);
        }
        return viewHelper2;
    }

    /**
     * Final so that subclasses only implement bindActivable. The enabled flag is discarded here,
     * so the adapter calls bindActivable directly to record it.
     */
    @Override
    public final void bind(Resources res, int position, TContent content) {
        bindActivable(res, position, content);
    }

    /**
     * Fills the view with the content
     *
     * @param res      the Resources object
     * @param position the position of the content to set
     * @param content  the content to set
     * @return a boolean indicating whether the item is activable or not.
     */
    public abstract boolean bindActivable(Resources res, int position, TContent content);
}
