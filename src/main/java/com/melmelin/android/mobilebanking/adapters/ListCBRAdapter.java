/*
 * Binds CBRContrat entries to rows that are either a header or a card line. An entry whose
 * libelleEtatCarte equals "ENTETE_CBR" (any case) shows its prepaid card type as a header. Any
 * other entry shows the bearer's last and first name, "N° " plus the contract number, and the
 * balance formatted by Dialogue.getMontant. Header rows are made focusable and clickable; card
 * rows are not.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.commons.entities.cbr.CBRContrat;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;

import java.util.ArrayList;

public class ListCBRAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ArrayList<CBRContrat> listeCBR;

	private Context mContext;

	public ListCBRAdapter(Context context, ArrayList<CBRContrat> ListeCBR) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.listeCBR = ListeCBR;
	}

	@Override
	public int getCount() {
		return listeCBR.size();
	}

	@Override
	public Object getItem(int index) {
		return listeCBR.get(index);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListCBRHolder holder;

		// When view is not null, we can reuse it directly, there is no need
		// to re-inflate it, we only bind new data
		if (convertView == null) {
			holder = new ListCBRHolder();
			convertView = inflater.inflate(R.layout.cbr_view, parent, false);

			holder.header = (TextView) convertView
					.findViewById(R.id.HeaderItem);
			holder.detail = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_list_item);

			holder.libelle = (TextView) convertView
					.findViewById(R.id.LibelleCpt);
			holder.cpt = (TextView) convertView.findViewById(R.id.Cpt);
			holder.solde = (TextView) convertView
					.findViewById(R.id.Solde);

			convertView.setTag(holder);
		} else {
			holder = (ListCBRHolder) convertView.getTag();
		}

		// Reset to true on each bind because the card branch below turns both off and the view may
		// be recycled. A clickable row view takes the tap itself, so the list's own item click
		// comes only from card rows.
		convertView.setFocusable(true);
		convertView.setClickable(true);

		// Restored on every bind so that a recycled row always starts with the three detail texts
		// visible.
		holder.libelle.setVisibility(View.VISIBLE);
		holder.cpt.setVisibility(View.VISIBLE);
		holder.solde.setVisibility(View.VISIBLE);

		if (listeCBR.get(position).getLibelleEtatCarte()
				.equalsIgnoreCase("ENTETE_CBR")) {
			holder.header.setVisibility(View.VISIBLE);
			holder.detail.setVisibility(View.GONE);
			holder.header.setText(listeCBR.get(position).getTypeCartePrepayee());
		} else {
			
			convertView.setFocusable(false);
			convertView.setClickable(false);
			
			holder.header.setVisibility(View.GONE);
			holder.detail.setVisibility(View.VISIBLE);

			// Last name, then first name, with one space between them.
			holder.libelle.setText(listeCBR.get(position).getNomPorteur()
					+ " " + listeCBR.get(position).getPrenomPorteur());

			holder.cpt.setText("N° " + listeCBR.get(position).getNumeroContrat());

			// The balance is converted to double and passed with "C" and false; the text itself is
			// built by Dialogue.getMontant.
			holder.solde.setText(Dialogue.getMontant("C",
					listeCBR.get(position).getMontantSolde().doubleValue(), false));
		}

		return convertView;
	}

	private class ListCBRHolder {
		public TextView header;
		public LinearLayout detail;
		public TextView libelle;
		public TextView cpt;
		public TextView solde;
	}
}
