/*
 * Gathers, in plain holder objects, the resource ids, statistics page names and date formatters
 * used by the forgotten identifier and code screens. Nothing is resolved here: callers receive ids
 * and turn them into text, drawables or views themselves.
 */
package unnamed

import java.time.format.DateTimeFormatter

/*
 * The resources that the forgotten identifier and code screens (forgotcredentialsred) name.
 */

object ForgotCredentialsResources {
    val informationTitle = R.string.forgot_credentials_information_title
}

object ForgotCredentialsStrings {
    val lostIdentifierTitle = R.string.forgot_credentials_lost_identifier_title
    val lostPasswordTitle = R.string.forgot_credentials_lost_password_title
    val customerTypeIdentifierMessage = R.string.forgot_credentials_customer_type_identifier
    val customerTypePasswordMessage = R.string.forgot_credentials_customer_type_password
    val professionalButton = R.string.forgot_credentials_professional
    val individualButton = R.string.forgot_credentials_individual
    val finalScreenMessage = R.string.forgot_credentials_final_message
}

object ScreenResources {
    val retrieveInformations = R.string.forgot_credentials_retrieve_title
}

object Strings {
    val loadingMessage = R.string.forgot_credentials_loading
    val phoneNumberError = R.string.forgot_credentials_phone_error
    val bankSelectionTitle = R.string.forgot_credentials_bank_selection_title
    val bankSelectionHint = R.string.forgot_credentials_bank_selection_title
    val birthDateHint = R.string.forgot_credentials_birth_date_hint
    val dialogConfirm = R.string.forgot_credentials_dialog_confirm
    val dialogCancel = R.string.forgot_credentials_dialog_cancel
}

object StringResources {
    val infos_login_screen_button_label = R.string.forgot_credentials_password_checking
}

object Drawables {
    val bankSelectionIcon = R.drawable.ic_icon_arrow_down
}

object Ids {
    val actionClose = R.id.actionClose
}

/**
 * android.R.id.home is the id of the toolbar's up button. As a platform constant, it can be
 * declared const.
 */
object MenuIds {
    const val home = android.R.id.home
}

/** The screens' pages for the statistics. */
object ScreenIds {
    const val lostIdentifier = "connexion_aide:identifiantoublie"
    const val PROFILE_MEDIA = "profil_application_Pageload_modificationnumeromobile"
}

object DateFormats {
    /** The date as the customer reads it. */
    val displayDate: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
    /**
     * Writes a date as year-month-day joined by dashes, whereas displayDate writes day, month and
     * a four-digit year joined by slashes. DateTimeFormatter instances are immutable, so both can
     * be shared freely.
     */
    val isoDate: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE
}
