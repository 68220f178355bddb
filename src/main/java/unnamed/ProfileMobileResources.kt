package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import fr.lantabex.pulsar.sdk.ui.controller.PackageHelper
import fr.lantabex.pulsar.sdk.utils.extension.android.startActivityWithFlags
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/*
 * What the profile's mobile update screens (profile/ui/media/mobile) name: their texts, the
 * customer's number they show and the helpers they start screens with.
 */

/** A text that a screen shows, built by its presenter. */
typealias Mention = StringFactory

typealias StringResource = StringFactory

typealias UiMessage = StringFactory

/** A phone number as the bank stores it ("+33612345678"). */
typealias PhoneNumber = String

object AppStrings {
    val toasterMessage = R.string.mobile_modop_toaster_message
}

object SharedResources {
    val loading = R.string.mobile_update_loading
}

/** The phone number as the screens print it (already formatted). */
object TextFormatter {
    fun format(text: String): CharSequence = text
}

object ActivityLauncher {
    /** Starts [intent] from [activity] with the intent [flags]. */
    fun start(activity: Activity, intent: Intent, flags: Int, options: Bundle?) =
        activity.startActivityWithFlags(intent, flags, options)
}

fun Activity.launchActivity(intent: Intent, flags: Int, options: Bundle?) = startActivityWithFlags(intent, flags, options)

object AppSettings {
    /** The system's settings of the application [packageName]. */
    fun open(activity: Activity, packageName: String) = PackageHelper.openAppSettings(activity, packageName)
}
