/*
 * Handles an account-synthesis reply: it reads the ComptesSynthese from the message bundle,
 * reports missing data or an error code to the helper's listener, and otherwise filters the
 * accounts by the helper's appName before calling onAccountsLoaded.
 */
package com.melmelin.android.mobilebanking.commons.database.budget.helper;

import android.os.Message;

import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese;

import java.util.ArrayList;

/**
 * Handler that receive synthesized informations of an account
 * 
 */
/* package */class CompteSyntheseHandler extends GBModelHelper.HandlerSerializable {

    private static final long serialVersionUID = 475018164142093493L;
    GBModelHelper helper;

    CompteSyntheseHandler(GBModelHelper helper) {
        // HandlerSerializable is a non-static inner class, so the qualified super call binds this
        // handler to the given helper as its enclosing instance.
        helper.super();
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message message) {
        ComptesSynthese comptesSynthese = (ComptesSynthese) message.getData()
                .getSerializable("KSynthese");
        if (comptesSynthese != null) {
            // Any code other than "0000" goes to onError and no account list is delivered.
            if (!comptesSynthese.getResultat().equalsIgnoreCase("0000")) {
                helper.mListener.onError(comptesSynthese.getResultat(),
                        comptesSynthese.getMessage());
                return;
            }
        } else {
            helper.mListener.onNoData();
            return;
        }
        // Not all accounts have to be displayed
        ArrayList<CompteInterneSynt> listCompte = comptesSynthese.getListeComptes();
        ArrayList<CompteInterneSynt> listResult = new ArrayList<CompteInterneSynt>();

        for (CompteInterneSynt compte : listCompte) {
            // Only clickable EUR accounts qualify; an appName other than BANQUE or BDAF leaves the
            // list empty.
            if (compte.getCodeDevise() != null && compte.getIsClicable()
                    && compte.getCodeDevise().equalsIgnoreCase("EUR")) {
                if (helper.appName.equalsIgnoreCase("BANQUE")) {
                    // Needs at least two characters; "04123456" is kept, "05123456" is dropped.
                    if (compte.getNumeroCompteReduit().substring(0, 2).equalsIgnoreCase("04")) {
                        listResult.add(compte);
                    }
                }
                if (helper.appName.equalsIgnoreCase("BDAF")) {
                    if (compte.getCodeCategorieProduit().equalsIgnoreCase("A")
                            && compte.getCodeProduit().equalsIgnoreCase("CCP")) {
                        listResult.add(compte);
                    }
                }
            }
        }
        helper.mListener.onAccountsLoaded(helper, listResult);
    }
}
