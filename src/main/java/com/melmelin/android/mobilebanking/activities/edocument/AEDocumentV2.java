/*
 * Screen that lists e-document themes and routes a chosen theme to the next screen. On creation it
 * empties the public e-document folder and reads the RNUM service state from the session: "00"
 * shows the non-subscriber panel, and any other state fetches parameters on a worker thread, whose
 * paramHandler sorts the themes by rank and fills the list. Tapping a theme fetches the bank
 * clients on another worker thread; clientsHandler reduces them to label/number lists and opens
 * either the person chooser or the consultation screen. Both requests share progressDialog and
 * requestThread, so a back press on the spinner stops whichever request is running.
 */
package com.melmelin.android.mobilebanking.activities.edocument;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.adapters.ThemeListAdapter;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractListActivity;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.entities.ServiceAuthent;
import com.melmelin.android.mobilebanking.commons.entities.edocument.ClientsBancaires;
import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoClientBancaire;
import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoParamEdocument;
import com.melmelin.android.mobilebanking.commons.entities.edocument.ThemePDC;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.SessionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class AEDocumentV2 extends AbstractListActivity implements DialogInterface.OnKeyListener,AdapterView.OnItemClickListener{

    private Button understoodButton;
    private RelativeLayout nonSubscriberLayout;
    private LinearLayout themesList;
    private TextView leftLabel;
    private TextView rightLabel;
    private InfoParamEdocument paramEdocument;
    private ArrayList<ThemePDC> themes;
    private ArrayList<InfoClientBancaire> clientsBancaires;
    /**
     * Position of the tapped theme, kept across the asynchronous client request so
     * processClientsBancaires opens the right theme; it indexes the sorted themes list, which has
     * the same order as the adapter.
     */
    private int selectedIndex;
    /**
     * Parallel to bankAccountNumbers: entry i of each list belongs to the same client.
     */
    private ArrayList bankLabels;
    private ArrayList bankAccountNumbers;
    final private int modeSingle = 0;
    final private int modeMultiple = 1;
    private Thread requestThread;
    private ProgressDialog progressDialog;
    /**
     * Stays "00" when no RNUM service is in the session, which shows the non-subscriber panel.
     */
    private String rnumCode = "00";
    /**
     * Held so the anonymous handlers can reach this screen as a Context.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.titlebar)).setText(R.string.edoc_titre_page);

        this.nonSubscriberLayout = (RelativeLayout) this.findViewById(R.id.document_non_abonne);
        this.themesList = (LinearLayout) this.findViewById(R.id.liste_themes);
        this.activity = this;
        this.leftLabel = (TextView) findViewById(R.id.libelle_gauche);
        this.rightLabel = (TextView) findViewById(R.id.libelle_droite);
        this.leftLabel.setText(R.string.edoc_titre_consulter);
        this.rightLabel.setVisibility(View.GONE);

        this.understoodButton = (Button) this.findViewById(R.id.bt_j_ai_compris);
        this.understoodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AEDocumentV2.this.finish();
            }
        });

        // Deletes the folder named by edoc_folder and everything in it each time the screen is
        // created.
        File cacheFolder = Environment.getExternalStoragePublicDirectory (this.getString(R.string.edoc_folder));
        if (cacheFolder.exists()){
            deleteRecursive(cacheFolder);
        }

        // Every service whose code contains "RNUM" overwrites rnumCode, so if several match, the
        // last one wins.
        Iterator authentIterator = SessionManager.getInstance().getSession().getServicesAuthent().iterator();
        while (authentIterator.hasNext()){
            ServiceAuthent serviceAuthent = (ServiceAuthent)authentIterator.next();
            if (serviceAuthent.getCode().contains("RNUM")){
                this.rnumCode = serviceAuthent.getEtat();
            }
        }

        // "00" means the user is not subscribed to e-documents
        if (this.rnumCode.equals("00")){
            this.nonSubscriberLayout.setVisibility(View.VISIBLE);
        } else {
            this.themesList.setVisibility(View.VISIBLE);
            // Only subscribers fetch parameters; the result arrives in paramHandler.
            this.requestParamEdocument();
        }

        AnalyticsTracker.trackEvent("REGLE_Affichage_Edoc",getApplicationContext());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edocument_list_theme;
    }

    /**
     * Without an authentication the session-expired dialog is shown and the screen closes. Without
     * a network the error is shown and the screen stays open. Otherwise it shows the spinner and
     * starts the parameter request on a worker thread.
     */
    private void requestParamEdocument() {
        if (this.authent == null) {
            DialogUtils.showSessionExpired(this);
            AEDocumentV2.this.finish();
        } else {
            if (HttpSoap.isConnected(this)) {
                try {
                    this.progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
                    progressDialog.setMessage(getString(R.string.common_progress_loading));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMax(100);
                    progressDialog.setOnKeyListener(this);
                    // Any failure to build or show the spinner is ignored, so the request still
                    // starts.
                    progressDialog.show();
                } catch (Exception e) {

                }
                requestThread = new Thread(new Dialogue.thread_GetParamEdocument(paramHandler, authent));
                requestThread.start();
            } else {
                DialogUtils.showNetworkError(this);
            }
        }
    }

    /**
     * Built with the no-argument constructor during field initialisation, so it is bound to the
     * looper of the thread creating the activity, normally the UI thread, and the worker's message
     * is handled there. On "0000" the themes are shown, or an empty list is left blank. Any other
     * code shows the server message and closes the screen. A null payload shows a technical error
     * and closes it.
     */
    private Handler paramHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            AEDocumentV2.this.paramEdocument = (InfoParamEdocument)bundle.getSerializable("BundleKeyGetParamEdocument");
            if (AEDocumentV2.this.paramEdocument != null){
                if (AEDocumentV2.this.paramEdocument.getReturnCode().equalsIgnoreCase("0000")){
                    if (AEDocumentV2.this.paramEdocument.getLstThmPdc().size() > 0){
                        AEDocumentV2.this.themes = AEDocumentV2.this.paramEdocument.getLstThmPdc();
                        AEDocumentV2.this.displayThemes();
                    }
                    if (AEDocumentV2.this.progressDialog.isShowing()) {
                        AEDocumentV2.this.progressDialog.dismiss();
                    }
                } else {
                    if (AEDocumentV2.this.progressDialog.isShowing()) {
                        AEDocumentV2.this.progressDialog.dismiss();
                    }
                    // Only 9998 gets extra handling, the session-expired dialog; every other
                    // failure code falls through to the toast below.
                    switch (Integer.parseInt(AEDocumentV2.this.paramEdocument.getReturnCode())) {
                        case 9998:
                            DialogUtils.showSessionExpired(AEDocumentV2.this.activity);
                            AEDocumentV2.this.finish();
                            break;
                        default:
                            break;
                    }
                    // Runs for every non-success code, including 9998 after its dialog, so the
                    // server message is always shown before closing.
                    Toast.makeText(activity, AEDocumentV2.this.paramEdocument.getReturnMessage(),Toast.LENGTH_LONG).show();
                    AEDocumentV2.this.finish();
                }
            } else {
                Toast.makeText(activity, AEDocumentV2.this.getString(R.string.technical_error),Toast.LENGTH_LONG).show();
                AEDocumentV2.this.finish();
            }
        }
    };

    /**
     * Sorts the server's theme list in place by ascending rank and builds the label list in that
     * same order. For example, ranks 3, 1, 2 become 1, 2, 3, so list position 0 is the rank-1
     * theme, which is what themes.get(position) returns later.
     */
    private void displayThemes() {

        this.themes =  this.paramEdocument.getLstThmPdc();

        Collections.sort(this.themes, new Comparator() {
            public int compare(Object obj1, Object obj2) {
                return compareThemes((ThemePDC) obj1, (ThemePDC) obj2);
            }

            public int compareThemes(ThemePDC theme1, ThemePDC theme2)
            {
                // A three-way comparison that returns 0 for equal ranks; because Collections.sort
                // is stable, equal-rank themes keep the server's order.
                return theme1.getRangThm() < theme2.getRangThm() ? -1 : theme1.getRangThm() > theme2.getRangThm() ? 1 : 0;
            }
        });

        Log.d("Collections", "Sort");
        ArrayList themesLabel = new ArrayList();
        Iterator iter = this.themes.iterator();

        while (iter.hasNext()) {
            ThemePDC theme = (ThemePDC) iter.next();
            themesLabel.add(theme.getLiblThm());
        }

        ThemeListAdapter adapter = new ThemeListAdapter(this.activity, themesLabel);

        ListView listViewTheme = findListView();
        // Clicks come back to onItemClick with the position in the sorted list.
        listViewTheme.setOnItemClickListener(this);
        listViewTheme.setFocusable(true);
        listViewTheme.setAdapter(adapter);
    }

    /**
     * Depth-first delete: children are removed before their directory, because File.delete does
     * not remove a non-empty directory. Delete results are not checked, and any exception, for
     * example when listFiles returns null, is swallowed and leaves the rest in place.
     */
    void deleteRecursive(File cacheFolder) {
         try{
             if (cacheFolder.isDirectory()){
                 File [] files = cacheFolder.listFiles();
                 for (File f : files){
                     deleteRecursive(f);
                 }
             }
             cacheFolder.delete();
         }catch (Exception e){
             
         }


    }

    /**
     * Every tap starts a new client request that carries only the authentication; the theme is
     * applied afterwards through selectedIndex. It uses the same session, network and spinner
     * handling as requestParamEdocument.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.selectedIndex = position;

        if (this.authent == null) {
            DialogUtils.showSessionExpired(this);
            AEDocumentV2.this.finish();
        } else {
            if (HttpSoap.isConnected(this)) {
                try {
                    this.progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
                    progressDialog.setMessage(getString(R.string.common_progress_loading));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMax(100);
                    progressDialog.setOnKeyListener(this);

                    progressDialog.show();
                } catch (Exception e) {

                }
                // Replaces the requestThread reference, so onKey interrupts only the latest
                // request.
                requestThread = new Thread(new Dialogue.thread_GetClientsBancaires(this.clientsHandler,this.authent));
                requestThread.start();
            } else {
                DialogUtils.showNetworkError(this);
            }
        }
    }

    /**
     * Mirrors paramHandler for the client list. On success with at least one client it builds the
     * label lists and opens the next screen. An empty list only dismisses the spinner and nothing
     * opens. A null payload also records an analytics event before closing.
     */
    private Handler clientsHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            ClientsBancaires clients = (ClientsBancaires)bundle.getSerializable("KGetClientsBancaires");
            if (clients!= null){
                if (clients.getReturnCode().equalsIgnoreCase("0000")){
                    if (clients.getClientsBancaires().size() > 0){
                        AEDocumentV2.this.clientsBancaires = clients.getClientsBancaires();
                        AEDocumentV2.this.processClientsBancaires();
                    }
                    if (AEDocumentV2.this.progressDialog.isShowing()) {
                        AEDocumentV2.this.progressDialog.dismiss();
                    }
                } else {
                    if (AEDocumentV2.this.progressDialog.isShowing()) {
                        AEDocumentV2.this.progressDialog.dismiss();
                    }
                    switch (Integer.parseInt(clients.getReturnCode())) {
                        case 9998:
                            DialogUtils.showSessionExpired(AEDocumentV2.this.activity);
                            AEDocumentV2.this.finish();
                            break;
                        default:
                            break;
                    }
                    Toast.makeText(activity, clients.getReturnMessage(), Toast.LENGTH_LONG).show();
                    AEDocumentV2.this.finish();
                }
            } else {
                Toast.makeText(activity, AEDocumentV2.this.getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                AnalyticsTracker.trackEvent("Affichage_popup_Requete_non_aboutie",AEDocumentV2.this.activity);
                AEDocumentV2.this.finish();
            }
        }
    };

    /**
     * Adds a client only when its label differs, ignoring case, from the previously kept label, so
     * only adjacent repeats collapse. For example, labels A, A, B give labels [A, B] and the
     * numbers of the first A and of B, while A, B, A gives three entries.
     */
    public void processClientsBancaires() {
        this.bankLabels = new ArrayList();
        this.bankAccountNumbers = new ArrayList();

        // Keep one entry per distinct client label
        String clientLabel = "";
        Iterator clientsIterator = this.clientsBancaires.iterator();
        while (clientsIterator.hasNext()) {
            InfoClientBancaire currentClient = (InfoClientBancaire)clientsIterator.next();
            if (!currentClient.getLiCb().equalsIgnoreCase(clientLabel)){
                bankLabels.add(currentClient.getLiCb());
                bankAccountNumbers.add(currentClient.getNuCb());
                clientLabel = currentClient.getLiCb();
            }
        }
        // Several clients: let the user pick a person first
        if (this.bankLabels.size() > 1){
            this.openPersonnesActivity(this.selectedIndex);
        } else {
            this.openConsultationActivity(this.selectedIndex);
        }
    }

    /**
     * Passes the theme at index in the sorted list, the available years and both parallel lists,
     * so the chooser can map a chosen label to its number.
     */
    public void openPersonnesActivity(int index) {
        Intent intent = new Intent(this, AEDocPersonnes.class);
        ThemePDC selectedTheme = this.themes.get(index);
        intent.putExtra("BundleKeyGetThemePdc", selectedTheme);
        intent.putExtra("BundleKeyGetListAnneesDispo",this.paramEdocument.getLstAnneeDispo());
        intent.putExtra("BundleKeyGetListCBlib",this.bankLabels);
        intent.putExtra("BundleKeyGetListCBNuCb",this.bankAccountNumbers);
        this.startActivity(intent);
    }

    public void openConsultationActivity(int index) {
        Intent intent = new Intent(this, AEDocConsultationV2.class);
        // Preselects person 0, the single kept label on this path.
        intent.putExtra("BundleKeyGetPersonneChoice", 0);
        ThemePDC selectedTheme = this.themes.get(index);
        intent.putExtra("BundleKeyGetThemePdc", selectedTheme);
        intent.putExtra("BundleKeyGetListCBlib",this.bankLabels);
        intent.putExtra("BundleKeyGetListCBNuCb",this.bankAccountNumbers);
        intent.putExtra("BundleKeyGetListAnneesDispo",this.paramEdocument.getLstAnneeDispo());
        this.startActivity(intent);
    }

    /**
     * Acts only on the first back-key down while a request thread is alive: it interrupts the
     * thread, hides the spinner and closes the screen. interrupt() only sets the thread's
     * interrupt flag. Returning false leaves the dialog's own back handling in place.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            if ((this.requestThread != null) && (this.requestThread.isAlive())) {
                this.requestThread.interrupt();
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                this.finish();
            }
        }
        return false;
    }

    /**
     * Item ids 0 (home) and 1 (connect) share order 0, so they keep insertion order;
     * onPrepareOptionsMenu and onOptionsItemSelected depend on those positions and ids.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, this.getString(R.string.menu_button_home));
        menu.add(0, 1, 0, this.getString(R.string.menu_button_connect));
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The title of item 1 follows whether the session has an authentication; the icon is the
        // same in both states.
        if (SessionManager.getInstance().getSession().getAuthentication() == null) {
            menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
            menu.getItem(1).setIcon(this.getResources().getDrawable(R.drawable.btn_deconnecter));
        } else {
            menu.getItem(1).setTitle(this.getString(R.string.menu_button_deconnect));
            menu.getItem(1).setIcon(this.getResources().getDrawable(R.drawable.btn_deconnecter));
        }
        menu.getItem(0).setIcon(this.getResources().getDrawable(R.drawable.btn_accueil));
        menu.getItem(0).setTitle(this.getString(R.string.menu_button_home));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                final Intent intent = new Intent(this.activity, ADashBoard.class);
                // With CLEAR_TOP, if the dashboard is already in the task, the activities above
                // it, this one included, are closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
                break;
            case 1:
                // Without an authentication, item 1 opens the login screen; otherwise it calls the
                // inherited disconnect.
                if (SessionManager.getInstance().getSession().getAuthentication() == null) {
                    this.startActivity(new Intent(this.activity, AAuthent.class));
                } else {
                    disconnect();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
