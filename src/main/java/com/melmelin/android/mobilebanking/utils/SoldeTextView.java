/*
 * Shows a balance in a TextView as euros, formatted with DecimalFormat and, when enabled, colored
 * by its debit or credit sign. Three flags choose between cents and whole euros, whether a minus
 * appears and whether color is applied. The two-argument constructor reads them from the
 * SoldeTextView XML attributes, while the one-argument constructor keeps the field defaults
 * (uncolored, minus shown, whole euros) and stores no context. displayAmount formats through
 * formatAmount and then picks a color through colorResource.
 */
package com.melmelin.android.mobilebanking.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.caisse.epargne.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class SoldeTextView extends TextView {
    private Context context;

    private boolean colored = false;// even positive amount is 'coloré'
    private boolean showMinus = true;// if showMinus=false '-' is never displayed
    private boolean inCents = false;// if inCents=true amount is displayed in cents (/100)

    public SoldeTextView(Context context) {
        super(context);
    }

    public final String formatAmount(long amount, String sign) {
        DecimalFormat format;

        // The part after ';' only sets the negative prefix and suffix: "-# €" puts a leading
        // minus, "# €" drops it. Example with inCents and showMinus: 123456 with sign "D" becomes
        // -123456, then -1234.56, shown as -1,234.56 € under an English locale.
        if (showMinus && inCents)
            format = new DecimalFormat("#,##0.00 €;-# €");
        else if (!showMinus && inCents)
            format = new DecimalFormat("#,##0.00 €;# €");
        else if (!showMinus)
            format = new DecimalFormat("#,##0 €;# €");
        else
            format = new DecimalFormat("#,##0 €;-# €");

        format.setCurrency(NumberFormat.getCurrencyInstance().getCurrency());
        // Only the exact sign "D" negates; null or any other value leaves the amount as given.
        if (sign != null && sign.equals("D"))
            amount = -amount;
        if (inCents)
            return format.format(amount / 100.0);
        else
            return format.format(amount);
    }

    public void displayAmount(long amount, String sign) {
        setText(formatAmount(amount, sign));
        // Needs the context saved by the two-argument constructor; the one-argument constructor
        // leaves colored false, so this branch never runs for that view.
        if (this.colored)
            setTextColor(ContextCompat.getColor(context, colorResource(sign)));
    }

    public void setSolde(long amount) {
        // The "c" sign never negates and selects the non-debit color, so the amount's own sign
        // decides whether a minus appears.
        this.displayAmount(amount, "c");
    }

    public SoldeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SoldeTextView, 0, 0);

        try {
            // Attribute index 0 turns coloring off, index 2 hides the minus and index 1 switches
            // to whole euros; each defaults to false, so a view with none set is colored, shows
            // the minus and divides by 100.
            boolean noColored = typedArray.getBoolean(0, false);
            boolean noMinus = typedArray.getBoolean(2, false);
            boolean inEuros = typedArray.getBoolean(1, false);
            this.inCents = !inEuros;
            this.showMinus = !noMinus;
            this.colored = !noColored;
        } finally {
            typedArray.recycle();
        }
    }

    public static int colorResource(String sign) {
        if (sign != null && sign.equals("D")) {
            return com.melmelin.android.mobilebanking.R.color.bstory_rouge;
        } else {
            return com.melmelin.android.mobilebanking.R.color.gris_fonce;
        }
    }
}
