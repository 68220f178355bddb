/*
 * Base activity that gives subclasses a custom header action bar and a navigation drawer, handing
 * drawer, menu and user-info work to an AbstractActivityDelegate. onCreate styles the action bar
 * and builds the delegate from the subclass's getLayoutResId. It then takes the delegate's
 * preferences and DrawerLayout, stores the institution name in SingletonBanque and makes that
 * DrawerLayout the content view. onPostCreate sets up the drawer, while onStart and reloadBanner
 * refresh the menu from Singleton's menu parameters. Each protected helper forwards a single call
 * to the delegate.
 */
package com.melmelin.android.mobilebanking.activities.abstracts;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.utils.SingletonBanque;
import com.melmelin.android.mobilebanking.menufly.FlyinMenuHelper;
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager;
import com.melmelin.android.mobilebanking.utils.Singleton;

public abstract class AbstractActivity extends BanqueA4SActivity implements ITCEActivity {

    /**
     * Null until onCreate assigns it, so the forwarding helpers below can only be used after
     * onCreate has run.
     */
    private AbstractActivityDelegate delegate;

    protected SharedPreferences preferences;
    protected Context context;
    protected DrawerLayout drawerLayout;

    /**
     * Forwards the text to the delegate as the user name.
     */
    protected void showMessage(String message) {
        delegate.setUserName(message);
    }

    protected void showTitle(int message) {
        delegate.addRightDrawerView(message);
    }

    /**
     * Init Pulsar
     */
    protected void initPulsar() {
        PulsarInitManager.INSTANCE.createFinSessionPopup(AbstractActivity.this, "");
    }

    protected void hideLoader3() {
        delegate.lockDrawer();
    }

    protected void refreshMenu() {
        delegate.showDisconnectDialog();
    }

    protected void openMenu() {
        delegate.disconnectUser(this, Singleton.getInstance().getParamMenu());
    }

    protected void resetState() {
        delegate.unlockDrawer();
    }

    protected FlyinMenuHelper.ConnectionState getConnectionState() {
        return delegate.getConnectionState();
    }

    protected void showLoader3() {
        delegate.hideLastConnection();
    }

    protected void clearSession() {
        delegate.hideUserInfo();
    }

    public void reloadBanner() {
        delegate.refreshMenu(this, Singleton.getInstance().getParamMenu());
    }

    protected void showDialog() {
        delegate.showLastConnection();
    }

    protected void hideDialog() {
        delegate.showUserInfo();
    }

    /**
     * The argument is ignored; the delegate's updateLastConnection takes no value.
     */
    protected void updateData(long notUse) {
        delegate.updateLastConnection();
    }

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the standard bar with the header_bar layout on a header_background drawable,
        // with a transparent stacked background; the home button is enabled so the drawer toggle
        // can react to it.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.header_bar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.header_background, null));
        getSupportActionBar().setHomeButtonEnabled(true);

        // Built from the subclass's layout id; the preferences and DrawerLayout read on the next
        // lines come from this delegate.
        delegate = new AbstractActivityDelegate(this, getLayoutResId());
        preferences = delegate.getPreferences();
        context = this;
        SingletonBanque.getInstance().setBanque(context.getString(R.string.etablissement_name));
        drawerLayout = delegate.getDrawerLayout();
        // The delegate's DrawerLayout becomes the whole content view.
        setContentView(drawerLayout);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the delegate's drawer toggle handles the item, returning true stops further
        // handling; otherwise the default handling applies.
        if (delegate.toggleDrawer(this, item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after onCreate, so the content view and action bar already exist when the drawer is
        // set up.
        delegate.setupDrawer();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so the menu picks up the current Singleton
        // menu parameters after another screen has been shown.
        delegate.refreshMenu(this, Singleton.getInstance().getParamMenu());
    }

    /**
     * Forwards the text to the delegate as the user surname.
     */
    protected void showError(String message) {
        delegate.setUserSurname(message);
    }
}
