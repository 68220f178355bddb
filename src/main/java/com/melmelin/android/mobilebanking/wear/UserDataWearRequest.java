/*
 * Answers the watch's user-data request with the user, the favourite accounts and their recent
 * operations. execute() decodes the request, then checks the network, the ALD status and the
 * favourites in that order; the first failing check returns its result type with no user. When all
 * checks pass, buildResult() loads the dashboard for the favourites into the static dashboard
 * field, and buildAccounts() converts its accounts. findCompte() also reads that static field, and
 * JokariDataLayerListener uses it to open an account when there is no session.
 */
package com.melmelin.android.mobilebanking.wear;

import android.content.Context;
import android.util.Log;

import com.melmelin.android.mobilebanking.common.config.Constants;
import com.melmelin.android.mobilebanking.common.model.Account;
import com.melmelin.android.mobilebanking.common.model.OpTypeEnum;
import com.melmelin.android.mobilebanking.common.model.Operation;
import com.melmelin.android.mobilebanking.common.model.User;
import com.melmelin.android.mobilebanking.common.request.UserDataRequestData;
import com.melmelin.android.mobilebanking.common.request.UserDataRequestResult;
import com.melmelin.android.mobilebanking.commons.entities.HistoOp;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.DashDetailCompte;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.Dashboard;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.utils.WearDataUtils;
import com.google.android.gms.wearable.MessageEvent;

