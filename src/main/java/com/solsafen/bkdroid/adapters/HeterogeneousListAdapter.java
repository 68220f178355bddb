package com.solsafen.bkdroid.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * An EfficientListAdapter subclass allowing lists with various
 * layout types and multiple {@link AbstractViewHolder}.
 * <p/>
 *
 * @param <TBOItem> business object to bind
 */
public class HeterogeneousListAdapter<TBOItem> extends EfficientListAdapter<TBOItem> {

    private int viewTypeCount = 0;

    protected ElementFactory<TBOItem> factory;

    /**
     * Instantiate a new HeterogeneousListAdapter.
     *
     * @param context the context of the activity
     * @param factory the {@link ElementFactory} responsible for the creation of a ViewHolder and the retrieval a layout id.
     * @param items   the list's content
     */
    public HeterogeneousListAdapter(Context context, ElementFactory<TBOItem> factory, List<TBOItem> items) {
        // Layout 0 and a null holder class are placeholders. getView passes the factory's per-item
        // values to getItemView.
        super(context, 0, null, items);

        this.factory = factory;
    }

    @Override
    public int getItemViewType(int position) {
        TBOItem item = getItem(position);

        // Despite its name, getItemType returns a layout id, which the factory then maps to a view
        // type.
        int itemType = factory.getItemType(getContext(), position, item);

        //return the viewTypeId
        return factory.getViewType(itemType);
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires view types in the range 0 to getViewTypeCount() - 1. With the fallback
        // of 2, the factory's getViewType must return 0 or 1.
        return (viewTypeCount > 0) ? viewTypeCount : 2;
    }

    /**
     * {@inheritDoc}
     * <p/>
     * <p>
     * A cached row whose holder is not an instance of the item's holder class is not reused.
     * </p>
     *
     * @param position position of {@link View} in its container
     * @param row      the row View
     * @param parent   the parent {@link ViewGroup} in which this View will be contained.
     */
    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // Get the item to display
        TBOItem item = getItem(position);

        //ask the factory for information about current item
        int currentLayoutId = factory.getItemType(getContext(), position, item);

        // The holder class is chosen per item, so different positions may need different holders.
        Class<? extends AbstractViewHolder<TBOItem>> currentHolderClass = factory.getHolderClass(getContext(), position, item);

        // Class.cast throws when the recycled holder is not an instance of the holder class this
        // item needs. Dropping the row then makes getItemView inflate this item's own layout.
        if (row != null) {
            //Get the holder from the cached view and check if the row is compatible with the current item
            AbstractViewHolder<TBOItem> holder = (AbstractViewHolder<TBOItem>) row.getTag();

            //Prevent row reuse if it's incompatible - needed with multiple layouts
            try {
                currentHolderClass.cast(holder);
            } catch (ClassCastException cce) {
                row = null;
            }
        }

        // Per-item layout and holder replace the placeholders given to the superclass.
        View view = getItemView(position, row, parent, currentLayoutId, currentHolderClass);

        onViewReady(position, view, parent);

        return view;
    }

    /**
     * An interface to be defined for managing multiple layouts in list.
     *
     * @param <TBOItem> business object to bind
     */
    public interface ElementFactory<TBOItem> {
        /**
         * Called by getItemViewType and getView
         *
         * @param context  the current context
         * @param position the item's position
         * @param item     the represented item
         * @return a layout id
         */
        public int getItemType(Context context, int position, TBOItem item);

        /**
         * Called by getView
         *
         * @param context  the current context
         * @param position the item's position
         * @param item     the represented item
         * @return an AbstractViewHolder class
         */
        public Class<? extends AbstractViewHolder<TBOItem>> getHolderClass(Context context, int position, TBOItem item);

        /**
         * Should return a view type for the given layout.
         *
         * @param layoutId a layout id returned by {@link #getItemType(Context, int, Object)}
         * @return a view type
         */
        public int getViewType(int layoutId);
    }
}
