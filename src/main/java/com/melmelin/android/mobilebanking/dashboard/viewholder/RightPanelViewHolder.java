/*
 * Binds one right-panel entry per tile type. The panel height is set to the tile width reported by
 * a host that implements HomeActivityListener. Its background and manage button depend on how many
 * tiles of that type the TilesManager singleton holds. Each entry also shows the type's menu icon
 * and label. The resources and the listener are kept from the first bind that supplies them.
 */
package com.melmelin.android.mobilebanking.dashboard.viewholder;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solsafen.bkdroid.adapters.AbstractViewHolder;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.dashboard.delegate.HomeActivityListener;
import com.melmelin.android.mobilebanking.dashboard.manager.TilesManager;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.BlocTypeSmart;

/**
 * holder du panneau de droite du dashboard
 * comporte une image avec nom tuile type
 *
 */
public class RightPanelViewHolder extends AbstractViewHolder<BlocTypeSmart> {

    private Resources resources;
    private BlocTypeSmart blocType;
    private Activity activity;
    private HomeActivityListener activityListener;

    private RelativeLayout panelLayout;

    @Override
    public void bind(Resources resources, int position, BlocTypeSmart item) {

        panelLayout = (RelativeLayout) getWrapper(R.id.layout_square_right_menu).getView();


        blocType = item;

        // Only the first Resources object is kept. updateBackground reads this field, not the bind
        // argument.
        if (this.resources == null)
            this.resources = resources;

        // The listener is looked up only while it is still unset, and only when the context
        // implements HomeActivityListener.
        if (this.activityListener == null && getContext() instanceof HomeActivityListener) {
            this.activityListener = (HomeActivityListener) getContext();
        }

        if (this.activityListener instanceof Activity)
            this.activity = (Activity) this.activityListener;

        // Without a listener the panel keeps its layout height.
        if (activityListener != null) {
            panelLayout.getLayoutParams().height = activityListener.getTileWidth();
        }

        // updateBackground reads panelLayout and blocType, so it must run after both are set
        // above.
        updateBackground();

        getWrapper(R.id.image_view_background_type).setBackgroundRes(item.getMenuDrawable());
        ImageView imgView = (ImageView) (getWrapper(R.id.image_view_background_type).getView());

        getWrapper(R.id.text_view_square_label).setText2(resources.getString(item.getLabelRes()));
        imgView.invalidate();

    }

    //met à jour la couleur des boutons
    private void updateBackground() {

        // Favorite transfers: with none saved, the panel is grey with an add button and empty
        // text. With any saved, it is red with a dots label.
        if (blocType == BlocTypeSmart.FAVORITE_TRANSFER) {

            if (TilesManager.getInstance().countTilesOfType(blocType) == 0) {
                panelLayout.setBackgroundResource(R.drawable.bg_tuile_grey);
                getWrapper(R.id.image_view_manage_tile).setBackgroundRes(R.drawable.btn_add_tuile);
                getWrapper(R.id.image_view_manage_tile).setText2(resources.getString(R.string.common_empty));


            } else {
                panelLayout.setBackgroundResource(R.drawable.bg_tuile_red);
                getWrapper(R.id.image_view_manage_tile).setBackgroundRes(R.drawable.btn_number_tuile);
                getWrapper(R.id.image_view_manage_tile).setText2(resources.getString(R.string.common_dots));
            }


        } else if (blocType == BlocTypeSmart.PARTICULAR_ACCOUNT) {
            if (TilesManager.getInstance().countTilesOfType(blocType) == 0) {

                panelLayout.setBackgroundResource(R.drawable.bg_tuile_grey);
                getWrapper(R.id.image_view_manage_tile).setBackgroundRes(R.drawable.btn_add_tuile);
                getWrapper(R.id.image_view_manage_tile).setText2(resources.getString(R.string.common_empty));


            } else {

                panelLayout.setBackgroundResource(R.drawable.bg_tuile_red);
                getWrapper(R.id.image_view_manage_tile).setBackgroundRes(R.drawable.btn_number_tuile);
                getWrapper(R.id.image_view_manage_tile).setText2(Integer.toString(TilesManager.getInstance().countTilesOfType(blocType)));

            }


        } else if (TilesManager.getInstance().countTilesOfType(blocType) == blocType.getNbMax()) {
            panelLayout.setBackgroundResource(R.drawable.bg_tuile_red);
            getWrapper(R.id.image_view_manage_tile).setBackgroundRes(R.drawable.btn_delete_tuile);
            getWrapper(R.id.image_view_manage_tile).setText2(resources.getString(R.string.common_empty));

        } else {
            panelLayout.setBackgroundResource(R.drawable.bg_tuile_grey);
            getWrapper(R.id.image_view_manage_tile).setBackgroundRes(R.drawable.btn_add_tuile);
            getWrapper(R.id.image_view_manage_tile).setText2(resources.getString(R.string.common_empty));
        }
    }

}
