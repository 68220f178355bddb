package com.melmelin.android.mobilebanking.pulsar.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.commons.entities.FunctionName
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils
import com.melmelin.android.mobilebanking.utils.Singleton

import fr.lantabex.pulsar.cards.ui.manage.CardManageActivity
import fr.lantabex.pulsar.sdk.ui.controller.navigation.getAccountsIntent
import fr.lantabex.pulsar.sdk.ui.controller.navigation.getCardsIntent
import fr.lantabex.pulsar.sdk.ui.controller.navigation.getTransferIntent
import fr.lantabex.pulsar.sdk.ui.utils.message.MessageDialogFragment
import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper
import fr.lantabex.pulsar.transfer.ui.main.TransferMainActivity

/**
 * This class helps to navigate inside Pulsar feature for specific feature (like Transfer, Card or Accounts)
 */
object PulsarNavigation {
    /** This object, for the Java callers that name it so. */
    @JvmField
    val instance = this


    /**
     * navigate to pulsar feature
     *
     * @param feature feature to display.
     * @param activity activity used to display next screen.
     * @param fromDashboard true when the navigation starts from the dashboard.
     */
    fun navigate(feature: PulsarFeature, activity: Activity, fromDashboard: Boolean): Boolean {
        // Only the presence of a session ID decides the route. Without one, the user goes through
        // AAuthent carrying a navigation key.
        val authent = Singleton.getInstance().authent
        return if (authent.sessionID != null) {
            navigateAuthenticated(feature, activity)
        } else {
            navigateUnauthenticated(feature, activity, fromDashboard)
        }
    }

    /**
     * Navigate to the screen of the transfer feature, going through authentication when no session exists.
     *
     * @param activity activity to display the transfer feature.
     */
    fun navigateToTransfer(activity: Activity) {
        // Unlike navigate, this path skips the PULSARVIREMENTS visibility check and the
        // TransferMainActivity guard. It always sets the dashboard flag when there is no session.
        val authent = Singleton.getInstance().authent
        if (authent.sessionID != null) {
            NavigationHelper.openTransfer(activity)
        } else {
            navigateUnauthenticated(PulsarFeature.TRANSFER, activity, true)
        }
    }

    /**
     * Returns true even when the feature is hidden and only the unavailable dialog is shown.
     */
    private fun navigateAuthenticated(feature: PulsarFeature, activity: Activity): Boolean {
        when (feature) {
            PulsarFeature.TRANSFER -> {
                // When the function is hidden in the menu configuration, a dialog is shown instead
                // of navigating.
                if (ItemMenuUtils.isFunctionVisible(FunctionName.PULSARVIREMENTS, activity.applicationContext)) {
                    // Do not restart the transfer screen from itself
                    if (activity !is TransferMainActivity) {
                        activity.startActivity(activity.getTransferIntent(true))
                    }
                } else {
                    displayTransferUnavailable(activity)
                }
            }
            PulsarFeature.INSTANT_PAYMENT_PARAM -> {
                if (ItemMenuUtils.isFunctionVisible(FunctionName.PULSARVIREMENTSIP, activity.applicationContext)) {
                    NavigationHelper.openInstantPaymentSettings(activity)
                } else {
                    displayTransferUnavailable(activity)
                }
            }
            PulsarFeature.PAYLIB_PARAM -> {
                if (ItemMenuUtils.isFunctionVisible(FunctionName.PULSARVIREMENTPAYLIB, activity)) {
                    NavigationHelper.openPaylibSettings(activity)
                } else {
                    displayTransferUnavailable(activity)
                }
            }
            PulsarFeature.CARD -> {
                // Like the transfer branch, this does not relaunch the cards screen from itself.
                if (activity !is CardManageActivity) {
                    activity.startActivity(activity.getCardsIntent(true))
                }
            }
            // Accounts has no visibility check and always opens.
            PulsarFeature.ACCOUNTS -> {
                activity.startActivity(activity.getAccountsIntent(true, R.attr.colorAccent))
            }
        }

        return true
    }

    private fun navigateUnauthenticated(feature: PulsarFeature, activity: Activity, fromDashboard: Boolean): Boolean {
        when (feature) {
            // Each feature maps to the extra key that AAuthent receives, with the key also used as
            // its value.
            PulsarFeature.TRANSFER -> startAuthentActivity(activity, "KToVirement", true, fromDashboard)
            PulsarFeature.INSTANT_PAYMENT_PARAM -> startAuthentActivity(activity, "TODO", true, fromDashboard)
            PulsarFeature.PAYLIB_PARAM -> startAuthentActivity(activity, "TODO", true, fromDashboard)
            PulsarFeature.CARD -> startAuthentActivity(activity, "KToCBWallet", true, fromDashboard)
            PulsarFeature.ACCOUNTS -> startAuthentActivity(activity, "KSynthAccountList", true, fromDashboard)
        }

        return true
    }

    private fun displayTransferUnavailable(activity: Activity) {
        // One dialog covers all three transfer-related features when their function is hidden.
        MessageDialogFragment.show(activity as AppCompatActivity) {
            setTitle(R.string.transfer_service_unavailable_title)
            setMessage(activity.getString(R.string.transfer_service_unavailable_description))
            setOnPositiveClick { dismiss() }
        }
    }

    private fun startAuthentActivity(context: Context, navigationKey: String, redArrowBack: Boolean, fromDashboard: Boolean) {
        val intent = Intent(context, AAuthent::class.java)
        intent.putExtra("IWANT_RED_ARROW_BACK", redArrowBack)
        intent.putExtra(navigationKey, navigationKey)
        // "KFromDashboard" is added only when fromDashboard is true; a false value leaves the
        // extra absent rather than false.
        if (fromDashboard) {
            intent.putExtra("KFromDashboard", "KFromDashboard")
        }
        context.startActivity(intent)
    }
}
