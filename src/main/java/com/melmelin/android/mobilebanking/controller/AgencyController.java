/*
 * Fetches a client's InfoClient over the network and keeps the latest one for getInfoClient.
 * loadClientInfo shows the progress popup, then runs Dialogue.thread_getInfoClient on a new thread
 * with a CEHandler keyed "KInfoClient". A reply with code "0000" reaches dispatchSuccess, which
 * caches the InfoClient before the base class closes the popup and notifies the listener. A
 * separate Handler turns a "KSEARCH" reply into its first SearchItem, or into a "9999" technical
 * error.
 */
package com.melmelin.android.mobilebanking.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.InfoClient;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.Search;
import com.melmelin.android.mobilebanking.commons.entities.SearchItem;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;

public class AgencyController extends Controller {

    private InfoClient infoClient;
    private SearchItem searchItem;

    private Thread clientThread;
    private Thread searchThread;

    private Authent authent;

	public AgencyController(Context paramContext, Authent paramAuthent )
    {
        super(paramContext);
        this.authent = paramAuthent;
    }

    public void loadClientInfo()
    {
        // When offline, showProgressIfOnline shows a no-connection toast and returns false, so no
        // request starts and the listener is not called.
        if (showProgressIfOnline()) {

            Controller.CEHandler infoHandler = new Controller.CEHandler("KInfoClient");

            clientThread = new Thread(new Dialogue.thread_getInfoClient(infoHandler,
                    authent));
            clientThread.start();
        }
    }

    @Override
    public void dispatchSuccess(String paramString, RetourObject paramRetourObject )
    {
        // This is an exact class match: only a reply whose class is InfoClient itself is cached,
        // and every reply still reaches the listener through super.
        if(paramRetourObject.getClass() == InfoClient.class)
        {
            infoClient = (InfoClient) paramRetourObject;
        }
        super.dispatchSuccess(paramString, paramRetourObject);
    }

    public InfoClient getInfoClient()
    {
        return infoClient;
    }


    public SearchItem getSearchItem()
    {
        return searchItem;
    }


    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            Search resultats;
            Bundle data = msg.getData();
            resultats = (Search) data.getSerializable("KSEARCH");

            if(resultats != null){

                if(resultats.getItemsList() != null)
                {
                    // Only the first item is kept; an empty list throws IndexOutOfBoundsException
                    // before the popup is closed.
                    searchItem = resultats.getItemsList().get(0);

                    //on ferme la popup
                    dismissProgress();

                    if(listener != null)
                        listener.onSuccess(searchThread.getName(), searchItem);

                }else{
                    //on ferme la popup
                    dismissProgress();

                    // A missing item list is reported with code "9999" and the technical_error
                    // text, the same as when no Search arrives.
                    RetourObject retour = new RetourObject("9999", context.getString(R.string.technical_error));
                    if(listener != null)
                        listener.onError3("KSEARCH", retour);
                }
            }
            else
            {
                //on ferme la popup
                dismissProgress();

                RetourObject retour = new RetourObject("9999", context.getString(R.string.technical_error));
                if(listener != null)
                    listener.onError3("KSEARCH", retour);
            }
        }

    };
}
