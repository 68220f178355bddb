/*
 * Binds the detail lines of pending card operations into rows showing date, label and signed
 * amount, with an optional trailing footer row that shows a "next" button. setWithFooter appends
 * or removes the footer item, recognised by the id 99999999, and getView picks the footer or data
 * layout from that id. The adapter keeps and edits the list passed to its constructor directly,
 * not a copy.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemDetail;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ListEnCoursCBDetailAdapter extends BaseAdapter {		
	/**
	 * Records the last setWithFooter argument; rows are chosen by the footer item's id, not by
	 * this flag.
	 */
	private boolean withFooter = false;
	private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
	private LayoutInflater inflater;
	private ArrayList<EnCoursCBItemDetail> listeHistoCB;
	private Context mContext;

	public ListEnCoursCBDetailAdapter(Context context, ArrayList<EnCoursCBItemDetail> ListeHistoCB) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.listeHistoCB = ListeHistoCB;
	}
	
	public boolean isWithFooter() {
        return withFooter;
    }

	/**
	 * false removes the last item with the footer id found in a full scan and changes nothing when
	 * there is none; true appends a new footer on each call, so repeated true calls add one footer
	 * per call.
	 */
	public void setWithFooter(boolean hasFooter) {
        this.withFooter = hasFooter;

		if (!hasFooter) {
			EnCoursCBItemDetail itemNull = null;
			
			for (EnCoursCBItemDetail item : listeHistoCB) {
				if (item.getId() == 99999999) {
					itemNull = item;
				}
			}
	
			listeHistoCB.remove(itemNull);
		} else {
			// The footer item has a null date, which getView never formats because it checks the
			// id before reading any field.
			listeHistoCB.add(listeHistoCB.size(), new EnCoursCBItemDetail(99999999, null, "", 0, "", ""));
		}
    }
	
	@Override
    public int getCount() {
        return listeHistoCB.size();
    }

    @Override
    public Object getItem(int index) {
        return listeHistoCB.get(index);
    }

    @Override
    public long getItemId(int index) {
        return listeHistoCB.get(index).getId();
    }
    
	private class ListEnCoursCBDetailHolder {
        public TextView libelle;
        public TextView date;
        public TextView montant;
        public LinearLayout buttonNext;
        public Button btNext;
}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListEnCoursCBDetailHolder holder;
		
		if (convertView == null) {
			holder = new ListEnCoursCBDetailHolder();
			
			convertView = inflater.inflate(R.layout.encourscbdetail_view, parent, false);
			
			holder.date = (TextView) convertView.findViewById(R.id.DateOpCBD);
			holder.libelle = (TextView) convertView.findViewById(R.id.LibelleOpCBD);
			holder.montant = (TextView) convertView.findViewById(R.id.MontantOpCBD);
			holder.buttonNext = (LinearLayout) convertView.findViewById(R.id.linear_next_encours);
			holder.btNext = (Button) convertView.findViewById(R.id.btn_suivant_histo);
			// The button text never changes, so it is built once when the row is inflated, from
			// the two label strings around the encours_title string, and needs no refresh on
			// rebind.
			holder.btNext.setText(mContext.getString(R.string.historique_suivant_lib1) + " " + mContext.getString(R.string.encours_title) + " " + mContext.getString(R.string.historique_suivant_lib2));

			convertView.setTag(holder);		
		} else {
			holder = (ListEnCoursCBDetailHolder) convertView.getTag();
		}

		//Rend visible le bouton suivant s'il s'agit du footer
    	if (listeHistoCB.get(position).getId() == 99999999) {
    		convertView.findViewById(R.id.linear_next_encours).setVisibility(View.VISIBLE);
    		holder.buttonNext.setVisibility(View.VISIBLE);
    		convertView.findViewById(R.id.linearlayout_list_itemCBD).setVisibility(View.GONE);
		} else {
			holder.buttonNext.setVisibility(View.GONE);
			convertView.findViewById(R.id.linear_next_encours).setVisibility(View.GONE);
			convertView.findViewById(R.id.linearlayout_list_itemCBD).setVisibility(View.VISIBLE);
			
			holder.date.setText(formatter.format(listeHistoCB.get(position).getDateFact()));
			holder.libelle.setText(listeHistoCB.get(position).getLiblOprt());
			// The sign code, amount and currency code go to Dialogue.getMontant together with
			// true; unlike the history lists, no debit colour is applied afterwards.
			holder.montant.setText(Dialogue.getMontant(listeHistoCB.get(position).getCodeSensDebt(), listeHistoCB.get(position).getMtDebt(), true, listeHistoCB.get(position).getCodeDevise()));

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
