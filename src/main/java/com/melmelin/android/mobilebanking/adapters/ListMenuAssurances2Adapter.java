/*
 * Lists insurance product menu entries, one label per row. Rows are reused through a holder kept
 * in the view tag. getCount reports a null list as zero rows, so the list view never asks for a
 * row in that case. getItem returns the entry already typed, which lets getView read the label
 * without a cast.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.assurance2.MenuProduitAssurance;

import java.text.SimpleDateFormat;
import java.util.List;

public class ListMenuAssurances2Adapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MenuProduitAssurance> items;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    public ListMenuAssurances2Adapter(Context context, List<MenuProduitAssurance> listItems) {
        inflater = LayoutInflater.from(context);
        this.items = listItems;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing, so the adapter can be attached before
        // the data arrives.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public MenuProduitAssurance getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListAssuranceHolder holder;
        // The view starts out as the recycled one, so only the inflate branch needs to reassign
        // it.
        View v = convertView;
        if (convertView == null) {
            holder = new ListAssuranceHolder();

            v = inflater.inflate(R.layout.assurance2_item_list_view, parent, false);
            holder.libelle = (TextView) v.findViewById(R.id.menuAssuLibelle);
            v.setTag(holder);
        } else {
            holder = (ListAssuranceHolder) convertView.getTag();
        }

        // The label is set on every bind, which overwrites whatever a recycled row showed before.
        holder.libelle.setText(getItem(position).getLibelle());
        return v;
    }

    private class ListAssuranceHolder {
        private TextView libelle;
    }
}
