package mapsengine;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Part of the map stand-in (ShadowSupportMapFragment): a marker of ShadowGoogleMap, made from its options. */
@Implements(value = Marker.class, isInAndroidSdk = false)
public class ShadowMarker {

    String id;
    MarkerOptions options;
    ShadowGoogleMap map;

    @Implementation
    protected String getId() {
        return id;
    }

    @Implementation
    protected String getTitle() {
        // Reads the title given at creation, unlike Play services, where setTitle later changes
        // what getTitle returns.
        return options.getTitle();
    }

    @Implementation
    protected String getSnippet() {
        return options.getSnippet();
    }

    @Implementation
    protected void showInfoWindow() {
        map.showInfoWindow(this);
    }

    @Implementation
    protected void hideInfoWindow() {
        map.hideInfoWindow(this);
    }
}
