/*
 * Keeps the four extras in pairs of put and has extensions. Each put returns the same Intent, so
 * calls chain, and each reader defaults to false, so any part that was not turned on stays hidden.
 */
package fr.lantabex.pulsar.sdk.ui.controller

import android.content.Intent

/**
 * The extras a terms screen (sdk.eula.EulaMviActivity) is opened with: which of its parts show.
 */
private const val EXTRA_EULA_STEP_INDICATIONS = "EXTRA_EULA_STEP_INDICATIONS"
private const val EXTRA_EULA_CHECKBOX = "EXTRA_EULA_CHECKBOX"
private const val EXTRA_EULA_ACTION_BUTTON = "EXTRA_EULA_ACTION_BUTTON"
private const val EXTRA_EULA_WARNING = "EXTRA_EULA_WARNING"

/**
 * Chained use: Intent().putCheckBoxVisibility(true).putWarningVisibility(false) sets two of the
 * four extras.
 */
fun Intent.putWithdrawalValidationStepIndications(visible: Boolean): Intent = putExtra(EXTRA_EULA_STEP_INDICATIONS, visible)
fun Intent.putCheckBoxVisibility(visible: Boolean): Intent = putExtra(EXTRA_EULA_CHECKBOX, visible)
fun Intent.putActionButtonVisibility(visible: Boolean): Intent = putExtra(EXTRA_EULA_ACTION_BUTTON, visible)
fun Intent.putWarningVisibility(visible: Boolean): Intent = putExtra(EXTRA_EULA_WARNING, visible)

/**
 * The key must match the one used by the put above; an Intent that was never given it, such as a
 * bare Intent(), reads false.
 */
fun Intent.hasWithdrawalValidationStepIndications(): Boolean = getBooleanExtra(EXTRA_EULA_STEP_INDICATIONS, false)
fun Intent.hasCheckBox(): Boolean = getBooleanExtra(EXTRA_EULA_CHECKBOX, false)
fun Intent.hasActionButton(): Boolean = getBooleanExtra(EXTRA_EULA_ACTION_BUTTON, false)
fun Intent.hasWarning(): Boolean = getBooleanExtra(EXTRA_EULA_WARNING, false)
