/*
 * Shows pending card totals as one list mixing header rows and card rows. An item whose card label
 * equals "ENTETE", ignoring case, is drawn as a header with a debit-formatted total and a prefixed
 * label; any other item is drawn as a card row with label, intitule, amount and visible card
 * number. Both kinds share one inflated layout, and getView shows one section and hides the other
 * on every bind, so recycled views of either kind can be reused for both.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemEntete;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;

import java.util.ArrayList;

public class ListEnCoursCBEnteteAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<EnCoursCBItemEntete> listeCBEntete;
	private Context mContext;
	/**
	 * Counts how many times a card row has been bound; since getView runs again when rows scroll
	 * back into view, it can exceed the number of card rows.
	 */
	int num_ligne_detail = 0; 

	public ListEnCoursCBEnteteAdapter(Context context, ArrayList<EnCoursCBItemEntete> ListeCBEntete) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.listeCBEntete = ListeCBEntete;
	}

	@Override
    public int getCount() {
        return listeCBEntete.size();
    }

    @Override
    public Object getItem(int index) {
        return listeCBEntete.get(index);
    }

    @Override
    public long getItemId(int index) {
        return listeCBEntete.get(index).getId();
    }
    
	private class ListEnCoursCBEnteteHolder {
        public TextView libelle;
        public TextView libelleEntete;
        public TextView intitule;
        public TextView montant;
        public TextView montantEntete;
        public TextView numcarte;
}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListEnCoursCBEnteteHolder holder;

		if (convertView == null) {
			holder = new ListEnCoursCBEnteteHolder();
			
			convertView = inflater.inflate(R.layout.encourscbentete_view, parent, false);
			
			holder.libelleEntete  = (TextView) convertView.findViewById(R.id.LibelleENTETEENCOURS) ;
			holder.montantEntete = (TextView) convertView.findViewById(R.id.montant_entete_encours);
			holder.intitule = (TextView) convertView.findViewById(R.id.IntituleCBE);
			holder.libelle = (TextView) convertView.findViewById(R.id.LibelleCBE);
			holder.montant = (TextView) convertView.findViewById(R.id.MontantOpCBE);
			holder.numcarte = (TextView) convertView.findViewById(R.id.NumCarteCBE);

			convertView.setTag(holder);		
		} else {
			holder = (ListEnCoursCBEnteteHolder) convertView.getTag();
		}
		
		// Every field is made visible first because a recycled view may come from a header row,
		// which hid the card fields; each branch then hides what it does not use.
		holder.libelleEntete.setVisibility(View.VISIBLE);
		holder.libelle.setVisibility(View.VISIBLE);
		holder.intitule.setVisibility(View.VISIBLE);
		holder.montant.setVisibility(View.VISIBLE);
		holder.numcarte.setVisibility(View.VISIBLE);
		
		
		
		
		// Header detection relies on the card label, so getLiblCart must not return null here,
		// since equalsIgnoreCase is called on it.
		if (listeCBEntete.get(position).getLiblCart().equalsIgnoreCase("ENTETE")) {
			convertView.findViewById(R.id.encours_cb_compte).setVisibility(View.GONE);
			convertView.findViewById(R.id.entete_encours_cb).setVisibility(View.VISIBLE);
			convertView.setFocusable(false);
			// Header totals are always formatted with the sign "D", whatever the item's own sign
			// code.
			holder.montantEntete.setText(Dialogue.getMontant("D", listeCBEntete.get(position).getMtEncrCartBanc(), true, listeCBEntete.get(position).getCodeDevise()));
			holder.libelleEntete.setVisibility(View.VISIBLE);
			holder.libelleEntete.setText(mContext.getString(R.string.encourscb_a_debiter_le) + " " + listeCBEntete.get(position).getLibelleEntete());
			// This overrides the setFocusable(false) above, so header rows end up focusable and
			// clickable; in a ListView a clickable row view handles its own touches, so item
			// clicks reach card rows rather than headers.
			convertView.setFocusable(true);
			convertView.setClickable(true);
			holder.libelle.setVisibility(View.GONE);
    		holder.intitule.setVisibility(View.GONE);
    		holder.montant.setVisibility(View.GONE);
    		holder.numcarte.setVisibility(View.GONE);
			
		} else {
			convertView.setFocusable(true);
			convertView.findViewById(R.id.encours_cb_compte).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.entete_encours_cb).setVisibility(View.GONE);
			holder.libelleEntete.setVisibility(View.GONE);
			// Card rows end up neither focusable nor clickable, leaving touch handling to the
			// list.
			convertView.setFocusable(false);
			convertView.setClickable(false);
			holder.libelle.setText(listeCBEntete.get(position).getLiblCart());
			holder.intitule.setText(listeCBEntete.get(position).getInttlPortCart());
			// Unlike the header, a card row is formatted with its own sign code.
			holder.montant.setText(Dialogue.getMontant(listeCBEntete.get(position).getCodeSensEncr(), listeCBEntete.get(position).getMtEncrCartBanc(), true, listeCBEntete.get(position).getCodeDevise()));
			holder.numcarte.setText(listeCBEntete.get(position).getNumrCartVisible());
			num_ligne_detail += 1;
		}
		return convertView;		
	}	
}
