/*
 * Defines the agency page's rows. Menu entries and call-schedule dialog items are sealed types, so
 * a when over them must cover every case. Most carry their data through the shared ui adapter
 * interfaces. The two item adapters bind a day and its hours into the same label-and-detail
 * layout, and turn the StringFactory into text with the row's context at bind time.
 */
package fr.lantabex.pulsar.contact.ui.agency.adapter

import android.widget.TextView
import fr.lantabex.pulsar.contact.ui.agency.AgencyOpenDaysUi
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.ui.R
import fr.lantabex.pulsar.ui.adapters.LabelAdapterData
import fr.lantabex.pulsar.ui.adapters.LabelDetailPictoAdapterData
import fr.lantabex.pulsar.ui.adapters.LabelPictoAdapterData
import fr.lantabex.pulsar.ui.adapters.SectionAdapterData
import fr.lantabex.pulsar.ui.adapters.TextAdapterData
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/** A row of the agency page's menu. */
sealed interface AgencyMenuEntry

data class SendMessage(override val label: StringFactory, override val picto: Int) : AgencyMenuEntry, LabelPictoAdapterData

data class MakeAppointment(override val label: StringFactory, override val picto: Int) : AgencyMenuEntry, LabelPictoAdapterData

/** Calling the agency: [detail] is its number. */
data class Call(override val label: StringFactory, override val detail: StringFactory, override val picto: Int) :
    AgencyMenuEntry, LabelDetailPictoAdapterData

/** The items of the agency's call-schedule dialog. */
sealed interface OptimalInformationDialogItem {
    data class Title(override val title: StringFactory) : OptimalInformationDialogItem, SectionAdapterData
    data class Description(override val text: StringFactory) : OptimalInformationDialogItem, TextAdapterData
    /**
     * Schedule alone implements no shared adapter interface; OptimalInformationDialogAdapter is
     * the one that binds it.
     */
    data class Schedule(val day: String, val hours: StringFactory) : OptimalInformationDialogItem
    data class Mention(override val text: StringFactory) : OptimalInformationDialogItem, TextAdapterData
    /**
     * PrimaryButton and SecondaryButton hold the same field, so only their type tells them apart.
     */
    data class PrimaryButton(override val label: StringFactory) : OptimalInformationDialogItem, LabelAdapterData
    data class SecondaryButton(override val label: StringFactory) : OptimalInformationDialogItem, LabelAdapterData
}

/** A day with its hours. */
class AgencyOpenDaysItemAdapter(item: AgencyOpenDaysUi) : ItemAdapter<AgencyOpenDaysUi>(item, R.layout.list_item_label_detail) {
    override fun BaseViewHolder.onBindViewHolder() {
        findViewById<TextView>(R.id.label).text = model.day
        // hours is a StringFactory and becomes text here, using the bound view's context.
        findViewById<TextView>(R.id.detail).text = model.hours.interpret(view.context)
    }
}

/** A day with its hours, in the call-schedule dialog. */
class OptimalInformationDialogAdapter(item: OptimalInformationDialogItem.Schedule) :
    ItemAdapter<OptimalInformationDialogItem.Schedule>(item, R.layout.list_item_label_detail) {
    override fun BaseViewHolder.onBindViewHolder() {
        findViewById<TextView>(R.id.label).text = model.day
        // Same binding as the open-days adapter, applied to the dialog's Schedule item.
        findViewById<TextView>(R.id.detail).text = model.hours.interpret(view.context)
    }
}
