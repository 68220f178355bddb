/*
 * Builds one centred text page per card, showing its name, number and expiry date on three lines.
 * Each page view is its own key: instantiateItem adds it to the pager and returns it,
 * isViewFromObject compares by identity, and destroyItem removes that same view.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.melmelin.android.mobilebanking.commons.entities.geronimo.InfosCB;

import java.util.List;

/**
 * One page per payment card of the wallet screen: the card's name, number and expiry date.
 */
public class CardPagerAdapter extends PagerAdapter {

	private final Context context;
	private final List<InfosCB> cards;

	/**
	 * The list is held as given, so getCount reflects its current size; the pager still needs
	 * notifying when the list changes.
	 */
	public CardPagerAdapter(Context context, List<InfosCB> cards) {
		this.context = context;
		this.cards = cards;
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		InfosCB card = cards.get(position);
		TextView page = new TextView(context);
		page.setGravity(Gravity.CENTER);
		page.setText(card.getLibCarte() + "\n" + card.getLibNumCarte() + "\n" + card.getDateExpiration());
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
