/*
 * Binds Credit entries with two view types: credit lines and credit-type headers. A CR credit line
 * shows its reference, the available amount only when above zero and the CMA amount in euros;
 * other credits show initial and remaining capital with the currency codes they carry. A header
 * shows its name, and its column headings appear only on the first header of its kind, revolving
 * or not. countHeaders decides this by rescanning the list from the top on each header bind.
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
import com.melmelin.android.mobilebanking.commons.entities.credits.Credit;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import java.util.ArrayList;

public class ListCreditsAdapter extends BaseAdapter {
	
	/**
	 * Android needs getItemViewType to return values from 0 to getViewTypeCount() - 1; the two
	 * types here are 0 and 1, with a count of 2.
	 */
	private static final int 	CREDIT_ITEM_VIEW_COUNT 		= 2;
	private static final int 	CREDIT_ITEM_VIEW_CREDIT 	= 1;
	private static final int 	CREDIT_ITEM_VIEW_TYPE_CREDIT 	= 0;
	
	
	/**
	 * Set on every header bind to the number of headers of that kind up to its position. Only the
	 * first header of each kind shows the column headings; every later header of that kind hides them.
	 */
	private int nb_credits = 0;
	private int nb_credits_renouv = 0;
	private LayoutInflater inflater;
	private ArrayList<Credit> listCredit;
	private Context ctx;
	
	public ListCreditsAdapter(Context context, ArrayList<Credit> listCredit) {
		inflater = LayoutInflater.from(context);
		this.listCredit = listCredit;
		ctx = context;
	}

	@Override
	public int getCount() {
		return listCredit.size();
	}

	@Override
	public Credit getItem(int index) {
		return listCredit.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public int getItemViewType(int position) {
		// Entries of type OBJECT are credit lines; every other entry is treated as a credit-type
		// header.
		return (listCredit.get(position).getObjectType() == Constantes.TypeObject.OBJECT) ? CREDIT_ITEM_VIEW_CREDIT : CREDIT_ITEM_VIEW_TYPE_CREDIT;
	}

	@Override
	public int getViewTypeCount() {
		return CREDIT_ITEM_VIEW_COUNT;
	}	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type is read first because a recycled convertView comes back only for a row of the
		// same type, so its holder already has the fields for that type.
		int typeView = getItemViewType(position);
		ListCreditHolder holder;

		// When view is not null, we can reuse it directly, there is no need to re-inflate it,
		// we only bind new data
		if (convertView == null) {
			holder = new ListCreditHolder();
			if (typeView == CREDIT_ITEM_VIEW_CREDIT)
			{
				convertView = inflater.inflate(R.layout.credits_view, parent, false);
				
				holder.reference = (TextView) convertView.findViewById(R.id.RefCredit);
				holder.capEmprunte = (TextView) convertView.findViewById(R.id.CapInit);
				holder.capRestant = (TextView) convertView.findViewById(R.id.CapRestant);
			}
			else if (typeView == CREDIT_ITEM_VIEW_TYPE_CREDIT)
			{
				convertView = inflater.inflate(R.layout.credits_views_type, parent, false);
				
				holder.creditType = (TextView) convertView.findViewById(R.id.HeaderItem);
				holder.col2 = (TextView) convertView.findViewById(R.id.col2);
				holder.col3 = (TextView) convertView.findViewById(R.id.col3);
				holder.HeaderCredit  = (LinearLayout) convertView.findViewById(R.id.HeaderCredit);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (ListCreditHolder) convertView.getTag();
		}
		

		Credit credit = getItem(position);
		if (typeView == CREDIT_ITEM_VIEW_CREDIT)
		{
		    // CR credits use the available and CMA amounts with a euro sign; every other credit
		    // uses initial and remaining capital with its own currency codes.
		    if (credit.getCdtCre()==Constantes.TypeCredit.CR) {
			holder.reference.setText(credit.getCdidCred());
			
			// Zero or negative availability leaves the column blank rather than showing an amount.
			if (credit.getMontantDisponible()>0)
			    holder.capEmprunte.setText(Dialogue.getMontant("", credit.getMontantDisponible(), false, "\u20AC"));
			else
			    holder.capEmprunte.setText("");
			
			holder.capRestant.setText(Dialogue.getMontant("", credit.getMontantCMA(), true, "\u20AC"));
		    } else {
			    holder.reference.setText(credit.getCdidCred());
			    holder.capEmprunte.setText(Dialogue.getMontant("", credit.getMcapitInit(), true, credit.getCdvCaprir()));
			    holder.capRestant.setText(Dialogue.getMontant("", credit.getMcapitRest(), true, credit.getCdvCapr()));
		    }
			
		}
		else if (typeView == CREDIT_ITEM_VIEW_TYPE_CREDIT)
		{
			holder.creditType.setText(credit.getCdidCred());
			
			// Matching is on the lowercased name containing "renouvelable", so revolving headers
			// get reserve headings and every other header gets capital headings.
			if (credit.getCdidCred().toLowerCase().contains("renouvelable"))
			{
				// Example: headers "Crédit renouvelable" at 0 and "Autre renouvelable" at 2, with
				// a credit at 1. Binding 0 counts 1 and shows the headings; binding 2 counts 2 and
				// hides them.
				nb_credits_renouv = countHeaders(position, true);
				
				if (nb_credits_renouv > 1) {
					holder.HeaderCredit.setVisibility(View.GONE);
				} else
				{
					// The labels are set each time because a recycled header may last have shown
					// the other kind's labels.
					holder.HeaderCredit.setVisibility(View.VISIBLE);
					holder.col2.setText(ctx.getString(R.string.credit_header_reserve_dispo));
					holder.col3.setText(ctx.getString(R.string.credit_header_reserve_max));
				}
			}
			else
			{
				// Non-revolving headers are counted the same way: headers "Immobilier" at 0 and
				// "Consommation" at 3 give counts 1 and 2, so only the first shows the capital
				// headings.
				nb_credits = countHeaders(position, false);
				
				if (nb_credits > 1)
				{
					holder.HeaderCredit.setVisibility(View.GONE);
				}
				else
				{
					holder.HeaderCredit.setVisibility(View.VISIBLE);
					holder.col2.setText(ctx.getString(R.string.credit_header_cap_init));
					holder.col3.setText(ctx.getString(R.string.credit_header_cap_res));
				}
			}
		}

		return convertView;
	}

	/**
	 * Scans entries 0 to position inclusive and counts header-type entries whose revolving match
	 * equals renouv. The row being bound is included, so a header always counts at least 1. Each
	 * header bind costs time in proportion to its position.
	 */
	private int countHeaders(int position, boolean renouv) {
		int count = 0;
		for (int i = 0; i <= position; i++) {
			if (getItemViewType(i) == CREDIT_ITEM_VIEW_TYPE_CREDIT
					&& listCredit.get(i).getCdidCred().toLowerCase().contains("renouvelable") == renouv)
				count++;
		}
		return count;
	}

	private class ListCreditHolder
	{
		public TextView reference;
		public TextView capEmprunte;
		public TextView capRestant;
		
		public TextView creditType;
		public TextView col2;
		public TextView col3;
		public LinearLayout HeaderCredit;
	}
}
