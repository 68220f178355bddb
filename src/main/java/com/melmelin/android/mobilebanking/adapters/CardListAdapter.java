package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.ShortInfosCB;

import java.util.List;

/**
 * The cards that may be added to the mobile wallet, one row each: the card's name and visible
 * number, then a check box. The screens toggle the box of a clicked row through the row's layout
 * (outer LinearLayout, inner LinearLayout, check box at index 1).
 */
public class CardListAdapter extends BaseAdapter {

	private final Context context;
	private final List<ShortInfosCB> cards;

	public CardListAdapter(Context context, List<ShortInfosCB> cards) {
		this.context = context;
		this.cards = cards;
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShortInfosCB card = cards.get(position);
		return checkRow(context, card.getLibCarte() + " " + card.getLibNumCarteVisible());
	}

	/** The row layout that the wallet screens read: outer layout, inner layout, label, box. */
	static View checkRow(Context context, String label) {
		LinearLayout row = new LinearLayout(context);
		LinearLayout inner = new LinearLayout(context);
		TextView text = new TextView(context);
		text.setText(label);
		inner.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		CheckBox box = new CheckBox(context);
		// The row takes the click; the box only shows the state.
		box.setFocusable(false);
		box.setClickable(false);
		inner.addView(box);
		row.addView(inner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return row;
	}
}
