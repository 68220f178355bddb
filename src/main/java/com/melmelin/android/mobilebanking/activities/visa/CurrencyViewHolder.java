/*
 * Caches a currency row's label and flag views in the row's tag.
 */
package com.melmelin.android.mobilebanking.activities.visa;

import android.widget.ImageView;
import android.widget.TextView;

public class CurrencyViewHolder {
    TextView label;
    ImageView flag;
}
