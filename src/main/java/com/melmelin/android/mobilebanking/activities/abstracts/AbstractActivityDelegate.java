/*
 * Builds and runs the side navigation drawer shared by banking screens, and handles logout. A
 * delegate keeps a weak reference to its host activity and loads the dashboard preference file,
 * wrapped in EncryptedSharedPreferences when Constantes.ENABLED is set. createView or initDrawer
 * wraps the screen layout in a DrawerLayout beside a menu ListView. setupDrawer, reached through
 * setupNavigation, must then add the header and create the menu adapter. The adapter's items
 * depend on getConnectionState, which is computed from the session ID held in Singleton and the
 * ALD flag in preferences. A menu click is tracked first and then routed to logout, an external
 * app, a Pulsar feature or an activity. disconnectUser starts a logout thread whose handler
 * broadcasts a menu refresh, clears the session and brings the dashboard forward.
 */
package com.melmelin.android.mobilebanking.activities.abstracts;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ad4screen.sdk.A4S;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.adapters.ListFlyinMenuItemsAdapter;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.FunctionName;
import com.melmelin.android.mobilebanking.commons.entities.ParamMenu;
import com.melmelin.android.mobilebanking.commons.entities.ParamMenuFonction;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.EncryptedSharedPreferences;
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;
import com.melmelin.android.mobilebanking.infrastructure.dialog.AlertDialogFactory;
import com.melmelin.android.mobilebanking.menufly.BurgerColor;
import com.melmelin.android.mobilebanking.menufly.FlyinMenuHelper;
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems;
import com.melmelin.android.mobilebanking.pulsar.navigation.PulsarFeature;
import com.melmelin.android.mobilebanking.pulsar.navigation.PulsarNavigation;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils;
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import fr.lantabex.pulsar.sdk.ui.navigation.NavigationContract;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;

