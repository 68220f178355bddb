/*
 * Maps the three AlertDialog button slots to their platform button IDs, so code can loop over
 * every slot, as the dialog factory does when it recolours buttons.
 */
package com.melmelin.android.mobilebanking.infrastructure.dialog;

import android.app.AlertDialog;

public enum AlertDialogButtonType {
    POSITIVE_BUTTON(AlertDialog.BUTTON_POSITIVE),
    NEGATIVE_BUTTON(AlertDialog.BUTTON_NEGATIVE),
    NEUTRAL_BUTTON(AlertDialog.BUTTON_NEUTRAL);

    private final int buttonId;

    AlertDialogButtonType(int buttonId) {
        this.buttonId = buttonId;
    }

    public int getButtonId() {
        return buttonId;
    }
}
