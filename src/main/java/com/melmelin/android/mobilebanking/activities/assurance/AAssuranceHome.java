/*
 * Shows the signed-in customer's insurance contracts in five fixed categories, each in its own tab
 * backed by a fragment, plus two optional summary buttons for simulations and claims. onCreate
 * starts a background request, and its reply reaches responseHandler, which sorts the contract
 * families into per-category lists and then calls setupTabs and showSyntheseButtons. setupTabs
 * builds the pager adapter from those lists, so the lists must be filled before it runs. It then
 * creates the tabs, picks the first non-empty category as the selected one, adds count badges and
 * applies red/grey icons and badge colours through onTabChanged. The tab host and the pager keep
 * each other in step, and every per-index method relies on one order: AUTO, DEUXROUES, HAB, PJ,
 * GAV at positions 0 to 4.
 */
package com.melmelin.android.mobilebanking.activities.assurance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ad4screen.sdk.A4S;
import com.ad4screen.sdk.Tag;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.assurance2.Assurance2;
import com.melmelin.android.mobilebanking.commons.entities.assurance2.AssurancesResponse2;
import com.melmelin.android.mobilebanking.commons.entities.assurance2.ContainerFamilleAssurance;
import com.melmelin.android.mobilebanking.commons.entities.assurance2.MenuProduitAssurance;
import com.melmelin.android.mobilebanking.commons.entities.assurance2.SyntheseAssurance;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.BadgeView;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.NonSwipeableViewPager;
import com.melmelin.android.mobilebanking.utils.OptionsMenuSettingKt;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.TabFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The annotation name "Assurances" is the same screen name passed to setView in onCreate when
 * Constants.enabledCopy is on.
 */
@Tag(name = "Assurances")
public class AAssuranceHome extends AbstractSimpleActivity implements DialogInterface.OnKeyListener, TabHost.OnTabChangeListener, View.OnClickListener {



