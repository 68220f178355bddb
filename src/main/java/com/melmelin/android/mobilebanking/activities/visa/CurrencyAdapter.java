/*
 * Renders each currency of a list as one row, labelled "name (code)" with a flag image decoded
 * from a Base64 string. Rows are recycled, and a view holder kept in the view's tag caches the two
 * child views so later binds skip the lookups.
 */
package com.melmelin.android.mobilebanking.activities.visa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.visa.CurrencyData;

import java.util.List;

public class CurrencyAdapter extends ArrayAdapter<CurrencyData> {
    public CurrencyAdapter(Context context, List<CurrencyData> users) {
        // Resource id 0 is passed because getView inflates its own row layout, so the default text
        // view lookup is never used.
        super(context, 0, users);
    }

    // Skips a data URI prefix (up to the comma) before decoding the image
    private Bitmap decodeFlag(String base64) {
        // With no comma, indexOf gives -1 and the start becomes 0, so the whole string is decoded.
        String base64Image = base64.substring(base64.indexOf(',') + 1);
        byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not an image, which leaves the ImageView
        // empty.
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).
                    inflate(R.layout.row_currency, parent, false);
        }

        // A recycled view already carries its holder, so only newly inflated views do the lookups.
        CurrencyViewHolder holder = (CurrencyViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new CurrencyViewHolder();
            holder.label = convertView.findViewById(R.id.currency_label);
            holder.flag = convertView.findViewById(R.id.country_flag);
            convertView.setTag(holder);
        }
        CurrencyData currency = getItem(position);
        holder.label.setText(String.format("%s (%s)", currency.getCurrencyName(), currency.getCurrencyCode()));
        // A null or empty flag clears the ImageView.
        if (currency.getCurrencyFlag() != null && currency.getCurrencyFlag().length() > 0) {
            holder.flag.setImageBitmap(decodeFlag(currency.getCurrencyFlag()));
        } else {
            holder.flag.setImageDrawable(null);
        }
        return convertView;
    }
}
