/*
 * Binds a list of Assurance entries to rows of one layout that holds both a contract view and a
 * header view. For an entry of type OBJECT, the contract view shows contract number, first-effect
 * date and characteristics. Any other entry shows only the header, whose text comes from its
 * characteristics.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.commons.entities.assurance.Assurance;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ListAssurancesAdapter extends BaseAdapter {
	
	/**
	 * Day, month and four-digit year separated by slashes, with two-digit day and month; one
	 * instance is shared by every bind of this adapter.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

	private LayoutInflater inflater;
	private ArrayList<Assurance> listAssurance;
	
	public ListAssurancesAdapter(Context context, ArrayList<Assurance> listAssurance) {
		inflater = LayoutInflater.from(context);
		this.listAssurance = listAssurance;
	}

	@Override
	public int getCount() {
		return listAssurance.size();
	}

	@Override
	public Object getItem(int index) {
		return listAssurance.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the row ID.
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListAssuranceHolder holder;
		
		// When view is not null, we can reuse it directly, there is no need to re-inflate it,
		// we only bind new data
		if (convertView == null)
		{
			holder = new ListAssuranceHolder();
			convertView = inflater.inflate(R.layout.assurance_view, parent, false);
			
			holder.numContrat = (TextView) convertView.findViewById(R.id.NumContrat);
			holder.premierEffet = (TextView) convertView.findViewById(R.id.PremierEffet);
			holder.caracteristiques = (TextView) convertView.findViewById(R.id.Caracteristiques);
	
			holder.header = (TextView) convertView.findViewById(R.id.HeaderItem);
			convertView.setTag(holder);
		}
        else
        {
            holder = (ListAssuranceHolder) convertView.getTag();
        }

		// With a single layout for both kinds, both visibilities are set on every bind so that a
		// recycled row does not keep showing the other kind's view.
		if (listAssurance.get(position).getObjectType() == Constantes.TypeObject.OBJECT)
		{
			convertView.findViewById(R.id.viewObject).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.viewHeader).setVisibility(View.GONE);

			holder.numContrat.setText(listAssurance.get(position).getNumContrat());
			// The first-effect value is passed straight to the formatter, which turns it into the
			// day/month/year text.
			holder.premierEffet.setText(formatter.format(listAssurance.get(position).getFirstEffet()));
			holder.caracteristiques.setText(listAssurance.get(position).getCaracteristiques());
		}
		else
		{
			convertView.findViewById(R.id.viewObject).setVisibility(View.GONE);
			convertView.findViewById(R.id.viewHeader).setVisibility(View.VISIBLE);

			// Header entries reuse the characteristics field as their title text.
			holder.header.setText(listAssurance.get(position).getCaracteristiques());
		}

		return convertView;
	}

	private class ListAssuranceHolder
	{
		public TextView numContrat;
		public TextView premierEffet;
		public TextView caracteristiques;
		
		public TextView header;
	}
}
