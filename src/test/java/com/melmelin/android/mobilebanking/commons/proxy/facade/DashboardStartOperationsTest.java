/*
 * Runs each request the dashboard makes as it opens through a Dialogue thread against the local
 * bank server, and checks one value from each answer: message info, menu, function switches, zone
 * and contact phone. Setup starts the server and points both web-service URLs at it. run executes
 * each thread on the test thread and hands back what it posted. Teardown stops the server.
 */
package com.melmelin.android.mobilebanking.commons.proxy.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.melmelin.android.mobilebanking.commons.entities.ConfigInitFonction;
import com.melmelin.android.mobilebanking.commons.entities.ConfigMsgInfo;
import com.melmelin.android.mobilebanking.commons.entities.ListeConfigInitFonction;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;
import com.melmelin.android.mobilebanking.commons.entities.ParamMenu;
import com.melmelin.android.mobilebanking.commons.entities.ParamMenuListe;
import com.melmelin.android.mobilebanking.commons.entities.ZoneInter;
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;

import java.io.Serializable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BankServer;

/**
 * The calls that the dashboard makes as it opens, with the arguments that ADashBoard gives them,
 * answered by the server replacement from stubs/data/bank.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DashboardStartOperationsTest {

    /**
     * Started before each test and stopped after it, so no server state carries from one test to
     * the next.
     */
    private BankServer server;

    @Before
    public void pointTheAppAtTheServer() {
        server = BankServer.start();
        // Gives the Robolectric device an ANDROID_ID before PreferencesManager.getInstance, so the
        // settings find a device id when they are created.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        PreferencesManager settings = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        // Both base URLs go to the local server, so every Dialogue call in the test reaches it and
        // no outside host.
        settings.setWsBadUrl(server.wsBadUrl());
        settings.setWsExterneUrl(server.wsExterneUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Calls the thread's Runnable directly, drains the main looper so the posted message reaches
     * the handler, and returns the Serializable stored under key in its data bundle. If the thread
     * posts nothing, received[0] stays null and the last line throws NullPointerException. If it
     * posts several messages, the last one wins.
     */
    private Serializable run(String key, java.util.function.Function<Handler, Runnable> call) {
        final Message[] received = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) keeps a copy, since the looper recycles the original message
                // after handleMessage returns.
                received[0] = Message.obtain(msg);
            }
        };
        // run() is called rather than start(), so the request finishes here and only the delivery
        // to the handler is left queued.
        call.apply(handler).run();
        // Robolectric holds the main looper paused, so without idle the handler would never run.
        shadowOf(Looper.getMainLooper()).idle();
        return received[0].getData().getSerializable(key);
    }

    @Test
    public void theDashboardOpensWithTheBanksVersionStateMenuFunctionsZonesAndPhone() {
        ConfigMsgInfo msgInfo = (ConfigMsgInfo) run("KConfigMsgInfo",
                h -> new Dialogue.thread_getConfigMsgInfo(h, "android_smartphone", "banque", "1.0", "35", "robolectric"));
        assertEquals("OK", msgInfo.getVersion().getEtat());

        // The menu key that ADashBoard builds: bank code and connection type.
        ParamMenu menu = ((ParamMenuListe) run("KparamMenu", h -> new Dialogue.thread_getParamMenu(h, "17515;part", "android_smartphone")))
                .getListeParamMenu().get(0);
        assertEquals("17515", menu.getCodeCaisseAssocie());
        assertEquals("part", menu.getConnexionAssocie());
        assertEquals("Comptes", menu.getLstFonctionnalite().get(0).getNom());
        assertEquals(6, menu.getLstFonctionnalite().size());

        ListeConfigInitFonction functions = (ListeConfigInitFonction) run("KGetConfigInitFonction",
                h -> new Dialogue.thread_getConfigInitFonction(h, null, "", "banque", "ANDROID", "1.0"));
        // The loop folds every entry in with |=, so EDOCUMENT is found wherever it sits in the
        // list. It counts only when its state is exactly Boolean.TRUE, so a null state reads as
        // off.
        boolean eDocument = false;
        for (ConfigInitFonction f : functions.getListConfigInitFonction()) {
            eDocument |= "EDOCUMENT".equals(f.getName()) && Boolean.TRUE.equals(f.getEtat());
        }
        assertTrue(eDocument);

        ZoneInter zone = (ZoneInter) run("KZoneInter", h -> new Dialogue.thread_getZoneInter(h, "smartphone", "", "banque"));
        assertEquals("Z1", zone.getId());

        ParamAppelTelephone phone = (ParamAppelTelephone) run("KParamsTel", h -> new Dialogue.thread_getParamsTel(h, "", "CONTACT"));
        assertEquals("0969363939", phone.getTelephone());
    }
}
