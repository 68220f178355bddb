/*
 * Runs the home dashboard: a tile grid inside a pull-to-refresh container, plus a right-hand
 * drawer where the user adds or removes tile types. Lifecycle callbacks derive userKey and the ALD
 * flag from the shared Authent, set up the tiles, then start background Dialogue threads whose
 * replies come back to Handler fields. Those handlers fill dashboard, accountDetails,
 * secondaryDashboard, dashboardState and mediaZones, then call refreshDashboardView, and the tiled
 * view reads that state back through the listener getters. While a user's init flag is unset, a
 * synthesis call first picks two default favorite accounts; after that, the stored favorites and
 * favorite-transfer RIBs drive each request.
 */
package com.melmelin.android.mobilebanking.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ad4screen.sdk.A4S;
import com.ad4screen.sdk.Tag;
import com.adobe.mobile.Config;
import com.solsafen.bkdroid.adapters.EfficientListAdapter;
import com.solsafen.bkdroid.adapters.HeterogeneousListAdapter;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractActivity;
import com.melmelin.android.mobilebanking.activities.agence.AAgenceDetails;
import com.melmelin.android.mobilebanking.activities.agence.AAgences;
import com.melmelin.android.mobilebanking.activities.agence.AAgencesList;
import com.melmelin.android.mobilebanking.activities.assurance.AAssuranceHome;
import com.melmelin.android.mobilebanking.activities.contacts.AContacts;
import com.melmelin.android.mobilebanking.activities.dashboard.ConfigureFavoriteAccountActivity;
import com.melmelin.android.mobilebanking.activities.dashboard.ConfigureFavoriteTransferActivity;
import com.melmelin.android.mobilebanking.activities.encours.AEnCoursCBNew;
import com.melmelin.android.mobilebanking.activities.encours.AEnCoursDetailsNew;
import com.melmelin.android.mobilebanking.activities.historique.AHistorique;
import com.melmelin.android.mobilebanking.activities.synthese.ASynthese;
import com.melmelin.android.mobilebanking.application.MobileApplication;
import com.melmelin.android.mobilebanking.cloudcard.CloudCardLifeCycleManager;
import com.melmelin.android.mobilebanking.commons.database.tiles.TILESModelDBAdapter;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese;
import com.melmelin.android.mobilebanking.commons.entities.ConfigMsgInfo;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBEntetes;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemEntete;
import com.melmelin.android.mobilebanking.commons.entities.ListeConfigInitFonction;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;
import com.melmelin.android.mobilebanking.commons.entities.ParamMenu;
import com.melmelin.android.mobilebanking.commons.entities.ParamMenuListe;
import com.melmelin.android.mobilebanking.commons.entities.ZoneInter;
import com.melmelin.android.mobilebanking.commons.entities.ZonesMedia;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.DashDetailCompte;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.Dashboard;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Download;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;
import com.melmelin.android.mobilebanking.commons.utils.SingletonBanque;
import com.melmelin.android.mobilebanking.dashboard.ConstantsDashBoard;
import com.melmelin.android.mobilebanking.dashboard.database.DashboardDatabaseManager;
import com.melmelin.android.mobilebanking.dashboard.delegate.HomeActivityListener;
import com.melmelin.android.mobilebanking.dashboard.manager.TilesManager;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.BlocTypeSmart;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.ModelFavoriteAccountSmart;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileAdSmart;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileSmart;
import com.melmelin.android.mobilebanking.dashboard.pulltorefresh.PullToRefreshBase;
import com.melmelin.android.mobilebanking.dashboard.pulltorefresh.PullToRefreshViewGroup;
import com.melmelin.android.mobilebanking.dashboard.view.ITCETiledDashboard;
import com.melmelin.android.mobilebanking.dashboard.viewholder.RightPanelViewHolder;
import com.melmelin.android.mobilebanking.features.credits.view.ACreditsList;
import com.melmelin.android.mobilebanking.features.msi.AMsiAccueil;
import com.melmelin.android.mobilebanking.menufly.FlyinMenuHelper;
import com.melmelin.android.mobilebanking.presenter.DashboardPresenter;
import com.melmelin.android.mobilebanking.presenter.view.DashboardView;
import com.melmelin.android.mobilebanking.pulsar.navigation.PulsarFeature;
import com.melmelin.android.mobilebanking.pulsar.navigation.PulsarNavigation;
import com.melmelin.android.mobilebanking.service.CloudCardService;
import com.melmelin.android.mobilebanking.service.RequestType;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.CryptPrefChangeVersion;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.PrefsManager;
import com.melmelin.android.mobilebanking.utils.ReferencesRelease;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.StringUtils;
import com.melmelin.android.mobilebanking.utils.WearDataUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import timber.log.Timber;

/**
 * Serves as the listener handed to the tiled view through setListener, as the pull-to-refresh
 * listener, as the HomeActivityListener and as the view bound to DashboardPresenter. Many getters
 * below can be called before any reply has arrived, so they return -1, null or an empty list in
 * that case.
 */
