/*
 * Shows each secure-message reason's libelle in the platform's single-line row, in list order.
 * Rows are recycled: a convertView is reused and only its text is replaced. Otherwise a new row is
 * inflated without attaching it to the parent, because the list view attaches it itself. Item ids
 * are simply the positions.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageReason;

import java.util.List;

/**
 * Rows of the secure-message reason dialog: one reason's libelle per row, in the server's order.
 */
public class ListMsiReasonsAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<MSIMessageReason> reasons;

    public ListMsiReasonsAdapter(Context context, List<MSIMessageReason> reasons) {
        this.inflater = LayoutInflater.from(context);
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a single row type, any recycled view came from this inflate, so it always has the
        // text1 view read on the next line.
        View v = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) v.findViewById(android.R.id.text1)).setText(reasons.get(position).getLibelle());
        return v;
    }
}
