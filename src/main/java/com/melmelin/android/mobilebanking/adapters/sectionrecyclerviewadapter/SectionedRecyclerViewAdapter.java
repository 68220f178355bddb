/*
 * Flattens an ordered set of tagged Sections into one list of rows: each Section reports its row
 * count, and a walk over the sections in insertion order turns a global position into an offset
 * inside one section. A view type encodes both the section and the row kind as the section's slot
 * in sectionsByViewType times VIEW_TYPE_COUNT plus a kind constant, so onCreateViewHolder recovers
 * the section from the type alone. getItemViewType and onBindViewHolder repeat the same walk and
 * must stay in step.
 */
package com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * A RecyclerView adapter made of Sections, shown one after the other in the order they were
 * added. The listener is told when the last row is bound, so the
 * next page can be loaded.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnBottomReachedListener {
        default void onBottomReached(int position) {
        }
    }

    /**
     * Offsets of the row kinds inside one section's block of VIEW_TYPE_COUNT view types; a new
     * kind needs VIEW_TYPE_COUNT raised too, or the blocks of neighbouring sections would overlap.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_FOOTER = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    private static final int VIEW_TYPE_LOADING = 3;
    private static final int VIEW_TYPE_FAILED = 4;
    private static final int VIEW_TYPE_EMPTY = 5;
    private static final int VIEW_TYPE_COUNT = 6;

    /**
     * Keyed by tag; the LinkedHashMap keeps insertion order, which is the display order, and
     * putting an existing tag replaces its section without moving it.
     */
    private final LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
    /** Section of each view type block: view type / VIEW_TYPE_COUNT gives its index here. */
    private final ArrayList<Section> sectionsByViewType = new ArrayList<>();
    private OnBottomReachedListener onBottomReachedListener;

    public String addSection(Section section) {
        String tag = UUID.randomUUID().toString();
        addSection(tag, section);
        return tag;
    }

    /**
     * A section object registered under two tags shows twice in the list but keeps a single slot,
     * so both copies share view types.
     */
    public void addSection(String tag, Section section) {
        sections.put(tag, section);
        if (!sectionsByViewType.contains(section)) {
            sectionsByViewType.add(section);
        }
    }

    /**
     * The slot is set to null rather than removed, so the slots, and thus the view types, of later
     * sections do not shift; it is cleared only when no other tag still maps to the section.
     */
    public void removeSection(String tag) {
        Section section = sections.remove(tag);
        if (section != null && !sections.containsValue(section)) {
            sectionsByViewType.set(sectionsByViewType.indexOf(section), null);
        }
    }

    public void removeAllSections() {
        sections.clear();
        // Slots become null and the list keeps its size, so sections added afterwards take new
        // slots at its end.
        Collections.fill(sectionsByViewType, null);
    }

    public void setOnBottomReachedListener(OnBottomReachedListener listener) {
        onBottomReachedListener = listener;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections.values()) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (Section section : sections.values()) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                // Example: with sections A (3 rows) and B (4 rows, with header) in slot 1,
                // position 3 gives start 3, offset 0, and type 6 + VIEW_TYPE_HEADER = 6.
                int base = sectionsByViewType.indexOf(section) * VIEW_TYPE_COUNT;
                int offset = position - start;
                if (section.hasHeader() && offset == 0) {
                    return base + VIEW_TYPE_HEADER;
                }
                if (section.hasFooter() && offset == total - 1) {
                    return base + VIEW_TYPE_FOOTER;
                }
                switch (section.getState()) {
                    case LOADING: return base + VIEW_TYPE_LOADING;
                    case FAILED: return base + VIEW_TYPE_FAILED;
                    case EMPTY: return base + VIEW_TYPE_EMPTY;
                    default: return base + VIEW_TYPE_ITEM;
                }
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses getItemViewType: type 6 gives slot 6 / 6 = 1 and kind 6 % 6 = 0, the header of
        // the section in slot 1.
        Section section = sectionsByViewType.get(viewType / VIEW_TYPE_COUNT);
        SectionParameters parameters = section.parameters;
        switch (viewType % VIEW_TYPE_COUNT) {
            case VIEW_TYPE_HEADER: return section.getHeaderViewHolder(inflate(parameters.headerResourceId, parent));
            case VIEW_TYPE_FOOTER: return section.getFooterViewHolder(inflate(parameters.footerResourceId, parent));
            case VIEW_TYPE_LOADING: return section.getLoadingViewHolder(inflate(parameters.loadingResourceId, parent));
            case VIEW_TYPE_FAILED: return section.getFailedViewHolder(inflate(parameters.failedResourceId, parent));
            case VIEW_TYPE_EMPTY: return section.getEmptyViewHolder(inflate(parameters.emptyResourceId, parent));
            default: return section.getItemViewHolder(inflate(parameters.itemResourceId, parent));
        }
    }

    private static View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : sections.values()) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int offset = position - start;
                if (section.hasHeader() && offset == 0) {
                    section.onBindHeaderViewHolder(holder);
                } else if (section.hasFooter() && offset == total - 1) {
                    section.onBindFooterViewHolder(holder);
                } else {
                    switch (section.getState()) {
                        case LOADING: section.onBindLoadingViewHolder(holder); break;
                        case FAILED: section.onBindFailedViewHolder(holder); break;
                        case EMPTY: section.onBindEmptyViewHolder(holder); break;
                        // The item index excludes the header row: in the example above, position 5
                        // is offset 2 of B and binds item 1.
                        default: section.onBindItemViewHolder(holder, offset - (section.hasHeader() ? 1 : 0));
                    }
                }
                break;
            }
            start += total;
        }
        // getItemCount() is recomputed from the sections on each bind, and the listener runs only
        // after the last row has been bound.
        if (onBottomReachedListener != null && position == getItemCount() - 1) {
            onBottomReachedListener.onBottomReached(position);
        }
    }
}
