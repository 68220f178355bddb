/*
 * Lists bank agencies and cash distributors held in a Search result, and lets the user open an
 * entry's details, call it, show it on the map or start an itinerary to it. The results come from
 * one of three places: the "KSearchItemsList" intent extra, a search by coordinates on BlackBerry
 * devices once a location fix arrives, or a city typed in the menu's search view. Both searches
 * run a Dialogue.thread_getAgences worker on a new thread and hand it resultHandler, which
 * installs the new Search and a fresh adapter on the UI thread. The adapter, the click handlers
 * and the menu all read the shared search field. currentPosition, taken from the intent or the
 * first location fix, is the starting point for itineraries.
 */
package com.melmelin.android.mobilebanking.activities.agence;

import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractListActivity;
import com.melmelin.android.mobilebanking.commons.entities.Search;
import com.melmelin.android.mobilebanking.commons.entities.SearchItem;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;
import com.google.android.gms.maps.model.LatLng;

import timber.log.Timber;

public class AAgencesList extends AbstractListActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, LocationListener {

	/**
	 * Current result set, read by the adapter and both click listeners. It stays null until the
	 * intent extra or a successful search provides one.
	 */
	private Search search;
	/**
	 * Id of the menu item at index 1, captured in onPrepareOptionsMenu. Until that runs it holds
	 * the default 0.
	 */
	private int listMenuItemId;
	private LocationManager locationManager;
	/**
	 * User position used as the itinerary origin. Once it is non-null, onLocationChanged stops
	 * overwriting it on non-BlackBerry devices.
	 */
	private LatLng currentPosition;
	private ListView listView;
	private AgencesListAdapter adapter;

