/*
 * Base activity that, in onCreate, picks one of three action bar and layout setups. If the
 * manifest declares a parent activity, it shows a back arrow with an icon and slide transition
 * taken from meta-data. If the intent asks for it, it shows a red back arrow without a drawer.
 * Otherwise it shows the custom title bar inside a navigation drawer built by
 * AbstractActivityDelegate. onOptionsItemSelected and onPostCreate branch on the same two flags,
 * so the three modes stay consistent. Error screens go to AOups with request code 101, which
 * onActivityResult handles. checkClosedAccounts removes favourite account tiles whose RIB no
 * longer appears in the account list. It needs the proSuffix, delegate and preferences that
 * onCreate sets up.
 */
package com.melmelin.android.mobilebanking.activities.abstracts;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.cas_aux_limites.AOups;
import com.melmelin.android.mobilebanking.activities.creditpermanent.ACreditPermanentContact;
import com.melmelin.android.mobilebanking.commons.database.tiles.TILESModelDBAdapter;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;
import com.melmelin.android.mobilebanking.commons.utils.SingletonBanque;
import com.melmelin.android.mobilebanking.dashboard.manager.TilesManager;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.ModelFavoriteAccountSmart;
import com.melmelin.android.mobilebanking.notification.NotificationCreator;
import com.melmelin.android.mobilebanking.notification.NotificationType;
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager;
import com.melmelin.android.mobilebanking.utils.DialogFeedback;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;
import com.melmelin.android.mobilebanking.view.WSView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * AbstractSimpleActivity : Activité abstraite de base.
 */
public abstract class AbstractSimpleActivity extends AbstractPermission implements ITCEActivity, WSView {

    /**
     * Taken from the delegate near the end of onCreate and passed to TilesManager when tiles of
     * closed accounts are removed.
     */
    protected SharedPreferences preferences;
    /**
     * Snapshot of the session taken from Singleton at the end of onCreate; read by showError() and
     * passed to updateUserInfo in onPostCreate.
     */
    protected Authent authent = null;
    /**
     * Points to this activity once onCreate has finished; before that it is null, so showError()
     * and hasProAccess depend on onCreate having run.
     */
    protected Context context = null;
    /**
     * Created in onCreate before any layout branch uses it; drawer, preferences, user header, menu
     * refresh and disconnect all go through it.
     */
    protected AbstractActivityDelegate delegate;
    /**
     * True only when the intent extra IWANT_RED_ARROW_BACK is Boolean true; it selects the
     * red-arrow layout mode and is forwarded to the error page.
     */
    protected boolean redArrowBack;
    @Bind(R.id.titlebar)
    protected TextView titleBar;
    /**
     * Either "PRO" or "" and appended to the subscriber number to key favourite tiles, e.g.
     * subscriber 123 as a pro gives "123PRO"; it is null until onCreate runs.
     */
    private String proSuffix;
    /**
     * True when NavUtils finds a parent activity for this one; it selects the up-navigation mode
     * everywhere.
     */
    private boolean hasUpNavigation;
    /**
     * Direction word read from the TRANSITION meta-data; it stays null when the activity has no
     * meta-data.
     */
    private String transitionName;

    public AbstractSimpleActivity() {
        redArrowBack = false;
    }

