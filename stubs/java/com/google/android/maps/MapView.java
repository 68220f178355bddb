/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps, the SDK add-on's maps.jar),
 * which no registry serves: the map view, here a plain container (no map is drawn), and the
 * layout parameters that pin a child view to a map point.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        public final GeoPoint point;
        public final int x;
        public final int y;
        public final int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
            super(width, height);
            this.point = point;
            this.x = x;
            this.y = y;
            this.alignment = alignment;
        }
    }
}
