/*
 * Shows a withdrawal history in which some entries act as section headers. An entry with a
 * non-null header label is drawn as a header, with a status icon chosen by matching that label's
 * text. Any other entry is drawn as a detail row with an amount and a date, where the date is
 * chosen by the operation type. Both parts live in the same row layout, and getView switches
 * between them by toggling visibility. Rows are reused through a holder kept in the view tag.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.izicash.DescIzi;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;

import java.text.SimpleDateFormat;
import java.util.List;

public class ListHistoRetraitIziAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<DescIzi> items;
    /**
     * The format uses the device's default locale and is shared by all rows through getStatusDate.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");


    public ListHistoRetraitIziAdapter(Context context, List<DescIzi> listItems) {
        inflater = LayoutInflater.from(context);
        this.items = listItems;
    }

    /**
     * Matches the header label exactly and case-sensitively against three status texts and returns
     * the matching drawable. It returns 0 when no text matches, and setImageResource is then given
     * that 0.
     */
    private int getStatusIcon(String libStatus) {

        int statusImg = 0;

        if (libStatus.contentEquals("Retrait(s) Expir\u00e9(s)")) {
            statusImg = R.drawable.izicash_expire;
        } else if (libStatus.contentEquals("Retrait(s) Annul\u00e9(s)")) {
            statusImg = R.drawable.izicash_annule;
        } else if (libStatus.contentEquals("Retrait(s) Execut\u00e9(s)")) {
            statusImg = R.drawable.izicash_execute;
        }

        return statusImg;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListRetraitsHolder holder;
        View v;

        // On parcourt notre liste d'objets grâces à un holder
        if (convertView == null) {
            holder = new ListRetraitsHolder();
            // On définit la vue à partir d'un layout xml
            v = inflater.inflate(R.layout.list_retraits_izi_view, parent, false);
            // The header container, its label and its icon sit in the same inflated layout as the
            // detail fields.
            holder.header = (LinearLayout) v.findViewById(R.id.HeaderLayout);
            holder.headerLib = (TextView) v.findViewById(R.id.HeaderLib);
            holder.headerImage = (ImageView) v.findViewById(R.id.HeaderImage);
            holder.dateOp = (TextView) v.findViewById(R.id.DateOp);
            holder.montantOp = (TextView) v.findViewById(R.id.MontantOp);

            v.setTag(holder);
        } else {
            holder = (ListRetraitsHolder) convertView.getTag();
            v = convertView;
        }

        // A non-null header label is the only thing that marks an entry as a header, whatever its
        // other fields hold.
        if (items.get(position).getLibelleEntete() != null) {

            String libelleEntete = items.get(position).getLibelleEntete();
            holder.header.setVisibility(View.VISIBLE);
            holder.headerLib.setText(libelleEntete);
            holder.headerImage.setImageResource(getStatusIcon(libelleEntete));
            // Hiding the whole detail block is enough for a header row, so the individual date and
            // amount views are left as they were.
            v.findViewById(R.id.linearlayout_list_item).setVisibility(View.GONE);
        } else {
            // Detail rows restore visibility on every piece, because a recycled view may come from
            // a header row where those parts were hidden.
            holder.dateOp.setText(getStatusDate(position));
            // The amount is cast to float and formatted with an empty first argument.
            holder.montantOp.setText(Dialogue.formatMontant("", (float) items.get(position).getMontantRetrait(), true));
            holder.dateOp.setVisibility(View.VISIBLE);
            holder.montantOp.setVisibility(View.VISIBLE);
            holder.header.setVisibility(View.GONE);
            v.findViewById(R.id.linearlayout_list_item).setVisibility(View.VISIBLE);
        }

        return v;
    }

    /**
     * Picks the date by operation type, ignoring case. ANNULE uses the cancellation date, VALIDE
     * the withdrawal date and EXPIRE the expiry date. For example, "valide" with a withdrawal date
     * gives that date as dd/MM/yyyy. Any other type, or a null date for the matching type, returns
     * the empty string.
     */
    private String getStatusDate(int position) {
        String date = "";
        if (items.get(position).getTypeOperation().equalsIgnoreCase("ANNULE")){
            if (items.get(position).getDateAnnulation() != null) {
                date = dateFormat.format(items.get(position).getDateAnnulation());
            }

        } else if (items.get(position).getTypeOperation().equalsIgnoreCase("VALIDE")){
            if (items.get(position).getDateRetrait() != null) {
                date = dateFormat.format(items.get(position).getDateRetrait());
            }

        } else if (items.get(position).getTypeOperation().equalsIgnoreCase("EXPIRE")){
            if (items.get(position).getDateExpiration() != null) {
                date = dateFormat.format(items.get(position).getDateExpiration());
            }
        }

        return date;
    }

    private class ListRetraitsHolder {

        private LinearLayout header;
        private TextView headerLib;
        private ImageView headerImage;
        private TextView dateOp;
        private TextView montantOp;
    }
}
