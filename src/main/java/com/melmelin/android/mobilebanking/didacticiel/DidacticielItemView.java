/*
 * Shows one tutorial page by replacing the holder view's children with the layout resource bound
 * as the item; the holder view must be a ViewGroup.
 */
package com.melmelin.android.mobilebanking.didacticiel;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solsafen.bkdroid.adapters.AbstractViewHolder;

/**
 * Fills a tutorial page with its layout.
 */
public class DidacticielItemView extends AbstractViewHolder<Integer> {

	@Override
	public void bind(Resources res, int position, Integer pageLayout) {
		ViewGroup page = (ViewGroup) getView();
		// Clearing first stops a reused page from stacking two layouts.
		page.removeAllViews();
		LayoutInflater.from(getContext()).inflate(pageLayout, page, true);
	}
}
