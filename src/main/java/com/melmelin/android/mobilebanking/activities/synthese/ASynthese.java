/*
 * Shows the user's accounts summary as pager tabs, or hands off to the newer accounts feature
 * reached through PulsarNavigation. onCreate sends the user to authentication when there is no
 * session. Otherwise, when the switch function is visible, a per-user preference decides whether
 * the synthese loads at once or waits for the UserRealmsUseCase access check run in
 * subscribeUserRealms. loadSynthese starts a background thread whose response reaches
 * syntheseHandler on the main thread; the handler splits and orders the accounts into fields that
 * populatePager then turns into fragments. needsReload is set when the new feature is opened, and
 * on return it lets onResume load the synthese and clear the preference.
 */
package com.melmelin.android.mobilebanking.activities.synthese;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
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
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese;
import com.melmelin.android.mobilebanking.commons.entities.FunctionName;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.pulsar.navigation.PulsarFeature;
import com.melmelin.android.mobilebanking.pulsar.navigation.PulsarNavigation;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils;
import com.melmelin.android.mobilebanking.utils.PrefsManager;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.google.android.material.tabs.TabLayout;

import fr.lantabex.pulsar.accounts.domain.usecase.UserRealmsUseCase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.koin.java.KoinJavaComponent;

/**
 * The activity for synthese page.
 *
 */
@Tag(name = "MesComptes")
public class ASynthese extends AbstractSimpleActivity {

    /**
     * Found by R.id.titlebar; once access is granted it gets the arrow drawable, opens the beta
     * popup and is the target of the promo focus circle.
     */
    TextView titleView;
    private View betaPopupView;
    /**
     * allAccounts holds the list as received and stays null until a response arrives, which
     * onResume checks. ownAccounts and otherAccounts split the entries that have a product
     * category by getIsTitulaire, and sortedAccounts holds those same entries reordered by
     * sortAccounts.
     */
    private ArrayList<CompteInterneSynt> allAccounts, sortedAccounts, ownAccounts, otherAccounts;
    private TabLayout tabLayout;
    protected ViewPager viewPager;
    /**
     * Reassigned from preferences.edit() each time markPromoShown runs.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Set by openAccountsFeature so that the next onResume runs its reload and cleanup once, then
     * resets it.
     */
    private Boolean needsReload = false;
    /**
     * Per-user preference read in onCreate only when the switch function is visible; when true,
     * the synthese load is deferred until the realm check answers.
     */
    private boolean pulsarEnabled = false;

    /**
     * The Activity's custom Adapter (allows the layout to be changed and scrolled by the user)
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * fragments and pageTitles are parallel lists: index i of one matches index i of the
         * other, so addPage always appends to both.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> pageTitles = new ArrayList<>();

        /**
         * Constructor
         * @param manager FragmentManager
         */
        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Gets the number of pages
         * @return returns the number of pages
         */
        @Override
        public int getCount() {
            // Keeps every page alive off screen so swiping never destroys a tab's fragment; it is
            // recomputed from the current size on each count query.
            viewPager.setOffscreenPageLimit(fragments.size());
            return fragments.size();
        }

        /**
         * Navigate to the specified fragment (page)
         * @param position page number
         * @return returns the fragment (page)
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Adds a page to the fragments list
         * @param fragment the fragment
         * @param title the title of the page
         */
        void addPage(Fragment fragment, String title) {
            // Pages appear in call order, so the order of addPage calls in populatePager fixes the
            // tab order.
            fragments.add(fragment);
            pageTitles.add(title);
        }

