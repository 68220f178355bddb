/*
 * Keeps one shared controller that fetches and caches an MSIAccountStatus and an
 * MSIMessageParameters. getInstance builds it once and afterwards only swaps in the new Context
 * and Authent, so cached replies are kept for later callers. Each load method either dispatches
 * the cached value at once or starts a Dialogue thread. That thread's CEHandler reply comes back
 * through dispatchSuccess, which stores the reply by its exact class before the listener is
 * notified.
 */
package com.melmelin.android.mobilebanking.controller;

import android.content.Context;

import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAccountStatus;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageParameters;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageReason;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;

public class MSIController extends Controller {

    private static MSIController instance;

    private Authent authent;

    private MSIMessageParameters messageParameters;

    private MSIAccountStatus accountStatus;

    private MSIController( Context paramContext , Authent paramAuthent )
    {
        super(paramContext);
        authent = paramAuthent;
    }

    public static MSIController getInstance(Context paramContext, Authent paramAuthent )
    {
        // Later calls replace context and authent but keep the cached status, the cached
        // parameters and any listener set earlier.
        if ( instance == null) {
            instance = new MSIController( paramContext, paramAuthent );
        } else {
            instance.context = paramContext;
            instance.authent = paramAuthent;
        }
        return instance;
    }

    public void loadAccountStatus() {
        // A cached status is dispatched at once, with no network call, under the key
        // KGetMSIAccountStatus.
        if (accountStatus == null) {
            if (showProgressIfOnline()) {
                CEHandler messageInfoHandler = new CEHandler(
                        "KGetMSIAccountStatus");
                new Thread(
                        new Dialogue.thread_getMSIAccountStatus(
                                messageInfoHandler, authent.getSessionID())).start();
            }
        } else {
            // Calls Controller.dispatchSuccess directly, skipping the caching check here; it still
            // dismisses any popup and notifies the listener.
            super.dispatchSuccess("KGetMSIAccountStatus", accountStatus);
        }
    }

    public boolean requestMessageParameters()
    {
        // Returns true whenever nothing is cached, even when offline and no request was started;
        // false means the cached parameters were dispatched synchronously.
        boolean requesting = false;
        if (messageParameters == null)
        {
            if (showProgressIfOnline()) {
                CEHandler messageInfoHandler = new CEHandler(
                        "KGetSendMSIMessageParameters");
                new Thread(
                        new Dialogue.thread_getSendMSIMessageParameters(
                                messageInfoHandler, authent.getSessionID(), authent.getCodeCaisse())).start();
            }
            requesting = true;
        }
        else
        {
            super.dispatchSuccess("KGetSendMSIMessageParameters", messageParameters);
        }

        return requesting;
    }

    public boolean canSendMessage() {
        // Needs a status from a successful loadAccountStatus; while accountStatus is null, this
        // throws NullPointerException.
        return (accountStatus.isInitialized()
                && !accountStatus.isBlocked()
                && !accountStatus.isOnMaintenance()
                && accountStatus.isExist());
    }

    public MSIMessageReason getMessageReason(int position)
    {
        // Needs cached parameters; position must be a valid index into getReasons(), and a null
        // reasons list yields null.
        if((messageParameters.getReasons()) != null)
        {
            return messageParameters.getReasons().get(position);
        }
        else
        {
            return null;
        }
    }

    @Override
    public void dispatchSuccess(String paramString, RetourObject paramRetourObject )
    {
        if(paramRetourObject.getClass() == MSIAccountStatus.class)
        {
            accountStatus = (MSIAccountStatus) paramRetourObject;
        }
        else if(paramRetourObject.getClass() == MSIMessageParameters.class)
        {
            messageParameters = (MSIMessageParameters) paramRetourObject;
        }
        super.dispatchSuccess(paramString, paramRetourObject);
    }
}
