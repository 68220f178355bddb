package com.melmelin.android.mobilebanking.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.melmelin.android.mobilebanking.infrastructure.dialog.AlertDialogFactory;

/**
 * The activities' dialog builder (their dialogHelper field): the AlertDialogFactory dialogs under
 * the names the screens call. Dialogs are created, not shown.
 */
public class DialogHelper extends AlertDialogFactory {

    public DialogHelper(Context context) {
        super(context);
    }

    public AlertDialog createDialog(int title, int message, boolean cancelable, int positiveButtonMessage, DialogInterface.OnClickListener positiveButtonListener, int negativeButtonMessage, DialogInterface.OnClickListener negativeButtonListener) {
        return createTitledDialogWithTwoButtons(title, message, cancelable, positiveButtonMessage, positiveButtonListener, negativeButtonMessage, negativeButtonListener);
    }

    public AlertDialog createDialog(String title, String message, boolean cancelable, String positiveButtonMessage, DialogInterface.OnClickListener positiveButtonListener, String negativeButtonMessage, DialogInterface.OnClickListener negativeButtonListener) {
        return createStringDialogWithTwoButtons(title, message, cancelable, positiveButtonMessage, positiveButtonListener, negativeButtonMessage, negativeButtonListener);
    }

    public AlertDialog createDialog(int title, int message, boolean cancelable, int positiveButtonMessage, DialogInterface.OnClickListener positiveButtonListener) {
        return createTitledDialog(title, message, cancelable, positiveButtonMessage, positiveButtonListener);
    }

    public AlertDialog createDialog(String title, String message, boolean cancelable, String positiveButtonMessage, DialogInterface.OnClickListener positiveButtonListener) {
        return createStringTitledDialog(title, message, cancelable, positiveButtonMessage, positiveButtonListener);
    }

    public AlertDialog showAlertDialog(int title, int message, boolean cancelable, int positiveButtonMessage, DialogInterface.OnClickListener positiveButtonListener, int negativeButtonMessage, DialogInterface.OnClickListener negativeButtonListener) {
        return createTitledDialogWithTwoButtons(title, message, cancelable, positiveButtonMessage, positiveButtonListener, negativeButtonMessage, negativeButtonListener);
    }
}
