/*
 * Base activity for list screens. onCreate sets up the action bar in one of three modes, in this
 * priority: up navigation when the manifest declares a parent activity, a red back arrow when the
 * launching intent asks for it, or otherwise a navigation drawer that AbstractActivityDelegate
 * builds around the subclass layout from getLayoutResId. Every setContentView triggers
 * onContentChanged, which binds the ListView with id R.id.list and its empty view; setListAdapter
 * and getListView install a default list layout if none was set. The WSView callbacks turn service
 * errors into a toast that closes the screen, or into the AOups error page, whose result also
 * closes it.
 */
package com.melmelin.android.mobilebanking.activities.abstracts;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.res.ResourcesCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.cas_aux_limites.AOups;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.utils.SingletonBanque;
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;
import com.melmelin.android.mobilebanking.view.WSView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Activité générique correspondant à une page de liste
 */
public abstract class AbstractListActivity extends AbstractPermission implements
        ITCEActivity, WSView {

    @Bind(R.id.titlebar)
    protected TextView titleBar;
    protected Context context;
    protected Authent authent;
    protected SharedPreferences preferences;
    /**
     * Set from the "IWANT_RED_ARROW_BACK" intent extra; besides choosing the action bar mode, it
     * is forwarded to the error page so that page opens in the same style.
     */
    protected boolean wantsRedArrowBack = false;
    /** The same flag under the name the agency list reads (opened with a red back arrow). */
    protected boolean isFromSplash = false;
    protected ListAdapter listAdapter;
    protected ListView listView;
    private AbstractActivityDelegate delegate;
    protected boolean hasUpNavigation = false;
    /**
     * Created while the activity is constructed, so it posts focusRunnable to that thread's queue;
     * the pending runnable is removed in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Stays false through the first onContentChanged, so the adapter is re-applied only when the
     * content is replaced later and a new ListView has to receive it.
     */
    private boolean contentInitialized = false;
    /**
     * Runs after the current layout pass, once the ListView is attached, to offer it as a
     * focusable view.
     */
    private Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            listView.focusableViewAvailable(listView);
        }
    };
    /**
     * Forwards taps to onListItemClick, whose default does nothing, so subclasses override that
     * method rather than set their own listener.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            AbstractListActivity.this.onListItemClick((ListView) parent, v, position, id);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayOptions(16);
        getSupportActionBar().setCustomView(R.layout.title_bar);

        /* Appel du delegate */
        delegate = new AbstractActivityDelegate(this);

        // A parent activity declared for this screen turns on up navigation, which takes priority
        // over the red arrow and the drawer below.
        Intent intent = NavUtils.getParentActivityIntent(this);
        hasUpNavigation = intent != null;

        // The extra is read as Serializable and cast to Boolean; the null check avoids a
        // NullPointerException from unboxing when the extra is absent.
        if (this.getIntent().getSerializableExtra("IWANT_RED_ARROW_BACK") != null
                && (Boolean) this.getIntent().getSerializableExtra("IWANT_RED_ARROW_BACK")) {
            wantsRedArrowBack = true;
            isFromSplash = true;
        }

        // Every branch calls setContentView before ButterKnife.bind, because binding looks up
        // R.id.titlebar in the content that has just been set.
        if (hasUpNavigation) {
            getSupportActionBar().setDisplayShowCustomEnabled(false);
            int menuResource = 0;
            boolean modal = false;
            try {
                // The manifest meta-data can name an up-arrow icon and mark the screen as modal;
                // keys that are absent read as 0 and false, which keep the default arrow and the
                // non-modal style.
                final ActivityInfo activityInfo = this.getPackageManager().getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
                if (activityInfo.metaData != null) {
                    menuResource = activityInfo.metaData.getInt("com.melmelin.android.NAVIGATION_UP");
                    modal = activityInfo.metaData.getBoolean("com.melmelin.android.MODAL");
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("Error", e.getMessage());
            }

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Modal screens get a red bar with a white arrow and a white title; others keep the
            // default background with a red arrow.
            if (modal) {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bstory_rouge)));
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back_blanc);
                setContentView(getLayoutResId());
                ButterKnife.bind(this);
                titleBar.setTextColor(getResources().getColor(R.color.white));
            } else {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back_rouge);
                setContentView(getLayoutResId());
                ButterKnife.bind(this);
            }
            // Set after the styled arrow, so a manifest-supplied icon wins over both the white and
            // the red one.
            if (menuResource != 0) {
                getSupportActionBar().setHomeAsUpIndicator(menuResource);
            }
        } else if (wantsRedArrowBack) {
            getSupportActionBar().setDisplayShowCustomEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back_rouge);

            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.header_background, null);
            getSupportActionBar().setBackgroundDrawable(drawable);
            setActionBarElevation(true);
            setContentView(getLayoutResId());
            ButterKnife.bind(this);
        } else {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            getSupportActionBar().setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.header_background, null);
            getSupportActionBar().setBackgroundDrawable(drawable);
            setActionBarElevation(true);
            // In drawer mode the delegate wraps the subclass layout inside its drawer layout, and
            // that wrapper becomes the content, so R.id.list is still found by onContentChanged.
            delegate.initDrawer(this.getLayoutResId());
            setContentView(delegate.getDrawerLayout());
            ButterKnife.bind(this);
        }

        preferences = delegate.getPreferences();
        // User info and last connection start hidden; applyAuthent shows them again in
        // onPostCreate only for a session with an ID.
        delegate.hideUserInfo();
        delegate.hideLastConnection();
        context = this;
        authent = Singleton.getInstance().getAuthent();
        SingletonBanque.getInstance().setBanque(context.getString(R.string.etablissement_name));
    }

    /**
     * Récupère la liste et sa vue vide dans le contenu affiché
     */
    @Override
    public void onContentChanged() {
        // Called by every setContentView, including the one in ensureListLayout; a layout without
        // R.id.list throws CustomRuntimeException, so each subclass layout must contain that
        // ListView.
        super.onContentChanged();

        View emptyView = findViewById(R.id.empty);
        listView = (ListView) findViewById(R.id.list);

        if (listView == null) {
            throw new CustomRuntimeException("Your content must have a ListView whose id attribute is " + "'R.id.list'");
        }

        if (emptyView != null) {
            listView.setEmptyView(emptyView);
        }

        if (contentInitialized) {
            setListAdapter(listAdapter);
        }
        handler.post(focusRunnable);
        contentInitialized = true;
    }

    /**
     * Opens the end-of-session popup; startPulsar, onSessionExpired and hideError all reach this
     * method.
     */
    public void initPulsar() {
        PulsarInitManager.INSTANCE.createFinSessionPopup(this, "");
    }

    // The same steps under the names the list screens call
    public void startPulsar() {
        initPulsar();
    }

    protected void onSessionExpired() {
        initPulsar();
    }

    protected void logout() {
        delegate.disconnect();
    }

    protected void dismissProgress() {
        hideProgress();
    }

    public ListView getMainListView() {
        return getListView();
    }

    protected void refreshMenu() {
        delegate.disconnect();
    }

    /**
     * Permet de spécifier l'adapter à utiliser pour afficher les données
     *
     * @param listAdapter
     */
    public void setListAdapter(ListAdapter listAdapter) {
        // ensureListLayout runs first so an adapter can be set before any layout; a null adapter
        // is ignored and the previous one stays on the list.
        synchronized (this) {
            ensureListLayout();

            if (listAdapter != null) {
                this.listAdapter = listAdapter;
                listView.setAdapter(listAdapter);
                listView.setOnItemClickListener(itemClickListener);
            }
        }
    }

    public synchronized ListAdapter getListAdapter() {
        return listAdapter;
    }

    /** getListAdapter under the name the currency list calls. */
    public ListAdapter getAdapter() {
        return getListAdapter();
    }

    /**
     * Calling this before any setContentView installs list_content_simple, so it never returns
     * null.
     */
    public ListView getListView() {
        ensureListLayout();
        return listView;
    }

    /** getListView under the name the agency list calls. */
    public ListView findListView() {
        return getListView();
    }

    /** Logs the user out through the delegate, as the agency list's menu calls it. */
    protected void disconnect() {
        delegate.disconnect();
    }

    protected void showDefaultError() {
        showError(null);
    }

    @Override
    public void showError(String message) {
        // A null message falls back to the technical_error string; the screen closes right after
        // the toast is shown.
        Toast.makeText(this, message == null ? getString(R.string.technical_error) : message, Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Hides both user areas first, then shows them only when the session has an ID; first and last
     * names are set only when non-null. A NullPointerException from the delegate is caught and
     * only logged.
     */
    protected void applyAuthent(Authent authent) {
        try {
            if (delegate != null) {
                delegate.hideUserInfo();
                delegate.hideLastConnection();
                if (authent != null && authent.getSessionID() != null) {
                    if (authent.getPrenom() != null) {
                        delegate.setUserSurname(authent.getPrenom());
                    }

                    if (authent.getNom() != null) {
                        delegate.setUserName(authent.getNom());
                    }

                    delegate.showLastConnection();
                    delegate.showUserInfo();
                }
            }
        } catch (final NullPointerException pointerException) {
            Log.e("Error", pointerException.getMessage());
        }
    }

    @Override
    public void showMessages(@NotNull String title, @NotNull String... messages) {
        Tag.instance.sendTag(title, this, messages);
    }

    @Override
    public void showErrorPage(@NotNull String message, String errorCode, boolean isBankError) {
        // Opens AOups for result with request code 101, passing the message, error code and error
        // flag in a bundle.
        Intent intent = new Intent(this, AOups.class);

        Bundle bundle = new Bundle();
        bundle.putString("ERROR_TITLE_PAGE_KEY", message);
        bundle.putString("POST_AUTHENT_KEY", errorCode);
        bundle.putBoolean("IS_NETWORK_ERROR", isBankError);
        intent.putExtras(bundle);
        intent.putExtra("IWANT_RED_ARROW_BACK", wantsRedArrowBack);
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // After the error page returns, result code 10 shows the technical error toast and any
        // other result closes the screen directly; either way this screen finishes.
        if (requestCode == 101) {
            if (resultCode == 10) {
                showDefaultError();
            } else {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void showLoader2(boolean showLoader) {
        showLoader(showLoader);
    }

    @Override
    public void hideLoader2() {
        hideLoader();
    }

    @Override
    public void hideError() {
        this.initPulsar();
    }

    @Override
    public void hideErrorPage() {
        DialogUtils.showNoConnectionToast(this);
    }

    // /!\ Ne pas changer l'ordre des instructions /!\
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        // The drawer exists only in drawer mode, so setupDrawer runs only there, before
        // super.onPostCreate; applyAuthent runs last, once that setup is done.
        if (hasUpNavigation || wantsRedArrowBack) {
            // do nothing
        } else {
            delegate.setupDrawer();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        super.onPostCreate(savedInstanceState);
        applyAuthent(authent);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The menu is rebuilt from the singleton's parameters at every start, and the bank name is
        // reset, so returning to the screen picks up changes made elsewhere.
        this.delegate.refreshMenu(this, Singleton.getInstance().getParamMenu());
        SingletonBanque.getInstance().setBanque(getApplicationContext().getString(R.string.etablissement_name));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (hasUpNavigation || wantsRedArrowBack) {
            // In up or red-arrow mode only the home item is handled here; every other item falls
            // through to super.
            if (item.getItemId() == android.R.id.home) {
                // With the red arrow, home acts as back and the up handling and super are skipped.
                if (wantsRedArrowBack) {
                    onBackPressed();
                    return true;
                }

                Intent upIntent = NavUtils.getParentActivityIntent(this);
                // If the parent is not in the current task, a new back stack is built from the
                // parent chain; otherwise the activity navigates up within its own task.
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    TaskStackBuilder.create((Context) this).addNextIntentWithParentStack(upIntent).startActivities();
                } else {
                    NavUtils.navigateUpTo(this, upIntent);
                }
                return true;
            }
        } else {
            // In drawer mode the delegate consumes the toggle; any other item with a title closes
            // the drawer before super handles it.
            if (delegate.toggleDrawer(this, item)) {
                return true;
            }

            if (item.getTitle() != null) {
                delegate.getDrawerLayout().closeDrawer(Gravity.START);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    protected void onListItemClick(ListView l, View v, int position, long id) {
        // do empty
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The list layout must exist before super restores state, so the ListView's saved state
        // has a view to go into.
        ensureListLayout();
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {

        //Ou est-ce que je viens?
        final ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Index 0 is taken to be the current task. When that task holds only this activity, the
        // screen was opened from outside the app, so back launches the dashboard in a new, cleared
        // task instead of leaving.
        final List<ActivityManager.RunningTaskInfo> activities = activityManager.getRunningTasks(10);

        //Cas ou une activity est lancé depuis une autre application
        if (activities.get(0).numActivities == 1 && activities.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
            Intent upIntent = new Intent(this, ADashBoard.class);
            upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(upIntent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a focus request that may still be queued, so it cannot run against a destroyed
        // activity.
        handler.removeCallbacks(focusRunnable);
        super.onDestroy();
    }

    /**
     * When no list is bound yet, the default layout is set; its setContentView triggers
     * onContentChanged, which assigns listView.
     */
    private void ensureListLayout() {
        if (listView != null) {
            return;
        }

        setContentView(R.layout.list_content_simple);
    }

    /**
     * Non-static inner class, thrown by onContentChanged when the content has no R.id.list.
     */
    public class CustomRuntimeException extends RuntimeException {
        public CustomRuntimeException(String detailMessage) {
            super(detailMessage);
        }
    }
}
