/*
 * Describes every kind of dashboard tile as a constant with fixed properties: a default size,
 * which of the small, medium and large sizes it may take, a menu drawable, a label resource, a
 * maximum count and a numeric id. The constructor stores all of them.
 */
package com.melmelin.android.mobilebanking.dashboard.model.tablette;

import com.caisse.epargne.common.R;
import com.melmelin.android.mobilebanking.dashboard.helper.TileSize.BlocSize;

public enum BlocType {
	MY_COUNSELOR(BlocSize.MEDIUM, true, true, true, R.drawable.bg_block_tuile_mon_agence_flyin, 1, R.string.tile_my_conselor_label, 0),
	TRANSFER(BlocSize.SMALL, true, true, true, R.drawable.bg_block_tuile_virement_flyin, 1, R.string.tile_transfer_label, 1),
	AGENCY_DISTRIB(BlocSize.SMALL, true, true, true, R.drawable.bg_block_tuile_agence_et_distributeur_flyin, 1, R.string.tile_agency_distrib_label, 2),
	FAVORITE_TRANSFER(BlocSize.MEDIUM, false, true, true, R.drawable.bg_block_virements_fav_flyin, 1, R.string.tile_favorite_transfer_label, 3),
	MESSAGE(BlocSize.MEDIUM, true, true, true, R.drawable.bg_block_tuile_messagerie_flyin, 1, R.string.tile_message_label, 4),
	PARTICULAR_ACCOUNT(BlocSize.MEDIUM, true, true, true, R.drawable.bg_block_mes_comptes_fav_flyin, 5, R.string.tile_account_label, 5),
	MY_AGENCY(BlocSize.MEDIUM, true, true, true, R.drawable.bg_block_tuile_mon_agence_flyin, 1, R.string.tile_my_agency_label, 6),
	ADD_TILE(BlocSize.SMALL, true, false, false, -1, 1, -1, 7),
	AUTH_TABLET(BlocSize.SMALL, false, false, false, -1, 1, -1, 8),
	AD_TILE(BlocSize.MEDIUM, false, true, false, -1, -1, -1, 9),
	MY_ACCOUNT(BlocSize.MEDIUM, true, true, true, R.drawable.bg_block_tuile_mes_comptes_flyin, 1, R.string.tile_my_account_label, 10),
	TEXT_TILE(BlocSize.MEDIUM, false, true, false, -1, 1, -1, 11);

	private int labelRes;
	/**
	 * Each constant has a distinct id from 0 to 11 that matches its declaration position.
	 */
	private int typeId;
	private boolean allowLarge, allowMedium, allowSmall;
	private BlocSize defaultSize;
	private int menuDrawable;
	/**
	 * PARTICULAR_ACCOUNT is the only constant above 1, at 5. AD_TILE alone carries -1.
	 */
	private int nbMax;

	/**
	 * The size flags arrive in small, medium, large order, the reverse of the field list. So
	 * FAVORITE_TRANSFER(MEDIUM, false, true, true, ...) forbids only the small size, and
	 * AD_TILE(..., false, true, false, ...) allows only medium.
	 */
	private BlocType(BlocSize defaultSize, boolean allowSmall, boolean allowMedium, boolean allowLarge, int menuDrawable, int nbMax, int labelRes, int typeId) {
		this.defaultSize = defaultSize;
		this.allowLarge = allowLarge;
		this.allowMedium = allowMedium;
		this.allowSmall = allowSmall;
		this.menuDrawable = menuDrawable;
		this.nbMax = nbMax;
		this.labelRes = labelRes;
		this.typeId = typeId;
	}
}
