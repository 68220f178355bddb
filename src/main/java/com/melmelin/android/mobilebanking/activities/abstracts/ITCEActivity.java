package com.melmelin.android.mobilebanking.activities.abstracts;

/**
 * Interface contenant les actions génériques communes aux activités
 */
public interface ITCEActivity {

    /**
     * Content layout, either set directly or wrapped inside the drawer by the delegate.
     */
    int getLayoutResId();

}
