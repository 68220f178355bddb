/*
 * Runs the AMitanix chat screen under Robolectric against a BankServer that is started before each
 * test and stopped after it. Setup gives the device an ANDROID_ID, stores the server's chat
 * hostname and a user ident in PreferencesManager, and sends a sticky connectivity broadcast, all
 * before any activity is built. One test hands the server a picture message and then polls the
 * message list until it finds a picture. The other test types only whitespace, taps send, and
 * checks that the server holds no message and that the field still has its text.
 */
package com.melmelin.android.mobilebanking.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Base64;
import java.util.function.BooleanSupplier;

import fr.lantabex.pulsar.JobsTestSupportKt;
import server.BankServer;

/**
 * Chat with the adviser: the chat screen, pointed by the app's settings at the chat server
 * replacement, shows the picture the adviser sends and sends no blank message (the conversation
 * from the app's start: ContactsJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AMitanixTest {

    private BankServer server;
    /**
     * Stays null until a test builds the activity, so teardown can skip the lifecycle calls when
     * setup failed first.
     */
    private ActivityController<AMitanix> controller;

    @Before
    public void pointTheAppAtTheServer() {
        // Started first because its chat hostname has to be written into the settings below.
        server = BankServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // A device has an ANDROID_ID, which the encrypted settings derive their key from.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        PreferencesManager settings = PreferencesManager.getInstance(app);
        // These settings are written before either test builds AMitanix, so the screen reads this
        // server's hostname and this user ident.
        settings.setMitanixHostname(server.chatHostname());
        settings.setUserIdent("1234567890");
        // The system's sticky broadcast that tells a new receiver the device is online.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @After
    public void stop() {
        // Takes the activity back through pause, stop and destroy, so it does not outlive the
        // server that the next line stops.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Checks the condition up to 200 times, running the main looper and sleeping 25 ms between
     * checks, which gives background work about 200 × 25 = 5000 ms. It returns without failing on
     * a timeout, so the caller's own assertion is what reports it.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last drain runs any work that was posted just before the condition turned true or
        // the loop ran out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the tree depth first. A match is the attachment_layout ViewFlipper showing child index
     * 1, with an ImageView whose id is image holding a BitmapDrawable.
     */
    private static boolean showsAPicture(View view) {
        if (view instanceof ViewFlipper && view.getId() == R.id.attachment_layout && ((ViewFlipper) view).getDisplayedChild() == 1) {
            // The image is searched from the flipper's parent, so it can sit anywhere in that
            // parent's subtree.
            ImageView image = ((View) view.getParent()).findViewById(R.id.image);
            return image != null && image.getDrawable() instanceof BitmapDrawable;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (showsAPicture(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    @Test
    public void showsThePictureTheAdviserSends() throws InterruptedException {
        // A 1 x 1 PNG image.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        // Given to the server before the activity is set up, so the picture is already in the
        // conversation when the screen loads it.
        server.chatAdviserSends(null, "Voici le document", "image/png", png);
        controller = Robolectric.buildActivity(AMitanix.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.message_list);
        waitFor(() -> showsAPicture(list));
        assertTrue(showsAPicture(list));
    }

    @Test
    public void aBlankMessageIsNotSent() throws InterruptedException {
        controller = Robolectric.buildActivity(AMitanix.class).setup();
        AMitanix activity = controller.get();
        EditText field = activity.findViewById(R.id.mitanix_message_field);
        field.setText("  \n ");
        JobsTestSupportKt.tap(activity.findViewById(R.id.mitanix_send_button));
        // Uses a fixed 20 rounds (about 500 ms) instead of waitFor, because there is no positive
        // condition to wait for: the test checks that nothing arrived.
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25); }
        assertTrue(server.chatMessages(null).isEmpty());
        // Compared exactly, whitespace and newline included, so the tap must leave the field's
        // text as it was.
        assertEquals("  \n ", field.getText().toString());
    }
}
