/*
 * Adds Context extensions that show short toasts, either from text or from a string resource id
 * that getString resolves first.
 */
package fr.lantabex.pulsar.sdkred.configuration

import android.content.Context
import android.widget.Toast
import fr.lantabex.pulsar.comm.extension.android.toast

fun Context.makeShortToastFromResource(message: Int) =
    makeShortToast(getString(message))

fun Context.makeShortToast(message: String) = toast(this, message, Toast.LENGTH_SHORT)
