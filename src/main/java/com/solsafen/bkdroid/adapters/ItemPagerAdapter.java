/*
 * For each page, the adapter inflates layoutId, creates a new holderClass instance, and hands it
 * the page, layout id, item count and the page's item to bind. The inflated view is added to the
 * container and also serves as the page's key. The adapter keeps no reference to the holder.
 */
package com.solsafen.bkdroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager counterpart of EfficientListAdapter: each page inflates layoutId and a new holderClass
 * instance fills it with its item.
 *
 * @param <TBOItem> business object to bind
 */
public class ItemPagerAdapter<TBOItem> extends PagerAdapter {

    private final Context context;
    private final int layoutId;
    private final Class<? extends AbstractViewHolder<TBOItem>> holderClass;
    /**
     * The list is stored as given, so getCount follows its current size. As with any PagerAdapter,
     * changes to it still need notifyDataSetChanged.
     */
    private final List<TBOItem> items;

    public ItemPagerAdapter(Context context, int layoutId, Class<? extends AbstractViewHolder<TBOItem>> holderClass, List<TBOItem> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.holderClass = holderClass;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, so the container's layout params apply, and then added
        // exactly once below.
        View page = LayoutInflater.from(context).inflate(layoutId, container, false);
        AbstractViewHolder<TBOItem> holder;
        // As in EfficientListAdapter, the holder class needs a reachable no-argument constructor.
        try {
            holder = holderClass.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            // A holder class with no reachable no-argument constructor makes the pager throw here.
            throw new RuntimeException(e);
        }
        holder.setView(page);
        holder.setLayoutId(layoutId);
        holder.setCount(getCount());
        holder.bind(context.getResources(), position, items.get(position));
        container.addView(page);
        // The returned page is the key object: isViewFromObject compares identity with it, and
        // destroyItem casts it back to remove it.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
