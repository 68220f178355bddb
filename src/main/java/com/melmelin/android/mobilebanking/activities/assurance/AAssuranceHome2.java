/*
 * Loads the user's insurance summary in a background request and shows it as four tabbed pages,
 * one for each family code AUTO, HAB, PJ and GAV, plus two optional shortcut buttons. onCreate
 * checks the session and the network, shows a spinner and starts the request with the session id.
 * responseHandler sorts the returned families into per-family fields, then calls setupTabs and
 * setupSynthesisButtons. The pager adapter reads those fields when it is built, so they must be
 * filled before setupTabs runs. After that, the tab host and the non-swipeable pager keep each
 * other on the same index, and taps on the two buttons are routed by each entry's context type.
 */
package com.melmelin.android.mobilebanking.activities.assurance;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.ad4screen.sdk.A4S;
import com.ad4screen.sdk.Tag;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.entities.JetonAssurance;
import com.melmelin.android.mobilebanking.commons.entities.assurance2.Assurance2;
import com.melmelin.android.mobilebanking.commons.entities.assurance2.AssurancesResponse2;
import com.melmelin.android.mobilebanking.commons.entities.assurance2.ContainerFamilleAssurance;
import com.melmelin.android.mobilebanking.commons.entities.assurance2.MenuProduitAssurance;
import com.melmelin.android.mobilebanking.commons.entities.assurance2.SyntheseAssurance;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.NonSwipeableViewPager;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.SessionManager;
import com.melmelin.android.mobilebanking.utils.TabFactory;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;
import com.melmelin.android.mobilebanking.utils.BadgeView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The view name "Assurances" is also passed to A4S in onCreate when Constants.enabledCopy is set.
 * The activity is its own listener for dialog keys, button clicks and tab changes, so one instance
 * receives all three kinds of callback.
 */
@Tag(name = "Assurances")
public class AAssuranceHome2 extends AbstractSimpleActivity implements DialogInterface.OnKeyListener, View.OnClickListener, TabHost.OnTabChangeListener {

    /**
     * Set to this activity in onCreate. The handlers and the page listener use it for analytics
     * events and intents.
     */
    private Context context;

    /**
     * Runs the GetAssurancesV2 request created in onCreate. Its result comes back through
     * responseHandler.
     */
    private Thread loadThread;
    /**
     * Created only when the user is authenticated and the device is connected. responseHandler
     * dismisses it after handling any result.
     */
    private ProgressDialog progressDialog;
    /**
     * The last response read from the handler's message. A null value is treated as a technical
     * error.
     */
    private AssurancesResponse2 response;
    /**
     * tabHost, viewPager and viewPagerAdapter are assigned only in setupTabs. They stay null until
     * a "0000" response with a non-null family list arrives, and onTabChanged and onActivityResult
     * rely on them.
     */
    private TabHost tabHost;
    private NonSwipeableViewPager viewPager;
    private AssurancePagerAdapter viewPagerAdapter;

    /**
     * One spec per page, sized for the adapter's four fragments.
     */
    private TabHost.TabSpec[] spec;
    /**
     * Each badge is created in setupTabs only when its family has at least one contract, and stays
     * null otherwise. For that reason, every badge call in onTabChanged is guarded by a size
     * check.
     */
    private BadgeView autoBadge;
    private BadgeView habBadge;
    private BadgeView pjBadge;
    private BadgeView gavBadge;

    /**
     * Contracts for each family, recreated empty on every "0000" response and filled from the
     * matching families. A list's size becomes its badge text and decides whether the badge exists
     * at all.
     */
    private ArrayList<Assurance2> autoAssurances;
    private ArrayList<Assurance2> habAssurances;
    private ArrayList<Assurance2> pjAssurances;
    private ArrayList<Assurance2> gavAssurances;
    /**
     * The encart of the last family seen with each code. It stays null when no family with that
     * code comes back, and FAssurance receives it as is.
     */
    private MenuProduitAssurance autoProductMenu;
    private MenuProduitAssurance habProductMenu;
    private MenuProduitAssurance pjProductMenu;
    private MenuProduitAssurance gavProductMenu;