        /**
         * Gets the tab's title
         * @param position
         * @return returns the title of the selected page
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so results posted by the
     * background synthese thread are handled on the main thread, where the UI work below is
     * allowed.
     */
    private Handler syntheseHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // Reads the response stored under "KSynthese"; a missing response, or one with no
            // return code, goes to the technical-error branch and closes the activity.
            ComptesSynthese synthese = (ComptesSynthese) msg.getData().getSerializable("KSynthese");
            if (synthese != null && synthese.getCodeRetour() != null) {
                // Only return code "0000" displays accounts; a result of "10021" still displays
                // them but first opens a dialog with the server message.
                if (synthese.getCodeRetour().equalsIgnoreCase("0000")) {
                    if (synthese.getResultat().equalsIgnoreCase("10021")) {
                        showErrorDialog(synthese.getMessage());
                    }
                    distributeAccounts(synthese);
                } else if (Integer.parseInt(synthese.getCodeRetour()) == 9998) {
                    startPulsar();
                } else {
                    Toast.makeText(context, synthese.getLibelleRetour(), Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                Toast.makeText(context, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                finish();
            }
            // Returning true marks the message handled, so the Handler's own handleMessage is not
            // called.
            return true;
        }

        // Entries with a null product category are dropped from all three derived lists. Example:
        // X (holder, category "A"), Y (holder, null) and Z (not holder, "B") give own [X], other
        // [Z] and sorted [X, Z]. The method then builds the pager pages and hides the progress
        // indicator.
        private void distributeAccounts(ComptesSynthese synthese) {
            allAccounts = synthese.getListeComptes();

            ownAccounts = new ArrayList<>();
            otherAccounts = new ArrayList<>();
            sortedAccounts = new ArrayList<>();

            for (CompteInterneSynt compte : allAccounts) {
                if (compte.getCodeCategorieProduit() != null) {
                    if (compte.getIsTitulaire()) ownAccounts.add(compte);
                    else otherAccounts.add(compte);
                    sortedAccounts.add(compte);
                }
            }
            // Sort the accounts by category
            sortedAccounts = sortAccounts(sortedAccounts);
            // populatePager reads all three lists, so it must run after they are filled; this is
            // the only call that passes isOnline true.
            populatePager(viewPager, true);
            hideProgress();
        }

        /**
         * This method displays the error message dialog
         * @param message Error message to be displayed to the user
         */
        private void showErrorDialog(String message) {

            // Not cancellable, so only OK closes it; closing has no other effect, and the accounts
            // behind it stay shown.
            AlertDialog.Builder builder =  new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            final AlertDialog alertDialog = builder.create();
            // The positive button exists only once the dialog is shown, so its colour is set in
            // the show listener rather than right after create.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                }
            });
            alertDialog.show();
        }

