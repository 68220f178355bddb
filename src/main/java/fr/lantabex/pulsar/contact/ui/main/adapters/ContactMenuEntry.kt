/*
 * Describes the contact menu's items and the adapters that bind them. Headers carry a title. Rows
 * are singleton objects that fix a string resource and a picture, and each row type has its own
 * adapter subclass of ContactMenuRowAdapter. Every adapter here uses the same single-label layout.
 */
package fr.lantabex.pulsar.contact.ui.main.adapters

import fr.lantabex.pulsar.contact.R
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.ui.adapters.LabelPictoAdapterData
import fr.lantabex.pulsar.ui.adapters.SectionAdapterData
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * An entry of the contact menu, as the presenter hands it to the screen (ContactMainContract.View.renderMenu).
 */
sealed interface ContactMenuEntry

/** A section title of the menu. */
data class Header(override val title: StringFactory) : ContactMenuEntry, SectionAdapterData

/** A menu row: its label after its picture. */
sealed class ContactMenuRow(label: Int, override val picto: Int) : ContactMenuEntry, LabelPictoAdapterData {
    /**
     * The resource id becomes a StringFactory once, when the object is created; it only turns into
     * text when a row is bound.
     */
    override val label: StringFactory = stringFactoryOf(label)
}

/**
 * Each row is an object, so there is one instance and equality is identity; all nine rows share
 * the same picture and differ only by label.
 */
object CardBlocking : ContactMenuRow(R.string.contact_menu_card_blocking, R.drawable.picto_assistance)
object Messaging : ContactMenuRow(R.string.contact_menu_messaging, R.drawable.picto_assistance)
object MakeAppointment : ContactMenuRow(R.string.contact_menu_appointment, R.drawable.picto_assistance)
object AgenciesAndCashMachine : ContactMenuRow(R.string.contact_menu_agencies, R.drawable.picto_assistance)
object SupportAndBlockingPro : ContactMenuRow(R.string.contact_menu_support_pro, R.drawable.picto_assistance)
object UsefulNumbers : ContactMenuRow(R.string.contact_menu_useful_numbers, R.drawable.picto_assistance)
object FrequentlyAskedQuestions : ContactMenuRow(R.string.contact_menu_faq, R.drawable.picto_assistance)
object ReportBug : ContactMenuRow(R.string.contact_menu_report_bug, R.drawable.picto_assistance)
object MakeSuggestion : ContactMenuRow(R.string.contact_menu_suggestion, R.drawable.picto_assistance)

/** A menu row that runs [listener] when tapped. */
open class ContactMenuRowAdapter<T : ContactMenuRow>(item: T, private val listener: () -> Unit) :
    ItemAdapter<T>(item, fr.lantabex.pulsar.ui.R.layout.list_item_label) {
    /**
     * run makes the TextView the receiver, so text, context and the drawable call below all apply
     * to it.
     */
    override fun BaseViewHolder.onBindViewHolder() = findViewById<android.widget.TextView>(fr.lantabex.pulsar.ui.R.id.label).run {
        text = model.label.interpret(context)
        // Zeros leave the other three sides without a drawable; relative placement puts the
        // picture at the start, which is the right side in right-to-left layouts.
        setCompoundDrawablesRelativeWithIntrinsicBounds(model.picto, 0, 0, 0)
        // The listener is set on every bind, replacing one left by an earlier item in a recycled
        // view.
        setOnClickListener { listener() }
    }
}

/**
 * Only the title is bound; no picture or listener is set here.
 */
class HeaderAdapter(item: Header) : ItemAdapter<Header>(item, fr.lantabex.pulsar.ui.R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() {
        findViewById<android.widget.TextView>(fr.lantabex.pulsar.ui.R.id.label).text = model.title.interpret(view.context)
    }
}

/**
 * Each subclass only fixes the row type, so items and adapters pair up by type.
 */
class CardBlockingAdapter(item: CardBlocking, listener: () -> Unit) : ContactMenuRowAdapter<CardBlocking>(item, listener)
class MessagingAdapter(item: Messaging, listener: () -> Unit) : ContactMenuRowAdapter<Messaging>(item, listener)
class AppointmentAdapter(item: MakeAppointment, listener: () -> Unit) : ContactMenuRowAdapter<MakeAppointment>(item, listener)
class AgenciesAdapter(item: AgenciesAndCashMachine, listener: () -> Unit) : ContactMenuRowAdapter<AgenciesAndCashMachine>(item, listener)
class SupportBlockingProAdapter(item: SupportAndBlockingPro, listener: () -> Unit) : ContactMenuRowAdapter<SupportAndBlockingPro>(item, listener)
class UsefulNumbersAdapter(item: UsefulNumbers, listener: () -> Unit) : ContactMenuRowAdapter<UsefulNumbers>(item, listener)
class FaqAdapter(item: FrequentlyAskedQuestions, listener: () -> Unit) : ContactMenuRowAdapter<FrequentlyAskedQuestions>(item, listener)
class ReportBugAdapter(item: ReportBug, listener: () -> Unit) : ContactMenuRowAdapter<ReportBug>(item, listener)
class SuggestionAdapter(item: MakeSuggestion, listener: () -> Unit) : ContactMenuRowAdapter<MakeSuggestion>(item, listener)
