package mapsengine;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.UnaryOperator;

/** Part of the map stand-in (ShadowSupportMapFragment): camera updates, which ShadowGoogleMap applies to its camera. */
@Implements(value = CameraUpdateFactory.class, isInAndroidSdk = false)
public class ShadowCameraUpdateFactory {

    private static final Map<CameraUpdate, UnaryOperator<CameraPosition>> MOVES = new WeakHashMap<>();

    private static CameraUpdate update(UnaryOperator<CameraPosition> move) {
        CameraUpdate update = ReflectionHelpers.callConstructor(CameraUpdate.class,
                ClassParameter.from(IObjectWrapper.class, ObjectWrapper.wrap(move)));
        MOVES.put(update, move);
        return update;
    }

    /** Where [update] takes the camera from [camera]. */
    static CameraPosition apply(CameraUpdate update, CameraPosition camera) {
        return MOVES.get(update).apply(camera);
    }

    /**
     * This needs no MapsInitializer, unlike the library, which throws when CameraUpdateFactory has
     * not been initialised.
     */
    @Implementation
    protected static CameraUpdate newLatLng(LatLng target) {
        return update(camera -> new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
    }

    @Implementation
    protected static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return update(camera -> new CameraPosition(target, zoom, camera.tilt, camera.bearing));
    }

    /** The bounds' centre; the renderer's fit of the bounds to the view's size is not computed. */
    @Implementation
    protected static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLng(bounds.getCenter());
    }
}
