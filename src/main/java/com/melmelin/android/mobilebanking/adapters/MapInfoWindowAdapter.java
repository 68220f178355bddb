/*
 * Supplies the contents of a map marker's info window on the branch screen. It fills one view,
 * inflated at construction, with the marker's title, its address and an optional distance. Because
 * getInfoWindow returns null, the map draws its default frame around this content.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.view.View;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.agence.AAgences;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private final View view;

    public MapInfoWindowAdapter(AAgences agences) {
        // One view is shared by every marker, so each call must set every field it shows,
        // including the visibility of the distance.
        view = agences.getLayoutInflater().inflate(R.layout.map_info_window_layout, null);
    }

    @Override
    public View getInfoContents(Marker maker) {
        TextView titre = view.findViewById(R.id.map_titre);
        titre.setText(maker.getTitle());
        // The snippet must hold the address and the distance joined by "_". For example, "Main
        // St_2.5" gives the address "Main St" and the distance "2.5 km". A distance part equal to
        // the text "null" hides the distance view.
        String[] valueSnippet = maker.getSnippet().split("_");
        TextView Adresse = view.findViewById(R.id.map_Adresse);
        Adresse.setText(valueSnippet[0]);
        TextView Distance = view.findViewById(R.id.map_distance);
        if (!valueSnippet[1].equals("null")) {
            Distance.setText(valueSnippet[1] + " km");
            Distance.setVisibility(View.VISIBLE);
        } else
            view.findViewById(R.id.map_distance).setVisibility(View.GONE);

        return view;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }
}
