/*
 * Lists transfer beneficiary accounts. Each row shows only the title read from the account's RIB
 * in a single text view, and rows are recycled through a holder kept in the view tag.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.CompteVirement;

import java.util.List;

public class ListVirementBenefAdapter extends BaseAdapter {


    private LayoutInflater inflater;

    private List<CompteVirement> items;

    public ListVirementBenefAdapter(Context context, List<CompteVirement> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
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
        // Every row returns id 0, so selection has to go through the position and getItem.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListRiceHolder holder;
        if (convertView == null) {
            holder = new ListRiceHolder();
            convertView = inflater.inflate(R.layout.list_virements_benef_view, parent, false);

            holder.intitule = convertView.findViewById(R.id.IntituleCptVir);

            convertView.setTag(holder);
        } else {
            holder = (ListRiceHolder) convertView.getTag();
        }
        // Each item must have a non-null RIB, because the title is read from it without a check.
        holder.intitule.setText(items.get(position).getRIB().getIntitule());
        return convertView;
    }

    /**
     * Holds the single text view of a row so that recycled rows skip the lookup.
     */
    private class ListRiceHolder {
        private TextView intitule;
    }
}
