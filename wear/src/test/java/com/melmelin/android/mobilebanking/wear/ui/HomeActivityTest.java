package com.melmelin.android.mobilebanking.wear.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.wearable.DataMap;
import com.melmelin.android.mobilebanking.common.model.Account;
import com.melmelin.android.mobilebanking.common.model.OpTypeEnum;
import com.melmelin.android.mobilebanking.common.model.Operation;
import com.melmelin.android.mobilebanking.common.model.User;
import com.melmelin.android.mobilebanking.common.request.UserDataRequestResult;
import com.melmelin.android.mobilebanking.wear.R;

import fr.solvanor.jokari.util.WearDataApiUtils;
import fr.solvanor.jokari.wear.WearRequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** The phone's "/data" answer reaches the watch's listener, and the home pages show the balances. */
    @Test
    public void showsTheBalancesThatThePhoneSends() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Account current = new Account("C", 125000, "1 250,00", "Compte courant", "...1234", null, "Compte courant", "FR761", OpTypeEnum.values()[0], new ArrayList<Operation>());
        Account savings = new Account("C", 830000, "8 300,00", "Livret A", "...5678", null, "Livret A", "FR762", OpTypeEnum.values()[0], new ArrayList<Operation>());
        User user = new User("Martin", "Claire", "FR761", 2, 100L, 0L, Arrays.asList(current, savings));
        DataMap answer = new DataMap();
        WearDataApiUtils.putParcelable(answer, "result", new UserDataRequestResult(UserDataRequestResult.ResultType.OK, user));
        WearRequestManager.getInstance().getListener().onRequestSuccess("/data", DataMap.fromByteArray(answer.toByteArray()), 1);
        shadowOf(Looper.getMainLooper()).idle();

        home.mPager.setCurrentItem(1, 0, false);
        assertEquals("1 250,00", ((TextView) home.mPager.findViewById(R.id.account_balance)).getText().toString());
        home.mPager.setCurrentItem(2, 0, false);
        assertEquals("8 300,00", ((TextView) home.mPager.findViewById(R.id.account_balance)).getText().toString());
    }
}
