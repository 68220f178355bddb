package com.solsafen.bkdroid.views.util;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Utility which simplifies the potentially multiples calls to
 * findViewById, and allows storage of the corresponding Views.
 */
public class ViewHelper {

    /**
     * Keyed by view id. Failed lookups are cached too, so findViewById is not repeated for ids
     * that are missing.
     */
    private SparseArray<ViewWrapper> wrappers = new SparseArray<ViewWrapper>();

    private View rootView;

    /**
     * Consulted only when rootView is null. The weak reference keeps the helper from holding the
     * activity alive.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Construct a ViewHelper to retrieve views under a root View
     *
     * @param rootView the root View
     */
    public ViewHelper(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Redefine the rootView
     *
     * @param rootView the rootView to use
     */
    public void setRootView(View rootView) {
        // Cached wrappers point into the old view tree, so a new root has to clear them. The same
        // root keeps the cache.
        if (rootView != null && !rootView.equals(this.rootView)) {
            this.rootView = rootView;
            clear();
        }
    }

    /**
     * Return a ViewWrapper around a stored view corresponding to an id.
     *
     * @param id R.id.yourView
     * @return a ViewWrapper around a View
     */
    public ViewWrapper getWrapper(int id) {
        ViewWrapper wrapper = wrappers.get(id);

        if (wrapper == null) {
            //call findViewById and store wrapper

            View view = null;

            // The root view takes precedence. The activity is only the fallback.
            if (rootView != null) {
                view = rootView.findViewById(id);
            } else if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    view = activity.findViewById(id);
                }
            }

            // A null result is wrapped and cached as well. It keeps returning the same empty
            // wrapper until clear() or a new root.
            wrapper = new ViewWrapper(view);

            wrappers.put(id, wrapper);
        }

        return wrapper;
    }


    /**
     * Clear the cached content
     */
    public void clear() {
        wrappers.clear();
    }

    /**
     * Find the view from it's R.id.entry. Just another way to use: getWrapper(id).getView().
     * When you have a wrapper, just ask the wrapper.
     *
     * @param id it's always a R.id.entry
     * @return the View
     */
    public View findView(int id) {
        return getWrapper(id).getView();
    }
}
