/*
 * Turns a list of Description entries into insurance-detail rows. An entry whose header is
 * "BTASSURANCE" (any case) shows only the button bar. Any other entry shows its header, and only
 * the row at the static AAssuranceDetailDescription.mPosSelected is expanded with its HTML detail
 * and a down arrow; the rest are collapsed with a right arrow. Rows alternate grey and white
 * backgrounds by position.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.activities.assurance.AAssuranceDetailDescription;
import com.melmelin.android.mobilebanking.activities.assurance.Description;

import java.util.ArrayList;

public class ListAssuranceDetailDescriptionAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Description> listeDescription;

	private Context mContext;

	public ArrayList<Description> getListeDescription() {
		return listeDescription;
	}

	public void setListeDescription(ArrayList<Description> ListeDescription) {
		this.listeDescription = ListeDescription;
	}

	/**
	 * Keeps the context for loading drawables and the list by reference; setListeDescription later
	 * swaps in another list the same way.
	 */
	public ListAssuranceDetailDescriptionAdapter(Context context,
			ArrayList<Description> ListeDescription) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.listeDescription = ListeDescription;
	}

	@Override
	public int getCount() {
		return listeDescription.size();
	}

	@Override
	public Object getItem(int index) {
		return listeDescription.get(index);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListDescriptionHolder holder;

		// When view is not null, we can reuse it directly, there is no need
		// to re-inflate it, we only bind new data
		if (convertView == null) {
			holder = new ListDescriptionHolder();
			convertView = inflater.inflate(R.layout.assurance_detail_view,
					parent, false);

			// The holder caches these sub-views once per inflated row so that recycled rows skip
			// findViewById; the detail text view is still looked up on each expanded bind.
			holder.pict = (ImageView) convertView
					.findViewById(R.id.pict_fleche_assurance_detail);
			holder.layoutEntete = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_assurance_entete);
			holder.entete = (TextView) convertView
					.findViewById(R.id.assurance_detail_enteteLibelle);
			holder.layoutDetails = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_assurance_description);
			holder.boutons = (LinearLayout) convertView
					.findViewById(R.id.assurances_boutons);

			convertView.setTag(holder);
		} else {
			holder = (ListDescriptionHolder) convertView.getTag();
		}

		// Each branch sets the visibility of every section it uses because a recycled row may last
		// have shown the other kind of entry.
		if (listeDescription.get(position).getEntete()
				.equalsIgnoreCase("BTASSURANCE")) {
			holder.layoutEntete.setVisibility(View.GONE);
			holder.layoutDetails.setVisibility(View.GONE);
			holder.boutons.setVisibility(View.VISIBLE);
		} else {
			holder.boutons.setVisibility(View.GONE);
			holder.layoutEntete.setVisibility(View.VISIBLE);
			holder.entete.setText(listeDescription.get(position).getEntete());

			// Expansion follows this static field at bind time, so a change to it shows only after
			// the rows are bound again; a value matching no position leaves every row collapsed.
			if (position == AAssuranceDetailDescription.mPosSelected) {
				holder.layoutDetails.setVisibility(View.VISIBLE);
				holder.pict.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.pict_fleche_bas));
				((TextView) holder.layoutDetails
						.findViewById(R.id.assurance_pave_description))
						.setText(Html.fromHtml(listeDescription.get(position)
								.getDetail()));
			} else {
				holder.pict.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.pict_fleche_droite));
				holder.layoutDetails.setVisibility(View.GONE);
			}
		}

		// Set on every bind since a recycled view keeps its old background: position 0 gets grey,
		// 1 white, 2 grey again.
		if (position % 2 == 0) {
			convertView.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.bg_histo_grey));
		} else {
			convertView.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.bg_histo_white));
		}

		return convertView;
	}

	private class ListDescriptionHolder {
		public ImageView pict;
		public LinearLayout layoutDetails;
		public LinearLayout boutons;
		public LinearLayout layoutEntete;
		public TextView entete;
	}
}
