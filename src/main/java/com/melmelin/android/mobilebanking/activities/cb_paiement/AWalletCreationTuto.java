/*
 * Presents a two-page swipeable tutorial with a circle page indicator and a button that opens
 * AWalletCGU for a result, once a session token and a network connection are confirmed. When
 * AWalletCGU returns RESULT_OK under request code 1, this activity finishes too; the back key
 * finishes it with RESULT_CANCELED. The options menu labels its second item connect or disconnect
 * depending on the token, and can return to ADashBoard. The ViewPager reports page changes to this
 * activity, which forwards them to the indicator.
 */
package com.melmelin.android.mobilebanking.activities.cb_paiement;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.adapters.TutoPagerAdapter;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.utils.CirclePageIndicator;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.SessionManager;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;

import java.util.ArrayList;

/**
 * Activité de tutoriel du Paiement mobile
 * 
 * Elle présente les avantages du paiement mobile et propose à l'utilisateur
 * de l'activer
 */
public class AWalletCreationTuto extends AbstractSimpleActivity implements
		DialogInterface.OnKeyListener, ViewPager.OnPageChangeListener {

	/**
	 * Filled in onCreate; the list order is the swipe order shown by the pager.
	 */
	private ArrayList<TutoPage> tutoPages;
	private ViewPager viewPager;
	private CirclePageIndicator pageIndicator;
	private TutoPagerAdapter pagerAdapter;

	protected Context context = null;
	protected Authent authent = null;
	/**
	 * onActivityResult matches this value to recognise the return from AWalletCGU.
	 */
	private int requestCode = 1; // target pour la gestion des activités chaînées

	// construction
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// context
		context = this;
		// on met à jour la titlebar
		((TextView) findViewById(R.id.titlebar)).setText(R.string.cbwallet_title);

		// context
		context = this;

		// on check le token d'authentification
		if (SessionManager.getInstance().getAuthent().getToken() != null) {
			// authent is set only when the session holds a token; otherwise the session-expired
			// dialog is shown and the activity finishes.
			this.authent = SessionManager.getInstance().getAuthent();
		}
		if (authent == null) {
			DialogUtils.showSessionExpired(this);
			finish();

			// on process
		} else {
			// on check la connexion
			if (HttpSoap.isConnected(this)) {
				// Logged only on the connected path, after the session check passes.
				AnalyticsTracker.track("Affichage_WalletTutoriel", context);

				// on récupère le bouton d'activation
				Button bt_creation_wallet_annuler = (Button) findViewById(R.id.bt_activer_paiement_mobile);
				// This is the activation button; a click logs an analytics event and opens
				// AWalletCGU for a result.
				bt_creation_wallet_annuler
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								AnalyticsTracker.track("Wallet_Clic_TutoActiverPaiement",
										context);
								Intent intent = new Intent(context,
										AWalletCGU.class);
								startActivityForResult(intent, requestCode);
							}

						});

				viewPager = (ViewPager) findViewById(R.id.viewPager);
				pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator_page);

				// on initialise les pages du ViewPager et l'adapter
				tutoPages = new ArrayList<TutoPage>();
				// Each page pairs a drawable with a title and a body string from resources.
				tutoPages.add(new TutoPage((getResources()
						.getDrawable(R.drawable.img_wallet_tuto_1)), (getResources().getString(R.string.wallet_avantage_titre1)),(getResources().getString(R.string.wallet_avantage_text1))));
				tutoPages.add(new TutoPage((getResources()
						.getDrawable(R.drawable.img_wallet_tuto_2)), (getResources().getString(R.string.wallet_avantage_titre2)),(getResources().getString(R.string.wallet_avantage_text2))));

				pagerAdapter = new TutoPagerAdapter(this, tutoPages);
				viewPager.setAdapter(pagerAdapter);
				pageIndicator.setVisibility(View.VISIBLE);
				// The indicator is bound to the pager starting at page 0.
				pageIndicator.setViewPager(viewPager, 0);
				// Page changes now reach onPageSelected below.
				viewPager.setOnPageChangeListener(this);

				// Sizes are given in dp and converted to pixels. At density 2.0, the radius 6
				// becomes 12 px and the stroke width 1 becomes 2 px.
				final float density = getResources().getDisplayMetrics().density;
				pageIndicator.setRadius(6 * density);
				pageIndicator
						.setPageColor(getResources()
								.getColor(
										R.color.default_circle_indicator_page_color));
				pageIndicator
						.setFillColor(getResources()
								.getColor(
										R.color.default_circle_indicator_fill_color));
				pageIndicator
						.setStrokeColor(getResources()
								.getColor(
										R.color.default_circle_indicator_stroke_color));
				pageIndicator.setStrokeWidth(1 * density);
				// Hides the dots when there is at most one page; with the two pages added above,
				// they stay visible.
				if (viewPager.getAdapter().getCount() <= 1) {
					pageIndicator.setVisibility(View.INVISIBLE);
				}

				// pas de connexion
			} else {
				// Without a network, the pager, indicator and button are never set up.
				DialogUtils.showNoNetwork(this);
			}
		}

	}

	/*********************************************************************
	 * MENU
	 ********************************************************************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.universal_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Relies on the menu having at least two items, with index 1 as the connect/disconnect
		// entry. Only the title differs between the branches; the icon is the same.
		if (SessionManager.getInstance().getAuthent().getToken() == null) {
			menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
			menu.getItem(1).setIcon(
					getResources().getDrawable(R.drawable.btn_deconnecter));
		} else {
			menu.getItem(1).setTitle(
					getString(R.string.menu_button_deconnect));
			menu.getItem(1).setIcon(
					getResources().getDrawable(R.drawable.btn_deconnecter));
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.menu_home_deconnect) {

			// With no token the item opens AAuthent; otherwise it ends the session through
			// SessionManager.
			if (SessionManager.getInstance().getAuthent().getToken() == null) {
				startActivity(new Intent(this, AAuthent.class));
			} else {
				SessionManager.getInstance().disconnect(this);
			}

		} else if (item.getItemId() == R.id.menu_home_infos) {

			// on lance l'activité
			Intent intent = new Intent(this, ADashBoard.class);
			// With CLEAR_TOP, an ADashBoard already in the task is brought forward, and activities
			// above it are finished.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}

	/*****************************************************************/

	// QUAND L'UTILISATEUR APPUIE SUR LE BOUTON BACK DE LA TABLETTE ON TERMINE
	// L'ACTIVITE EN RENVOYANT UN CODE RETOUR KO
	@Override
	public void onBackPressed() {
		// The caller receives RESULT_CANCELED when the user leaves with the back key.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// No dialog key is consumed here.
		return false;
	}

	@Override
	public int getLayoutResId() {
		// retourne le layout de l'écran
		return R.layout.activity_cbwallet_creation_tuto;
	}

	// ---------------------------------------------------------------------------------------------
	// les implémentations des fonctions depuis les interfaces
	// OnPageChangeListener du ViewPager
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the indicator dot in step with the selected page.
		pageIndicator.setCurrentItem(position);
	}

	/**
	 * Holds the image, title and text for one tutorial page; the constructor assigns them through
	 * the setters.
	 */
	public static class TutoPage {
		private String text;
		private String title;
		private Drawable image;

		public TutoPage(Drawable image, String title, String text) {
			super();
			setImage(image);
			setTitle(title);
			setText(text);
		}

		public Drawable getImage() {
			return image;
		}

		public void setImage(Drawable image) {
			this.image = image;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
		
		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a RESULT_OK from the request started with this.requestCode (the AWalletCGU launch)
		// finishes the tutorial; any other result leaves it open.
		if (requestCode != 10 && requestCode == this.requestCode) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		}
		// Every result is still passed on to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
