/*
 * Binds account history operations to rows showing date, label and signed amount, and ends the
 * list with an optional "next" footer identified by the id 99999999. The footer is added or
 * removed through setWithFooter, which edits the list the adapter holds. Expansion state comes
 * from the static AHistorique.mPosSelected and AHistorique.mDetail: the selected row opens a
 * details panel whose text is split into lines around "Vers"/"De " and "DATE VALEUR :". When
 * mDetail is null, no row's arrow or details panel is touched.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.activities.AHistorique;
import com.melmelin.android.mobilebanking.commons.entities.HistoOp;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ListHistoriqueAdapter extends BaseAdapter {
		
	/**
	 * Last value passed to setWithFooter; getView finds the footer by its id instead of reading
	 * this flag.
	 */
	private boolean withFooter = false;
	private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
	private LayoutInflater inflater;
	private ArrayList<HistoOp> listeHisto;
	private Context mContext;
	
	public ArrayList<HistoOp> getListeHisto() {
		return listeHisto;
	}

	/**
	 * Swaps in a new list without copying; any footer must be added again with setWithFooter.
	 */
	public void setListeHisto(ArrayList<HistoOp> listeHisto) {
		this.listeHisto = listeHisto;
	}

	public ListHistoriqueAdapter(Context context, ArrayList<HistoOp> ListeHisto) {
		
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.listeHisto = ListeHisto;
	}
	
	public boolean isWithFooter() {
        return withFooter;
    }

	/**
	 * false scans every item and removes the last one with the footer id, leaving the list as it
	 * was when there is none; true appends a fresh footer at the end on each call.
	 */
	public void setWithFooter(boolean hasFooter) {
        this.withFooter = hasFooter;

		if (!hasFooter) {
			HistoOp itemNull = null;
			for (HistoOp item : listeHisto) {
				if (item.getId() == 99999999) {
					itemNull = item;
				}
			}
			listeHisto.remove(itemNull);
		} else {
			// The footer has a null operation date; getView's id check keeps it away from the date
			// formatter.
			listeHisto.add(listeHisto.size(), new HistoOp(99999999, null, "", 0, "", "", "", ""));
		}
    }
    
    @Override
    public int getCount() {
        return listeHisto.size();
    }

    @Override
    public Object getItem(int index) {
        return listeHisto.get(index);
    }

    @Override
    public long getItemId(int index) {
        return listeHisto.get(index).getId();
    }
    
	private class ListHistoriqueHolder {
        public ImageView pict;
        public TextView libelle;
        public TextView date;
        public TextView montant;
        public LinearLayout details;
        public LinearLayout buttonNext;
        public Button btNext;
}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListHistoriqueHolder holder;
		
		if (convertView == null) {
			holder = new ListHistoriqueHolder();
			
			convertView = inflater.inflate(R.layout.historique_view, parent, false);
			
			holder.pict = (ImageView) convertView.findViewById(R.id.pict_histo_fleche);
			holder.libelle = (TextView) convertView.findViewById(R.id.LibelleOp);
			holder.date = (TextView) convertView.findViewById(R.id.DateOp);
			holder.montant = (TextView) convertView.findViewById(R.id.MontantOp);	
			holder.details = (LinearLayout) convertView.findViewById(R.id.linearlayout_detail_histo);
			holder.buttonNext = (LinearLayout) convertView.findViewById(R.id.linear_next_histo);
			holder.btNext = (Button) convertView.findViewById(R.id.btn_suivant_histo);
			convertView.setTag(holder);		
		} else {
			holder = (ListHistoriqueHolder) convertView.getTag();
		}
		
		//Rend visible le bouton suivant s'il s'agit du footer
		if (listeHisto.get(position).getId() == 99999999) {
    		holder.buttonNext.setVisibility(View.VISIBLE);
    		// The details panel is hidden for the footer because a recycled view may come from an
    		// expanded row.
    		holder.details.setVisibility(View.GONE);
    		// Set on each footer draw with the current size, footer excluded.
    		holder.btNext.setText(mContext.getString(R.string.historique_suivant_lib1) + " " + Integer.toString(listeHisto.size() - 1) + " " + mContext.getString(R.string.historique_suivant_lib2));
    		
    		convertView.findViewById(R.id.linearlayout_list_item).setVisibility(View.GONE);
		} else {
			holder.buttonNext.setVisibility(View.GONE);
			
			convertView.findViewById(R.id.linearlayout_list_item).setVisibility(View.VISIBLE);
			
			holder.date.setText(formatter.format(listeHisto.get(position).getDateOprt()));
			holder.libelle.setText(listeHisto.get(position).getLiblOprt());			
			
			// The operation's sign goes with amount and currency to Dialogue.getMontant; a sign of
			// "D", in any case, also turns the amount red, anything else black.
			holder.montant.setText(Dialogue.getMontant(listeHisto.get(position).getSensOprt(), listeHisto.get(position).getMtOprt(), true, listeHisto.get(position).getCodeDevise()));
			if (listeHisto.get(position).getSensOprt().equalsIgnoreCase("D")) {
				holder.montant.setTextColor(mContext.getResources().getColor(R.color.rouge));
			} else {
				holder.montant.setTextColor(mContext.getResources().getColor(R.color.black));
			}
			
			// When no detail text is loaded, the arrow and details panel keep whatever state the
			// recycled view had.
			if (AHistorique.mDetail != null){
				//Action pour la sélection de l'élément
				if (position == AHistorique.mPosSelected) {
					holder.details.setVisibility(View.VISIBLE);
					holder.pict.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pict_fleche_bas)); 
					
					// Looks for the last mixed-case "Vers" first and falls back to upper case; "De
					// " is used below only when neither form is found.
					int iVers = AHistorique.mDetail.lastIndexOf("Vers");
					if (iVers==-1) {
						iVers = AHistorique.mDetail.lastIndexOf("VERS");
					}

					int iDe = AHistorique.mDetail.lastIndexOf("De ");
					int iDate = AHistorique.mDetail.lastIndexOf("DATE VALEUR :");
					
					//Découpe le détail en lignes avant "Vers"/"De " et avant "DATE VALEUR :"
					String s = "";
					
					// First line: the text up to the "Vers" or "De " marker. For "ABC Vers XYZ
					// DATE VALEUR : 5", iVers is 4 and s becomes "ABC " plus a newline, length 5.
					if (iVers > -1) {
						s += AHistorique.mDetail.substring(0, iVers) + "\n";
					} else if (iDe > -1) {
						s += AHistorique.mDetail.substring(0, iDe) + "\n";
					}
					
					if (iDate > -1) {
						// s.length() - 1 equals the marker index, because s holds exactly the text
						// before it plus one newline; in the example this takes indices 4 to 13,
						// "Vers XYZ ", as the second line, and the tail from 13 adds "DATE VALEUR
						// : 5".
						if (s.length() > 0) {
							s += AHistorique.mDetail.substring(s.length() - 1, iDate) + "\n";
						} else {
							s += AHistorique.mDetail.substring(0, iDate) + "\n";
						}
					}
					
					// With the date marker, the tail starts at "DATE VALEUR :" (iDate). With no
					// marker at all, s is empty and the whole text is kept.
					if (iDate > -1)
						s += AHistorique.mDetail.substring(iDate, AHistorique.mDetail.length());
					else
						s += AHistorique.mDetail.substring(Math.max(s.length() - 1, 0), AHistorique.mDetail.length());
					
					((TextView)holder.details.findViewById(R.id.detail_num_compte)).setText(s);
				} else {
					// Rows other than the selected one are collapsed with a right arrow, which
					// resets rows recycled from an expanded one.
					holder.pict.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pict_fleche_droite));
					holder.details.setVisibility(View.GONE);
				}
			}
				
			//Action pour le code couleur
				if (position%2 == 0) {
						convertView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_histo_grey));
				} else {
						convertView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_histo_white));
				}
		}
		
		return convertView;		
	}	
}
