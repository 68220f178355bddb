package com.solsafen.bkdroid.views.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Convenient wrapper for a View object
 */
public class ViewWrapper {
    /**
     * May be null when the lookup found nothing. Every method below checks for this, and then does
     * nothing.
     */
    private View view;

    /**
     * Construct a ViewWrapper
     *
     * @param view the View
     */
    public ViewWrapper(View view) {
        this.view = view;
    }

    /**
     * Get the text of this TextView
     *
     * @return the Text
     */
    public CharSequence getText2() {
        // Returns null when the view is not a TextView, or when it is null.
        CharSequence ret = null;
        if (view instanceof TextView) {
            ret = ((TextView) view).getText();
        }
        return ret;
    }

    /**
     * Get the referenced view
     *
     * @return the View
     */
    public View getView() {
        return view;
    }

    /**
     * Disable the view (see setEnabled(false))
     */
    public ViewWrapper disable() {
        // Returns this so calls can be chained, as with the other setters.
        setEnabled(false);
        return this;
    }

    /**
     * Hide the view
     *
     * @return the ViewWrapper for any other operation
     */
    public ViewWrapper hide() {
        // GONE also removes the view from layout, unlike INVISIBLE.
        setVisibility(View.GONE);
        return this;
    }

    /**
     * Show the view
     *
     * @return the ViewWrapper for any other operation
     */
    public ViewWrapper show() {
        setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object other) {
        // Equal to another wrapper around the same view, or to that view itself. A wrapper around
        // null equals nothing, not even itself.
        boolean equals = false;
        if (view != null) {
            if (other instanceof ViewWrapper) {
                equals = view.equals(((ViewWrapper) other).getView());
            } else if (other instanceof View) {
                equals = view.equals(other);
            }
        }
        return equals;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Uses the view's hash so that wrappers equal by view also hash alike. With no view, it
        // falls back to the wrapper's own hash.
        int hashCode = super.hashCode();
        if (view != null) {
            hashCode = view.hashCode();
        }
        return hashCode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Shows the wrapped view when there is one.
        String s = super.toString();
        if (view != null) {
            s = view.toString();
        }
        return s;
    }

    /**
     * Set the textview text from a resource id
     *
     * @param resid the string resource id
     * @return the ViewWrapper for any other operation
     */
    public ViewWrapper setTextRes(int resid) {
        // Views that are not TextViews ignore the call without an error.
        if (view instanceof TextView) {
            ((TextView) view).setText(resid);
        }
        return this;
    }

    /**
     * Set the view visibility
     *
     * @param visibility the visibility to set
     * @return the ViewWrapper for any other operation
     */
    public ViewWrapper setVisibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    /**
     * Set the textview text
     *
     * @param text the text
     * @return the ViewWrapper for any other operation
     */
    public ViewWrapper setText2(CharSequence text) {
        // Views that are not TextViews ignore the call without an error.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    /**
     * Set the Onclick listener on the view
     *
     * @param l the onclick listener
     * @return the ViewWrapper for any other operation
     */
    public ViewWrapper setOnClickListener(View.OnClickListener l) {
        if (view != null) {
            view.setOnClickListener(l);
        }
        return this;
    }

    /**
     * Set the OnLongclick listener on the view
     *
     * @param l the onLongClickListener
     * @return the ViewWrapper for any other operation
     */
    public ViewWrapper setOnLongClickListener(View.OnLongClickListener l) {
        if (view != null) {
            view.setOnLongClickListener(l);
        }
        return this;
    }

    /**
     * Set the view state: enabled or disabled
     *
     * @param enabled <b>true</b> if the view should be enabled, <b>false</b> otherwise
     * @return the ViewWrapper for any other operation
     */
    public ViewWrapper setEnabled(boolean enabled) {
        // Does not affect child views. A disabled list row still depends on the adapter's
        // isEnabled.
        if (view != null) {
            view.setEnabled(enabled);
        }
        return this;
    }

    /**
     * Set the background ressource
     *
     * @param resid the background ressource id (drawable ...)
     * @return the ViewWrapper for any other operation
     */
    public ViewWrapper setBackgroundRes(int resid) {
        if (view != null) {
            view.setBackgroundResource(resid);
        }
        return this;
    }

    /**
     * Set the layout params
     *
     * @param params the layout params
     * @return the ViewWrapper for any other operation
     */
    public ViewWrapper setLayoutParams(ViewGroup.LayoutParams params) {
        if (view != null) {
            view.setLayoutParams(params);
        }
        return this;
    }
}
