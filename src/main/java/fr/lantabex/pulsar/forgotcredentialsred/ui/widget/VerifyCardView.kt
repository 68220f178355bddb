/*
 * Lays out a card number from a pattern in which '_' marks each digit the user must type. setPan
 * turns each '_' into a one-character EditText and every other character into a fixed TextView,
 * chaining them left to right in cardContainer with spaces after the 4th, 8th and 12th characters.
 * currentId follows the focused field: typing moves focus forward, and the delete key, outside the
 * first field, clears and steps back. focusEditText keeps the focused background, hint text and
 * cursor view in step. Once every field holds a digit, the listener receives the pattern with each
 * '_' filled in order.
 */
package fr.lantabex.pulsar.forgotcredentialsred.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.TextWatcher
import android.transition.TransitionManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import fr.lantabex.pulsar.forgotcredentialsred.R
import fr.lantabex.pulsar.forgotcredentialsred.databinding.VerifyCardViewBinding

class VerifyCardView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet?, defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr), View.OnKeyListener {

    /**
     * Null until setOnValidateCBListener is called, and every callback is skipped while it is
     * null.
     */
    private var validateListener: OnValidateListener? = null
    private val binding: VerifyCardViewBinding =
        VerifyCardViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Editable fields in left-to-right order. A field's position in this list equals its
     * card_digit_index tag and the rank of the '_' it fills.
     */
    private val cardNumberEditTexts = ArrayList<EditText>()
    private val maskedTextViews = ArrayList<TextView>()

    /**
     * Index into cardNumberEditTexts of the focused field. Each field's focus listener sets it,
     * and afterTextChanged increments it before moving focus.
     */
    private var currentId: Int = 0

    private val cardContainer: ViewGroup = RelativeLayout(context).apply {
        id = R.id.card_container
    }

    private val typeface = Typeface.createFromAsset(context.assets, "fonts/ocraextended.ttf")

    /**
     * The pattern with spaces removed, in which '_' marks each missing digit.
     */
    private var completePan = ""

    interface OnValidateListener {
        fun onCardComplete(pan: String?)

        fun onCardIncomplete()

        fun onSubmit(pan: String?)
    }

    fun setPan(
        incompletePan: String
    ) {
        // Example: "1234 56__ ____ 7890" becomes "123456______7890", which yields six EditTexts
        // with card_digit_index 0 to 5.
        completePan = incompletePan.replace(" ", "")
        currentId = 0
        // currentView carries the previous view, so each new view is placed RIGHT_OF it.
        var currentView: View? = null
        var currentDigit = 0
        for (index in 0..completePan.length.minus(1)) {
            val currentSymbol: Char = completePan[index]

            if (currentSymbol == '_') {
                currentView = with(createEditText(currentView, currentDigit, index)) {
                    setTextColor(ContextCompat.getColor(context, R.color.card_digit_empty))
                    cardNumberEditTexts.add(this)
                    cardContainer.addView(this)
                    this
                }
                // currentDigit counts only editable fields, so it gives the next field's
                // card_digit_index.
                currentDigit++

            } else {
                currentView = with(createCharView(currentView, currentSymbol)) {
                    setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.card_digit_filled
                        )
                    )
                    maskedTextViews.add(this)
                    cardContainer.addView(this)
                    this
                }
            }

