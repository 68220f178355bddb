/*
 * Lets the watch ask things of the phone. Most methods send a message with only a path, or a path
 * plus a string under "message_data", through GoogleApiClientUtils. Transfers and user data go as
 * typed requests through WearRequestManager, and their answers arrive in JokariDataLayerListener.
 * A one-shot flag lets a caller suppress the next user data request.
 */
package com.melmelin.android.mobilebanking.wear.request;

import android.content.Context;
import android.util.Log;

import com.melmelin.android.mobilebanking.common.model.Virement;
import com.melmelin.android.mobilebanking.common.request.UserDataRequestData;
import com.melmelin.android.mobilebanking.common.request.VirementRequestData;

import fr.solvanor.jokari.util.GoogleApiClientUtils;
import fr.solvanor.jokari.wear.WearRequestManager;

public class RequestManager {

    private static final String TAG = RequestManager.class.getSimpleName();
    private static RequestManager sRequestManager;
    /**
     * When true, the next askUserData call sends nothing; that call resets the flag.
     */
    private boolean noNeedToRefreshUserData = false;

    private RequestManager() {
    }

    /**
     * Created on the first call; later calls return the same instance, so the refresh flag is
     * shared by every caller.
     */
    public static RequestManager getInstance() {
        if (sRequestManager == null) {
            sRequestManager = new RequestManager();
        }

        return sRequestManager;
    }

    public void askConnectionActivity(Context context) {
        Log.d(TAG, "askConnectionActivity");
        GoogleApiClientUtils.sendMessage(context,
                "/need_connection");
    }

    public void askMessagesActivity(Context context) {
        Log.d(TAG, "askMessagesActivity");
        GoogleApiClientUtils.sendMessage(context,
                "/messages");
    }

    /**
     * Sends the rib string to the phone under path "/app" with key "message_data".
     */
    public void askHistoAccount(Context context, String rib) {
        Log.d(TAG, "askHistoAccount");
        GoogleApiClientUtils.sendMessageWithData(context,
                "/app", "message_data", rib);
    }

    /**
     * Asks the phone to open its configuration; RedirectNotifReceiver calls this from the
     * notification action.
     */
    public void askConfig(Context context) {
        Log.d(TAG, "askHistoAccount");
        GoogleApiClientUtils.sendMessage(context,
                "/config");
    }

    public void executeVirement(Virement vir) {
        Log.d(TAG, "executeVirement");
        WearRequestManager.getInstance().execute(new VirementRequestData(vir));
    }

    /**
     * Example: after setNoNeedToRefreshUserData(true), the first askUserData sends nothing and
     * clears the flag, and the next call sends a UserDataRequestData. The flag is reset after
     * every call, whether or not a request was sent.
     */
    public void askUserData() {
        Log.d(TAG, "askUserData");
        if (!noNeedToRefreshUserData)
            WearRequestManager.getInstance().execute(new UserDataRequestData());
        noNeedToRefreshUserData = false;
    }

    public void askInternetConnection(Context context) {
        Log.d(TAG, "askInternetConnection");
        GoogleApiClientUtils.sendMessage(context,
                "/need_internet");
    }

    public void askFavoriteAccountsConfig(Context context) {
        Log.d(TAG, "askFavoriteAccountsConfig");
        GoogleApiClientUtils.sendMessage(context,
                "/favorite_account");
    }

    public void sendXitiTag(Context context, String xitiTag) {
        GoogleApiClientUtils.sendMessageData(context,
                "/xiti", "message_data", xitiTag);
    }

    public void setNoNeedToRefreshUserData(boolean b){
        noNeedToRefreshUserData = b;
    }

    public boolean getNoNeedToRefreshUserData(){
        return noNeedToRefreshUserData;
    }
}
