package com.melmelin.android.mobilebanking.activities.cbr;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractListActivity;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.OptionsMenuSettingKt;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

/**
 * Entry list for the top-up feature. The acknowledgement screen returns here with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
public class ACBRListe extends AbstractListActivity implements DialogInterface.OnKeyListener, AdapterView.OnItemLongClickListener {

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        TextView titleBarName = findViewById(R.id.titlebar);
        titleBarName.setText(R.string.cbr_title);

        // With no authenticated session, the dashboard is reopened and the list is never loaded.
        if (authent == null) {
            DialogUtils.openDashboardAfterLogout(this);
            finish();
        } else if (HttpSoap.isNetworkAvailable(this)) {
            // Data is loaded only when the network is available. Without it, only a toast is
            // shown.
            loadData(this);
            Tag.instance.sendTag("CbrListe", getApplicationContext());
        } else {
            DialogUtils.showNoConnectionToast(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return OptionsMenuSettingKt.inflateUniversalMenu(this, menu, hasUpNavigation);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first Back key-down closes the screen; key repeats are ignored. Returning false
        // lets the dialog keep its own handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    hideProgress();
                    finish();
                }
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.menu_home_deconnect) {
            if (Singleton.getInstance().getAuthent().getSession() == null) {
                Intent authent = new Intent(this, AAuthent.class);
                startActivity(authent);
            } else {
                // With a session, this screen refreshes its menu, unlike the other top-up screens.
                refreshMenu();
            }

        } else if (item.getItemId() == R.id.menu_home_infos) {
            Intent i = new Intent(this, ADashBoard.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        OptionsMenuSettingKt.updateConnectionMenuItem(this, menu, hasUpNavigation);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cbr_liste;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }
}
