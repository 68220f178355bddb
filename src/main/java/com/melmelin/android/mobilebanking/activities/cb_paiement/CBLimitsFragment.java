package com.melmelin.android.mobilebanking.activities.cb_paiement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melmelin.android.mobilebanking.commons.entities.geronimo.InfosCB;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;

/**
 * The limits page of a card's screen (ACBDetail): the payment and withdrawal limits (in cents)
 * with their periods.
 */
public class CBLimitsFragment extends Fragment {

	public static CBLimitsFragment newInstance(InfosCB infosCB) {
		Bundle args = new Bundle();
		args.putSerializable("EXTRAS", infosCB);
		CBLimitsFragment fragment = new CBLimitsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		InfosCB card = (InfosCB) getArguments().getSerializable("EXTRAS");
		TextView view = new TextView(getContext());
		view.setText(Dialogue.formatAmount("C", card.getMtPlfnPaie(), true) + " / " + card.getLibPerdPaie() + "\n"
				+ Dialogue.formatAmount("C", card.getMtPlfnRetrtGlbl(), true) + " / " + card.getLibPerdRetrtGlbl());
		return view;
	}
}
