/*
 * Maps each transfer outcome to the texts shown on a success screen, storing them as Android
 * string resource ids and resolving them only when a Context is supplied. The base class resolves
 * the title and the optional detail. Each subtype supplies its information line. The Delayed and
 * Standing variants format their date in the DAY_FULL_MONTH_YEAR French format and insert it into
 * the string. PaylibInstantSuccessMessage inserts its execution delay instead.
 */
package fr.lantabex.pulsar.transfer.ui.summary

import android.content.Context
import fr.lantabex.pulsar.sdk.utils.date.DateUtils
import fr.lantabex.pulsar.sdk.utils.date.enum_.FrenchFormat
import fr.lantabex.pulsar.transfer.R
import java.util.Date

/**
 * Only information and date are protected, because subclasses read them to build their information
 * text, while title and detail are resolved here.
 */
sealed class TransferTypeSuccessMessage(
    private val title: Int,
    protected val information: Int? = null,
    private val detail: Int? = null,
    protected val date: Date? = null
) {
    fun getTitleText(context: Context): String = context.getString(title)

    /**
     * Returns an empty string when no detail resource was given, so callers never receive null.
     */
    fun getDetailText(context: Context): String = detail?.let { context.getString(it) }.orEmpty()

    /**
     * The return type allows null, but every subclass here returns a non-null String, using empty
     * when there is nothing to say.
     */
    abstract fun getInformationText(context: Context): String?

    class ImmediateSuccessMessage : TransferTypeSuccessMessage(title = R.string.transfer_success_immediate) {
        override fun getInformationText(context: Context): String = ""
    }

    class DelayedSuccessMessage(date: Date?) : TransferTypeSuccessMessage(
        title = R.string.transfer_success_delayed,
        information = R.string.transfer_success_delayed_transfer_information,
        date = date
    ) {
        override fun getInformationText(context: Context): String {
            // The date is first passed through formatIsoDate and then reformatted. The result
            // fills the single format argument of the information string.
            val formattedDate = DateUtils.formatDate(DateUtils.formatIsoDate(date), FrenchFormat.DAY_FULL_MONTH_YEAR)
            return information?.let { context.getString(it, formattedDate) }.orEmpty()
        }
    }

    /**
     * Uses the same title resource as ImmediateSuccessMessage, so the two show identical texts and
     * differ only in type.
     */
    class InstantSuccessMessage : TransferTypeSuccessMessage(title = R.string.transfer_success_immediate) {
        override fun getInformationText(context: Context): String = ""
    }

    /**
     * Formats its date the same way as DelayedSuccessMessage but uses the standing-order title and
     * information resources.
     */
    class StandingSuccessMessage(date: Date?) : TransferTypeSuccessMessage(
        title = R.string.transfer_success_standing,
        information = R.string.transfer_success_standing_transfer_information,
        date = date
    ) {
        override fun getInformationText(context: Context): String {
            val formattedDate = DateUtils.formatDate(DateUtils.formatIsoDate(date), FrenchFormat.DAY_FULL_MONTH_YEAR)
            return information?.let { context.getString(it, formattedDate) }.orEmpty()
        }
    }

    /**
     * This class and PaylibImmediateSuccessMessage share the ptop title and pass no format
     * arguments; only their information resources differ.
     */
    class PaylibWaitingSuccessMessage : TransferTypeSuccessMessage(
        title = R.string.transfer_success_ptop,
        information = R.string.transfer_success_ptop_waiting_information
    ) {
        override fun getInformationText(context: Context): String =
            information?.let { context.getString(it) }.orEmpty()
    }

    class PaylibImmediateSuccessMessage : TransferTypeSuccessMessage(
        title = R.string.transfer_success_ptop,
        information = R.string.transfer_success_ptop_immediate_information
    ) {
        override fun getInformationText(context: Context): String =
            information?.let { context.getString(it) }.orEmpty()
    }

    class PaylibInstantSuccessMessage(
        private val executionDelay: String
    ) : TransferTypeSuccessMessage(
        title = R.string.transfer_success_ptop,
        information = R.string.transfer_success_ptop_instant_information
    ) {
        /**
         * executionDelay is inserted as-is as the only format argument, so its wording must
         * already be ready for display.
         */
        override fun getInformationText(context: Context): String =
            information?.let { context.getString(it, executionDelay) }.orEmpty()
    }

    /**
     * The two revolving credit variants are the only ones that set detail, so only they return
     * non-empty text from getDetailText.
     */
    class RevolvingCreditWaitingSuccessMessage : TransferTypeSuccessMessage(
        title = R.string.transfer_success_revolving_credit_waiting,
        information = R.string.transfer_success_revolving_credit_waiting_information,
        detail = R.string.transfer_success_revolving_credit_waiting_detail
    ) {
        override fun getInformationText(context: Context): String =
            information?.let { context.getString(it) }.orEmpty()
    }

    class RevolvingCreditImmediateSuccessMessage : TransferTypeSuccessMessage(
        title = R.string.transfer_success_revolving_credit_immediate,
        information = R.string.transfer_success_revolving_credit_immediate_information,
        detail = R.string.transfer_success_revolving_credit_immediate_detail
    ) {
        override fun getInformationText(context: Context): String =
            information?.let { context.getString(it) }.orEmpty()
    }

    companion object
}
