/*
 * Helpers behind the watch link: device and session checks, broadcasts of message paths through
 * GoogleApiClientUtils, the current user's favorite accounts from the tiles database, and a few
 * stored values. Favorites are always fetched for the user ident held by PreferencesManager, and
 * the RIB lookups return "" when nothing matches. A pending "connected" notice is kept in a static
 * flag: setConnectedPending raises it, and the next notifyConnected sends "/connected" once and
 * lowers it.
 */
package com.melmelin.android.mobilebanking.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import com.melmelin.android.mobilebanking.commons.database.tiles.TILESModelDBAdapter;
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;
import com.melmelin.android.mobilebanking.commons.utils.Xiti;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.ModelFavoriteAccountSmart;

import fr.solvanor.jokari.util.GoogleApiClientUtils;

import java.util.ArrayList;
import java.util.List;

public class WearDataUtils {
    /**
     * Shared by all callers in the process; only setConnectedPending sets it and notifyConnected
     * clears it.
     */
    static private boolean connectedPending = false;
    private static final String logTag = WearDataUtils.class.getSimpleName();

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Returns true as soon as any listed network is CONNECTED; a missing manager or a null
            // array gives false.
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean hasSession() {
        Singleton objSingleton = Singleton.getInstance();
        // Any non-null id counts, including an empty string.
        String idSession = objSingleton.getAuthent().getIdSession();

        return (idSession != null);
    }

    public static void notifyNeedRefresh(Context context) {
        GoogleApiClientUtils.broadcastMessage(context, "/need_refresh");
    }

    public static void notifyConnected(Context context) {
        if (connectedPending) {
            GoogleApiClientUtils.broadcastMessage(context, "/connected");
        }
        // Cleared even when it was not set, so a second call without setConnectedPending sends
        // nothing.
        connectedPending = false;
    }

    public static void setConnectedPending() {
        connectedPending = true;
    }

    public static List<ModelFavoriteAccountSmart> getFavoriteAccounts(Context context) {
        String userIdent = PreferencesManager.getInstance(context).getUserIdent();
        // initInstance with the context, then open, run before the fetch. The label and id lookups
        // below use getInstance instead, and when the adapter is uninitialized they log and return
        // "".
        TILESModelDBAdapter modelDBAdapter = TILESModelDBAdapter.initInstance(context).open();
        return modelDBAdapter.fetchFavAccounts(userIdent);
    }

    public static boolean isAldStatusOn(Context context) {
        CESharedPreferences prefs = new CESharedPreferences();
        // A missing key reads as false; clearAldStatus removes the key, so it reads false again
        // afterwards.
        return prefs.getPreferences(context).getBoolean("sp_ald_status_on", false);
    }
    public static void clearAldStatus(Context context) {
        CESharedPreferences prefs = new CESharedPreferences();
        SharedPreferences.Editor editor = prefs.getPreferences(context).edit();
        editor.remove("sp_ald_status_on");
        // commit writes synchronously before returning.
        editor.commit();
    }

    public static ArrayList<String> getFavoriteAccountNames(Context context) {
        ArrayList<String> result = new ArrayList<String>();
        String userIdent = PreferencesManager.getInstance(context).getUserIdent();
        TILESModelDBAdapter modelDBAdapter = TILESModelDBAdapter.initInstance(context).open();
        List<ModelFavoriteAccountSmart> accounts = modelDBAdapter.fetchFavAccounts(userIdent);
        // An empty fetch returns the empty list; otherwise the RIB numbers come back in fetch
        // order.
        if (!accounts.isEmpty()) {
            for (ModelFavoriteAccountSmart account : accounts) {
                result.add(account.getNumRib());
            }
        }
        return result;
    }

    public static String getFavoriteAccountLabel(Context context, String ribId) {
        String result = "";
        List<ModelFavoriteAccountSmart> accounts = new ArrayList<ModelFavoriteAccountSmart>();
        String userIdent = PreferencesManager.getInstance(context).getUserIdent();
        // If the adapter was never initialized, the exception is logged and the empty list leaves
        // the result as "".
        try {
            accounts = TILESModelDBAdapter.getInstance().fetchFavAccounts(userIdent);
        } catch (TILESModelDBAdapter.TILESModelDBAdapterUninitilizedContextException e) {
            Log.d(logTag, "TILESModelDBAdapter.TILESModelDBAdapterUninitilizedContextException : " + e.getMessage());
        }
        for (ModelFavoriteAccountSmart account : accounts) {
            // The RIB match ignores case, so "ab12" finds "AB12"; the first match wins.
            if (account.getNumRib().equalsIgnoreCase(ribId)) {
                result = account.getUserLibelle();
                break;
            }
        }
        return result;
    }

    public static String getFavoriteAccountId(Context context, String ribId) {
        String result = "";
        List<ModelFavoriteAccountSmart> accounts = new ArrayList<ModelFavoriteAccountSmart>();
        String userIdent = PreferencesManager.getInstance(context).getUserIdent();
        try {
            accounts = TILESModelDBAdapter.getInstance().fetchFavAccounts(userIdent);
        } catch (TILESModelDBAdapter.TILESModelDBAdapterUninitilizedContextException e) {
            Log.d(logTag, "TILESModelDBAdapter.TILESModelDBAdapterUninitilizedContextException : " + e.getMessage());
        }
        for (ModelFavoriteAccountSmart account : accounts) {
            if (account.getNumRib().equalsIgnoreCase(ribId)) {
                // Same lookup as getFavoriteAccountLabel, but returns the account's getLibType
                // value.
                result = account.getLibType();
                break;
            }
        }
        return result;
    }

    public static String getSessionId(Context context) {
        CESharedPreferences prefs = new CESharedPreferences();
        // The key is "ID_SESSION_" plus the user ident, so ident "u1" reads "ID_SESSION_u1"; a
        // missing entry gives "".
        return prefs.getPreferences(context).getString("ID_SESSION_" + PreferencesManager.getInstance(context).getUserIdent(), "");
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A page tag that the watch sends ("/xiti"), sent on for the signed-in customer.
     */
    public static void handleXitiMessage(Context context, String page) {
        // Sends the singleton's current authent together with the page to Xiti.XitiRequest.
        Xiti.XitiRequest(Singleton.getInstance().getAuthent(), page, context);
    }

    // Intentionally does nothing.
    public static void updateWearData(Context context, String data) {
    }
}