    /**
     * Menu entries for each family, appended from every family with the matching code, so two AUTO
     * families add up their menus.
     */
    private ArrayList<MenuProduitAssurance> autoProductMenus;
    private ArrayList<MenuProduitAssurance> habProductMenus;
    private ArrayList<MenuProduitAssurance> pjProductMenus;
    private ArrayList<MenuProduitAssurance> gavProductMenus;

    /**
     * Compared with each synthesis label after upper-casing, so the server may send any case. For
     * example, "Mes Simulations" becomes "MES SIMULATIONS" and matches.
     */
    private String simulationsLabel = "MES SIMULATIONS";
    private String sinistresLabel = "MES SINISTRES";
    /**
     * Null unless a synthesis with the matching label came back. onClick reads these without null
     * checks because the click listener is only attached when they are set.
     */
    private SyntheseAssurance simulationsSynthesis;
    private SyntheseAssurance sinistresSynthesis;
    /**
     * Looked up in setupSynthesisButtons and only shown when their synthesis exists.
     */
    private Button simulationsButton;
    private Button sinistresButton;


    private Handler jetonHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            JetonAssurance jetonAssurance = (JetonAssurance) msg.getData().getSerializable("KJetonAssurance");
            if (jetonAssurance != null) {
                if (jetonAssurance.getReturnCode().equalsIgnoreCase("0000")) {
                    Intent intent = new Intent(context, AAssuranceSimpleWebView.class);
                    intent.putExtra("KUrlAssurance", jetonAssurance.getJeton());
                    context.startActivity(intent);
                } else {
                    switch (Integer.parseInt(jetonAssurance.getReturnCode())) {
                        case 9998:
                            DialogUtils.redirectToAuth(AAssuranceHome2.this);
                            finish();
                            break;
                    }
                    Toast.makeText(AAssuranceHome2.this, jetonAssurance.getReturnMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(AAssuranceHome2.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                AnalyticsTracker.trackEvent("Affichage_popup_Requete_non_aboutie", context);
                finish();
            }
        }
    };


    /**
     * Receives the synthesis result posted by the GetAssurancesV2 thread under
     * "KAssuranceResponse", on the UI thread. Only return code "0000" fills the tabs and buttons.
     * Any other code shows the server message. Code 9998 also sends the user back to
     * authentication and closes this screen.
     */
    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The key must match the one the request thread puts in the bundle, or response is
            // null and the technical-error branch runs.
            Bundle bundle = msg.getData();
            response = (AssurancesResponse2) bundle.getSerializable("KAssuranceResponse");

            if (response != null) {
                // The code is compared ignoring case. Every code other than "0000" goes to the
                // error branch, which parses it as an integer to test for 9998.
                if (response.getReturnCode().equalsIgnoreCase("0000")) {//Tout se passe bien

                    // All eight lists are recreated before the family loop, so a later response
                    // never appends to an earlier one. setupTabs also always receives non-null
                    // lists.
                    autoAssurances = new ArrayList<Assurance2>();
                    habAssurances = new ArrayList<Assurance2>();
                    pjAssurances = new ArrayList<Assurance2>();
                    gavAssurances = new ArrayList<Assurance2>();
                    autoProductMenus = new ArrayList<MenuProduitAssurance>();
                    habProductMenus = new ArrayList<MenuProduitAssurance>();
                    pjProductMenus = new ArrayList<MenuProduitAssurance>();
                    gavProductMenus = new ArrayList<MenuProduitAssurance>();

                    // When the family list is null, no tabs are built and the tab fields stay
                    // null. The summary buttons are still handled below.
                    if (response.getListeContainerFamilleAssurance() != null) {
                        //On Boucle sur les familles d'assurances
                        for (ContainerFamilleAssurance familleAssurance : response.getListeContainerFamilleAssurance()) {
                            // Family codes are upper-cased before matching, so "auto" and "Auto"
                            // both land in AUTO, and unknown codes are ignored. For example, an
                            // AUTO family with 2 contracts and a HAB family with none leave
                            // autoAssurances at size 2 and habAssurances empty.
                            switch (familleAssurance.getCatAssurance().toUpperCase()) {
                                case "AUTO":
                                    // A null contract list is skipped and leaves the family's list
                                    // empty, so that tab gets no badge.
                                    if (familleAssurance.getLstAssurances() != null) {
                                        for (Assurance2 item : familleAssurance.getLstAssurances()) {
                                            autoAssurances.add(item);
                                        }
                                    }

                                    // The encart is overwritten, not merged. If two AUTO families
                                    // arrive, both families' contracts and menus are appended, but
                                    // only the second encart is kept.
                                    autoProductMenu = familleAssurance.getEncart();

                                    if (familleAssurance.getListMenuAssurances() != null) {
                                        for (MenuProduitAssurance item : familleAssurance.getListMenuAssurances()) {
                                            autoProductMenus.add(item);
                                        }
                                    }
                                    break;
                                // Same steps as AUTO, filling the HAB fields.
                                case "HAB":
                                    if (familleAssurance.getLstAssurances() != null) {
                                        for (Assurance2 item : familleAssurance.getLstAssurances()) {
                                            habAssurances.add(item);
                                        }
                                    }

                                    habProductMenu = familleAssurance.getEncart();

                                    if (familleAssurance.getListMenuAssurances() != null) {
                                        for (MenuProduitAssurance item : familleAssurance.getListMenuAssurances()) {
                                            habProductMenus.add(item);
                                        }
                                    }
                                    break;
                                // Same steps as AUTO, filling the PJ fields.
                                case "PJ":
                                    if (familleAssurance.getLstAssurances() != null) {
                                        for (Assurance2 item : familleAssurance.getLstAssurances()) {
                                            pjAssurances.add(item);
                                        }
                                    }

                                    pjProductMenu = familleAssurance.getEncart();

                                    if (familleAssurance.getListMenuAssurances() != null) {
                                        for (MenuProduitAssurance item : familleAssurance.getListMenuAssurances()) {
                                            pjProductMenus.add(item);
                                        }
                                    }
                                    break;
                                // Same steps as AUTO, filling the GAV fields.
                                case "GAV":
                                    if (familleAssurance.getLstAssurances() != null) {
                                        for (Assurance2 item : familleAssurance.getLstAssurances()) {
                                            gavAssurances.add(item);
                                        }
                                    }

                                    gavProductMenu = familleAssurance.getEncart();

                                    if (familleAssurance.getListMenuAssurances() != null) {
                                        for (MenuProduitAssurance item : familleAssurance.getListMenuAssurances()) {
                                            gavProductMenus.add(item);
                                        }
                                    }
                                    break;
                            }
                        }
                        // Called after the whole loop because the adapter constructor reads the
                        // per-family fields. Calling it earlier would build pages from partly
                        // filled lists.
                        setupTabs();
                    }

                    // Handled independently of the family list, so the buttons can appear even
                    // when no tabs were built.
                    if (response.getListeSyntheseAssurance() != null) {
                        for (SyntheseAssurance syntheseAssurance : response.getListeSyntheseAssurance()) {
                            // When several entries share a label, the last one wins. An entry
                            // matching neither label is ignored.
                            if (syntheseAssurance.getLibelle().toUpperCase().equals(simulationsLabel)) {
                                simulationsSynthesis = syntheseAssurance;
                            }
                            if (syntheseAssurance.getLibelle().toUpperCase().equals(sinistresLabel)) {
                                sinistresSynthesis = syntheseAssurance;
                            }
                        }
                        // Called once, after every entry has been checked, so each button sees its
                        // final synthesis.
                        setupSynthesisButtons();
                    }
                } else {//On a une erreur a afficher a l'utilisateur
                    // The server message is shown for every code other than "0000". Only 9998 also
                    // redirects to authentication and closes the screen.
                    Toast.makeText(AAssuranceHome2.this, response.getReturnMessage(), Toast.LENGTH_LONG).show();

                    switch (Integer.parseInt(response.getReturnCode())) {
                        case 9998:
                            DialogUtils.redirectToAuth(AAssuranceHome2.this);
                            finish();
                            break;
                    }
                }
            } else {//Erreur technique, on avertit l'utilisateur
                // A missing response shows a generic error, records an analytics event and closes
                // the screen.
                Toast.makeText(AAssuranceHome2.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                AnalyticsTracker.trackEvent("Affichage_popup_Requete_non_aboutie", context);
                finish();
            }

            // Runs after every branch, including those that called finish, so the spinner closes
            // whatever the outcome.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * The title view is looked up right after super.onCreate, so the layout from getLayoutResId
     * must already be in place by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        final TextView titleTextView = (TextView) findViewById(R.id.titlebar);
        titleTextView.setText(getString(R.string.assurance_home_title));

        context = this;

        // Reports this screen's view name to A4S only when the constant enables it.
        if (Constants.enabledCopy) {
            A4S.get(context).setView("Assurances");
        }

        // With no authenticated session, the user goes to the login screen, this screen closes and
        // no request is made.
        if (authent == null) {
            DialogUtils.redirectToAuth(this);
            finish();
        } else {
            //Check des informations de connexion
            if (HttpSoap.isConnected(this)) {
                // Any failure while building or showing the spinner is caught, so the request
                // still starts.
                try {
                    progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
                    progressDialog.setMessage(this.getString(R.string.common_progress_loading));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMax(100);
                    progressDialog.show();
                } catch (Exception e) {
                }

                // The display event is logged before the request starts, so it is recorded even if
                // loading fails.
                AnalyticsTracker.trackEvent("Affichage_Synthese_Assurance", context);
                // The session id from authent identifies the request. The result is not awaited
                // here; onCreate returns right away.
                loadThread = new Thread(new Dialogue.thread_getAssurancesV2(responseHandler, authent.getSessionId()));
                loadThread.start();
            } else {
                // When offline, only a network error is shown. No request starts, so neither tabs
                // nor buttons are built.
                DialogUtils.showNetworkError(this);
            }
        }
    }

    /**
     * Uses the shared universal_menu, so the items handled below come from that resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.universal_menu, menu);
        return true;
    }

    /**
     * The item at index 1 gets the connect title when SessionManager has no connected user and the
     * disconnect title otherwise. Both cases use the same icon, and the menu must have at least
     * two items.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (SessionManager.getInstance().getData().getConnectedUser() == null) {
            menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
        } else {
            menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The disconnect entry opens login when no user is connected and calls logout otherwise. The
     * infos entry returns to the dashboard with FLAG_ACTIVITY_CLEAR_TOP, which closes any
     * activities above an existing dashboard in the task.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_home_deconnect) {
            if (SessionManager.getInstance().getData().getConnectedUser() == null) {
                startActivity(new Intent(AAssuranceHome2.this, AAuthent.class));
            } else {
                logout();
            }

        } else if (item.getItemId() == R.id.menu_home_infos) {
            Intent intent = new Intent(AAssuranceHome2.this, ADashBoard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false so dialog key events keep their default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Syncs the pager to the tab, then repaints: the selected tab gets a red icon and red badge,
     * the other three gray icons and grey badges. For example, selecting HAB with 3 AUTO contracts
     * and no HAB contracts turns the AUTO badge grey and leaves HAB without one.
     */
    @Override
    public void onTabChanged(String tabId) {

        // Reads the index rather than the id. Pages and tabs share the order AUTO, HAB, PJ, GAV,
        // so index 1 is HAB in both.
        int current = tabHost.getCurrentTab();
        // When the page actually changes, the page listener also runs and logs that page's
        // analytics event.
        viewPager.setCurrentItem(current);

        // Tab ids are the page titles set in setupTabs, so only these four exact strings match.
        if (tabId.equals("AUTO")) {
            ((ImageView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.icon)).setImageDrawable(viewPagerAdapter.getRedIcon(0));
            ((ImageView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.icon)).setImageDrawable(viewPagerAdapter.getGrayIcon(1));
            ((ImageView) tabHost.getTabWidget().getChildAt(2).findViewById(android.R.id.icon)).setImageDrawable(viewPagerAdapter.getGrayIcon(2));
            ((ImageView) tabHost.getTabWidget().getChildAt(3).findViewById(android.R.id.icon)).setImageDrawable(viewPagerAdapter.getGrayIcon(3));
            // Badges exist only for families with contracts, so this check keeps calls off a badge
            // that was never created.
            if (autoAssurances.size() != 0) {
                autoBadge.setBackgroundResource(R.drawable.badge_assu_red_small);
            }
            if (habAssurances.size() != 0) {
                habBadge.setBackgroundResource(R.drawable.badge_assu_grey_small);
            }
            if (pjAssurances.size() != 0) {
                pjBadge.setBackgroundResource(R.drawable.badge_assu_grey_small);
            }
            if (gavAssurances.size() != 0) {
                gavBadge.setBackgroundResource(R.drawable.badge_assu_grey_small);
            }
        }
        // Same repaint as AUTO, with HAB as the selected tab.
        if (tabId.equals("HAB")) {
            ((ImageView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.icon)).setImageDrawable(viewPagerAdapter.getGrayIcon(0));
            ((ImageView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.icon)).setImageDrawable(viewPagerAdapter.getRedIcon(1));
            ((ImageView) tabHost.getTabWidget().getChildAt(2).findViewById(android.R.id.icon)).setImageDrawable(viewPagerAdapter.getGrayIcon(2));
            ((ImageView) tabHost.getTabWidget().getChildAt(3).findViewById(android.R.id.icon)).setImageDrawable(viewPagerAdapter.getGrayIcon(3));
            if (autoAssurances.size() != 0) {
                autoBadge.setBackgroundResource(R.drawable.badge_assu_grey_small);
            }
            if (habAssurances.size() != 0) {
                habBadge.setBackgroundResource(R.drawable.badge_assu_red_small);
            }
            if (pjAssurances.size() != 0) {
                pjBadge.setBackgroundResource(R.drawable.badge_assu_grey_small);
            }
            if (gavAssurances.size() != 0) {
                gavBadge.setBackgroundResource(R.drawable.badge_assu_grey_small);
            }
        }
        // Same repaint as AUTO, with PJ as the selected tab.
        if (tabId.equals("PJ")) {
            ((ImageView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.icon)).setImageDrawable(viewPagerAdapter.getGrayIcon(0));
            ((ImageView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.icon)).setImageDrawable(viewPagerAdapter.getGrayIcon(1));
            ((ImageView) tabHost.getTabWidget().getChildAt(2).findViewById(android.R.id.icon)).setImageDrawable(viewPagerAdapter.getRedIcon(2));
            ((ImageView) tabHost.getTabWidget().getChildAt(3).findViewById(android.R.id.icon)).setImageDrawable(viewPagerAdapter.getGrayIcon(3));
            if (autoAssurances.size() != 0) {
                autoBadge.setBackgroundResource(R.drawable.badge_assu_grey_small);
            }
            if (habAssurances.size() != 0) {
                habBadge.setBackgroundResource(R.drawable.badge_assu_grey_small);
            }
            if (pjAssurances.size() != 0) {
                pjBadge.setBackgroundResource(R.drawable.badge_assu_red_small);
            }
            if (gavAssurances.size() != 0) {
                gavBadge.setBackgroundResource(R.drawable.badge_assu_grey_small);
            }
        }
        // Same repaint as AUTO, with GAV as the selected tab.
        if (tabId.equals("GAV")) {
            ((ImageView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.icon)).setImageDrawable(viewPagerAdapter.getGrayIcon(0));
            ((ImageView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.icon)).setImageDrawable(viewPagerAdapter.getGrayIcon(1));
            ((ImageView) tabHost.getTabWidget().getChildAt(2).findViewById(android.R.id.icon)).setImageDrawable(viewPagerAdapter.getGrayIcon(2));
            ((ImageView) tabHost.getTabWidget().getChildAt(3).findViewById(android.R.id.icon)).setImageDrawable(viewPagerAdapter.getRedIcon(3));
            if (autoAssurances.size() != 0) {
                autoBadge.setBackgroundResource(R.drawable.badge_assu_grey_small);
            }
            if (habAssurances.size() != 0) {
                habBadge.setBackgroundResource(R.drawable.badge_assu_grey_small);
            }
            if (pjAssurances.size() != 0) {
                pjBadge.setBackgroundResource(R.drawable.badge_assu_grey_small);
            }
            if (gavAssurances.size() != 0) {
                gavBadge.setBackgroundResource(R.drawable.badge_assu_red_small);
            }
        }
    }

    /**
     * Builds the adapter from the per-family fields, links pager and tab host in both directions,
     * styles each tab and adds count badges. It must run after the family lists are filled.
     */
    private void setupTabs() {
        //On peut ajouter ici 4 fragment (un pour chaque familles auto / hab / pj / gav)
        viewPagerAdapter = new AssurancePagerAdapter(getBaseContext(), getSupportFragmentManager());

        // The pager cannot be swiped, so page changes come from tab selections, with page i
        // matching tab i.
        viewPager = (NonSwipeableViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        // Each page selection moves the tab host to the same index and logs one analytics event.
        // Positions outside 0 to 3 log nothing.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabHost.setCurrentTab(position);
                switch (position) {
                    case 0:
                        AnalyticsTracker.trackEvent("Affichage_Consultation_Auto", context);
                        break;
                    case 1:
                        AnalyticsTracker.trackEvent("Affichage_Consultation_MRH", context);
                        break;
                    case 2:
                        AnalyticsTracker.trackEvent("Affichage_Consultation_PJ", context);
                        break;
                    case 3:
                        AnalyticsTracker.trackEvent("Affichage_Consultation_GAV", context);
                        break;
                }
            }

        });