	/**
	 * Runs on the thread that created the activity, so UI work is allowed here. It expects the
	 * worker to put the Search under the key "KSEARCH".
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(final Message aMessage) {

			final Bundle bundle = aMessage.getData();
			final Search previous = search;
			// The field is overwritten before validation, which is why the old value is saved in
			// previous and put back on failure.
			search = (Search) bundle.getSerializable("KSEARCH");

			// A result counts only when it is non-null and has at least one item. An empty list is
			// handled as a failure.
			boolean searchHasResult = search != null && search.getItems() != null && !search.getItems().isEmpty();

			if (searchHasResult) {
				// A new adapter is needed for the ListView to pick up the new result set, because
				// the adapter reads the search field directly.
				adapter = new AgencesListAdapter();
				listView.setAdapter(adapter);
			} else {
				if (search != null) {
					String err = "";
					// The two error codes are checked separately. Any other code leaves err empty,
					// so the toast shows only the generic localization message.
					if (search.getErrorCode().equalsIgnoreCase("CITY_AMBIGUOUS")) {
						err = "Erreur Ville ambiguë";
					}
					if (search.getErrorCode().equalsIgnoreCase("CITY_INVALID")) {
						err = "Erreur Ville invalide";
					}
					Toast.makeText(AAgencesList.this, getString(R.string.agence_localization_error) + "\n " + err,
							Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(AAgencesList.this, getString(R.string.agence_localization_error) + "\n Erreur",
							Toast.LENGTH_LONG)
							.show();
				}
				// Restoring the previous result keeps the list, which is still bound to the old
				// adapter, consistent with what clicks will read.
				search = previous;
			}
			hideProgress();
		}
	};

	/**
	 * Used only on BlackBerry. A last known fix is handled at once, and then both the network and
	 * GPS providers report at most every 20000 ms, with no minimum distance.
	 */
	private void requestLocation() {

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Define the criteria how to select the location provider -> use
		// default
		Criteria criteria = new Criteria();
		// The second argument true restricts the choice to enabled providers. If none is enabled,
		// the result is null and no cached fix is read.
		String provider = locationManager.getBestProvider(criteria, true);
		// get the last know location from your location provider
		Location mCurrentLoc1 = provider != null ? locationManager.getLastKnownLocation(provider) : null;
		if (mCurrentLoc1 != null) {
			// On BlackBerry this call starts a coordinate search and removes this listener's
			// updates.
			onLocationChanged(mCurrentLoc1);
		}

		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 20000, 0, this);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 20000, 0, this);
	}

	/**
	 * The parameter shadows the search field. It is the raw city text from the search view.
	 */
	private void searchByCity(String search) {
		showProgress();

		String dialogTitle;

		// Spaces become underscores, so "Saint Denis" gives "&city=Saint_Denis". The fragment is
		// passed to the worker as its second argument.
		dialogTitle = "&city=" + search.replace(" ", "_");
		Dialogue.thread_getAgences searchThread = new Dialogue.thread_getAgences(resultHandler, dialogTitle,
				Constantes.TypeRequeteAgences.AGENCESRECHERCHE, null, getString(R.string.app_name),
				PreferencesManager.getInstance(this).getUrlGeoloc(this));
		// The request runs off the UI thread. Its result comes back only through resultHandler,
		// which also hides the progress shown above.
		Thread thread = new Thread(searchThread);
		thread.start();
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(final Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);
		TextView titlebar = (TextView) findViewById(R.id.titlebar);
		titlebar.setText(R.string.agence_title);

		// Je notifie le tag d'une entrée sur la liste
		Tag.instance.trackPage("Affichage_Liste_Agences", getApplicationContext());
		// A null value means no origin is known yet. It lets the first location fix be accepted.
		currentPosition = null;

		listView = findListView();
		listView.setOnItemClickListener(this);
		listView.setFocusable(true);
		listView.setClickable(true);
		listView.setOnItemLongClickListener(this);

		// Sur BlackBerry, la position est recherchée directement
		if (android.os.Build.BRAND.toLowerCase().contains("blackberry")) {
			requestLocation();
		} else {

			final Intent cee = getIntent();
			if (cee != null) {
				if (cee.getSerializableExtra("KSearchItemsList") != null) {
					search = (Search) cee.getSerializableExtra("KSearchItemsList");
					if (search.getLocality() != null) {
						titlebar.setText(search.getLocality().getName() + " - " + search.getLocality().getPostalCode());
					}
				}

				// The extra must be a "lat,lon" pair with exactly one comma. For example,
				// "48.85,2.35" gives latitude 48.85 and longitude 2.35.
				if (cee.getStringExtra("KPositionForItinerary") != null) {
					String latLon = cee.getStringExtra("KPositionForItinerary");
					int indexSeparateur = latLon.indexOf(',');
					double vLat = Double.parseDouble(latLon.substring(0, indexSeparateur));
					double vLon = Double.parseDouble(latLon.substring(indexSeparateur + 1, latLon.length()));
					currentPosition = new LatLng(vLat, vLon);
				} else {
					// Without a given position, updates are requested every 200 ms or 1 m from the
					// best enabled provider. onLocationChanged removes them after the first fix.
					locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
					Criteria criteria = new Criteria();
					criteria.setAccuracy(Criteria.NO_REQUIREMENT);
					String provider = locationManager.getBestProvider(criteria, true);
					if (provider != null) {
						locationManager.requestLocationUpdates(provider, 200, 1, this);
					}
				}

			}
			// The adapter is set even when no search extra was provided. Its getCount reads search
			// directly.
			adapter = new AgencesListAdapter();

			listView.setAdapter(adapter);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.agences_menu, menu);

		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (locationManager != null) {
			// Removes the listener in case it is still registered at destruction.
			locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> aAdapterView, final View view, final int position, final long id) {
		Intent intent = new Intent(this, AAgenceDetails.class);
		// The list position maps straight to the index in search.getItems(), because the adapter
		// uses the same order.
		SearchItem selectedItem = search.getItems().get(position);
		intent.putExtra("KItemAgence", selectedItem);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> aAdapterView, final View aView, final int aPosition,
			final long aId) {
		// The item type may have been defaulted to agency by getView while the row was drawn.
		final SearchItem item = search.getItems().get(aPosition);

		// Only agencies get the action dialog. Returning false for other types leaves the long
		// press unconsumed.
		if (item.getType() == SearchItem.TypeItem.TypeAgence) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.agence, item.getLabel()));
			builder.setNegativeButton(getString(R.string.agence_annuler), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					// OnClickListener anonyme chargé d'annuler
					// l'AlertDialog :
					dialog.cancel();
				}
			});

			builder.setItems(new CharSequence[] { getString(R.string.agence_call), getString(R.string.agence_localize), getString(R.string.itineraire) },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface aDialog, final int aIndice) {
							// The indices follow the order of the array passed to setItems: 0 is
							// call, 1 is localize, 2 is itinerary.
							switch (aIndice) {
							case 0:
								LaunchEventsUtils.callPhone(AAgencesList.this, item.getPhone());
								break;

							case 1:
								Intent intent = new Intent(AAgencesList.this, AAgences.class);
								intent.putExtra("KMapFocusOnItem", item);
								// isFromSplash comes from the base class. Its value is forwarded
								// so the map screen receives the same extra.
								if (isFromSplash)
									intent.putExtra("IWANT_RED_ARROW_BACK", true);

								// Pour ne pas avoir une autre activité AAgences
								// de
								// créé dans la pile des activité
								// Celle ci va démarrer et celle en cours sera
								// détruite
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								break;
							case 2:
								openItinerary(item);
								break;
							default:
								break;
							}
							aDialog.dismiss();
						}

					});

			// create alert dialog
			AlertDialog alertDialog = builder.create();

			// show it
			try {
				// A failure to show the dialog is only logged, and the long press is still
				// reported as handled.
				alertDialog.show();
			} catch (Exception e) {
				Timber.e(e);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onLocationChanged(final Location aLocation) {

		// Sur BlackBerry, la recherche se fait sur les coordonnées reçues
		if (android.os.Build.BRAND.toLowerCase().contains("blackberry")) {
			// Every BlackBerry fix starts a new search by coordinates. Removing updates right
			// after limits this to the fix that arrived first.
			searchByCoordinates(aLocation.getLatitude(), aLocation.getLongitude());
			locationManager.removeUpdates(this);
		} else {
			// Outside BlackBerry a fix is applied only when no position is set yet. Once it is
			// applied, updates stop.
			if (currentPosition == null && aLocation != null) {
				updatePosition(aLocation);
				locationManager.removeUpdates(this);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem aItem) {

		// This item leads to the login screen when no user is authenticated, and otherwise logs
		// the user out through the base class.
		if (aItem.getItemId() == R.id.menu_agence_deconnect) {
			// NIVEAU NON AUTHENTIFIE :
			if (Singleton.getInstance().getSession().getAuthenticatedUser() == null) {
				Intent i = new Intent(this, AAuthent.class);
				startActivity(i);
			} else {
				// NIVEAU AUTHENTIFIE:
				disconnect();
			}
		} else if (aItem.getItemId() == R.id.menu_agence_list) {
			// Switches to the map view with the same result set. FLAG_ACTIVITY_CLEAR_TOP reuses an
			// existing map activity in the stack, and finish removes this list.
			Intent i = new Intent(this, AAgences.class);
			i.putExtra("KSearchItemsList", search);
			if (isFromSplash)
				i.putExtra("IWANT_RED_ARROW_BACK", true);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}

		else if (aItem.getItemId() == R.id.menu_button_home) {
			Intent intent = new Intent(this, ADashBoard.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (aItem.getItemId() == listMenuItemId) {
			// Rien si recherche Agence
		} else {
			// Any other item, such as the up button, closes the screen directly when isFromSplash
			// is set. Otherwise it falls through to the base class.
			if (isFromSplash) {
				this.finish();
				return true;
			}
		}

		return super.onOptionsItemSelected(aItem);
	}

	@Override
	public void onProviderDisabled(final String aProvider) {
	}

	@Override
	public void onProviderEnabled(final String aProvider) {
	}

	@Override
	protected void onPause() {
		// Location updates stop while the activity is not in the foreground.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu aMenu) {
		// Menu items are addressed by position, so the order of items in agences_menu must match
		// these indices 1 to 6. Index 6 toggles between connect and disconnect labels.
		if (Singleton.getInstance().getSession().getAuthenticatedUser() == null) {
			aMenu.getItem(6).setTitle(getString(R.string.menu_button_connect));
			aMenu.getItem(6).setIcon(
					ContextCompat.getDrawable(AAgencesList.this, R.drawable.btn_deconnecter));
		} else {
			aMenu.getItem(6).setTitle(getString(R.string.menu_button_deconnect));
			aMenu.getItem(6).setIcon(
					ContextCompat.getDrawable(AAgencesList.this, R.drawable.btn_deconnecter));
		}
		aMenu.getItem(5).setVisible(true);
		aMenu.getItem(4).setVisible(false);
		aMenu.getItem(3).setVisible(false);

		// Sur BlackBerry, pas de mode carte ni de recherche
		if (android.os.Build.BRAND.toLowerCase().contains("blackberry")) {
			aMenu.getItem(2).setVisible(false);
			aMenu.getItem(1).setVisible(false);
		} else {
			aMenu.getItem(2).setTitle(getString(R.string.menu_button_map_mode));
			aMenu.getItem(2).setIcon(R.drawable.btn_carte);
			// The id is recorded so onOptionsItemSelected can recognise the search item, which has
			// no fixed id check there.
			listMenuItemId = aMenu.getItem(1).getItemId();

			// Runs on each menu preparation and installs a new SearchView each time.
			setupSearchView(aMenu.getItem(1));
		}

		return super.onPrepareOptionsMenu(aMenu);
	}

	private void searchByCoordinates(double lat, double lon) {
		showProgress();

		String dialogTitle;

		// Doubles are appended with Java's default formatting. For example, 48.85 and 2.35 give
		// "&lat=48.85&lon=2.35".
		dialogTitle = "&lat=" + lat + "&lon=" + lon;
		Dialogue.thread_getAgences searchThread = new Dialogue.thread_getAgences(resultHandler, dialogTitle,
				Constantes.TypeRequeteAgences.AGENCESGEOLOC, null, getString(R.string.app_name),
				PreferencesManager.getInstance(this).getUrlGeoloc(this));
		Thread thread = new Thread(searchThread);
		thread.start();
	}

	@Override
	public void onStatusChanged(final String aProvider, final int aStatus, final Bundle aExtras) {
	}

	/**
	 * View holder cached in each row's tag, so getView skips repeated findViewById calls when a
	 * row is recycled.
	 */
	private class AgencesListHolder {
		private ImageView thumbnail;
		private TextView titleView;
		private TextView subtitleView;
		private TextView subtitle2View;
		private TextView distanceView;
		private TextView distanceLabelView;
		private ImageView handIcon;
		private ImageView distributorIcon;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupSearchView(final MenuItem aSearchMenuResearch) {
		// COLLAPSE_ACTION_VIEW lets the item expand into the search field and collapse back.
		aSearchMenuResearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		final SearchView searchView = new SearchView(this);
		searchView.setIconified(false);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			public boolean onQueryTextSubmit(final String aQuery) {
				// Only a submitted query starts a request. onQueryTextChange returns true without
				// acting, so typing alone never searches.
				searchByCity(aQuery);
				searchView.clearFocus();
				return true;
			}

			public boolean onQueryTextChange(final String aNewText) {
				return true;
			}
		});

		searchView.clearFocus();

		aSearchMenuResearch.setActionView(searchView);
	}

	private void openItinerary(final SearchItem item) {
		// Without a stored position, the last known fix of the best enabled provider is used. No
		// new fix is requested here.
		if (currentPosition == null) {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.NO_REQUIREMENT);
			String provider = locationManager.getBestProvider(criteria, true);
			Location mCurrentLoc = provider != null ? locationManager.getLastKnownLocation(provider) : null;
			if (mCurrentLoc != null) {
				updatePosition(mCurrentLoc);
			}
		}
		if (currentPosition != null) {
			// Launch itinerary intent
			startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(AAgenceDetails.buildItineraryUrl(
					currentPosition.latitude, currentPosition.longitude, Double.parseDouble(item.getLatitude()),
					Double.parseDouble(item.getLongitude())))));
		} else {
			Toast.makeText(this, "Impossible de récuperer votre position", Toast.LENGTH_SHORT).show();
		}
	}

	private void updatePosition(final Location aLocation) {
		// Position utilisateur
		currentPosition = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
	}

	@Override
	public int getLayoutResId() {
		return R.layout.agences_list;
	}

	/**
	 * An inner class that reads the activity's search field on every call instead of keeping its
	 * own copy. Replacing search changes what it returns.
	 */
	private class AgencesListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return search.getItems().size();
		}

		@Override
		public SearchItem getItem(final int position) {
			return search.getItems().get(position);
		}

		@Override
		public long getItemId(final int position) {
			// A row's id is its position, which matches how onItemClick indexes the items.
			return position;
		}

		@Override
		public View getView(final int aPosition, final View aConvertView, final ViewGroup aParent) {
			AgencesListHolder holder = null;
			View row = aConvertView;

			// A null convertView means no recycled row exists. The layout is inflated and its
			// holder stored in the tag, and later calls reuse that holder.
			if (row == null) {
				holder = new AgencesListHolder();
				row = LayoutInflater.from(AAgencesList.this).inflate(R.layout.agence_item, aParent, false);

				holder.thumbnail = (ImageView) row.findViewById(R.id.thumbnail);
				holder.titleView = (TextView) row.findViewById(R.id.title);
				holder.subtitleView = (TextView) row.findViewById(R.id.subtitle);
				holder.subtitle2View = (TextView) row.findViewById(R.id.subtitle2);
				holder.distanceView = (TextView) row.findViewById(R.id.item_dist);
				holder.distanceLabelView = (TextView) row.findViewById(R.id.item_text_dist);
				holder.handIcon = (ImageView) row.findViewById(R.id.item_agence_img_hand);
				holder.distributorIcon = (ImageView) row.findViewById(R.id.item_agence_img_distrib);

				row.setTag(holder);
			} else {
				holder = (AgencesListHolder) row.getTag();
			}

			// Sans type, l'élément est considéré comme une agence
			if (search.getItems().get(aPosition).getType() == null) {
				search.getItems().get(aPosition).setType(SearchItem.TypeItem.TypeAgence);
			}

			// Only agencies and distributors set the title and thumbnail.
			switch (search.getItems().get(aPosition).getType()) {
			case TypeAgence:
				holder.titleView.setText(getString(R.string.agence, search.getItems().get(aPosition).getLabel()));
				holder.thumbnail.setImageResource(R.drawable.agencylogobig);
				break;

			case TypeDistributeur:
				holder.thumbnail.setImageResource(R.drawable.atmlogo);
				holder.titleView.setText(getString(R.string.distrib, search.getItems().get(aPosition).getLabel()));
				break;
			}

			holder.subtitleView.setText(search.getItems().get(aPosition).getAddress());

			holder.subtitle2View.setText(search.getItems().get(aPosition).getZipCode() + " "
					+ search.getItems().get(aPosition).getCity());

			// Distance and its label are hidden together when unknown. A value of 1.2 is shown as
			// "1.2 Km".
			if (search.getItems().get(aPosition).getDistance() != null) {
				holder.distanceLabelView.setVisibility(View.VISIBLE);
				holder.distanceView.setVisibility(View.VISIBLE);
				holder.distanceView.setText(search.getItems().get(aPosition).getDistance() + " Km");
			} else {
				holder.distanceLabelView.setVisibility(View.GONE);
				holder.distanceView.setVisibility(View.GONE);
			}
			// Every visibility is set in both branches, because a recycled row may still show the
			// state of a previous item.
			if (search.getItems().get(aPosition).isHandicapAccessible()) {
				holder.handIcon.setVisibility(View.VISIBLE);
			} else {
				holder.handIcon.setVisibility(View.GONE);
			}
			if (search.getItems().get(aPosition).hasDistributor()) {
				holder.distributorIcon.setVisibility(View.VISIBLE);
			} else {
				holder.distributorIcon.setVisibility(View.GONE);
			}
			return row;
		}
	}
}
