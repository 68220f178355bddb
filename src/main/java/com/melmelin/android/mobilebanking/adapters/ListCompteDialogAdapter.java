/*
 * Feeds a dialog list of transfer accounts, inflating one row layout and filling its three text
 * views. Recycled rows are reused through a holder stored as the view tag, so the child views are
 * looked up only when a row is first inflated. INTERNE accounts show the product title, the short
 * type label with the reduced account number, and a balance coloured by its debit/credit
 * direction. EXTERNE accounts show the RIB holder name, label and number in red.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.CompteVirement;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;

import java.util.List;

public class ListCompteDialogAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The list reference is stored as given rather than copied, and getCount and getView read it
     * on every call.
     */
    private List<CompteVirement> comptes;

    public ListCompteDialogAdapter(Context context,
                                   List<CompteVirement> listCompte) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.comptes = listCompte;
    }

    @Override
    public int getCount() {
        return comptes.size();
    }

    @Override
    public Object getItem(int arg0) {
        return comptes.get(arg0);
    }


    @Override
    public long getItemId(int arg0) {
        // The position doubles as the item id, so ids are not stable if the list order changes.
        return arg0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListCompteDialogHolder holder;
        View v;

        // Inflate and look up the child views only when there is no recycled row; otherwise the
        // holder saved in the tag already points at that row's children.
        if (convertView == null) {
            holder = new ListCompteDialogHolder();
            v = inflater.inflate(R.layout.dialog_compte_view, parent, false);
            holder.titulaire = (TextView) v.findViewById(R.id.nom_titulaire);
            holder.libelle = (TextView) v.findViewById(R.id.libelle_compte);
            holder.montant = (TextView) v.findViewById(R.id.montant_compte);
            v.setTag(holder);

        } else {
            holder = (ListCompteDialogHolder) convertView.getTag();
            v = convertView;
        }

        // A type other than INTERNE or EXTERNE matches no case, so a recycled row would keep the
        // text and colour it had before.
        switch (comptes.get(position).getTypeCompte()) {
            case INTERNE:
                holder.titulaire.setText(comptes.get(position).getIntituleProduit());
                holder.libelle.setText(comptes.get(position).getLibelleAbregeeTypeProduit() + " (" + comptes.get(position).getNumeroCompteReduit() + ")");
                // The direction code is compared ignoring case, so "d" also turns red. The colour
                // is set in both branches because a recycled red row would otherwise keep red for
                // a credit balance.
                if (comptes.get(position).getSensSolde().equalsIgnoreCase("D")) {
                    holder.montant.setTextColor(context.getResources().getColor(R.color.rouge));
                }else{
                    holder.montant.setTextColor(context.getResources().getColor(R.color.gris_fonce));
                }
                // The amount passed is the EUR balance, and its own currency code is passed
                // alongside it.
                holder.montant.setText(
                        Dialogue.formatMontantDevise(comptes.get(position).getSensSolde(),
                                comptes.get(position).getSoldeCompteEur(), true, comptes.get(position).getCodeDeviseSolde()));

                break;
            case EXTERNE:
                holder.titulaire.setText(comptes.get(position).getRIB().getNomTitulaire());
                holder.libelle.setText(comptes.get(position).getRIB().getLibelle());
                holder.montant.setText(comptes.get(position).getRIB().getNumero());
                // External rows set their colour unconditionally, which also overwrites any grey
                // left on a recycled internal row.
                holder.montant.setTextColor(context.getResources().getColor(R.color.rouge));
                break;
        }

        return v;
    }


    private class ListCompteDialogHolder {

        private TextView titulaire;
        private TextView libelle;
        private TextView montant;
    }

}
