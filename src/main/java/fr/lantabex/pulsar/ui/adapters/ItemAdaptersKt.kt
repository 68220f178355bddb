package fr.lantabex.pulsar.ui.adapters

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.DrawableRes
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.ui.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.widget.SafeSwitch

/**
 * The rows shared by the modules' lists. Each shows a model that says what the row needs: a title,
 * a text, a label with a picture or a detail, a switch.
 */
interface SectionAdapterData {
    val title: StringFactory
}

interface TextAdapterData {
    val text: StringFactory
}

interface LabelAdapterData {
    val label: StringFactory
}

interface LabelPictoAdapterData : LabelAdapterData {
    @get:DrawableRes
    val picto: Int
}

interface LabelDetailPictoAdapterData : LabelPictoAdapterData {
    val detail: StringFactory
}

interface SwitchAdapterData : LabelAdapterData {
    val isChecked: Boolean
}

interface InfoBoxAdapterData : TextAdapterData {
    val title: StringFactory
}

private fun BaseViewHolder.label(): TextView = findViewById(R.id.label)

private fun TextView.style(sizeSp: Float, bold: Boolean, centered: Boolean) {
    setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
    setTypeface(null, if (bold) Typeface.BOLD else Typeface.NORMAL)
    gravity = if (centered) Gravity.CENTER_HORIZONTAL else Gravity.START
}

/**
 * A large centred title.
 */
class SectionLargeCenteredItemAdapter(data: SectionAdapterData) : ItemAdapter<SectionAdapterData>(data, R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() = label().run {
        text = model.title.interpret(context)
        style(22f, bold = true, centered = true)
    }
}

/**
 * A medium bold title.
 */
class SectionMediumBoldItemAdapter(data: SectionAdapterData) : ItemAdapter<SectionAdapterData>(data, R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() = label().run {
        text = model.title.interpret(context)
        style(18f, bold = true, centered = false)
    }
}

/**
 * A paragraph.
 */
class TextItemAdapter(data: TextAdapterData) : ItemAdapter<TextAdapterData>(data, R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() = label().run {
        text = model.text.interpret(context)
        style(16f, bold = false, centered = false)
    }
}

/**
 * A small print.
 */
class MentionItemAdapter(data: TextAdapterData) : ItemAdapter<TextAdapterData>(data, R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() = label().run {
        text = model.text.interpret(context)
        style(12f, bold = false, centered = false)
    }
}

/**
 * A box with a title and a text; tapping it runs [onLinkClicked] when there is one.
 */
class InfoBoxItemAdapter(data: InfoBoxAdapterData, private val onLinkClicked: (() -> Unit)?) :
    ItemAdapter<InfoBoxAdapterData>(data, R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() = label().run {
        text = "${model.title.interpret(context)}\n${model.text.interpret(context)}"
        style(14f, bold = false, centered = false)
        setOnClickListener(onLinkClicked?.let { action -> android.view.View.OnClickListener { action() } })
    }
}

/**
 * A label that runs [onClick] with its model when tapped.
 */
class LabelItemAdapter<T : LabelAdapterData>(data: T, private val onClick: (T) -> Unit) : ItemAdapter<T>(data, R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() = label().run {
        text = model.label.interpret(context)
        style(16f, bold = false, centered = false)
        setOnClickListener { onClick(model) }
    }
}

/**
 * A label after its picture, that runs [onClick] when tapped.
 */
class LabelPictoItemAdapter(data: LabelPictoAdapterData, private val onClick: () -> Unit) :
    ItemAdapter<LabelPictoAdapterData>(data, R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() = label().run {
        text = model.label.interpret(context)
        setCompoundDrawablesRelativeWithIntrinsicBounds(model.picto, 0, 0, 0)
        setOnClickListener { onClick() }
    }
}

/**
 * A label with its detail and picture, that runs [onClick] when tapped.
 */
class LabelDetailPictoItemAdapter(data: LabelDetailPictoAdapterData, private val onClick: () -> Unit) :
    ItemAdapter<LabelDetailPictoAdapterData>(data, R.layout.list_item_label_detail) {
    override fun BaseViewHolder.onBindViewHolder() {
        label().run {
            text = model.label.interpret(context)
            setCompoundDrawablesRelativeWithIntrinsicBounds(model.picto, 0, 0, 0)
        }
        findViewById<TextView>(R.id.detail).text = model.detail.interpret(context)
        view.setOnClickListener { onClick() }
    }
}

/**
 * A main button that runs [onClick].
 */
class PrimaryButtonAdapter(data: LabelAdapterData, private val onClick: () -> Unit) :
    ItemAdapter<LabelAdapterData>(data, R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() = label().run {
        text = model.label.interpret(context)
        style(16f, bold = true, centered = true)
        setOnClickListener { onClick() }
    }
}

/**
 * A discreet button that runs [onClick].
 */
class TertiaryButtonAdapter(data: LabelAdapterData, private val onClick: () -> Unit) :
    ItemAdapter<LabelAdapterData>(data, R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() = label().run {
        text = model.label.interpret(context)
        style(14f, bold = false, centered = true)
        setOnClickListener { onClick() }
    }
}

/**
 * A labelled switch; [onCheckedChanged] hears the user's changes only.
 */
class SwitchItemAdapter<T : SwitchAdapterData>(data: T, private val onCheckedChanged: (SafeSwitch, Boolean) -> Unit) :
    ItemAdapter<T>(data, R.layout.list_item_switch) {
    override fun BaseViewHolder.onBindViewHolder() {
        val switch = findViewById<SafeSwitch>(R.id.itemSwitch)
        switch.text = model.label.interpret(context)
        switch.setSafeChecked(model.isChecked)
        switch.setOnCheckedChangeListener { _, checked -> onCheckedChanged(switch, checked) }
    }
}

/**
 * Shows [label] in a label row and gives the row, for its click listener.
 */
fun fr.lantabex.pulsar.ui.databinding.ListItemLabelBinding.bindLabelItem(label: CharSequence?): android.view.View =
    root.apply { findViewById<TextView>(R.id.label).text = label }
