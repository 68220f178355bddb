package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.commons.entities.TitreDescLignValrBmbs;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.utils.DialogUtils;

import java.util.ArrayList;

/**
 * One row per securities line, showing its label, total amount and latent gain or loss.
 */
public class ListTitresValeursAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<TitreDescLignValrBmbs> listeValeurs;
	private Context ctx;

	public ListTitresValeursAdapter(Context context, ArrayList<TitreDescLignValrBmbs> listeValeurs) {
		this.inflater = LayoutInflater.from(context);
		this.listeValeurs = listeValeurs;
		this.ctx = context;
	}

	@Override
	public int getCount() {
		return listeValeurs.size();
	}

	@Override
	public Object getItem(int i) {
		return listeValeurs.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		ListValeursHolder holder;

		// First, if convertView is not null we can reuse it directly, there is no need
		// to reeinflate it. We only inflate a new View when the convertView supplied
		// by ListView is null.
		if (convertView == null) {
			holder = new ListValeursHolder();
			convertView = inflater.inflate(R.layout.titres_liste_valeurs_view, viewGroup, false);

			// Creates a ViewHolder and store references to the children
			// views
			// we want to bind data to.
			holder.Libelle = (TextView) convertView.findViewById(R.id.Titres_Liste_Item_Libelle);
			holder.MtTotal = (TextView) convertView.findViewById(R.id.Titres_Liste_Item_MtTotal);
			holder.MtPMValues = (TextView) convertView.findViewById(R.id.Titres_Liste_Item_PMValues);
			holder.MtPMValuesCouleurs = holder.MtPMValues.getTextColors();

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (ListValeursHolder) convertView.getTag();
		}

		// The short name and ISIN code are separated by three spaces.
		holder.Libelle.setText(listeValeurs.get(position).getLiblRedtValr() + "   " + listeValeurs.get(position).getCodeValrIsin());
		
		holder.MtTotal.setText(Dialogue.getMontant(listeValeurs.get(position).getSignMtTitrLign(), listeValeurs.get(position).getMtTitrLign(), true,listeValeurs.get(position).getCodeDevs()));
		// The leading space keeps the amount apart from the arrow drawable set below.
		holder.MtPMValues.setText(" " + Dialogue.getMontant(listeValeurs.get(position).getSigneMontantValuesLatentes(), listeValeurs.get(position).getMontantValuesLatentes(), true,listeValeurs.get(position).getCodeDevs()));
		
		// A "-" sign uses the negative color, and any other nonzero amount uses the positive
		// color. A zero amount without "-" uses the layout's default color.
		// The sign must not be null.
		if (listeValeurs.get(position).getSigneMontantValuesLatentes().equalsIgnoreCase("-"))
			holder.MtPMValues.setTextColor(ctx.getResources().getColor(R.color.titres_negatif));
		else if(listeValeurs.get(position).getMontantValuesLatentes() != 0L)
			holder.MtPMValues.setTextColor(ctx.getResources().getColor(R.color.titres_positif));
		else
			holder.MtPMValues.setTextColor(holder.MtPMValuesCouleurs);

		// The arrow goes at the left. It is chosen from the same sign and amount that set the
		// color.
		holder.MtPMValues.setCompoundDrawablesWithIntrinsicBounds(DialogUtils.getFlecheSens(ctx,listeValeurs.get(position).getSigneMontantValuesLatentes(),listeValeurs.get(position).getMontantValuesLatentes()), null, null, null);

		return convertView;
	}

	private class ListValeursHolder {
		public TextView Libelle;
		public TextView MtTotal;
		public TextView MtPMValues;
		public ColorStateList MtPMValuesCouleurs;
	
	}
}
