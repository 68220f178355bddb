/*
 * Shows the user's banking summary on the watch in a GridViewPager whose adapter is replaced each
 * time a new request result arrives. onCreate installs a splash adapter, registers on the default
 * EventBus and hooks up a page indicator. onResume asks RequestManager for user data and, unless a
 * click flagged that no refresh is needed, goes back to the splash adapter first. The result
 * arrives as a UserDataEvent on the main thread; its handler stores the result type, builds a new
 * adapter and shows the indicator only for OK results. Page selections are turned into tag labels
 * sent through RequestManager.
 */
package com.melmelin.android.mobilebanking.wear.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.wearable.view.GridViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melmelin.android.mobilebanking.common.request.UserDataRequestResult.ResultType;
import com.melmelin.android.mobilebanking.wear.R;
import com.melmelin.android.mobilebanking.wear.application.WearApplication;
import com.melmelin.android.mobilebanking.wear.event.ConnectedEvent;
import com.melmelin.android.mobilebanking.wear.event.UserDataEvent;
import com.melmelin.android.mobilebanking.wear.request.RequestManager;
import com.melmelin.android.mobilebanking.wear.ui.component.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

public class HomeActivity extends Activity {
    private final static String TAG = HomeActivity.class.getSimpleName();
    private final static boolean DEBUG = false;

    /**
     * Result type of the last UserDataEvent. It is null before the first one, so page selections
     * send no tag until then.
     */
    private ResultType mResultType;

    /**
     * These fields are not private because the view injector assigns them directly.
     */
    @InjectView(R.id.pager)
    GridViewPager mPager;
    @InjectView(R.id.pager_indicator)
    CirclePageIndicator mPagerIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        // Must run after setContentView, since it finds mPager and mPagerIndicator in the inflated
        // layout; both are null before this call.
        ButterKnife.inject(this);
        // Registering events
        EventBus.getDefault().register(this);

        // A null result gives the single splash page until data arrives.
        mPager.setAdapter(new GridViewPagerAdapter(getBaseContext(), null));
        mPagerIndicator.setOnPageChangeListener(new GridViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int rowPosition, int columnPosition, float rowPositionOffset, float columnPositionOffset, int rowPositionOffsetPixels, int columnPositionOffsetPixels) {}

            @Override
            public void onPageSelected(int rowPosition, int columnPosition) {
                // Stays null for positions with no label, such as rows past 2, so no tag is sent
                // for them.
                String label = null;

                if (mResultType == ResultType.OK) {
                    // Match with xiti tags
                    switch (rowPosition) {
                        case 0: {
                            switch (columnPosition) {
                                case 0:
                                    label = "NouveauxMessages";
                                    break;
                                case 1:
                                    label = "ConsulterMessageTel";
                                    break;
                            }
                            break;
                        }
                        case 1: {
                            switch (columnPosition) {
                                case 0:
                                    label = "CompteFavori1";
                                    break;
                                case 1:
                                    label = "DetailsCompteFavori1";
                                    break;
                                case 2:
                                    label = "OuvrirAppTel";
                                    break;
                            }
                            break;
                        }
                        case 2: {
                            switch (columnPosition) {
                                case 0:
                                    label = "CompteFavori2";
                                    break;
                                case 1:
                                    label = "DetailsCompteFavori2";
                                    break;
                                case 2:
                                    label = "OuvrirAppTel";
                                    break;
                            }
                            break;
                        }
                    }
                } else if (mResultType == ResultType.ALD_EXPIRED || mResultType == ResultType.NO_ALD) {
                    // Both authentication errors share one label.
                    label = "AuthentificationRequise";
                } else if (mResultType == ResultType.NO_FAVOURITE_ACCOUNT) {
                    label = "AucunCompteFavori";
                }

                // isEmpty also covers the null case.
                if (!TextUtils.isEmpty(label)) {
                    RequestManager.getInstance().sendXitiTag(getApplicationContext(), label);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });
        // Hidden until an OK result is shown; refreshIndicator decides visibility from then on.
        mPagerIndicator.setVisibility(View.INVISIBLE);
        mPagerIndicator.setViewPager(mPager);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reset adapter, then force user datas (update)
        if (!RequestManager.getInstance().getNoNeedToRefreshUserData()) {
            mPagerIndicator.setVisibility(View.INVISIBLE);
            mPager.setAdapter(new GridViewPagerAdapter(HomeActivity.this, null));
        }

        // The request is sent on every resume, whether or not the pages were reset. Its answer
        // comes back as a UserDataEvent.
        RequestManager.getInstance().askUserData();
    }



    @Override
    protected void onDestroy() {
        // UnRegistering events
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called only after setAdapter, so the indicator picks up the new page counts before it is
     * shown for OK results.
     */
    private void refreshIndicator() {
        if (mResultType == ResultType.OK) {
            mPagerIndicator.notifyDataSetChanged();
            mPagerIndicator.setVisibility(View.VISIBLE);
        } else {
            mPagerIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A ConnectedEvent triggers a fresh user data request.
     */
    public void onEventMainThread(ConnectedEvent event) {
        RequestManager.getInstance().askUserData();
    }

    public void onEventMainThread(UserDataEvent event) {
        // Stored before the adapter is built so that page selections and refreshIndicator see the
        // new type.
        mResultType  = event.getResult().getResultType();
        if (mPager != null) {
            mPager.setAdapter(new GridViewPagerAdapter(this, event.getResult()));
            // The alarm and the jump to the first account happen only when an OK result has at
            // least one account. Otherwise the indicator is refreshed straight away.
            if (mResultType == ResultType.OK && event.getResult().getUser().accounts != null && event.getResult().getUser().accounts.size() > 0) {
                // Set the meteo alarm
                ((WearApplication) getApplication()).setAlarmMeteo(event.getResult().getUser());

                // Once laid out, show the first account row as default
                mPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Moves to row 1, column 0 (the first account page) without animation. The
                        // listener removes itself so that later layouts don't pull the user back,
                        // and the indicator is refreshed only after the move.
                        mPager.setCurrentItem(1, 0, false);
                        mPager.removeOnLayoutChangeListener(this);

                        refreshIndicator();
                    }
                });
            } else {
                refreshIndicator();
            }
        }
    }
}
