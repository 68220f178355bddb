/*
 * Shows a list of simulation result entries, one row per item, with the item's key in a title text
 * and its value in an amount text. Rows are inflated once and then reused through a holder stored
 * in the view's tag.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargneShortGenericObj;

import java.util.List;

public class ListSimulEpargneAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    private List<SimulEpargneShortGenericObj> items;

    public ListSimulEpargneAdapter(Context context, List<SimulEpargneShortGenericObj> items) {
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
        // Every row reports the same id, 0, so callers must reach an item by its position through
        // getItem.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListSyntheseHolder holder;
        // A recycled view already carries its holder in the tag, so the two findViewById lookups
        // run once per inflated view rather than once per bind.
        if (convertView == null) {
            holder = new ListSyntheseHolder();
            convertView = inflater.inflate(R.layout.simul_epargne_view, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.simul_epargne_list_title);
            holder.amount = (TextView) convertView.findViewById(R.id.simul_epargne_list_amount);
            convertView.setTag(holder);
        } else {
            holder = (ListSyntheseHolder) convertView.getTag();
        }
        holder.title.setText(items.get(position).getKey());
        holder.amount.setText(items.get(position).getValue());
        return convertView;
    }

    /**
     * Caches the two text views of one row so that rebinding a recycled row skips the lookups.
     */
    private class ListSyntheseHolder {
        private TextView title;
        private TextView amount;
    }

}
