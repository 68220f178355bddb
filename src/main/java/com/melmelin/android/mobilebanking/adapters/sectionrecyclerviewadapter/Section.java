package com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A block of rows in a SectionedRecyclerViewAdapter: an optional header, then either its items
 * (state LOADED) or the single loading, failed or empty view of its state, then an optional
 * footer.
 */
public abstract class Section {

    public enum State {
        LOADING,
        LOADED,
        FAILED,
        EMPTY
    }

    private State state = State.LOADED;
    private boolean hasHeader;
    private final boolean hasFooter;
    final SectionParameters parameters;

    public Section(SectionParameters parameters) {
        this.parameters = parameters;
        hasHeader = parameters.headerResourceId != 0;
        hasFooter = parameters.footerResourceId != 0;
    }

    public final void setState(State state) {
        this.state = state;
    }

    public final State getState() {
        return state;
    }

    public final boolean hasHeader() {
        return hasHeader;
    }

    public final void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public final boolean hasFooter() {
        return hasFooter;
    }

    /** Number of rows of the section, header and footer included. */
    public final int getSectionItemsTotal() {
        int contentItems = state == State.LOADED ? getContentItemsTotal() : 1;
        return contentItems + (hasHeader ? 1 : 0) + (hasFooter ? 1 : 0);
    }

    /*
     * Some screens implement three of these hooks under a second name: getItemCount,
     * createItemViewHolder and createHeaderViewHolder. The hook the adapter calls hands on to that
     * name, ending at the plain default, so a section works whichever name it overrides.
     */
    public int getContentItemsTotal() {
        return getItemCount();
    }

    public int getItemCount() {
        return 0;
    }

    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return createItemViewHolder(view);
    }

    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return createHeaderViewHolder(view);
    }

    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getLoadingViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    public void onBindLoadingViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getFailedViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    public void onBindFailedViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getEmptyViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder) {
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
