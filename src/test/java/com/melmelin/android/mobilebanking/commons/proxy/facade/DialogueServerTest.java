/*
 * Signs in through Dialogue's authentication thread against the local bank server, then fetches
 * the dashboard with the returned session. One test covers a valid code and the other a refused
 * code followed by a fetch with no session. signIn keeps the handler's message in the shared
 * received field. The dashboard fetch uses no handler, because fetchDashboard returns its result
 * directly.
 */
package com.melmelin.android.mobilebanking.commons.proxy.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.HistoOp;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.DashDetailCompte;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.Dashboard;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BankServer;

/**
 * Sign-in and dashboard through HttpSoap, with the WS settings pointing the app at the server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogueServerTest {

    /**
     * A fresh local server for each test, stopped in stop.
     */
    private BankServer server;
    /**
     * The last message posted to signIn's handler, replaced on each sign-in.
     */
    private Message received;

    @Before
    public void pointTheAppAtTheServer() {
        server = BankServer.start();
        // A device has an ANDROID_ID, which the encrypted settings derive their key from.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        PreferencesManager settings = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        settings.setWsBadUrl(server.wsBadUrl());
        settings.setWsExterneUrl(server.wsExterneUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Runs the authentication thread synchronously with the given code and fixed other arguments,
     * then idles the main looper so the handler copies the message. Returns the Authent stored
     * under KAuthent, and throws NullPointerException if nothing was posted.
     */
    private Authent signIn(String code) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received = Message.obtain(msg);
            }
        };
        new Dialogue.thread_getAuthent(handler, "1234567890", code, "01", "PAR", 0, "TERM1").run();
        shadowOf(Looper.getMainLooper()).idle();
        return (Authent) received.getData().getSerializable("KAuthent");
    }

    @Test
    public void signsInThenReadsTheDashboardWithTheSessionCookies() {
        Authent authent = signIn("123456");
        assertEquals("0000", authent.getCodeRetour());
        assertFalse(authent.getSessionID().isEmpty());

        // fetchDashboard is static and returns the Dashboard on the calling thread. The session
        // list from the sign-in goes in first, and a list holding only ALL selects the data types.
        Dashboard dashboard = Dialogue.thread_getDashBoard.fetchDashboard(authent.getSessionID(), "TERM1", "",
                new ArrayList<String>(), new ArrayList<>(Collections.singletonList(Constantes.DashBoardDataType.ALL)), false);

        assertEquals("0000", dashboard.getCodeRetour());
        assertEquals("Dupont", dashboard.getAbonne().getNom());
        DashDetailCompte first = dashboard.getListDetailCompte().get(0);
        assertEquals("17515900000412345678958", first.getNumCpte());
        // The balance comes back as a whole number, with its direction given separately as C or D.
        assertEquals(245067, first.getMtSoldCpte());
        assertEquals("C", first.getCodeSensSoldCpte());
        HistoOp op = first.getListeHisto().get(0);
        assertEquals("CB CARREFOUR PARIS 11", op.getLiblOprt());
        assertEquals(5432, op.getMtOprt());
        assertEquals("D", op.getSensOprt());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheDashboardWithoutSessionIsNot0000() {
        Authent authent = signIn("000000");
        // The refused code yields 0002 rather than 0000.
        assertEquals("0002", authent.getCodeRetour());

        // A null session must still give back a Dashboard object; any return code other than 0000
        // passes.
        Dashboard dashboard = Dialogue.thread_getDashBoard.fetchDashboard(null, "TERM1", "",
                new ArrayList<String>(), new ArrayList<>(Collections.singletonList(Constantes.DashBoardDataType.ALL)), false);
        assertTrue(!"0000".equals(dashboard.getCodeRetour()));
    }
}
