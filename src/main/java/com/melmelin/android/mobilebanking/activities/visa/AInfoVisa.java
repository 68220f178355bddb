/*
 * Shows a two-tab screen, with a map page and a currency exchange page, and fills both from one
 * request made at start. onCreate checks the session held by the singleton, builds the pager
 * through setupTabs, and then starts a worker thread. That thread's reply reaches the handler,
 * which gives the rate to the exchange fragment and gives the ATM list and the request position to
 * the map fragment. The adapter's instantiateItem keeps both fragment fields pointing at the
 * fragments the pager really shows. Without a session no tab is built and no request is sent.
 */
package com.melmelin.android.mobilebanking.activities.visa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.visa.InfoVisa;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AInfoVisa extends AbstractSimpleActivity implements View.OnClickListener {
    /**
     * Keeps the pages in insertion order; fragments and titles are parallel lists, so one index
     * names the same page in both.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation the pager shows the fragments that the system restored, not the new ones.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof FragmentMap) {
                mapFragment = (FragmentMap) fragment;
            } else {
                // Any page that is not the map is cast to the exchange fragment, the only other
                // type setupTabs adds.
                exchangeFragment = (FragmentExchange) fragment;
            }
            return fragment;
        }

        /**
         * Pages must be added before the adapter is attached, because the pager reads getCount
         * when setAdapter runs.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    ViewPagerAdapter viewPagerAdapter;

    private ViewPager viewPager;
    /**
     * Stays null until onCreate sets it for a session; the handler reads it, and the request is
     * only sent after it is set.
     */
    private LatLng position = null;
    private FragmentMap mapFragment;
    private FragmentExchange exchangeFragment;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * replies from the worker thread are handled on the main thread. The reply is read from
     * "KInfoVisa", and only "0000" counts as success. A reply that comes once the screen is
     * destroyed (left or turned) is dropped; a turned screen asks again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (isDestroyed()) {
                return;
            }
            Bundle data = message.getData();
            hideProgress();
            InfoVisa infoVisa = (InfoVisa) data.getSerializable("KInfoVisa");
            // The fragments and their views exist already: the request starts after the pager's
            // first layout.
            if (infoVisa.getCodeRetour().compareTo("0000") == 0) {
                exchangeFragment.showRate(infoVisa.getTaux());
                // The map gets the same position that was sent with the request, and uses it only
                // when a later ATM reply is empty.
                mapFragment.showAtms(infoVisa.getListeDAB(), position.latitude, position.longitude);
            } else {
                Toast.makeText(AInfoVisa.this, getString(R.string.info_visa_error), Toast.LENGTH_LONG).show();
            }
        }
    };

    private void setupTabs() {
        // The map is added first and the exchange second, so the map is tab 0; setupWithViewPager
        // runs after setAdapter and takes the tab labels from getPageTitle.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mapFragment = new FragmentMap();
        exchangeFragment = FragmentExchange.newInstance();

        viewPagerAdapter.addFragment(mapFragment, getString(R.string.visa_distributeur));
        viewPagerAdapter.addFragment(exchangeFragment, getString(R.string.visa_devise));

        viewPager.setAdapter(viewPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabsVisa);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.CE1));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = findViewById(R.id.viewpagervisa);
        // None of the listener's callbacks does any work on a page change.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        TextView headerTitle = findViewById(R.id.titlebar);
        headerTitle.setText(getString(R.string.oi_services_pratiques));

        Authent authent = Singleton.getInstance().getAuthent();

        // With no session id the tabs are skipped and only a short toast is shown, so the pager
        // stays empty.
        if (authent.getSessionID() != null) {
            showLoader();
            // This set position, not the device location, is used both for the request and for the
            // map's fallback centre.
            position = new LatLng(48.7712830, 2.1058505);
            setupTabs();
            // Asked once the pager has laid out its pages: the answer fills the fragments' views.
            viewPager.post(() -> new Thread(
                    new Dialogue.thread_GetInfoVISA(handler, position.latitude,
                            position.longitude, "FR", authent.getSessionID()))
                    .start());

        } else {
            Toast.makeText(this, getString(R.string.impossible_recuperer_position),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The close item goes to the parent class's handling; every other item finishes the
        // screen.
        if (item.getItemId() == R.id.menu_close) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cb_opt_int_visa;
    }

    @Override
    public void onClick(View v) {

    }
}
