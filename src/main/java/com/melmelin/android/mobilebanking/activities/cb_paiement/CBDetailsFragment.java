package com.melmelin.android.mobilebanking.activities.cb_paiement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melmelin.android.mobilebanking.commons.entities.geronimo.InfosCB;

/**
 * The details page of a card's screen (ACBDetail): holder, number and expiry date. The flow,
 * wallet mode and tab index of the screen come along in the arguments.
 */
public class CBDetailsFragment extends Fragment {

	public static CBDetailsFragment newInstance(InfosCB infosCB, String flowName, Boolean walletMode, int tabIndex) {
		Bundle args = new Bundle();
		args.putSerializable("EXTRAS", infosCB);
		args.putString("EXTRAS2", flowName);
		args.putSerializable("EXTRAS3", walletMode);
		args.putInt("EXTRAS4", tabIndex);
		CBDetailsFragment fragment = new CBDetailsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		InfosCB card = (InfosCB) getArguments().getSerializable("EXTRAS");
		TextView view = new TextView(getContext());
		view.setText(card.getLibTitreCarte() + "\n" + card.getLibNumCarte() + "\n" + card.getDateExpiration());
		return view;
	}
}
