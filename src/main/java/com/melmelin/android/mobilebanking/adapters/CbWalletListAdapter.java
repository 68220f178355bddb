package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melmelin.android.mobilebanking.commons.entities.geronimo.InfosCB;

import java.util.List;

/**
 * The cards of the mobile wallet, one row each with a check box, in the same row layout as
 * CardListAdapter. The flow names the screen's step ("DeletionCarte" for a removal).
 */
public class CbWalletListAdapter extends BaseAdapter {

	private final Context context;
	private final List<InfosCB> cards;
	private final String flow;

	public CbWalletListAdapter(Context context, List<InfosCB> cards, String flow) {
		this.context = context;
		this.cards = cards;
		this.flow = flow;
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
		InfosCB card = cards.get(position);
		return CardListAdapter.checkRow(context, card.getLibCarte() + " " + card.getLibNumCarte());
	}
}
