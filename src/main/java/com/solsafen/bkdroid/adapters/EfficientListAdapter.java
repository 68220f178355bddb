package com.solsafen.bkdroid.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.util.List;

/**
 * The adapter uses the {@link AbstractViewHolder}
 * to optimize lists loading performance.
 *
 * @param <TBOItem> business object to bind
 */
public class EfficientListAdapter<TBOItem> extends ArrayAdapter<TBOItem> {

    protected Class<? extends AbstractViewHolder<TBOItem>> holderClass;

    protected int layoutId;

    private SparseBooleanArray enabledItems = new SparseBooleanArray();

    /**
     * Instantiate a new EfficientListAdapter
     *
     * @param context     the context of the activity
     * @param layoutId    the id of the layout used as row in the list
     * @param holderClass the viewholder class responsible of filling the views in the row. This class must extend AbstractViewHolder
     * @param items       the list's content
     */
    public EfficientListAdapter(Context context, int layoutId, Class<? extends AbstractViewHolder<TBOItem>> holderClass, List<TBOItem> items) {
        // Both resource ids are 0 because rows are inflated by createView, not by ArrayAdapter.
        super(context, 0, 0, items);
        this.layoutId = layoutId;
        this.holderClass = holderClass;
    }

    /**
     * Subclasses can effect subtle modifications to the content of a View
     * after it is created but before it is returned to the adapter(typically
     * called at getView or getDropDownView).
     *
     * @param position position of {@link View} in its container
     * @param row      the row View
     * @param parent   the parent {@link ViewGroup} in which this View will be contained.
     */
    protected void onViewReady(int position, View row, ViewGroup parent) {
    }

    @Override
    public boolean areAllItemsEnabled() {
        return holderClass == null || !AbstractActivableViewHolder.class.isAssignableFrom(holderClass);
    }

    @Override
    public View getDropDownView(int position, View row, ViewGroup parent) {
        View view = getItemView(position, row, parent, layoutId, holderClass);

        onViewReady(position, view, parent);

        return view;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        View view = getItemView(position, row, parent, layoutId, holderClass);

        onViewReady(position, view, parent);

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Positions not bound yet count as enabled. Otherwise this is the flag recorded at that
        // position's last bind.
        return enabledItems.get(position, true);
    }

    protected View getItemView(int position, View row, ViewGroup parent, int layoutId, Class<? extends AbstractViewHolder<TBOItem>> holderClass) {
        TBOItem item = getItem(position);
        return configureView(position, row, parent, layoutId, holderClass, item);
    }

    protected View configureView(int position, View row, ViewGroup parent, int layoutId, Class<? extends AbstractViewHolder<TBOItem>> holderClass, TBOItem item) {
        if (row == null) {
            row = null;
        }
        AbstractViewHolder<TBOItem> holder;
        // A new row gets a new holder, stored as the row's tag so that a recycled row brings its
        // holder back.
        if (row == null) {

            row = createView(parent, layoutId, holderClass);

            // The holder class needs a no-argument constructor the adapter can reach. Failures are
            // logged and rethrown unchecked, because getView cannot throw checked exceptions.
            try {
                holder = holderClass.newInstance();
            } catch (IllegalAccessException e) {
                Logger.logThrowable("EfficientListAdapter", "Unable to instantiate the ViewHolder.", e);
                throw new RuntimeException(e);
            } catch (InstantiationException e) {
                Logger.logThrowable("EfficientListAdapter", "Unable to instantiate the ViewHolder.", e);
                throw new RuntimeException(e);
            }
            holder.setView(row);
            holder.setLayoutId(layoutId);
            row.setTag(holder);
        } else {
            // A recycled row is assumed to carry the holder set above as its tag.
            holder = (AbstractViewHolder<TBOItem>) row.getTag();
        }

        // Refreshed on every bind, since the list may have changed size since the holder was
        // created.
        holder.setCount(getCount());

        //Set the item
        boolean enabled = true;
        // Activable holders report whether the row can be selected. Calling bind instead would
        // lose that result.
        if (holder instanceof AbstractActivableViewHolder) {
            enabled = ((AbstractActivableViewHolder<TBOItem>) holder).bindActivable(getContext().getResources(), position, item);
        } else {
            holder.bind(getContext().getResources(), position, item);
        }

        // Stored per position, so isEnabled answers for the item last bound at that position.
        enabledItems.put(position, enabled);

        return row;
    }

    protected View createView(ViewGroup parent, int layoutId, Class<? extends AbstractViewHolder<TBOItem>> holderClass) {
        // Create the view.
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the row is not attached, and the layout_ attributes of its top element
        // are not applied.
        return inflater.inflate(layoutId, null, false);
    }
}
