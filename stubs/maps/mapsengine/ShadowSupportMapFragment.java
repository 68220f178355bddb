package mapsengine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for the map renderer of Google Play services, which the programs run under Robolectric lack
 * (registered as shadows in robolectric.properties): the map fragment shows the map that ShadowGoogleMap
 * keeps, and hands it to the program once asked, on the main thread.
 */
@Implements(value = SupportMapFragment.class, isInAndroidSdk = false)
public class ShadowSupportMapFragment {

    private GoogleMap map;

    private GoogleMap map() {
        if (map == null) map = ShadowGoogleMap.made(GoogleMap.class);
        return map;
    }

    @Implementation
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ShadowGoogleMap shadow = Shadow.extract(map());
        return shadow.view(inflater.getContext());
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map()));
    }
}
