/*
 * Checks that PreferencesManager keeps the chosen web-service environment and the menu parameters
 * across a simulated process restart, and that a SOAP request then reaches the test BankServer.
 * Before each test the server is started, the secure Android id is set, and newProcess nulls the
 * static instance fields of SingletonWS and PreferencesManager, so both singletons are rebuilt
 * from scratch. After each test the server is stopped. The first test writes the URLs and
 * environment, resets the singletons, and reads the values back. The second parses a menu XML and
 * looks entries up by caisse code and connection key.
 */
package com.melmelin.android.mobilebanking.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.melmelin.android.mobilebanking.commons.entities.ConfigMsgInfo;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BankServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferencesManagerTest {

    private BankServer server;
    /**
     * Holds a copy made with Message.obtain, because the message passed to handleMessage is
     * recycled once it has been dispatched.
     */
    private Message received;

    @Before
    public void start() throws Exception {
        server = BankServer.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        newProcess();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A new process starts with both in-memory singletons empty. */
    private static void newProcess() throws Exception {
        for (Class<?> singleton : new Class<?>[] {SingletonWS.class, PreferencesManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            // A null target sets the static field. A class without a field named instance makes
            // getDeclaredField throw, which fails the test during setup.
            instance.set(null, null);
        }
    }

    @Test
    public void theChosenEnvironmentOutlivesTheProcessAndHttpSoapTalksToIt() throws Exception {
        PreferencesManager settings = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("", settings.getServerEnvironment());
        settings.setWsBadUrl(server.wsBadUrl());
        settings.setWsExterneUrl(server.wsExterneUrl());
        settings.setWsEnvironment("QPA_IP");

        // Both singletons are dropped here, so every value read below must come from what the
        // first instance persisted.
        newProcess();
        assertNull(SingletonWS.getInstance().getWsExterne());
        PreferencesManager restored = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        // The environment was stored as "QPA_IP" but reads back in lower case, while SingletonWS
        // keeps the original case.
        assertEquals("qpa_ip", restored.getServerEnvironment());
        assertEquals(server.wsExterneUrl(), SingletonWS.getInstance().getWsExterne());
        assertEquals("QPA_IP", SingletonWS.getInstance().getName());

        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received = Message.obtain(msg);
            }
        };
        // run() is called directly, so the request runs on the test thread. Its reply is posted to
        // the main looper, and idle() drains that looper so handleMessage fills received.
        new Dialogue.thread_getConfigMsgInfo(handler, "Smartphone", "Banque", "1.0", "35", "Pixel").run();
        shadowOf(Looper.getMainLooper()).idle();
        ConfigMsgInfo info = (ConfigMsgInfo) received.getData().getSerializable("KConfigMsgInfo");
        assertEquals("0000", info.getCodeRetour());
    }

    @Test
    public void aMenuIsReadBackForItsConnectionKeyAndExpires() {
        PreferencesManager settings = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        assertNull(settings.getParamMenuCodes());
        settings.saveParamMenus("<Resultat>"
                + "<ParamMenu><CodeCaisseAssocie>17515</CodeCaisseAssocie><ConnexionAssocie>part</ConnexionAssocie>"
                + "<DelaiValidite>3</DelaiValidite></ParamMenu>"
                + "<ParamMenu><CodeCaisseAssocie>17515</CodeCaisseAssocie><ConnexionAssocie>pro</ConnexionAssocie>"
                + "<DelaiValidite>7</DelaiValidite></ParamMenu>"
                + "</Resultat>");

        // Keys match without regard to case: "17515;PRO" finds the entry saved with connection
        // "pro", whose validity is 7.
        assertEquals(7, settings.getCaisseParams("17515;PRO").getDelaiValidite());
        assertEquals(3, settings.getParamMenu("17515;part").getDelaiValidite());
        // An unknown key gives an empty object rather than null, so only its fields are null.
        assertNull(settings.getParamMenu("99999;part").getCodeCaisseAssocie());

        settings.setDelaiCaisseCnx("17515;part", 1234L);
        assertEquals(1234L, settings.getParamMenuExpiry("17515;part"));
        // Expiry is kept per key: the "part" entry reads 1234 while the "pro" entry, never set,
        // reads 0.
        assertEquals(0L, settings.getParamMenuExpiry("17515;pro"));
    }
}
