/*
 * Catalogues each dashboard tile type with its default BlocSize, which sizes it allows, a menu
 * drawable, an nbMax count, a label string and a numeric typeId. TileSmart.setType takes the
 * default size from here when a tile has no size yet, TileSmart.cycleSize reads the allow flags,
 * and ModelTileSmart stores getTypeId() as the type code.
 */
package com.melmelin.android.mobilebanking.dashboard.model.smartphone;

import com.caisse.epargne.common.R;
import com.melmelin.android.mobilebanking.dashboard.helper.TileSize.BlocSize;

/**
 * Types des differents blocs
 *
 */
public enum BlocTypeSmart {

    /**
     * Arguments run defaultSize, allowSmall, allowMedium, allowLarge, menuDrawable, nbMax,
     * labelRes, typeId; -1 in a resource slot marks a type with no drawable or label. The typeId
     * values are written out explicitly, so reordering constants does not change them.
     */
    MY_COUNSELOR(BlocSize.MEDIUM, true, true, true, R.drawable.bg_block_tuile_mon_agence_flyin, 1, R.string.tile_my_conselor_label, 0),
    TRANSFER(BlocSize.SMALL, true, true, true, R.drawable.bg_block_tuile_virement_flyin, 1, R.string.tile_transfer_label, 1),
    AGENCY_DISTRIB(BlocSize.MEDIUM, true, true, true, R.drawable.bg_block_tuile_agence_et_distributeur_flyin, 1, R.string.tile_agency_distrib_label, 2),
    FAVORITE_TRANSFER(BlocSize.MEDIUM, false, true, true, R.drawable.bg_block_virements_fav_flyin, 1, R.string.tile_favorite_transfer_label, 3),
    MESSAGE(BlocSize.MEDIUM, true, true, true, R.drawable.bg_block_tuile_messagerie_flyin, 1, R.string.tile_message_label, 4),
    PARTICULAR_ACCOUNT(BlocSize.MEDIUM, true, true, true, R.drawable.bg_block_mes_comptes_fav_flyin, 2, R.string.tile_account_label, 5),
    MY_AGENCY(BlocSize.MEDIUM, true, true, true, R.drawable.bg_block_tuile_mon_agence_flyin, 1, R.string.tile_my_agency_label, 6),
    /**
     * These types allow only SMALL, but the first three default to MEDIUM: cycleSize moves them
     * from MEDIUM to SMALL and then returns false.
     */
    MY_DASH(BlocSize.MEDIUM, true, false, false, -1, 1, R.string.tile_my_dashboard_label, 7),
    CREDITS(BlocSize.MEDIUM, true, false, false, -1, 1, R.string.tile_credits_label, 8),
    INSURANCES(BlocSize.MEDIUM, true, false, false, -1, 1, R.string.tile_insurance_label, 9),
    ADD_TILE(BlocSize.SMALL, true, false, false, -1, 1, -1, 10),
    /**
     * AD_TILE and AUTH_SMARTPHONE allow only MEDIUM, their default, so cycleSize always returns
     * false for them.
     */
    AD_TILE(BlocSize.MEDIUM, false, true, false, -1, -1, -1, 11),
    MY_ACCOUNT(BlocSize.MEDIUM, true, true, true, R.drawable.bg_block_tuile_mes_comptes_flyin, 1, R.string.tile_my_account_label, 12),
    AUTH_SMARTPHONE(BlocSize.MEDIUM, false, true, false, -1, 1, -1, 13);

    private BlocSize defaultSize;
    private boolean allowLarge;
    private boolean allowMedium;
    private boolean allowSmall;
    private int menuDrawable;
    private int nbMax;
    private int labelRes;
    private int typeId;

    /**
     * The flags come in small, medium, large order here, although allowLarge is assigned first
     * below.
     */
    BlocTypeSmart(BlocSize defaultSize, boolean allowSmall, boolean allowMedium, boolean allowLarge, int menuDrawable, int nbMax, int labelRes, int typeId) {
        this.defaultSize = defaultSize;
        this.allowLarge = allowLarge;
        this.allowMedium = allowMedium;
        this.allowSmall = allowSmall;
        this.menuDrawable = menuDrawable;
        this.nbMax = nbMax;
        this.labelRes = labelRes;
        this.typeId = typeId;
    }

    /**
     * @return the defaultSize
     */
    public BlocSize getDefaultSize() {
        return defaultSize;
    }

    /**
     * @return the labelRes
     */
    public int getLabelRes() {
        return labelRes;
    }

    /**
     * @return the menuDrawable
     */
    public int getMenuDrawable() {
        return menuDrawable;
    }

    /**
     * @return the nbMax
     */
    public int getNbMax() {
        return nbMax;
    }

    /**
     * @return the typeId
     */
    public int getTypeId() {
        return typeId;
    }

    /**
     * @return the allowLarge
     */
    public boolean isAllowLarge() {
        return allowLarge;
    }

    /**
     * @return the allowMedium
     */
    public boolean isAllowMedium() {
        return allowMedium;
    }

    /**
     * @return the allowSmall
     */
    public boolean isAllowSmall() {
        return allowSmall;
    }
}
