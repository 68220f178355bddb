/*
 * Binds a list of account summaries to rows of the synthese_view layout, caching each row's child
 * views in a holder kept in the view's tag. Each row is either a section header or an account
 * line, chosen by its product code. Codes "ENTETE_AUTRES_CPT", "A", "B", "C" and "D" show only the
 * header text and hide the item layout. Any other code fills the account line with label, reduced
 * number, balance, co-holder text and pending card amount. Since views are recycled, every bind
 * resets the visibility and clickable state that a previous row may have changed.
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
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;

import java.util.ArrayList;

public class ListSyntheseAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<CompteInterneSynt> listeSynthese;

	/**
	 * Keeps a reference to the caller's list rather than a copy, so count, items and ids always
	 * reflect that list's current contents.
	 */
	public ListSyntheseAdapter(Context context,ArrayList<CompteInterneSynt> ListeSynthese) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		listeSynthese = ListeSynthese;
	}

	@Override
	public int getCount() {
		return listeSynthese.size();
	}

	@Override
	public Object getItem(int i) {
		return listeSynthese.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Uses the entity's own id, so ids follow the data rather than the position.
		return listeSynthese.get(i).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		ListSyntheseHolder holder;

		// First, if convertView is not null we can reuse it directly, there is no need
		// to reeinflate it. We only inflate a new View when the convertView supplied
		// by ListView is null.
		if (convertView == null) {
			holder = new ListSyntheseHolder();
			convertView = inflater.inflate(R.layout.synthese_view, viewGroup, false);

			// Creates a ViewHolder and store references to the children
			// views
			// we want to bind data to.
			holder.header = (TextView) convertView.findViewById(R.id.HeaderItem);
			holder.libelle = (TextView) convertView.findViewById(R.id.LibelleCpt);
			holder.cpt = (TextView) convertView.findViewById(R.id.Cpt);
			holder.solde = (TextView) convertView.findViewById(R.id.Solde);
			holder.autre = (TextView) convertView.findViewById(R.id.Cotitulaire_Autre);
			
			holder.layoutEnCoursCB = (LinearLayout) convertView.findViewById(R.id.Layout_synthese_encourscb);
			holder.soldeEnCoursCB = (TextView) convertView.findViewById(R.id.TextView_synthese_encourscb_montant);

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the child views.
			holder = (ListSyntheseHolder) convertView.getTag();
		}
		
		// Restored on every bind because an account row sets both to false below, and a recycled
		// view would otherwise keep that state on a header row.
		convertView.setFocusable(true);
		convertView.setClickable(true);
		
		// Restores visibility that an earlier binding of this view may have set to GONE, such as a
		// hidden balance or co-holder line.
		holder.libelle.setVisibility(View.VISIBLE);
		holder.cpt.setVisibility(View.VISIBLE);
		holder.solde.setVisibility(View.VISIBLE);
		holder.autre.setVisibility(View.VISIBLE);
		
		// The product code must not be null, since equalsIgnoreCase is called on it; matching
		// ignores case, so "a" also selects the first header.
		final String _codeProduit = listeSynthese.get(position).getCodeProduit();
		
		if(_codeProduit.equalsIgnoreCase("ENTETE_AUTRES_CPT")){
			//UI HEADER
			holder.header.setVisibility(View.VISIBLE);
			LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout_list_item);
			itemLayout.setVisibility(View.GONE);
			holder.header.setText(listeSynthese.get(position).getLibelleTypeProduit());

		}else if(_codeProduit.equalsIgnoreCase("ENTETE_AUTRES_CPT")){
			
			//UI HEADER
			holder.header.setVisibility(View.VISIBLE);
			LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout_list_item);
			itemLayout.setVisibility(View.GONE);
			holder.header.setText(listeSynthese.get(position).getLibelleTypeProduit());
			
		}else if(_codeProduit.equalsIgnoreCase("A")){
			
			//UI HEADER
			holder.header.setVisibility(View.VISIBLE);
			// These header rows take their title from a string resource, unlike the header rows
			// above, which use the entity's product label.
			holder.header.setText(mContext.getString(R.string.synthese_entete_depot));
			LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout_list_item);
			itemLayout.setVisibility(View.GONE);
			
			
		}else if(_codeProduit.equalsIgnoreCase("B")){
			
			//UI HEADER
			holder.header.setVisibility(View.VISIBLE);
			holder.header.setText(mContext.getString(R.string.synthese_entete_epargne));
			LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout_list_item);
			itemLayout.setVisibility(View.GONE);
			
			
		}else if(_codeProduit.equalsIgnoreCase("C")){
			
			//UI HEADER
			holder.header.setVisibility(View.VISIBLE);
			holder.header.setText(mContext.getString(R.string.synthese_entete_plan));
			LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout_list_item);
			itemLayout.setVisibility(View.GONE);
			
			
		}else if(_codeProduit.equalsIgnoreCase("D")){
			//UI HEADER
			holder.header.setVisibility(View.VISIBLE);
			holder.header.setText(mContext.getString(R.string.synthese_entete_titres));
			LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout_list_item);
			itemLayout.setVisibility(View.GONE);
			
		}else{
			
			// Only account rows are made non-focusable and non-clickable.
			convertView.setFocusable(false);
			convertView.setClickable(false);
			
			holder.libelle.setText(listeSynthese.get(position).getLibelleTypeProduit());
			holder.cpt.setText(mContext.getString(R.string.synthese_numero)+listeSynthese.get(position).getNumeroCompteReduit());
		
			holder.solde.setText(Dialogue.getMontant(listeSynthese.get(position).getCodeSens(), listeSynthese.get(position).getMontantSoldeCompte(), true,listeSynthese.get(position).getCodeDevise()));
			
			// The sense code must not be null; "D" in any case turns the balance red, and any
			// other value uses dark grey.
			if(listeSynthese.get(position).getCodeSens().equalsIgnoreCase("D"))
				holder.solde.setTextColor(mContext.getResources().getColor(R.color.rouge));
			else
				holder.solde.setTextColor(mContext.getResources().getColor(R.color.gris_fonce));
			
			//Contraintes Libelles
			holder.libelle.setVisibility(View.VISIBLE);
			holder.cpt.setVisibility(View.VISIBLE);
			holder.solde.setVisibility(View.VISIBLE);
			//Banière crédit permanent
			if(listeSynthese.get(position).getCodeProduit().equalsIgnoreCase("CDCT") ||
					listeSynthese.get(position).getCodeProduit().equalsIgnoreCase("CTEO")){
				// Both revolving credit codes share one fixed title, and a negative balance hides
				// the amount entirely: -150.0 hides it, while 0.0 still shows it.
				holder.libelle.setText(mContext.getString(R.string.credit_perm_title));
				if(listeSynthese.get(position).getMontantSoldeCompte()< 0.0d)
					holder.solde.setVisibility(View.GONE);		
			}
			
			//Affichage titulaire/co titulaire
			if(listeSynthese.get(position).getIsTitulaire()){
				// For the account holder the extra line is hidden; otherwise it shows the product
				// title.
				holder.autre.setVisibility(View.GONE);
			}else{
				holder.autre.setVisibility(View.VISIBLE);
				holder.autre.setText(listeSynthese.get(position).getIntituleProduit());			
			}
			
			//Affichage paiement en cours
			if(listeSynthese.get(position).getEncoursM() == null && listeSynthese.get(position).getEncoursM1() == null){
				holder.layoutEnCoursCB.setVisibility(View.GONE);
			}else{
				// Only the current pending value adds to the total, and only when it is strictly
				// positive. The second value gates the section but adds nothing, so with M null
				// and M1 set the total stays 0 and the section is hidden.
				float tot_encours = 0F;
				if(listeSynthese.get(position).getEncoursM() != null
						&& listeSynthese.get(position).getEncoursM().getMontantSoldeEnCours() > 0F)
					tot_encours += listeSynthese.get(position).getEncoursM().getMontantSoldeEnCours();
				if(tot_encours > 0F){
					holder.layoutEnCoursCB.setVisibility(View.VISIBLE);
					// Reaching here means tot_encours > 0, which implies getEncoursM() is
					// non-null. The total is shown with the fixed "D" sense, so an amount of 42.5
					// is shown as a debit in M's currency.
					holder.soldeEnCoursCB.setText(Dialogue.getMontant("D", tot_encours, true,listeSynthese.get(position).getEncoursM().getCodeDevise()));
				}else{
					holder.layoutEnCoursCB.setVisibility(View.GONE);
				}
			}

			//UI 
			holder.header.setVisibility(View.GONE);
			// Undoes the header state a recycled view may carry by showing the item layout again.
			LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout_list_item);
			itemLayout.setVisibility(View.VISIBLE);
		}
		
		
		
		
		return convertView;
	}

	/**
	 * Holds child views found once at inflation so that rebinding skips findViewById, except for
	 * the item layout, which each branch looks up again.
	 */
	private class ListSyntheseHolder {
		public TextView header;
		public TextView libelle;
		public TextView cpt;
		public TextView solde;
		public TextView autre;
		public LinearLayout layoutEnCoursCB;
		public TextView soldeEnCoursCB;
	}
}