    /**
     * Maps a direction word to an enter/exit animation pair; on SORTIE the direction is first
     * reversed. Example: ENTREE "left" gives slide_in_right/slide_out_left, while SORTIE "left"
     * becomes "right" and gives slide_in_left/slide_out_right.
     */
    private void applyTransition(TypeTransition sortie, String parentTransition) {
        int resIDAnim1 = R.anim.slide_in_bottom;
        int resIDAnim2 = R.anim.null_animation;

        // Without a direction both animations are null_animation; this is also what onBackPressed
        // gets when no meta-data was read.
        if (parentTransition == null) {
            resIDAnim1 = R.anim.null_animation;
        } else {
            //on regarde le type de la transition courante
            if (sortie == TypeTransition.SORTIE) {
                // dans le cas d'une sortie, on inverse la direction
                switch (parentTransition) {
                    case "left":
                        parentTransition = "right";
                        break;
                    case "right":
                        parentTransition = "left";
                        break;
                    case "up":
                        parentTransition = "down";
                        break;
                    // On exit any value other than left, right or up, including "down" and unknown
                    // words, is reversed to "up".
                    default:
                        parentTransition = "up";
                }
            }

            //si transition enty ou sortie
            switch (parentTransition) {
                case "left":
                    resIDAnim1 = R.anim.slide_in_right;
                    resIDAnim2 = R.anim.slide_out_left;
                    break;
                case "right":
                    resIDAnim1 = R.anim.slide_in_left;
                    resIDAnim2 = R.anim.slide_out_right;
                    break;
                // Up keeps the default slide_in_bottom entry and changes only the exit animation;
                // an unrecognised word on entry matches no case and keeps slide_in_bottom with
                // null_animation.
                case "up":
                    resIDAnim2 = R.anim.slide_out_up;
                    break;
                case "down":
                    resIDAnim1 = R.anim.slide_in_up;
                    resIDAnim2 = R.anim.slide_out_bottom;
                    break;
            }
        }
        // Called in onCreate for the entering animation and after super.onBackPressed for the
        // leaving one.
        overridePendingTransition(resIDAnim1, resIDAnim2);
    }