import javax.crypto.NoSuchPaddingException;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class AbstractActivityDelegate implements NavigationContract {

    /**
     * Held weakly so the delegate does not keep its host alive. Every method reads the host
     * through get(), and createView replaces the reference with the activity it is given.
     */
    private WeakReference<Activity> activityRef;
    private DrawerLayout drawerLayout;
    private ListView menuListView;
    private ListFlyinMenuItemsAdapter menuAdapter;
    /**
     * Either the plain dashboard preference file or an EncryptedSharedPreferences wrapper over it,
     * as chosen in loadPreferences. Subclasses and getPreferences share this one instance.
     */
    protected SharedPreferences preferences;
    private TextView lastConnectionText;
    private TextView userNameText;
    private TextView userSurnameText;
    private TextView modifyProfileText;
    private ImageView userIconView;
    /**
     * Chooses the burger image that setupDrawer puts on the toggle. It stays CE1 unless
     * applyNavigationIconColor finds the accent colour in the host intent.
     */
    private BurgerColor burgerColor = BurgerColor.CE1;
    /**
     * Application context stored by disconnectUser before the logout thread starts, so the handler
     * can still broadcast after the host activity has finished.
     */
    private Context disconnectionContext;

    /**
     * The no-argument Handler is bound to the looper of the thread that builds the delegate, so
     * handleMessage runs there. It uses the application context saved when logout started.
     */
    private Handler disconnectionHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Runs for any message the handler receives. The action name and the extra are what
            // receivers listening for a menu refresh after logout match on.
            Intent intent = new Intent("needToRefreshFlyuinMenu");
            intent.putExtra("Je viens de", "Deconnexion");
            LocalBroadcastManager.getInstance(disconnectionContext).sendBroadcast(intent);
        }
    };


    /**
     * Builds the drawer at once around the given layout, so setupDrawer may follow straight away.
     */
    AbstractActivityDelegate(Activity activity, int provided_layout) {
        this.activityRef = new WeakReference<>(activity);
        loadPreferences(activityRef.get());
        initDrawer(provided_layout);
    }

    /**
     * Loads preferences only. The drawer is built later, when createView is called.
     */
    public AbstractActivityDelegate(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        loadPreferences(activityRef.get());
    }

    /**
     * No activity is stored here, so only preference access such as getPreferences can be used.
     * The drawer, dialog and logout methods all read activityRef.
     */
    public AbstractActivityDelegate(Context ctx) {
        loadPreferences(ctx);
    }

    @Override
    public void applyNavigationIconColor(@NotNull Activity activity, int burgerColor) {
        // The colour comes from the EXTRA_NAVIGATION_ICON_COLOR extra of the activity's intent. It
        // becomes WHITE when that extra equals R.attr.colorAccent, and CE1 when the extra differs
        // or is absent.
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("EXTRA_NAVIGATION_ICON_COLOR")) {
            if (bundle != null && bundle.getInt("EXTRA_NAVIGATION_ICON_COLOR") == R.attr.colorAccent) {
                this.burgerColor = BurgerColor.WHITE;
            } else {
                this.burgerColor = BurgerColor.CE1;
            }
        } else {
            this.burgerColor = BurgerColor.CE1;
        }
        // Rebuilds the menu items for the current state. This does nothing before setupDrawer has
        // created the adapter.
        refreshMenu(activityRef.get(), Singleton.getInstance().getParamMenu());
    }

    /**
     * Adds a second drawer on the right edge. drawerLayout must already exist, so initDrawer has
     * to run first.
     */
    void addRightDrawerView(int layoutId) {
        View myView = activityRef.get().getLayoutInflater().inflate(layoutId, null);
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.RIGHT;
        myView.setLayoutParams(params);
        drawerLayout.addView(myView);
    }


    @Override
    public void closeActivity(@NotNull Activity activity) {
        activity.finish();
    }

    @Override
    @NotNull
    public View createView(final Activity activity, int layout) {
        // Rebinds to the activity given by the navigation contract and returns a new DrawerLayout
        // that wraps the inflated layout, to be used as that activity's content view.
        activityRef = new WeakReference<>(activity);
        initDrawer(layout);
        return getDrawerLayout();
    }

    private void markDisconnectionOngoing() {
        // Writes directly to the file by name rather than through the preferences field, so the
        // flag does not pass through the encrypting wrapper.
        activityRef.get().getSharedPreferences("sp_shared_pref_file_name_itce_dashboard", Context.MODE_PRIVATE).edit().putBoolean("DeconnectionOnGoing", true).apply();
    }

    void unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void refreshMenu(Context context, ParamMenu paramMenuFinal) {
        // The null check makes this a no-op until setupDrawer has created the adapter.
        if (menuAdapter != null) menuAdapter.setItems(FlyinMenuHelper.buildMenuItems(getConnectionState(), context, paramMenuFinal));
    }

    private void openUserProfile() {
        // By name, as the SDK's router opens the screens of modules not in the build.
        Intent profileIntent = new Intent().setClassName(activityRef.get(), "fr.lantabex.pulsar.profile.ui.main.UserProfileActivity");
        activityRef.get().startActivity(profileIntent);
    }

    private boolean isPreferenceEnabled() {
        return PreferencesManager.getInstance(activityRef.get().getApplicationContext()).isEnabled();
    }

    private boolean isPulsarMajcoEnabled() {
        return ItemMenuUtils.isFunctionVisible(FunctionName.PULSARMAJCO, activityRef.get().getApplicationContext());
    }

    /**
     * The profile can be edited only when all three hold: a session ID is set, the PULSARMAJCO
     * function is visible, and the PreferencesManager switch is off. Both the header click and the
     * modify-profile label follow this rule.
     */
    private boolean isProfileEditable() {
        return isConnected() && isPulsarMajcoEnabled() && !isPreferenceEnabled();
    }

    /**
     * Yes logs the user out and, when ACCENGAGE_ACTIVED is set, sends event 1001. No only closes
     * the dialog. Any exception raised while building or showing the dialog is logged, and no
     * dialog appears.
     */
    void showDisconnectDialog() {
        try {
            new AlertDialogFactory(activityRef.get())
                    .createTitledDialogWithTwoButtons(R.string.do_you_want_to_disconnect,
                            R.string.common_empty,
                            true,
                            R.string.common_yes,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    disconnectUser(activityRef.get(), Singleton.getInstance().getParamMenu());
                                    if (Constants.ACCENGAGE_ACTIVED) {
                                        A4S.get(activityRef.get().getApplicationContext()).trackEvent(1001, "");
                                    }
                                }
                            }, R.string.common_no,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                    .show();

        } catch (Exception e) {
            Timber.d(e.toString());
        }
    }

    FlyinMenuHelper.ConnectionState getConnectionState() {
        // The ALD state applies only when there is no session ID and sp_ald_status_on is true. A
        // session ID gives CONNECTED whatever the flag says. For example, no session and flag true
        // gives ALD; a session with the flag true gives CONNECTED; no session and flag false gives
        // NOT_CONNECTED.
        boolean stillALDConnexion = preferences.getBoolean("sp_ald_status_on", false);
        if (Singleton.getInstance().getAuthent().getSessionID() == null && stillALDConnexion) {
            return FlyinMenuHelper.ConnectionState.ALD;
        } else if (isConnected()) {
            return FlyinMenuHelper.ConnectionState.CONNECTED;
        } else {
            return FlyinMenuHelper.ConnectionState.NOT_CONNECTED;
        }
    }

    private boolean isConnected() {
        return Singleton.getInstance().getAuthent().getSessionID() != null;
    }

    DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * ctx and paramMenuFinal are used only to rebuild the menu on the dashboard. The host is
     * always read from activityRef.
     */
    public void disconnectUser(Context ctx, ParamMenu paramMenuFinal) {
        markDisconnectionOngoing();
        disconnectionContext = activityRef.get().getApplicationContext();
        // The session ID is read here, when the thread is built, before resetSession clears the
        // session on the next line. Moving resetSession above this line would send the logout
        // without that ID.
        new Thread(new Dialogue.thread_Deconnexion(disconnectionHandler, Singleton.getInstance().getAuthent().getSessionID())).start();
        Singleton.getInstance().resetSession();
        PulsarInitManager.INSTANCE.stopKeepAlive();
        hideSettingsButton();

        // On the dashboard, the menu and the screen are rebuilt in place. On any other screen, the
        // dashboard is brought forward with CLEAR_TOP and SINGLE_TOP, which drops the activities
        // above it, and this screen finishes.
        if (activityRef.get() instanceof ADashBoard)    {
            // Needs the adapter that setupDrawer creates.
            menuAdapter.setItems(FlyinMenuHelper.buildMenuItems(getConnectionState(), ctx, paramMenuFinal));
            refreshDashboard();
        }   else    {
            //if user is disconnecting on another activity it should only go back to dashboard
            Intent intentDashboard = new Intent(activityRef.get(), ADashBoard.class);
            intentDashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activityRef.get().startActivity(intentDashboard);

            activityRef.get().finish();
        }

        // With the ALD flag on and no session, the state is ALD and the header fields are left as
        // they are. The settings button is hidden in either case.
        if (getConnectionState() == FlyinMenuHelper.ConnectionState.NOT_CONNECTED) {
            hideLastConnection();
            hideUserInfo();
            hideSettingsButton();
        }
    }

    void initDrawer(int layoutId) {
        // DrawerLayout treats its first child as the content and later children with a gravity as
        // drawers. That is why the screen layout is added before the START-gravity menu list.
        drawerLayout = new DrawerLayout(activityRef.get());

        // Inflated without a parent, so the layout parameters, and with them the START gravity
        // that makes the list a drawer, are set by hand.
        menuListView = (ListView) activityRef.get().getLayoutInflater().inflate(R.layout.flyin_menu_list, null);
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.START;
        menuListView.setLayoutParams(params);

        View myView = activityRef.get().getLayoutInflater().inflate(layoutId, null);
        FrameLayout.LayoutParams myParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        drawerLayout.addView(myView, myParams);
        drawerLayout.addView(menuListView);
    }

    public void setupDrawer() {
        // Requires drawerLayout and menuListView from initDrawer. The string resources are the
        // accessibility labels for opening and closing.
        ActionBarDrawerToggle rawToggle = new ActionBarDrawerToggle(activityRef.get(), drawerLayout, R.string.common_empty, R.string.common_empty) {
            // Overriding without calling super stops the toggle from animating its icon while the
            // drawer slides.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        rawToggle.setHomeAsUpIndicator(AppCompatResources.getDrawable(activityRef.get().getApplicationContext(), this.burgerColor.getImageKey()));
        // Turning the drawer indicator off makes the action bar show the home-as-up image set just
        // above, which is the burgerColor image, instead of the toggle's own icon.
        rawToggle.setDrawerIndicatorEnabled(false);
        drawerLayout.addDrawerListener(rawToggle);
        rawToggle.syncState();

        View headerView = FlyinMenuHelper.createHeaderView(activityRef.get(), menuListView);

        lastConnectionText = headerView.findViewById(R.id.flyinMenuLastConnection);
        userNameText = headerView.findViewById(R.id.flyinMenuUserName);
        userSurnameText = headerView.findViewById(R.id.flyinMenuUserSurname);
        modifyProfileText = headerView.findViewById(R.id.flyinMenuModifyProfile);
        userIconView = headerView.findViewById(R.id.flyinMenuUserIcon);

        // The header occupies list position 0 and pushes every menu item down by one.
        // handleMenuClick subtracts that one.
        menuListView.addHeaderView(headerView);

        // Whether the header can be clicked is decided once, here, from the state at setup time.
        setupProfileClick(headerView);

        updateLastConnection();

        // The adapter's items come from the connection state at this moment. refreshMenu and
        // disconnectUser replace them later.
        menuAdapter = new ListFlyinMenuItemsAdapter(activityRef.get().getApplicationContext(), FlyinMenuHelper.buildMenuItems(getConnectionState(), activityRef.get(), Singleton.getInstance().getParamMenu()));
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleMenuClick(position, Singleton.getInstance().getParamMenu());
            }
        });

        menuListView.setAdapter(menuAdapter);
    }

    private void setupProfileClick(View view) {
        if (isProfileEditable()) {
            view.findViewById(R.id.flyinMenuHeader).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The session is checked again at click time, because it can end while this
                    // header stays on screen.
                    if (isConnected()) {
                        openUserProfile();
                    }
                }
            });
        }
    }

    void updateLastConnection() {
        Authent authent = Singleton.getInstance().getAuthent();
        // A new header view is built on each call. Its text view is used only when no
        // last-connection view has been bound yet.
        View headerView = FlyinMenuHelper.createHeaderView(activityRef.get(), menuListView);

        if (lastConnectionText == null) {
            lastConnectionText = headerView.findViewById(R.id.flyinMenuLastConnection);
        }

        if (authent != null && authent.getDateDerniereConnexion() != null) {
            showLastConnection();
            // Formats the date as day/month/two-digit year followed by 24-hour hour:minute, using
            // French symbols, and appends it after the last_connexion string.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm", Locale.FRANCE);
            DateFormatSymbols symbols = new DateFormatSymbols(Locale.FRENCH);
            sdf.setDateFormatSymbols(symbols);

            lastConnectionText.setText(String.format("%s %s", activityRef.get().getApplicationContext().getString(R.string.last_connexion), sdf.format(authent.getDateDerniereConnexion())));
        } else {
            // A missing Authent or a missing last-connection date is handled like a logged-out
            // state: the last connection, the user block and the settings button are all hidden.
            hideLastConnection();
            hideUserInfo();
            hideSettingsButton();
        }
    }

    void hideLastConnection() {
        if (lastConnectionText != null)
            lastConnectionText.setVisibility(View.GONE);
    }

    void showLastConnection() {
        if (lastConnectionText != null)
            lastConnectionText.setVisibility(View.VISIBLE);
    }

    /**
     * Each view is checked for null, so this is harmless when called before setupDrawer has bound
     * the header views.
     */
    void hideUserInfo() {
        if (userSurnameText != null) userSurnameText.setVisibility(View.GONE);
        if (userNameText != null) userNameText.setVisibility(View.GONE);
        if (userIconView != null) userIconView.setVisibility(View.GONE);
        if (modifyProfileText != null) modifyProfileText.setVisibility(View.GONE);
    }

    void showUserInfo() {
        if (userSurnameText != null) userSurnameText.setVisibility(View.VISIBLE);
        if (userNameText != null) userNameText.setVisibility(View.VISIBLE);
        if (userIconView != null) userIconView.setVisibility(View.VISIBLE);
        // The modify-profile label is shown or hidden by the same rule as the header click.
        if (isProfileEditable()) {
            if (modifyProfileText != null) {
                modifyProfileText.setVisibility(View.VISIBLE);
            }
        } else {
            if (modifyProfileText != null) {
                modifyProfileText.setVisibility(View.GONE);
            }
        }
    }

    void setUserSurname(String userSurname) {
        if (userSurnameText != null) userSurnameText.setText(userSurname);
    }

    public void setUserName(String userName) {
        if (userNameText != null) userNameText.setText(userName);
    }

    private boolean isAldStatusOn() {
        return preferences.getBoolean("sp_ald_status_on", false);
    }

    private void refreshDashboard() {
        if (activityRef.get() instanceof ADashBoard)    {
            ((ADashBoard) activityRef.get()).refreshDashboard();
        }
    }

    private void hideSettingsButton() {
        // Looks up the button in the host's own view tree, not in the drawer header. If the screen
        // has no such button, nothing happens.
        if (activityRef.get().findViewById(R.id.headerSettingsButton) != null)
            activityRef.get().findViewById(R.id.headerSettingsButton).setVisibility(View.GONE);
    }

    @Override
    public boolean toggleDrawer(Activity activity, MenuItem item) {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
        return true;
    }

    public void lockDrawer() {
        // LOCKED_CLOSED keeps the drawer shut and ignores swipe gestures until unlockDrawer runs.
        // openDrawer calls still work.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void setupNavigation(@NotNull Activity activity) {
        // setupDrawer must run first, because the header views filled below are bound there.
        setupDrawer();

        Authent authent = Singleton.getInstance().getAuthent();

        if (authent.getSessionID() != null) {
            // getPrenom goes into the userSurnameText view and getNom into the userNameText view.
            setUserSurname(authent.getPrenom());
            setUserName(authent.getNom());

            showUserInfo();
            showLastConnection();
        } else {
            hideUserInfo();
            hideLastConnection();
        }
    }

    @Override
    public void onNavigationReady(@NotNull Activity activity) {

    }

    private void handleMenuClick(int position, ParamMenu paramMenuFinal) {
        // Position 0 is the header, so menu items are read at position - 1, and positions at or
        // below zero return early.
        if (position <= 0) return;
        FlyinMenuItems items = (FlyinMenuItems) menuAdapter.getItem(position - 1);
        Class<?> targetedActivityClass = items.getRedirectActivityClass();

        // Every item is tracked before it is routed, including the items that have no tracking
        // case.
        trackMenuClick(items);

        if (items == FlyinMenuItems.DISCONNECTION) {
            disconnect();
        } else if (items == FlyinMenuItems.SMONEY) {
            String scheme = "";
            String packageName = "";

            // The first function named SMONEY, ignoring case, supplies its store URL as the scheme
            // and its application URL as the package. If there is none, both stay empty.
            for (ParamMenuFonction fonction : paramMenuFinal.getLstFonctionnalite()) {
                /*
                 *   Only one case will pass inside this loop at a time
                 */
                if (fonction.getNom().equalsIgnoreCase("SMONEY")) {
                    scheme = fonction.getUrlStore();
                    packageName = fonction.getUrlApplication();
                    break;
                }
            }

            // A scheme of length 0 or 1 skips the launch. Otherwise the host is cast to
            // ADashBoard, so the host must be the dashboard.
            if (scheme.length() > 1) {
                ((ADashBoard) activityRef.get()).openAppOrUrl(scheme, packageName);
            }
        } else if (items == FlyinMenuItems.PULSARTRANSFER) {
            PulsarNavigation.INSTANCE.navigate(PulsarFeature.TRANSFER, activityRef.get(), false);
        } else if (items == FlyinMenuItems.PULSARCARTES) {
            PulsarNavigation.INSTANCE.navigate(PulsarFeature.CARD, activityRef.get(), false);
        } else if (targetedActivityClass != null && !targetedActivityClass.equals(activityRef.get().getClass())) {
            navigateTo(items, targetedActivityClass);
        }

        // Runs for every positive position, including after a logout.
        drawerLayout.closeDrawers();
    }

    private void navigateTo(final FlyinMenuItems items, final Class<?> targetActivityClass) {
        // ALD counts as not connected here. Such items go to AAuthent, carrying the item's bundle
        // key as both the extra's name and its value.
        if (items.isAuthentNeeded() && getConnectionState() != FlyinMenuHelper.ConnectionState.CONNECTED) {
            Intent intent = new Intent(activityRef.get(), AAuthent.class);

            /*
             *   Si l'utilisateur est en ALD et qu'il demande l'authentification par le dashboard
             */
            if (Singleton.getInstance().getAuthent().getSessionID() == null && isAldStatusOn())
                intent.putExtra("KFromDashboard", "KFromDashboard");

            intent.putExtra(items.getBundleKey(), items.getBundleKey());
            activityRef.get().startActivity(intent);
        } else {
            Intent intent = new Intent(activityRef.get(), targetActivityClass);
            // Going to the dashboard reuses the existing instance, clears the activities above it,
            // and finishes this screen.
            if (targetActivityClass.equals(ADashBoard.class)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activityRef.get().finish();
            }

            if (items == FlyinMenuItems.SECURPASS) intent.putExtra("KFromBurgerMenuSecurpass", true);

            activityRef.get().startActivity(intent);
        }
    }

    /**
     * Items with no case here, such as SMONEY and PULSARTRANSFER, send nothing. DISCONNECTION
     * sends only Clic_Deconnexion. Every other listed item sends a Menu_Clic_Rubrique event with
     * its chapter name, followed by its own per-item event.
     */
    private void trackMenuClick(FlyinMenuItems item) {
        switch (item) {
            case DISCONNECTION:
                Tag.Companion.track("Clic_Deconnexion", activityRef.get().getApplicationContext());
                break;
            case CONNECTION:
                Tag.Companion.trackWithChapter("Menu_Clic_Rubrique", activityRef.get().getApplicationContext(), "Connexion");
                Tag.Companion.track("Menu_Clic_Rubrique_connection", activityRef.get().getApplicationContext());
                break;
            case CREDITS2:
                Tag.Companion.trackWithChapter("Menu_Clic_Rubrique", activityRef.get().getApplicationContext(), "Cr\u00e9dits");
                Tag.Companion.track("Menu_Clic_Rubrique_CREDITS", activityRef.get().getApplicationContext());
                break;
            case DASHBOARD:
                Tag.Companion.trackWithChapter("Menu_Clic_Rubrique", activityRef.get().getApplicationContext(), "Tableau de bord");
                Tag.Companion.track("Menu_Clic_Rubrique_DASHBOARD", activityRef.get().getApplicationContext());
                break;
            case ACCOUNTS2:
                Tag.Companion.trackWithChapter("Menu_Clic_Rubrique", activityRef.get().getApplicationContext(), "Mes comptes");
                Tag.Companion.track("Menu_Clic_Rubrique_ACCOUNTS", activityRef.get().getApplicationContext());
                break;
            case DEBIT:
                Tag.Companion.trackWithChapter("Menu_Clic_Rubrique", activityRef.get().getApplicationContext(), "Pr\u00e9l\u00e8vements");
                Tag.Companion.track("Menu_Clic_Rubrique_DEBIT", activityRef.get().getApplicationContext());
                break;
            case INSURANCES2:
                Tag.Companion.trackWithChapter("Menu_Clic_Rubrique", activityRef.get().getApplicationContext(), "Assurances");
                Tag.Companion.track("Menu_Clic_Rubrique_INSURANCES", activityRef.get().getApplicationContext());
                break;
            case SIMULATORS:
                Tag.Companion.trackWithChapter("Menu_Clic_Rubrique", activityRef.get().getApplicationContext(), "Simulateurs");
                Tag.Companion.track("Menu_Clic_Rubrique_SIMULATORS", activityRef.get().getApplicationContext());
                break;
            case TRANSFERS:
                Tag.Companion.trackWithChapter("Menu_Clic_Rubrique", activityRef.get().getApplicationContext(), "Virements");
                Tag.Companion.track("Menu_Clic_Rubrique_TRANSFERS", activityRef.get().getApplicationContext());
                break;
            case PULSARCARTES:
                Tag.Companion.trackWithChapter("Menu_Clic_Rubrique", activityRef.get().getApplicationContext(), "Cartes bancaires");
                Tag.Companion.track("Menu_Clic_Rubrique_CARTES", activityRef.get().getApplicationContext());
                break;
            case IZICASH:
                Tag.Companion.trackWithChapter("Menu_Clic_Rubrique", activityRef.get().getApplicationContext(), "Retrait SMS");
                Tag.Companion.track("Menu_Clic_Rubrique_IZICASH", activityRef.get().getApplicationContext());
                break;
            case PARAMETRES:
                Tag.Companion.trackWithChapter("Menu_Clic_Rubrique", activityRef.get().getApplicationContext(), "Param\u00e8tres");
                Tag.Companion.track("Menu_Clic_Rubrique_PARAMETRES", activityRef.get().getApplicationContext());
                break;
        }
    }

    private void loadPreferences(Context ctx) {
        // With Constantes.ENABLED on, the same file is wrapped for encryption. If that setup
        // throws any of the four listed exceptions, the plain file is used instead, so preferences
        // is still set.
        if (!Constantes.ENABLED) {
            preferences = ctx.getSharedPreferences("sp_shared_pref_file_name_itce_dashboard", Context.MODE_PRIVATE);
        } else {
            SharedPreferences sp = ctx.getSharedPreferences("sp_shared_pref_file_name_itce_dashboard", Context.MODE_PRIVATE);
            try {
                preferences = new EncryptedSharedPreferences(ctx, sp, null);
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException | InvalidKeySpecException | NoSuchPaddingException e) {
                preferences = ctx.getSharedPreferences("sp_shared_pref_file_name_itce_dashboard", Context.MODE_PRIVATE);
            }
        }
    }

    /**
     * The titled two-button dialog of AlertDialogFactory, under the name the map screen calls on
     * its delegate.
     */
    public android.app.AlertDialog createDialog(int title, int message, boolean cancelable, int positiveButtonMessage,
            DialogInterface.OnClickListener positiveButtonListener, int negativeButtonMessage,
            DialogInterface.OnClickListener negativeButtonListener) {
        return new AlertDialogFactory(activityRef.get()).createTitledDialogWithTwoButtons(title, message, cancelable,
                positiveButtonMessage, positiveButtonListener, negativeButtonMessage, negativeButtonListener);
    }

    public void disconnect() {
        // Unlike showDisconnectDialog, this asks for no confirmation and also shows a toast. The
        // toast uses the application context because disconnectUser may just have finished the
        // host.
        disconnectUser(activityRef.get(), Singleton.getInstance().getParamMenu());

        if (Constants.ACCENGAGE_ACTIVED) {
            A4S.get(activityRef.get().getApplicationContext()).trackEvent(1001, "");
        }

        Toast.makeText(activityRef.get().getApplicationContext(), "Déconnexion réussie", Toast.LENGTH_LONG).show();
    }
}
