/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps, the SDK add-on's maps.jar),
 * which no registry serves: a layer of markers that a subclass supplies through size() and
 * createItem(int). populate() takes them in; onTap(int) is told of a tap on one.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> {

    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /** Sets the marker's bounds so that its bottom centre stands on the item's point. */
    protected static Drawable boundCenterBottom(Drawable marker) {
        int width = marker.getIntrinsicWidth();
        int height = marker.getIntrinsicHeight();
        marker.setBounds(-width / 2, -height, width - width / 2, 0);
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Reads the items again from size() and createItem(int). */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    protected boolean onTap(int index) {
        return false;
    }
}
