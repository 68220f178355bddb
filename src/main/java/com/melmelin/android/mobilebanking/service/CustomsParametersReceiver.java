/*
 * Listens for ad4screen SDK broadcasts and, for push-notification ones, opens the screen named by
 * the payload's page extra. onReceive checks each intent category, handlePage maps the page value
 * to an activity class and an optional extra key, and launchActivity starts it in a new task.
 * Several pages choose their target or extra according to whether Singleton's authentication has a
 * connected user, and two of them also set a flag.
 */
package com.melmelin.android.mobilebanking.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.agence.AAgenceDetails;
import com.melmelin.android.mobilebanking.activities.agence.AAgences;
import com.melmelin.android.mobilebanking.activities.dashboard.ConfigureFavoriteTransferActivity;
import com.melmelin.android.mobilebanking.activities.izicash.AIziCashTestEligible;
import com.melmelin.android.mobilebanking.activities.prelevement.AListComptesPrelevements;
import com.melmelin.android.mobilebanking.cloudcard.CloudCardCampaignState;
import com.melmelin.android.mobilebanking.features.credits.view.ACreditsList;
import com.melmelin.android.mobilebanking.features.msi.AMsiAccueil;
import com.melmelin.android.mobilebanking.features.parameters.AParametres;
import com.melmelin.android.mobilebanking.utils.Singleton;

import fr.lantabex.pulsar.cards.ui.manage.CardManageActivity;

import java.util.Set;

public class CustomsParametersReceiver extends BroadcastReceiver {

    /**
     * Gère l'action qui est demandé, à travers la notification et par le payload reçu
     *
     * @param context Contexte de l'application appelante quand on reçoit une notification
     * @param extras  Extra de la Notification
     */

    private void handlePage(Context context, Bundle extras) {
        // A missing page, or any value outside the cases below, launches nothing, since the switch
        // has no default; matching is case-sensitive.
        String page = extras.getString("page");
        if (page != null) {
            switch (page) {
                case "VirementFavori":
                    launchActivity(context, ConfigureFavoriteTransferActivity.class, "");
                    break;
                case "Messagerie":
                    launchActivity(context, AMsiAccueil.class, "");
                    break;
                case "Dashboard":
                    launchActivity(context, ADashBoard.class, "");
                    break;
                case "Credits":
                     launchActivity(context, ACreditsList.class, "");
                    break;
                case "SecurPassInscription":
                    // The campaign flag is set before launch; with no connected user, the key
                    // KParametres is added as an extra.
                    CloudCardCampaignState.INSTANCE.setEnabled(true);
                    String key = "";
                    if (Singleton.getInstance().getAuthent().getConnectedUser() == null) {
                        key = "KParametres";
                    }
                    launchActivity(context, AParametres.class, key);
                    break;
                case "RetraitSMS":
                    // A logged-out user goes to AAuthent, a logged-in one straight to
                    // AIziCashTestEligible.
                    Class clss = AAuthent.class;
                    if (Singleton.getInstance().getAuthent().getConnectedUser() != null)
                        clss = AIziCashTestEligible.class;
                    launchActivity(context, clss, "");
                    break;
                case "MesCartes":
                    launchActivity(context, CardManageActivity.class, "");
                    // This is set after startActivity yet before the new activity is created,
                    // because startActivity returns at once and this receiver runs on the main
                    // thread.
                    Singleton.getInstance().setEnabled(true);
                    break;
                case "MonAgence":
                    String keyAgence = "";
                    // Example: with no connected user the extra
                    // KContactToAuthent=KContactToAuthent is sent, otherwise
                    // KDetailsContact=KDetailsContact.
                    if (Singleton.getInstance().getAuthent().getConnectedUser() == null)
                        keyAgence = "KContactToAuthent";
                    else
                        keyAgence = "KDetailsContact";
                    launchActivity(context, AAgenceDetails.class, keyAgence);
                    break;
                case "AgencesDistributeurs":
                    launchActivity(context, AAgences.class, "");
                    break;
                case "Prelevements":
                    launchActivity(context, AListComptesPrelevements.class, "");
                    break;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Set<String> categories = intent.getCategories();

        Bundle extras = intent.getExtras();
        // getCategories and getExtras can both return null, so the intent is ignored unless both
        // are present.
        if (extras != null && categories != null) {

            for (String category : categories) {
                // Only the push-notification category leads to a page launch.
                if (category.equals("com.ad4screen.sdk.intent.category.PUSH_NOTIFICATIONS")) {
                    handlePage(context, extras);
                }

                category.equals("com.ad4screen.sdk.intent.category.INAPP_NOTIFICATIONS");
            }
        }
    }

    /**
     * Lance l'activité demandée
     *
     * @param context Contexte de l'application appelante quand on reçoit une notification
     * @param s       Classe de l'activité a instancier
     * @param key     Key de l'extra de l'activité
     */

    private void launchActivity(Context context, Class s, String key) {
        Intent intent = new Intent(context, s);
        // Starting an activity from a receiver's context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The empty literal from handlePage means no extra; any other key is used as both the
        // extra's name and its value.
        if (key != "") {
            intent.putExtra(key, key);
        }
        context.startActivity(intent);
    }
}
