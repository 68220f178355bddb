/*
 * Gets an insurance access token from a web service for the contract named in the launching
 * intent, then loads the returned URL in a WebView and handles its links, PDF downloads, file
 * uploads and geolocation prompts. The token request runs on a worker thread and its reply reaches
 * jetonHandler, which sets up the WebView and loads the page. After the first page finishes,
 * ThreadTestSession sleeps and reports whether the user touched the view. sessionCheckHandler then
 * either asks the server whether the session is alive or shows a disconnect dialog, and
 * sessionActiveHandler restarts the timer or returns to the dashboard. Permission results for
 * request codes 200 (storage) and 201 (camera) gate the file chooser and the PDF interception.
 */
package com.melmelin.android.mobilebanking.activities.assurance;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.mobile.Visitor;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.activities.abstracts.entities.ReponsePermission;
import com.melmelin.android.mobilebanking.commons.entities.JetonAssurance;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.SingletonWS;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.OptionsMenuSettingKt;
import com.melmelin.android.mobilebanking.utils.PrefsManager;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AAssuranceWebView extends AbstractSimpleActivity {

    private final static String TAG = AAssuranceWebView.class.getSimpleName();
    /**
     * Objet permettant le test du délais d'inactivité.
     */
    private ThreadTestSession sessionThread;
    /**
     * Set true in onCreate and cleared by the first onPageFinished, so the inactivity timer starts
     * once per creation and not on every later page load inside the WebView.
     */
    private boolean pageLoadPending;
    /**
     * Set on ACTION_DOWN by the WebView touch listener and read then reset by ThreadTestSession at
     * the end of each sleep, so it records whether any touch happened during the last window.
     */
    private boolean userTouched;
    /**
     * Updated only from permission results with request code 200. It gates both the PDF
     * interception in shouldInterceptRequest and launchFileChooser.
     */
    private boolean storageGranted = false;
    private boolean cameraGranted = false;
    /**
     * Makes sure the camera permission (code 201) is requested at most once per activity instance.
     * After that the chooser opens even if the camera was refused.
     */
    boolean permission201Requested = false;
    /**
     * Written by the JavaScript bridge and read later by LongOperation on a worker thread. Each
     * bridge call overwrites the previous values.
     */
    private String downloadFileData;
    private String downloadFileName;

    /**
     * Single-Uri callback, used only by the pre-Lollipop branch of onActivityResult.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * fileCallbackArray is the callback currently waiting for the chooser result.
     * pendingFileCallback holds the latest one from onShowFileChooser until the permissions allow
     * the chooser to open.
     */
    private ValueCallback<Uri[]> fileCallbackArray;
    private ValueCallback<Uri[]> pendingFileCallback;
    /**
     * "file:" URI of the temporary photo. parseResultUris returns it when the chooser result
     * carries no data, which is the case for a camera capture.
     */
    private String cameraImagePath;
    /**
     * Tells onPermissionsResult to resume checkFilePermissionsAndChoose once storage is granted.
     */
    private boolean pendingFileChooser = false;

    /**
     * Creates an empty .jpg in the public Pictures directory with the prefix "file_" plus a
     * timestamp. createTempFile appends a unique part, so two calls with the same timestamp do not
     * collide. It throws IOException if the directory cannot be written.
     */
    private File createImageFile() throws IOException {
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyy_mm_ss").format(new Date());
        String imageFileName = "file_" + timeStamp + "_";
        return File.createTempFile(imageFileName, ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    @Nullable
    private Intent createImageCaptureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can handle image capture, the plain intent is returned unchanged and without
        // an output file.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
                takePictureIntent.putExtra("PhotoPath", cameraImagePath);
            } catch (IOException ex) {
                Toast.makeText(getApplicationContext(), "Image file creation failed", Toast.LENGTH_SHORT).show();
            }
            if (photoFile != null) {
                // Stored before the chooser starts so parseResultUris can fall back to this path
                // when the camera returns no data.
                cameraImagePath = "file:" + photoFile.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            } else {
                // A null intent keeps the camera option out of the chooser's initial intents.
                takePictureIntent = null;
            }
        }
        return takePictureIntent;
    }

    /**
     * Needs the extra KNumContratAssurance; without it the activity shows a toast and finishes.
     * The action code is "7" when coming from edoc, "13" when coming from info, and otherwise
     * comes from KAssuCodeActeGestion. The contract number is sent only when KAssuHasParams or
     * commingFromInfo is true, otherwise an empty string is sent. For example, commingFromEdoc
     * true and KAssuHasParams false send ("", "7"). The reply arrives on jetonHandler.
     */
    private void loadInsuranceToken() {
        Bundle recuperation = getIntent().getExtras();
        // On vérifie si on vient de l'abonnement ou la modif du contrat
        Boolean vientDeModifEtAbon = getIntent().getBooleanExtra("commingFromInfo", false);
        String codeAction;
        if (recuperation != null && recuperation.containsKey("KNumContratAssurance")) {
            Tag.Companion.sendTag("AssuranceSynthese", context);

            String numContrat = recuperation.getString("KNumContratAssurance");
            // The edoc flag is checked first, so it wins when both flags are true.
            if (getIntent().getBooleanExtra("commingFromEdoc", false)) {
                codeAction = "7"; // CodeActionEdoc
            } else {
                if (getIntent().getBooleanExtra("commingFromInfo", false)) {
                    codeAction = "13";
                } else {
                    codeAction = recuperation.getString("KAssuCodeActeGestion");
                }
            }
            boolean hasParam = recuperation.getBoolean("KAssuHasParams", false);

            if (hasParam || vientDeModifEtAbon) {
                new Thread(new Dialogue.thread_getJetonAssurancesV2(this.jetonHandler, authent.getSessionId(), numContrat, codeAction)).start();
            } else {
                new Thread(new Dialogue.thread_getJetonAssurancesV2(this.jetonHandler, authent.getSessionId(), "", codeAction)).start();
            }
        } else {
            Toast.makeText(this, "Erreur chargement Assurance", Toast.LENGTH_SHORT).show();
            finish();
        }


    }


    /**
     * Receives the token request result on the thread that created the activity. It expects a
     * JetonAssurance under "KJetonAssurance". Code "0000" loads the page, 9998 starts Pulsar, any
     * other code shows the returned label and leaves the activity open, and a missing token
     * finishes the activity.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled", "HandlerLeak"})
    private Handler jetonHandler = new Handler() {
        @Override
        public void handleMessage(Message mesg) {

            hideProgress();

            Bundle myBundle = mesg.getData();
            final JetonAssurance myJeton = (JetonAssurance) myBundle.getSerializable("KJetonAssurance");
            if (myJeton != null) {

                // On success, getJeton carries the full login URL, not a bare token.
                if (myJeton.getCodeRetour().equalsIgnoreCase("0000")) {

                    String url = myJeton.getJeton();
                    // For the "UTI IP" environment the login URL prefix is swapped for another
                    // host before loading. Visitor.appendToURL then adds the Adobe visitor
                    // identifiers to the URL.
                    if (SingletonWS.getInstance().getEnvironment() != null && SingletonWS.getInstance().getEnvironment().equalsIgnoreCase("UTI IP")) {
                        url = url.replace("https://portal.example/Login.aspx?jetonDist=", "http://203.0.113.10:20116/Login.aspx?jetonDist=");
                    }
                    String modifiedUrl = Visitor.appendToURL(url);
                    loadInsuranceUrl(modifiedUrl);

                } else {
                    if (Integer.parseInt(myJeton.getCodeRetour()) == 9998) {
                        startPulsar();
                    } else {
                        Toast.makeText(AAssuranceWebView.this, myJeton.getLibelleRetour(), Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(AAssuranceWebView.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                Tag.Companion.sendTag("Affichage_popup_Requete_non_aboutie", AAssuranceWebView.this.context);
                finish();
            }
        }

        /**
         * Loads the insurance URL using the parameter value received from Dialogue WS
         */
        @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
        private void loadInsuranceUrl(String url) {
            CookieManager.getInstance().setAcceptCookie(true);


            WebView myWebView = findViewById(R.id.webView1);


            // Passing true also clears disk-cached files, so each opening fetches the site again.
            myWebView.clearCache(true);
            WebSettings webSettings = myWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSaveFormData(true);
            webSettings.setAllowFileAccess(true);
            // Pages loaded from file URLs cannot read other files or reach other origins, even
            // though general file access is on.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setGeolocationEnabled(true);

            myWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, final String url) {
                    hideProgress();
                    if (pageLoadPending) {
                        userTouched = false;
                        sessionThread = new ThreadTestSession();
                        sessionThread.start();
                        pageLoadPending = false;
                    }
                }


                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels the load instead of proceeding, so the page
                    // with the error is not shown.
                    handler.cancel();
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                    if (url.contains("ImpressionPDFMobile") && storageGranted) {
                        String fileNameTemp = "Document";
                        String[] urlParts = url.split("\\?");
                        String queryString = urlParts.length > 1 ? urlParts[1] : "";
                        String[] params = queryString.split("&");
                        String[] docTypeParam = params[0].split("=");
                        // The -1 limit keeps a trailing empty value, so "name=" gives ["name",""]
                        // and the file name stays "Document".
                        String[] docNameParam = params.length > 1 ? params[1].split("=", -1) : new String[0];
                        if (docNameParam.length > 1 && !docNameParam[1].isEmpty())
                            fileNameTemp = docNameParam[1];
                        if (docTypeParam.length > 1 && docTypeParam[1].contains("1")) {
                            downloadFile(url, fileNameTemp);
                        }
                    }
                    return super.shouldInterceptRequest(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Timber.tag(TAG).d("shouldOverrideUrlLoading " + url);
                    requestPermission(AAssuranceWebView.this, 200);

                    if (url.startsWith("tel:")) {
                        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(i);
                        return true;
                    } else if (url.startsWith("mailto:")) {
                        try {
                            Intent email = new Intent(Intent.ACTION_SEND);
                            String mailto = url;
                            String[] colon = mailto.split("\\?");
                            String recipient = colon[0].substring(7);
                            email.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
                            if (colon.length == 2) {
                                HashMap<String, String> query = parseQueryParams(colon[1]);
                                if (query.containsKey("subject"))
                                    email.putExtra(Intent.EXTRA_SUBJECT, query.get("subject"));
                                if (query.containsKey("body"))
                                    email.putExtra(Intent.EXTRA_TEXT, query.get("body"));
                            }
                            email.setType("text/html");
                            startActivity(email);

                        } catch (Exception e) {

                        }

                        return true;
                    } else {
                        if (url.equals("https://preprod-partner.example/") || url.equals("https://partner-two.example/identification")) {
                            Uri uri = Uri.parse(url);
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            AAssuranceWebView.this.startActivity(i);
                            return true;
                        }
                    }
                    return false;
                }

                // Keys are URL-decoded and lowercased, so "Subject" still matches "subject". A key
                // with no value maps to null, and a later duplicate key overwrites an earlier one.
                // In "a=b=c" only "b" is kept as the value.
                private HashMap<String, String> parseQueryParams(String query) {
                    HashMap<String, String> queryParams = new HashMap<>();
                    if (query != null) {
                        String[] pairs = query.split("&");
                        for (String pair : pairs) {
                            String[] keyValue = pair.split("=");
                            if (keyValue.length == 0) {
                                continue;
                            }

                            queryParams.put(Uri.decode(keyValue[0]).toLowerCase(Locale.ROOT), keyValue.length > 1 ? Uri.decode(keyValue[1]) : null);
                        }
                    }

                    return queryParams;
                }

            });
            // Page scripts see this bridge as window.InterfaceDEA, with downloadFile and
            // openBrowser.
            myWebView.addJavascriptInterface(new AAssuranceWebView.MyJavaScriptInterface(AAssuranceWebView.this.context), "InterfaceDEA");
            myWebView.setWebChromeClient(new MyWebChromeClient());

            // Returns false so the WebView still receives every touch. The listener only records
            // that a touch happened.
            myWebView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        userTouched = true;
                    }

                    return false;
                }
            });
            // These headers go only with this first loadUrl call; later navigations inside the
            // page do not carry them.
            Map<String, String> params = new HashMap<>();
            params.put("TERMINAL", "TELEPHONE");
            params.put("TERMINAL_OS", "ANDROID");
            params.put("TERMINAL_OS_VERSION", Integer.toString(android.os.Build.VERSION.SDK_INT));

            try {
                PackageInfo pInfo = AAssuranceWebView.this.getPackageManager().getPackageInfo(AAssuranceWebView.this.getPackageName(), 0);
                String versionName = pInfo.versionName;
                params.put("APPLI_VERSION", versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            preferences = getSharedPreferences("sp_shared_pref_file_name_itce_dashboard", Context.MODE_PRIVATE);
            boolean isFraudPopupAlreadyShown = preferences.getBoolean("sp_fraud_popup_already_shown", false);
            // Once the fraud popup has been shown in the dashboard, this header asks the site to
            // hide its own fraud alert.
            if (isFraudPopupAlreadyShown) {
                params.put("DistributorParams", "HideAlertFraude");
            }
            myWebView.loadUrl(url, params);
            // Shown right after the load starts and hidden by onPageFinished.
            showProgress(null, 0, "Veuillez patienter", "Chargement en cours...", 100, true);
        }


    };

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String name, GeolocationPermissions.Callback callback) {
            requestLocationPermission(AAssuranceWebView.this, 202);
            callback.invoke(name, true, false);

        }

        /**
         * Returning true means the app now owns filePathCallback and must eventually call
         * onReceiveValue on it, which happens through launchFileChooser and onActivityResult.
         */
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            pendingFileCallback = filePathCallback;
            checkFilePermissionsAndChoose();

            return true;
        }
    }

    // Request 200 asks for storage (the base's requestPermission) and 201 for the camera (see onPermissionsResult)
    private void requestPermissionSecondary(Context context, int requestCode) {
        requestCamera(context, requestCode);
    }

    /**
     * Works as a small state machine that onPermissionsResult calls again after each grant. A
     * trace: the first request asks for 200; storage is granted and the method runs again; it asks
     * for 201; the camera is refused and it runs again; since 201 was already requested, the
     * chooser opens without the camera.
     */
    private void checkFilePermissionsAndChoose() {
        if (!storageGranted) {
            pendingFileChooser = true;
            requestPermission(AAssuranceWebView.this, 200);

        } else if (!cameraGranted && !permission201Requested) {
            permission201Requested = true;
            pendingFileChooser = true;
            requestPermissionSecondary(AAssuranceWebView.this, 201);
        } else {
            pendingFileChooser = false;
            launchFileChooser();
        }
    }

    /**
     * Releases any earlier outstanding callback with null, because the WebView expects an answer
     * for each request. Request code 1 is matched again in onActivityResult.
     */
    private void launchFileChooser() {
        if (storageGranted) {
            if (fileCallbackArray != null) {
                fileCallbackArray.onReceiveValue(null);
            }

            fileCallbackArray = pendingFileCallback;
            Intent takePictureIntent = cameraGranted ? createImageCaptureIntent() : null;

            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("*/*");
            // With multiple selection, several picked files come back as clip data and are handled
            // by parseResultUris.
            contentSelectionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

            Intent[] intentArray = takePictureIntent != null ? new Intent[]{takePictureIntent} : new Intent[0];

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Sélectioner les fichiers");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            startActivityForResult(chooserIntent, 1);
        }
    }

    @Override
    public void hideKeyboardAndCloseMenu() {
        Singleton.getInstance().reset();
        Intent intent = new Intent(this, ADashBoard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public void showDownloadedPopup() {
        try {
            // The message joins downloadFileName with a resource string, so it always names the
            // last file received from the bridge.
            dialogFactory.create(getString(R.string.assurance_file_downloaded_title), "Le document \"" + downloadFileName + getResources().getString(R.string.assurance_file_downloaded_message), true, getString(R.string.common_ok), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface pDialog, int which) {
                    pDialog.dismiss();
                }
            }).show();

        } catch (Exception e) {
            Timber.d(e.toString());
        }
    }

    /**
     * Enqueues a DownloadManager request carrying the WebView cookies for the URL, so the server
     * sees the same session, and saves the file under Downloads with the given name. A name such
     * as "../a.pdf" resolves outside Downloads and returns without downloading.
     */
    private void downloadFile(final String url, final String fileNameTemp) {

        Uri attListPdfFiles = Uri.parse(url);

        String cookies = CookieManager.getInstance().getCookie(url);

        Timber.tag("DEA - URL DOWNLOAD").d(url);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        if (!isInsideFolder(dir, new File(dir, fileNameTemp))) {
            return;
        }

        DownloadManager downloadManager = (DownloadManager) getApplication().getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request reqRequest = new DownloadManager.Request(attListPdfFiles);
        reqRequest.setMimeType("application/pdf");
        reqRequest.addRequestHeader("cookie", cookies);
        reqRequest.setTitle(fileNameTemp);
        reqRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileNameTemp);
        reqRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        downloadManager.enqueue(reqRequest);

    }

    /**
     * The separator is appended so that "/Download2/x" does not match a base of "/Download". The
     * base folder itself also returns false. An IOException gives false.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Its methods are called on the WebView's JavaScript thread, not on the UI thread, which is
     * why downloadFile posts the AsyncTask start through runOnUiThread.
     */
    public class MyJavaScriptInterface {

        Context context;

        MyJavaScriptInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void downloadFile(String jsonDATA) {
            try {
                JSONObject json = new JSONObject(jsonDATA);

                downloadFileName = json.getString("filename");
                downloadFileData = json.getString("filedata");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AAssuranceWebView.LongOperation operation = new AAssuranceWebView.LongOperation();
                        operation.execute();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void openBrowser(String docUrl) {

            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse(docUrl));
            startActivity(it);
        }
    }

    /**
     * Sleeps 270000 ms (4.5 minutes), then takes and clears userTouched and posts the value to
     * sessionCheckHandler. An interrupt during the sleep is caught and posts nothing, which is how
     * onStop ends a cycle.
     */
    private class ThreadTestSession extends Thread {

        @Override
        public void run() {
            try {
                Thread.sleep(270000);
                boolean userTouchValue = userTouched;
                userTouched = false;
                Message msg = sessionCheckHandler.obtainMessage();
                Bundle b = new Bundle();
                b.putBoolean("myKey", userTouchValue);
                msg.setData(b);
                sessionCheckHandler.sendMessage(msg);
            } catch (Exception e) {
            }
        }

    }

    /**
     * A touch during the window leads to a server-side session check. No touch for the whole 4.5
     * minutes leads straight to the disconnect dialog.
     */
    Handler sessionCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message mesg) {
            Boolean userTouchValue = mesg.getData().getBoolean("myKey");
            if (userTouchValue) {
                new Thread(new Dialogue.thread_getIsSessionActive(sessionActiveHandler, Singleton.getInstance().getAuthent().getSessionId())).start();
            } else {
                showError("Perte de session ");
            }
        }
    };

    /**
     * An active session starts a new timer cycle; otherwise the user is sent back to the
     * dashboard.
     */
    private Handler sessionActiveHandler = new Handler() {
        @Override
        public void handleMessage(Message mesg) {

            Bundle myBundle = mesg.getData();
            if (myBundle.getBoolean("KIsSessionActive")) {
                sessionThread = new ThreadTestSession();
                sessionThread.start();
            } else {
                hideKeyboardAndCloseMenu();
            }
        }
    };

    public void showError(String errorMessage) {
        try {

            // Pressing OK leaves the screen through hideKeyboardAndCloseMenu.
            dialogFactory.create(errorMessage, getString(R.string.disconnect_message), true, getString(R.string.common_ok), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface pDialog, int which) {
                    hideKeyboardAndCloseMenu();
                }
            }).show();

        } catch (Exception e) {
            Timber.d(e.toString());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            handleLollipopResult(requestCode, resultCode, intent);
        } else if (requestCode == 1) {
            if (fileCallback == null) return;
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleLollipopResult(int requestCode, int resultCode, Intent intent) {
        // Resets the status bar colour on every activity result, not only on chooser results.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));

        // Only a successful result is delivered. After a cancel the callback stays set, and the
        // next launchFileChooser call releases it with null.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (fileCallbackArray == null) return;
            Uri[] results = parseResultUris(intent, null);
            fileCallbackArray.onReceiveValue(results);
            fileCallbackArray = null;
        }
    }

    /**
     * With no data and no clip data (a camera capture), it returns cameraImagePath, or the passed
     * default when that path is null. With a data string it returns that single Uri. Otherwise it
     * returns every clip item, so picking three files gives an array of three.
     */
    private Uri[] parseResultUris(Intent intent, Uri[] result) {

        if (intent == null || (intent.getData() == null && intent.getClipData() == null)) {
            if (cameraImagePath != null)
                result = new Uri[]{Uri.parse(cameraImagePath)};
        } else {
            String dataString = intent.getDataString();
            if (dataString != null) {
                result = new Uri[]{Uri.parse(dataString)};
            } else {
                if (intent.getClipData() != null) {
                    final int numSelectedFiles = intent.getClipData().getItemCount();
                    result = new Uri[numSelectedFiles];
                    for (int i = 0; i < numSelectedFiles; i++) {
                        result[i] = intent.getClipData().getItemAt(i).getUri();
                    }
                }

            }
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports RESULT_CANCELED to the calling activity.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setText(R.string.assurance_home_title);
        boolean progressSessionVisible = PrefsManager.getInstance(getApplicationContext()).isProgressSessionVisible();
        int progressSessionTime = PrefsManager.getInstance(getApplicationContext()).getProgressSessionTime();
        if (progressSessionVisible) {
            findViewById(R.id.layout_progressBar).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text_progressBar)).setText("Progression Session " + Integer.toString(progressSessionTime) + "Min. :  ");
        } else {
            findViewById(R.id.layout_progressBar).setVisibility(View.GONE);
        }
        // Set before loading so the first onPageFinished starts the inactivity timer.
        pageLoadPending = true;

        if ((Singleton.getInstance().getAuthent().getSessionId() != null)) {
            authent = Singleton.getInstance().getAuthent();
        }
        if (authent == null) {
            DialogUtils.showSessionError(this);
            finish();
        } else if (HttpSoap.isConnected(AAssuranceWebView.this)) {
            loadInsuranceToken();

        } else {
            DialogUtils.showConnectionError(this);
            finish();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return OptionsMenuSettingKt.createOptionsMenu(this, menu, redArrowBack);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without a session id it opens the login screen; otherwise it leaves through the
        // dashboard. Both items still pass through the base handling.
        if (item.getItemId() == R.id.menu_home_deconnect) {
            if ((Singleton.getInstance().getAuthent().getSessionId() == null)) {
                Intent loginIntent = new Intent(this, AAuthent.class);
                startActivity(loginIntent);
            } else {
                hideKeyboardAndCloseMenu();
            }
        } else if (item.getItemId() == R.id.menu_home_infos) {
            Intent intent = new Intent(this, ADashBoard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        OptionsMenuSettingKt.prepareOptionsMenu(this, menu, redArrowBack);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRestart() {
        // Starts a fresh timer when the screen comes back, because onStop interrupted the previous
        // one. Clearing the touch flag means the user must touch again within the new window.
        userTouched = false;
        sessionThread = new ThreadTestSession();
        sessionThread.start();
        super.onRestart();
    }

    @Override
    public void onStop() {
        // arret du thread de test de session
        if (sessionThread != null) {
            // The interrupt wakes the sleeping thread, which then exits without posting a message.
            sessionThread.interrupt();
        }
        super.onStop();
    }

    /**
     * Asynchronous task writing the base64 file received from the page to the Downloads folder.
     */
    private class LongOperation extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (!path.exists()) {
                path.mkdirs();
            }
            File file = new File(path + "/" + downloadFileName);
            if (!isInsideFolder(path, file)) {
                return null;
            }

            FileOutputStream os = null;
            String result = null;
            try {
                os = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
            }
            if (os != null) {
                try {
                    os.write(Base64.decode(downloadFileData, Base64.NO_WRAP));
                    result = "Executed";
                } catch (IOException e) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    result = null;
                }
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            // Paired with hideProgress in onPostExecute.
            showLoader();
        }

        @Override
        protected void onPostExecute(String result) {
            hideProgress();
            if (result != null) {
                showDownloadedPopup();
            } else {
                Toast.makeText(AAssuranceWebView.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    @Override
    public void onPermissionsResult(List<ReponsePermission> reponsePermissions) {
        for (ReponsePermission reponsePermission : reponsePermissions) {
            if (reponsePermission.getRequestCode() == 200) {
                storageGranted = reponsePermission.isGranted();
            } else if (reponsePermission.getRequestCode() == 201) {
                cameraGranted = reponsePermission.isGranted();
            }
        }
        if (pendingFileChooser && storageGranted) {
            checkFilePermissionsAndChoose();
        }
        super.onPermissionsResult(reponsePermissions);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.assurance_webview;

    }
}
