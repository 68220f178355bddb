/*
 * Holds a list of map markers that the ItemizedOverlay base class reads through size() and
 * createItem() to draw them. A tap on a marker, or a call to displayBubble, places the shared
 * AAgences.mBubble view on the item's point and fills its name and address fields. Both paths
 * write the index to AAgences.mSelectedDistrib and set mSelectedAgence to -1, which clears any
 * selection on the other marker kind. This class keeps its own static mMetrics, separate from the
 * agency overlay's, to pick the bubble offset.
 */
package com.melmelin.android.mobilebanking.activities.agence;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.caisse.epargne.R;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
* ItemizedOverlay permettant de gérer les DAB
*/
public class CEItemizedOverlayDistrib extends ItemizedOverlay<OverlayItem> {
	
	/**
	 * Density shared by all instances of this class only; it stays 0 until set, and 0 gives the
	 * -80 offset.
	 */
	public static int mMetrics = 0;

	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();

	/**
	 * Constructeur de la classe
	 * @param defaultMarker
	 */
	public CEItemizedOverlayDistrib(Drawable defaultMarker) {
		// Anchors markers by their bottom centre, and populate() initialises the base class with
		// the empty list.
		super(boundCenterBottom(defaultMarker));
		populate();
	}
	
	/** (non-Javadoc)
	 * @see com.google.android.maps.ItemizedOverlay#createItem(int)
	 */
	@Override
	protected OverlayItem createItem(int i) {
		// Index runs from 0 to size() - 1 as requested by the base class.
		return mOverlays.get(i);
	}

	/** (non-Javadoc)
	 * @see com.google.android.maps.ItemizedOverlay#size()
	 */
	@Override
	public int size() {
		return mOverlays.size();
	}
	
	/**
	 * Ajoute une nouvelle "overlay" à la liste
	 * @param overlay
	 */
	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		// Repopulating after each add keeps the base class's item count equal to mOverlays.size().
		populate();
	}
	
	

	/** 
	 * (non-Javadoc)
	 * @see com.google.android.maps.ItemizedOverlay#onTap(int)
	 */
	@Override
	protected boolean onTap(int index) {
		// Setting -1 clears AAgences.mFocus before the tapped item becomes the selection.
		AAgences.mFocus=-1;

		// Retourne l'overlay tapée
		OverlayItem item = mOverlays.get(index);
		AAgences.mSelectedDistrib=index;
		AAgences.mSelectedAgence=-1;
		// The y offset is -10 pixels for low density and -40 for medium; high density, any other
		// value, and an unset 0 all use -80.
		MapView.LayoutParams mapParams = null;
	    if (mMetrics > 0) {
		    switch (mMetrics) {
		    case DisplayMetrics.DENSITY_LOW:
		    	 mapParams = new MapView.LayoutParams(
				            MapView.LayoutParams.WRAP_CONTENT,
				            MapView.LayoutParams.WRAP_CONTENT,
				            item.getPoint(), 
				           0, -10,
				            MapView.LayoutParams.BOTTOM_CENTER);
		    	break;
		    case DisplayMetrics.DENSITY_MEDIUM:
		    	 mapParams = new MapView.LayoutParams(
				            MapView.LayoutParams.WRAP_CONTENT,
				            MapView.LayoutParams.WRAP_CONTENT,
				            item.getPoint(), 
				           0, -40,
				            MapView.LayoutParams.BOTTOM_CENTER);
		    	break;
		    case DisplayMetrics.DENSITY_HIGH:
		    default:
		    	 mapParams = new MapView.LayoutParams(
				            MapView.LayoutParams.WRAP_CONTENT,
				            MapView.LayoutParams.WRAP_CONTENT,
				            item.getPoint(), 
				            0, -80,
				            MapView.LayoutParams.BOTTOM_CENTER);
		    }
	    }
	    else {
			 mapParams = new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT,
					item.getPoint(), 
					0, -80,
					MapView.LayoutParams.BOTTOM_CENTER);
			}

	    // The layout is moved before the visibility check, so it changes even on a tap that closes
	    // the bubble.
	    AAgences.mBubble.setLayoutParams(mapParams);
	    
	    // If the bubble is open, including for an agency marker, this tap closes it instead of
	    // switching to the new item.
	    if (AAgences.mBubble.getVisibility() != View.VISIBLE){
		    ((TextView) AAgences.mBubble.findViewById(R.id.bubble_name)).setText(item.getTitle());
		    ((TextView) AAgences.mBubble.findViewById(R.id.bubble_adress)).setText(Html.fromHtml(item.getSnippet()));
		    AAgences.mBubble.setVisibility(View.VISIBLE);
	    }
	    else {
	    	AAgences.mBubble.setVisibility(View.GONE);
	    }
		// true tells the map the tap was consumed here.
		return true;
	}
	
	
	/**
	 * Affiche la bulle d'un DAB
	 * @param index de l'overlay cliqué
	 */
	public void displayBubble(int index) {
		// Always shows and refills the bubble with no toggle, and does not reset AAgences.mFocus.
		OverlayItem item = mOverlays.get(index);
		AAgences.mSelectedDistrib=index;
		AAgences.mSelectedAgence=-1;
		MapView.LayoutParams mapParams = null;
	    switch (mMetrics) {
	    case DisplayMetrics.DENSITY_LOW:
	    	 mapParams = new MapView.LayoutParams(
			            MapView.LayoutParams.WRAP_CONTENT,
			            MapView.LayoutParams.WRAP_CONTENT,
			            item.getPoint(), 
			           0, -10,
			            MapView.LayoutParams.BOTTOM_CENTER);
	    	break;
	    case DisplayMetrics.DENSITY_MEDIUM:
	    	 mapParams = new MapView.LayoutParams(
			            MapView.LayoutParams.WRAP_CONTENT,
			            MapView.LayoutParams.WRAP_CONTENT,
			            item.getPoint(), 
			           0, -40,
			            MapView.LayoutParams.BOTTOM_CENTER);
	    	break;
	    case DisplayMetrics.DENSITY_HIGH:
	    default:
	    	 mapParams = new MapView.LayoutParams(
			            MapView.LayoutParams.WRAP_CONTENT,
			            MapView.LayoutParams.WRAP_CONTENT,
			            item.getPoint(), 
			            0, -80,
			            MapView.LayoutParams.BOTTOM_CENTER);
	    }

	    AAgences.mBubble.setLayoutParams(mapParams);
	    ((TextView) AAgences.mBubble.findViewById(R.id.bubble_name)).setText(item.getTitle());
	    ((TextView) AAgences.mBubble.findViewById(R.id.bubble_adress)).setText(Html.fromHtml(item.getSnippet()));
	    AAgences.mBubble.setVisibility(View.VISIBLE);
	}
	
}
