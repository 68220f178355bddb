/*
 * Builds Google Maps views for attachments, after checking at runtime that the maps library is
 * present. mapViewEnabled probes for the MapView class once and caches the answer in a static
 * field, so callers can test it before touching any map type. Each createMapView overload fills in
 * a default and delegates down to the eight-argument form: full-parent size, then zero margins,
 * then one margin applied to all four sides.
 */
package com.mitanix.dimelosdk.helpers.attachments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

public class GmsHelper {

    private static Boolean mMapViewEnabled;

    /**
     * After the first call the cached result is returned; the lookup by name reports false rather
     * than throwing when the class is absent.
     */
    public static Boolean mapViewEnabled() {
        if (mMapViewEnabled == null) {
            try {
                Class.forName("com.google.android.gms.maps.MapView");
                mMapViewEnabled = true;
            } catch (ClassNotFoundException e) {
                mMapViewEnabled = false;
            }
        }
        return mMapViewEnabled;
    }

    public static MapView createMapView(Context context, FrameLayout viewGroup) {
        return createMapView(context, viewGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static MapView createMapView(Context context, FrameLayout viewGroup, int desiredWidth, int desiredHeight) {
        return createMapView(context, viewGroup, 0, desiredWidth, desiredHeight);
    }

    public static MapView createMapView(Context context, FrameLayout viewGroup, int margin, int desiredWidth, int desiredHeight) {
        return createMapView(context, viewGroup, margin, margin, margin, margin, desiredWidth, desiredHeight);
    }

    public static MapView createMapView(Context context, FrameLayout viewGroup, int leftMargin, int topMargin, int rightMargin, int bottomMargin, int desiredWidth, int desiredHeight) {
        GoogleMapOptions options = new GoogleMapOptions();
        // Lite mode draws the map as a static image instead of an interactive one.
        options.liteMode(true);
        MapView map = new MapView(context, options);
        // The map starts hidden, and showing it is left to the caller.
        map.setVisibility(View.GONE);
        viewGroup.addView(map);
        // Adding a child to a FrameLayout gives it that layout's default margin-capable params, so
        // this normally finds existing params and only resizes them.
        ViewGroup.LayoutParams params = map.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(desiredWidth, desiredHeight);
        } else {
            params.width = desiredWidth;
            params.height = desiredHeight;
        }
        ((ViewGroup.MarginLayoutParams) params).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        map.setLayoutParams(params);
        return map;
    }
}
