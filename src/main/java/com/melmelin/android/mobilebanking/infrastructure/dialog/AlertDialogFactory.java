package com.melmelin.android.mobilebanking.infrastructure.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.melmelin.android.mobilebanking.R;

/**
 * Builds AlertDialogs bound to one context. Each dialog gets its buttons tinted with R.color.CE1
 * when it is shown.
 */
public class AlertDialogFactory {
    private Context context;

    public AlertDialogFactory (Context context) {
        this.context = context;
    }

    /* Dialogs with Title, Message and 2 Buttons */
    public AlertDialog createTitledDialogWithTwoButtons(int title, int message, boolean cancelable, int positiveButtonMessage, DialogInterface.OnClickListener positiveButtonListener, int negativeButtonMessage, DialogInterface.OnClickListener negativeButtonListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        // When false, the back key and touches outside the dialog do not dismiss it.
        dialogBuilder.setCancelable(cancelable);
        dialogBuilder.setPositiveButton(positiveButtonMessage, positiveButtonListener);
        dialogBuilder.setNegativeButton(negativeButtonMessage, negativeButtonListener);

        return buildDialog(dialogBuilder);
    }

    /* Dialogs with just Message and 2 Buttons */
    public AlertDialog createMessageDialogWithTwoButtons(int message, boolean cancelable, int positiveButtonMessage, DialogInterface.OnClickListener positiveButtonListener, int negativeButtonMessage, DialogInterface.OnClickListener negativeButtonListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(message);
        dialogBuilder.setCancelable(cancelable);
        dialogBuilder.setPositiveButton(positiveButtonMessage, positiveButtonListener);
        dialogBuilder.setNegativeButton(negativeButtonMessage, negativeButtonListener);

        // Created and tinted the same way as buildDialog does.
        AlertDialog dialog = dialogBuilder.create();
        applyButtonColors(dialog);

        return dialog;
    }

    /* Dialogs with String Title, Message and 2 Buttons */
    public AlertDialog createStringDialogWithTwoButtons(String title, String message, boolean cancelable, String positiveButtonMessage, DialogInterface.OnClickListener positiveButtonListener, String negativeButtonMessage, DialogInterface.OnClickListener negativeButtonListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setCancelable(cancelable);
        dialogBuilder.setPositiveButton(positiveButtonMessage, positiveButtonListener);
        dialogBuilder.setNegativeButton(negativeButtonMessage, negativeButtonListener);

        return buildDialog(dialogBuilder);
    }

    /* Dialogs with Title, Message and 1 Button */
    public AlertDialog createTitledDialog(int title, int message, boolean cancelable, int positiveButtonMessage, DialogInterface.OnClickListener positiveButtonListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setCancelable(cancelable);
        dialogBuilder.setPositiveButton(positiveButtonMessage, positiveButtonListener);

        return buildDialog(dialogBuilder);
    }

    /**
     * Shared tail of most factory methods. It creates the dialog but does not show it, so the
     * caller must call show().
     */
    private AlertDialog buildDialog(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        applyButtonColors(dialog);

        return dialog;
    }

    /* Dialogs with String Title, Message and 1 Button */
    public AlertDialog createStringTitledDialog(String title, String message, boolean cancelable, String positiveButtonMessage, DialogInterface.OnClickListener positiveButtonListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setCancelable(cancelable);
        dialogBuilder.setPositiveButton(positiveButtonMessage, positiveButtonListener);

        return buildDialog(dialogBuilder);
    }

    /**
     * Buttons only exist once the dialog is shown, so tinting waits for the OnShowListener. This
     * replaces any earlier show listener, and a caller setting its own later removes the tint.
     */
    private void applyButtonColors(AlertDialog dialog) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                for (AlertDialogButtonType buttonType : AlertDialogButtonType.values()) {
                    Button button = dialog.getButton(buttonType.getButtonId());
                    // getButton returns null for buttons never added, such as the negative and
                    // neutral ones in single-button dialogs.
                    if (button != null) {
                        // The colour is resolved against the factory's context on every show.
                        button.setTextColor(ContextCompat.getColor(context, R.color.CE1));
                    }
                }
            }
        });
    }

    /* createTitledDialog under the names that the screens use */
    public AlertDialog create(int title, int message, boolean cancelable, int positiveButtonMessage, DialogInterface.OnClickListener positiveButtonListener) {
        return createTitledDialog(title, message, cancelable, positiveButtonMessage, positiveButtonListener);
    }

    public AlertDialog createDialog(int title, int message, boolean cancelable, int positiveButtonMessage, DialogInterface.OnClickListener positiveButtonListener) {
        return createTitledDialog(title, message, cancelable, positiveButtonMessage, positiveButtonListener);
    }

    /* createMessageDialogWithTwoButtons under the name that the Securpass confirmation uses */
    public AlertDialog createDialog(int message, boolean cancelable, int positiveButtonMessage, DialogInterface.OnClickListener positiveButtonListener, int negativeButtonMessage, DialogInterface.OnClickListener negativeButtonListener) {
        return createMessageDialogWithTwoButtons(message, cancelable, positiveButtonMessage, positiveButtonListener, negativeButtonMessage, negativeButtonListener);
    }

    public AlertDialog createAlertDialog(int title, int message, boolean cancelable, int positiveButtonMessage, DialogInterface.OnClickListener positiveButtonListener) {
        return createTitledDialog(title, message, cancelable, positiveButtonMessage, positiveButtonListener);
    }

    public AlertDialog showDialog(int title, int message, boolean cancelable, int positiveButtonMessage, DialogInterface.OnClickListener positiveButtonListener) {
        return createTitledDialog(title, message, cancelable, positiveButtonMessage, positiveButtonListener);
    }
}
