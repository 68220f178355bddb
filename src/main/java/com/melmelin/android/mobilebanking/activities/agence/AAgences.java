/*
 * Shows agencies and ATMs on a Google map, found by position, by city, or by an item passed in the
 * intent. onCreate checks permissions, and only a full grant leads to getMapAsync, then
 * onMapReady, then startLocationTracking. That method either searches the focus item's city or
 * uses the last known location and registers for location updates. Each search starts a thread
 * running Dialogue.thread_getAgences with mapHandler, and the handler reads the Search under
 * "KSEARCH". It then draws the markers, offers a choice when the city is ambiguous, or shows an
 * error. Markers map back to their items through agencyItemsByMarkerId, which onInfoWindowClick
 * uses to open the details screen.
 */
package com.melmelin.android.mobilebanking.activities.agence;

import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ad4screen.sdk.A4S;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.activities.abstracts.entities.ReponsePermission;
import com.melmelin.android.mobilebanking.adapters.AgenceCitiesAdapter;
import com.melmelin.android.mobilebanking.adapters.MapInfoWindowAdapter;
import com.melmelin.android.mobilebanking.adapters.OnCityClickListener;
import com.melmelin.android.mobilebanking.commons.entities.Search;
import com.melmelin.android.mobilebanking.commons.entities.SearchCity;
import com.melmelin.android.mobilebanking.commons.entities.SearchItem;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Une classe pour afficher une map avec les agences
 */
