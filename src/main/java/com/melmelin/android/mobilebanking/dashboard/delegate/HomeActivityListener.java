package com.melmelin.android.mobilebanking.dashboard.delegate;

import android.content.SharedPreferences;

import com.melmelin.android.mobilebanking.commons.entities.ZonesMedia;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.DashDetailCompte;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.Dashboard;

import java.util.List;

/**
 * Callbacks from dashboard tiles to the hosting screen: dashboard and MSI responses, ALD state,
 * navigation, favourite accounts, media zones and preferences. Accounts are identified by rib.
 */
public interface HomeActivityListener {
    void refreshTiles();

    boolean hasDashboardResult();

    Dashboard getDashboard();

    void reloadDashboard();

    String getUserKey();

    void onEditModeRequested();

    void openAuthentication();

    List<DashDetailCompte> getAccountDetails();

    void clearMediaZones();

    int getTileWidth();

    boolean isAld();

    int getDashboardStatus();

    SharedPreferences getPreferences();

    void openEncours(String rib);

    int getMsiStatus();

    String getFavoriteAccountLabel(String rib);

    void onDisconnectRequested();

    DashDetailCompte getAccountDetail(String rib);

    ZonesMedia getMediaZones();

    int getDashboardState();
}