            // Add separator between digits (but not at the end)
            if ((index + 1) % 4 == 0 && index < 15) {
                // For a 16-character pattern, spaces follow indices 3, 7 and 11. No space is added
                // from index 15 onward.
                currentView = createCharView(currentView, ' ')
                cardContainer.addView(currentView)
            }
        }

        // The cursor moves into cardContainer because RelativeLayout rules anchor only to
        // siblings, and focusEditText aligns the cursor with a field.
        binding.cardRoot.removeView(binding.cursorView)
        cardContainer.addView(binding.cursorView)
        val margin =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, resources.displayMetrics)
                .toInt()
        val containerParams =
            RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.ABOVE, R.id.card_bottom_anchor)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                setMargins(0, 0, 0, margin)
            }
        cardContainer.layoutParams = containerParams

        val hintMargin =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics)
                .toInt()
        val hintParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            addRule(RelativeLayout.ABOVE, cardContainer.id)
            setMargins(0, hintMargin, 0, 0)
        }
        binding.hintTextView.layoutParams = hintParams

        binding.cardRoot.addView(cardContainer)

        // Precondition: the pattern has at least one '_', otherwise cardNumberEditTexts[0] throws.
        focusEditText(currentId)
    }

    private fun createEditText(prevView: View?, digitIndex: Int, digitPosition: Int): EditText {
        return EditText(context).apply {
            id = generateViewId()
            inputType = InputType.TYPE_CLASS_NUMBER
            // card_digit_index is the field's rank among the editable fields. card_digit_position
            // is its 1-based place in completePan and is shown in the hint.
            setTag(R.string.card_digit_index, digitIndex)
            setTag(R.string.card_digit_position, digitPosition + 1)
            imeOptions = EditorInfo.IME_ACTION_DONE
            // One character per field, which getFullPan relies on when it reads digit[0].
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
            textSize = 22f
            typeface = this@VerifyCardView.typeface
            hint = " "
            background = ContextCompat.getDrawable(context, R.drawable.card_digit_default)

            onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    /* remember which digit field currently has the focus */
                    currentId = (v as EditText).getTag(R.string.card_digit_index) as Int
                }
            }

            // Delete and Enter key presses go to onKey.
            setOnKeyListener(this@VerifyCardView)

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) =
                    Unit

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

                // Fields other than the last move focus forward. Any field reports completion once
                // every field is filled, since an earlier field may have been cleared and re-entered.
                override fun afterTextChanged(s: Editable) {
                    if (s.isNotEmpty()) {
                        // isFilled checks every field, not just this one.
                        val isLastEditText = isFilled()

                        val validateEditText = cardNumberEditTexts[cardNumberEditTexts.size - 1]

                        if (validateEditText != this@apply) {
                            // Relies on the focus listener having set currentId to this field's
                            // index, so the increment targets the next field.
                            currentId++
                            focusEditText(currentId)
                            if (isLastEditText) {
                                validateListener?.onCardComplete(getFullPan())
                            }
                        } else {
                            // The last field has no next field to focus, so the hint and cursor
                            // are hidden instead.
                            setHintVisible(false)
                            // If the user has just entered the last digit, call validate callback
                            if (isLastEditText && validateListener != null) {
                                validateListener?.onCardComplete(getFullPan())
                            }
                        }
                    }
                }
            })

            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // A field that comes first gets no anchor rules, so it sits at the container's
                // top-left.
                if (prevView != null) {
                    addRule(RelativeLayout.ALIGN_BASELINE, prevView.id)
                    addRule(RelativeLayout.RIGHT_OF, prevView.id)
                }
                setMargins(1, 0, 1, 0)
            }
        }
    }

    private fun createCharView(prevView: View?, char: Char): TextView {
        val charView = TextView(context).apply {
            id = generateViewId()
            text = charArrayOf(char).concatToString()
            textSize = 22f
            typeface = this@VerifyCardView.typeface
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Only the first view is anchored below card_title and offset by 20 px plus the
                // top-margin dimension. Later views chain from their predecessor.
                if (prevView == null) {
                    val leftMargin = 20
                    val topMargin = resources.getDimension(R.dimen.card_digit_top_margin).toInt()
                    setMargins(leftMargin, topMargin, 0, 0)
                    addRule(RelativeLayout.BELOW, R.id.card_title)
                } else {
                    addRule(RelativeLayout.ALIGN_BASELINE, prevView.id)
                    addRule(RelativeLayout.RIGHT_OF, prevView.id)
                }
            }
        }

        return charView
    }

    /**
     * Walks the fields in list order and writes each one's digit into the first '_' still left.
     * Example: "12__" with fields "3" and "4" gives "1234". Every caller first checks isFilled(),
     * because an empty field would make digit[0] throw.
     */
    private fun getFullPan(): String {
        val fullPan = StringBuilder(completePan)

        for (editText in cardNumberEditTexts) {
            val digit = editText.text.toString()
            val index = fullPan.indexOf("_")
            fullPan.setCharAt(index, digit[0])
        }

        return fullPan.toString()
    }

    /**
     * Only the field just before digitIndex gets its default background back.
     */
    private fun focusEditText(digitIndex: Int) {
        setHintVisible(true)

        val editText = cardNumberEditTexts[digitIndex]

        if (digitIndex > 0) {
            resetEditTextStyle(cardNumberEditTexts[digitIndex - 1])
        }
        editText.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
        editText.background = ContextCompat.getDrawable(context, R.drawable.card_digit_focused)

        val tag = editText.getTag(R.string.card_digit_position)

        // The hint is formatted with the field's 1-based card position, for example 7 for a blank
        // at completePan index 6.
        val hint = context.getString(R.string.card_digit_hint, tag)
        val spannableString = SpannableString(hint)

        binding.hintTextView.text = spannableString

        TransitionManager.beginDelayedTransition(binding.cardRoot)
        val cursorParams = binding.cursorView.layoutParams as LayoutParams
        // addRule replaces the earlier ALIGN_LEFT anchor, so the cursor moves to the new field's
        // left edge, animated by the delayed transition.
        cursorParams.addRule(RelativeLayout.ALIGN_LEFT, editText.id)
        binding.cursorView.layoutParams = cursorParams
    }

    private fun resetEditTextStyle(editText: EditText) {
        editText.background = ContextCompat.getDrawable(context, R.drawable.card_digit_default)
    }

    /**
     * Also true when there are no fields.
     */
    fun isFilled() = cardNumberEditTexts.none { it.length() == 0 }

    /**
     * Called only when currentId > 0. A field holding a digit is cleared in place, while an empty
     * field clears the previous field instead. In both cases focus steps back one field.
     */
    private fun clearCurrentDigit() {
        val editText = cardNumberEditTexts[currentId]
        // Reset here because focusEditText restores only the field before its target, not the one
        // after it.
        resetEditTextStyle(editText)
        if (editText.text.isNotEmpty()) {
            // setText("") triggers afterTextChanged with empty text, which does nothing.
            editText.setText("")
            focusEditText(currentId - 1)
        } else {
            clearPreviousDigit()
            focusEditText(currentId - 1)
        }
    }

    private fun clearPreviousDigit() {
        val editText = cardNumberEditTexts[currentId - 1]
        resetEditTextStyle(editText)
        if (editText.text.isNotEmpty()) {
            editText.setText("")
        }
    }

    fun setHintVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the layout space of both views.
        binding.hintTextView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        binding.cursorView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setOnValidateCBListener(listener: OnValidateListener?) {
        validateListener = listener
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Anything other than ACTION_DOWN is consumed here and does not reach the field.
        if (event.action != KeyEvent.ACTION_DOWN) {
            return true
        }

        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Delete on the first field is left to the EditText's own handling.
            if (currentId != 0) {
                clearCurrentDigit()
            }
            // Sent on every delete press, even when no digit was cleared.
            validateListener?.onCardIncomplete()
        } else if (keyCode == KeyEvent.KEYCODE_ENTER && isFilled()) {
            validateListener?.onSubmit(getFullPan())
        }
        // Returning false lets the field's own key handling run as well.
        return false
    }

    companion object
}
