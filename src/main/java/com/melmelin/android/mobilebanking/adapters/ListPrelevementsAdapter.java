/*
 * Lists the accounts that can be browsed for direct debits, one text block per account. Rows are
 * reused through a holder kept in the view tag. Each block stacks the product type label, "N° "
 * with the reduced account number, and the product title on three lines. The padding of each row's
 * container is reset on every bind.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.PrelevementsListCategories;

import java.util.List;

public class ListPrelevementsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PrelevementsListCategories> categories;

	public ListPrelevementsAdapter(Context context, List<PrelevementsListCategories> listCompte) {

		inflater = LayoutInflater.from(context);
		this.categories = listCompte;
	}

	@Override
	public int getCount(){
		return categories.size();
	}

	@Override
	public Object getItem(int arg0){
		return categories.get(arg0);
	}

	@Override
	public long getItemId(int arg0){
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ListPrelevementHolder holder;
		View v;

		if (convertView == null){
			holder = new ListPrelevementHolder();

			v = inflater.inflate(R.layout.prelevement_view, parent, false);
			holder.ref = (TextView) v.findViewById(R.id.RefPrelevement);
			holder.view = (LinearLayout) v.findViewById(R.id.viewObject);
			v.setTag(holder);
		} else {
			holder = (ListPrelevementHolder) convertView.getTag();
			v = convertView;
		}
		// getItem returns Object, so the entry is cast back to its category type.
		PrelevementsListCategories prelevementsCategoriesCompte = (PrelevementsListCategories) getItem(position);
		// For example, a type label "Compte", number "1234" and title "Joint" give "Compte \nN°
		// 1234 \nJoint". A space is left before each line break.
		holder.ref.setText(prelevementsCategoriesCompte.getLibelleTypeProduit()
				+ " \nN° "
				+ prelevementsCategoriesCompte.getNumeroCompteReduit()
				+ " \n"
				+ prelevementsCategoriesCompte.getIntituleProduit());
		// setPadding takes raw pixels, not density-independent units, so the visible spacing
		// shrinks on denser screens. The padding is applied on every bind, not only when the row
		// is inflated.
		holder.view.setPadding(20, 15, 20, 15);

		return v;
	}

	private class ListPrelevementHolder {
		private TextView ref;
		private LinearLayout view;
	}
}
