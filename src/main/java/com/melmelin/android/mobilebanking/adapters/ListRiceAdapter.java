/*
 * Lists internal accounts, one row per CompteInterneSynt, each showing the product title and a
 * line combining the product type with the shortened account number; rows are recycled through a
 * holder kept in the view's tag.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;

import java.util.ArrayList;

public class ListRiceAdapter extends BaseAdapter {	
	private LayoutInflater inflater;
	private ArrayList<CompteInterneSynt> listeCptRice;

	public ListRiceAdapter(Context context, ArrayList<CompteInterneSynt> ListeCptRice) {
		inflater = LayoutInflater.from(context);
		this.listeCptRice = ListeCptRice;
	}
	
	@Override
    public int getCount() {
        return listeCptRice.size();
    }

    @Override
    public Object getItem(int index) {
        return listeCptRice.get(index);
    }

    @Override
    public long getItemId(int index) {
        return listeCptRice.get(index).getId();
    }
    
	/**
	 * Caches the two text views so a recycled row skips findViewById.
	 */
	private class ListRiceHolder {
        public TextView intitule;
        public TextView cpt;
}
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListRiceHolder holder;
		
		if (convertView == null) {
			holder = new ListRiceHolder();
			
			convertView = inflater.inflate(R.layout.rice_liste_view, parent, false);
			
			holder.intitule = (TextView) convertView.findViewById(R.id.IntituleCptRice);
			holder.cpt = (TextView) convertView.findViewById(R.id.NumCptRice);			
			
			convertView.setTag(holder);		
		} else {
			holder= (ListRiceHolder) convertView.getTag();
		}			
		
		// Builds "type (number)", so a type "Courant" with number "1234" reads "Courant (1234)".
		holder.cpt.setText(listeCptRice.get(position).getLibelleTypeProduit() + " (" + listeCptRice.get(position).getNumeroCompteReduit() + ")");
		holder.intitule.setText(listeCptRice.get(position).getIntituleProduit());
		
		return convertView;		
	}	
}
