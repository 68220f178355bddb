/*
 * Starts ZonesInterWebView with an "inter_url" extra and checks its WebView: a PNG URL is loaded
 * with overview mode on, and an HTML URL gets overview mode off. It also checks that the close
 * button finishes the activity.
 */
package com.melmelin.android.mobilebanking.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.melmelin.android.mobilebanking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The dashboard's interstitial zone opens its page or image, as ADashBoard starts it, in
 * ZonesInterWebView; the close button leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZonesInterWebViewTest {

    private ZonesInterWebView open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZonesInterWebView.class).putExtra("inter_url", url);
        // setup() takes the activity through create, start and resume, so its views exist when
        // this method returns.
        ActivityController<ZonesInterWebView> controller = Robolectric.buildActivity(ZonesInterWebView.class, intent).setup();
        return controller.get();
    }

    @Test
    public void anImageFitsTheWidthAPageKeepsItsScaleAndCloseLeaves() {
        String image = "https://www.bank.example/zones/int_img_welcome.png";
        ZonesInterWebView activity = open(image);
        WebView webView = activity.findViewById(R.id.webViewInter);
        // Checks that the extra's URL reached the WebView unchanged.
        assertEquals(image, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getLoadWithOverviewMode());

        // A second, separate activity. The close check below still acts on the first one.
        WebView page = open("https://www.bank.example/zones/welcome.html").findViewById(R.id.webViewInter);
        assertFalse(page.getSettings().getLoadWithOverviewMode());

        activity.findViewById(R.id.bt_close_inter).performClick();
        // Clicking close is expected to start finishing the activity, which isFinishing reports.
        assertTrue(activity.isFinishing());
    }
}
