/*
 * Shows one payment card in two swipeable pages, details and limits, kept in step with a tab
 * strip. onCreate closes the screen when there is no session or no extras. Otherwise it reads the
 * card, flow name, wallet mode and optional tab index, builds the pager adapter and then the tabs
 * from its page titles. Swiping sets the current tab and choosing a tab sets the current page.
 * Back returns to the wallet list when a shared flag says the user came from it, and otherwise
 * finishes with RESULT_CANCELED.
 */
package com.melmelin.android.mobilebanking.activities.cb_paiement;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.InfosCB;
import com.melmelin.android.mobilebanking.commons.utils.AppStateHolder;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.SessionManager;
import com.melmelin.android.mobilebanking.utils.TabFactory;

import java.util.ArrayList;
import java.util.List;

public class ACBDetail extends AbstractSimpleActivity implements DialogInterface.OnKeyListener,TabHost.OnTabChangeListener {
    private String flowName="";
    private InfosCB infosCB;
    /**
     * Read from "EXTRAS3" and handed to CBDetailsFragment; the cast keeps null when that extra is
     * absent.
     */
    private Boolean walletMode=false;

    private CBDetailPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabHost tabHost;
    /**
     * Passed to the details fragment; stays 0 when "EXTRAS4" is absent.
     */
    private int tabIndex;
    @Override
     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.titlebar)).setText(getString(R.string.cb_ma_carte));
        // authent comes from AbstractSimpleActivity. Null means there is no session, so the screen
        // closes.
        if (authent == null) {
               DialogUtils.showSessionExpired(this);
               finish();
        }else{

            Bundle b = getIntent().getExtras();
            if(b!=null) {
                infosCB = (InfosCB) b.get("EXTRAS");
                flowName = (String) b.get("EXTRAS2");
                walletMode = (Boolean) b.get("EXTRAS3");

                if(b.get("EXTRAS4")!=null) {
                    tabIndex = (Integer) b.get("EXTRAS4");
                }
                // The adapter builds both fragments in its constructor from infosCB, flowName,
                // walletMode and tabIndex, so those must be read from the extras before this line.
                pagerAdapter = new CBDetailPagerAdapter(getBaseContext(), getSupportFragmentManager());
                viewPager = (ViewPager) findViewById(R.id.pager);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(0);
                // The listener uses tabHost, assigned just below; it runs only on later page
                // changes.
                viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        tabHost.setCurrentTab(position);
                    }
                });

                tabHost = (TabHost) findViewById(android.R.id.tabhost);
                // setup() is required before setupTabs adds tabs, because the TabHost is found by
                // id rather than supplied by a TabActivity.
                tabHost.setup();

                setupTabs();

                TextView lblCC1 = (TextView) findViewById(R.id.cb_lib);
                TextView lblCC2 = (TextView) findViewById(R.id.cb_typedebit);

                lblCC1.setText(infosCB.getLibCarte());
                lblCC2.setText(infosCB.getLibTypeDebitCarte());

            }else{
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.universal_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Item 1 of universal_menu is labelled connect or disconnect depending on whether a
        // session id exists; both cases use the same icon.
        if (SessionManager.getInstance().getAuthent().getSessionId() == null) {
            menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
        } else {
            menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The same item logs in when there is no session and disconnects otherwise. The info item
        // returns to the dashboard, clearing activities above it.
        if (item.getItemId() == R.id.menu_home_deconnect) {
            if (SessionManager.getInstance().getAuthent().getSessionId() == null) {
                Intent menuIntent = new Intent(this, AAuthent.class);
                startActivity(menuIntent);
            } else {
                SessionManager.getInstance().disconnect(this);
            }
        } else if (item.getItemId() == R.id.menu_home_infos){
            Intent menuIntent = new Intent(this, ADashBoard.class);
            menuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(menuIntent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds exactly two fragments, created once, in the order details then limits. getPageTitle
     * maps positions 0 and 1 to titles and returns null for any other position.
     */
    private class CBDetailPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments = new ArrayList<Fragment>();
        private Context context;

        public CBDetailPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;

            fragments.add(CBDetailsFragment.newInstance(infosCB,flowName,walletMode,tabIndex));
            fragments.add(CBLimitsFragment.newInstance(infosCB));
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int pos) {
            return this.fragments.get(pos);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;

            switch (position) {
                case 0: title = this.context.getString(R.string.cb_details); break;
                case 1: title = this.context.getString(R.string.cb_plafonds); break;
            }
            return title;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_cb_detail;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Never consumes a key, so dialogs keep their default key handling.
        return false;
    }

    @Override
    public void onBackPressed() {
        // The flag is cleared before relaunching the list, so a later Back here finishes normally.
        // FLAG_ACTIVITY_CLEAR_TOP reuses a list instance already in the task and removes the
        // activities above it.
        if(AppStateHolder.getInstance().isFromWalletList()){
            // I have to go back to the Wallet list
            AppStateHolder.getInstance().setFromWalletList(false);
            Intent menuIntent=new Intent(this, ACBWalletList.class);
            menuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(menuIntent);
        }else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Adds one tab per adapter page, tagged and labelled with the page title, with TabFactory
     * supplying content while the pages themselves live in the ViewPager. It then selects tab 0
     * and gives each indicator a transparent background and, when it has a title view, the
     * selector text colour.
     */
    private void setupTabs() {
        for(int i = 0; i < pagerAdapter.getCount(); i++){

            TabHost.TabSpec spec = tabHost.newTabSpec(pagerAdapter.getPageTitle(i).toString())
                    .setIndicator(pagerAdapter.getPageTitle(i));

            spec.setContent(new TabFactory(this));
            tabHost.addTab(spec);
        }

        tabHost.setOnTabChangedListener(this);
        tabHost.setCurrentTab(0);
        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
            TextView title = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            if (title != null)
                title.setTextColor(getResources().getColorStateList(R.color.tab_text_selector));
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // Tab and page indices match because both come from the same adapter order.
        int pos = this.tabHost.getCurrentTab();
        viewPager.setCurrentItem(pos);
    }

}
