/*
 * Fills each row from the view_virement_item layout with an amount, a space and the euro string,
 * so the list itself stays in step with the array it was given.
 */
package com.melmelin.android.mobilebanking.wear.ui;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.wear.R;

/**
 * The amounts that VirementActivity offers; each row's tag is its index in the amounts, which
 * VirementActivity.onClick reads back.
 */
public class VirListViewAdapter extends WearableListView.Adapter {
    private final Context mContext;
    /**
     * The array is kept by reference, not copied, so a change to it shows on the next bind;
     * getItemCount reports its length, and a null array throws there.
     */
    private final Integer[] mElements;

    public VirListViewAdapter(Context context, Integer[] elements) {
        mContext = context;
        mElements = elements;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WearableListView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_virement_item, parent, false));
    }

    /**
     * Text and tag are set on every bind because recycled holders still carry the previous row's
     * values. For amounts {10, 20, 50}, position 1 shows 20 followed by the euro string and gets
     * tag 1, not 20.
     */
    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.vir_montant_name)).setText(mElements[position] + " " + mContext.getString(R.string.euro));
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mElements.length;
    }
}
