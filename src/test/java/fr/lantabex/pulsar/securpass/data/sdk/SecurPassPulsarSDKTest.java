/*
 * Exercises the enrolment SDK wrapper end to end against a local bank server that answers both the
 * app's SOAP calls and the cloud-card endpoint. SOAP calls run a Dialogue thread inline with a
 * main-looper handler, and the reply message is copied and then read by key. SDK calls return Rx
 * sources that finish on the main thread, so await pumps the looper until they end. The device
 * identity comes from ANDROID_ID: one id goes through enrolment from scratch, another already
 * holds a keyring with pending operations, and a third is unknown.
 */
package fr.lantabex.pulsar.securpass.data.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.ProvisionnerClient;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;

import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassAuthenticationFactorType;
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassKeyring;
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassOperationError;
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassTransaction;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import java.util.ArrayList;
import java.util.List;

import morpho.ccmid.api.error.exceptions.CcmidCredentialsBlockedException;
import morpho.ccmid.api.error.exceptions.CcmidDeviceAuthenticationException;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidInvalidCredentialsException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BankServer;

/**
 * Securpass through the module's SDK layer and the app's SOAP calls, against the server
 * replacement: enrolment of this device, then approval of pending operations with the PIN.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurPassPulsarSDKTest {

    private BankServer server;
    private SecurPassPulsarSDK sdk;
    /**
     * The cloud-card address the provisioning answer must report, built from the server's base
     * URL.
     */
    private String cloudCard;
    /**
     * Set by the handler on the main thread and read by soap after idling; it is cleared before
     * each call, so a missing reply fails with a null pointer instead of reusing the previous one.
     */
    private Message received;

    @Before
    public void start() {
        server = BankServer.start();
        cloudCard = server.baseUrl() + "/ccmid";
        Application app = RuntimeEnvironment.getApplication();
        // A device has an ANDROID_ID, which the encrypted settings derive their key from.
        onDevice("android-0001");
        // Both web service URLs point at the local server, so the Dialogue calls reach it.
        PreferencesManager settings = PreferencesManager.getInstance(app);
        settings.setWsBadUrl(server.wsBadUrl());
        settings.setWsExterneUrl(server.wsExterneUrl());
        sdk = new SecurPassPulsarSDK(new SecurPassMorphoInitializer(app), new SecurPassActivationCodeGenerator());
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The phone of the data file's enrolled customer, or another one. */
    private static void onDevice(String androidId) {
        // Later reads of ANDROID_ID through the content resolver return this value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    /**
     * Runs the call on the test thread, then idles the main looper so the handler gets the posted
     * reply; the result is the serializable stored under key in the message data.
     */
    private RetourObject soap(String key, Runnable call) {
        received = null;
        call.run();
        shadowOf(Looper.getMainLooper()).idle();
        return (RetourObject) received.getData().getSerializable(key);
    }

    private Handler handler() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the looper recycles the original once
                // handleMessage returns.
                received = Message.obtain(msg);
            }
        };
    }

    /** The SDK answers on the main thread: run it until the source ends. */
    private static <T> TestObserver<T> await(TestObserver<T> o) {
        // Waits up to 20 seconds and idles the main looper every 5 ms, since results are delivered
        // there and would not arrive without idling.
        long end = System.currentTimeMillis() + 20000;
        while (!o.isTerminated() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure, because the checked exception cannot be
                // thrown from here.
                throw new AssertionError(e);
            }
        }
        // A source still running at the deadline fails with "no answer".
        assertTrue("no answer", o.isTerminated());
        return o;
    }

    private static <T> T value(Single<T> s) {
        // Fails on any error, then returns the first value emitted.
        return await(s.test()).assertNoErrors().values().get(0);
    }

    private static CcmidException failure(Completable c) {
        Throwable e = await(c.test()).errors().get(0);
        // The SDK wraps the credential exception in its operation error, so the cause is
        // unwrapped; the casts throw if the error is of another type.
        return (CcmidException) ((SecurPassOperationError) e).getCause();
    }

    @Test
    public void enrolsThisDeviceWithTheActivationCodeAndAPin() {
        onDevice("android-0001");
        // Signs in over SOAP to get the session that provisioning and acknowledgement both need.
        Authent authent = (Authent) soap("KAuthent",
                () -> new Dialogue.thread_getAuthent(handler(), "1234567890", "123456", "01", "PAR", 0, "TERM1").run());
        ArrayList<String> session = authent.getSessionID();
        ProvisionnerClient provision = (ProvisionnerClient) soap("kProvisionnerClient",
                () -> new Dialogue.thread_ProvisionnerClient(handler(), session, Constantes.topEnrollement.Creation).run());
        assertEquals(cloudCard, provision.getCcServerUrl());

        // A mistyped activation code is refused by the server.
        Throwable wrong = await(sdk.validateActivationCode("00000000", provision.getCcServerUrl()).test()).errors().get(0);
        // The credential exception is the cause, wrapped by the SDK.
        assertTrue(wrong.getCause() instanceof CcmidInvalidCredentialsException);

        // The right code gives a registration transaction whose id is used to register the PIN
        // factor and then to activate, in that order.
        SecurPassTransaction registration = value(sdk.validateActivationCode(provision.getActivationCd(), provision.getCcServerUrl()));
        await(sdk.registerAuthenticatorFactor(registration.getId(), "246810", SecurPassAuthenticationFactorType.PIN_SRP, new Bundle())
                .test()).assertComplete();
        await(sdk.activate(registration.getId()).test()).assertComplete();
        // The enrolment is then acknowledged as validated over SOAP, and the test expects return
        // code 0000.
        RetourObject ack = soap("kacquitement",
                () -> new Dialogue.thread_acquitement(handler(), session, Constantes.Acquittement.Validation).run());
        assertEquals("0000", ack.getCodeRetour());

        // This device now has exactly one keyring, the one the registration created.
        List<SecurPassKeyring> keyrings = value(sdk.retrieveKeyrings(cloudCard));
        assertEquals(1, keyrings.size());
        assertEquals(registration.getKeyringId(), keyrings.get(0).getId());
        // The new keyring has nothing to approve yet.
        assertTrue(value(sdk.retrievePendingTransactionsByKeyringId(keyrings.get(0).getId(), cloudCard)).isEmpty());
    }

    @Test
    public void approvesAPendingOperationWithThePinAndRefusesAWrongOne() {
        onDevice("android-0002");
        // This device already holds a keyring in the server data, so no enrolment is done first.
        String keyring = value(sdk.retrieveKeyrings(cloudCard)).get(0).getId();
        List<SecurPassTransaction> pending = value(sdk.retrievePendingTransactionsByKeyringId(keyring, cloudCard));
        // The expired operation and the one already handled are not offered.
        assertEquals(2, pending.size());
        String operation = pending.get(0).getId();
        assertTrue(pending.get(0).getDescription().contains("LIBRAIRIE DU PORT"));

        CcmidException refused = failure(sdk.validatePin("111111", operation));
        assertTrue(refused instanceof CcmidInvalidCredentialsException);
        // The refusal's user info reports 2 tries left.
        assertEquals(2, refused.getUserInfo().get("remaining"));

        // The right PIN confirms the first pending operation, leaving only the other one.
        await(sdk.validatePin("135790", operation).test()).assertComplete();
        List<SecurPassTransaction> left = value(sdk.retrievePendingTransactionsByKeyringId(keyring, cloudCard));
        assertEquals(1, left.size());
        assertEquals("TX-VIR-2", left.get(0).getId());
    }

    @Test
    public void threeWrongPinsBlockTheKeyring() {
        onDevice("android-0002");
        String keyring = value(sdk.retrieveKeyrings(cloudCard)).get(0).getId();
        String operation = value(sdk.retrievePendingTransactionsByKeyringId(keyring, cloudCard)).get(1).getId();
        failure(sdk.validatePin("000001", operation));
        failure(sdk.validatePin("000002", operation));
        // The third wrong PIN in a row blocks the credentials.
        assertTrue(failure(sdk.validatePin("000003", operation)) instanceof CcmidCredentialsBlockedException);
        // Once the keyring is blocked, even the right PIN is refused the same way.
        assertTrue(failure(sdk.validatePin("135790", operation)) instanceof CcmidCredentialsBlockedException);
    }

    @Test
    public void anotherPhoneCannotReadTheKeyringsOperations() {
        onDevice("android-9999");
        // An unknown device sees no keyrings.
        assertTrue(value(sdk.retrieveKeyrings(cloudCard)).isEmpty());
        // Asking for an existing keyring's operations from this device fails on device
        // authentication.
        Throwable e = await(sdk.retrievePendingTransactionsByKeyringId("KR-0002", cloudCard).test()).errors().get(0);
        assertTrue(e.getCause() instanceof CcmidDeviceAuthenticationException);
        // An operation of no known transaction is refused without calling the server.
        Throwable unknown = await(sdk.validatePin("135790", "TX-3DS-1").test()).errors().get(0);
        // The message is matched exactly.
        assertEquals("Confirm operation error. Transaction does not exists", unknown.getMessage());
    }
}
