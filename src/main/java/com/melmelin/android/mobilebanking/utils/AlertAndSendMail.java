/*
 * Asks for confirmation, then builds the support mail body from the five customer values and hands
 * it, with the support address, to LaunchEventsUtils.sendEmail. Cancel only closes the dialog.
 */
package com.melmelin.android.mobilebanking.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.melmelin.android.mobilebanking.R;

/**
 * The FAQ's "contact support" dialog: on confirmation it opens a mail to the support address,
 * prefilled with the customer's bank, client number, branch, name and account number.
 */
public class AlertAndSendMail {

    public static void showSendMailDialog(final Context context, final String codeEtablissement, final String numeroClient,
            final String codeAgence, final String nomClient, final String numeroCompte) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.info_support_mail_title)
                .setMessage(R.string.info_support_mail_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The five values fill the string's format arguments in the order given.
                        // Newlines become <br/> so that the body keeps its line breaks as HTML.
                        String body = context.getString(R.string.info_support_mail_body, codeEtablissement, numeroClient,
                                codeAgence, nomClient, numeroCompte).replace("\n", "<br/>");
                        LaunchEventsUtils.sendEmail(context, context.getString(R.string.info_support_mail_address), "", body);
                    }
                })
                .show();
    }
}
