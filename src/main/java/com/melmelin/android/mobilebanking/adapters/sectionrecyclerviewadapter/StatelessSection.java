package com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter;

/**
 * A Section that only shows its items: it has no loading, failed or empty view.
 */
public abstract class StatelessSection extends Section {

    public StatelessSection(SectionParameters parameters) {
        super(parameters);
    }
}
