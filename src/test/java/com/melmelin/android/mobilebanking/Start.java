package com.melmelin.android.mobilebanking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import server.BankServer;

/**
 * The start command (README, "Start"): `mvn -B -Pstart test`. Robolectric stands in for the
 * device. It starts the server replacement, gives the device its ANDROID_ID, creates the
 * Application that the manifest names, points the app's settings at the server (the developer
 * tools screen's WsBad/WsExterne URLs, the chat host), opens the activity that the manifest marks
 * MAIN/LAUNCHER, prints the texts visible on its screen and writes a PNG screenshot
 * (-Dstart.png=path, default target/start/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        BankServer server = BankServer.start();
        try {
            // The app's encrypted settings derive their key from ANDROID_ID: it is set before the
            // Application is created.
            Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
            Application app = RuntimeEnvironment.getApplication();
            // On a device the startup provider initializes WorkManager; Robolectric creates no providers.
            androidx.work.WorkManager.initialize(app, new androidx.work.Configuration.Builder().build());
            System.out.println("Application: " + app.getClass().getName());
            PreferencesManager settings = PreferencesManager.getInstance(app);
            settings.setWsBadUrl(server.wsBadUrl());
            settings.setWsExterneUrl(server.wsExterneUrl());
            settings.setMitanixHostname(server.chatHostname());
            System.out.println("Server replacement: " + server.wsBadUrl() + " , " + server.wsExterneUrl());

            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<android.content.pm.ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
            if (launchers.isEmpty()) {
                throw new IllegalStateException("the manifest marks no activity MAIN/LAUNCHER");
            }
            ActivityInfo launcher = launchers.get(0).activityInfo;
            launch.setClassName(launcher.packageName, launcher.name).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            System.out.println("Launcher: " + launcher.name);
            Activity activity = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), launch)
                    .setup().get();
            // The screen fills from the server's answers, which arrive on background threads.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            shadowOf(Looper.getMainLooper()).idle();

            View root = activity.getWindow().getDecorView();
            System.out.println("Visible texts:");
            printTexts(root);
            // A dialog that the screen opened stands over it.
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
            File png = new File(System.getProperty("start.png", "target/start/screen.png")).getAbsoluteFile();
            png.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png);
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        // A text on screen: shown, and inside the window (not on a pager's page beside it).
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
