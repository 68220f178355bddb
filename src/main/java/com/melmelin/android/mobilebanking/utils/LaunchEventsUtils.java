/*
 * Launches other apps through implicit intents (dialer, browser, mail client) and downloads an
 * image over HTTP. Each launcher either catches failures or checks first for an app that can
 * handle the intent, and shows a toast instead of crashing; fetchBitmap logs failures and returns
 * null. The remaining methods only forward to these four under other names.
 */
package com.melmelin.android.mobilebanking.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import timber.log.Timber;

public class LaunchEventsUtils {
    public static void dialNumber(Context context, String phone_number) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone_number));
            // NEW_TASK lets callers start the dialer from a non-Activity context such as the
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as a device with no dialer app, ends here as a toast instead of a
            // crash.
            Toast.makeText(context, context.getString(R.string.call_error), Toast.LENGTH_LONG).show();
        }
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        } catch (Exception e) {
            // Reached for a malformed URL or one no installed app can open: the user sees a toast
            // and the Affichage_popup_Erreur_survenue tag is sent.
            Toast.makeText(context, context.getString(R.string.config_version_popup_error), Toast.LENGTH_LONG).show();
            Tag.Companion.sendTag("Affichage_popup_Erreur_survenue", context);
        }
    }

    /**
     * subject and emailText must be non-null, since length() is called on both; an empty subject
     * is replaced by the email_subject string.
     */
    public static void sendEmail(Context context, String emailTo, String subject, String emailText) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setType("text/html");
        sendIntent.setData(Uri.parse("mailto:" + emailTo));
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailTo });
        if(subject.length() < 1){
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.email_subject));
        }else{
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if( emailText.length() > 0 ) {
            // Pour les retours collaborateurs Sécur'pass, le texte HTML est envoyé sans sauts de ligne en tête.
            if(subject.contains("Sécur'pass - retours collaborateurs")){
                sendIntent.putExtra(Intent.EXTRA_TEXT, StringUtils.toSpanned(emailText));
            }else{
                // Any other non-empty body gets three HTML line breaks in front, so "Bonjour"
                // becomes "<br/><br/><br/> Bonjour" before conversion.
                sendIntent.putExtra(Intent.EXTRA_TEXT, StringUtils.toSpanned("<br/><br/><br/> " + emailText));
            }
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, "");
        }

        // resolveActivity returns null when no installed app handles mailto, so the toast is shown
        // in place of an ActivityNotFoundException.
        if(sendIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(sendIntent);
        }
        else{
            Toast.makeText(context, context.getString(R.string.error_email_no_intent), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Blocking network call that must run off the main thread; there Android throws
     * NetworkOnMainThreadException, which is not an IOException and is not caught here. Returns
     * null for a bad URL, a network error or data that BitmapFactory cannot decode.
     */
    public static Bitmap fetchBitmap(String urlstr) {
        Bitmap bitmap = null;
        URL url = null;
        try {
            // Only spaces are encoded, so "a b.png" becomes "a%20b.png"; a null urlstr throws
            // here, the generic catch logs it, url stays null and the method returns null.
            urlstr = urlstr.replaceAll(" ", "%20");
            url = new URL(urlstr);
        } catch (Exception e) {
            Timber.e(e);
        }
        if (url != null) {
            HttpURLConnection conn = null;
            try {
                // The connection is instrumented by Firebase Performance so the request is
                // measured; connecting may take up to 2.5 seconds and each read up to 6 seconds.
                conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.setConnectTimeout(2500);
                conn.setReadTimeout(6000);
                conn.connect();
                InputStream in = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Timber.e(e);
            } finally {
                // Runs after success and failure alike, so the connection is released either way.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return bitmap;
    }

    /**
     * The members above under the names that the contact, agency, RIB and securities screens use.
     */
    public static void launchCall(Context context, String phone_number) {
        dialNumber(context, phone_number);
    }

    public static void callPhone(Context context, String phone_number) {
        dialNumber(context, phone_number);
    }

    public static void launchGmail(Context context, String emailTo, String subject, String emailText) {
        sendEmail(context, emailTo, subject, emailText);
    }

    public static Bitmap downloadPicture(String urlstr) {
        return fetchBitmap(urlstr);
    }
}
