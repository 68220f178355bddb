/*
 * Backs a list of deferred debits with one row per DebitDiffere, plus an optional trailing footer
 * item that is drawn as a "next" button. setWithFooter adds or removes that footer by appending or
 * deleting an item whose id is 99999999, and getView checks the same id to choose between the
 * button layout and a data row. The adapter keeps and edits the list given to its constructor or
 * setter itself, not a copy. Which row is expanded comes from the static ADebitsDiff.mPosSelected,
 * read on every bind.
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
import com.melmelin.android.mobilebanking.activities.ADebitsDiff;
import com.melmelin.android.mobilebanking.commons.entities.DebitDiffere;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ListDebitDiffAdapter extends BaseAdapter {		
	/**
	 * Mirrors the last value given to setWithFooter; getView never reads it and finds the footer
	 * by its id instead.
	 */
	private boolean withFooter = false;
	/**
	 * One formatter per adapter, reused for every row's date, giving day/month/four-digit year.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
	private LayoutInflater inflater;
	private ArrayList<DebitDiffere> listeDebitDifferes;
	private Context mContext;
	
	public ArrayList<DebitDiffere> getListeDebitDifferes() {
		return listeDebitDifferes;
	}

	/**
	 * Replaces the backing list without copying; a footer in the old list is not carried over, so
	 * setWithFooter must be called again if one is wanted.
	 */
	public void setListeDebitDifferes(
			ArrayList<DebitDiffere> listeDebitDifferes) {
		this.listeDebitDifferes = listeDebitDifferes;
	}

	public ListDebitDiffAdapter(Context context, ArrayList<DebitDiffere> ListeDebitDifferes) {
		
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.listeDebitDifferes = ListeDebitDifferes;
	}

	public boolean isWithFooter() {
        return withFooter;
    }

    /**
     * Passing false scans the whole list and removes the last item with the footer id; when none
     * is found, remove(null) leaves the list unchanged unless it holds a null entry. Passing true
     * appends a new footer on every call, so two calls with true leave two footers.
     */
    public void setWithFooter(boolean hasFooter) {
        this.withFooter = hasFooter;

        
		if (!hasFooter) {
			DebitDiffere itemNull = null;
			
			for (DebitDiffere item : listeDebitDifferes) {
				if (item.getId() == 99999999) {
					itemNull = item;
				}
			}
	
			listeDebitDifferes.remove(itemNull);
		} else {
			// The footer carries a null date and empty strings; getView never formats them,
			// because its id check runs before any field is read.
			listeDebitDifferes.add(listeDebitDifferes.size(), new DebitDiffere(99999999, null, 0, "", 0, "", "", "", "", ""));
		}
    }
    
	@Override
    public int getCount() {
        return listeDebitDifferes.size();
    }

    @Override
    public Object getItem(int index) {
        return listeDebitDifferes.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Footer rows report the id 99999999 here.
        return listeDebitDifferes.get(index).getId();
    }

	/**
	 * View holder cached in the row's tag so a recycled row skips the findViewById lookups.
	 */
	private class ListDebitsDiffHolder {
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
		ListDebitsDiffHolder holder;
		
		// A null convertView means no recycled row is available, so a row is inflated and its
		// views cached; otherwise the cached holder is reused, and every visibility below must be
		// set again on each bind.
		if (convertView == null) {
			holder = new ListDebitsDiffHolder();
			
			convertView = inflater.inflate(R.layout.debits_diff_view, parent, false);
			
			holder.pict = (ImageView) convertView.findViewById(R.id.pict_histo_fleche);
			holder.libelle = (TextView) convertView.findViewById(R.id.LibelleOp);
			holder.date = (TextView) convertView.findViewById(R.id.DateOp);
			holder.montant = (TextView) convertView.findViewById(R.id.MontantOp);	
			holder.details = (LinearLayout) convertView.findViewById(R.id.linearlayout_detail_histo);
			holder.buttonNext = (LinearLayout) convertView.findViewById(R.id.linear_next_histo);
			holder.btNext = (Button) convertView.findViewById(R.id.btn_suivant_histo);
			convertView.setTag(holder);		
		} else {
			holder = (ListDebitsDiffHolder) convertView.getTag();
		}
		
		//Rend visible le bouton suivant s'il s'agit du footer
		if (listeDebitDifferes.get(position).getId() == 99999999) {
    		holder.buttonNext.setVisibility(View.VISIBLE);
    		holder.details.setVisibility(View.GONE);
    		// Set on each footer draw with the current size, footer excluded.
    		holder.btNext.setText(mContext.getString(R.string.historique_suivant_lib1) + " " + Integer.toString(listeDebitDifferes.size() - 1) + " " + mContext.getString(R.string.historique_suivant_lib2));

    		// Hides the data part of the row; the else branch turns it back on, which matters when
    		// a recycled footer view is reused for a data row.
    		convertView.findViewById(R.id.linearlayout_list_item).setVisibility(View.GONE);
		} else {
			holder.buttonNext.setVisibility(View.GONE);
		
			convertView.findViewById(R.id.linearlayout_list_item).setVisibility(View.VISIBLE);
			
			holder.date.setText(formatter.format(listeDebitDifferes.get(position).getDateFact()));
			holder.libelle.setText(listeDebitDifferes.get(position).getFirstLibOp());			
			
			holder.montant.setText(Dialogue.getMontant(listeDebitDifferes.get(position).getSensDeb(), listeDebitDifferes.get(position).getMtDeb(), true, listeDebitDifferes.get(position).getCodeDevMtDeb()));
			
			// A sign of "D", in any case, marks a debit and shows the amount in red; any other
			// value shows black.
			if (listeDebitDifferes.get(position).getSensDeb().equalsIgnoreCase("D")) {
				holder.montant.setTextColor(mContext.getResources().getColor(R.color.rouge));
			} else {
				holder.montant.setTextColor(mContext.getResources().getColor(R.color.black));
			}
			
				//Action pour la sélection de l'élément
				if (position == ADebitsDiff.mPosSelected) {
					holder.libelle.setSingleLine(false);
					holder.pict.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pict_fleche_bas)); 
				} else {
					holder.pict.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pict_fleche_droite));
					holder.libelle.setSingleLine(true);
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
