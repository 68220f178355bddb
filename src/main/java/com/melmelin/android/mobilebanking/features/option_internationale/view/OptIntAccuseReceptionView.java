/*
 * Empty view type for the acknowledgement screen; it declares no methods.
 */
package com.melmelin.android.mobilebanking.features.option_internationale.view;

public interface OptIntAccuseReceptionView {
}
