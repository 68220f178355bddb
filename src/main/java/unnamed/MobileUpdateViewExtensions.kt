package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.widget.doAfterTextChanged
import fr.lantabex.pulsar.profile.ui.controller.getCurrentPhone
import fr.lantabex.pulsar.sdk.utils.extension.android.onEditorDone
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard as hideKeyboardOf

/*
 * The helpers that the newer mobile update screen (profile/ui/media/mobile/main) calls.
 */

/** The current mobile number that the update screen shows (the profile's current phone extra). */
fun Intent.getMobilePhone(): String? = getCurrentPhone()

/** The field's error goes as soon as the text changes. */
fun TextView.attach() = doAfterTextChanged { error = null }

fun TextView.onDone(action: () -> Unit) = onEditorDone(action)

fun Context.makeToast(@StringRes text: Int): Toast = Toast.makeText(this, text, Toast.LENGTH_SHORT)

fun hideKeyboard(activity: Activity) = activity.hideKeyboardOf()
