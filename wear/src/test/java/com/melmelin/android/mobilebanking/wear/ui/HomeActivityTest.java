/*
 * Checks that the watch's home screen shows balances received from the phone. A fake "phone" peer
 * on WearableLink captures the "/data" request that HomeActivity sends as it starts. The test
 * answers with a DataMap that echoes the request's code and wraps a user with two accounts, and
 * delivers it to WearDataLayerListenerService. It then moves the activity's pager to pages 1 and 2
 * and reads the balance shown on each. The peer is always disconnected in finally.
 */
package com.melmelin.android.mobilebanking.wear.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.wearable.DataMap;
import com.melmelin.android.mobilebanking.common.model.Account;
import com.melmelin.android.mobilebanking.common.model.OpTypeEnum;
import com.melmelin.android.mobilebanking.common.model.Operation;
import com.melmelin.android.mobilebanking.common.model.User;
import com.melmelin.android.mobilebanking.common.request.UserDataRequestData;
import com.melmelin.android.mobilebanking.common.request.UserDataRequestResult;
import com.melmelin.android.mobilebanking.wear.R;

import fr.solvanor.jokari.util.WearDataApiUtils;
import fr.solvanor.jokari.wear.WearDataLayerListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import wearablelink.WearableLink;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The home screen asks the phone for the user's data through the link; the phone's "/data" answer
     * reaches the watch's listener service, and the home pages show the balances.
     */
    @Test
    public void showsTheBalancesThatThePhoneSends() throws InterruptedException {
        // The queue is filled by the peer callback and drained by poll with a timeout, so the test
        // can wait for a request that is not sent synchronously.
        final LinkedBlockingQueue<byte[]> asked = new LinkedBlockingQueue<>();
        WearableLink.connect("phone", new WearableLink.Peer() {
            @Override
            public void onMessage(String path, byte[] data) {
                if (path.equals("/data")) asked.add(data);
            }
        });
        try {
            // The request is expected to go out as part of the activity's start, which is why the
            // poll comes straight after setup and nothing else triggers it.
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Up to 20 seconds of wait; a null result fails the next assertion.
            byte[] request = asked.poll(20, TimeUnit.SECONDS);
            assertNotNull("the watch asked nothing", request);

            Account current = new Account("C", 125000, "1 250,00", "Compte courant", "...1234", null, "Compte courant", "FR761", OpTypeEnum.values()[0], new ArrayList<Operation>());
            Account savings = new Account("C", 830000, "8 300,00", "Livret A", "...5678", null, "Livret A", "FR762", OpTypeEnum.values()[0], new ArrayList<Operation>());
            // The two accounts are in list order, and the assertions below expect them on pages 1
            // and 2 in that order.
            User user = new User("Martin", "Claire", "FR761", 2, 100L, 0L, Arrays.asList(current, savings));
            // the phone's answer, as its WearDataSync writes it
            DataMap answer = new DataMap();
            answer.putBoolean("success", true);
            // The code is read from the captured request by decoding it with
            // UserDataRequestData.CREATOR, so the answer matches the request actually sent.
            answer.putInt("request_code", WearDataApiUtils.unmarshall(request, UserDataRequestData.CREATOR).getRequestCode());
            WearDataApiUtils.putParcelable(answer, "result", new UserDataRequestResult(UserDataRequestResult.ResultType.OK, user));
            WearableLink.deliver(WearDataLayerListenerService.class, "phone", "/data", answer.toByteArray());
            // Idling the main looper lets the delivered answer reach the activity before the pager
            // is read.
            shadowOf(Looper.getMainLooper()).idle();

            // After the move to page 1, account_balance is expected to hold the first account's
            // display string "1 250,00", not its numeric amount.
            home.mPager.setCurrentItem(1, 0, false);
            assertEquals("1 250,00", ((TextView) home.mPager.findViewById(R.id.account_balance)).getText().toString());
            home.mPager.setCurrentItem(2, 0, false);
            assertEquals("8 300,00", ((TextView) home.mPager.findViewById(R.id.account_balance)).getText().toString());
        } finally {
            // Disconnecting keeps the fake peer from leaking into other tests.
            WearableLink.disconnect("phone");
        }
    }
}
