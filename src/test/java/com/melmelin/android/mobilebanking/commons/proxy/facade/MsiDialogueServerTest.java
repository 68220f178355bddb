/*
 * Walks the secure-message flow against the local bank server: account status, inbox listing,
 * opening a message, reading the send parameters, sending, replying, checking the sent box, then
 * deleting. Setup signs in and keeps the session list that every MSI thread receives. run executes
 * a thread synchronously and returns one value from the bundle it posts, and subjects lists the
 * subjects in one mailbox. The steps share server state, so their order matters: the sent box is
 * checked after the send and the reply, and the inbox after the delete.
 */
package com.melmelin.android.mobilebanking.commons.proxy.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAccountStatus;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAttachedFile;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessage;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageContent;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageParameters;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessagesHeadersInfos;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import server.BankServer;

/**
 * Secure messages through the operations the mailbox screens run (Dialogue's MSI threads and their
 * parsers) against the server replacement: read the mailbox, open a message, write one with a
 * reason and find it in the sent box, reply, delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MsiDialogueServerTest {

    private BankServer server;
    /**
     * Session identifiers from the sign-in in signIn, passed unchanged to every MSI request.
     */
    private ArrayList<String> session;

    @Before
    public void signIn() {
        server = BankServer.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        PreferencesManager settings = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        settings.setWsBadUrl(server.wsBadUrl());
        settings.setWsExterneUrl(server.wsExterneUrl());
        // The sign-in runs before each test, so if it fails, setup fails before the test body
        // starts.
        Authent authent = (Authent) run(h -> new Dialogue.thread_getAuthent(h, "1234567890", "123456", "01", "PAR", 0, "TERM1"), "KAuthent");
        session = authent.getSessionID();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Runs a Dialogue thread as the screens do and gives what it posts to their handler under the key. */
    private static Object run(Function<Handler, Runnable> thread, String key) {
        // A one-element array lets the anonymous handler store the bundle, because locals captured
        // by an inner class must be effectively final.
        Bundle[] received = new Bundle[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received[0] = msg.getData();
            }
        };
        // The thread runs synchronously here; idling the main looper then delivers what it posted
        // to the handler.
        thread.apply(handler).run();
        shadowOf(Looper.getMainLooper()).idle();
        // Throws NullPointerException if the thread posted no message.
        return received[0].getSerializable(key);
    }

    private List<String> subjects(Constantes.TypeMailBox box) {
        // Reads one listing of the box with the arguments 20 and 0 and keeps only the subjects, in
        // the order the server gives them; duplicates stay.
        MSIMessagesHeadersInfos list = (MSIMessagesHeadersInfos) run(h -> new Dialogue.thread_getMSIMessagesList(h, session, box, 20, 0), "KGetMSIMessagesList");
        List<String> subjects = new ArrayList<>();
        for (MSIMessage m : list.getMessagesHeaders()) subjects.add(m.getSubject());
        return subjects;
    }

    @Test
    public void readsWritesRepliesAndDeletesMessages() {
        MSIAccountStatus status = (MSIAccountStatus) run(h -> new Dialogue.thread_getMSIAccountStatus(h, session), "KGetMSIAccountStatus");
        assertTrue(status.isInitialized());
        assertFalse(status.isBlocked());

        // The inbox must hold this subject before message M0001 is opened by its id on the next
        // line.
        assertTrue(subjects(Constantes.TypeMailBox.Inbox).contains("Votre rendez-vous"));
        MSIMessageContent content = (MSIMessageContent) run(h -> new Dialogue.thread_getMSIMessageContent(h, session, "M0001"), "KGetMSIMessageContent");
        assertEquals("Votre rendez-vous", content.getSubject());
        assertTrue((content.getTextBody() + content.getHtmlBody()).contains("18 decembre"));

        MSIMessageParameters parameters = (MSIMessageParameters) run(h -> new Dialogue.thread_getSendMSIMessageParameters(h, session, ""), "KGetSendMSIMessageParameters");
        // At least two reasons are needed, because the send below uses the second one, at index 1.
        assertTrue(parameters.getReasons().size() >= 2);
        String reason = parameters.getReasons().get(1).getCode();
        RetourObject sent = (RetourObject) run(h -> new Dialogue.thread_sendMSIMessage(h, session, "Plafond de carte",
                "Bonjour, je souhaite relever mon plafond.", true, reason, new ArrayList<MSIAttachedFile>()), "KSendMSIMessage");
        assertEquals("0000", sent.getCodeRetour());
        // The reply goes to the sender address read from the opened message, so it depends on the
        // content fetched above.
        RetourObject replied = (RetourObject) run(h -> new Dialogue.thread_replyMSIMessage(h, session, "RE: Votre rendez-vous",
                "Merci, je serai present.", true, content.getFromAddress(), new ArrayList<MSIAttachedFile>()), "KReplyMSIMessage");
        assertEquals("0000", replied.getCodeRetour());
        List<String> sentBox = subjects(Constantes.TypeMailBox.Sent);
        assertTrue(sentBox.contains("Plafond de carte"));
        assertTrue(sentBox.contains("RE: Votre rendez-vous"));

        // The delete comes last, after content has served the reply, and is confirmed by listing
        // the inbox again.
        RetourObject deleted = (RetourObject) run(h -> new Dialogue.thread_deleteMSIMessage(h, session, "M0001"), "KDeleteMSIMessage");
        assertEquals("0000", deleted.getCodeRetour());
        assertFalse(subjects(Constantes.TypeMailBox.Inbox).contains("Votre rendez-vous"));
    }
}
