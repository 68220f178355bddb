package com.melmelin.android.mobilebanking.dashboard.delegate;

import android.content.SharedPreferences;

import com.melmelin.android.mobilebanking.commons.entities.ZonesMedia;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.DashDetailCompte;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.Dashboard;

import java.util.List;

/**
 * Callbacks from dashboard tiles to the hosting screen: edit and login state, navigation, loading
 * indicator, account data, theme colors and preferences. Accounts are identified by rib.
 */
public interface HomeActivityListener {
    boolean isEditMode();

    boolean isLoggedIn();

    String getLogin();

    void refreshDashboard();

    void showLoading();

    void hideLoading();

    void openAccountDetail(String rib);

    void openMessages();

    void openTransfer();

    Dashboard getDashboard();

    List<DashDetailCompte> getAccounts();

    DashDetailCompte getAccount(String rib);

    int getPrimaryColor();

    int getSecondaryColor();

    int getDebitColor();

    int getCreditColor();

    ZonesMedia getZonesMedia();

    String getStringValue(String key);

    SharedPreferences getPreferences();
}