    // initLayout : initialise la barre de menu avec une flèche de retour
    private void initLayout() {
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back_rouge);
        getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(this.getResources(), R.drawable.header_background, null));
        setActionBarElevation(true);
        // The content view must be set before ButterKnife.bind, because binding looks up
        // R.id.titlebar in it.
        this.setContentView(this.getLayoutResId());
        ButterKnife.bind(this);
    }

    protected void openDrawer() {
        DrawerLayout drawer = delegate.getDrawerLayout();
        if (drawer != null) {
            drawer.closeDrawer(Gravity.LEFT);
        }
    }

    /*
     * Start pulsar
     */

    public void startPulsar() {
        // Opens the end-of-session popup through PulsarInitManager; hideError calls this.
        PulsarInitManager.INSTANCE.createFinSessionPopup(this, "");
    }

    protected void logout() {
        // Disconnection is handled entirely by the delegate.
        this.delegate.disconnect();
    }

    /**
     * applyWindowBackground : applique la couleur de fond de la fenêtre au contenu et à la barre d'action
     */
    public void applyWindowBackground() {
        // Elevation on views needs API 21; the content container is changed only when it is a
        // FrameLayout, and both it and the action bar get the windowBackground colour with no
        // elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View windowContentView = findViewById(android.R.id.content);
            if (windowContentView instanceof FrameLayout) {
                windowContentView.setElevation(0.0f);
                windowContentView.setBackgroundColor(getResources().getColor(R.color.windowBackground));
            }
        }
        // noinspection ConstantConditions
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0.0f);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.windowBackground)));
        }
    }

    /**
     * hideKeyboardAndCloseMenu :  cache le clavier puis appelle le délégué
     */
    protected void hideKeyboardAndCloseMenu() {
        // getCurrentFocus is null when no view has focus, so there is nothing to hide; the
        // delegate's disconnect runs in either case.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        this.delegate.disconnect();
    }

    /**
     * showError : envoie un feedback d'erreur
     */
    public void showError() {
        // Uses the bank code of the active session when there is a session id, otherwise the one
        // saved in preferences; with a code it sends feedback through DialogFeedback, and without
        // one it shows the technical error toast.
        String numCaisse = null;
        DialogFeedback dialogFeedback = new DialogFeedback();

        if (this.authent != null && this.authent.getSessionID() != null) {
            numCaisse = this.authent.getCodeCaisse();
        } else {
            numCaisse = PreferencesManager.getInstance(this).getCaisseSelect();
        }

        if (numCaisse != null) {
            dialogFeedback.sendFeedback(this.context, numCaisse);
        } else {
            Toast.makeText(this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * hideKeyboard : cache le clavier
     */
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * hasProAccess : indique si le client est un PRO
     */
    protected Boolean hasProAccess() {
        // A live session flagged pro wins; otherwise the stored pro flag from PreferencesManager
        // decides. This reads the Singleton session rather than the authent field.
        if (Singleton.getInstance().getAuthent().getSessionID() != null &&
                Singleton.getInstance().getAuthent().isPro()) {
            return true;
        }
        return PreferencesManager.getInstance(this.context).isPro();
    }

    /**
     * isRedArrowBack: getter
     */
    public boolean isRedArrowBack() {
        return redArrowBack;
    }

    // showDefaultError : affiche un retour d'erreur "standart". Appelle showError ()
    protected void showDefaultError() {
        // With a null message, showError(String) uses the technical_error text, shows it as a
        // toast and finishes this activity.
        this.showError(null);
    }

    /**
     * openCreditPermanentContact : démarre l'activité de contact de la cp
     */
    protected void openCreditPermanentContact() {
        startActivity(new Intent(this, ACreditPermanentContact.class));
    }

    // hideLoader2 : cache le loader
    @Override
    public void hideLoader2() {
        hideLoader();
    }

    // hideError : démarre pulsar
    @Override
    public void hideError() {
        startPulsar();
    }

    // hideErrorPage : affiche un toast en cas de connexion internet hs
    @Override
    public void hideErrorPage() {
        DialogUtils.showNoConnectionToast(this);
    }

    // traitement associé au retour de l'écran d'erreur / = erreur
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 101 is the request code showErrorPage uses for AOups. Result code 10 leads to
        // showDefaultError, and any other result finishes the activity directly, so both paths
        // close this screen.
        if (requestCode == 101) {
            if (resultCode == 10) {
                this.showDefaultError();
            } else {
                finish();
            }

        }

        // Called after the check so other request codes still reach the default handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * onBackPressed : gère le retour précédent et le retour dashboard
     */
    @Override
    public void onBackPressed() {
        // If this activity is alone in its task, back would only close it: start the dashboard activity instead.
        List<ActivityManager.RunningTaskInfo> taskInfo = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningTasks(10);
        // Only the first of the returned task entries is checked: it must hold one activity whose
        // top is this class.
        if (taskInfo.get(0).numActivities == 1 && taskInfo.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
            Intent dashBoardIntent = new Intent(this, ADashBoard.class);
            dashBoardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK with CLEAR_TOP opens the dashboard in its own task before this lone
            // activity finishes.
            dashBoardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dashBoardIntent);
            finish();
        } else {
            super.onBackPressed();

            // The exit animation is reversed from the meta-data direction only in up-navigation
            // mode; the other modes keep the system default.
            if (this.hasUpNavigation) {
                this.applyTransition(TypeTransition.SORTIE, transitionName);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title_bar view is installed first; the up and red-arrow modes turn it off
        // again, and drawer mode keeps it visible.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.title_bar);
        this.delegate = new AbstractActivityDelegate(this);
        // Returns null when no parent activity is declared, which makes hasUpNavigation false.
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        int resIDActionbar = 0;

        // vérifier si une activité parente est déclarée
        this.hasUpNavigation = ((upIntent != null));

        // The extra is read as Serializable and cast to Boolean; the null check avoids unboxing a
        // missing extra, and only true changes the default false.
        if (this.getIntent().getSerializableExtra("IWANT_RED_ARROW_BACK") != null && (Boolean)(this.getIntent().getSerializableExtra("IWANT_RED_ARROW_BACK"))) {
            this.redArrowBack = true;
        }

        if (this.hasUpNavigation) {

            getSupportActionBar().setDisplayShowCustomEnabled(false);
            try {
                // NAVIGATION_UP holds a drawable id for the up icon and TRANSITION holds the
                // direction word; getInt gives 0 when the key is absent.
                ActivityInfo smeta = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
                if (smeta.metaData != null) {
                    resIDActionbar = smeta.metaData.getInt("com.melmelin.android.NAVIGATION_UP");
                    this.transitionName = smeta.metaData.getString("com.melmelin.android.TRANSITION");
                    this.applyTransition(TypeTransition.ENTREE, transitionName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A lookup failure is only printed, so the activity continues with no custom icon
                // and a null transition.
                e.printStackTrace();
            }

            // initLayout installs the red back icon; a non-zero meta-data icon set just after
            // replaces it.
            initLayout();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (resIDActionbar != 0) {
                getSupportActionBar().setHomeAsUpIndicator(resIDActionbar);

            }
        } else {
            // Same steps as initLayout but without meta-data, so the red icon always stays.
            if (this.redArrowBack) {
                getSupportActionBar().setDisplayShowCustomEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back_rouge);
                getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(this.getResources(), R.drawable.header_background, null));
                setActionBarElevation(true);
                this.setContentView(this.getLayoutResId());
                ButterKnife.bind(this);
            } else {
                getSupportActionBar().setDisplayShowCustomEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
                getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(this.getResources(), R.drawable.header_background, null));
                setActionBarElevation(true);
                // No toolbar, enable drawer
                delegate.initDrawer(getLayoutResId());
                setContentView(delegate.getDrawerLayout());
                ButterKnife.bind(this);
            }
        }
        // The user header is hidden here, and onPostCreate shows it again through updateUserInfo
        // when a session exists.
        this.preferences = delegate.getPreferences();
        delegate.hideUserInfo();
        delegate.hideLastConnection();
        this.context = this;
        this.authent = Singleton.getInstance().getAuthent();
        // Example: a pro session with subscriber 123 makes every favourite tile key "123PRO"; a
        // non-pro one uses "123".
        if (Singleton.getInstance().getAuthent().isPro()) {
            proSuffix = "PRO";
        } else {
            proSuffix = "";
        }
        // The bank name is stored in SingletonBanque from a string resource on every creation.
        SingletonBanque.getInstance().setBanque(this.context.getString(R.string.etablissement_name));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Fermer le clavier avant toute action du menu
        this.hideKeyboard();

        // The three branches mirror onCreate: drawer mode lets the delegate handle the drawer
        // toggle first; red-arrow mode returns false so the item is not consumed here; up mode
        // handles any selected item as back.
        if (!this.hasUpNavigation && !this.redArrowBack) {
            if (delegate.toggleDrawer(this, item)) {
                return true;
            } else {
                // A non-drawer item with a title closes the drawer before normal menu handling
                // continues.
                if(item.getTitle() != null) {
                    delegate.getDrawerLayout().closeDrawer(GravityCompat.START);
                }

                // Route option item selection to this callback if the tool bar does not handle it.
                return super.onOptionsItemSelected(item);
            }
        } else if (this.redArrowBack) {
            return false;
        } else {
            this.onBackPressed();
            return true;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Only drawer mode sets up the drawer before super.onPostCreate; the home button is then
        // enabled to open it.
        if (!this.hasUpNavigation&&!this.redArrowBack) {
            delegate.setupDrawer();

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        super.onPostCreate(savedInstanceState);
        // Uses the authent snapshot from onCreate to show or hide the user's name and last
        // connection.
        this.updateUserInfo(authent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The menu is rebuilt from the current Singleton menu parameters on each start, so changes
        // made while the activity was stopped appear on return.
        delegate.refreshMenu(this, Singleton.getInstance().getParamMenu());
    }

    /**
     * checkClosedAccounts : supprime les tuiles des comptes clos
     */

    public void checkClosedAccounts(List<CompteInterneSynt> comptesSepa) {
        // Récupérer la liste des ribs favoris
        // Comparer les 2 listes et supprimer les tuiles associées aux comptes n'existant plus dans la liste du web service
        List<String> accountsToDelete = new ArrayList<>();
        // Stays null when the tiles database adapter has no context; then nothing is removed and
        // no dialog appears.
        List<ModelFavoriteAccountSmart> favRibs = null;
        try {
            // la liste des comptes favoris se fait avec le numéro d'abonné + PRO si l'abonné est un PRO
            favRibs = TILESModelDBAdapter.getInstance().fetchFavAccounts(
                    Singleton.getInstance().getAuthent().getNumeroAbonne() + proSuffix
            );
        } catch (TILESModelDBAdapter.TILESModelDBAdapterUninitilizedContextException e) {
            Timber.d(e.toString());
        }

        if (favRibs != null) {
            for (ModelFavoriteAccountSmart fav : favRibs) {
                // Example: favourites with RIBs A and B against an account list holding only "a"
                // gives [B], since the match ignores case.
                CompteInterneSynt theInterneSynt = findMatchingAccount(comptesSepa, fav);
                // A favourite without a RIB is never queued for deletion.
                if (theInterneSynt == null && fav.getNumRib() != null) {
                    accountsToDelete.add(fav.getNumRib());
                }
            }
            // Suppression
            if (!accountsToDelete.isEmpty()) {
                removeClosedAccountTiles(accountsToDelete);
            }
        }
    }

    /**
     * removeClosedAccountTiles : supprime les tuiles des comptes clos
     */
    public void removeClosedAccountTiles(List<String> accountsToDelete) {
        // Uses the same subscriber+suffix key as the lookup, so the tiles removed are the ones
        // that were checked.
        TilesManager.getInstance().removeAccountsTiles(
                accountsToDelete,
                Singleton.getInstance().getAuthent().getNumeroAbonne() + this.proSuffix,
                this.preferences
        );

        // Notification utilisateur
        try {
            // alertDialogFactory is created in BanqueA4SActivity.onCreate; any exception while
            // building or showing the dialog is only logged, and the tiles have already been
            // removed.
            alertDialogFactory.createTitledDialog(R.string.dialog_compte_clos_title,
                    R.string.dialog_compte_clos_message,
                    true,
                    R.string.common_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    }).show();
        } catch (Exception e) {
            Timber.d(e.toString());
        }
    }

    /**
     * showError : affiche une erreur donnée
     */
    @Override
    public void showError(String errorMessage) {
        // A null message becomes the technical_error text, and the activity finishes right after
        // the toast.
        if (errorMessage == null) {
            errorMessage = getString(R.string.technical_error);
        }
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        this.finish();
    }

    protected void updateUserInfo(Authent authent){
        // The header is shown only for a non-null authent with a session id; a missing first or
        // last name leaves the delegate's previous value in place.
        if (null != authent) {
            if (authent.getSessionID() != null) {
                if (authent.getPrenom() != null) {
                    delegate.setUserSurname(authent.getPrenom());
                }
                if (authent.getNom() != null) {
                    delegate.setUserName(authent.getNom());
                }
                delegate.showLastConnection();
                delegate.showUserInfo();
            } else {
                delegate.hideUserInfo();
                delegate.hideLastConnection();
            }
        } else {
            delegate.hideUserInfo();
            delegate.hideLastConnection();
        }
    };

    // méthode permettant de matcher les comptes favoris avec les comptes de la banque
    private CompteInterneSynt findMatchingAccount(List<CompteInterneSynt> comptesSepa, ModelFavoriteAccountSmart fav) {
        // Returns the first account whose non-null RIB equals the favourite's RIB ignoring case,
        // or null when none does.
        for (CompteInterneSynt synt : comptesSepa) {
            if (synt.getNumeroRib() != null && synt.getNumeroRib().equalsIgnoreCase(fav.getNumRib())) {
                return synt;
            }
        }
        return null;
    }

    public void showNotification(NotificationType type) {
        // Cancels any shown notification of the given type through NotificationCreator.
        new NotificationCreator(this).cancelNotification(type);
    }

    @Override
    public void showLoader2(boolean b) {
        showLoader(b);
    }

    @Override
    public void showErrorPage(@NotNull String titre, String numTel, boolean isConnectionError) {
             // Packs the title, the phone number (under POST_AUTHENT_KEY) and the network flag for
             // AOups, plus redArrowBack so it uses the same back-arrow style.
             Intent pageErreur = new Intent(this, AOups.class);
        Bundle bundle = new Bundle();
        bundle.putString("ERROR_TITLE_PAGE_KEY", titre);
        bundle.putString("POST_AUTHENT_KEY", numTel);
        bundle.putBoolean("IS_NETWORK_ERROR", isConnectionError);
        pageErreur.putExtras(bundle);
        pageErreur.putExtra("IWANT_RED_ARROW_BACK", this.redArrowBack);

        // Request code 101 is what onActivityResult checks when AOups returns.
        startActivityForResult(pageErreur, 101);
    }

    /** showErrorPage under the name the map screen calls. */
    public void showErrorPopup(@NotNull String titre, String numTel, boolean isConnectionError) {
        showErrorPage(titre, numTel, isConnectionError);
    }

    @Override
    public void showMessages(@NotNull String title, @NotNull String... content) {
        // Message display is handed to Tag with this activity and all content strings.
        Tag.INSTANCE.send(title, this, content);
    }

    /**
     * ENTREE uses the meta-data direction as is; SORTIE reverses it.
     */
    private enum TypeTransition {ENTREE, SORTIE}
}
