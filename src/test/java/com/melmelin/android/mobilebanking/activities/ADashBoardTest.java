package com.melmelin.android.mobilebanking.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.application.MobileApplication;
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import server.BankServer;

/** Opening the app: MobileApplication starts and the dashboard shows its tiles from the server's answers. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ADashBoardTest {

    @Test
    public void theAppOpensOnTheDashboardTiles() throws Exception {
        BankServer server = BankServer.start();
        try {
            Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
            Application app = RuntimeEnvironment.getApplication();
            androidx.work.WorkManager.initialize(app, new androidx.work.Configuration.Builder().build());
            PreferencesManager.getInstance(app).setWsBadUrl(server.wsBadUrl());
            PreferencesManager.getInstance(app).setWsExterneUrl(server.wsExterneUrl());
            ADashBoard dashboard = Robolectric.buildActivity(ADashBoard.class).setup().get();
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            StringBuilder texts = new StringBuilder();
            collect(dashboard.getWindow().getDecorView(), texts);
            assertTrue(app instanceof MobileApplication);
            assertTrue(texts.toString(), texts.toString().contains("Tuile virement"));
        } finally {
            server.stop();
        }
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
