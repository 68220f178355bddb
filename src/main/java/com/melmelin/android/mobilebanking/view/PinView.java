/*
 * Shows a PIN as a horizontal row of images that turn from blank to filled as digits arrive, and
 * reports each change to an optional listener. Digits come in through onKey from a keyboard or
 * through appendDigit. digitCount, pinCode and pinViews move together: the first digitCount views
 * are filled, and pinCode holds the same number of digits. setLenght or the styled length
 * attribute must build the views first, since no digit is accepted while pinViews is empty.
 */
package com.melmelin.android.mobilebanking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melmelin.android.mobilebanking.R;

import java.util.ArrayList;

/**
 * The other keyboard callbacks are empty, so only key presses change the PIN.
 */
public class PinView extends LinearLayout implements KeyboardView.OnKeyboardActionListener {

    /** The listener. */
    private OnPinViewActionListener listener;

    /** The digit count. */
    private int digitCount;

    /** The pin code. */
    private String pinCode;

    /** The context. */
    private Context context;

    /** The pin length. */
    private int pinLength;

    /** The pin views. */
    private ArrayList<ImageView> pinViews;

    // Interface Methods
    public interface OnPinViewActionListener {
        /**
         * oldPinCode is the value before the change, so a listener can tell whether a digit was
         * added or removed.
         */
        void onPinChanged(String pinCode, String oldPinCode);
        void onPinComplete(String pinCode);
    }

    // Constructors
    public PinView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Instantiates a new pin view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initView runs before the attribute is read, so the fields are ready when createPinViews
        // fills pinViews.
        initView();
        TypedArray a =
                context.getTheme().obtainStyledAttributes(attrs,
                        com.caisse.epargne.R.styleable.PinCode, 0, 0);
        try {
            pinLength =
                    a.getInt(0, 0);
        } finally {
            a.recycle();
        }
        // A length of 0 from the attribute creates no views, and digits are then ignored until
        // setLenght is called.
        if (pinLength != 0) {
            createPinViews();
        }
    }

    /**
     * Creates the pin views.
     */
    private void createPinViews() {
        pinViews = new ArrayList<>();
        // Clearing the layout first lets setLenght rebuild the row without leaving the old images
        // behind.
        removeAllViews();
        for (int x = 0; x < pinLength; x++) {
            ImageView digitView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(16, 0, 16, 0);
            digitView.setLayoutParams(layoutParams);
            digitView.setImageResource(R.drawable.code_pin_blanc);
            pinViews.add(digitView);
            this.addView(digitView);
        }
    }

    /**
     * Inits the view.
     */
    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        digitCount = 0;
        pinCode = "";
        pinViews = new ArrayList<>();
    }

    // Public Methods
    public void appendDigit(String digit) {
        // Digits beyond the number of views are ignored, so the PIN cannot grow past its displayed
        // length.
        if (digitCount < pinViews.size()) {
            pinViews.get(digitCount).setImageResource(R.drawable.code_pin_noir);
            digitCount++;
            String oldPinCode = pinCode;
            pinCode += digit;
            if (listener != null) {
                // The last digit fires onPinComplete instead of onPinChanged: with pinLength 4,
                // the fourth digit calls only onPinComplete.
                if (pinCode.length() == pinLength) {
                    listener.onPinComplete(pinCode);
                } else {
                    listener.onPinChanged(pinCode, oldPinCode);
                }
            }
        }
    }

    /**
     * Clears the pin.
     */
    public void clearPin() {
        digitCount = 0;
        for (ImageView imageView : pinViews) {
            imageView.setImageResource(R.drawable.code_pin_blanc);
        }
        if (listener != null) {
            // The listener is called before pinCode is reset, so it receives the PIN that was just
            // cleared as the old value.
            listener.onPinChanged("", pinCode);
        }
        pinCode = "";
    }

    /**
     * Gets the pin code.
     * 
     * @return the pin code
     */
    public String getPinCode() {
        return pinCode;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Subtracts the 7 that RandomKeyboard adds to each key code, so primary code 12 appends
        // the digit 5.
        appendDigit(String.valueOf(primaryCode - 7));
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    /**
     * Removes the last digit.
     * 
     */
    public void removeLastDigit() {
        // The count is decremented first so that it indexes the last filled view, which is then
        // reset to blank.
        digitCount--;
        String oldPinCode = pinCode;
        pinViews.get(digitCount).setImageResource(R.drawable.code_pin_blanc);
        pinCode = pinCode.substring(0, pinCode.length() - 1);
        if (listener != null) {
            listener.onPinChanged(pinCode, oldPinCode);
        }
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }

    /**
     * Sets the lenght.
     * 
     * @param digit
     *            the new lenght
     */
    public void setLenght(int digit) {
        pinLength = digit;
        createPinViews();
    }

    /**
     * Sets the on pin view action listener.
     * 
     * @param listener
     *            the new on pin view action listener
     */
    public void setOnPinViewActionListener(OnPinViewActionListener listener) {
        this.listener = listener;
    }
}