@Tag(name = "Dashboard")
public class ADashBoard extends AbstractActivity implements ITCETiledDashboard.DashboardViewListener, HomeActivityListener,
		PullToRefreshBase.OnRefreshListener<ITCETiledDashboard>, DashboardView {

	/**
	 * Preference key holding the last technical message shown by configMsgHandler; a new message
	 * is displayed only when its text differs from this stored one.
	 */
	private static final String KMessageClose = "sp_msg_tech_dialog_already_shown";
	/**
	 * Request codes passed to startActivityForResult from the right panel and matched in
	 * onActivityResult; the two values must stay distinct.
	 */
	private static final int REQUEST_ACTIVATE_FAV_TRANSFER = 3;
	private static final int REQUEST_ACTIVATE_FAV_ACCOUNT = 4;
	/**
	 * Prefix joined with userKey to read the stored ALD session id in getAldSessionId; a missing
	 * entry yields the empty string.
	 */
	private static final String KSessionPrefKey = "ID_SESSION_";
	/**
	 * Millisecond timestamp of the last successful dashboard display, written by
	 * updateLastUpdateLabel(true); when it is absent (-1), the error label is shown instead.
	 */
	private static final String KLastDashboardUpdate = "sp_last_dashboard_update";

	/**
	 * KLastConnection and KCurrentConnection form a rolling pair: a forced updateLastConnection
	 * copies the stored current value into last, then stores now as current.
	 */
	private static final String KLastConnection = "sp_last_connection";
	private static final String KCurrentConnection = "sp_last_current_connection";
	/**
	 * Prefix joined with userKey for the per-user flag read by isFirstInit; it becomes true once
	 * loadSynthesis has run with a session.
	 */
	private static final String KInitSharedPrefix = "sp_first_init_";

	private static final String EmptyString = "";

	// UI Elements
	private ITCETiledDashboard tiledDashboard;

	//Models
	private Dashboard dashboard;
	/**
	 * Key for the current user's tiles, favorites and preferences: the subscriber number plus
	 * profileSuffix when a session exists, the last stored key otherwise. The dashboard and MSI
	 * handlers also overwrite it from the server reply.
	 */
	private String userKey;
	/**
	 * Favorite accounts cached from TILESModelDBAdapter, reset to null and refetched around each
	 * reload. It stays null if the fetch throws, and loadDashboard iterates it, so the fetch has
	 * to come before that call.
	 */
	private List<ModelFavoriteAccountSmart> favoriteAccounts;
	/**
	 * Favorite transfer source and destination RIBs, read from preferences with a single-space
	 * default; a length above 2 is what marks a real stored value.
	 */
	private String transferFromRib;
	private String transferDestRib;
	/**
	 * RIB of the tile the user opened; the synthesis handlers match it case-insensitively against
	 * the returned accounts.
	 */
	private String selectedRib;
	/**
	 * Account from the last synthesis reply whose RIB equals selectedRib, or null when none
	 * matched; it is passed as an extra to the history and card screens.
	 */
	CompteInterneSynt selectedAccount;

	/**
	 * True only for a session whose Authent reports a pro profile; it removes the counselor and
	 * message blocks from the right panel and changes the MSI request condition.
	 */
	private boolean isPro;
	/**
	 * Menu parameter key of the form "<codeCaisse>;pro" or "<codeCaisse>;part", built in
	 * loadMenuConfig and used to look up the cached menu and its expiry.
	 */
	private String menuKey;
	/**
	 * True only when there is no session and the preference sp_ald_status_on is set;
	 * updateAldStatus recomputes it before most decisions that depend on it.
	 */
	private boolean isAldMode;
	/**
	 * Block types offered in the right panel, in grid order; the grid click handler indexes this
	 * list by position, so the list and the adapter must stay in step.
	 */
	private List<BlocTypeSmart> rightPanelBlocs;

	// Pull to refresh view, whole dashboard
	private PullToRefreshViewGroup pullToRefreshView;

	// Right Panel
	private GridView rightPanelGrid;

	// Adapters
	private HeterogeneousListAdapter<TileSmart> tilesAdapter;
	/**
	 * Notified after every TilesManager change so the panel cells reflect the current tile counts.
	 */
	private EfficientListAdapter<BlocTypeSmart> rightPanelAdapter;

	// Others
	private PopupWindow cookiesPopup;
	/**
	 * Singleton that persists tiles per user; onCreate also registers it as TilesManager's
	 * listener.
	 */
	private DashboardDatabaseManager databaseManager;
	/**
	 * Width in pixels of one right-panel cell, set by computeTileWidth before the panel grid is
	 * built.
	 */
	private int tileWidth;
	/**
	 * Per-account details from the last successful dashboard reply; null means not loaded yet.
	 */
	private ArrayList<DashDetailCompte> accountDetails;
	private TextView lastUpdateText;
	/**
	 * Ad zone data from the last successful zones reply; null when absent, failed, or cleared
	 * before a refresh.
	 */
	private ZonesMedia mediaZones;
	/**
	 * Reply of the MSI-only dashboard request; hasDashboardResult and getMsiStatus read it, while
	 * dashboard holds the account reply.
	 */
	private Dashboard secondaryDashboard;
	/**
	 * Analytics label for the last tile action; each open method and the panel click handler
	 * overwrite it before tracking.
	 */
	private String pageTitle = "";
	private final DashboardPresenter presenter = new DashboardPresenter();

	/**
	 * -1 while the MSI reply is pending; otherwise the unread message count on success, or 0 on
	 * failure, in degraded mode or without a session.
	 */
	private int dashboardState = -1;

	/**
	 * Receives the ZonesMedia reply of thread_getZonesPub started in onStart. Only return code
	 * "0000" keeps the data and triggers a redraw; any other code or a missing payload clears
	 * mediaZones.
	 */
	private Handler zonesPubHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final Bundle b = msg.getData();
			ZonesMedia zonesMedia = (ZonesMedia) b.getSerializable("KZonesPub");
			if(zonesMedia != null && zonesMedia.getReturnCode().equalsIgnoreCase("0000")) { 
				mediaZones = zonesMedia; 
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshDashboardView();
					}
				});
			} else {
				mediaZones = null;
			}
		}
	};
	/**
	 * Set when a favorite transfer or favorite accounts change while the panel is open;
	 * onClickValidateRightPanel consumes it with one reload, and getDashboardStatus reports -1
	 * while it is set.
	 */
	private boolean needsReload = false;

	/**
	 * Reads the per-user flag with a false default, so a user never seen before takes the
	 * loadSynthesis path in requestDashboardData.
	 */
	private boolean isFirstInit() {
		return preferences.getBoolean(KInitSharedPrefix + userKey, false);
	}

	@Override
	public void refreshTiles() {
		tiledDashboard.relayout();
	}

	/**
	 * Asks the user to acknowledge a closed account; on OK the account's tiles are removed for
	 * userKey, the grid is redrawn, then the whole dashboard is reloaded. Dialog failures are only
	 * logged.
	 */
	public void showAccountClosedDialog(final String rib) {
		try {
			alertDialogFactory.createTitledDialog(R.string.dialog_compte_clos_title,
					R.string.dialog_compte_clos_message, true, R.string.common_ok,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					TilesManager.getInstance().removeAccountTiles(rib, userKey, preferences);
					tilesAdapter.notifyDataSetChanged();
					tiledDashboard.relayout();
					reloadDashboard();
				}
			}).show();
		} catch (Exception e) {
			Timber.d(e.toString());
		}
	}

	/**
	 * Tiles are persisted only with a session or in ALD mode; otherwise the call does nothing.
	 */
	@Override
	public void saveDashboardState() {
		if (isAldMode || Singleton.getInstance().getAuthent().getSessionID() != null) {
			databaseManager.saveTiles(userKey);
		}
	}

	@Override
	public void hideLoading() {
		hideLoader();
	}

	@Override
	public void showLoading() {
		showLoader();
	}

	/**
	 * True only when the MSI reply has arrived with return code "0000".
	 */
	@Override
	public boolean hasDashboardResult() {
		return secondaryDashboard != null && secondaryDashboard.getReturnCode().equalsIgnoreCase("0000");
	}

	@Override
	public Dashboard getDashboard() {
		return dashboard;
	}

	/**
	 * Unlike refreshDashboard, this keeps secondaryDashboard and dashboardState, so the MSI data
	 * survives. Favorites are refetched before loadDashboard because that method iterates them to
	 * build the RIB list.
	 */
	@Override
	public void reloadDashboard() {
		refreshUserState();
		accountDetails = null;
		dashboard = null;
		favoriteAccounts = null;
		try {
			favoriteAccounts = TILESModelDBAdapter.getInstance().fetchFavAccounts(userKey);
		} catch (TILESModelDBAdapter.TILESModelDBAdapterUninitilizedContextException e) {
			Timber.e("Error", e.getMessage());
		}
		tiledDashboard.relayout();
		loadDashboard();
	}

	/**
	 * Restores the normal header colors and rebuilds the options menu after leaving edit mode.
	 */
	@Override
	public void onEditModeEnded() {
		resetState();
		getSupportActionBar().setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.grey_background)));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.home_app_bar)));
		invalidateOptionsMenu();
	}

	/**
	 * The last-update time is stamped only when accounts, dashboard and media zones are all
	 * present and a session exists; the grid is redrawn in every case.
	 */
	public void refreshDashboardView() {
		if (accountDetails != null && dashboard != null && mediaZones != null
				&& Singleton.getInstance().getAuthent().getSessionID() != null) {
			updateLastUpdateLabel(true);
		}
		tiledDashboard.relayout();
	}

	/**
	 * Builds the cookie notice popup: the information text opens the link string resource in a
	 * browser, and both the cross and the outside area dismiss it.
	 */
	public void showCookiesPopup() {
		View popupView = getLayoutInflater().inflate(R.layout.popup_cookies, null);
		((TextView) popupView.findViewById(R.id.information)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String link = getString(R.string.popup_cookies_lien);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
				startActivity(intent);
			}
		});
		((ImageView) popupView.findViewById(R.id.cross)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cookiesPopup.dismiss();
			}
		});
		((ImageView) popupView.findViewById(R.id.outside)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cookiesPopup.dismiss();
			}
		});
		cookiesPopup = new PopupWindow(popupView, -1, -2);
		// Showing is posted to the header bar so it runs once that view is attached, since a popup
		// needs an attached view to anchor to.
		findViewById(R.id.full_header_bar).post(new Runnable() {
			@Override
			public void run() {
				cookiesPopup.showAtLocation((View) findViewById(R.id.full_header_bar), 0, 0, 0);
			}
		});
	}

	/**
	 * Full reset: clears every loaded reply including MSI data and sets dashboardState back to
	 * pending. updateEditState runs before requestDashboardData so the tiles for the current user
	 * exist before any reply is assigned to them.
	 */
	public void refreshDashboard() {
		refreshUserState();
		updateAldStatus();
		accountDetails = null;
		dashboard = null;
		secondaryDashboard = null;
		favoriteAccounts = null;
		dashboardState = -1;
		tiledDashboard.relayout();
		updateEditState();
		requestDashboardData();
		DialogUtils.showRatingDialog(context);
	}

	@Override
	public void onEditModeStarted() {
		hideLoader3();
		getSupportActionBar().setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.grey_background_dashboard_edit)));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.grey_background_dashboard_edit)));
		invalidateOptionsMenu();
	}

	/**
	 * Drops the bitmaps of ad tiles and the media zones, so ad tiles draw without images until the
	 * zones are fetched again.
	 */
	public void clearTileImages() {
		int count = tilesAdapter.getCount();
		for (int index = 0; index < count; index++) {
			TileSmart item = tilesAdapter.getItem(index);
			if (item instanceof TileAdSmart) {
				((TileAdSmart) item).setBitmap((Bitmap) null);
			}
		}
		mediaZones = null;
	}

	@Override
	public String getUserKey() {
		return userKey;
	}

	/**
	 * Wipes the stored dashboard data for userKey, scrolls to the top, clears the
	 * favorite-transfer RIBs and the loaded replies, and requests fresh data. It then reports
	 * device info; it is reached from the closed-account popup and from the panel reset dialog.
	 */
	public void resetDashboardState() {
		databaseManager.clearDashboardData(userKey);
		tiledDashboard.scrollTo(0, 0);
		tiledDashboard.relayout();
		accountDetails = null;
		dashboard = null;
		secondaryDashboard = null;
		dashboardState = -1;
		favoriteAccounts = null;
		transferDestRib = null;
		transferFromRib = null;
		requestDashboardData();
		Bundle deviceInfo = new Bundle();
		deviceInfo.putString("numero_personne", Singleton.getInstance().getAuthent().getNumeroPersonne());
		// virement_favori is Y when a destination RIB is stored for the subscriber number, checked
		// first without and then with the "PRO" suffix, and N otherwise. A missing key returns the
		// " " default, so no stored value in either key gives N.
		if (!preferences.getString("sp_transfer_account_dest_rib_" + Singleton.getInstance().getAuthent().getNumeroAbonne(), " ").equals(" ")) {
			deviceInfo.putString("virement_favori", "Y");
		} else if (!preferences.getString("sp_transfer_account_dest_rib_" + Singleton.getInstance().getAuthent().getNumeroAbonne() + "PRO", " ").equals(" ")) {
			deviceInfo.putString("virement_favori", "Y");
		} else {
			deviceInfo.putString("virement_favori", "N");
		}
		deviceInfo.putString("id_caisse", Singleton.getInstance().getAuthent().getCodeCaisse());
		// The device info bundle is sent to A4S only when Constants.enabledCopy is set; the same
		// flag gates the view name in onCreate.
		if (Constants.enabledCopy) {
			A4S.get(getApplicationContext()).updateDeviceInfo(deviceInfo);
		}
	}

	/**
	 * The right panel opens only when updateSquareSize returns false and the app is not in ALD
	 * mode; TilesManager.resetTiles runs first and edit mode is switched off while the panel is
	 * shown.
	 */
	@Override
	public void onEditModeRequested() {
		if (!tiledDashboard.updateSquareSize() && !isAldMode) {
			TilesManager.getInstance().resetTiles();
			rightPanelAdapter.notifyDataSetChanged();
			tiledDashboard.setAllowEditMode(false);
			toggleRightPanel();
		}		
	}

	@Override
	public void openAuthentication() {
		Intent intent = new Intent(this, AAuthent.class);
		startActivity(intent);
	}

	/**
	 * Never returns null: an absent or empty list yields a new empty list.
	 */
	@Override
	public List<DashDetailCompte> getAccountDetails() {
		if(accountDetails != null && !accountDetails.isEmpty()){
			return accountDetails;
		} else {
			return new ArrayList<DashDetailCompte>();
		}
	}

	@Override
	public void clearMediaZones() {
		mediaZones = null;
	}

	/**
	 * Only RESULT_OK replies are handled; a cancelled configuration screen leaves the dashboard
	 * unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == REQUEST_ACTIVATE_FAV_TRANSFER) {
			refreshAfterFavoriteTransfer();
		} else if (resultCode == RESULT_OK && requestCode == REQUEST_ACTIVATE_FAV_ACCOUNT) {
			onAccountsSelected(data);
		}
	}

	/**
	 * Back is consumed when tiledDashboard.init returns true. Otherwise an open panel is either
	 * confirmed before discarding edits or simply closed, a connected user gets the tiles saved
	 * and the menu refreshed, and any other state asks before quitting.
	 */
	@Override
	public void onBackPressed() {
		if (!tiledDashboard.init()) {
			if (isMenuOpen()) {
				if (isEditing) {
					showRightPanelDialog(true);
				} else {
					toggleRightPanel();
					tiledDashboard.setAllowEditMode(true);
				}
			} else {
				if(getConnectionState() == FlyinMenuHelper.ConnectionState.CONNECTED){
					// On fait persister les données du dashboard afin de pouvoir les retrouver lors de
					// la déconnexion.
					saveDashboardState();
					refreshMenu();
				}
				else{
					confirmQuit();
				}
			}
		}
	}

	/**
	 * Cancel asks for confirmation only when the panel has been edited since it opened.
	 */
	public void onClickCancelRightPanel(View v) {
		showRightPanelDialog(true);
	}

	/**
	 * Reinit always asks before restoring the default tiles.
	 */
	public void onClickReinitRightPanel(View v) {
		showRightPanelDialog(false);
	}

	/**
	 * Edits are saved only if a panel block was clicked since the panel opened; a reload deferred
	 * through needsReload runs here once, after saving.
	 */
	public void onClickValidateRightPanel(View v) {
		if (isEditing) {
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("PersonnalisationModifie", context);
			TilesManager.getInstance().saveTiles(userKey);
			tilesAdapter.notifyDataSetChanged();
			tiledDashboard.relayout();
			if (needsReload) {
				needsReload = false;
				reloadDashboard();
			}
		}
		tiledDashboard.setAllowEditMode(true);
		toggleRightPanel();
	}

	/**
	 * Order matters: duplicate launches finish before setup, refreshUserState fills userKey before
	 * the menu config and the favorites fetch use it, and the TILES database is opened before
	 * fetchFavAccounts, which would otherwise throw and leave favoriteAccounts null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		finishDuplicateLauncher();
		super.onCreate(savedInstanceState);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.home_app_bar)));
		presenter.bind(this);
		Config.setContext(getApplicationContext()); 
		databaseManager = DashboardDatabaseManager.getInstance();
		initAnalytics();
		if (Constants.enabledCopy) {
			A4S.get(context).setView("Dashboard");
		}
		requestLocationPermission();
		// Without a connected session the two release flags are turned off and the init
		// configuration is fetched in the background; configInitHandler stores the result.
		if (getConnectionState() != FlyinMenuHelper.ConnectionState.CONNECTED) {
			String currentVersion = getAppVersionName();
			PrefsManager.getInstance(this).setReleaseFlag(ReferencesRelease.EDOC_VISIBLE, false);
			PrefsManager.getInstance(this).setReleaseFlag(ReferencesRelease.DIDDY_VISIBLE, false);
			new Thread(
					new Dialogue.thread_getConfigInitFonction(configInitHandler, Singleton.getInstance().getAuthent().getSessionID(),
							"", "banque", "ANDROID", currentVersion)).start();
		}

		// Encryptation des sharedPrefs
		migrateCryptedPrefs();

		showCookiesIfNeeded();
		Date now = new Date();
		// Session end is written as now plus 1000*60*5 = 300000 ms, that is five minutes.
		Date after5minutes= new Date(now.getTime() + (1000*60*5));
		preferences.edit().putLong("sp_datetime_fin_session", after5minutes.getTime()).commit();
		refreshUserState();
		loadMenuConfig();
		TilesManager.getInstance().setContext(getApplicationContext());
		TilesManager.getInstance().setListener(databaseManager);
		lockPortrait();
		TILESModelDBAdapter.initInstance(this).open();
		databaseManager.setContext(this);
		favoriteAccounts = null;
		try {
			favoriteAccounts = TILESModelDBAdapter.getInstance().fetchFavAccounts(userKey);
		} catch (TILESModelDBAdapter.TILESModelDBAdapterUninitilizedContextException e) {
			Timber.e("Error", e.getMessage());
		}
		// tiledDashboard comes from the pull-to-refresh wrapper; the pull mode is set to DISABLED
		// here and in both branches of updateEditState.
		pullToRefreshView = (PullToRefreshViewGroup) findViewById(R.id.dashboardView);
		pullToRefreshView.setOnRefreshListener(this);
		tiledDashboard = pullToRefreshView.getRefreshableView();
		tiledDashboard.setDraggingAllowed(false);
		pullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		lastUpdateText = (TextView) findViewById(R.id.text_view_last_co);
		// setupRightPanel computes tileWidth and creates rightPanelAdapter, which the settings and
		// tile callbacks notify later.
		setupRightPanel();
		updateLastConnection(false);
		initTilesAdapter();
		View settings = findViewById(R.id.headerSettingsButton);
		if (getConnectionState() == FlyinMenuHelper.ConnectionState.CONNECTED) {
			(settings).setVisibility(View.VISIBLE);
		} else {
			(settings).setVisibility(View.INVISIBLE);
		}
		// The header image acts as back only while updateSquareSize returns true.
		findViewById(R.id.headerImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tiledDashboard.updateSquareSize()) {
					onBackPressed();
				}
			}
		});
		com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Affichage_Tableau_de_Bord", context);
		setSettingsClick(settings);
		updateAldStatus();
		trackConnectionState();
		SingletonBanque.getInstance().setBanque(getApplicationContext().getString(R.string.etablissement_name));
		// When this flag is on and the launching intent carries a REQUEST_ID extra, a loading
		// state is shown and the request is handed to CloudCardService as a transaction.
		if(PrefsManager.getInstance(context).isConsultSecurpVisible()){
			if(getIntent() != null && getIntent().getExtras() != null){
				String requestId = getIntent().getExtras().getString("REQUEST_ID");
				if(requestId != null){
					presenter.startLoading();
					MobileApplication app = (MobileApplication)getApplication();
					CloudCardService cardService = new CloudCardService();
					cardService.handleRequest(app, RequestType.TRANSACTION, requestId);
				}
			}
		}
	}

	/**
	 * The presenter is unbound before the parent teardown; the TILES database is then closed
	 * through initInstance.
	 */
	@Override
	protected void onDestroy() {
		presenter.unbind();
		super.onDestroy();
		TILESModelDBAdapter mDBAdapter = TILESModelDBAdapter.initInstance(this);
		mDBAdapter.close2();
	}

	/**
	 * Menu items are ignored while updateSquareSize returns true or the panel drawer is open.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (!tiledDashboard.updateSquareSize() && !drawerLayout.isDrawerOpen(5)) {
			return super.onOptionsItemSelected(item);
		}
		return false;
	}

	/**
	 * Repeats the settings visibility check so a session lost while away hides the button and
	 * closes an open panel. The refresh receiver registered here is removed in onStop.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		DialogUtils.showRatingDialog(context);
		View settings = findViewById(R.id.headerSettingsButton);
		if (getConnectionState() == FlyinMenuHelper.ConnectionState.CONNECTED) {
			(settings).setVisibility(View.VISIBLE);
		} else {
			(settings).setVisibility(View.INVISIBLE);
			if (isMenuOpen()) {
				toggleRightPanel();
				tiledDashboard.setAllowEditMode(false);
			}
		}
		refreshUserState();
		LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver,
				new IntentFilter("needToRefreshFlyuinMenu"));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Runs, in order: a version check if the version was flagged obsolete, the once-per-process
	 * media zones load, the once-per-day refresh of config, zones, interstitial, info pages and
	 * contact phone, then tile setup and the dashboard request.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		String currentVersion = getAppVersionName();
		// configMsgHandler stores the key string itself as the value when the version state is KO,
		// so this asks for the version message again on every start until a later OK or MAJ reply
		// clears it.
		if (preferences.getString("sp_num_version_obsolete", "")
				.contentEquals("sp_num_version_obsolete")) 
		{
			new Thread(
					new Dialogue.thread_getConfigMsgInfo(configMsgHandler, getString(R.string.modele_name), getString(R.string.app_name),
							currentVersion, String.valueOf(android.os.Build.VERSION.SDK_INT), android.os.Build.MODEL))
			.start();
		}
		// Singleton's flag limits the media zones request to the first connected start; it is set
		// before the thread starts.
		if (getConnectionState() == FlyinMenuHelper.ConnectionState.CONNECTED && Singleton.getInstance().isFlag() == false) {
			Singleton.getInstance().setFlag(true);
			//On recharge les zones media
			new Thread(new Dialogue.thread_getZonesPub(zonesPubHandler, "smartphone", "part", Singleton.getInstance().getAuthent().getCodeCaisse())).start();
		}
		// isFirstBoActivationToday also records the current date, so only the first start of a
		// calendar day runs this block.
		if (isFirstBoActivationToday()) {
			new Thread(
					new Dialogue.thread_getConfigMsgInfo(configMsgHandler, getString(R.string.modele_name), getString(R.string.app_name),
							currentVersion, String.valueOf(android.os.Build.VERSION.SDK_INT), android.os.Build.MODEL))
			.start();
			//On recharge les zones media
			new Thread(new Dialogue.thread_getZonesPub(zonesPubHandler, "smartphone", "part", Singleton.getInstance().getAuthent().getCodeCaisse())).start();
			new Thread(new Dialogue.thread_getZoneInter(zoneInterHandler, "smartphone", "", "banque")).start();
			// Each info page is downloaded from the front URL into the private INFOS directory
			// under a fixed file name.
			String urlFront = PrefsManager.getInstance(this).getUrlFrontProd();
			// Thread pour la télécharger et la mettre dans un fichier local
			new Thread(new Download.thread_getInfos(urlFront+"faq_webview.aspx", getDir("INFOS", Context.MODE_PRIVATE).getAbsolutePath() + "/faq.html")).start();
			// Thread pour la télécharger et la mettre dans un fichier local
			new Thread(new Download.thread_getInfos(urlFront+"infosediteur_webview.aspx", getDir("INFOS", Context.MODE_PRIVATE).getAbsolutePath() + "/infos_editeur.html")).start();	
			// Thread pour la télécharger et la mettre dans un fichier local
			new Thread(new Download.thread_getInfos(urlFront+"opposition_webview.aspx", getDir("INFOS", Context.MODE_PRIVATE).getAbsolutePath() + "/opposition.html")).start();		
			// Thread pour la télécharger et la mettre dans un fichier local
			new Thread(new Download.thread_getInfos(urlFront+"assistance_webview.aspx", getDir("INFOS", Context.MODE_PRIVATE).getAbsolutePath() + "/assistance.html")).start();		
			// Thread pour la télécharger et la mettre dans un fichier local
			new Thread(new Download.thread_getInfos(urlFront+"opposition_banque_webview.aspx", getDir("INFOS", Context.MODE_PRIVATE).getAbsolutePath() + "/cb_opposition.html")).start();
			// Thread pour la télécharger et la mettre dans un fichier local
			new Thread(new Download.thread_getInfos(urlFront+"faqwallet_android.aspx", getDir("INFOS", Context.MODE_PRIVATE).getAbsolutePath() + "/faqwallet.html")).start();		
			new Thread(new Dialogue.thread_getParamsTel(telephoneParamsHandler, "", "CONTACT")).start();
		}
		refreshOnStart();
		View settings = findViewById(R.id.headerSettingsButton);
		if (getConnectionState() == FlyinMenuHelper.ConnectionState.CONNECTED) {
			(settings).setVisibility(View.VISIBLE);
		} else {
			(settings).setVisibility(View.INVISIBLE);
			if (isMenuOpen()) {
				toggleRightPanel();
				tiledDashboard.setAllowEditMode(false);
			}
		}
		updateAldStatus();
		refreshUserState();
		requestDashboardData();
	}

	@Override
	public void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_dash_board;
	} 

	@Override
	public int getTileWidth() {
		return tileWidth;
	}

	@Override
	public boolean isAld() {
		return isAldMode;
	}

	/**
	 * -1 while nothing is loaded or a reload is pending, 0 for a "0000" reply, 1 for any other
	 * code, including the "9999" placeholder of degraded mode.
	 */
	@Override
	public int getDashboardStatus() {
		if (dashboard == null || needsReload) {
			return -1;
		} else if (dashboard != null && dashboard.getReturnCode().equalsIgnoreCase("0000")) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public SharedPreferences getPreferences() {
		return preferences;
	}

	/**
	 * With a session, fetches the account synthesis so encoursHandler can find the account;
	 * without one, opens login carrying the RIB and the KFromDashboard marker.
	 */
	@Override
	public void openEncours(String rib) {
		selectedRib = rib;
		if (Singleton.getInstance().getAuthent().getSessionID() != null) {
			showLoader();
			new Thread(new Dialogue.thread_getSynthese(encoursHandler, Singleton.getInstance().getAuthent())).start();
		} else {
			Intent loginIntent = new Intent(this, AAuthent.class);
			loginIntent.putExtra("KToRIBSyntheseEnCoursALD", selectedRib);
			loginIntent.putExtra("KFromDashboard", "KFromDashboard");
			startActivity(loginIntent);
		}
	}

	/**
	 * -1 until the MSI reply succeeds; then 1 when getIsInitialized is 1 and 0 for any other
	 * value.
	 */
	@Override
	public int getMsiStatus() {
		if (secondaryDashboard != null && secondaryDashboard.getReturnCode().equalsIgnoreCase("0000")) {
			return secondaryDashboard.getMsi().getIsInitialized() != 1 ? 0 : 1;
		}
		return -1;
	}

	/**
	 * Returns the user label of the first favorite whose RIB equals rib exactly, or null when
	 * favorites are not loaded or none match.
	 */
	@Override
	public String getFavoriteAccountLabel(String rib) {
		if (favoriteAccounts != null) {
			for (ModelFavoriteAccountSmart account : favoriteAccounts) {
				if (account.getNumRib().equals(rib)) {
					return account.getUserLibelle();
				}
			}
		}
		return null;
	}

	@Override
	public void onDisconnectRequested() {
		refreshMenu();
	}

	/**
	 * Case-insensitive match on the account number; null when rib is null, the dashboard is
	 * missing or not "0000", or no detail matches.
	 */
	@Override
	public DashDetailCompte getAccountDetail(String rib) {
		if (rib != null && dashboard != null && dashboard.getReturnCode().equalsIgnoreCase("0000")) {
			for (DashDetailCompte detail : dashboard.getListDetailCompte()) {
				if (detail.getNumCpte() != null && detail.getNumCpte().equalsIgnoreCase(rib)) {
					return detail;
				}
			}
		}
		return null;
	}

	@Override
	public ZonesMedia getMediaZones() {
		return mediaZones;
	}

	@Override
	public int getDashboardState() {
		return dashboardState;
	}

	/**
	 * Handles the config message reply. OK clears the obsolete flag; KO stores it and shows a
	 * non-cancelable dialog whose button opens the returned URL and finishes; MAJ clears it and
	 * offers open or cancel. Any other non-OK state shows the title and message with no button
	 * set.
	 */
	private Handler configMsgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Bundle arg = msg.getData();
			// Read before the reply is handled, so the comparison below is against the previously
			// shown message.
			String savedMessage = preferences.getString(KMessageClose, "");
			if (arg != null && arg.containsKey("KConfigMsgInfo")) {
				final ConfigMsgInfo retour = (ConfigMsgInfo)arg.getSerializable("KConfigMsgInfo");
				if (retour != null) {
					PreferencesManager.getInstance(context).markConfigMsgChecked();
					if (retour.getVersion() != null && retour.getVersion().getEtat() != null && retour.getVersion().getEtat().length() > 0){
						if (!retour.getVersion().getEtat().equalsIgnoreCase("OK")) {
							final String URL = retour.getVersion().getUrl();
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setTitle(context.getString(R.string.config_version_popup_title));
							builder.setMessage(retour.getVersion().getLibelle());
							if (retour.getVersion().getEtat().equalsIgnoreCase("KO")) {
								preferences.edit().putString("sp_num_version_obsolete", "sp_num_version_obsolete").commit();
								builder.setPositiveButton(context.getString(R.string.config_version_popup_ok),
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										LaunchEventsUtils.openUrl(context, URL);
										finish();
									}
								});
							} else if (retour.getVersion().getEtat().equalsIgnoreCase("MAJ")) {
								preferences.edit().putString("sp_num_version_obsolete", "").commit();
								builder.setPositiveButton(context.getString(R.string.config_version_popup_ok),
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										LaunchEventsUtils.openUrl(context, URL);
									}
								}).setNegativeButton(context.getString(R.string.config_version_popup_cancel), 
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
							}
							AlertDialog alert = builder.create();
							if (retour.getVersion().getEtat().equalsIgnoreCase("KO")) {
								alert.setCancelable(false);
							}
							try {
								alert.show();
							} catch (Exception e) {
								Timber.e("Error", e.getMessage());
							}
						} else {
							preferences.edit().putString("sp_num_version_obsolete", "").commit();
						}
					}
					// A technical message is shown once per distinct text: it is stored before the
					// dialog is shown, so the same text is not shown again even if showing fails.
					String tempMessage = retour.getMessageTechnique();
					if (tempMessage != null && tempMessage.length() > 0) {
						if (!tempMessage.equals(savedMessage)) {
							preferences.edit().putString(KMessageClose, retour.getMessageTechnique()).commit();
							try {
								alertDialogFactory.createStringTitledDialog(getString(R.string.config_msg_popup_title),
										tempMessage, true, getString(R.string.config_version_popup_ok), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {}
								}).show();
							} catch (Exception e) {
								Timber.e("Show dialog error", e.getMessage());
							}
						}
					}
				}
			}
		}
	};

	/**
	 * Builds one dashboard request from the favorite RIBs plus the favorite-transfer pair; with no
	 * network it shows an error dialog instead.
	 */
	private void loadDashboard() {
		// Test de la connexion
		if(HttpSoap.isNetworkAvailable(this)==false){
			// Pas de connexion internet
			showErrorDialog(getString(R.string.no_connection_available), getString(R.string.veuillez_renouveler), ConstantsDashBoard.ModeErreur.INTERNET_KAPOUT);
		} else {
			if (isAldMode || Singleton.getInstance().getAuthent().getSessionID() != null) {
				ArrayList<Constantes.DashBoardDataType> listeDatas = new ArrayList<Constantes.DashBoardDataType>();
				listeDatas.add(Constantes.DashBoardDataType.ENCOURSCB);
				listeDatas.add(Constantes.DashBoardDataType.INFOCLI);
				listeDatas.add(Constantes.DashBoardDataType.LSTOPSOLDE);
				ArrayList<String> listeRibs = new ArrayList<String>();
				for (ModelFavoriteAccountSmart account : favoriteAccounts) {
					listeRibs.add(account.getNumRib());
				}
				transferFromRib = preferences.getString("sp_transfer_account_from_rib_" + userKey,  " ");
				transferDestRib = preferences.getString("sp_transfer_account_dest_rib_" + userKey,  " ");
				// Both RIBs are added only if both are stored; the " " default has length 1, so a
				// missing value on either side skips the pair.
				if (transferFromRib.length() > 2 && transferDestRib.length() > 2) {
					listeRibs.add(transferFromRib);
					listeRibs.add(transferDestRib);
				}

				//Supprime les doublons de ribs
				HashSet<String> s = new HashSet<String>();  
				// The HashSet drops duplicates but also the order: favorites A and B with a
				// transfer from A to C give a request for A, B and C in set order.
				s.addAll(listeRibs);
				listeRibs.clear();
				listeRibs.addAll(s);
				requestDashboard(listeDatas, listeRibs);
			}
		}
	}

	/**
	 * The drawer addressed with the value 5 is the right panel used throughout this class.
	 */
	private boolean isMenuOpen(){
		return drawerLayout.isDrawerOpen(5);
	}

	/**
	 * Without force, only shows the stored last connection. With force, stored current T1 and now
	 * T2 give last = T1, current = T2, and T2 is displayed; a missing current value leaves last
	 * untouched.
	 */
	private void updateLastConnection(boolean forceUpdate) {
		if (!forceUpdate) {
			updateData(preferences.getLong(KLastConnection, -1));
		} else {
			Long currentConnection = preferences.getLong(
					KCurrentConnection, -1);
			SharedPreferences.Editor prefEditor = preferences.edit();
			Long now = new Date().getTime();
			if (currentConnection != -1) {
				prefEditor.putLong(KLastConnection, currentConnection);
			}
			prefEditor.putLong(KCurrentConnection, now);
			prefEditor.commit();
			updateData(now.longValue());
		}
	}

	/**
	 * The flag is written only with a session, so ALD runs never mark a user as initialised.
	 */
	private void setFirstInit(boolean isFirstInit) {
		if (Singleton.getInstance().getAuthent().getSessionID() != null) {
			final SharedPreferences.Editor prefEditor = preferences.edit();
			prefEditor.putBoolean(KInitSharedPrefix + userKey, isFirstInit);
			prefEditor.commit();
		}
	}

	/**
	 * Either stamps now and shows it, shows the stored stamp, or shows the error text when none
	 * exists; the French pattern puts "à" and a non-breaking space before the time. The editor is
	 * committed in both branches, which writes nothing when no value was put.
	 */
	private void updateLastUpdateLabel(boolean updateDate) {
		String baseString = getString(R.string.dashboard_update_string);
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy \u00e0\u00a0 HH:mm", Locale.FRANCE);
		final SharedPreferences.Editor prefEditor = preferences.edit();
		if (updateDate) {
			long now = new Date().getTime();
			prefEditor.putLong(KLastDashboardUpdate, now);
			lastUpdateText.setText(baseString + format.format(now));
		} else {
			long lastUpdate = preferences.getLong(KLastDashboardUpdate, -1);
			if (lastUpdate != -1) {
				lastUpdateText.setText(baseString + format.format(lastUpdate));
			} else {
				lastUpdateText.setText(getString(R.string.dashboard_update_error));
			}
		}
		prefEditor.commit();
		lastUpdateText.setVisibility(View.VISIBLE);
	}

	/**
	 * Starts the given launcher activity explicitly, in a new task.
	 */
	private void launchAppComponent(String packageName, String componentName) {
		Intent launchAppIntent = new Intent(Intent.ACTION_MAIN);
		launchAppIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launchAppIntent.setComponent(new ComponentName(packageName, componentName));
		launchAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(launchAppIntent);
	}

	/**
	 * Scans every launcher activity and launches the first whose package matches packageTitle
	 * ignoring case; when none matches, or any step throws, the URL opens in a browser instead.
	 */
	public void openAppOrUrl(String url, String packageTitle) {
		try {
			Intent mainIntent = new Intent(Intent.ACTION_MAIN);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			List<ResolveInfo> pkgAppsList = getPackageManager().queryIntentActivities(mainIntent, 0); 
			for (ResolveInfo aPkgAppsList : pkgAppsList) {
				String packName = (aPkgAppsList).activityInfo.packageName;
				if (packName.equalsIgnoreCase(packageTitle)) {
					launchAppComponent(packName, (aPkgAppsList).activityInfo.name);
					return;
				}
			}
			openUrl(url);       
		} catch (Exception e) {
			openUrl(url);
		}
	}

	private void openUrl(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	} 

	private void openAdTile() {
		String url = this.getPreferences().getString("sp_link_bo", "");
		pageTitle = "Publicit\u00e9";
		if(!StringUtils.isBlank(url)) {
			pageTitle = pageTitle + " : " + url;
		}
		if (getConnectionState() == FlyinMenuHelper.ConnectionState.CONNECTED) {
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Pub", context, pageTitle, "Click_Tuile_Connexion_ON");
		} else if (getConnectionState() == FlyinMenuHelper.ConnectionState.NOT_CONNECTED) {
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Pub", context, pageTitle, "Click_Tuile_Connexion_OFF");
		} else if (getConnectionState() == FlyinMenuHelper.ConnectionState.ALD) {
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Pub", context, pageTitle, "Click_Tuile_Connexion_ALD");
		}

		if(!StringUtils.isBlank(url)) {
			String urlFinal;
			if ((url.startsWith("https://") || url.startsWith("http://")) == false) {
				urlFinal = "http://" + url;
			}else{
				urlFinal = url;
			}
			Intent faq = new Intent(Intent.ACTION_VIEW);
			faq.setData(Uri.parse(urlFinal));
			startActivity(faq);
		}
	}

	/**
	 * The argument is the joined menu-code string from loadMenuConfig, passed through as the
	 * request's code. Nothing happens when menuKey is shorter than 2 characters; the request is
	 * sent when the stored expiry has passed or was never set, otherwise the cached menu is
	 * reused.
	 */
	private void loadParamMenu(String codeCaisse) {
		// Si le menukey est vide à cause d'une valeur trop courte (ou nulle)
		// Les paramètres n'ont jamais encore été chargés par un code caisse
		// donc pas d'appels en provenance du DashBoard
		if (menuKey.length() > 1) {
			// vérifier si la date est dépassée
			if (PreferencesManager.getInstance(this).getParamMenuExpiry(menuKey) > 0) {
				Date myDate = new Date();
				myDate.setTime(PreferencesManager.getInstance(this).getParamMenuExpiry(menuKey));
				if (new Date().getTime() >= PreferencesManager.getInstance(this).getParamMenuExpiry(menuKey)) {
					// relancer la requête
					new Thread(new Dialogue.thread_getParamMenu(paramMenuHandler, codeCaisse, "android_smartphone")).start();
				} else {
					// charge les paramètres du menu depuis les sharedpref uniquement
					Singleton.getInstance().setParamMenu(PreferencesManager.getInstance(this).getParamMenu(menuKey));
				}
			} else {
				// La requête n'a encore jamais été faite pour ce menukey
				new Thread(new Dialogue.thread_getParamMenu(paramMenuHandler, codeCaisse, "android_smartphone")).start();
			}
		}
	}

	/**
	 * Saves all returned menus, then picks the one for menuKey; a validity of 0 or more makes it
	 * current and sets its expiry to now plus that many days. The 24L keeps the product in long:
	 * 30 days give 30 * 86400000 = 2592000000 ms, above the int range.
	 */
	private Handler paramMenuHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ParamMenuListe liste = (ParamMenuListe) msg.getData().getSerializable("KparamMenu");
			if (liste != null && liste.getReturnCode().equalsIgnoreCase("0000") && !liste.getListeParamMenu().isEmpty()) {
				PreferencesManager.getInstance(ADashBoard.this).saveParamMenus(liste.getListeParamMenuXML());
				ParamMenu menu = PreferencesManager.getInstance(ADashBoard.this).getParamMenu(menuKey);
				int validityDays = menu.getDelaiValidite();
				if (validityDays > -1) {
					Singleton.getInstance().setParamMenu(menu);
					Date now = new Date();
					// Expiration des paramètres du menu, en jours
					PreferencesManager.getInstance(ADashBoard.this).setParamMenuExpiry(menuKey,
							now.getTime() + validityDays * 24L * 60 * 60 * 1000);
				}
			}
		}
	};

	/**
	 * On "0000", stores the closed and future messages and the public key, applies the menu item
	 * config and starts the CloudCard life cycle when a function list is present, then reloads the
	 * banner.
	 */
	private Handler configInitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ListeConfigInitFonction liste = (ListeConfigInitFonction)msg.getData().getSerializable("KGetConfigInitFonction");
			if (liste != null && liste.getReturnCode().equalsIgnoreCase("0000")) {
				PrefsManager.getInstance(ADashBoard.this).setMessageFerme(liste.getMessageFerme());
				PrefsManager.getInstance(ADashBoard.this).setMessageDispoFuture(liste.getMessageDispoFuture());
				PrefsManager.getInstance(ADashBoard.this).setAuthenticationPublicKey(liste.getAuthenticationPublicKey());

				if(liste.getListConfigInitFonction() != null){
					// On enregistre les paramètres de cloudcard
					ItemMenuUtils.applyItemMenuConfig(liste, ADashBoard.this);
					// On déclenche le lifeCycleManager de CloudCard
					CloudCardLifeCycleManager manager = new CloudCardLifeCycleManager();
					manager.onConfigInit(getApplication(), liste);
				}
				reloadBanner();
			}
		}
	};

	/**
	 * Stores the contact phone number and its label only for a "0000" reply; a missing key or
	 * payload leaves the stored values as they were.
	 */
	private Handler telephoneParamsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg){	
			ParamAppelTelephone liste=null;
			if(msg.getData().containsKey("KParamsTel")){
				liste = (ParamAppelTelephone) msg.getData().getSerializable("KParamsTel");
			}
			if(liste!=null)
				if(liste.getReturnCode()!=null && liste.getReturnCode().equalsIgnoreCase("0000")){
					PrefsManager.getInstance(ADashBoard.this).setContactTel(liste.getTelephone());
					PrefsManager.getInstance(ADashBoard.this).setContactTelTarif(liste.getLibelleTel());
				}
		}
	};


	/**
	 * Devices whose brand contains the literal checked here get the list screen; every other brand
	 * gets the agencies screen with the red back arrow extra.
	 */
	private void openAgencies() {
		pageTitle = "Agences et Distributeurs";
		if (getConnectionState() == FlyinMenuHelper.ConnectionState.CONNECTED) {
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Geolloc", context, pageTitle, "Click_Tuile_Connexion_ON");
		} else if (getConnectionState() == FlyinMenuHelper.ConnectionState.NOT_CONNECTED) {
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Geolloc", context, pageTitle, "Click_Tuile_Connexion_OFF");
		} else if (getConnectionState() == FlyinMenuHelper.ConnectionState.ALD) {
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Geolloc", context, pageTitle, "Click_Tuile_Connexion_ALD");
		}

		if (Build.BRAND.toLowerCase().contains("blackberry")) {
			Intent intent = new Intent(this, AAgencesList.class);
			startActivity(intent);
		} else {
			Intent myagences = new Intent(this, AAgences.class);
			myagences.putExtra("IWANT_RED_ARROW_BACK", true);
			startActivity(myagences);
		}
	}

	/**
	 * Credits, insurances, messaging and accounts share one pattern: without a session they open
	 * login with an extra naming the target, with one they open the screen directly, and each
	 * tracks whether a session was present.
	 */
	private void openCredits() {
		pageTitle = "Cr\u00e9dits";
		if(Singleton.getInstance().getAuthent().getSessionID() == null){
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Credits", context, pageTitle, "Click_Tuile_Connexion_OFF");

			Intent loginIntent = new Intent(this, AAuthent.class);
			loginIntent.putExtra("KToCreditsNew", "KToCreditsNew");
			loginIntent.putExtra("IWANT_RED_ARROW_BACK", true);
			startActivity(loginIntent);
		} else {
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Credits", context, pageTitle, "Click_Tuile_Connexion_ON");

			Intent intent = new Intent(this, ACreditsList.class);
			intent.putExtra("IWANT_RED_ARROW_BACK", true);
			startActivity(intent);
		}
	}

	private void openInsurances() {
		pageTitle = "Assurances";
		if(Singleton.getInstance().getAuthent().getSessionID() == null){
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Assurances", context, pageTitle, "Click_Tuile_Connexion_OFF");

			Intent loginIntent = new Intent(this, AAuthent.class);
			loginIntent.putExtra("KToAssurances2", "KToAssurances2");
			loginIntent.putExtra("IWANT_RED_ARROW_BACK", true);
			startActivity(loginIntent);
		} else {
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Assurances", context, pageTitle, "Click_Tuile_Connexion_ON");

			Intent intent = new Intent(this, AAssuranceHome.class);
			startActivity(intent);
		}
	}

	/**
	 * In ALD mode the login intent also carries KFromDashboard and the tap is tracked as ALD.
	 */
	private void openMessaging() {
		pageTitle = "Messagerie";
		if(Singleton.getInstance().getAuthent().getSessionID() == null){
			Intent loginIntent = new Intent(this, AAuthent.class);
			loginIntent.putExtra("KToMsi", "KToMsi");
			if (isAldMode) {
				loginIntent.putExtra("KFromDashboard", "KFromDashboard");
				com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Messagerie", context, pageTitle, "Click_Tuile_Connexion_ALD");
			} else {
				com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Messagerie", context, pageTitle, "Click_Tuile_Connexion_OFF");
			}
			loginIntent.putExtra("IWANT_RED_ARROW_BACK", true);
			startActivity(loginIntent);
		} else {
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Messagerie", context, pageTitle, "Click_Tuile_Connexion_ON");

			Intent intent = new Intent(this, AMsiAccueil.class);
			intent.putExtra("IWANT_RED_ARROW_BACK", true);
			startActivity(intent);
		}
	}

	private void openMyAccounts() {
		pageTitle = "Mes comptes";
		if(Singleton.getInstance().getAuthent().getSessionID() == null){
			Intent loginIntent = new Intent(this, AAuthent.class);
			loginIntent.putExtra("KToSyntheseNew", "KToSyntheseNew");
			loginIntent.putExtra("IWANT_RED_ARROW_BACK", true);
			if (isAldMode) {
				com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Mes_Comptes", context, pageTitle, "Click_Tuile_Connexion_ALD");

				loginIntent.putExtra("KFromDashboard", "KFromDashboard");
			} else {
				com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Mes_Comptes", context, pageTitle, "Click_Tuile_Connexion_OFF");
			}
			startActivity(loginIntent);
		} else {
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Mes_Comptes", context, pageTitle, "Click_Tuile_Connexion_ON");

			Intent intent = new Intent(this, ASynthese.class);
			intent.putExtra("IWANT_RED_ARROW_BACK", true);
			startActivity(intent);
		}
	}

	/**
	 * Without a session the contacts screen opens directly rather than login; with one, the agency
	 * details screen opens with the KDetailsContact extra.
	 */
	private void openCounselor() {
		pageTitle = "Mon conseiller";
		if(Singleton.getInstance().getAuthent().getSessionID() == null){
			if (isAldMode) {
				com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Mon_Conseiller", context, pageTitle, "Click_Tuile_Connexion_ALD");
			} else {
				com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Mon_Conseiller", context, pageTitle, "Click_Tuile_Connexion_OFF");
			}
			Intent contactIntent = new Intent(this, AContacts.class);
			contactIntent.putExtra("IWANT_RED_ARROW_BACK", true);
			startActivity(contactIntent);
		} else {
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Mon_Conseiller", context, pageTitle, "Click_Tuile_Connexion_ON");

			Intent intent = new Intent(this, AAgenceDetails.class);
			intent.putExtra("IWANT_RED_ARROW_BACK", true);
			intent.putExtra("KDetailsContact", "KDetailsContact");
			startActivity(intent);
		}
	}	

	/**
	 * Tracked as ON in every case; with a session a new dashboard instance is started, otherwise
	 * login opens.
	 */
	private void openDashboard() {
		pageTitle = "Tableau de bord";
		com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_TDB", context, pageTitle, "Click_Tuile_Connexion_ON");
		if (Singleton.getInstance().getAuthent().getSessionID() != null) {
			Intent intentTdb = new Intent(this, ADashBoard.class);
			intentTdb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentTdb);
		} else 
		{
			Intent intentTdb = new Intent(this, AAuthent.class);
			startActivity(intentTdb);
		}
	}

	/**
	 * Nothing is started when selectedRib is null. With a session the synthesis is fetched for
	 * synthesisHistoryHandler; without one, login opens with the RIB and the tap is tracked as ALD
	 * whether or not ALD mode is on.
	 */
	private void openSynthesis() {
		if (Singleton.getInstance().getAuthent().getSessionID() != null) {
			pageTitle = "Synth\u00e8se";
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Compte_Favori", context, pageTitle, "Click_Tuile_Connexion_ON");
			if (selectedRib != null) {
				showLoader();
				new Thread(new Dialogue.thread_getSynthese(synthesisHistoryHandler, Singleton.getInstance().getAuthent())).start();
			}          
		} else {
			pageTitle = "Connexion";
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Compte_Favori", context, pageTitle, "Click_Tuile_Connexion_ALD");
			if (selectedRib != null) {
				Intent loginIntent = new Intent(this, AAuthent.class);
				loginIntent.putExtra("KToRIBSyntheseHistoALD", selectedRib);
				loginIntent.putExtra("KFromDashboard", "KFromDashboard");
				startActivity(loginIntent);
			}
		}
	}

	/**
	 * Finds selectedRib in the synthesis: a match opens the history screen, no match is treated as
	 * a closed account. Code 9998 calls initPulsar, other codes show the server message, and a
	 * missing payload shows a technical error and is tracked.
	 */
	private Handler synthesisHistoryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideProgress();
			Bundle bundle = msg.getData();
			ComptesSynthese item = (ComptesSynthese)bundle.getSerializable("KSynthese");
			if (item != null) {
				// On a une synthèse
				if (item.getReturnCode().equalsIgnoreCase("0000")) {
					selectedAccount = null;
					for (CompteInterneSynt compte : item.getListeComptes()) {
						if (compte.getNumeroRib() != null && compte.getNumeroRib().equalsIgnoreCase(selectedRib)) {
							selectedAccount = compte;
							break;
						}
					}
					if (selectedAccount != null) {
						Intent intent = new Intent(ADashBoard.this, AHistorique.class);

						intent.putExtra("KItemSynthese", selectedAccount);
						intent.putExtra("KAuthent", Singleton.getInstance().getAuthent());
						hideProgress();
						startActivity(intent);
					} else {
						// Compte introuvable, probablement clos
						showAccountClosedDialog(selectedRib);
					}
				} else if (Integer.parseInt(item.getReturnCode()) == 9998){
					hideProgress();
					initPulsar();
				} else {
					showErrorDialog(getString(R.string.common_warning), item.getReturnMessage()+ ".  " +  getString(R.string.veuillez_renouveler), ConstantsDashBoard.ModeErreur.WS_SYNTHESE_KO);
				}
			} else {
				showErrorDialog(getString(R.string.common_warning), getString(R.string.technical_error), ConstantsDashBoard.ModeErreur.WS_SYNTHESE_KO);
				com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Affichage_popup_Requete_non_aboutie", context); 
			}
		}
	};

	/**
	 * Same lookup as the history handler, but a match chains to the card outstanding request with
	 * the account's RIB and encoursM value, answered in encoursCbHandler.
	 */
	private Handler encoursHandler = new Handler( ) {
		@Override
		public void handleMessage(Message msg) {
			hideProgress();
			Bundle b = msg.getData();
			ComptesSynthese synthese = (ComptesSynthese)b.getSerializable("KSynthese");
			if (synthese != null) {
				if (synthese.getReturnCode().equalsIgnoreCase("0000")) {
					selectedAccount = null;
					for (CompteInterneSynt compte : synthese.getListeComptes()) {
						if (compte.getNumeroRib() != null && compte.getNumeroRib().equalsIgnoreCase(selectedRib)) {
							selectedAccount = compte;
							break;
						}
					}
					if (selectedAccount != null) {
						showLoader();
						// Appel de la méthode du WebService et le thread
						new Thread(new Dialogue.thread_getEnCoursCB(encoursCbHandler,
								Singleton.getInstance().getAuthent().getSessionID(),
								selectedAccount.getNumeroRib(),
								selectedAccount.getEncoursM(),
								null
								)).start();
					} else {
						// Compte introuvable, probablement clos
						showAccountClosedDialog(selectedRib);
					}
				} else if (Integer.parseInt(synthese.getReturnCode()) == 9998){
					initPulsar();
				} else {
					showErrorDialog(getString(R.string.common_warning), synthese.getReturnMessage()+ ".  " +  getString(R.string.veuillez_renouveler), ConstantsDashBoard.ModeErreur.WS_SYNTHESE_KO);
				}
			} else {
				showErrorDialog(getString(R.string.common_warning), getString(R.string.technical_error), ConstantsDashBoard.ModeErreur.WS_SYNTHESE_KO);
				com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Affichage_popup_Requete_non_aboutie", context); 
			}
		}
	};

	/**
	 * Either "PRO" or empty, set in refreshUserState; appended to subscriber numbers to build
	 * userKey.
	 */
	private String profileSuffix = "";

	/**
	 * Used only after loadSynthesis: picks up to two eligible accounts, saves them as favorites
	 * with their tiles, persists the tiles, notifies the wear side and requests the dashboard for
	 * those RIBs. Eligible means category A, B or C, product not CDCT, CTEO or 09, and currency
	 * EUR.
	 */
	private Handler synthesisLoadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			ComptesSynthese item = (ComptesSynthese)bundle.getSerializable("KSynthese");
			if (item != null) {
				// On a une synthèse
				if (item.getReturnCode().equalsIgnoreCase("0000")) {
					boolean isProfessional = Singleton.getInstance().getAuthent().isPro();

					//Deux premières tuiles
					CompteInterneSynt firstAccount = null;
					CompteInterneSynt secondAccount = null;
					for (CompteInterneSynt compte : item.getListeComptes()) {	
						if (compte.getCodeCategorieProduit() != null && compte.getCodeProduit() != null && compte.getCodeDevise() != null && 
								(compte.getCodeCategorieProduit().equalsIgnoreCase("A") || compte.getCodeCategorieProduit().equalsIgnoreCase("B") || compte.getCodeCategorieProduit().equalsIgnoreCase("C")) &&
								!compte.getCodeProduit().equalsIgnoreCase("CDCT") && !compte.getCodeProduit().equalsIgnoreCase("CTEO") && !compte.getCodeProduit().equalsIgnoreCase("09") && compte.getCodeDevise().equalsIgnoreCase("EUR") ) 
						{
							// First is the first titular account with product 08 for pro or 04
							// otherwise; every other eligible account overwrites second until both
							// are set. For eligible [Y, Z, X] with only X titular 04: Y then Z
							// become second, X becomes first, the loop stops, and second is Z.
							if (isProfessional) {
								if (compte.getCodeProduit().equalsIgnoreCase("08") && compte.getIsTitulaire() && firstAccount == null) 
								{
									firstAccount = compte;
								} else 
								{        
									secondAccount = compte;
								}
							} else {
								if (compte.getCodeProduit().equalsIgnoreCase("04") && compte.getIsTitulaire() && firstAccount == null) {
									firstAccount = compte;
								} else {
									secondAccount = compte;
								}
							}
							// The loop stops as soon as both slots are filled; without a titular
							// match, second ends as the last eligible account.
							if (firstAccount != null && secondAccount != null) {
								break;
							}
						}
					}
					ArrayList<String> ribs = new ArrayList<String>();
					if (firstAccount != null) {
						ribs.add(firstAccount.getNumeroRib());
						ModelFavoriteAccountSmart favoriteAccount;
						favoriteAccount = new ModelFavoriteAccountSmart();
						favoriteAccount.setUserIdent(userKey);
						favoriteAccount.setLibType(firstAccount.getLibelleTypeProduit());
						favoriteAccount.setNumRib(firstAccount.getNumeroRib());
						favoriteAccount.setUserLibelle(firstAccount.getIntituleProduit());
						favoriteAccount.setSelected(true);
						favoriteAccount.setTypeCompte(firstAccount.getCodeProduit());
						try {
							// Each save is followed by a refetch so favoriteAccounts matches the
							// database before the tile is added.
							TILESModelDBAdapter.getInstance().saveFavAccount(favoriteAccount, userKey);
							favoriteAccounts = TILESModelDBAdapter.getInstance().fetchFavAccounts(userKey);
							databaseManager.addFirstAccountTile();
						} catch (TILESModelDBAdapter.TILESModelDBAdapterUninitilizedContextException e) {
							Timber.e("Error", e.getMessage());
						}
					}
					if (secondAccount != null) {
						ribs.add( secondAccount.getNumeroRib());
						ModelFavoriteAccountSmart favoriteAccount;
						favoriteAccount = new ModelFavoriteAccountSmart();
						// The identity uses subscriber number plus suffix, which equals userKey
						// whenever a session set it.
						favoriteAccount.setUserIdent( Singleton.getInstance().getAuthent().getNumeroAbonne() + profileSuffix );
						favoriteAccount.setLibType( secondAccount.getLibelleTypeProduit() );
						favoriteAccount.setNumRib( secondAccount.getNumeroRib() );
						favoriteAccount.setTypeCompte(secondAccount.getCodeProduit() );
						favoriteAccount.setUserLibelle(secondAccount.getIntituleProduit());
						favoriteAccount.setSelected(true);
						try {
							TILESModelDBAdapter.getInstance().saveFavAccount(favoriteAccount, userKey);
							favoriteAccounts = TILESModelDBAdapter.getInstance().fetchFavAccounts(userKey);
							databaseManager.addSecondAccountTile();
						} catch (TILESModelDBAdapter.TILESModelDBAdapterUninitilizedContextException e) {
							Timber.e("Error", e.getMessage());
						}
					}
					saveDashboardState();
					WearDataUtils.notifyNeedRefresh(context);
					ArrayList<Constantes.DashBoardDataType> listeDatas = new ArrayList<Constantes.DashBoardDataType>();
					listeDatas.add(Constantes.DashBoardDataType.ENCOURSCB);
					listeDatas.add(Constantes.DashBoardDataType.INFOCLI);
					listeDatas.add(Constantes.DashBoardDataType.LSTOPSOLDE);
					// Requested with the session and empty ALD fields, for only the chosen RIBs.
					new Thread(new Dialogue.thread_getDashBoard(dashboardLoadHandler, Singleton.getInstance().getAuthent().getSessionID(), "", "", ribs, listeDatas, false)).start();
				} else {
					// On a failed synthesis, a one-time offer to set up tiles is shown before the
					// error; the flag key has no user part, so the offer appears once for every
					// user sharing these preferences.
					if (!preferences.getBoolean(KFavoriteDialogAlreadyShown, false)) {
						final SharedPreferences.Editor prefEditor = preferences.edit();
						prefEditor.putBoolean(KFavoriteDialogAlreadyShown, true);
						prefEditor.commit();
						try {
							alertDialogFactory.createTitledDialogWithTwoButtons(R.string.dashboard_add_fav_tiles_title,
									R.string.dashboard_add_fav_tiles, true, R.string.dashboard_add_fav_tiles_maintenant, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									if (!isMenuOpen() && !tiledDashboard.updateSquareSize() && !isAldMode) {
										com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Acces_Rapide_Clic_Activer_Plus_Tard", context);
										if(Singleton.getInstance().getAuthent().getSessionID() != null){
											isEditing = false;
											TilesManager.getInstance().resetTiles();
											rightPanelAdapter.notifyDataSetChanged();
											toggleRightPanel();
											tiledDashboard.setAllowEditMode(false);
										}
									}
								}
							}, R.string.dashboard_add_fav_tiles_plustard, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							}).show();
						} catch (Exception e) {
							Timber.e("Error", e.getMessage());
						}
					}
					showErrorDialog(getString(R.string.common_warning), item.getReturnMessage(), ConstantsDashBoard.ModeErreur.WS_SYNTHESE_KO);
				}
			} else {
				showErrorDialog(getString(R.string.common_warning), getString(R.string.technical_error), ConstantsDashBoard.ModeErreur.WS_SYNTHESE_KO);
				com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Affichage_popup_Requete_non_aboutie", context);
			}
		}
	};

	private static final String KFavoriteDialogAlreadyShown = "fav_tiles_dialog_already_shown";

	/**
	 * True once any right-panel block is clicked; opening the panel from settings resets it. It
	 * decides whether cancel needs confirmation and whether validate saves.
	 */
	private boolean isEditing = false;

	/**
	 * Handles the account dashboard reply. dashboard is assigned even for failures; a missing
	 * payload leaves it null, so getDashboardStatus stays -1 and no redraw happens.
	 */
	private Handler dashboardLoadHandler = new Handler() {
		// Counts ALD mode as a session for the post-load steps.
		private boolean hasSession() {
			return Singleton.getInstance().getAuthent().getSessionID() != null || isAldMode;
		}

		// Resets the data and reinitialises the tiles with first-init false before informing the
		// user; resetDashboardState itself sends a new data request.
		private void showAccountClosedPopup() {
			resetDashboardState();
			databaseManager.initTiles(false, userKey);
			tiledDashboard.setAllowEditMode(true);
			try {
				alertDialogFactory.createTitledDialog(R.string.dialog_compte_clos_title,
						R.string.dialog_compte_clos_message, false, R.string.common_ok,
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}).show();
			} catch (Exception e) {
				Timber.e("Show dialog error", e.getMessage());
			}
		}

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			dashboard = (Dashboard) bundle.getSerializable("KDashboard");

			if (dashboard != null) {
				final String resultCode = dashboard.getReturnCode();
				if (resultCode.equalsIgnoreCase("0000")) {
					// On "0000", the connection stamps roll forward and userKey is taken from the
					// reply's subscriber number plus the current suffix.
					updateLastConnection(true);
					//Récupérer la liste des tuiles et les afficher
					accountDetails = dashboard.getListDetailCompte();
					userKey =  dashboard.getAbonne().getNumeroAbonne() + profileSuffix;

					if (accountDetails != null) {
						// When favorites were loaded, they are refetched under the new userKey and
						// any favorite RIB missing from the reply counts as closed. One popup
						// covers all of them: favorites A and B with details for A only list B and
						// show a single popup.
						if (favoriteAccounts != null) {
							try {
								favoriteAccounts = TILESModelDBAdapter.getInstance().fetchFavAccounts(userKey);

								List<String> deletedTiles = new ArrayList<String>();
								Boolean exists = false;
								for (ModelFavoriteAccountSmart account : favoriteAccounts) {
									exists = false;
									for (DashDetailCompte detail : accountDetails) {
										// detail.getNumCpte() is dereferenced without a null check, so
										// every returned account detail is expected to carry a
										// RIB.
										if (detail.getNumCpte().equalsIgnoreCase(account.getNumRib())) {
											exists = true;
											break;
										}
									}
									if (!exists) {
										// Compte clos, le signaler
										Timber.d("tuile", "une tuile \u00e0 supprimer:"+account.getNumRib());
										deletedTiles.add(account.getNumRib());
									}
								}
								if(!deletedTiles.isEmpty()){
									showAccountClosedPopup();
								}
							} catch (TILESModelDBAdapter.TILESModelDBAdapterUninitilizedContextException e) {
								Timber.e("Error", e.getMessage());
							}

						}
						// Runs whenever details exist, even when the favorites check was skipped.
						databaseManager.assignAccountsToTiles(accountDetails, userKey, favoriteAccounts);
					}
					if (accountDetails != null && Singleton.getInstance().getAuthent().getSessionID() != null) {
						updateLastUpdateLabel(true);
					}

					// With a session or in ALD mode, the surname and first name saved by
					// refreshUserState are passed to showMessage and showError before hideDialog.
					if (hasSession()) {
						String nom_utilisateur = preferences.getString("nom_utilisateur","");
						String prenom_utilisateur = preferences.getString("prenom_utilisateur","");
						showMessage(nom_utilisateur);
						showError(prenom_utilisateur);

						hideDialog();									
					}
				} else if (Integer.parseInt(resultCode) == 9998){
					initPulsar();
				} else if(resultCode.equals("10004") || resultCode.equals("10005") || resultCode.equals("10006") ){
					if (Singleton.getInstance().getAuthent().getSessionID() != null && !isAld()) {
						openMenu();
					} else if (isAld()) {
						Intent loginIntent = new Intent(ADashBoard.this, AAuthent.class);
						loginIntent.putExtra("KFromDashboard", "KFromDashboard");
						startActivity(loginIntent);
					}	
				} else {
					showErrorDialog(getString(R.string.common_warning),
									getString(R.string.technical_error), ConstantsDashBoard.ModeErreur.WS_DASH_KO);
					com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Affichage_popup_Requete_non_aboutie", context);
				}
				// The redraw runs for every non-null reply, successful or not.
				refreshDashboardView();
			}
		}
	};


	/**
	 * Local broadcast from the menu: after authentication only the banner reloads, after
	 * disconnection the init configuration is fetched again with the current session id.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			String currentVersion = getAppVersionName();
			String from = intent.getStringExtra("Je viens de");
			if(from.equalsIgnoreCase("Authentification")){
				reloadBanner();
			} else if(from.equalsIgnoreCase("Deconnexion")){
				new Thread(new Dialogue.thread_getConfigInitFonction(configInitHandler, Singleton.getInstance().getAuthent().getSessionID(), "", "banque", "ANDROID", currentVersion)).start();
			}
		}
	};

	private Handler encoursCbHandler = new Handler() {

		// Removes in place, through the iterator, every entry without a card number and returns
		// the same list.
		private ArrayList<EnCoursCBItemEntete> removeEmptyItems(ArrayList<EnCoursCBItemEntete> enCoursList) {
			ListIterator<EnCoursCBItemEntete> iter = enCoursList.listIterator();
			while (iter.hasNext()) {
				if (iter.next().getNumrCart() == null) {
					iter.remove();
				}
			}
			return enCoursList;
		}

		@Override
		public void handleMessage(Message msg) {

			Bundle bundle = msg.getData();
			EnCoursCBEntetes obj = (EnCoursCBEntetes)bundle.getSerializable("KTabEncoursCb");
			
			if (obj != null) {
				if (obj.getReturnCode().equalsIgnoreCase("0000")) {
					ArrayList<EnCoursCBItemEntete> items = obj.getListEnCoursCBItemEntete();
					ArrayList<EnCoursCBItemEntete> filteredItems = removeEmptyItems(items);
					hideProgress();
					// Exactly one remaining card opens its detail screen; zero or several open the
					// list screen.
					if (filteredItems.size() == 1) {
						// Un seul encours
						Intent intent = new Intent(ADashBoard.this, AEnCoursDetailsNew.class);
						intent.putExtra("KAuthent", Singleton.getInstance().getAuthent());
						intent.putExtra("KItemSynthese", selectedAccount);
						intent.putExtra("KItemENCOURSCB", filteredItems.get(0));
						startActivity(intent);
					} else {
						// On a plusieurs pages
						Intent intent = new Intent(ADashBoard.this, AEnCoursCBNew.class);
						intent.putExtra("KItemSynthese", selectedAccount);
						intent.putExtra("KListEnCours", filteredItems);
						intent.putExtra("KAuthent", Singleton.getInstance().getAuthent());
						startActivity(intent);
					}
				} else {
					// A failed reply only shows the server message in a toast; the progress
					// indicator is hidden in every case below.
					Toast.makeText(ADashBoard.this, obj.getReturnMessage(), Toast.LENGTH_LONG).show();
				}
			}
			hideProgress(); 
		}
	};
	/**
	 * Shows an interstitial page or image only when the returned id differs from the stored
	 * Pref_inter. On first run the stored value is "", so the id is saved and shown; the second
	 * check then reads the saved id, finds it equal and shows nothing more. A later new id passes
	 * only the second check.
	 */
	private Handler zoneInterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			final Bundle b = msg.getData();
			ZoneInter zoneinter = (ZoneInter) b.getSerializable("KZoneInter");
			if(zoneinter != null && zoneinter.getReturnCode().equalsIgnoreCase("0000")) {
				if(zoneinter.getId()!= null) {
					if(getPreferences().getString("Pref_inter", "").equals("")) {
						SharedPreferences.Editor inter = getPreferences().edit();
						inter.putString("Pref_inter", zoneinter.getId());
						inter.commit();
						if (zoneinter.getType() != null){
							if ((zoneinter.getType()).equalsIgnoreCase("page")) {
								Intent intentAuthent = new Intent(ADashBoard.this, ZonesInterWebView.class);
								intentAuthent.putExtra("inter_url", zoneinter.getLink());
								startActivity(intentAuthent);
							} else if ((zoneinter.getType()).equalsIgnoreCase("image")) {
								Intent intentAuthent = new Intent(ADashBoard.this, ZonesInterWebView.class);
								intentAuthent.putExtra("inter_url", zoneinter.getImage());
								startActivity(intentAuthent);
							}
						}
					}
					if(!zoneinter.getId().equals(getPreferences().getString("Pref_inter", ""))) {
						SharedPreferences.Editor inter = getPreferences().edit();
						inter.putString("Pref_inter", zoneinter.getId());
						inter.commit();
						if (zoneinter.getType()!= null){
							if ((zoneinter.getType()).equalsIgnoreCase("page")) {
								Intent intentAuthent = new Intent(ADashBoard.this, ZonesInterWebView.class);
								intentAuthent.putExtra("inter_url", zoneinter.getLink());
								startActivity(intentAuthent);
							} else if ((zoneinter.getType()).equalsIgnoreCase("image")) {
								Intent intentAuthent = new Intent(ADashBoard.this, ZonesInterWebView.class);
								intentAuthent.putExtra("inter_url", zoneinter.getImage());
								startActivity(intentAuthent);
							}
						}
					}
				}
			}
		}
	};

	/**
	 * Path after first init: loads favorites, adds the transfer pair when both are stored, removes
	 * duplicates through the set, and requests the dashboard with the given credentials.
	 */
	private void loadDashboardWithAccounts(ArrayList<String> session, String aldDeviceKey, String aldDeviceId,
			ArrayList<Constantes.DashBoardDataType> listeDatas, ArrayList<String> listeRibs) {
		try {
			favoriteAccounts = TILESModelDBAdapter.getInstance().fetchFavAccounts(userKey);
		} catch (TILESModelDBAdapter.TILESModelDBAdapterUninitilizedContextException e) {
			Timber.e("Error", e.getMessage());
		}
		if (!favoriteAccounts.isEmpty()) {
			for (ModelFavoriteAccountSmart account : favoriteAccounts) {
				listeRibs.add(account.getNumRib());
			}
		}
		transferFromRib = preferences.getString("sp_transfer_account_from_rib_" + userKey,  " ");
		transferDestRib = preferences.getString("sp_transfer_account_dest_rib_" + userKey,  " ");
		if (transferFromRib.length() > 2 && transferDestRib.length() > 2) {
			listeRibs.add(transferDestRib);
			listeRibs.add(transferFromRib);
		}
		//Supprime les doublons de ribs
		HashSet<String> s = new HashSet<String>();  
		s.addAll(listeRibs);
		listeRibs.clear();
		listeRibs.addAll(s);
		new Thread(new Dialogue.thread_getDashBoard(dashboardLoadHandler, session, aldDeviceKey, aldDeviceId, listeRibs, listeDatas, false)).start();
	}

	/**
	 * Only connected and ALD states are tracked; a not-connected start sends nothing here.
	 */
	private void trackConnectionState(){
		if (getConnectionState() == FlyinMenuHelper.ConnectionState.CONNECTED) {
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("DashboardConnecte", context);
		}
		else if (getConnectionState() == FlyinMenuHelper.ConnectionState.ALD) {
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("DashboardDeconnecte", context);
		}
	}

	/**
	 * With a session this saves the tiles, marks first init done and fetches the synthesis for
	 * synthesisLoadHandler. Without one, both replies become placeholders with code "9999" and
	 * dashboardState becomes 0, so nothing stays pending.
	 */
	private void loadSynthesis() {
		if(Singleton.getInstance().getAuthent().getSessionID() != null){
			// On fait persister les données du dashboard afin de pouvoir les retrouver lors de
			// la déconnexion.
			saveDashboardState();
			setFirstInit(true);
			new Thread(new Dialogue.thread_getSynthese(synthesisLoadHandler, Singleton.getInstance().getAuthent())).start();
		} else {
			// On réinitialise l'objet dashboard.
			dashboard = new Dashboard();
			dashboard.setReturnCode("9999");
			// On réinitialise l'objet secondaryDashboard.
			secondaryDashboard = new Dashboard();
			secondaryDashboard.setReturnCode("9999");
			dashboardState = 0;
		}
	}

	/**
	 * Requests only MSI data, with no RIBs, when the user is neither pro nor first-initialised, or
	 * when a message tile exists for userKey.
	 */
	private void loadMsiDashboard(ArrayList<String> session, String aldDeviceKey, String aldDeviceId) {
		if (((!isPro && !isFirstInit()))
				|| (databaseManager.hasTileOfType(BlocTypeSmart.MESSAGE, userKey))) {
			ArrayList<Constantes.DashBoardDataType> listeDatas = new ArrayList<Constantes.DashBoardDataType>();
			listeDatas.add(Constantes.DashBoardDataType.MSI);
			ArrayList<String> listeRibs = new ArrayList<String>();
			new Thread(new Dialogue.thread_getDashBoard(msiHandler, session, aldDeviceKey, aldDeviceId, listeRibs, listeDatas, false)).start();			
		}
	}

	/**
	 * On "0000", dashboardState becomes the unread count and userKey is updated from the reply; a
	 * failed or null reply sets the count to 0.
	 */
	private Handler msiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			secondaryDashboard = (Dashboard) bundle.getSerializable("KDashboard");
			if (secondaryDashboard != null && secondaryDashboard.getReturnCode().equalsIgnoreCase("0000")) {
				dashboardState = secondaryDashboard.getMsi().getNbUnreadMsg();
				userKey = secondaryDashboard.getAbonne().getNumeroAbonne()+ profileSuffix ;
			} else {
				dashboardState = 0;
			}
			refreshDashboardView();
		}
	};

	/**
	 * Credential choice shared with requestDashboardData: ALD sends the device ANDROID_ID and the
	 * stored ALD session id with a null session; a session sends its id list with empty ALD
	 * fields. Without either, nothing is sent.
	 */
	private void requestDashboard(ArrayList<Constantes.DashBoardDataType> listeDatas, ArrayList<String> listeRibs) {
		if (isAldMode || Singleton.getInstance().getAuthent().getSessionID() != null) {
			ArrayList<String> session = Singleton.getInstance().getAuthent().getSessionID();
			String aldDeviceKey;
			String aldDeviceId;
			if (isAldMode) {
				aldDeviceKey = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
				aldDeviceId = getAldSessionId();
				session = null;
			} else {
				aldDeviceKey = "";
				aldDeviceId = "";
			}
			new Thread(new Dialogue.thread_getDashBoard(dashboardLoadHandler, session, aldDeviceKey, aldDeviceId, listeRibs,
					listeDatas, false)).start();
		}
	}

	/**
	 * Asks for fine location whenever it is not granted, with request code 1.
	 */
	private void requestLocationPermission() {
		if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{"android.permission.ACCESS_FINE_LOCATION"},
					1);
		}
	}

	/**
	 * Any click marks the panel as edited and sets the analytics label. Favorite transfer and
	 * particular account open their configuration screens for a result; any other type is removed
	 * when its count equals getNbMax, otherwise added. With a maximum of 1, count 1 removes the
	 * tile and count 0 adds one.
	 */
	private void setupRightPanelClicks() {
		rightPanelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				isEditing = true;
				BlocTypeSmart type = rightPanelBlocs.get(position);
				switch (type) {
				case AD_TILE:
					pageTitle = "Publicit\u00e9";
					break;
				case AGENCY_DISTRIB:
					pageTitle = "Agences et Distributeurs";
					break;
				case MESSAGE:
					pageTitle = "Messagerie";
					break;
				case MY_ACCOUNT:
					pageTitle = "Mes comptes";
					break;
				case MY_DASH:
					pageTitle = "Tableau de bord";
					break;
				case CREDITS:
					pageTitle = "Cr\u00e9dits";
					break;
				case INSURANCES:
					pageTitle = "Assurances";
					break;
				case MY_COUNSELOR:
					pageTitle = "Mon conseiller";
					break;
				case PARTICULAR_ACCOUNT:
					if(Singleton.getInstance().getAuthent().getSessionID() != null){
						pageTitle = "Synth\u00e8se";
					} else {
						pageTitle = "Connexion";
					}
					break;
				case TRANSFER:
					pageTitle = "Virements";
					break;
				case FAVORITE_TRANSFER:
					pageTitle = "Virement favori";
					break;
				default:
					break;
				}


				if (type == BlocTypeSmart.FAVORITE_TRANSFER) {
					Intent intent = new Intent(ADashBoard.this, ConfigureFavoriteTransferActivity.class);
					startActivityForResult(intent, REQUEST_ACTIVATE_FAV_TRANSFER);
				} else if (type == BlocTypeSmart.PARTICULAR_ACCOUNT) {
					Intent intent = new Intent(ADashBoard.this, ConfigureFavoriteAccountActivity.class);
					// The current account details go to the configuration screen; before the first
					// dashboard reply this is null.
					intent.putExtra("com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt.ArrayList", accountDetails);
					startActivityForResult(intent, REQUEST_ACTIVATE_FAV_ACCOUNT);
				} else if (TilesManager.getInstance().countTilesOfType(type) == type.getNbMax()) {
					if (TilesManager.getInstance().removeTileOfType(type)) {
						com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Tableau_de_Bord_Affichage_Parametrer_Tableau_de_Bord_Clic_Tuile", context, pageTitle, "clic sur tuile retirer");
						rightPanelAdapter.notifyDataSetChanged();
					}
				} else {
					TilesManager.getInstance().addTile(type);
					com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Tableau_de_Bord_Affichage_Parametrer_Tableau_de_Bord_Clic_Tuile", context, pageTitle, "clic sur tuile rajouter");
					rightPanelAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Opens the panel only when it is closed, updateSquareSize returns false and the app is not in
	 * ALD mode; with a session the edit starts fresh, without one initPulsar runs instead.
	 */
	private void setSettingsClick(View settings) {
		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Clic_AccesParametrage", context);
				com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Tableau_de_Bord_Clic_Parametrer_Tableau_de_Bord", context);
				if (!isMenuOpen() && !tiledDashboard.updateSquareSize() && !isAldMode) {
					if (Singleton.getInstance().getAuthent().getSessionID() != null) {
						com.melmelin.android.mobilebanking.utils.Tag.tracker.track("PersonnalisationProfil", context);
						isEditing = false;
						TilesManager.getInstance().resetTiles();
						rightPanelAdapter.notifyDataSetChanged();
						tiledDashboard.setAllowEditMode(false);
						toggleRightPanel();
					}
					else
					{
						initPulsar();
					}
				}
			}
		});
	}

	/**
	 * computeTileWidth must run before initRightPanelBlocs, which sets the grid column width from
	 * tileWidth.
	 */
	private void setupRightPanel() {	
		drawerLayout.setDrawerLockMode(1, 5);
		showTitle(R.layout.right_menu);
		computeTileWidth();
		rightPanelGrid = (GridView) findViewById(R.id.grid_view_add_tile);
		initRightPanelBlocs();
	}

	private void showCookiesIfNeeded() {
		if (shouldShowCookieNotice()) {
			showCookiesPopup();
		}
	}

	/**
	 * Runs only while IsCrypted is false in CE-Preferences: each listed dashboard and CE
	 * preference key, several suffixed with the stored account number, is passed to
	 * CryptPrefChangeVersion, then IsCrypted is set so later starts skip it. Nothing happens while
	 * Constantes.ENABLED is false.
	 */
	private void migrateCryptedPrefs() {
		// Lire la valeur IsCrypted dans les sharedPrefs

		if(Constantes.ENABLED){
			SharedPreferences prefs = getSharedPreferences("CE-Preferences", Context.MODE_PRIVATE);
			boolean valeur = prefs.getBoolean("IsCrypted", false);
			if(valeur == false){
				// La valeur n'existe pas ou n'a pas été cryptée, on encrypte à ce moment là.

				// 1 - récupérer le ID_NUM_COMPTE
				String userCompte = prefs.getString("ID_NUM_COMPTE_CE", "");

				// 2 - Encrypter et sauvegarder le sp_first_init
				String key = "sp_first_init_"+userCompte;
				CryptPrefChangeVersion.moveBooleanPref(this, "sp_shared_pref_file_name_itce_dashboard", key , true );

				// 3 - Encrypter ID_SESSION

				key = "ID_SESSION_"+userCompte;
				CryptPrefChangeVersion.moveStringPref(this, "sp_shared_pref_file_name_itce_dashboard", key);
				CryptPrefChangeVersion.moveLongPref(this, "sp_shared_pref_file_name_itce_dashboard", "sp_date_activation_cookies");
				CryptPrefChangeVersion.moveLongPref(this, "sp_shared_pref_file_name_itce_dashboard", "sp_date_msg_ald_"+userCompte);
				CryptPrefChangeVersion.moveBooleanPref(this, "sp_shared_pref_file_name_itce_dashboard", "sp_ald_status_on", false);
				CryptPrefChangeVersion.moveStringPref(this, "sp_shared_pref_file_name_itce_dashboard", "sp_user_id");
				CryptPrefChangeVersion.moveStringPref(this, "sp_shared_pref_file_name_itce_dashboard", "sp_transfer_account_dest_"+userCompte);
				CryptPrefChangeVersion.moveStringPref(this, "sp_shared_pref_file_name_itce_dashboard", "sp_transfer_account_from_rib_"+userCompte);
				CryptPrefChangeVersion.moveStringPref(this, "sp_shared_pref_file_name_itce_dashboard", "sp_transfer_account_dest_libelle_"+userCompte);
				CryptPrefChangeVersion.moveStringPref(this, "sp_shared_pref_file_name_itce_dashboard", "sp_transfer_account_dest_rib_"+userCompte);
				CryptPrefChangeVersion.moveStringPref(this, "sp_shared_pref_file_name_itce_dashboard", "sp_transfer_account_from_"+userCompte);
				CryptPrefChangeVersion.moveStringPref(this, "sp_shared_pref_file_name_itce_dashboard", "sp_transfer_account_from_libelle_"+userCompte);
				CryptPrefChangeVersion.moveStringPref(this, "sp_shared_pref_file_name_itce_dashboard", "sp_transfer_account_libelle_"+userCompte);
				CryptPrefChangeVersion.moveFloatPref(this, "sp_shared_pref_file_name_itce_dashboard", "sp_transfer_account_amount_"+userCompte);
				CryptPrefChangeVersion.moveBooleanPref(this, "sp_shared_pref_file_name_itce_dashboard", "sp_transfer_account_inverse_ok_"+userCompte, true);
				CryptPrefChangeVersion.moveStringPref(this, "CE-Preferences", "ID_NUM_COMPTE_CE");
				CryptPrefChangeVersion.moveStringPref(this, "CE-Preferences", "USER_IDENT");
				CryptPrefChangeVersion.moveStringPref(this, "CE-Preferences", "ENVIR_NAME");
				CryptPrefChangeVersion.moveStringPref(this, "CE-Preferences", "WS_BAD");
				CryptPrefChangeVersion.moveStringPref(this, "CE-Preferences", "WS_EXTERNE");
				SharedPreferences.Editor editeur = prefs.edit();
				editeur.putBoolean("IsCrypted", true);
				editeur.commit();
			}
		}
	}

	/**
	 * True when no date is stored (0) or the stored date has passed; it then stores now plus one
	 * year and one day, so the notice comes back only after that period.
	 */
	private boolean shouldShowCookieNotice() {
		boolean isFutureDate = false;
		final Date savedDate = new Date(preferences.getLong("sp_date_activation_cookies", 0));
		Date currentDate = new Date();
		if (savedDate.getTime() == 0 || currentDate.after(savedDate)) {
			Calendar c = Calendar.getInstance();
			c.setTime(currentDate);
			c.add(Calendar.YEAR, 1);
			c.add(Calendar.DAY_OF_YEAR, 1);

			isFutureDate = true;
			final SharedPreferences.Editor prefEditor = preferences.edit();
			prefEditor.putLong("sp_date_activation_cookies", c.getTime().getTime());
			prefEditor.apply();
		}
		return isFutureDate;
	}

	/**
	 * True when no date is stored, or the current day is later than the stored one by day of year
	 * within the same year or by a later year; a true result stores now. Stored day 365 of one
	 * year and current day 1 of the next give true through the year test; a second call that day
	 * gives false.
	 */
	private boolean isFirstBoActivationToday() {
		boolean isFirstOfToday = false;
		final Date savedDate = new Date(preferences.getLong("sp_date_activation_bo", 0));
		Date currentDate = new Date();
		if (savedDate.getTime() == 0) {
			isFirstOfToday = true;

		} else {
			Calendar calendarDatePreference = Calendar.getInstance();
			calendarDatePreference.setTime(savedDate);
			int dayOfYearPreference = calendarDatePreference.get(Calendar.DAY_OF_YEAR);
			int yearPreference = calendarDatePreference.get(Calendar.YEAR);
			Calendar calendarDateCurrent = Calendar.getInstance();
			calendarDateCurrent.setTime(currentDate);
			int dayOfYearCurent = calendarDateCurrent.get(Calendar.DAY_OF_YEAR);
			int yearCurent = calendarDateCurrent.get(Calendar.YEAR);
			if ((dayOfYearCurent > dayOfYearPreference && yearCurent == yearPreference) || yearCurent > yearPreference) {
				isFirstOfToday = true;
			}
		}
		if (isFirstOfToday) {
			preferences.edit().putLong("sp_date_activation_bo", currentDate.getTime()).commit();
		}
		return isFirstOfToday;
	}

	/**
	 * Two columns share the screen width minus a fifth and one gutter. A 1080 px screen with a 20
	 * px gutter gives (1080 - 216 - 20) / 2 = 422 px.
	 */
	private void computeTileWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		final int screenWidth = metrics.widthPixels;
		final int gutterVisualSize = (int)getResources().getDimension(R.dimen.right_panel_square_margin);
		final int nbColumn = 2; // 2 tuiles par ligne
		tileWidth = (screenWidth-((screenWidth/5))-gutterVisualSize)/ nbColumn;
	}

	/**
	 * A live session always turns ALD off, whatever the stored preference says.
	 */
	private void updateAldStatus() {
		boolean aldModeLocalPreference = preferences.getBoolean("sp_ald_status_on", false);
		Singleton singleton = Singleton.getInstance();
		isAldMode = singleton.getAuthent().getSessionID() == null && aldModeLocalPreference;
	}

	/**
	 * Loads the analytics configuration from assets, then starts lifecycle collection with the
	 * application-type metadata; any failure is only logged.
	 */
	private void initAnalytics() {
		try {
			AssetManager am = getAssets();
			InputStream inputStream; 
			//Pour savoir si on est en dev ou prod
			if ("ceStore".toLowerCase().contains("store")){
				inputStream = am.open("ADBMobileConfig_prod.json");}
			else {
				inputStream = am.open("ADBMobileConfig_dev.json");}
			Config.overrideConfigStream(inputStream);

			HashMap<String, Object> metaDataObj = new HashMap<String, Object>();
			metaDataObj.put("datalayer.page.applicationtype", "Application");
			Config.collectLifecycleData(this, metaDataObj);
		} catch (Exception e) {
			Timber.e("Error", e.getMessage());
		}
	}

	/**
	 * Created only once; the adapter pairs TilesManager with the tile list held by
	 * DashboardDatabaseManager, and the activity becomes the grid's listener.
	 */
	private void initTilesAdapter() {
		if(tilesAdapter == null){
			tilesAdapter = new HeterogeneousListAdapter<TileSmart>(
					this, TilesManager.getInstance(), DashboardDatabaseManager.getInstance().getTiles());
			tiledDashboard.setAdapter(tilesAdapter);
			tiledDashboard.setListener(this);
		}
	}

	/**
	 * No session and not ALD: editing is off, every tile is shown, the update label is hidden and
	 * the loader is reset. Otherwise the stored update time is shown and tiles load with the
	 * first-init flag; editing is allowed only with a session, since in ALD mode both terms of the
	 * test are false.
	 */
	private void updateEditState() {
		ArrayList<String> session = Singleton.getInstance().getAuthent().getSessionID();
		if ((session == null) && (!isAldMode)) {
			pullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
			tiledDashboard.setAllowEditMode(false);
			databaseManager.resetToAllTiles();
			tiledDashboard.relayout();
			lastUpdateText.setVisibility(View.GONE);
			hideLoader3();
			showLoader3();
		} else {
			showDialog();
			updateLastUpdateLabel(false);	
			pullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
			tiledDashboard.setAllowEditMode(Singleton.getInstance().getAuthent().getSessionID() != null || !isAldMode);
			databaseManager.initTiles(isFirstInit(), userKey);
			tiledDashboard.relayout();
		}
	}

	/**
	 * Pro users get 5 blocks, others 7 with counselor and messages; isPro must be set before this
	 * runs.
	 */
	private void initRightPanelBlocs() {
		rightPanelBlocs = new ArrayList<BlocTypeSmart>();
		rightPanelBlocs.add(BlocTypeSmart.MY_ACCOUNT);
		rightPanelBlocs.add(BlocTypeSmart.PARTICULAR_ACCOUNT);
		rightPanelBlocs.add(BlocTypeSmart.TRANSFER);
		rightPanelBlocs.add(BlocTypeSmart.FAVORITE_TRANSFER);		
		if (!isPro) {
			rightPanelBlocs.add(BlocTypeSmart.MY_COUNSELOR);
		}
		rightPanelBlocs.add(BlocTypeSmart.AGENCY_DISTRIB);
		if (!isPro) {
			rightPanelBlocs.add(BlocTypeSmart.MESSAGE);
		}
		rightPanelGrid.setColumnWidth(tileWidth);
		rightPanelAdapter = new EfficientListAdapter<BlocTypeSmart>(this,
				R.layout.cell_grid_view_right_panel, RightPanelViewHolder.class, rightPanelBlocs);
		rightPanelGrid.setAdapter(rightPanelAdapter);
		setupRightPanelClicks();
	}

	/**
	 * When this activity is not its task's root and was started by a launcher MAIN intent, it
	 * finishes at once, leaving the running task's stack as it was.
	 */
	private void finishDuplicateLauncher() {
		if (!isTaskRoot()
				&& getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
				&& getIntent().getAction() != null
				&& getIntent().getAction().equals(Intent.ACTION_MAIN)) {
			finish();
		}
	}

	private String getAldSessionId() {
		return preferences.getString(KSessionPrefKey+userKey, "");
	}

	/**
	 * Returns null when the package info cannot be read; the result is sent as the version in
	 * config requests.
	 */
	private String getAppVersionName() {
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Timber.e("Error",e.getMessage());
		}
		String currentVersion = null;
		if (pInfo != null) {
			currentVersion = pInfo.versionName;
		}
		return currentVersion;
	}

	/**
	 * Appelée au retour de la configuration du virement favori.
	 */
	private void refreshAfterFavoriteTransfer() {
		// Adds a favorite transfer tile if none exists; the dashboard reloads at once when the
		// panel is closed, otherwise on validate through needsReload.
		if (TilesManager.getInstance().countTilesOfType(BlocTypeSmart.FAVORITE_TRANSFER) == 0) {
			TilesManager.getInstance().addTile(BlocTypeSmart.FAVORITE_TRANSFER);
		}
		rightPanelAdapter.notifyDataSetChanged();
		if (!isMenuOpen()) {
			reloadDashboard();
		} else {
			needsReload = true;
		}
	}

	/**
	 * May request MSI data, then sends either the first-init synthesis or the favorite-based
	 * dashboard request. Without network both replies become "9999" placeholders with state 0, the
	 * event is tracked and a toast is shown.
	 */
	private void requestDashboardData() {
		if(HttpSoap.isNetworkAvailable(this)){
			if (isAldMode || Singleton.getInstance().getAuthent().getSessionID() != null) {
				ArrayList<String> session = Singleton.getInstance().getAuthent().getSessionID();
				String aldDeviceKey;
				String aldDeviceId;
				if (isAldMode) {
					aldDeviceKey = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
					aldDeviceId = getAldSessionId();
					session = null;	
				} else {
					aldDeviceKey = "";
					aldDeviceId = "";
				}
				ArrayList<Constantes.DashBoardDataType> listeDatas = new ArrayList<Constantes.DashBoardDataType>();
				listeDatas.add(Constantes.DashBoardDataType.ENCOURSCB);
				listeDatas.add(Constantes.DashBoardDataType.INFOCLI);
				listeDatas.add(Constantes.DashBoardDataType.LSTOPSOLDE);
				ArrayList<String> listeRibs = new ArrayList<String>();
				loadMsiDashboard(session, aldDeviceKey, aldDeviceId);
				if (!isFirstInit())
				{
					loadSynthesis();
				} 
				else 
				{
					loadDashboardWithAccounts(session, aldDeviceKey, aldDeviceId, listeDatas, listeRibs);
				}
			}
		} else {
			// Mode dégradé
			dashboard = new Dashboard();
			dashboard.setReturnCode("9999");
			secondaryDashboard = new Dashboard();
			secondaryDashboard.setReturnCode("9999");
			dashboardState = 0;
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Affichage_popup_Debit_faible", context);
			Toast.makeText(this, R.string.no_connection_available, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Recomputes ALD status before the user state so updateEditState sees both current values.
	 */
	private void refreshOnStart() {
		updateAldStatus();
		refreshUserState();
		updateEditState();
	}

	/**
	 * With a session, profile and userKey come from Authent, so subscriber 123 with a pro profile
	 * gives userKey 123PRO, and the names are stored for dashboardLoadHandler. Without one, the
	 * last stored user key is reused and the profile counts as non-pro.
	 */
	private void refreshUserState() {
		Authent authent = Singleton.getInstance().getAuthent();

		// Si on est connecté, on prend l'userKey de l'authentication
		if (authent.getSessionID() != null) {
			if (authent.isPro()) {
				isPro = true;
				profileSuffix = "PRO";
			} else {
				isPro = false;
				profileSuffix = EmptyString;
			}

			userKey = authent.getNumeroAbonne() + profileSuffix;
			preferences.edit().putString("nom_utilisateur", authent.getNom()).apply();
		    preferences.edit().putString("prenom_utilisateur", authent.getPrenom()).apply();
		} else {
			isPro = false;
			profileSuffix = EmptyString;
			userKey = PreferencesManager.getInstance(this).getLastUserKey();
		}
	}

	/**
	 * Keeps a "|"-joined list of menu keys in preferences. With stored "" and key K;part, the list
	 * becomes K;part and a fetch starts at once; with stored A;pro it becomes A;pro|K;part with no
	 * fetch here, and loadParamMenu then checks the expiry. Without a code caisse, the stored list
	 * is used if it has at least 2 characters.
	 */
	private void loadMenuConfig() {
		String paramMenu;
		ensurePrefs();
		paramMenu = PreferencesManager.getInstance(this).getParamMenuCodes();
		menuKey = PreferencesManager.getInstance(this).getMenuKey();
		Authent authent = Singleton.getInstance().getAuthent();
		if (authent.getCodeCaisse() != null) {
			if (authent.isPro()) {
				menuKey = authent.getCodeCaisse() + ";" + "pro";
			} else {
				menuKey = authent.getCodeCaisse() + ";" + "part";
			}
			PreferencesManager.getInstance(this).setMenuKey(menuKey);
			if (!paramMenu.contains(menuKey)) {
				if (paramMenu.length() < 2) {
					// Empêche de préfixer par | le codecaisse
					paramMenu = menuKey;
					PreferencesManager.getInstance(this).setParamMenuCodes(paramMenu);
					new Thread(new Dialogue.thread_getParamMenu(paramMenuHandler, paramMenu, "android_smartphone")).start();
				} else {
					paramMenu += "|" + menuKey;
					PreferencesManager.getInstance(this).setParamMenuCodes(paramMenu);
				}
			}
			loadParamMenu(paramMenu);
		} else {
			if (paramMenu.length() >= 2) {
				loadParamMenu(paramMenu);
			}
		}
	}

	/**
	 * Yes moves the task back and ends the process; No does nothing.
	 */
	private void confirmQuit() {
		try {
			alertDialogFactory.createTitledDialogWithTwoButtons(R.string.common_warning, R.string.do_you_want_to_quit, true, R.string.common_yes,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					moveTaskToBack(true);
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			}, R.string.common_no, 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			})
			.show();
		} catch (Exception e) {
			Timber.d(e.toString());
		}
	}

	// Affichage en portrait uniquement
	private void lockPortrait() {
		setRequestedOrientation(1);
	}

	private void ensurePrefs() {
		if (PreferencesManager.getInstance(this).getParamMenuCodes() == null) {
			PreferencesManager.getInstance(this).setParamMenuCodes("");
		}
		if (PreferencesManager.getInstance(this).getMenuKey() == null) {
			PreferencesManager.getInstance(this).setMenuKey("");
		}		
	}

	/**
	 * Opening or closing the drawer with value 5 also switches lock modes on both drawers; closing
	 * ends with the same lock mode setupRightPanel applies.
	 */
	private void toggleRightPanel() {
		if (drawerLayout.isDrawerOpen(5)) {
			drawerLayout.setDrawerLockMode(0, 8388611);
			drawerLayout.closeDrawer(5);
			drawerLayout.setDrawerLockMode(1, 5);
		} else {
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Tableau_de_Bord_Affichage_Parametrer_Tableau_de_Bord", context);
			drawerLayout.openDrawer(5);
			drawerLayout.setDrawerLockMode(1, 8388611);
			drawerLayout.setDrawerLockMode(2, 5);
		}
	}

	/**
	 * For cancel, an unedited panel closes without asking and an edited one asks first. For reset
	 * it always asks, and yes closes the panel, wipes and re-requests the data, and reinitialises
	 * the tiles with first-init false.
	 */
	private void showRightPanelDialog(final boolean isCancelButton) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Light));
		builder.setPositiveButton(R.string.common_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (isCancelButton) {
					toggleRightPanel();
					tiledDashboard.setAllowEditMode(true);
				} else {
					toggleRightPanel();
					resetDashboardState();
					databaseManager.initTiles(false, userKey);
					tiledDashboard.setAllowEditMode(true);
				}
			}
		});
		builder.setNegativeButton(R.string.common_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		if (isCancelButton) {
			if (isEditing) {
				builder.setMessage(getString(R.string.right_panel_popup_cancel))
				.setTitle(getString(R.string.common_warning));
				AlertDialog dialog = builder.create();
				try {
					dialog.show();
				} catch (Exception e) {
					Timber.e("Error",e.getMessage());
				}
			} else {
				toggleRightPanel();
				tiledDashboard.setAllowEditMode(true);
			}
		} else {					
			builder.setMessage(getString(R.string.right_panel_popup_reinit))
			.setTitle(getString(R.string.common_warning));
			AlertDialog dialog = builder.create();
			try {
				dialog.show();
			} catch (Exception e) {
				Timber.e("Error",e.getMessage());
			}
		}
	}

	/**
	 * removeTile returns -1 when nothing was removed; otherwise the grid, its layout and the panel
	 * counts refresh.
	 */
	@Override
	public void onTileSelected(TileSmart tile) {
		if (TilesManager.getInstance().removeTile(tile, userKey, preferences.edit()) != -1) {
			tilesAdapter.notifyDataSetChanged();
			tiledDashboard.relayout();
			rightPanelAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows a dialog with the given title and message and an OK button that dismisses it; failures
	 * to show are logged.
	 */
	protected void showErrorDialog(String title, String message, ConstantsDashBoard.ModeErreur modeErreur) {
		try {
			alertDialogFactory.createStringTitledDialog(title, message, true, getString(R.string.common_ok),
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			}).show();
		} catch (Exception e) {
			Timber.d(e.toString());
		}
	}

	/**
	 * Acts only when the result carries a count other than -1: it syncs the account tiles and
	 * refetches favorites, deferring the reload to validate. The panel adapter refreshes either
	 * way.
	 */
	private void onAccountsSelected(Intent data) {
		if (data.hasExtra("bundle_key_nb_account_selected") && data.getIntExtra("bundle_key_nb_account_selected", -1) != -1) {
			needsReload = true;
			TilesManager.getInstance().syncParticularAccounts();
			try {
				favoriteAccounts = TILESModelDBAdapter.getInstance().fetchFavAccounts(userKey);
			} catch (TILESModelDBAdapter.TILESModelDBAdapterUninitilizedContextException e) {
				Timber.e("Error", e.getMessage());
			}
		}
		rightPanelAdapter.notifyDataSetChanged();
	}

	/**
	 * Ignored while the panel is open; ALD status is refreshed first because the open methods read
	 * it. FAVORITE_TRANSFER has no case and does nothing.
	 */
	@Override
	public void onTileLongPressed(TileSmart tile) {
		if (isMenuOpen()) {
			return;
		}
		updateAldStatus();
		switch (tile.getType()) {
		case AD_TILE:
			openAdTile();
			break;
		case AGENCY_DISTRIB:
			openAgencies();
			break;
		case MESSAGE:
			openMessaging();
			break;
		case MY_ACCOUNT:
			openMyAccounts();
			break;
		case MY_DASH:
			openDashboard();
			break;
		case CREDITS:
			openCredits();
			break;
		case INSURANCES:
			openInsurances();
			break;
		case MY_COUNSELOR:
			openCounselor();
			break;
		case PARTICULAR_ACCOUNT:
			selectedRib = tile.getNumRib();
			openSynthesis();
			break;
		case TRANSFER:
			openTransfers();
			break;
		default:
			break;
		}
	}

	/**
	 * Navigation goes through PulsarNavigation with the ALD flag; tracking then labels the tap ON,
	 * ALD or OFF.
	 */
	private void openTransfers() {
		pageTitle = "Virements";
		PulsarNavigation.INSTANCE.navigate(PulsarFeature.TRANSFER, this, isAldMode);
		if (Singleton.getInstance().getAuthent().getSessionID() != null) {
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Virement", context, pageTitle,
						"Click_Tuile_Connexion_ON");															 
		} else if (isAldMode) {
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Virement", context, pageTitle,
					"Click_Tuile_Connexion_ALD");
		} else {
			com.melmelin.android.mobilebanking.utils.Tag.tracker.track("Dashboard_Clic_Tuile_Virement", context, pageTitle,
					"Click_Tuile_Connexion_OFF");
		}
	}

	/**
	 * Clears images and loaded replies, then requests fresh data; onRefreshComplete is called
	 * right after the requests start, not when replies arrive.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ITCETiledDashboard> refreshView) {
		accountDetails = null;
		dashboard = null;
		secondaryDashboard = null;
		dashboardState = -1;
		// ici il faut clear les tile images
		clearTileImages();
		tiledDashboard.relayout();
		requestDashboardData();
		pullToRefreshView.onRefreshComplete();
	}

}
