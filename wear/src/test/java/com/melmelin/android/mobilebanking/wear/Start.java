/*
 * Starts the watch app once under Robolectric and reports what it shows. It finds the launcher
 * activity through the package manager and drives it through setup. It lets the main looper run
 * for about four seconds. It then walks the decor view for the texts on screen and draws the same
 * view into a PNG file.
 */
package com.melmelin.android.mobilebanking.wear;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/**
 * The watch app's start command (README, profile "start" of wear/pom.xml): the Application from
 * the manifest, then the MAIN/LAUNCHER activity; prints the visible texts and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<android.content.pm.ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // The first matching activity is taken; a manifest with no MAIN/LAUNCHER activity makes
        // get(0) throw IndexOutOfBoundsException.
        ActivityInfo launcher = launchers.get(0).activityInfo;
        launch.setClassName(launcher.packageName, launcher.name).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        System.out.println("Launcher: " + launcher.name);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), launch).setup().get();
        // Forty rounds of idling with 100 ms sleeps, about four seconds, run tasks posted to the
        // main looper, including tasks posted by those tasks and results that background threads
        // post meanwhile.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Visible texts:");
        printTexts(root);
        // The path comes from the system property start.png, with target/start/screen.png as the
        // default, and is made absolute so that the printed path can be opened as is.
        File png = new File(System.getProperty("start.png", "target/start/screen.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        // createBitmap rejects a zero width or height, so a view that was never laid out still
        // gives a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, and returning here also skips
        // the whole subtree.
        if (!view.isShown()) {
            return;
        }
        // getGlobalVisibleRect is false for a text clipped entirely off screen, so such texts are
        // not printed.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) view).getText();
            // Texts that are empty or only whitespace are skipped; newlines become spaces so that
            // each text prints on one line.
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
