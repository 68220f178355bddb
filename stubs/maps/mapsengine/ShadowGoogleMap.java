package mapsengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the map stand-in (ShadowSupportMapFragment): the map keeps its markers, camera and listeners. It
 * draws no map: its view lists the markers (icon and title), in the order they were added. A tap on a marker
 * goes to the program's marker listener; unless that takes it, the camera centres on the marker and its info
 * window (the program's adapter's view, else the title and snippet) opens under it; a tap on the info window
 * goes to the program's info window listener. Camera moves reach the camera listeners on the main thread.
 */
@Implements(value = GoogleMap.class, isInAndroidSdk = false)
public class ShadowGoogleMap {

    private final List<Marker> markers = new ArrayList<>();
    private Marker infoWindowShown;
    private int markersMade;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private GoogleMap.OnMarkerClickListener markerClickListener;
    private GoogleMap.OnInfoWindowClickListener infoWindowClickListener;
    private GoogleMap.InfoWindowAdapter infoWindowAdapter;
    private GoogleMap.OnCameraMoveStartedListener cameraMoveStartedListener;
    private GoogleMap.OnCameraMoveListener cameraMoveListener;
    private GoogleMap.OnCameraIdleListener cameraIdleListener;
    private LinearLayout view;

    /**
     * A map or marker of the library, made by its constructor, which wants the renderer's delegate: it is given
     * one that answers nothing, since the shadows answer every call that the program makes.
     */
    static <T> T made(Class<T> type) {
        Constructor<?> constructor = Arrays.stream(type.getDeclaredConstructors())
                .filter(c -> c.getParameterCount() == 1 && c.getParameterTypes()[0].isInterface()).findFirst().get();
        Class<?> delegate = constructor.getParameterTypes()[0];
        Object placeholder = Proxy.newProxyInstance(delegate.getClassLoader(), new Class<?>[]{delegate}, (proxy, method, args) -> {
            throw new UnsupportedOperationException(method.getName());
        });
        try {
            constructor.setAccessible(true);
            return type.cast(constructor.newInstance(placeholder));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    View view(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        redraw();
        return view;
    }

    private void redraw() {
        if (view == null) return;
        view.removeAllViews();
        for (Marker marker : markers) {
            ShadowMarker shadow = Shadow.extract(marker);
            TextView row = new TextView(view.getContext());
            row.setText(shadow.options.getTitle());
            Integer icon = ShadowBitmapDescriptorFactory.DRAWABLES.get(shadow.options.getIcon());
            if (icon != null) row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            row.setOnClickListener(v -> tap(marker, shadow));
            view.addView(row);
            if (marker == infoWindowShown) view.addView(infoWindow(marker, shadow));
        }
    }

    private void tap(Marker marker, ShadowMarker shadow) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return;
        move(new CameraPosition(shadow.options.getPosition(), camera.zoom, camera.tilt, camera.bearing),
                GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION);
        showInfoWindow(shadow);
    }

    private View infoWindow(Marker marker, ShadowMarker shadow) {
        View content = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (content == null && infoWindowAdapter != null) content = infoWindowAdapter.getInfoContents(marker);
        if (content == null) {
            TextView text = new TextView(view.getContext());
            text.setText(shadow.options.getSnippet() == null ? shadow.options.getTitle()
                    : shadow.options.getTitle() + "\n" + shadow.options.getSnippet());
            content = text;
        }
        if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
        FrameLayout window = new FrameLayout(view.getContext());
        window.addView(content);
        window.setOnClickListener(v -> {
            if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
        });
        return window;
    }

    void showInfoWindow(ShadowMarker shadow) {
        if (shadow.options.getTitle() == null) return;
        infoWindowShown = markers.stream().filter(m -> Shadow.extract(m) == shadow).findFirst().orElse(null);
        redraw();
    }

    void hideInfoWindow(ShadowMarker shadow) {
        if (infoWindowShown != null && Shadow.extract(infoWindowShown) == shadow) {
            infoWindowShown = null;
            redraw();
        }
    }

    /**
     * The camera jumps to its target at once, and each listener is called once, in a single task
     * posted to the main thread. The library instead animates the move: it calls onCameraMove
     * repeatedly and reaches the target only at the end.
     */
    private void move(CameraPosition to, int reason) {
        camera = to;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cameraMoveStartedListener != null) cameraMoveStartedListener.onCameraMoveStarted(reason);
            if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
            if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
        });
    }

    @Implementation
    protected Marker addMarker(MarkerOptions options) {
        Marker marker = made(Marker.class);
        ShadowMarker shadow = Shadow.extract(marker);
        shadow.id = "m" + markersMade++;
        shadow.options = options;
        shadow.map = this;
        markers.add(marker);
        redraw();
        return marker;
    }

    @Implementation
    protected void clear() {
        markers.clear();
        infoWindowShown = null;
        redraw();
    }

    @Implementation
    protected void animateCamera(CameraUpdate update) {
        move(ShadowCameraUpdateFactory.apply(update, camera), GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    @Implementation
    protected void moveCamera(CameraUpdate update) {
        move(ShadowCameraUpdateFactory.apply(update, camera), GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    @Implementation
    protected CameraPosition getCameraPosition() {
        return camera;
    }

    @Implementation
    protected void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    @Implementation
    protected void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    @Implementation
    protected void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    @Implementation
    protected void setOnCameraMoveStartedListener(GoogleMap.OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    @Implementation
    protected void setOnCameraMoveListener(GoogleMap.OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    @Implementation
    protected void setOnCameraIdleListener(GoogleMap.OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /** No camera move is cancelled here: a move always ends. */
    @Implementation
    protected void setOnCameraMoveCanceledListener(GoogleMap.OnCameraMoveCanceledListener listener) {
    }

    /** The device's position is not drawn, nor its button shown. */
    @Implementation
    protected void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * The listener is dropped and never called.
     */
    @Implementation
    protected void setOnMyLocationButtonClickListener(GoogleMap.OnMyLocationButtonClickListener listener) {
    }

    /**
     * Padding is ignored, whereas the library uses it to inset the map's controls and the camera's
     * centre.
     */
    @Implementation
    protected void setPadding(int left, int top, int right, int bottom) {
    }
}