        /**
         * Sort the list
         * @param list List of compte to be sorted
         * @return Sorted list
         */
        private ArrayList<CompteInterneSynt> sortAccounts(ArrayList<CompteInterneSynt> list) {
            // Builds three groups in input order: category "A", then category "B", then every
            // other category. Within "A", product codes "CDCT" and "CTEO" move to the end of the
            // group. Example: [a1 (A, CDCT), b1 (B), c1 (C), a2 (A, other code)] gives [a2, a1,
            // b1, c1].
            final ArrayList<CompteInterneSynt> result = new ArrayList<>();
            final ArrayList<CompteInterneSynt> positifs = new ArrayList<>();
            final ArrayList<CompteInterneSynt> negatifs = new ArrayList<>();
            final ArrayList<CompteInterneSynt> change = new ArrayList<>();
            final ArrayList<CompteInterneSynt> agios = new ArrayList<>();

            for (CompteInterneSynt compte : list) {
                // getCodeCategorieProduit is non-null here because distributeAccounts passes only
                // entries that have a category.
                if (compte.getCodeCategorieProduit().equals("A")) {
                    if (compte.getCodeProduit().equals("CDCT") || compte.getCodeProduit().equals("CTEO")) {
                        agios.add(compte);
                    } else {
                        positifs.add(compte);
                    }
                } else if (compte.getCodeCategorieProduit().equals("B")) {
                    negatifs.add(compte);
                } else {
                    change.add(compte);
                }
            }

            positifs.addAll(agios);
            result.addAll(positifs);
            result.addAll(negatifs);
            result.addAll(change);

            return result;
        }
    });

    /**
     * Asks the Koin-injected UserRealmsUseCase for access on the io scheduler and handles the
     * answer on the main thread; onCreate calls it only when the switch function is visible.
     */
    private void subscribeUserRealms() {
        final UserRealmsUseCase userRealmsUseCase = KoinJavaComponent.inject(UserRealmsUseCase.class).getValue();
        userRealmsUseCase
                .canAccessLBA()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isAccessGranted) {
                                logStep("Souscription RX OK - Access " + isAccessGranted);
                                // If access is granted, a user with the preference set is sent to
                                // the new page, and the synthese is not loaded here; onResume
                                // loads it on return because needsReload is set and allAccounts is
                                // still null. If access is denied, a preferred user gets the
                                // synthese here in place of onCreate's loader, and the preference
                                // is cleared.
                                if (isAccessGranted) {
                                    if (pulsarEnabled) { openAccountsFeature(); }
                                    setupBetaTooltip();
                                    if (!preferences.getBoolean("CalquePromoNewSyntheseAlreadyShow", false)) {
                                        showPromoTutorial();
                                    }
                                } else {
                                    if (pulsarEnabled) {
                                        loadSynthese();
                                        saveSyntheseState();
                                    }
                                }
                            }

                            /**
                             * This method displays the popup dialog for new synthese rollout
                             */
                            private void showPromoTutorial() {
                                // Posts to the main thread so the overlay is built 1000 ms later,
                                // reading titleView's screen position at that moment.
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        final FocusViewBanque focusView = new FocusViewBanque(context, titleView);
                                        final LinearLayout.LayoutParams parametres = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                        final View view = LayoutInflater.from(context).inflate(R.layout.popup_tutorial_dialog, null);
                                        // Full-screen dialog with FocusViewBanque as its content
                                        // and the tutorial layout added on top, filling the
                                        // window.
                                        final Dialog tutoDialog = new Dialog(context, android.R.style.Theme_Wallpaper);

                                        tutoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        tutoDialog.setContentView(focusView);
                                        tutoDialog.addContentView(view, parametres);
                                        tutoDialog.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Stores the per-user preference for the new page,
                                                // then navigates to it.
                                                PrefsManager.getInstance(ASynthese.this).addSelectedPulsarAccountPage(authent.getUserId());
                                                openAccountsFeature();
                                                tutoDialog.cancel();
                                            }
                                        });
                                        tutoDialog.findViewById(R.id.laterButton).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                tutoDialog.cancel();
                                            }
                                        });
                                        // Not cancellable, so only the two buttons close it.
                                        tutoDialog.setCancelable(false);
                                        tutoDialog.show();

                                        // The flag is stored as soon as the dialog appears, so it
                                        // is never offered again whichever button the user picks.
                                        markPromoShown();
                                    }

                                    private void markPromoShown() {
                                        prefsEditor = preferences.edit();
                                        prefsEditor.putBoolean("CalquePromoNewSyntheseAlreadyShow", true);
                                        prefsEditor.apply();
                                    }
                                }, 1000);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Unlike the denied path, an error leaves the stored preference in
                                // place.
                                logStep("Souscription RX KO");
                                // If the check fails, the synthese is loaded in place of the
                                // loader shown by onCreate.
                                if (pulsarEnabled) {
                                    loadSynthese();
                                }
                            }
                        }
                );
    }

    /**
     * Adds a down arrow to the title and makes a tap on it open a popup just below the title bar.
     * The popup view is inflated once here and reused by every popup opened later.
     */
    private void setupBetaTooltip() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        betaPopupView = layoutInflater.inflate(R.layout.popup_synthese_beta, null);

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_synth_cpt_arrow_down);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title view is the only view given this listener, so the titlebar case is the
                // only one reached.
                switch (v.getId()) {
                    case R.id.titlebar:
                        /**
                         * Affichage du popup avec le texte d'info sur le bouton "Version Beta"
                         */
                        /** Instantiate new Popup Window */
                        final PopupWindow betaPopup = new PopupWindow(context);

                        /** The Title Bar View | Used as a reference to position the window showing the infobulle */
                        final View anchorView = findViewById(R.id.titlebar);

                        betaPopup.setHeight(RadioGroup.LayoutParams.WRAP_CONTENT);
                        betaPopup.setWidth(RadioGroup.LayoutParams.WRAP_CONTENT);

                        /** Make it possible to close the infobulle when the user clicks outside of it's bounds */
                        betaPopup.setOutsideTouchable(true);

                        /** Setup the rest of the PopupWindow's properties */
                        betaPopup.setTouchable(true);
                        betaPopup.setFocusable(true);

                        betaPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        betaPopup.setContentView(betaPopupView);

                        int location[] = new int[2];

                        anchorView.getLocationOnScreen(location);
                        // Screen rectangle of the title bar; the popup opens at its bottom edge,
                        // 45 px left of its left edge. Example: a title at (0, 75) of size
                        // 1080x150 puts the popup at (-45, 225).
                        Rect anchorRect = new Rect(
                                    location[0], location[1], location[0] + anchorView.getWidth(),
                                location[1] + anchorView.getHeight());

                        betaPopupView.measure(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                        betaPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorRect.left - 45,
                                    anchorRect.bottom);

                        // Looked up each time a popup opens, with its listener set again, because
                        // the content view is shared between popups.
                        TextView textBeta = (TextView) betaPopup.getContentView().findViewById(R.id.tooltip_text_beta);
                        // Tapping the text stores the new-page preference, sends a tag, opens the
                        // new page and closes the popup.
                        textBeta.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PrefsManager.getInstance(ASynthese.this).addSelectedPulsarAccountPage(authent.getUserId());
                                com.melmelin.android.mobilebanking.utils.Tag.instance.sendTag("Clic_MesComptes_Version_Beta", context);
                                openAccountsFeature();
                                betaPopup.dismiss();
                            }
                        });
                        break;
                }
            }
        };
        titleView.setOnClickListener(listener);
    }

    /**
     * Without network the offline page fills the pager at once. Otherwise a loader is shown and
     * the request runs on a new thread, whose reply reaches syntheseHandler.
     */
    private void loadSynthese() {
        if (HttpSoap.isNetworkAvailable(this)) {
            showLoader();
            new Thread(new Dialogue.thread_getSynthese(syntheseHandler, authent)).start();
        } else {
            populatePager(viewPager, false);
        }
    }

    private void openAccountsFeature() {
        PulsarNavigation.INSTANCE.navigate(PulsarFeature.ACCOUNTS, this, false);
        // Makes the next onResume load the synthese if none has arrived yet and clear the stored
        // preference.
        needsReload = true;
    }

    private void saveSyntheseState() {
        // Clears the user's new-page preference so the next onCreate finds it unset and loads the
        // synthese directly.
        PrefsManager.getInstance(this).removeSelectedPulsarAccountPage(authent.getUserId());
    }

    /**
     * Lifecycle onCreate method
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before subscribeUserRealms, whose granted path uses it for the tooltip and
        // the focus overlay.
        titleView = (TextView) findViewById(R.id.titlebar);
        titleView.setText(R.string.synthese_title_new);
        // Set before any use below, including the theme colours and the realm check callbacks.
        context = this;
        if (Constants.enabledCopy) A4S.get(context).setView("MesComptes");
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.CE1));
        tabLayout.setTabTextColors(ContextCompat.getColor(context, R.color.G2), ContextCompat.getColor(context, R.color.CE1));

        /** If the user isn't logged in, redirect to the authentication */
        if (authent.getSessionId() == null) {
            Toast.makeText(this, getString(R.string.authentification_redirect) + " vos comptes", Toast.LENGTH_LONG).show();
            DialogUtils.startAuthWithExtra(this, "KToSyntheseNew");
            finish();
        } else {
            // With the switch function visible, a set preference shows only a loader until the
            // realm check answers, and an unset one loads the synthese while the check runs. With
            // the function hidden, the synthese always loads and the preference is cleared.
            if (ItemMenuUtils.isFunctionVisible(FunctionName.PULSARCOMPTESSWITCH, context)) {
                pulsarEnabled = PrefsManager.getInstance(this).isSelectedPulsarAccountPage(authent.getUserId());
                if (pulsarEnabled) {
                    showLoader();
                } else {
                    loadSynthese();
                }
                subscribeUserRealms();
                logStep("BO OK");
            } else {
                loadSynthese();
                saveSyntheseState();
            }
        }
    }

    /**
     * Create the overflow menu
     * @param menu Menu
     * @return true
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With redArrowBack the menu stays empty, and onOptionsItemSelected treats the remaining
        // item as back.
        if (!redArrowBack) {
            getMenuInflater().inflate(R.menu.universal_menu, menu);
        }
        return true;
    }

    /**
     * This method gives the OptionsMenu items their actions
     * @param item the selected menu item
     * @return  a boolean
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Disconnect item: with no session it opens authentication; with a session it only calls
        // hideKeyboardAndCloseMenu.
        if(item.getItemId() == R.id.menu_home_deconnect) {
            if (Singleton.getInstance().getAuthent().getSessionId() == null){
                Intent i = new Intent(this, AAuthent.class);
                startActivity(i);
            }
            else {
                hideKeyboardAndCloseMenu();
            }
        }
        else if(item.getItemId() == R.id.menu_home_infos) {
            Intent infoIntent = new Intent(this, ADashBoard.class);
            // CLEAR_TOP reuses an existing dashboard in the task and closes the activities above
            // it instead of stacking a new one.
            infoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(infoIntent);
        }
        else if (redArrowBack) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This method sets the connect / disconnect title and icon of the menu item
     * @param menu the ViewMenu
     * @return a boolean
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        if (!redArrowBack) {
            if (Singleton.getInstance().getAuthent().getSessionId() == null) {
                // Index 1 must be the connect or disconnect item of universal_menu; its title
                // follows the current session state.
                menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
                final Drawable img = ContextCompat.getDrawable(this, R.drawable.btn_deconnecter);
                menu.getItem(1).setIcon(img);
            } else {
                menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
                final Drawable img = ContextCompat.getDrawable(this, R.drawable.btn_deconnecter);
                menu.getItem(1).setIcon(img);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Lifecycle onResume method
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs once after returning from the new accounts page: it loads the synthese if no
        // response has arrived yet, then resets the flag and clears the preference.
        if (needsReload) {
            if (allAccounts == null) {
                loadSynthese();
            }
            needsReload = false;
            saveSyntheseState();
        }
    }

    /**
     * This method gives the specific page number to the dataSet (list of accounts).
     * Using the Fragment template, we define the page layout and data with the use of methods
     * @param viewPager ViewPager
     * @param isOnline variable parameter to have the offline message
     */
    private void populatePager(ViewPager viewPager, boolean isOnline) {
        // Each call builds a new adapter that replaces the previous one, so reloads never
        // duplicate pages.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (isOnline) {
            // With other holders' accounts there are three tabs: all sorted, own, and others.
            // Otherwise there is only the own tab, which is added even when empty. Example: 2 own
            // and 1 other account give tabs of 3, 2 and 1 entries.
            if (!otherAccounts.isEmpty()) {
                final FragSyntheseToutLesComptes allAccountsFragment = new FragSyntheseToutLesComptes();
                final Bundle list = new Bundle();
                list.putSerializable("ListComptes", sortedAccounts);
                allAccountsFragment.setArguments(list);
                adapter.addPage(allAccountsFragment, getString(R.string.synthese_scrolltab_tousmescomptes));
            }

            final FragSyntheseComptes ownAccountsFragment = new FragSyntheseComptes();
            final Bundle list = new Bundle();
            list.putSerializable("ListComptes", ownAccounts);
            ownAccountsFragment.setArguments(list);
            adapter.addPage(ownAccountsFragment, getString(R.string.synthese_scrolltab_mescomptes));

            if (!otherAccounts.isEmpty()) {
                // Action bar elevation is turned off only in the three-tab case.
                setActionBarElevation(false);
                FragSyntheseAutresComptes autresFragment = new FragSyntheseAutresComptes();
                Bundle autres = new Bundle();
                autres.putSerializable("ListComptes", otherAccounts);
                autresFragment.setArguments(autres);
                adapter.addPage(autresFragment, getString(R.string.synthese_scrolltab_autrescomptes));
            }
           // The count is 1 exactly when otherAccounts is empty, so the tab strip shows only in
           // the three-tab case.
           if (adapter.getCount() == 1) {
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // The offline page is always alone, so the tab strip is hidden.
            adapter.addPage(new FragSyntheseNoInternet(), getString(R.string.synthese_scrolltab_mescomptes));
            if (adapter.getCount() == 1) {
                tabLayout.setVisibility(View.GONE);
            }
        }
        // Tabs were bound with setupWithViewPager in onCreate, so setting the adapter here
        // rebuilds them from getPageTitle.
        viewPager.setAdapter(adapter);
    }

    /**
     * Debug trace hook; currently does nothing
     * @param log
     */
    private void logStep(String log) {
    }

    @Override
    public int getLayoutResId() {
        // onCreate looks up titlebar, pager and tabs in this layout after super.onCreate.
        return R.layout.synthese;
    }
}
