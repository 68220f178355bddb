/*
 * Shows the last update time and a coloured badge for up to two of the user's accounts, reading
 * both the user and the time from the starting intent. Views are bound only once the WatchViewStub
 * has inflated its layout. Each badge colour comes from comparing the signed account amount with
 * the user's red and green limits.
 */
package com.melmelin.android.mobilebanking.wear.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melmelin.android.mobilebanking.common.model.Account;
import com.melmelin.android.mobilebanking.common.model.User;
import com.melmelin.android.mobilebanking.wear.R;

public class MeteoActivity extends Activity {

    /**
     * Senders must put a Parcelable User and a String under these keys.
     */
    public static String USER_DATA_EVENT_KEY = "USERDATAEVENTKEY";
    public static String DATE_UPDATE_EVENT_KEY = "DATEUPDATEEVENTKEY";
    private String mDateUpdate;
    private User mUser;
    private Context mContext;

    @InjectView(R.id.date_update_label)
    TextView vDateUpdateTv;
    @InjectView(R.id.cpt_fav_1_image)
    ImageView vCptFav1Img;
    @InjectView(R.id.cpt_fav_1_label)
    TextView vCptFav1tv;
    @InjectView(R.id.cpt_fav_1_number_label)
    TextView vCptFavNumver1tv;
    @InjectView(R.id.cpt_fav_2_image)
    ImageView vCptFav2Img;
    @InjectView(R.id.cpt_fav_2_label)
    TextView vCptFav2tv;
    @InjectView(R.id.cpt_fav_2_number_label)
    TextView vCptFavNumver2tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meteo);

        mContext = this;
        mUser = getIntent().getParcelableExtra(USER_DATA_EVENT_KEY);
        mDateUpdate = getIntent().getStringExtra(DATE_UPDATE_EVENT_KEY);

        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                // Binding waits until here because the stub's views exist only after it inflates;
                // the stub is the search root.
                ButterKnife.inject(MeteoActivity.this, stub);

                vDateUpdateTv.setText("Mise à jour à " + mDateUpdate);
                // At least one account is required, since index 0 is read without a check.
                vCptFav1tv.setText(mUser.accounts.get(0).accountNameLabel);
                vCptFavNumver1tv.setText(mUser.accounts.get(0).accountShortRibLabel);
                color(mUser.accounts.get(0), mUser.limitGreen, mUser.limitRed, vCptFav1Img);

                // The second account is shown only when there are two or more accounts; any
                // further accounts are not displayed.
                if (mUser.accounts.size() > 1) {
                    vCptFav2tv.setVisibility(View.VISIBLE);
                    vCptFavNumver2tv.setVisibility(View.VISIBLE);
                    vCptFav2Img.setVisibility(View.VISIBLE);
                    vCptFav2tv.setText(mUser.accounts.get(1).accountNameLabel);
                    vCptFavNumver2tv.setText(mUser.accounts.get(1).accountShortRibLabel);
                    color(mUser.accounts.get(1), mUser.limitGreen, mUser.limitRed, vCptFav2Img);
                } else {
                    vCptFav2tv.setVisibility(View.GONE);
                    vCptFavNumver2tv.setVisibility(View.GONE);
                    vCptFav2Img.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Debit amounts (sens "D", in any case) are negated before comparing, and red is tested first,
     * so it wins if the limits overlap. For example, 500 with sens D and limitRed -100 gives -500
     * <= -100, which is red. A credit of 500 with limits red 0 and green 1000 gives orange.
     */
    private void color(Account account, Long limitGreen, Long limitRed, ImageView imageView) {
       long mt = account.accountAmount;
        if (account.sens.equalsIgnoreCase("D")) {
            mt = -mt;
        }

       if ( mt <= (long) limitRed ) {
            imageView.setImageResource(R.drawable.badge_red);
        } else if (mt >= (long) limitGreen) {
            imageView.setImageResource(R.drawable.badge_green);
        } else {
            imageView.setImageResource(R.drawable.badge_orange);
        }
    }
}
