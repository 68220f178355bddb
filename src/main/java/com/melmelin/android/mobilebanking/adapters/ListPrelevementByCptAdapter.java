/*
 * Renders a per-account list of direct debits in which section headers are ordinary
 * OrdrePrelevement entries whose creditor label holds a marker string. getView first maps that
 * marker to a status code from 0 to 7, using -1 for a real debit. It then maps the code to a
 * header title and, for some codes, a sub-label taken from string resources. Real debits show
 * their date, creditor label and amount. Header views and the detail block share one row layout
 * and are toggled by visibility, with rows reused through a holder kept in the view tag.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.OrdrePrelevement;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ListPrelevementByCptAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<OrdrePrelevement> items;
    private Context context;
    /**
     * Locale.FRANCE fixes how the day/month/year digits are rendered, whatever the device locale
     * is.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);

    public ListPrelevementByCptAdapter(Context context, List<OrdrePrelevement> listItems) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = listItems;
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
        // The item id is the debit number rather than the position, and header entries report
        // whatever number they carry.
        return items.get(arg0).getNumPrlvt();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListPrelevementHolder holder;
        View v;

        if (convertView == null) {
            holder = new ListPrelevementHolder();

            v = inflater.inflate(R.layout.prelevements_list_view, parent, false);
            holder.header = (TextView) v.findViewById(R.id.HeaderItem);
            holder.headerLib = (TextView) v.findViewById(R.id.HeaderLib);
            holder.dateOp = (TextView) v.findViewById(R.id.DateOp);
            holder.libelleOp = (TextView) v.findViewById(R.id.LibelleOp);
            holder.montantOp = (TextView) v.findViewById(R.id.MontantOp);
            v.setTag(holder);

        } else {
            holder = (ListPrelevementHolder) convertView.getTag();
            v = convertView;
        }

        boolean isHeader = false;
        boolean isHeaderWithLib = false;
        int status;
        String headerText = "";
        String headerLib = "";

        // Upper-casing with Locale.ROOT keeps the match independent of the device locale and makes
        // it case-insensitive. For example, "headerListPrelevRej" becomes "HEADERLISTPRELEVREJ"
        // and gives status 2.
        switch (items.get(position).getLibCreancier().toUpperCase(Locale.ROOT)) {
            case "HEADERLISTPRELEVATT":
                status = 1;
                break;
            case "HEADERLISTPRELEVREJ":
                status = 2;
                break;
            case "HEADERLISTPRELEVREJVIDE":
                status = 6;
                break;
            case "HEADERLISTPRELEVREJCLI":
                status = 3;
                break;
            case "HEADERLISTPRELEVEXEC":
                status = 0;
                break;
            case "HEADERLISTPRELEVEXECVIDE":
                status = 4;
                break;
            case "HEADERLISTPRELEVATTVIDE":
                status = 5;
                break;
            case "HEADERLISTPRELEVREJCLIVIDE":
                status = 7;
                break;
            // Any label that is not one of the markers is a real creditor. It gets status -1,
            // matches no case in the next switch and leaves isHeader false.
            default:
                status = -1;
                break;
        }

        // Codes 0 to 3 produce a title only, while 4 to 7 add a sub-label under the same titles.
        // For example, "HEADERLISTPRELEVEXECVIDE" gives code 4: the executed title plus
        // prelevement_execute_lib. The "VIDE" markers are always the ones that map to the
        // sub-label variants.
        switch (status) {
            // Header exécuté
            case 0:
                isHeader = true;
                headerText = context.getString(R.string.prelevement_execute);
                break;
            // Header Attente
            case 1:
                isHeader = true;
                headerText = context.getString(R.string.prelevement_attente);
                break;
            // Header Rejetés
            case 2:
                isHeader = true;
                headerText = context.getString(R.string.prelevement_rejete);
                break;
            // Header Rejetés client
            case 3:
                isHeader = true;
                headerText = context.getString(R.string.prelevement_rejete_cli);
                break;
            // Header Exécuté avec libellé
            case 4:
                isHeader = true;
                isHeaderWithLib = true;
                headerText = context.getString(R.string.prelevement_execute);
                headerLib = context.getString(R.string.prelevement_execute_lib);
                break;
            // Header attente avec libellé
            case 5:
                isHeader = true;
                isHeaderWithLib = true;
                headerText = context.getString(R.string.prelevement_attente);
                headerLib = context.getString(R.string.prelevement_attente_lib);
                break;
            // Header rejeté avec libellé(s)
            case 6:
                isHeader = true;
                isHeaderWithLib = true;
                headerText = context.getString(R.string.prelevement_rejete);
                headerLib = context.getString(R.string.prelevement_rejete_lib);
                break;
            // Header rejeté pour le client avec libellé(s)
            case 7:
                isHeader = true;
                isHeaderWithLib = true;
                headerText = context.getString(R.string.prelevement_rejete_cli);
                headerLib = context.getString(R.string.prelevement_rejete_cli_lib);
                break;
        }

        if (isHeader) {
            // Header OK, sans libelé
            if (!isHeaderWithLib) {
                holder.header.setVisibility(View.VISIBLE);
                holder.headerLib.setVisibility(View.GONE);
                // Header rows hide the whole detail block rather than each of its fields, so the
                // date, label and amount views keep their old visibility until a detail row resets
                // them.
                v.findViewById(R.id.linearlayout_list_item).setVisibility(View.GONE);
                holder.header.setText(headerText);
            }
            // Header OK, avec libellé
            else {
                holder.header.setVisibility(View.VISIBLE);
                holder.headerLib.setVisibility(View.VISIBLE);
                v.findViewById(R.id.linearlayout_list_item).setVisibility(View.GONE);
                holder.header.setText(headerText);
                holder.headerLib.setText(headerLib);
            }
        } else {
            // With the dd/MM/yyyy pattern the formatted text is at least 10 characters long, so
            // the date is set whenever formatting succeeds. The date is formatted a second time to
            // set it.
            if (dateFormat.format(items.get(position).getDatePrelev()).length() > 1){
                holder.dateOp.setText(dateFormat.format(items.get(position).getDatePrelev()));}

            holder.libelleOp.setText(items.get(position).getLibCreancier());
            // Colour and typeface are set on each detail bind, so a recycled row carries no
            // earlier styling.
            holder.libelleOp.setTextColor(Color.BLACK);
            holder.libelleOp.setTypeface(null, Typeface.NORMAL);

            holder.montantOp.setText(Dialogue.formatMontant("",items.get(position).getMtPrelev(), true));
            // Every header view is hidden and every detail view shown, since the recycled row may
            // have been either kind of header.
            holder.dateOp.setVisibility(View.VISIBLE);
            holder.montantOp.setVisibility(View.VISIBLE);
            holder.header.setVisibility(View.GONE);
            holder.headerLib.setVisibility(View.GONE);
            v.findViewById(R.id.linearlayout_list_item).setVisibility(View.VISIBLE);
        }

        // The gravity is applied after both branches, so header rows and detail rows alike get a
        // centred creditor label.
        holder.libelleOp.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        return v;
    }


    private class ListPrelevementHolder {

        private TextView header;
        private TextView headerLib;
        private TextView dateOp;
        private TextView libelleOp;
        private TextView montantOp;
    }

}
