/*
 * Shows a bank card picture with holder name, expiry date and a card number whose missing digits
 * the user types one at a time. setPan splits a mask into fixed labels and one-character EditTexts
 * inside panLayout. Text watchers and the key listener move the shared focusIndex forward on input
 * and backward on delete, and focusDigit redraws the instruction and arrow for the focused field.
 * When every field holds a digit, getPanComplet merges them into the mask and the
 * OnValidateCBListener receives the result on completion or on Enter. setPan must run before
 * reset, key input or any focus change, since those all index digitFields.
 */
package com.melmelin.android.mobilebanking.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.utils.ViewIdGenerator;

import java.util.ArrayList;

public class VerifyCardView extends RelativeLayout implements View.OnKeyListener {

    @Bind(R.id.card_flat)
    ImageView mCardFlat;

    /**
     * Context given to the constructor, used to create child views, load the font asset and read
     * strings and colors.
     */
    private Context context;

    @Bind(R.id.cc_enrol_card_date)
    TextView vDateExpir;

    @Bind(R.id.cc_enrol_layout_card)
    ViewGroup vLayout;

    @Bind(R.id.cc_enrol_card_name)
    TextView vNomCard;

    @Bind(R.id.cc_enrol_instruction)
    TextView vInstruction;

    /**
     * Card number as last passed to setPan, with spaces removed; each '_' marks a digit to be
     * typed, and getPanComplet fills them left to right.
     */
    private String panMask;

    @Bind(R.id.cc_enrol_arrow_down)
    ImageView imgArrowDown;

    @Bind(R.id.cc_enrol_card_expire_title)
    TextView vDateExpirTitle;

    /**
     * Position de l'EditText du PAN courrant
     */
    private int focusIndex;
    /**
     * Zone contenant tous les champs du PAN
     */
    private ViewGroup panLayout;

    /**
     * Editable one-digit fields in mask order; a field's position in this list equals its index
     * tag, and focusIndex points into it.
     */
    private ArrayList<EditText> digitFields;
    /**
     * Labels for the fixed mask characters; the blank spacing labels inserted every four
     * characters are not added here.
     */
    private ArrayList<TextView> labelViews;
    private Typeface typeface;

    /**
     * Text size for both digit fields and labels, passed to setTextSize, which reads it as scaled
     * pixels.
     */
    private int digitTextSize = 22;

    /**
     * onPanComplete fires whenever a typed digit leaves no field empty, onPanSubmitted on Enter
     * with all fields filled, and onDigitDeleted on each Delete press.
     */
    public interface OnValidateCBListener {
        void onPanComplete(String pan);

        void onPanSubmitted(String pan);

        void onDigitDeleted();
    }

    /**
     * May stay null; every call site checks it before notifying.
     */
    private OnValidateCBListener listener;

    /**
     * Inflates and binds the children first, because the setters and setPan use the bound views;
     * the digit area itself is only built by setPan.
     */
    public VerifyCardView(Context context) {
        super(context);
        inflate(context, R.layout.view_verify_card, this);
        ButterKnife.bind(this);

        this.context = context;
        digitFields = new ArrayList<EditText>();
        labelViews = new ArrayList<>();
        panLayout = new RelativeLayout(getContext());
        panLayout.setId(R.id.card_view_pan_layout);
        typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/ocraextended.ttf");
    }