public class AAgences extends AbstractSimpleActivity implements GoogleMap.OnMyLocationButtonClickListener,
        LocationListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener, OnMapReadyCallback {


    /**
     * The selection shared with the map overlays (CEItemizedOverlay, CEItemizedOverlayDistrib): the
     * tapped agency or ATM (-1 for none), the item to focus, and the bubble view they place on it.
     */
    public static int mFocus = -1;
    public static int mSelectedAgence = -1;
    public static int mSelectedDistrib = -1;
    public static View mBubble;

    /**
     * Set only once every permission is granted; onMyLocationButtonClick can only run after the
     * map is ready, which comes after that grant.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private GoogleMap map;
    /**
     * The last result received by mapHandler; openAgencesList hands it to the list screen.
     */
    private Search search;
    private LocationManager locationManager;
    /**
     * Last known fix from the best enabled provider, or null. It is sent to other screens as
     * "lat,lon" for itineraries.
     */
    private Location lastLocation;
    /**
     * Filled for each marker drawn in updateMarkers and read in onInfoWindowClick to find the
     * tapped item.
     */
    private HashMap<String, SearchItem> agencyItemsByMarkerId = new HashMap();
    /**
     * Taken from the "KMapFocusOnItem" extra. When it is set, tracking searches that item's city
     * instead of using the device position.
     */
    private SearchItem focusItem;

    /**
     * Id of the menu item at index 1, which hosts the search view, recorded in
     * onPrepareOptionsMenu.
     */
    private int selectedMenuItemId;

    /**
     * Built without a Looper, so it binds to the thread that creates the activity, the main
     * thread, and handleMessage may touch the map and views.
     */
    private Handler mapHandler = new Handler(new Handler.Callback() {

        private void updateMarkers() {

            // Removes the previous markers before redrawing, so the map shows only the latest
            // result.
            map.clear();

            for (SearchItem item : search.getItems()) {
                // Coordinates arrive as strings and must parse as numbers, otherwise parseDouble
                // throws.
                double lat = Double.parseDouble(item.getLatitude());
                double lon = Double.parseDouble(item.getLongitude());
                LatLng agencePlace = new LatLng(lat, lon);
                Marker marker;
                // ATMs and agencies differ only in icon. The snippet joins address and details
                // with "_", so address "A" and details "B" give "A_B".
                if (item.getType() == SearchItem.TypeItem.TypeDistributeur) {
                    marker = map.addMarker(new MarkerOptions().position(agencePlace).icon(
                            BitmapDescriptorFactory.fromResource(R.drawable.flag_distributeur)).title(item.getName())
                            .snippet(item.getAddress() + "_" + item.getDetails()));
                } else {
                    marker = map.addMarker(new MarkerOptions().position(agencePlace).icon(
                            BitmapDescriptorFactory.fromResource(R.drawable.flag_agence)).title(item.getName())
                            .snippet(item.getAddress() + "_" + item.getDetails()));
                }

                agencyItemsByMarkerId.put(marker.getId(), item);
            }

            // Recentres at zoom 12 on the result's centre, when the result has one.
            if (search.getCenter() != null) {

                LatLng agencePlace = new LatLng(Double.valueOf(search.getCenter().getLatitude()), Double.valueOf(search.getCenter().getLongitude()));
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(agencePlace, 12f);
                map.animateCamera(update);
            }
        }

        public boolean handleMessage(Message msg) {

            // statut is true only for a non-null result with at least one item.
            boolean statut = false;
            Bundle b = msg.getData();
            search = (Search) b.getSerializable("KSEARCH");
            if (search != null) {
                statut = search.getItems() != null && !search.getItems().isEmpty();
            } else {
                // A null result shows this popup and also reaches the generic toast below.
                showErrorPopup(getString(R.string.agence_title), null, false);
                Tag.INSTANCE.sendTag("Affichage_popup_Requete_non_aboutie", context);
            }

            if (statut) {
                updateMarkers();
            } else {
                if (search != null) {
                    // Only CITY_AMBIGUOUS with candidate cities opens the chooser. Any other
                    // status gives a toast, with an extra line only for CITY_INVALID, and
                    // getStatus must not be null.
                    if (search.getStatus().equalsIgnoreCase("CITY_AMBIGUOUS") && search.getCities() != null
                            && !search.getCities().isEmpty()) {
                        showCitiesPopup(search.getCities());
                    } else {
                        String errorMessage = "";
                        if (search.getStatus().equalsIgnoreCase("CITY_INVALID")) {
                            errorMessage = "Erreur : ville invalide";
                        }
                        if (!errorMessage.isEmpty())
                            Toast.makeText(AAgences.this, getString(R.string.agence_localization_error) + "\n " + errorMessage, Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(AAgences.this, getString(R.string.agence_localization_error), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(AAgences.this, getString(R.string.agence_localization_error), Toast.LENGTH_LONG).show();
                }
            }

            // Runs for every result, hiding the loader that the search methods showed.
            hideProgress();

            return true;
        }
    });

    @SuppressWarnings("ConstantConditions")
    private void handleDisconnect() {
        // Without a session the menu item leads to the login screen; with one it only closes the
        // keyboard and menu.
        if (Singleton.getInstance().getAuthent().getSession() == null) {
            Intent intent = new Intent(this, AAuthent.class);
            startActivity(intent);
        } else {
            hideKeyboardAndCloseMenu();
        }
    }


    private void openAgencesList() {
        // With no result or no items, nothing happens.
        if (search != null && search.getItems() != null && !(search.getItems().isEmpty())) {

            Intent intent = new Intent(AAgences.this, AAgencesList.class);
            if (redArrowBack)
                intent.putExtra("IWANT_RED_ARROW_BACK", true);
            intent.putExtra("KSearchItemsList", search);

            if (lastLocation != null)
                intent.putExtra("KPositionForItinerary", String.valueOf(lastLocation.getLatitude()) + "," + String.valueOf(lastLocation.getLongitude()));

            // CLEAR_TOP followed by finish replaces the map with the list rather than stacking it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }

    private void startLocationTracking() {

        // Get the location manager
        locationManager = (LocationManager) getSystemService(
                Context.LOCATION_SERVICE);

        // With neither GPS nor network enabled, a dialog offers the location settings or leaves
        // the screen. The method still goes on after showing it.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            delegate.createDialog(R.string.error_localisation_title,
                    R.string.error_localisation, true, R.string.common_yes,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent gpsOptionsIntent = new Intent(
                                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // NEW_TASK is needed because the activity is started from the
                            // application context.
                            gpsOptionsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(gpsOptionsIntent);
                        }
                    }
                    ,
                    R.string.agence_annuler,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }
            ).show();

        }

        Criteria crite = new Criteria();
        // Empty criteria and true pick any enabled provider, or null when none is enabled.
        String provider = locationManager.getBestProvider(crite, true);

        // Null when no fix is cached or no provider is enabled.
        lastLocation = provider == null ? null : locationManager.getLastKnownLocation(provider);

        focusItem = null;

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getSerializableExtra("KMapFocusOnItem") != null) {

                focusItem = (SearchItem) intent.getSerializableExtra("KMapFocusOnItem");
                // Removing the extra stops a later startLocationTracking, from the my-location
                // button, from focusing the same item again.
                intent.removeExtra("KMapFocusOnItem");

            }
        }

        if (focusItem != null) {
            // This branch registers no location updates and relies on the city search alone.
            searchAgencesByCityAndId(focusItem.getCity(), focusItem.getCityId());
        } else {
            // A cached fix triggers an immediate search. Updates then come from both providers
            // every 20 seconds with no minimum distance, and onLocationChanged drops them after
            // the first fix.
            if (lastLocation != null) onLocationChanged(lastLocation);
            // Register the listener with the Location Manager to receive location updates
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 20000, 0, this);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 20000, 0, this);
        }

    }


    private void showCitiesPopup(ArrayList<SearchCity> items) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.agence_cities_popup_title));
        View popupView = getLayoutInflater().inflate(R.layout.agence_cities_popup, null);
        builder.setView(popupView);
        builder.setCancelable(false);

        builder.setNegativeButton(getString(R.string.agence_annuler), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                // getButton is read in onShow because the dialog's buttons exist only once it is
                // shown.
                Button btn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btn.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            }
        });

        dialog.show();

        final ListView list = (ListView) popupView.findViewById(R.id.citiesListView);

        // Picking a city searches by its name and id and closes the chooser.
        AgenceCitiesAdapter adapter = new AgenceCitiesAdapter(items, new OnCityClickListener() {
            @Override
            public void onCityClick(@NotNull SearchCity item) {
                searchAgencesByCityAndId(item.getName(), item.getId());
                dialog.dismiss();
            }
        });

        list.setAdapter(adapter);
    }

    private void searchAgencesByCityAndId(String city, String id) {

        showLoader();

        // Spaces become underscores, so city "Saint Louis" with id "42" gives
        // "&city=Saint_Louis&cityid=42".
        String params = "&city=" + city.replace(" ", "_") + "&cityid=" + id;

        // For the "BANQUEBCP" app name, the geolocation request type is sent with
        // etablissement_name; otherwise the search type is sent with the app name. Both use the
        // geolocation URL from preferences.
        if (getString(R.string.app_name).equalsIgnoreCase("BANQUEBCP"))
            new Thread(new Dialogue.thread_getAgences(mapHandler, params, Constantes.TypeRequeteAgences.AGENCESGEOLOC,
                    null, getString(R.string.etablissement_name), PreferencesManager.getInstance(this).getUrlGeoloc(this))).start();
        else
            new Thread(new Dialogue.thread_getAgences(mapHandler, params,
                    Constantes.TypeRequeteAgences.AGENCESRECHERCHE, null,
                    getString(R.string.app_name), PreferencesManager.getInstance(this).getUrlGeoloc(this))).start();
    }

    private void searchAgencesByCity(String city) {
        showLoader();

        // Same request as searchAgencesByCityAndId, without the city id.
        String params = "&city=" + city.replace(" ", "_");

        if (getString(R.string.app_name).equalsIgnoreCase("BANQUEBCP"))
            new Thread(new Dialogue.thread_getAgences(mapHandler, params, Constantes.TypeRequeteAgences.AGENCESGEOLOC,
                    null, getString(R.string.etablissement_name), PreferencesManager.getInstance(this).getUrlGeoloc(this))).start();
        else
            new Thread(new Dialogue.thread_getAgences(mapHandler, params,
                    Constantes.TypeRequeteAgences.AGENCESRECHERCHE, null,
                    getString(R.string.app_name), PreferencesManager.getInstance(this).getUrlGeoloc(this))).start();
    }

    @Override
    protected void showDefaultError() {
        // Runs the same permission check as onCreate, so the flow starts again from
        // onPermissionsResult.
        checkPermissions(context, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 12 with RESULT_OK carries a city name under "KSearchToMap" and needs non-null
        // extras.
        if (requestCode == 12) {

            if (resultCode == RESULT_OK) {
                Bundle extras = intent.getExtras();
                String city = extras.getString("KSearchToMap");
                searchAgencesByCity(city);
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView titletxtview = (TextView) findViewById(R.id.titlebar);
        titletxtview.setText(R.string.agence_title);


        // The A4S screen view is recorded only when Constants.enabledCopy is set.
        if (Constants.enabledCopy) {
            A4S.get(this).setView("AgencesDistributeurs");
        }
        Tag.INSTANCE.sendTag("Affichage_Carte_Agences", context);
        // The map is not requested here; it waits for the permission result.
        checkPermissions(context, 2);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.agences_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // locationManager is null if tracking never started.
        if (locationManager != null) locationManager.removeUpdates(this);
    }


    @Override
    public void onInfoWindowClick(Marker marker) {
        marker.hideInfoWindow();


        // Only markers drawn from a search result open the details screen.
        if (agencyItemsByMarkerId.containsKey(marker.getId())) {

            Intent intent = new Intent(AAgences.this, AAgenceDetails.class);

            if (redArrowBack) intent.putExtra("IWANT_RED_ARROW_BACK", true);

            intent.putExtra("KItemAgence", agencyItemsByMarkerId.get(marker.getId()));

            if (lastLocation != null)
                intent.putExtra("KPositionForItinerary", String.valueOf(lastLocation.getLatitude()) + "," + String.valueOf(lastLocation.getLongitude()));

            AAgences.this.startActivity(intent);

        }

    }


    @Override
    public void onLocationChanged(Location loc) {

        double lat = loc.getLatitude();
        double lon = loc.getLongitude();
        LatLng latlon = new LatLng(lat, lon);

        // Searches around the new fix, then recentres at zoom 12. This needs map and
        // locationManager, both set before tracking starts.
        searchAgencesByPosition(lat, lon);

        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latlon, 12f);
        map.animateCamera(update);

        // Stopping updates here means only the first fix triggers a position search.
        locationManager.removeUpdates(this);
    }


    @Override
    public void onMapReady(GoogleMap map) {

        this.map = map;

        MapInfoWindowAdapter mapInfoWindowAdapter = new MapInfoWindowAdapter(this);

        this.map.setOnMarkerClickListener(this);
        this.map.setOnInfoWindowClickListener(this);

        this.map.setInfoWindowAdapter(mapInfoWindowAdapter);

        // Allowed here because onMapReady is reached only after every permission was granted.
        this.map.setMyLocationEnabled(true);
        this.map.setOnMyLocationButtonClickListener(this);


        // Tracking starts after the map exists, because onLocationChanged and the handler draw on
        // it.
        startLocationTracking();

    }


    @Override
    public boolean onMarkerClick(Marker marker) {

        marker.showInfoWindow();

        // Returning false also lets the map apply its default marker behaviour.
        return false;
    }

    @Override
    public boolean onMyLocationButtonClick() {

        // The request is asynchronous. On success it recentres when a location is known, clears
        // the focus item and restarts tracking, and returning true consumes the click.
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // The last location may be unknown
                        if (location != null) {
                            LatLng latlon = new LatLng(location.getLatitude(), location.getLongitude());
                            map.moveCamera(CameraUpdateFactory.newLatLng(latlon));
                        }

                        focusItem = null;

                        Toast.makeText(AAgences.this, "Retour a votre position", Toast.LENGTH_SHORT).show();

                        startLocationTracking();
                    }
                });
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_agence_deconnect) {
            handleDisconnect();
        }
        else if (item.getItemId() == R.id.menu_agence_list) {
            openAgencesList();
        }

        else if (item.getItemId() == R.id.menu_agence_maps) {

        } else if (item.getItemId() == R.id.menu_button_home) {
            Intent intent = new Intent(this, ADashBoard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            // When redArrowBack is set, any other item that is not the search item closes the
            // screen.
            if (item.getItemId() != selectedMenuItemId && redArrowBack) {
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu item) {

        // Relies on the menu's order: index 6 is the connect item, 4 and 3 are hidden, and 1 hosts
        // the search view.
        if (Singleton.getInstance().getAuthent().getSession() == null) {
            item.getItem(6).setTitle(getString(R.string.menu_button_connect));
            item.getItem(6).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));

        } else {
            item.getItem(6).setTitle(getString(R.string.menu_button_deconnect));
            item.getItem(6).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));

        }

        item.getItem(4).setVisible(false);
        item.getItem(3).setVisible(false);
        selectedMenuItemId = item.getItem(1).getItemId();
        setupSearchView(item.getItem(1));
        return super.onPrepareOptionsMenu(item);
    }


    @Override
    public void onPermissionsResult(@NotNull List<ReponsePermission> reponsesPermissions) {
        // ANDs every response, so one refusal fails the whole check; an empty list counts as
        // granted.
        boolean result = true;
        for (ReponsePermission reponsePermission : reponsesPermissions) {
            result &= reponsePermission.isGranted();
        }
        if (result) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

            // The map is fetched only once; getMapAsync later calls onMapReady.
            if (map == null) {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapview);
                mapFragment.getMapAsync(this);
            }
        } else {
            // Any refusal sends the user to the dashboard and closes this screen.
            DialogUtils.openDashboardAfterLogout(this);
            finish();
        }
    }


    @Override
    public void onProviderDisabled(String arg0) {

    }

    @Override
    public void onProviderEnabled(String arg0) {
    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
    }

    private void searchAgencesByPosition(double lat, double lon) {
        // For example, 33.5 and -7.6 give "&lat=33.5&lon=-7.6". Both branches use the geolocation
        // type and differ only in the name sent.
        String params = "&lat=" + lat + "&lon=" + lon;

        if (getString(R.string.app_name).equalsIgnoreCase("BANQUEBCP"))
            new Thread(new Dialogue.thread_getAgences(mapHandler, params,
                    Constantes.TypeRequeteAgences.AGENCESGEOLOC, null, getString(R.string.etablissement_name), PreferencesManager.getInstance(this).getUrlGeoloc(this))).start();
        else
            new Thread(new Dialogue.thread_getAgences(mapHandler, params,
                    Constantes.TypeRequeteAgences.AGENCESGEOLOC, null,
                    getString(R.string.app_name), PreferencesManager.getInstance(this).getUrlGeoloc(this))).start();

    }


    @SuppressWarnings("ConstantConditions")
    private void setupSearchView(MenuItem searchItem) {

        // Shown in the bar when there is room, and can be collapsed.
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = new SearchView(this);
        // Opens expanded instead of as an icon.
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Searches only on submit, since text changes are ignored; clearFocus closes the
                // keyboard.
                searchAgencesByCity(query);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });
        searchView.clearFocus();

        searchItem.setActionView(searchView);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.agences_map;
    }


}