    /**
     * The layout must hold every view looked up here: the title bar, the pager, the platform
     * tabhost and tabs ids, and the two summary buttons.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.assurance2_home;
    }

    /**
     * Only a RESULT_CANCELED result is acted on: super.onRestart() is called and the same request
     * code, result and data are passed to each of the five tab fragments. Any other result is
     * ignored. pagerAdapter stays null until a successful reply has built the tabs, which is why
     * it is checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED) {
            super.onRestart();
            if (pagerAdapter != null) {
                for (Fragment f : pagerAdapter.fragments) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Message provenant du Thread d'interrogation du service
     */
    private Handler responseHandler = new Handler() {

        // The progress indicator is hidden first, whatever the outcome, and the reply is read from
        // the bundle key "KAssuranceResponse" into the response field. A null reply counts as a
        // technical failure. A return code equal to "0000", ignoring case, fills the lists and the
        // UI. Any other code is parsed as an integer: 9998 calls startPulsar, and every other
        // value shows the server's libelle as a long toast.
        @Override
        public void handleMessage(Message msg) {

            hideProgress();
            Bundle bundle = msg.getData();
            response = (AssurancesResponse2) bundle.getSerializable("KAssuranceResponse");

            // no techical error
            if (response != null) {
                // reponse with no fonctional error
                if (response.getCodeRetour().equalsIgnoreCase("0000")) {
                    // All ten lists are recreated on each successful reply, so a second reply
                    // replaces their content instead of extending it. The five single encart
                    // fields are not reset and keep an earlier value when a category is absent
                    // from the new reply.
                    autoAssurances = new ArrayList<>();
                    deuxRouesAssurances = new ArrayList<>();
                    habitationAssurances = new ArrayList<>();
                    pjAssurances = new ArrayList<>();
                    gavAssurances = new ArrayList<>();
                    autoMenuProducts = new ArrayList<>();
                    deuxRouesMenuProducts = new ArrayList<>();
                    habitationMenuProducts = new ArrayList<>();
                    pjMenuProducts = new ArrayList<>();
                    gavMenuProducts = new ArrayList<>();
                    // setup each tab hosting corresponding assurances
                    if (response.getListeContainerFamilleAssurance() != null) {
                        for (ContainerFamilleAssurance containerFamilleAssurance : response.getListeContainerFamilleAssurance()) {
                            // Categories are matched on the upper-cased name, so "auto" and "Auto"
                            // both reach the AUTO case, and a name outside the five cases is
                            // skipped. If two containers share a category, their contracts and
                            // menus are appended to the same lists, and the later container's
                            // encart overwrites the earlier one.
                            switch (containerFamilleAssurance.getCatAssurance().toUpperCase()) {
                                case "AUTO":
                                    // A null contract list is skipped, but the category still
                                    // records its encart and menu entries.
                                    if (containerFamilleAssurance.getLstAssurances() != null) {
                                        for (com.melmelin.android.mobilebanking.commons.entities.assurance2.Assurance2 assurance : containerFamilleAssurance.getLstAssurances()) {
                                            autoAssurances.add(assurance);
                                        }
                                    }
                                    autoMenuProduct = containerFamilleAssurance.getEncart();
                                    if (containerFamilleAssurance.getListMenuAssurances() != null) {
                                        for (MenuProduitAssurance menuProductReturned : containerFamilleAssurance.getListMenuAssurances()) {
                                            autoMenuProducts.add(menuProductReturned);
                                        }
                                    }
                                    break;
                                case "DEUXROUES":
                                    if (containerFamilleAssurance.getLstAssurances() != null) {
                                        for (com.melmelin.android.mobilebanking.commons.entities.assurance2.Assurance2 assurance : containerFamilleAssurance.getLstAssurances()) {
                                            deuxRouesAssurances.add(assurance);
                                        }
                                    }
                                    deuxRouesMenuProduct = containerFamilleAssurance.getEncart();
                                    if (containerFamilleAssurance.getListMenuAssurances() != null) {
                                        for (MenuProduitAssurance menuProduct : containerFamilleAssurance.getListMenuAssurances()) {
                                            deuxRouesMenuProducts.add(menuProduct);
                                        }
                                    }
                                    break;
                                case "HAB":
                                    if (containerFamilleAssurance.getLstAssurances() != null) {
                                        for (com.melmelin.android.mobilebanking.commons.entities.assurance2.Assurance2 assurance : containerFamilleAssurance.getLstAssurances()) {
                                            habitationAssurances.add(assurance);
                                        }
                                    }
                                    habitationMenuProduct = containerFamilleAssurance.getEncart();
                                    if (containerFamilleAssurance.getListMenuAssurances() != null) {
                                        for (MenuProduitAssurance menuProductReturned : containerFamilleAssurance.getListMenuAssurances()) {
                                            habitationMenuProducts.add(menuProductReturned);
                                        }
                                    }
                                    break;
                                case "PJ":
                                    if (containerFamilleAssurance.getLstAssurances() != null) {
                                        for (Assurance2 assurance : containerFamilleAssurance.getLstAssurances()) {
                                            pjAssurances.add(assurance);
                                        }
                                    }
                                    pjMenuProduct = containerFamilleAssurance.getEncart();
                                    if (containerFamilleAssurance.getListMenuAssurances() != null) {
                                        for (MenuProduitAssurance menuProductReturned : containerFamilleAssurance.getListMenuAssurances()) {
                                            pjMenuProducts.add(menuProductReturned);
                                        }
                                    }
                                    break;
                                case "GAV":
                                    if (containerFamilleAssurance.getLstAssurances() != null) {
                                        for (Assurance2 assurance : containerFamilleAssurance.getLstAssurances()) {
                                            gavAssurances.add(assurance);
                                        }
                                    }
                                    gavMenuProduct = containerFamilleAssurance.getEncart();
                                    if (containerFamilleAssurance.getListMenuAssurances() != null) {
                                        for (MenuProduitAssurance menuProductReturned : containerFamilleAssurance.getListMenuAssurances()) {
                                            gavMenuProducts.add(menuProductReturned);
                                        }
                                    }
                                    break;
                            }
                        }
                        // setupTabs runs only when the container list is present. Without it, no
                        // adapter, tabs or badges are created, and only the summary buttons can
                        // appear.
                        setupTabs();
                    }
                    // Labels are compared ignoring case. If several entries share a label, the
                    // last one wins, and entries with any other label are ignored.
                    if (response.getListeSyntheseAssurance() != null) {
                        for (SyntheseAssurance syntheseAssurance : response.getListeSyntheseAssurance()) {
                            if (syntheseAssurance.getLibelle().equalsIgnoreCase("MES SIMULATIONS")) {
                                simulationsSynthese = syntheseAssurance;
                            }
                            if (syntheseAssurance.getLibelle().equalsIgnoreCase("MES SINISTRES")) {
                                claimsSynthese = syntheseAssurance;
                            }
                        }
                        showSyntheseButtons();

                    }
                }

                // response with a fonctional error
                else {
                    // The code is parsed as a decimal integer, so "9998" and "09998" both reach
                    // the startPulsar branch.
                    if (Integer.parseInt(response.getCodeRetour()) == 9998) {
                        startPulsar();
                    }
                    else {
                        Toast.makeText(AAssuranceHome.this, response.getLibelleRetour(), Toast.LENGTH_LONG).show();
                    }
                }
            }
            // technical error
            else {
                // On a technical failure, a toast is shown, an event is tracked and the screen is
                // closed, which returns the user to the previous activity.
                Toast.makeText(AAssuranceHome.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                com.melmelin.android.mobilebanking.utils.Tag.Companion.trackEvent("Affichage_popup_Requete_non_aboutie", context);
                finish();
            }
        }
    };
    /**
     * The latest reply from the insurance request, replaced on every message.
     */
    private AssurancesResponse2 response;
    /**
     * Contracts per category, filled by responseHandler. Their emptiness decides the initial tab
     * in setupTab, whether a badge exists and whether setTabIcons recolours it, and their size is
     * the badge text.
     */
    private ArrayList<Assurance2> autoAssurances;
    private ArrayList<Assurance2> deuxRouesAssurances;
    private ArrayList<Assurance2> habitationAssurances;
    private ArrayList<Assurance2> pjAssurances;
    private ArrayList<Assurance2> gavAssurances;
    /**
     * Menu entries per category, handed to the matching fragment together with its contracts.
     */
    private ArrayList<MenuProduitAssurance> autoMenuProducts;
    private ArrayList<MenuProduitAssurance> deuxRouesMenuProducts;
    private ArrayList<MenuProduitAssurance> habitationMenuProducts;
    private ArrayList<MenuProduitAssurance> pjMenuProducts;
    private ArrayList<MenuProduitAssurance> gavMenuProducts;
    /**
     * The encart of each category as returned by the last container seen for it, passed unchanged
     * to the fragment.
     */
    private MenuProduitAssurance autoMenuProduct;
    private MenuProduitAssurance deuxRouesMenuProduct;
    private MenuProduitAssurance habitationMenuProduct;
    private MenuProduitAssurance pjMenuProduct;
    private MenuProduitAssurance gavMenuProduct;
    /**
     * The entries labelled "MES SINISTRES" and "MES SIMULATIONS". Each stays null until found, and
     * its presence decides whether its button is shown and wired to onClick.
     */
    private SyntheseAssurance claimsSynthese;
    private SyntheseAssurance simulationsSynthese;

    /**
     * Tab count badges. A badge is created only when its category has contracts and stays null
     * otherwise, so every use is guarded by the same emptiness check.
     */
    private BadgeView autoBadge;
    private BadgeView deuxRouesBadge;
    private BadgeView habitationBadge;
    private BadgeView pjBadge;
    private BadgeView gavBadge;

    /**
     * Colour resource ids, not resolved colours, chosen in onTabChanged. setTabIcons resolves them
     * through getResources().getColor.
     */
    int autoTextColor;
    int deuxRouesTextColor;
    int habitationTextColor;
    int pjTextColor;
    int gavTextColor;
    private TabHost tabHost;
    private MyAdapter pagerAdapter;
    private NonSwipeableViewPager pager;
    /**
     * One spec per tab, sized for the five adapter pages; each array index is the page position.
     */
    private android.widget.TabHost.TabSpec tabSpecs[];
    /**
     * The index of the initially selected tab, -1 until setupTab finds a non-empty category.
     * selectedTabTag is that tab's tag, and it stays "AUTO" when every category is empty.
     */
    int selectedTabIndex = -1;
    String selectedTabTag = "AUTO";

    /**
     * Sends one tracking event per page position when the pager changes page. Positions outside 0
     * to 4 send nothing.
     */
    private void logConsultation(int tabPosition) {
        switch (tabPosition) {
            case 0:
                com.melmelin.android.mobilebanking.utils.Tag.Companion.trackEvent("Affichage_Consultation_Auto", context);
                break;
            case 1:
                com.melmelin.android.mobilebanking.utils.Tag.Companion.trackEvent("Affichage_Consultation_Deux_Roues", context);
                break;
            case 2:
                com.melmelin.android.mobilebanking.utils.Tag.Companion.trackEvent("Affichage_Consultation_MRH", context);
                break;
            case 3:
                com.melmelin.android.mobilebanking.utils.Tag.Companion.trackEvent("Affichage_Consultation_PJ", context);
                break;
            case 4:
                com.melmelin.android.mobilebanking.utils.Tag.Companion.trackEvent("Affichage_Consultation_GAV", context);
                break;
        }
    }
    /**
     * Makes the first category that has contracts the selected one: its spec is rebuilt with the
     * red icon, and its index and tag are recorded. Case 0 sets them whenever AUTO has contracts.
     * The later cases also require selectedTabIndex to be -1, so only the first non-empty category
     * wins. Example: AUTO and DEUXROUES are empty, HAB has two contracts and PJ has one, giving
     * index 2 and tag "HAB", while PJ keeps its grey icon.
     */
    private void setupTab(int i) {
        switch (i) {
            case 0:
                if (!autoAssurances.isEmpty()) {
                    tabSpecs[i] = tabHost.newTabSpec(pagerAdapter.getPageTitle(i).toString())
                            .setIndicator("", pagerAdapter.getRedIcon(i));
                    selectedTabIndex = i;
                    selectedTabTag = "AUTO";
                }
                break;
            case 1:
                if (!deuxRouesAssurances.isEmpty() && selectedTabIndex == -1) {
                    tabSpecs[i] = tabHost.newTabSpec(pagerAdapter.getPageTitle(i).toString())
                            .setIndicator("", pagerAdapter.getRedIcon(i));
                    selectedTabIndex = i;
                    selectedTabTag = "DEUXROUES";
                }
                break;
            case 2:
                if (!habitationAssurances.isEmpty() && selectedTabIndex == -1) {
                    tabSpecs[i] = tabHost.newTabSpec(pagerAdapter.getPageTitle(i).toString())
                            .setIndicator("", pagerAdapter.getRedIcon(i));
                    selectedTabIndex = i;
                    selectedTabTag = "HAB";
                }
                break;
            case 3:
                if (!pjAssurances.isEmpty() && selectedTabIndex == -1) {
                    tabSpecs[i] = tabHost.newTabSpec(pagerAdapter.getPageTitle(i).toString())
                            .setIndicator("", pagerAdapter.getRedIcon(i));
                    selectedTabIndex = i;
                    selectedTabTag = "PJ";
                }
                break;
            case 4:
                if (!gavAssurances.isEmpty() && selectedTabIndex == -1) {
                    tabSpecs[i] = tabHost.newTabSpec(pagerAdapter.getPageTitle(i).toString())
                            .setIndicator("", pagerAdapter.getRedIcon(i));
                    selectedTabIndex = i;
                    selectedTabTag = "GAV";
                }
                break;
        }
    }

    /**
     * Paints the badge of the given tab in CE1. An index of -1, or any value outside 0 to 4, does
     * nothing. A passed index must belong to a non-empty category, because only those have badges;
     * setupTab guarantees this for the selected index.
     */
    private void colorBadge(int selectedTabIndex) {
        switch (selectedTabIndex) {
            case 0:
                autoBadge.setTextColor(getResources().getColor((R.color.CE1)));
                break;
            case 1:
                deuxRouesBadge.setTextColor(getResources().getColor((R.color.CE1)));
                break;
            case 2:
                habitationBadge.setTextColor(getResources().getColor((R.color.CE1)));
                break;
            case 3:
                pjBadge.setTextColor(getResources().getColor((R.color.CE1)));
                break;
            case 4:
                gavBadge.setTextColor(getResources().getColor((R.color.CE1)));
                break;
        }
    }

    /**
     * A button is made visible and given this activity as click listener only when its summary was
     * found, so onClick is never reached with a null summary.
     */
    private void showSyntheseButtons() {
        Button simulations = findViewById(R.id.assu_mes_simulations);
        Button claims = findViewById(R.id.assu_mes_sinistres);
        if (simulationsSynthese != null) {
            simulations.setVisibility(View.VISIBLE);
            simulations.setOnClickListener(this);
        }
        if (claimsSynthese != null) {
            claims.setVisibility(View.VISIBLE);
            claims.setOnClickListener(this);
        }
    }

    /**
     * The adapter constructor reads the category lists and encarts, so this must run after
     * responseHandler has filled them. The page listener moves the tab host to the page the pager
     * shows and logs that page view.
     */
    private void setupTabs() {
        // Instantiating the PagerAdapter
        pagerAdapter = new MyAdapter(getBaseContext(), getSupportFragmentManager());
        // Instantiate a ViewPager and a PagerAdapter.
        pager = (NonSwipeableViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tabHost.setCurrentTab(position);
                logConsultation(position);

            }
        });