import fr.solvanor.jokari.AbsWearRequest;
import fr.solvanor.jokari.RequestResult;
import fr.solvanor.jokari.util.WearDataApiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UserDataWearRequest extends AbsWearRequest {

    private static final String TAG = "UserDataWearRequest";

    /**
     * Shared by every instance and overwritten by each buildResult() call, with null when the
     * service returns nothing; buildAccounts() and findCompte() read it.
     */
    private static Dashboard dashboard;
    private Context context;

    public UserDataWearRequest(MessageEvent event, Context context) {
        super(0, event);
        this.context = context;
    }

    @Override
    public RequestResult execute() {
        Log.d(TAG, "Enter doRequest");
        // The request id decoded here is copied into every RequestResult this method returns.
        UserDataRequestData data = WearDataApiUtils.unmarshall(event.getData(), UserDataRequestData.CREATOR);

        RequestResult result;

        // Check network
        if (WearDataUtils.isNetworkConnected(context)) {

            // Check ALD
            if (WearDataUtils.isAldStatusOn(context)) {


                ArrayList<String> listIdFavorits = WearDataUtils.getFavoriteAccountNames(context);

                // Check if mobile has favourite accounts
                if (listIdFavorits != null && !listIdFavorits.isEmpty()) {

                    UserDataRequestResult requestResult = buildResult(context, listIdFavorits);
                    result = new RequestResult(data.getRequestId(), true, requestResult);

                } else {

                    Log.d(TAG, "No Favorite account");

                    UserDataRequestResult requestResult = new UserDataRequestResult(UserDataRequestResult.ResultType.NO_FAVOURITE_ACCOUNT, null);
                    result = new RequestResult(data.getRequestId(), true, requestResult);
                }
            } else {

                Log.d(TAG, "No ALD connexion");

                UserDataRequestResult requestResult = new UserDataRequestResult(UserDataRequestResult.ResultType.NO_ALD, null);
                result = new RequestResult(data.getRequestId(), true, requestResult);
            }
        } else {

            Log.d(TAG, "No Internet connexion");

            UserDataRequestResult requestResult = new UserDataRequestResult(UserDataRequestResult.ResultType.NO_INTERNET, null);
            result = new RequestResult(data.getRequestId(), true, requestResult);
        }


        return result;
    }


    /**
     * Calls the dashboard service for the favourite ids and maps its return code to a result.
     * "0000" builds a User, codes listed in Constants.errorCodes give ALD_EXPIRED, and any other
     * code or a null dashboard gives WS_KO.
     */
    private static UserDataRequestResult buildResult(Context context,
                                                     ArrayList<String> listIdFavorits) {

        UserDataRequestResult result;

        // These four data types are requested in one call; the MSI part feeds the unread count
        // below, and the account details feed buildAccounts().
        ArrayList<Constantes.DashBoardDataType> listeTypes = new ArrayList<>();
        listeTypes.add(Constantes.DashBoardDataType.MSI);
        listeTypes.add(Constantes.DashBoardDataType.INFOCLI);
        listeTypes.add(Constantes.DashBoardDataType.LSTOPSOLDE);
        listeTypes.add(Constantes.DashBoardDataType.ENCOURSCB);

        // Launch our request
        long conversion = java.lang.System.currentTimeMillis();
        Log.d(TAG, "Launch request");
        dashboard = Dialogue.getDashboard(
                null,
                WearDataUtils.getAndroidId(context),
                WearDataUtils.getSessionId(context),
                listIdFavorits,
                listeTypes,
                false);

        // The elapsed milliseconds around the blocking call are only logged.
        conversion = java.lang.System.currentTimeMillis() - conversion;
        Log.d(TAG, "Receive request => " + conversion);


        // Check server response
        if (dashboard != null) {

            Log.d(TAG, "Dash code retour => " + dashboard.getCodeRetour());

            String codeRet = dashboard.getCodeRetour();

            if (codeRet.equalsIgnoreCase("0000")) {

                String iban = dashboard.getAbonne().getIban();
                String userName = dashboard.getAbonne().getUserName();
                String userId = dashboard.getAbonne().getUserId();

                int nbMsiNonLu = 0;
                // Without an MSI block, the unread count stays 0.
                if (dashboard.getMsi() != null)
                    nbMsiNonLu = dashboard.getMsi().getNbNonLu();

                ArrayList<Account> listeAccount = buildAccounts(context);

                // Both thresholds come from WearPreference, which returns 200 and 0 when they are
                // unset.
                Long montantRouge = WearPreference.getInstance(context).getMontantRouge();
                Long montantVert = WearPreference.getInstance(context).getMontantVert();
                User user = new User(userName, userId, iban, nbMsiNonLu, montantVert, montantRouge, listeAccount);

                result = new UserDataRequestResult(UserDataRequestResult.ResultType.OK, user);
                Log.d(TAG, "Return result OK");

            } else if (Constants.errorCodes.contains(codeRet)) {

                Log.d(TAG, "ALD Expired");

                result = new UserDataRequestResult(UserDataRequestResult.ResultType.ALD_EXPIRED, null);
            } else {
                Log.d(TAG, "WS KO");
                result = new UserDataRequestResult(UserDataRequestResult.ResultType.WS_KO, null);
            }
        } else {
            Log.d(TAG, "WS KO");
            result = new UserDataRequestResult(UserDataRequestResult.ResultType.WS_KO, null);
        }

        // The user is logged only for OK, the one outcome where it is not null.
        if (result.getResultType() == UserDataRequestResult.ResultType.OK) {
            Log.d(TAG, result.getUser().toString());
        }

        return result;

    }

    /**
     * Requires dashboard to be set by buildResult() first; a null account list gives an empty
     * list. Labels are looked up in the stored favourites by each account's identifier.
     */
    private static ArrayList<Account> buildAccounts(Context context) {
        ArrayList<Account> listAccount = new ArrayList<>();

        if (dashboard.getListDetailCompte() != null) {

            // Loop on response result
            for (DashDetailCompte compte : dashboard.getListDetailCompte()) {


                // Prepare each account data
                String labelFavorite = WearDataUtils.getFavoriteAccountId(context, compte.getIdentifiant());
                // The leading space and the N° prefix are part of the displayed number; for
                // example, 12345 gives " N° 12345".
                String numeroCompte = " N° " + compte.getNumeroCompte();
                String accountId = compte.getIdentifiant();
                String solde = com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue.formatAmountWithCurrency(compte.getSens(), compte.getSolde(), true, compte.getDevise());
                OpTypeEnum soldeType = OpTypeEnum.fromLabel(compte.getSens());
                String accountLabel = WearDataUtils.getFavoriteAccountLabel(context, compte.getIdentifiant());

                String soldeEnCours = null;
                // An outstanding amount of 0 leaves soldeEnCours null; any other amount is
                // formatted with sense "D".
                if (compte.getEncours() != 0) {
                    soldeEnCours = com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue.formatAmountWithCurrency("D", compte.getEncours(), true, compte.getDevise());
                }

                ArrayList<Operation> listOperation = new ArrayList<>();

                // Loop on HistoOp
                if (compte.getListeHistoOp() != null) {

                    List<HistoOp> listHistoOp = compte.getListeHistoOp();
                    for (HistoOp histoOp : listHistoOp) {
                        String libelleOp = histoOp.getLibelle();
                        String montantOp = com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue.formatAmountWithCurrency(histoOp.getSens(), histoOp.getMontant(), true, histoOp.getDevise());
                        OpTypeEnum opType = OpTypeEnum.fromLabel(histoOp.getSens());
                        // Only the day and month are kept, so 5 March gives "05/03"; a new
                        // formatter is made for each operation.
                        String date = new SimpleDateFormat("dd/MM").format(histoOp.getDate());
                        Operation operation = new Operation(libelleOp, montantOp, date, opType);
                        listOperation.add(operation);
                    }
                }

                // The account receives both the raw balance divided by 100 and the formatted
                // string solde.
                Account account = new Account(compte.getSens(), compte.getSolde() / 100, solde, labelFavorite, numeroCompte, soldeEnCours, accountLabel, accountId, soldeType, listOperation);
                listAccount.add(account);

            }
        }

        return listAccount;

    }

    /**
     * Returns the first cached account whose identifier equals accountLd, ignoring case. It
     * returns null when the id is null, when no dashboard is cached, when its code is not "0000"
     * or when it has no accounts.
     */
    public static DashDetailCompte findCompte(String accountLd) {

        if (accountLd != null && dashboard != null && dashboard.getCodeRetour().equalsIgnoreCase(("0000")) && dashboard.getListDetailCompte() != null) {

            for (DashDetailCompte ci : dashboard.getListDetailCompte()) {
                if (ci.getIdentifiant() != null && ci.getIdentifiant().equalsIgnoreCase(accountLd)) {
                    return ci;
                }
            }
        }

        return null;

    }

}
