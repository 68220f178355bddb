package mapsengine;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.WeakHashMap;

/** Part of the map stand-in (ShadowSupportMapFragment): marker icons from the program's drawables. */
@Implements(value = BitmapDescriptorFactory.class, isInAndroidSdk = false)
public class ShadowBitmapDescriptorFactory {

    /** The drawable of each icon, which ShadowGoogleMap draws beside its marker's title. */
    static final Map<BitmapDescriptor, Integer> DRAWABLES = new WeakHashMap<>();

    @Implementation
    protected static BitmapDescriptor fromResource(int resourceId) {
        BitmapDescriptor icon = new BitmapDescriptor(ObjectWrapper.wrap(resourceId));
        DRAWABLES.put(icon, resourceId);
        return icon;
    }
}
