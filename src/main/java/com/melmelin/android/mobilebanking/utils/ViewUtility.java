/*
 * Small view helpers: a confirmation dialog shown before dialing a phone number taken from a
 * ParamAppelTelephone, an alias for that dialog, and a header that shows the signed-in user's
 * name.
 */
package com.melmelin.android.mobilebanking.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;

public class ViewUtility {

    public static void showCallDialog(final Context context, final ParamAppelTelephone telObj) {
        final String mTel = telObj.getTelephone();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(context.getString(R.string.titres_tel_ordre));
        // The message is the phone label, a space and a line break, then the first info text.
        builder.setMessage(telObj.getLibelleTel() + " \n" + telObj.getLibelleInfo1());

        builder.setPositiveButton(context.getString(R.string.popup_call_continue), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Dials the number read when the dialog was built, not a value read again at click
                // time.
                LaunchEventsUtils.dialNumber(context, mTel);
            }
        })
                .setNegativeButton(context.getString(R.string.popup_call_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();

        // An exception from show is only logged, so the caller carries on with no dialog shown.
        try {
            alertDialog.show();
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * showCallDialog under the name that the securities screens use.
     */
    public static void popupCallWithTarifs(Context context, ParamAppelTelephone telObj) {
        showCallDialog(context, telObj);
    }

    /**
     * Shows the signed-in user's name in the screen's user header; a screen without that header
     * (null) shows nothing.
     */
    public static void displayUserInfo(Context context, Authent authent, RelativeLayout layout) {
        // A null authent also shows nothing. Otherwise any existing children are removed first, so
        // repeated calls replace the name instead of stacking TextViews.
        if (layout != null && authent != null) {
            TextView name = new TextView(context);
            name.setText(authent.getFullName().trim());
            layout.removeAllViews();
            layout.addView(name);
        }
    }
}
