/*
 * Binds MeteoActivity's update-date label and, for each of two favourite accounts, an image, a
 * name label and a number label. inject finds each view by id in source through the ButterKnife
 * finder and casts it into the field of the same description, and reset clears all seven fields.
 */
package com.melmelin.android.mobilebanking.wear.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.android.mobilebanking.wear.R;

/**
 * Provides dependency injection support for MeteoActivity.
 */
public class MeteoActivity$$ViewInjector {

    /**
     * source is the view tree to search. MeteoActivity passes its WatchViewStub, so lookups
     * succeed only after that stub has inflated its layout. A view whose type differs from its
     * field fails at the cast.
     */
    public static void inject(ButterKnife.Finder finder, final com.melmelin.android.mobilebanking.wear.ui.MeteoActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.date_update_label, "field 'vDateUpdateTv'");
        target.vDateUpdateTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.cpt_fav_1_image, "field 'vCptFav1Img'");
        target.vCptFav1Img = (ImageView) view;
        view = finder.findRequiredView(source, R.id.cpt_fav_1_label, "field 'vCptFav1tv'");
        target.vCptFav1tv = (TextView) view;
        view = finder.findRequiredView(source, R.id.cpt_fav_1_number_label, "field 'vCptFavNumver1tv'");
        target.vCptFavNumver1tv = (TextView) view;
        view = finder.findRequiredView(source, R.id.cpt_fav_2_image, "field 'vCptFav2Img'");
        target.vCptFav2Img = (ImageView) view;
        view = finder.findRequiredView(source, R.id.cpt_fav_2_label, "field 'vCptFav2tv'");
        target.vCptFav2tv = (TextView) view;
        view = finder.findRequiredView(source, R.id.cpt_fav_2_number_label, "field 'vCptFavNumver2tv'");
        target.vCptFavNumver2tv = (TextView) view;
    }

    public static void reset(com.melmelin.android.mobilebanking.wear.ui.MeteoActivity target) {
        target.vDateUpdateTv = null;
        target.vCptFav1Img = null;
        target.vCptFav1tv = null;
        target.vCptFavNumver1tv = null;
        target.vCptFav2Img = null;
        target.vCptFav2tv = null;
        target.vCptFavNumver2tv = null;
    }
}
