package com.melmelin.android.mobilebanking.view;

import android.content.Context;
import android.inputmethodservice.Keyboard;

import java.security.SecureRandom;
import java.util.Random;

public class RandomKeyboard extends Keyboard {

    /** The digits. */
    private String digits;

    /**
     * Instantiates a new random keyboard.
     * 
     * @param context
     *            the context
     * @param xmlLayoutResId
     *            the xml layout res id
     */
    public RandomKeyboard(Context context, int xmlLayoutResId) {

        super(context, xmlLayoutResId);

        digits = "";
        Random r = new SecureRandom();
        // Draws until each of the ten digits appears exactly once, giving 0 to 9 in random order.
        while (digits.length() < 10) {
            String currentDigit = Integer.toString(r.nextInt(10));
            if (!digits.contains(currentDigit)) {
                digits += currentDigit;
            }
        }
        // The layout must have no more than ten keys, or charAt throws past the end of the string.
        for (int i = 0; i < getKeys().size(); i++) {
            Key key = getKeys().get(i);
            key.label = "" + digits.charAt(i);
            // Offset by 7 because PinView.onKey subtracts 7 to get the digit back.
            key.codes[0] = Integer.valueOf(key.label.toString()) + 7;
        }

    }

    /**
     * Gets the digits.
     * 
     * @return the digits
     */
    public String getDigits() {
        return digits;
    }
    
    /**
     * Instantiates a new random keyboard.
     *
     * @param context the context
     * @param xmlLayoutResId the xml layout res id
     * @param digits the digits
     */
    public RandomKeyboard(Context context, int xmlLayoutResId, String digits) {
        // Builds the keyboard with a given digit order, such as one from getDigits, so the same
        // layout can be shown again.
        super(context, xmlLayoutResId);
        
        this.digits = digits;
        for (int i = 0; i < getKeys().size(); i++) {
            Key key = getKeys().get(i);
            key.label = "" + this.digits.charAt(i);
            key.codes[0] = Integer.valueOf(key.label.toString()) + 7;
        }
    }
}