    /**
     * Writes each field's first character over the next remaining '_' in the mask. Example: mask
     * 4970__12 with fields 3 and 5 gives 49703512. Only called after isComplete, since an empty
     * field has no character 0.
     */
    private String getPanComplet() {
        StringBuilder mobifs = new StringBuilder(panMask);
        for (int i = 0; i < digitFields.size(); i++) {
            String pan = digitFields.get(i).getText().toString();
            int a = mobifs.indexOf("_");
            mobifs.setCharAt(a, String.valueOf(pan).charAt(0));
        }
        return String.valueOf(mobifs);
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Key up and other non-down actions are reported as handled, so only the down event is
        // acted on here.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return true; // On passe en ignorant key up
        }
        // Delete clears nothing here on the first field, since there is no earlier field to move
        // back to; the EditText's own handling deletes its digit.
        if (i == KeyEvent.KEYCODE_DEL) {
            if (focusIndex != 0) {
                clearCurrentDigit();
            }
            if (listener != null) listener.onDigitDeleted();
        } else if (i == KeyEvent.KEYCODE_ENTER) {
            if (isComplete()) {
                if (listener != null) listener.onPanSubmitted(getPanComplet());
            }
        }
        // Returning false lets the EditText still run its own handling of the same key.
        return false;
    }

    /**
     * Takes a resource id, unlike View.setBackground, and swaps the card picture rather than this
     * view's background.
     */
    public void setBackground(int resId) {
        mCardFlat.setImageResource(resId);
    }

    public void setDateExpir(String dateExpir) {
        vDateExpirTitle.setText(R.string.cc_enrol_date_expir);
        vDateExpir.setText(dateExpir);
    }

    /**
     * Attempts left. focusDigit shows it only when above zero, so a new value appears at the next
     * focus change.
     */
    private int essaiRestant;

    public void setEssaiRestant(int essai) {
        this.essaiRestant = essai;
    }

    /**
     * Lower-cases the name, drops the first space-separated word and capitalises each remaining
     * one. Example: "A BB CC" gives "Bb Cc". Empty pieces from repeated spaces are skipped.
     */
    public void setNomCard(String nomCard) {
        String[] noms = nomCard.toLowerCase().split(" ");
        StringBuilder builder = new StringBuilder();
        for (int i = 1; i < noms.length; i++) {
            String nom = noms[i];
            if (nom == null || nom.isEmpty()) continue;
            builder.append(nom.substring(0, 1).toUpperCase() + nom.substring(1));
            if (i != noms.length - 1) {
                builder.append(" ");
            }
        }
        vNomCard.setText((builder.toString()));
    }

    public void setOnValidateCBListener(OnValidateCBListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on Delete with focusIndex above zero. A filled current field is emptied, otherwise the
     * one before it is, and focus moves back one place either way; the focus listener then sets
     * focusIndex to the new field.
     */
    private void clearCurrentDigit() {
        EditText field = digitFields.get(focusIndex);
        setUnfocusedBackground(field);
        if (field.getText().length() > 0) {
            field.setText(""); // Efface le champ actuel
            focusDigit(focusIndex - 1);
        }
        else {
            clearPreviousDigit();
            focusDigit(focusIndex - 1);
        }
    }

    /**
     * Relies on focusIndex being at least 1, which onKey ensures before calling clearCurrentDigit.
     */
    private void clearPreviousDigit() {
        EditText field = digitFields.get(focusIndex - 1);
        setUnfocusedBackground(field);
        if (field.getText().length() > 0) {
            field.setText("");
        }
    }

    /**
     * i is the field's index in digitFields and j its position in the mask; j+1 is stored as the
     * 1-based number shown in the instruction. Example: mask 1234__ gives the first field the
     * number 5.
     */
    private EditText createDigitField(View previousView, int i, final int j) {
        final EditText field = new EditText(context);
        field.setId(ViewIdGenerator.generateViewId());
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setTag(R.string.cc_enrol_editText_index, i);
        field.setTag(R.string.cc_enrol_number_index, j+1);
        field.setImeOptions(EditorInfo.IME_ACTION_DONE);
        InputFilter[] filters = new InputFilter[1];
        // The one-character limit keeps each field to a single digit, which getPanComplet and the
        // auto-advance depend on.
        filters[0] = new InputFilter.LengthFilter(1);
        field.setFilters(filters);
        field.setTextSize(digitTextSize);
        field.setTypeface(typeface);
        field.setOnKeyListener(this);
        field.setHint(" ");
        field.setBackgroundResource(R.drawable.bg_edit_text_verify_card);
        field.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Keeps focusIndex in step with touches and with the requestFocus calls made by
                // focusDigit.
                if (hasFocus) {
                    EditText textView = (EditText) view;
                    int index = (Integer) textView.getTag(R.string.cc_enrol_editText_index);
                    focusIndex = index;
                }
            }
        });
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing a field also triggers this watcher; the length check keeps those
                // changes from moving focus.
                if (editable.length() > 0) {
                    // Focus suivant digit s'il reste
                    isComplete();
                    // Any field but the last moves focus right, and the focus listener then
                    // confirms the new index. The last field hides the instruction and arrow
                    // instead. Either path reports the merged number when no field is empty.
                    if (digitFields.get(digitFields.size() - 1) != field) {
                        focusDigit(++focusIndex);
                        if (isComplete()) {
                            if (listener != null) listener.onPanComplete(getPanComplet());
                        }
                    } else {
                        setInstructionVisible(false);
                        if (isComplete()) { // Tous les champs remplis
                            if (listener != null) listener.onPanComplete(getPanComplet());
                        }
                    }
                }
            }
        });


        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Without a previous view the field sits at panLayout's top left; otherwise it is
        // baseline-aligned just right of that view.
        if (previousView != null) {
            params.addRule(RelativeLayout.ALIGN_BASELINE, previousView.getId());
            params.addRule(RelativeLayout.RIGHT_OF, previousView.getId());
        }
        params.setMargins(1,0,1,0);
        field.setLayoutParams(params);
        return field;
    }

    /**
     * Empties every field and refocuses the first; the watchers see empty text and do not advance.
     * At least one field from setPan is needed.
     */
    public void reset() {
        for (EditText field : digitFields) {
            field.setText("");
            setUnfocusedBackground(field);
        }
        focusIndex = 0;
        focusDigit(focusIndex);
    }


    public VerifyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_verify_card, this);
        ButterKnife.bind(this);
        this.context = context;
        digitFields = new ArrayList<EditText>();
        labelViews = new ArrayList<>();
        panLayout = new RelativeLayout(getContext());
        panLayout.setId(R.id.card_view_pan_layout);
        typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/ocraextended.ttf");
    }

    /**
     * When a label has no previous view, it gets a 20 px left margin and a top margin from
     * marge_haute_num_carte. Each later label goes right of the previous view on its baseline.
     */
    private TextView createLabel(View previousView, char label) {
        TextView textView = new TextView(context);
        textView.setId(ViewIdGenerator.generateViewId());
        textView.setText(new char[]{
                label
        }, 0, 1);
        textView.setTextSize(digitTextSize);
        textView.setTypeface(typeface);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (previousView == null) {
            int topMargin = (int)getResources().getDimension(R.dimen.marge_haute_num_carte);
            params.setMargins(20, topMargin, 0, 0);
            params.addRule(RelativeLayout.BELOW, R.id.cc_enrol_instruction);
        } else {
            params.addRule(RelativeLayout.ALIGN_BASELINE, previousView.getId());
            params.addRule(RelativeLayout.RIGHT_OF, previousView.getId());
        }
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Affiche une PAN
     *
     * @param pan Formatte du numero de PAN
     */
    public void setPan(String pan) {
        // Rebuilds the digit area from scratch; old children and the old panLayout are removed so
        // repeated calls do not stack rows.
        pan = pan.replace(" ", "");
        panMask = pan;
        focusIndex = 0;
        panLayout.removeAllViews();
        vLayout.removeView(panLayout);
        digitFields.clear();
        labelViews.clear();

        TextView lastView = null;
        int fieldIndex = 0;
        for (int i = 0; i < pan.length(); i++) {
            char car = pan.charAt(i);
            if (car == '_') { // Rajoute un edittext
                lastView = createDigitField(lastView, fieldIndex, i);
                lastView.setTextColor(ContextCompat.getColor(context,R.color.pan_card_number));
                digitFields.add((EditText) lastView);
                panLayout.addView(lastView);
                fieldIndex++;
            } else {
                lastView = createLabel(lastView, car);
                lastView.setTextColor(ContextCompat.getColor(context,R.color.pan_card));
                labelViews.add(lastView);
                panLayout.addView(lastView);
            }
            // A blank label follows every fourth mask character except the sixteenth. For a
            // 16-character mask, spaces come after positions 4, 8 and 12, counting fields and
            // labels alike.
            int nextChar = i+1;
            if (nextChar % 4 == 0 && i < 15){
                lastView = createLabel(lastView, ' ');
                panLayout.addView(lastView);
            }
        }
        // The arrow moves from vLayout into panLayout so the ALIGN_LEFT rule in focusDigit can
        // target a digit field, since RelativeLayout rules resolve only among siblings.
        vLayout.removeView(imgArrowDown);
        panLayout.addView(imgArrowDown);

        // The area sits centred above the expiry title with a 30 dp bottom gap. The instruction is
        // placed above it with a 20 dp top margin.
        int mHauteurEditText = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        LayoutParams merge = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        merge.addRule(RelativeLayout.ABOVE, R.id.cc_enrol_card_expire_title);
        merge.addRule(RelativeLayout.CENTER_HORIZONTAL);
        merge.setMargins(0,0,0,mHauteurEditText);
        panLayout.setLayoutParams(merge);

        int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(ABOVE, panLayout.getId());
        params.setMargins(0, margin, 0,0);
        vInstruction.setLayoutParams(params);

        vLayout.addView(panLayout);
        // Requires at least one '_' in the mask, because focusDigit reads the field at the given
        // index.
        focusDigit(focusIndex);
    }

    /**
     * True when no field is empty, including when there are no fields at all.
     */
    public boolean isComplete() {
        for (EditText entry : digitFields) {
            if (entry.length() == 0)
                return false;
        }
        return true;
    }

    /**
     * Resets the field on the left to the normal background, then focuses and highlights the
     * chosen one. It also rewrites the instruction with that field's 1-based mask position. index
     * must be within digitFields.
     */
    private void focusDigit(int index) {
        setInstructionVisible(true);
        EditText field = digitFields.get(index);
        if (index > 0) setUnfocusedBackground(digitFields.get(index - 1));
        field.requestFocus();
        field.setBackgroundResource(R.drawable.bg_edit_text_verify_card_focus);
        SpannableString text = new SpannableString(context.getString(R.string.cc_enrol_instruction, field.getTag(R.string.cc_enrol_number_index)));
        // With attempts left, a coloured notice precedes the instruction. The last argument adds a
        // plural "s": 2 passes 2 and "s", 1 passes 1 and "".
        if (essaiRestant > 0) {
            SpannableString s1 = new SpannableString(context.getString(R.string.cc_enrol_essai_restant, essaiRestant, essaiRestant>1 ? "s" : ""));
            s1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.CE1)), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vInstruction.setText(s1);
            vInstruction.append(text);
        }
        else vInstruction.setText(text);
        // Animates the arrow's move below; this runs only on KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(vLayout);
        }
        // Adding ALIGN_LEFT to the existing params replaces the earlier anchor, so the arrow
        // follows the focused field.
        LayoutParams params = (LayoutParams) imgArrowDown.getLayoutParams();
        params.addRule(ALIGN_LEFT, field.getId());
        imgArrowDown.setLayoutParams(params);
    }

    /**
     * INVISIBLE rather than GONE keeps their space, so the card layout does not shift.
     */
    public void setInstructionVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        vInstruction.setVisibility(visibility);
        imgArrowDown.setVisibility(visibility);
    }

    private void setUnfocusedBackground(EditText field) {
        field.setBackgroundResource(R.drawable.bg_edit_text_verify_card);
    }

}
