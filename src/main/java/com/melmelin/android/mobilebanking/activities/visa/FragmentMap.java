/*
 * Shows cash machines on a map around the user and reloads them as the user pans. The host calls
 * showAtms with a list and a position, which asks for the map; once the map is ready, the camera
 * listeners are wired and location updates start. The first location fix requests ATMs within 25
 * km and zooms there. Each idle camera after a user gesture requests ATMs within the visible
 * radius. atmHandler redraws the markers from each reply, and isFollowingCamera decides both
 * whether an idle camera searches and whether the handler moves the camera.
 */
package com.melmelin.android.mobilebanking.activities.visa;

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
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.visa.DabVisa;
import com.melmelin.android.mobilebanking.commons.entities.visa.InfoATM;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class FragmentMap extends SupportMapFragment implements LocationListener,
        GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener,
        GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraIdleListener, OnMapReadyCallback {
    private GoogleMap map;
    private LocationManager locationManager;
    /**
     * True after a user gesture and false after a move started through the API; location startup
     * also sets it to true.
     */
    private boolean isFollowingCamera;
    private Toast waitingToast;
    /**
     * Set by showAtms before the map is requested, replaced by each successful reply, and emptied
     * when the view grows too wide.
     */
    private List<DabVisa> atms;
    /**
     * Position given by showAtms; used only to centre the camera when a reply has no ATMs.
     */
    private double latitude;
    private double longitude;

    private void startLocationUpdates() {
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        // With neither provider on, the dialog offers the location settings or closes the host;
        // the code below runs either way and registers with both providers.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle(getString(R.string.error_localisation_title))
                    .setMessage(getString(R.string.error_localisation))
                    .setPositiveButton(R.string.common_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.common_annule, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    });
            alertDialog.create().show();
        }

        Criteria criteria = new Criteria();
        // Only enabled providers are considered, and the last known fix from the chosen one, when
        // there is one, is used at once instead of waiting for an update.
        String provider = locationManager.getBestProvider(criteria, true);
        Location location = provider == null ? null : locationManager.getLastKnownLocation(provider);

        // Each provider uses a minimum interval of 20000 ms and a minimum distance of 0; both feed
        // onLocationChanged, which unregisters after the first fix.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 20000, 0, this);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 20000, 0, this);

        if (location != null) {
            onLocationChanged(location);
        }

        isFollowingCamera = true;
        // Removes the markers from the map; the atms list itself is kept.
        map.clear();
    }

    private void showWaitingToast() {
        // The same Toast object is reused, so each search shows it again and the handler's cancel
        // hides it.
        waitingToast.setGravity(Gravity.BOTTOM, 0, 0);
        waitingToast.setDuration(Toast.LENGTH_LONG);
        waitingToast.show();
    }

    @Override
    public void onCameraIdle() {
        if (isFollowingCamera) {
            LatLng position = map.getCameraPosition().target;
            LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;

            Location center = new Location("center");
            center.setLatitude(position.latitude);
            center.setLongitude(position.longitude);

            Location northEast = new Location("NE");
            northEast.setLatitude(bounds.northeast.latitude);
            northEast.setLongitude(bounds.northeast.longitude);

            // Visible radius in km; ATMs are only searched for when zoomed in enough
            float distance = center.distanceTo(northEast) / 1000;
            // For example, a centre-to-corner distance of 12.4 km sends a search with radius 12;
            // at 20 km or more no search is sent, and any ATMs shown are removed.
            if (distance < 20) {
                showWaitingToast();
                new Thread(
                        new Dialogue.thread_GetInfoATM(
                                atmHandler, position.latitude,
                                position.longitude, Math.round(distance),
                                Singleton.getInstance().getAuthent().getSessionID()))
                        .start();
            } else if (!atms.isEmpty()) {
                atms.clear();
                map.clear();
            }
        }
    }

    @Override
    public void onCameraMoveStarted(int i) {
        // A gesture marks the move as the user's, so the following idle camera searches; moves
        // made through animateCamera turn following off and so trigger no search.
        if (i == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            isFollowingCamera = true;
        } else {
            isFollowingCamera = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentMap = super.onCreateView(inflater, container, savedInstanceState);
        // Starts false so that no idle search runs before location updates begin.
        isFollowingCamera = false;
        waitingToast = Toast.makeText(getActivity(), getString(R.string.waiting_marker_map), Toast.LENGTH_SHORT);
        return fragmentMap;
    }

    @Override
    public void onLocationChanged(Location location) {
        // These locals shadow the fields, so the position given by showAtms is kept for the
        // empty-reply fallback.
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        LatLng coordinates = new LatLng(latitude, longitude);
        showWaitingToast();
        new Thread(
                new Dialogue.thread_GetInfoATM(
                        atmHandler, latitude, longitude, 25,
                        Singleton.getInstance().getAuthent().getSessionID()))
                .start();

        // Zooms to level 12 around the fix; this is not a gesture, so it triggers no idle search.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(coordinates, 12.0f);

        map.animateCamera(update);
        // Only the first fix is used; after it, searches come from camera moves.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        map.setOnCameraIdleListener(this);
        map.setOnCameraMoveStartedListener(this);
        map.setOnCameraMoveListener(this);
        map.setOnCameraMoveCanceledListener(this);
        map.setMyLocationEnabled(true);

        startLocationUpdates();
    }

    @Override
    public void onCameraMove() {

    }

    @Override
    public void onCameraMoveCanceled() {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            // Checked because updates are only registered once the map is ready.
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread. The toast is cancelled before the return code is checked, so it
     * also goes away on a failed reply, which leaves the map as it was.
     */
    private Handler atmHandler = new Handler() {
        private void dismissWaitingToast() {
            waitingToast.cancel();
        }

        @Override
        public void handleMessage(Message message) {
            Bundle data = message.getData();
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

            dismissWaitingToast();
            InfoATM infoATM = (InfoATM) data.getSerializable("KInfoATM");
            if (infoATM.getCodeRetour().compareTo("0000") == 0) {
                atms = infoATM.getListeDAB();
                map.clear();
                LatLng position = null;
                // Each ATM gets a marker titled with its description and address, and widens the
                // bounds.
                for (DabVisa dab : atms) {
                    position = new LatLng(dab.getLatitude(), dab.getLongitude());
                    MarkerOptions markerOptions = new MarkerOptions();
                    boundsBuilder.include(position);
                    markerOptions.position(position);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.atm_flag));
                    markerOptions.title(String.format("%s %s", dab.getDescription(), dab.getAdresse()));
                    map.addMarker(markerOptions);
                }

                // Without any ATM the bounds are built around the initial position
                if (position == null) {
                    boundsBuilder.include(new LatLng(latitude, longitude));
                }

                // The camera moves only when the last move was not a user gesture, so a user who
                // is panning is not pulled back.
                if (!isFollowingCamera) {
                    CameraUpdate update;
                    LatLngBounds bounds = boundsBuilder.build();
                    // A longitude span under 0.05 degrees, such as a single ATM with span 0, is
                    // shown centred at zoom 12. Wider sets are fitted with padding of 150 px left
                    // and right, 300 at the top and 400 at the bottom, and that padding stays on
                    // the map for later moves.
                    if (bounds.northeast.longitude - bounds.southwest.longitude < 0.05) {
                        update = CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 12.0f);
                    } else {
                        map.setPadding(150, 300, 150, 400);
                        update = CameraUpdateFactory.newLatLngBounds(bounds, 0);
                    }

                    map.animateCamera(update);
                }
            }
        }
    };

    public void showAtms(List<DabVisa> atms, double latitude, double longitude) {
        // Stores the list and position before asking for the map, because onMapReady starts the
        // flow that reads them.
        this.atms = atms;
        this.latitude = latitude;
        this.longitude = longitude;

        // Each call asks for the map again, and each onMapReady call restarts location updates.
        getMapAsync(this);
    }
}
