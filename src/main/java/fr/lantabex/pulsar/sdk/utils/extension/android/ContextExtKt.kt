package fr.lantabex.pulsar.sdk.utils.extension.android

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.DrawableCompat
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import timber.log.Timber
import java.io.File

// ---------------- Phone ----------------

/**
 * Opens the dialer on [phoneNumber]; the user still confirms the call.
 */
fun Context.dialPhoneNumber(phoneNumber: String) = startSafely(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))

fun Context.callNumber(phoneNumber: String) = dialPhoneNumber(phoneNumber)

fun Context.openDialer(phoneNumber: String) = dialPhoneNumber(phoneNumber)

/**
 * Asks whether to call [phone]: [title] and [message] above a [callLabel] button that opens the
 * dialer, and a cancel button.
 */
fun Context.showCallPopup(phone: String, title: String, callLabel: String, message: String) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(callLabel) { _, _ -> dialPhoneNumber(phone) }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}

fun Context.showCallConfirmationDialog(phone: String, title: String, callLabel: String, message: String) =
    showCallPopup(phone, title, callLabel, message)

fun Context.showDialog(phone: String, title: String, callLabel: String, message: String) =
    showCallPopup(phone, title, callLabel, message)

/**
 * A message with a single button that closes it.
 */
fun Context.showAlertDialog(title: String, buttonLabel: String, message: String) {
    AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(buttonLabel, null).show()
}

// ---------------- Web ----------------

fun Context.openUrl(url: String) = startSafely(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

fun Context.launchUrl(url: String) = openUrl(url)

fun Context.openCustomTab(url: String) = openUrl(url)

// ---------------- Files ----------------

/**
 * The uri that lets other applications read [file], through the SDK's file provider.
 */
internal fun Context.fileUri(file: File): Uri = FileProvider.getUriForFile(this, "$packageName.pulsar.fileprovider", file)

/**
 * Opens [file] of type [mimeType] in an application that can show it.
 */
fun Context.openFile(file: File, mimeType: String) = startSafely(
    Intent(Intent.ACTION_VIEW)
        .setDataAndType(fileUri(file), mimeType)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
)

fun Context.openFileInViewer(file: File, mimeType: String) = openFile(file, mimeType)

/**
 * Lets the user send [file] to another application, chosen in a list titled [title]; [text]
 * goes with it.
 */
fun Context.shareFileWithChooser(file: File, mimeType: String, @StringRes title: Int, @StringRes text: Int) {
    val intent = Intent(Intent.ACTION_SEND)
        .setType(mimeType)
        .putExtra(Intent.EXTRA_STREAM, fileUri(file))
        .putExtra(Intent.EXTRA_TEXT, getString(text))
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startSafely(Intent.createChooser(intent, getString(title)))
}

/**
 * The application's own directory for files of [type] (a directory name of
 * android.os.Environment), or its internal files directory when external storage is unavailable.
 */
fun Context.getStorageDirectory(type: String): File = getExternalFilesDir(type) ?: filesDir

// ---------------- Sharing ----------------

/**
 * Lets the user send [text] with [subject] to another application.
 */
fun Context.shareText(subject: StringFactory, text: String) {
    val intent = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, subject.interpret(this))
        .putExtra(Intent.EXTRA_TEXT, text)
    startSafely(Intent.createChooser(intent, null))
}

/**
 * Lets the user send [body] with [subject] to another application, chosen in a list titled [title].
 */
fun Context.shareDetails(title: StringFactory, body: StringFactory, subject: StringFactory) {
    val intent = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, subject.interpret(this))
        .putExtra(Intent.EXTRA_TEXT, body.interpret(this))
    startSafely(Intent.createChooser(intent, title.interpret(this)))
}

// ---------------- Preferences and resources ----------------

fun Context.getSharedPreferences(name: String): SharedPreferences = getSharedPreferences(name, Context.MODE_PRIVATE)

fun Context.getSharedPreferencesByName(name: String): SharedPreferences = getSharedPreferences(name, Context.MODE_PRIVATE)

fun Context.sharedPreferences(name: String): SharedPreferences = getSharedPreferences(name, Context.MODE_PRIVATE)

/**
 * A copy of the drawable [drawableRes] tinted with [color].
 */
fun Context.getTintedDrawable(@DrawableRes drawableRes: Int, @ColorInt color: Int): Drawable? =
    AppCompatResources.getDrawable(this, drawableRes)?.mutate()?.let { drawable ->
        DrawableCompat.wrap(drawable).also { DrawableCompat.setTint(it, color) }
    }

/**
 * Starts [intent]; when no application can handle it, nothing happens but a log.
 */
private fun Context.startSafely(intent: Intent) {
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Timber.w(e, "No application for $intent")
    }
}
