/*
 * Lists transfer orders grouped into sections, where each section header is itself an order in the
 * list whose label is one of seven marker strings. getView checks each label against these
 * markers. A marker row shows only a header text taken from a string resource and hides the item
 * layout. Any other row is filled by bindHolder with a date, a label and an amount. Views are
 * recycled through a holder kept in the tag, so each bind must set every view it may have changed
 * before.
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
import com.melmelin.android.mobilebanking.commons.entities.OrdreVirement;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;

import java.text.SimpleDateFormat;
import java.util.List;

public class ListVirementAdapter extends BaseAdapter {


    /**
     * A single day/month/year formatter is reused for both date fields of every row.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private LayoutInflater inflater;
    private Context context;

    private List<OrdreVirement> items;

    public ListVirementAdapter(Context context, List<OrdreVirement> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    /**
     * Fills a normal, non-header row. The date and the label each have a first choice and a
     * fallback, picked by comparing the text length against one character.
     */
    private void bindHolder(int position, ListVirementHolder holder) {

        // The effective date is preferred, and the execution date is used only if the formatted
        // effective date is too short.
        if (dateFormat.format(items.get(position).getDateEffetVir()).length() > 1) {
            holder.date.setText(dateFormat.format(items.get(position).getDateEffetVir()));
        } else if (dateFormat.format(items.get(position).getDateExecVir()).length() > 1) {
            holder.date.setText(dateFormat.format(items.get(position).getDateExecVir()));
        }
        // The label wins over the reason only when it has more than one character. For example, a
        // one-letter label "X" makes the row show the reason instead.
        if (items.get(position).getLibVir().length() > 1) {
            holder.libelle.setText(items.get(position).getLibVir());
        } else if (items.get(position).getMotifVir().length() > 1) {
            holder.libelle.setText(items.get(position).getMotifVir());
        }
        // Colour and style are set on every bind, so the label's look does not depend on which
        // view was recycled.
        holder.libelle.setTextColor(Color.BLACK);
        holder.libelle.setTypeface(null, Typeface.NORMAL);

        holder.montant.setText(Dialogue.formatAmountWithCurrency("", items.get(position).getMontantVir(), true, items.get(position).getCodeDevise()));

        holder.date.setVisibility(View.VISIBLE);
        holder.montant.setVisibility(View.VISIBLE);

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
        // The row id is the transfer order's own number, not its position.
        return items.get(arg0).getNumVir();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListVirementHolder holder;
        if (convertView == null) {
            holder = new ListVirementHolder();
            convertView = inflater.inflate(R.layout.list_virements_view, parent, false);
            holder.header = convertView.findViewById(R.id.HeaderItem);
            holder.date = convertView.findViewById(R.id.DateOp);
            holder.libelle = convertView.findViewById(R.id.LibelleOp);
            holder.montant = convertView.findViewById(R.id.MontantOp);
            convertView.setTag(holder);
        } else {
            holder = (ListVirementHolder) convertView.getTag();
        }

        // The defaults mean "not a header". They change only when the label matches a marker, and
        // matching ignores case. For example, "headerlistvirementexec" also produces a header.
        String headerText = "";
        boolean isHeader = false;

        // Markers are checked in order, and the first match picks the string resource shown as the
        // section title.
        if (items.get(position).getLibVir().equalsIgnoreCase("HeaderListVirementExec")) {
            headerText = context.getString(R.string.virement_execute);
            isHeader = true;
        } else if (items.get(position).getLibVir().equalsIgnoreCase("HeaderListVirementAnnule")) {
            headerText = context.getString(R.string.virement_annule);
            isHeader = true;
        } else if (items.get(position).getLibVir().equalsIgnoreCase("HeaderListVirementRefuse")) {
            headerText = context.getString(R.string.virement_refuse);
            isHeader = true;
        } else if (items.get(position).getLibVir().equalsIgnoreCase("HeaderListVirementEnCours")) {
            headerText = context.getString(R.string.virement_creation);
            isHeader = true;
        } else if (items.get(position).getLibVir().equalsIgnoreCase("HeaderListVirementEnCoursAnnule")) {
            headerText = context.getString(R.string.virement_annulation);
            isHeader = true;
        } else if (items.get(position).getLibVir().equalsIgnoreCase("HeaderListVirementStocke")) {
            headerText = context.getString(R.string.virement_attente);
            isHeader = true;
        } else if (items.get(position).getLibVir().equalsIgnoreCase("HeaderListVirementAttenteDecision")) {
            headerText = context.getString(R.string.virement_attente_decision);
            isHeader = true;
        } else {
            // Only non-header rows are bound. The date, label and amount of a header row keep the
            // text of whatever row the view last showed, but they are hidden along with the item
            // layout.
            bindHolder(position, holder);
        }
        if (isHeader) {
            holder.header.setVisibility(View.VISIBLE);
            // The item layout is looked up on each call because it is not cached in the holder.
            // Hiding it leaves only the header visible.
            convertView.findViewById(R.id.linearlayout_list_item).setVisibility(View.GONE);
            holder.header.setText(headerText);
        } else {
            // Both visibilities are set on every call because a recycled view may come from a row
            // of the other kind.
            holder.header.setVisibility(View.GONE);
            convertView.findViewById(R.id.linearlayout_list_item).setVisibility(View.VISIBLE);
        }
        // Applied to header and item rows alike, since the label view exists in both.
        holder.libelle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);

        return convertView;
    }

    private class ListVirementHolder {
        private TextView header;
        private TextView date;
        private TextView libelle;
        private TextView montant;
    }
}
