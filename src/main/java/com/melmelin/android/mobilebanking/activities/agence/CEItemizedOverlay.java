/*
 * Keeps a list of map markers that the ItemizedOverlay base class reads through size() and
 * createItem() to draw them. A tap on a marker, or a call to displayBubble, moves the shared
 * AAgences.mBubble view onto that item's point and fills its name and address fields from the
 * item's title and HTML snippet. Both paths write the index to AAgences.mSelectedAgence and set
 * mSelectedDistrib to -1, so only a marker of this kind stays selected. The bubble's vertical
 * offset is chosen from the static mMetrics density.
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
* ItemizedOverlay permettant de gérer les agences
*/
public class CEItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	
	/**
	 * Screen density shared by all instances; 0 means unset and gives the same -80 offset as high
	 * density.
	 */
	public static int mMetrics = 0;

	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();

	/**
	 * Constructeur de la classe
	 * @param defaultMarker
	 */
	public CEItemizedOverlay(Drawable defaultMarker) {
		// boundCenterBottom anchors each marker's bottom centre on its point; populate() then
		// makes the base class read the list, which starts empty.
		super(boundCenterBottom(defaultMarker));
		populate();
	}
	
	/** (non-Javadoc)
	 * @see com.google.android.maps.ItemizedOverlay#createItem(int)
	 */
	@Override
	protected OverlayItem createItem(int i) {
		// The base class asks for indexes from 0 to size() - 1.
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
	 * Ajoute une nouvelle "Overlay" à la liste
	 * @param overlay
	 */
	public void addOverlay(OverlayItem overlay) {
		// populate() runs after every add so the base class rereads the whole list; adding n items
		// one at a time repopulates n times.
		mOverlays.add(overlay);
		populate();
	}
	
	

	/** (non-Javadoc)
	 * @see com.google.android.maps.ItemizedOverlay#onTap(int)
	 */
	@Override
	protected boolean onTap(int index) {
		//  Retourne l'overlay tapée
		//test=-1 =>Pas de focus
		AAgences.mFocus=-1;
		// The index comes from the base class and matches the position in mOverlays.
		OverlayItem item = mOverlays.get(index);
		AAgences.mSelectedAgence=index;
		AAgences.mSelectedDistrib=-1;
		//Calu en fonction de la position et de la densité de l'ecran
		MapView.LayoutParams mapParams = null;
	    // The y offset in pixels lifts the bubble above the point: -10 for low density, -40 for
	    // medium, and -80 for high, any other value, or an unset 0.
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

	    // The position is updated even when this tap ends up hiding the bubble.
	    AAgences.mBubble.setLayoutParams(mapParams);
	    
	    // Works as a toggle: with a bubble already open, even for another marker, the tap hides it
	    // and leaves its text unchanged. A second tap is then needed to show the new item.
	    if (AAgences.mBubble.getVisibility() != View.VISIBLE){
		    ((TextView) AAgences.mBubble.findViewById(R.id.bubble_name)).setText(item.getTitle());
		    ((TextView) AAgences.mBubble.findViewById(R.id.bubble_adress)).setText(Html.fromHtml(item.getSnippet()));
		    AAgences.mBubble.setVisibility(View.VISIBLE);
	    }
	    else {
	    	AAgences.mBubble.setVisibility(View.GONE);
	    }
		// Returning true marks the tap as handled by this overlay.
		return true;
	}
	
	
	/**
	 * Affiche la bulle d'une agence
	 * @param index de l'overlay cliquée
	 */
	public void displayBubble(int index) {
		// Unlike onTap, this always shows the bubble, never toggles it, and leaves AAgences.mFocus
		// unchanged. The mMetrics 0 case reaches the default branch here, which gives the same -80
		// offset.
		OverlayItem item = mOverlays.get(index);
		AAgences.mSelectedAgence=index;
		AAgences.mSelectedDistrib=-1;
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
