/*
 * Copies the two views that VirementActivity needs out of its inflated layout into the activity's
 * fields, and clears them again in reset. Each lookup uses findRequiredView, so inject must run
 * after the layout is set, and it fails if either id is missing.
 */
package com.melmelin.android.mobilebanking.wear.ui;

import android.support.wearable.view.WearableListView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.melmelin.android.mobilebanking.wear.R;

public class VirementActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.melmelin.android.mobilebanking.wear.ui.VirementActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.wearable_list, "field 'mListView'");
        // The cast throws if the view at R.id.wearable_list is not a WearableListView.
        target.mListView = (android.support.wearable.view.WearableListView) view;
        view = finder.findRequiredView(source, R.id.virement_back_btn, "field 'vBackButton'");
        target.vBackButton = (android.widget.ImageButton) view;
    }

    /**
     * After this runs, both fields are null, so inject must run again before the activity touches
     * them.
     */
    public static void reset(com.melmelin.android.mobilebanking.wear.ui.VirementActivity target) {
        target.mListView = null;
        target.vBackButton = null;
    }
}