        // The host is found by id, so setup must run before any tab is added.
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();

        // Four slots, one for each fragment the adapter creates.
        spec = new TabHost.TabSpec[4];

        // Tab 0 starts selected, so only it gets the red icon. Tab ids come from getPageTitle,
        // giving the AUTO, HAB, PJ and GAV ids that onTabChanged compares.
        spec[0] = tabHost.newTabSpec(viewPagerAdapter.getPageTitle(0).toString()).setIndicator("", viewPagerAdapter.getRedIcon(0));
        spec[0].setContent(new TabFactory(this));
        tabHost.addTab(spec[0]);

        // The remaining tabs start with gray icons.
        for (int i = 1; i < viewPagerAdapter.getCount(); i++) {
            spec[i] = tabHost.newTabSpec(viewPagerAdapter.getPageTitle(i).toString()).setIndicator("", viewPagerAdapter.getGrayIcon(i));
            spec[i].setContent(new TabFactory(this));
            tabHost.addTab(spec[i]);
        }

        // The change listener is attached after tab 0 is selected, so this first selection does
        // not run onTabChanged.
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(this);

        // Each tab ends with tab_selector as its background, since that is set last. Its title
        // text takes the tab_text_selector colors when a title view exists.
        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.ajout);
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(0x00000000);
            tabHost.getTabWidget().getChildAt(i).setBackground(this.getResources().getDrawable(R.drawable.tab_selector));
            TextView tabTitleTextView = ((TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title));
            if (tabTitleTextView != null) {
                tabTitleTextView.setTextColor(getResources().getColorStateList(R.color.tab_text_selector));
            }
        }

        // Badges are attached to the tab widget by index, using the same order as the pages.
        final TabWidget tabWidget = (TabWidget) findViewById(android.R.id.tabs);

        // The badge shows the contract count; for example, 3 AUTO contracts show "3". AUTO starts
        // red because tab 0 is selected, and the other badges start grey.
        if (autoAssurances.size() != 0) {
            autoBadge = new BadgeView(this, tabWidget, 0);
            autoBadge.setText(Integer.toString(autoAssurances.size()));
            autoBadge.setBackgroundResource(R.drawable.badge_assu_red_small);
            autoBadge.show();
        }

        if (habAssurances.size() != 0) {
            habBadge = new BadgeView(this, tabWidget, 1);
            habBadge.setText(Integer.toString(habAssurances.size()));
            habBadge.setBackgroundResource(R.drawable.badge_assu_grey_small);
            habBadge.show();
        }

        if (pjAssurances.size() != 0) {
            pjBadge = new BadgeView(this, tabWidget, 2);
            pjBadge.setText(Integer.toString(pjAssurances.size()));
            pjBadge.setBackgroundResource(R.drawable.badge_assu_grey_small);
            pjBadge.show();
        }

        if (gavAssurances.size() != 0) {
            gavBadge = new BadgeView(this, tabWidget, 3);
            gavBadge.setText(Integer.toString(gavAssurances.size()));
            gavBadge.setBackgroundResource(R.drawable.badge_assu_grey_small);
            gavBadge.show();
        }
    }

    /**
     * A button is made visible and given the click listener only when its synthesis exists.
     * Otherwise it keeps the layout's visibility and no listener, so onClick is only reached for a
     * button whose synthesis is set.
     */
    private void setupSynthesisButtons() {
        simulationsButton = (Button) findViewById(R.id.assu_mes_simulations);
        sinistresButton = (Button) findViewById(R.id.assu_mes_sinistres);

        if (simulationsSynthesis != null) {
            simulationsButton.setVisibility(View.VISIBLE);
            simulationsButton.setOnClickListener(this);
        }

        if (sinistresSynthesis != null) {
            sinistresButton.setVisibility(View.VISIBLE);
            sinistresButton.setOnClickListener(this);
        }
    }

    /**
     * Both buttons go through the same routing, each with its own synthesis and analytics event.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.assu_mes_simulations) {
            AnalyticsTracker.trackEvent("Affichage_Synthese_Devis_Simulation", context);
            // Stays -1 when the context type matches none of the cases.
            int actionCase = -1;
            // The action type is matched case-insensitively. "WS" opens AAssurance2WebView with an
            // empty contract number and the target as the action code. "WEB" opens the target as a
            // URL. "PHONE" hands the target to LaunchEventsUtils. Any other type stays at -1,
            // so only the analytics event is sent.
            switch (simulationsSynthesis.getContext().toUpperCase()) {
                case "WS":
                    actionCase = 0;
                    break;
                case "WEB":
                    actionCase = 1;
                    break;
                case "PHONE":
                    actionCase = 2;
                    break;
            }
            switch (actionCase) {
                case 0:
                    Intent intent = new Intent(AAssuranceHome2.this, AAssurance2WebView.class);
                    intent.putExtra("KNumContratAssurance", "");
                    intent.putExtra("KAssuCodeActeGestion", simulationsSynthesis.getData());
                    intent.putExtra("KAssuHasParams", simulationsSynthesis.getHasParamContract());
                    // Every launch uses request code 0. onActivityResult ignores the code and
                    // forwards it to the page fragments.
                    startActivityForResult(intent, 0);
                    break;
                case 1:
                    Intent intent2 = new Intent(context, AAssuranceSimpleWebView.class);
                    intent2.putExtra("KUrlAssurance", simulationsSynthesis.getData());
                    startActivityForResult(intent2, 0);
                    break;
                case 2:
                    // The PHONE target is passed to openUrl unchanged.
                    LaunchEventsUtils.openUrl((this), simulationsSynthesis.getData());
                    break;
            }
        } else if (view.getId() == R.id.assu_mes_sinistres) {
            AnalyticsTracker.trackEvent("Affichage_Synthese_Sinistres", context);
            int actionCase = -1;
            switch (sinistresSynthesis.getContext().toUpperCase()) {
                case "WS":
                    actionCase = 0;
                    break;
                case "WEB":
                    actionCase = 1;
                    break;
                case "PHONE":
                    actionCase = 2;
                    break;
            }
            switch (actionCase) {
                case 0:
                    Intent intent = new Intent(AAssuranceHome2.this, AAssurance2WebView.class);
                    intent.putExtra("KNumContratAssurance", "");
                    intent.putExtra("KAssuCodeActeGestion", sinistresSynthesis.getData());
                    intent.putExtra("KAssuHasParams", sinistresSynthesis.getHasParamContract());
                    startActivityForResult(intent, 0);
                    break;
                case 1:
                    Intent intent2 = new Intent(context, AAssuranceSimpleWebView.class);
                    intent2.putExtra("KUrlAssurance", sinistresSynthesis.getData());
                    startActivityForResult(intent2, 0);
                    break;
                case 2:
                    LaunchEventsUtils.openUrl((this), sinistresSynthesis.getData());
                    break;
            }
        }
    }

    /**
     * The base class uses this layout. It must contain the title bar, the pager, the tab host with
     * its tabs, and both summary buttons looked up in this class.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.assurance2_home;
    }

    /**
     * Acts only on RESULT_CANCELED, which is also what a launched screen returns when it finishes
     * without setting a result. It skips forwarding when no tabs were built.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED) {
            super.onRestart();
            if (viewPagerAdapter != null) {
                // Every page fragment receives the same request code, result code and data.
                for (Iterator<Fragment> iterator = viewPagerAdapter.fragments.iterator(); iterator.hasNext(); ) {
                    Fragment fragment = iterator.next();
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Holds a fixed list of four fragments built once, in the constructor. getItem returns those
     * same instances and does not create new ones.
     */
    private class AssurancePagerAdapter extends FragmentPagerAdapter {
        private Context context;
        List<Fragment> fragments = new ArrayList<Fragment>();

        /**
         * The adapter reads the activity's family fields at this point, so it must be built after
         * responseHandler fills them. Later field changes do not reach the existing fragments.
         */
        public AssurancePagerAdapter(Context context, FragmentManager fm) {
            super(fm);

            this.context = context;

            // The order AUTO, HAB, PJ, GAV fixes each page index and must match getPageTitle, the
            // icon methods and the badge indices.
            fragments.add(FAssurance.newInstance("AUTO", autoAssurances, autoProductMenu, autoProductMenus));
            fragments.add(FAssurance.newInstance("HAB", habAssurances, habProductMenu, habProductMenus));
            fragments.add(FAssurance.newInstance("PJ", pjAssurances, pjProductMenu, pjProductMenus));
            fragments.add(FAssurance.newInstance("GAV", gavAssurances, gavProductMenu, gavProductMenus));
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Positions outside 0 to 3 return an empty title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = "AUTO";
                    break;
                case 1:
                    title = "HAB";
                    break;
                case 2:
                    title = "PJ";
                    break;
                case 3:
                    title = "GAV";
                    break;
            }
            return title;
        }

        /**
         * Loads the gray image for the position and scales it to 70 by 70 pixels with filtering,
         * building a new drawable on each call. The resource must be a bitmap image for the cast
         * to work, and positions outside 0 to 3 return null.
         */
        public Drawable getGrayIcon(int position) {
            Drawable tabDrawable = null;
            Bitmap tabBmp;
            switch (position) {
                case 0:
                    tabBmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.auto_gris)).getBitmap();
                    tabDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(tabBmp, 70, 70, true));
                    break;
                case 1:
                    tabBmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.habitation_gris)).getBitmap();
                    tabDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(tabBmp, 70, 70, true));
                    break;
                case 2:
                    tabBmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.quotidien_gris)).getBitmap();
                    tabDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(tabBmp, 70, 70, true));
                    break;
                case 3:
                    tabBmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.sante_prevoyance_gris)).getBitmap();
                    tabDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(tabBmp, 70, 70, true));
                    tabDrawable.setLevel(2);
                    break;
            }
            return tabDrawable;
        }

        /**
         * Same loading and 70 by 70 scaling as getGrayIcon, but with the red images used for the
         * selected tab. Positions outside 0 to 3 return null.
         */
        public Drawable getRedIcon(int position) {
            Drawable tabDrawable = null;
            Bitmap tabBmp;
            switch (position) {
                case 0:
                    tabBmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.auto_rouge)).getBitmap();
                    tabDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(tabBmp, 70, 70, true));
                    break;
                case 1:
                    tabBmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.habitation_rouge)).getBitmap();
                    tabDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(tabBmp, 70, 70, true));
                    break;
                case 2:
                    tabBmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.quotidien_rouge)).getBitmap();
                    tabDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(tabBmp, 70, 70, true));
                    break;
                case 3:
                    tabBmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.sante_prevoyance_rouge)).getBitmap();
                    tabDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(tabBmp, 70, 70, true));
                    tabDrawable.setLevel(2);
                    break;
            }
            return tabDrawable;
        }


    }

}
