/*
 * Receives watch events from the data layer and turns them into analytics, activity launches or
 * background requests. onMessageReceived() logs each message path and routes it either to an
 * activity start or to a submitted VirementWearRequest or UserDataWearRequest. It then always
 * passes the message to handleWearError(), which acts only on the error path. The "/app" path,
 * with a session, loads the synthesis on a new thread and opens the account history from a
 * Handler; without a session, it looks the account up in the dashboard cached statically by the
 * last UserDataWearRequest. onDataChanged() forwards only tracking items to WearDataUtils.
 */
package com.melmelin.android.mobilebanking.wear;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.config.AWearConfig;
import com.melmelin.android.mobilebanking.activities.AHistoriqueALD;
import com.melmelin.android.mobilebanking.activities.historique.AHistorique;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.DashDetailCompte;
import com.melmelin.android.mobilebanking.commons.log.Analytics;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.utils.SingletonBanque;
import com.melmelin.android.mobilebanking.dashboard.database.DashboardDatabaseManager;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.ModelFavoriteAccountSmart;
import com.melmelin.android.mobilebanking.features.msi.AMsiAccueil;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.WearDataUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;

import fr.solvanor.jokari.mobile.MobileDataLayerListener;
import fr.solvanor.jokari.mobile.MobileRequestManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class JokariDataLayerListener implements fr.solvanor.jokari.mobile.MobileDataLayerListener {

    private static final String TAG = "JokariDataLayerListener";

    /**
     * Used to start every activity and read preferences; each launch in this class adds
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when this context is not an Activity.
     */
    private Context context;

    public JokariDataLayerListener(Context context) {
        this.context = context;
    }

    @Override
    public void onPeerConnected(Node peer) {
        // Both link callbacks log the same event name, and the Link parameter tells connection
        // from disconnection.
        HashMap<String, String> map = new HashMap<>();
        map.put("Link", "Connected");
        com.melmelin.android.mobilebanking.commons.log.Analytics.getInstance().logEventWithParams("GoogleWatch", map);
    }

    @Override
    public void onPeerDisconnected(Node peer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Link", "Disconnected");
        com.melmelin.android.mobilebanking.commons.log.Analytics.getInstance().logEventWithParams("GoogleWatch", map);
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {

        for (DataEvent event : dataEvents) {
            // Matching is by substring of the item URI, so any path containing /xiti is handled
            // and every other data item is ignored.
            if (event.getDataItem().getUri().toString().contains("/xiti")) {
                String msg = DataMapItem.fromDataItem(event.getDataItem()).getDataMap().getString("message_data");
                WearDataUtils.handleXitiMessage(context, msg);
            }
        }

    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {


        String path = messageEvent.getPath();
        HashMap<String, String> map = new HashMap<>();
        // Every message is logged before routing, whatever its path.
        map.put("MessageReceived", path);
        com.melmelin.android.mobilebanking.commons.log.Analytics.getInstance().logEventWithParams("GoogleWatch", map);

        // Paths not listed here start nothing, but handleWearError() below still runs for them.
        switch (path) {

            case "/need_connection":
                // The ALD status is cleared only when it is not on, before the authentication
                // screen opens.
                if (!WearDataUtils.isAldStatusOn(context)) {
                    WearDataUtils.clearAldStatus(context);
                }
                Intent aAuthent = new Intent(context, AAuthent.class);
                aAuthent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aAuthent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(aAuthent);
                WearDataUtils.setConnectedPending();
                break;

            case "/virement":
                // The transfer itself runs in VirementWearRequest.execute(); here it is only
                // submitted.
                MobileRequestManager.submit(new VirementWearRequest(messageEvent, context));
                break;

            case "/need_internet":
                Intent internet = new Intent(android.provider.Settings.ACTION_SETTINGS);
                internet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(internet);
                break;

            case "/favorite_account":
                Intent aDashBoard = new Intent(context, ADashBoard.class);
                aDashBoard.putExtra("extra_need_favorite_account", "extra_need_favorite_account");
                aDashBoard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                aDashBoard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(aDashBoard);
                break;

            case "/config":
                Intent aWearConfig = new Intent(context, AWearConfig.class);
                aWearConfig.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                aWearConfig.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(aWearConfig);
                break;

            case "/app":
                // Identifier of the account to open, sent by the watch
                String msgData = new String(messageEvent.getData());
                // With a session, the account is found in a freshly loaded synthesis. Without one,
                // it is found in the dashboard cached by the last UserDataWearRequest, so nothing
                // opens if no /data request has cached a "0000" dashboard yet.
                if (WearDataUtils.hasSession()) {
                    // The no-argument Handler binds to the Looper of the thread running this
                    // method, so handleMessage runs on that thread when a message reaches it.
                    Handler handler = createSynthesisHandler(msgData);
                    new Thread(new Dialogue.thread_getSynthese(handler, Singleton.getInstance().getAuthent())).start();
                } else {
                    List<ModelFavoriteAccountSmart> listFavoriteAccounts = WearDataUtils.getFavoriteAccounts(context);
                    DashDetailCompte compte = UserDataWearRequest.findCompte(msgData);
                    if (compte != null) {
                        Intent aHistorique = new Intent(context, AHistoriqueALD.class);
                        aHistorique.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        aHistorique.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        aHistorique.putExtra("KItemSynthese", compte);
                        // The short label comes from the stored favourites, matched by the same
                        // identifier as the account.
                        String libelleAbrégéDash = DashboardDatabaseManager.getInstance().findFavoriteAccountName(msgData, listFavoriteAccounts);
                        aHistorique.putExtra("KItemSyntheseLibTypeALD", libelleAbrégéDash);
                        aHistorique.putExtra("KAuthent", Singleton.getInstance().getAuthent());
                        context.startActivity(aHistorique);
                    }
                }


                break;

            case "/data":
                // The establishment name is stored in SingletonBanque before the request is
                // submitted, so it is set by the time the request runs.
                SingletonBanque.getInstance().setBanque(context.getString(R.string.etablissement_name));
                MobileRequestManager.submit(new UserDataWearRequest(messageEvent, context));
                break;
            case "/messages":
                Intent intent = buildMessagesIntent();
                context.startActivity(intent);
                break;
        }
        // Runs for every path and returns at once unless the path is /wear/wear_error.
        handleWearError(messageEvent);
    }

    private void handleWearError(MessageEvent messageEvent) {
        if (messageEvent.getPath().equals("/wear/wear_error")) {
            // The payload is a DataMap that holds the serialized exception under "exception" plus
            // device property strings.
            DataMap map = DataMap.fromByteArray(messageEvent.getData());
            ByteArrayInputStream bis = new ByteArrayInputStream(map.getByteArray("exception"));
            Throwable throwable;
            try {
                ObjectInput in = new ObjectInputStream(bis) {
                    // reads only what a serialized Throwable holds: Throwables, their stack trace and their suppressed list
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        Class<?> c = super.resolveClass(desc);
                        // Arrays are checked by their component type, so StackTraceElement[] or
                        // Throwable[] pass exactly as their elements would.
                        Class<?> type = c.isArray() ? c.getComponentType() : c;
                        if (Throwable.class.isAssignableFrom(type) || type == StackTraceElement.class
                                || (Collection.class.isAssignableFrom(type) && type.getName().startsWith("java.util."))) {
                            return c;
                        }
                        // Any other class stops deserialization; InvalidClassException is an
                        // IOException, so it lands in the catch below, which only logs.
                        throw new InvalidClassException(desc.getName(), "not part of a Throwable");
                    }
                };
                // A root object that passes the filter but is not a Throwable, such as a java.util
                // list, raises ClassCastException, which is also caught below.
                throwable = (Throwable) in.readObject();
                Analytics.getInstance().setUserFlag("wear_exception", true);
                // The watch's device properties are set as user properties before logException(),
                // so the exception report carries them.
                Analytics.getInstance().setUserProperty("board", map.getString("board"));
                Analytics.getInstance().setUserProperty("fingerprint", map.getString("fingerprint"));
                Analytics.getInstance().setUserProperty("model", map.getString("model"));
                Analytics.getInstance().setUserProperty("manufacturer", map.getString("manufacturer"));
                Analytics.getInstance().setUserProperty("product", map.getString("product"));
                Analytics.getInstance().logException(throwable);
            } catch (IOException | ClassNotFoundException | IllegalStateException | ClassCastException ex) {
                // String.valueOf turns a null exception message into the text "null".
                Log.e(TAG, String.valueOf(ex.getMessage()));
            }
        }
    }

    // Opens the history of the account matching msgData once the synthesis is received
    private Handler createSynthesisHandler(final String msgData) {
        return new Handler() {

            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                // A missing KSynthese entry gives null, and then nothing happens.
                ComptesSynthese comptes = (ComptesSynthese) bundle.getSerializable("KSynthese");

                if (comptes != null) {
                    // Only the "0000" code leads to the RIB search and the history screen.
                    if (comptes.getCodeRetour().equalsIgnoreCase(("0000"))) {
                        CompteInterneSynt ci = findCompteInterne(comptes, msgData);

                        if (ci != null) {
                            Intent aHistorique = new Intent(context, AHistorique.class);
                            aHistorique.putExtra("KItemSynthese", ci);
                            aHistorique.putExtra("KAuthent", Singleton.getInstance().getAuthent());
                            aHistorique.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            aHistorique.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            context.startActivity(aHistorique);
                        }
                    } else if (Integer.parseInt(comptes.getCodeRetour()) == 9998) {
                        DialogUtils.initPulsar(context);
                    } else {
                        Intent intentSy = new Intent(context, ADashBoard.class);
                        intentSy.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentSy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intentSy);
                    }
                }
            }
        };
    }

    /**
     * Returns the first account whose RIB equals msgData, ignoring case. Accounts without a RIB
     * are skipped, and the result is null when none matches.
     */
    private CompteInterneSynt findCompteInterne(ComptesSynthese comptes, String msgData) {

        CompteInterneSynt ci = null;

        for (CompteInterneSynt cis : comptes.getListeComptes()) {
            if (cis.getNumeroRib() != null && cis.getNumeroRib().equalsIgnoreCase(msgData)) {
                ci = cis;
                break;
            }
        }
        return ci;
    }

    /**
     * Without a session, the user goes through authentication with the KToMsi and KFromDashboard
     * extras; with one, the messages home screen opens directly.
     */
    private Intent buildMessagesIntent() {
        Intent intent;
        if (!WearDataUtils.hasSession()) {
            intent = new Intent(context, AAuthent.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("KToMsi", "KToMsi");
            intent.putExtra("KFromDashboard", "KFromDashboard");
        } else {
            intent = new Intent(context, AMsiAccueil.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


}