        // Create the TabHost that will contain the Tabs
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must be called on a TabHost obtained by id before any tab is added.
        tabHost.setup();

        // initializing the tabsSpec
        tabSpecs = new android.widget.TabHost.TabSpec[5];
        // Each spec is first built with a grey icon, and setupTab may replace it with a red one.
        // Content is set on whichever spec remains, so the replacement has to happen before
        // setContent and addTab.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            tabSpecs[i] = tabHost.newTabSpec(pagerAdapter.getPageTitle(i).toString())
                    .setIndicator("", pagerAdapter.getGreyIcon(i));
            setupTab(i);
            tabSpecs[i].setContent(new TabFactory(AAssuranceHome.this));
            tabHost.addTab(tabSpecs[i]);
        }
        // When every category is empty, selectedTabIndex is still -1 here and is passed unchanged
        // to both the tab host and the pager.
        tabHost.setCurrentTab(selectedTabIndex);
        pager.setCurrentItem(selectedTabIndex);
        // The listener is registered after the initial selection, so the setCurrentTab call above
        // does not reach onTabChanged. onTabChanged is instead called once by hand with the
        // initial tag, which paints the icons and badges.
        tabHost.setOnTabChangedListener(this);
        styleTabWidget();
        TabWidget widget = findViewById(android.R.id.tabs);
        // Badges must exist before colorBadge and onTabChanged run, because both write to them.
        addBadges(widget);
        colorBadge(selectedTabIndex);
        onTabChanged(selectedTabTag);
    }

    /**
     * Each background call replaces the previous one, so every tab ends with the tab_selector
     * drawable. The title, when the tab view has one, gets the tab_text_selector colour state
     * list.
     */
    private void styleTabWidget() {
        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.ajout);
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
            tabHost.getTabWidget().getChildAt(i).setBackground(getResources().getDrawable(R.drawable.tab_selector));
            TextView title = tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            if (title != null) {
                title.setTextColor(getResources().getColorStateList(R.color.tab_text_selector));
            }
        }
    }

    /**
     * Without an authentication object, the user is sent to the dashboard after logout and this
     * screen closes. Without network, only a toast appears, no request starts and the tabs are
     * never built. Otherwise a loader is shown, a view event is tracked, and a new thread runs the
     * request with the session id, posting its result to responseHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView titleTextView = findViewById(R.id.titlebar);
        titleTextView.setText(getString(R.string.assurance_home_title));

        context = this;

        // The screen name is set only when Constants.enabledCopy is true.
        if (Constants.enabledCopy) {
            A4S.get(context).setView("Assurances");
        }
        if (authent == null) {
            DialogUtils.openDashboardAfterLogout(this);
            finish();
        } else {
            if (HttpSoap.isNetworkAvailable(this)) {
                showLoader();
                com.melmelin.android.mobilebanking.utils.Tag.Companion.trackEvent("Affichage_Synthese_Assurance", context);
                new Thread(new Dialogue.thread_getAssurancesV2(responseHandler, authent.getSessionId())).start();
            } else {
                DialogUtils.showNoConnectionToast(this);
            }
        }
    }

    /**
     * The shared menu helper inflates the menu, with redArrowBack passed as its flag.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return OptionsMenuSettingKt.inflateUniversalMenu(this, menu, redArrowBack);
    }

    /**
     * Both buttons route on the summary's context value after upper-casing it. "WS" opens
     * AAssuranceWebView with an empty contract number, the summary data under KAssuCodeActeGestion
     * and its has-params flag. "WEB" opens AAssuranceSimpleWebView with the data as URL. "PHONE"
     * dials the data. Any other value only tracks the event. Both screens use request code 0, and
     * a cancelled result comes back through onActivityResult.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.assu_mes_simulations) {
            com.melmelin.android.mobilebanking.utils.Tag.Companion.trackEvent("Affichage_Synthese_Devis_Simulation", context);

            switch (simulationsSynthese.getContext().toUpperCase()) {
                case "WS":
                    Intent intent = new Intent(this, AAssuranceWebView.class);
                    intent.putExtra("KNumContratAssurance", "");
                    intent.putExtra("KAssuCodeActeGestion", simulationsSynthese.getData());
                    intent.putExtra("KAssuHasParams", simulationsSynthese.getHasParamContract());
                    startActivityForResult(intent, 0);
                    break;
                case "WEB":
                    Intent simpleWebViewIntent = new Intent(context, AAssuranceSimpleWebView.class);
                    simpleWebViewIntent.putExtra("KUrlAssurance", simulationsSynthese.getData());
                    startActivityForResult(simpleWebViewIntent, 0);
                    break;
                case "PHONE":
                    LaunchEventsUtils.dialNumber(this, simulationsSynthese.getData());
                    break;
            }
        } else if (v.getId() == R.id.assu_mes_sinistres) {
            com.melmelin.android.mobilebanking.utils.Tag.Companion.trackEvent("Affichage_Synthese_Sinistres", context);

            switch (claimsSynthese.getContext().toUpperCase()) {
                case "WS":
                    Intent intent = new Intent(this, AAssuranceWebView.class);
                    intent.putExtra("KNumContratAssurance", "");
                    intent.putExtra("KAssuCodeActeGestion", claimsSynthese.getData());
                    intent.putExtra("KAssuHasParams", claimsSynthese.getHasParamContract());
                    startActivityForResult(intent, 0);
                    break;
                case "WEB":
                    Intent simpleWebViewIntent = new Intent(context, AAssuranceSimpleWebView.class);
                    simpleWebViewIntent.putExtra("KUrlAssurance", claimsSynthese.getData());
                    startActivityForResult(simpleWebViewIntent, 0);
                    break;
                case "PHONE":
                    LaunchEventsUtils.dialNumber(this, claimsSynthese.getData());
                    break;
            }
        }
    }

    /**
     * The logout item opens the login screen when the singleton's session id is null and otherwise
     * only calls hideKeyboardAndCloseMenu. The info item starts the dashboard with
     * FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above an existing dashboard instance.
     * Any other item closes the screen and returns true when redArrowBack is set. The first two
     * branches still fall through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_home_deconnect) {
            if (Singleton.getInstance().getAuthent().getSessionId() == null) {
                startActivity(new Intent(this, AAuthent.class));
            } else {
                hideKeyboardAndCloseMenu();
            }
        } else if (item.getItemId() == R.id.menu_home_infos) {

            Intent i = new Intent(this, ADashBoard.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else if (redArrowBack) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes the connection menu item each time the menu is prepared, with the same
     * redArrowBack flag.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        OptionsMenuSettingKt.updateConnectionMenuItem(this, menu, redArrowBack);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The check runs on every start, not only on creation, so the popup reappears each time the
     * screen becomes visible until the stored flag is true.
     */
    @Override
    protected void onStart() {
        super.onStart();

        preferences = getSharedPreferences("sp_shared_pref_file_name_itce_dashboard", Context.MODE_PRIVATE);
        final boolean isFraudPopupAlreadyShown = preferences.getBoolean("sp_fraud_popup_already_shown", false);

        if (!isFraudPopupAlreadyShown) {
            showFraudPopup();
        }
    }

    /**
     * The flag is set to true only in the close button's listener and written asynchronously with
     * apply(); the dialog is dismissed after that.
     */
    private void showFraudPopup() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                final SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("sp_fraud_popup_already_shown", true);
                editor.apply();

                dialog.dismiss();

            }
        };
        alertDialogFactory.showDialog(R.string.assurance_fraud_popup_title, R.string.assurance_fraud_popup_message, false, R.string.assurance_fraud_popup_close, listener).show();
    }

    /**
     * tabId is the tag given in setupTabs, which is the page title. The pager follows the tab
     * host's current index rather than the tag. The chosen category gets the CE1 badge colour and
     * red icon, and the others get grey_700 and grey icons. An unknown tag only moves the pager.
     * Example: "HAB" gives icons grey, grey, red, grey, grey. The local selectedTabIndex shadows
     * the field, so the field keeps the initial index.
     */
    @Override
    public void onTabChanged(String tabId) {

        int selectedTabIndex = tabHost.getCurrentTab();
        pager.setCurrentItem(selectedTabIndex);
        switch (tabId) {
            case "AUTO":
                autoTextColor = R.color.CE1;
                deuxRouesTextColor = R.color.grey_700;
                habitationTextColor = R.color.grey_700;
                pjTextColor = R.color.grey_700;
                gavTextColor = R.color.grey_700;
                setTabIcons(pagerAdapter.getRedIcon(0), pagerAdapter.getGreyIcon(1), pagerAdapter.getGreyIcon(2),
                        pagerAdapter.getGreyIcon(3), pagerAdapter.getGreyIcon(4));
                break;
            case "DEUXROUES":
                autoTextColor = R.color.grey_700;
                deuxRouesTextColor = R.color.CE1;
                habitationTextColor = R.color.grey_700;
                pjTextColor = R.color.grey_700;
                gavTextColor = R.color.grey_700;
                setTabIcons(pagerAdapter.getGreyIcon(0), pagerAdapter.getRedIcon(1), pagerAdapter.getGreyIcon(2),
                        pagerAdapter.getGreyIcon(3), pagerAdapter.getGreyIcon(4));
                break;
            case "HAB":
                autoTextColor = R.color.grey_700;
                deuxRouesTextColor = R.color.grey_700;
                habitationTextColor = R.color.CE1;
                pjTextColor = R.color.grey_700;
                gavTextColor = R.color.grey_700;
                setTabIcons(pagerAdapter.getGreyIcon(0), pagerAdapter.getGreyIcon(1), pagerAdapter.getRedIcon(2),
                        pagerAdapter.getGreyIcon(3), pagerAdapter.getGreyIcon(4));
                break;
            case "PJ":
                autoTextColor = R.color.grey_700;
                deuxRouesTextColor = R.color.grey_700;
                habitationTextColor = R.color.grey_700;
                pjTextColor = R.color.CE1;
                gavTextColor = R.color.grey_700;
                setTabIcons(pagerAdapter.getGreyIcon(0), pagerAdapter.getGreyIcon(1), pagerAdapter.getGreyIcon(2),
                        pagerAdapter.getRedIcon(3), pagerAdapter.getGreyIcon(4));
                break;
            case "GAV":
                autoTextColor = R.color.grey_700;
                deuxRouesTextColor = R.color.grey_700;
                habitationTextColor = R.color.grey_700;
                pjTextColor = R.color.grey_700;
                gavTextColor = R.color.CE1;
                setTabIcons(pagerAdapter.getGreyIcon(0), pagerAdapter.getGreyIcon(1), pagerAdapter.getGreyIcon(2),
                        pagerAdapter.getGreyIcon(3), pagerAdapter.getRedIcon(4));
                break;
        }
    }

    /**
     * Returning false leaves every key event to the dialog's default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Builds the five fragments once, in the fixed category order, from the lists and encarts held
     * at construction. Reassigning those fields later does not change what was passed; each
     * successful reply builds a new adapter through setupTabs.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments = new ArrayList<Fragment>();

        public MyAdapter(Context c, FragmentManager fm) {
            super(fm);
            // The given context overwrites the activity's context field, which later tracking
            // calls and the WEB intent in onClick then use.
            context = c;
            fragments.add(FAssurance.newInstance("AUTO", autoAssurances, autoMenuProduct, autoMenuProducts));
            fragments.add(FAssurance.newInstance("DEUXROUES", deuxRouesAssurances, deuxRouesMenuProduct, deuxRouesMenuProducts));
            fragments.add(FAssurance.newInstance("HAB", habitationAssurances, habitationMenuProduct, habitationMenuProducts));
            fragments.add(FAssurance.newInstance("PJ", pjAssurances, pjMenuProduct, pjMenuProducts));
            fragments.add(FAssurance.newInstance("GAV", gavAssurances, gavMenuProduct, gavMenuProducts));
        }

        /**
         * Always five, since the constructor adds exactly five fragments.
         */
        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Loads the red drawable for a position and rescales its bitmap to 70 by 70 pixels with
         * filtering. Positions outside 0 to 4 return null. The cast requires each resource to be a
         * bitmap drawable. Every call decodes and scales again, so each tab change in onTabChanged
         * creates five new drawables.
         */
        public Drawable getRedIcon(int position) {
            Drawable tabIcon = null;
            switch (position) {
                case 0:
                    tabIcon = getResources().getDrawable(R.drawable.auto_rouge);
                    break;
                case 1:

                    tabIcon = getResources().getDrawable(R.drawable.deux_roues_rouge);
                    break;
                case 2:

                    tabIcon = getResources().getDrawable(R.drawable.habitation_rouge);
                    break;
                case 3:

                    tabIcon = getResources().getDrawable(R.drawable.quotidien_rouge);
                    break;
                case 4:

                    tabIcon = getResources().getDrawable(R.drawable.sante_prevoyance_rouge);
                    break;
            }

            if (tabIcon != null) {
                Bitmap b = ((BitmapDrawable) tabIcon).getBitmap();
                tabIcon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(b, 70, 70, true));
            }

            return tabIcon;
        }

        /**
         * Grey counterpart of getRedIcon, with the same 70 by 70 pixel scaling, the same bitmap
         * requirement and null outside 0 to 4.
         */
        public Drawable getGreyIcon(int position) {
            Drawable tabIcon = null;
            switch (position) {
                case 0:
                    tabIcon = getResources().getDrawable(R.drawable.auto_gris);
                    break;
                case 1:

                    tabIcon = getResources().getDrawable(R.drawable.deux_roues_gris);
                    break;
                case 2:
                    tabIcon = getResources().getDrawable(R.drawable.habitation_gris);
                    break;
                case 3:
                    tabIcon = getResources().getDrawable(R.drawable.quotidien_gris);
                    break;
                case 4:
                    tabIcon = getResources().getDrawable(R.drawable.sante_prevoyance_gris);
                    break;
            }
            if (tabIcon != null) {
                Bitmap b = ((BitmapDrawable) tabIcon).getBitmap();
                tabIcon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(b, 70, 70, true));
            }

            return tabIcon;
        }

        /**
         * These titles also serve as tab tags and fragment category names. onTabChanged and
         * setupTab match on these exact strings, so all of them must change together.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "AUTO";
                case 1:
                    return "DEUXROUES";
                case 2:
                    return "HAB";
                case 3:
                    return "PJ";
                case 4:
                    return "GAV";
                default:
                    return "";
            }
        }
    }

    /**
     * The PJ badge sits on tab index 3. More than nine contracts shows "9+", and otherwise the
     * count is formatted with the French locale: 4 contracts gives "4", 10 gives "9+".
     */
    private void addPjBadge(TabWidget widget) {
        pjBadge = new BadgeView(this, widget, 3);
        if (pjAssurances.size() > 9) {
            pjBadge.setText("9+");
        } else {
            pjBadge.setText(String.format(Locale.FRANCE, "%d", pjAssurances.size()));
        }
        styleBadge(pjBadge);
    }

    /**
     * Same rule as the PJ badge, on tab index 1 for DEUXROUES.
     */
    private void addDeuxRouesBadge(TabWidget widget) {
        deuxRouesBadge = new BadgeView(this, widget, 1);
        if (deuxRouesAssurances.size() > 9) {
            deuxRouesBadge.setText("9+");
        } else {
            deuxRouesBadge.setText(String.format(Locale.FRANCE, "%d", deuxRouesAssurances.size()));
        }
        styleBadge(deuxRouesBadge);
    }

    /**
     * Same rule as the PJ badge, on tab index 4 for GAV.
     */
    private void addGavBadge(TabWidget widget) {
        gavBadge = new BadgeView(this, widget, 4);
        if (gavAssurances.size() > 9) {
            gavBadge.setText("9+");
        } else {
            gavBadge.setText(String.format(Locale.FRANCE, "%d", gavAssurances.size()));
        }
        styleBadge(gavBadge);
    }

    /**
     * Same rule as the PJ badge, on tab index 2 for HAB.
     */
    private void addHabitationBadge(TabWidget widget) {
        habitationBadge = new BadgeView(this, widget, 2);
        if (habitationAssurances.size() > 9) {
            habitationBadge.setText("9+");
        } else {
            habitationBadge.setText(String.format(Locale.FRANCE, "%d", habitationAssurances.size()));
        }
        styleBadge(habitationBadge);
    }

    /**
     * Same rule as the PJ badge, on tab index 0 for AUTO.
     */
    private void addAutoBadge(TabWidget widget) {
        autoBadge = new BadgeView(this, widget, 0);
        if (autoAssurances.size() > 9) {
            autoBadge.setText("9+");
        } else {
            autoBadge.setText(String.format(Locale.FRANCE, "%d", autoAssurances.size()));
        }
        styleBadge(autoBadge);
    }

    /**
     * Sets the five icon views in tab order, so the tab widget must already hold five children,
     * each with an icon view. It then recolours each existing badge from the colour ids
     * onTabChanged just chose. Categories without contracts are skipped because their badge was
     * never created.
     */
    private void setTabIcons(Drawable drawable, Drawable drawable2, Drawable drawable3, Drawable drawable4,
                             Drawable drawable5) {
        ImageView imageView = tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.icon);
        imageView.setImageDrawable(drawable);
        ImageView imageView2 = tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.icon);
        imageView2.setImageDrawable(drawable2);
        ImageView imageView3 = tabHost.getTabWidget().getChildAt(2).findViewById(android.R.id.icon);
        imageView3.setImageDrawable(drawable3);
        ImageView imageView4 = tabHost.getTabWidget().getChildAt(3).findViewById(android.R.id.icon);
        imageView4.setImageDrawable(drawable4);
        ImageView imageView5 = tabHost.getTabWidget().getChildAt(4).findViewById(android.R.id.icon);
        imageView5.setImageDrawable(drawable5);

        if (!autoAssurances.isEmpty()) {
            autoBadge.setTextColor(getResources().getColor((autoTextColor)));
        }
        if (!deuxRouesAssurances.isEmpty()) {
            deuxRouesBadge.setTextColor(getResources().getColor((deuxRouesTextColor)));
        }
        if (!habitationAssurances.isEmpty()) {
            habitationBadge.setTextColor(getResources().getColor((habitationTextColor)));
        }
        if (!pjAssurances.isEmpty()) {
            pjBadge.setTextColor(getResources().getColor((pjTextColor)));
        }
        if (!gavAssurances.isEmpty()) {
            gavBadge.setTextColor(getResources().getColor((gavTextColor)));
        }

    }

    /**
     * Creates badges only for non-empty categories, leaving the other badge fields null.
     */
    private void addBadges(TabWidget widget) {
        if (!autoAssurances.isEmpty()) {
            addAutoBadge(widget);
        }
        if (!deuxRouesAssurances.isEmpty()) {
            addDeuxRouesBadge(widget);
        }
        if (!habitationAssurances.isEmpty()) {
            addHabitationBadge(widget);
        }
        if (!pjAssurances.isEmpty()) {
            addPjBadge(widget);
        }
        if (!gavAssurances.isEmpty()) {
            addGavBadge(widget);
        }
    }

    /**
     * Left padding is 6 pixels, and the minimum width is 12 dp converted to pixels for the screen,
     * for example 24 px at density 2.0. Text starts in grey_700 until the selected tab's badge is
     * recoloured, and show() makes the badge visible.
     */
    private void styleBadge(BadgeView view) {
        view.setPadding(6, 0, 0, 0);
        view.setMinimumWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
        view.setTextColor(getResources().getColor((R.color.grey_700)));
        view.show();
    }
}
