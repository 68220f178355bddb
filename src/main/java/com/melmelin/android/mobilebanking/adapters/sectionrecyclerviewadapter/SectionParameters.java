/*
 * Holds the layout resource ids a Section inflates, built once through Builder and then read by
 * SectionedRecyclerViewAdapter.onCreateViewHolder, which picks one id per view type. Builder takes
 * the item layout in its constructor, so every instance has one, and the other five stay 0 unless
 * their setter is called. The built object copies the ints, so later calls on the Builder do not
 * change it.
 */
package com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter;

/**
 * Layouts of a Section: its items, and optionally a header, a footer and the views shown in the
 * loading, failed and empty states. 0 means none.
 */
public class SectionParameters {

    /**
     * Package-private and final, so the adapter in this package reads them directly and they
     * cannot change after build().
     */
    final int itemResourceId;
    final int headerResourceId;
    final int footerResourceId;
    final int loadingResourceId;
    final int failedResourceId;
    final int emptyResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
        footerResourceId = builder.footerResourceId;
        loadingResourceId = builder.loadingResourceId;
        failedResourceId = builder.failedResourceId;
        emptyResourceId = builder.emptyResourceId;
    }

    public static class Builder {
        private final int itemResourceId;
        private int headerResourceId;
        private int footerResourceId;
        private int loadingResourceId;
        private int failedResourceId;
        private int emptyResourceId;

        /**
         * The item layout is the only required value and has no setter; every setter below returns
         * this so calls can be chained before build().
         */
        public Builder(int itemResourceId) {
            this.itemResourceId = itemResourceId;
        }

        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public Builder footerResourceId(int footerResourceId) {
            this.footerResourceId = footerResourceId;
            return this;
        }

        public Builder loadingResourceId(int loadingResourceId) {
            this.loadingResourceId = loadingResourceId;
            return this;
        }

        public Builder failedResourceId(int failedResourceId) {
            this.failedResourceId = failedResourceId;
            return this;
        }

        public Builder emptyResourceId(int emptyResourceId) {
            this.emptyResourceId = emptyResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
