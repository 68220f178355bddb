/*
 * Checks that broadcasting an outgoing-call intent to the running app queues a start of
 * DialonceService. It also checks that the service stops itself once it is created and handed a
 * start command. The app and its BankServer come from openApp, and the server is stopped in
 * finally so a failed assertion still releases it.
 */
package com.melmelin.android.mobilebanking.dialonce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import fr.lantabex.pulsar.JobsTestSupportKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import server.BankServer;

/** An outgoing call while the app runs starts the Dial Once service (its stand-in offers nothing and ends). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DialonceBroadcastReceiverTest {

    @Test
    public void anOutgoingCallStartsTheDialonceService() {
        BankServer server = JobsTestSupportKt.openApp();
        try {
            Application app = RuntimeEnvironment.getApplication();
            app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
            // The broadcast is delivered on the main looper, so idling it lets the receiver run
            // before the started service is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(DialonceService.class.getName(), started.getComponent().getClassName());
            DialonceService service = Robolectric.buildService(DialonceService.class, started).create().startCommand(0, 1).get();
            assertTrue(shadowOf(service).isStoppedBySelf());
        } finally {
            server.stop();
        }
    }
}
