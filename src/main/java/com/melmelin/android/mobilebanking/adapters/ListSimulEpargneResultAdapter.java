package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargneObject;

import java.util.ArrayList;

/**
 * One result row per savings simulation. The list is kept as passed in, not copied, so edits to it
 * show on the next redraw.
 */
public class ListSimulEpargneResultAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<SimulEpargneObject> listeEpargne;

	public ListSimulEpargneResultAdapter(Context context,ArrayList<SimulEpargneObject> ListeEpargne) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		listeEpargne = ListeEpargne;
	}

	@Override
	public int getCount() {
		return listeEpargne.size();
	}

	@Override
	public Object getItem(int i) {
		return listeEpargne.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		ListSyntheseHolder holder;
		
		// First, if convertView is not null we can reuse it directly, there is
		// no need
		// to reeinflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if (convertView == null) {
			holder = new ListSyntheseHolder();
			// Inflating with the parent but attachToRoot false takes the parent's layout params
			// without adding the row; the ListView adds the returned view itself.
			convertView = inflater.inflate(R.layout.simul_epargne_result_view, viewGroup, false);

			// Creates a ViewHolder and store references to the children
			// views
			// we want to bind data to.
			holder.titre = (TextView) convertView.findViewById(R.id.comparator_livret);
			holder.interet = (TextView) convertView.findViewById(R.id.comparator_livret_interet);
			holder.capital = (TextView) convertView.findViewById(R.id.comparator_livret_capital_terme);

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (ListSyntheseHolder) convertView.getTag();
		}
		
		// The title is the savings name, then the titre_taux string, then the rate with a percent
		// sign.
		holder.titre.setText(listeEpargne.get(position).getTitreEpargne()+mContext.getString(R.string.titre_taux)+listeEpargne.get(position).getTauxEpargne()+"%");
		// Amounts are shown as returned, followed by a space and the euro sign.
		holder.interet.setText(listeEpargne.get(position).getInteretTotalEpargne()+" \u20ac");
		holder.capital.setText(listeEpargne.get(position).getCapitalATerme()+" \u20ac");

		return convertView;
	}

	private class ListSyntheseHolder {
		public TextView titre;
		public TextView interet;
		public TextView capital;
	}

}
