/*
 * Lists life insurance contracts. Each row shows the contract number after a localized prefix, the
 * subscription date and the balance formatted as an amount. Rows are inflated once and reused
 * through a holder in the view tag. The context is kept so the prefix string can be read on each
 * bind.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.assurancevie.ContratAssuranceVie;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;

import java.util.List;

public class ListeAssuranceVieAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ContratAssuranceVie> contrats;
    private Context context;

    public ListeAssuranceVieAdapter(Context context, List<ContratAssuranceVie> contrats) {
        inflater = LayoutInflater.from(context);
        this.contrats = contrats;
        this.context = context;
    }

    @Override
    public int getCount() {
        return contrats.size();
    }

    @Override
    public Object getItem(int arg0) {
        return contrats.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow list order rather than identifying a
        // contract.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListeAssuranceVieHolder holder;
        if (convertView == null) {
            holder = new ListeAssuranceVieHolder();
            convertView = inflater.inflate(
                    R.layout.assurance_vie_list_view, parent, false);
            // Views are found only when a row is first inflated. Recycled rows get them back from
            // the tag.
            holder.numero = convertView.findViewById(R.id.NumCtrAssuranceVie);
            holder.intitule = convertView
                    .findViewById(R.id.IntituleAssuranceVie);
            holder.solde = convertView.findViewById(R.id.SoldeAssuranceVie);
            convertView.setTag(holder);
        } else {
            holder = (ListeAssuranceVieHolder) convertView.getTag();
        }

        // The prefix resource and the contract number are joined with no separator added here. Any
        // spacing must come from the resource text itself.
        holder.numero.setText(context.getString(R.string.common_numero) + contrats.get(position).getContractNumber());
        // The view whose id names a title receives the subscription date, exactly as the contract
        // returns it.
        holder.intitule.setText(contrats.get(position).getSubscriptionDate());

        // A contract comes with no currency code, so the formatter shows the balance in euros.
        holder.solde.setText(Dialogue.formatAmountWithCurrency("C", contrats.get(position).getBalance(), true, null));
        return convertView;
    }

    /**
     * Caches the three row views found at inflation.
     */
    private class ListeAssuranceVieHolder {
        private TextView numero;
        private TextView intitule;
        private TextView solde;
    }
}
