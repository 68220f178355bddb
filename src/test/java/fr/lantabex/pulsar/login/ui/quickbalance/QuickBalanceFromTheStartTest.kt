/*
 * Signs in from the app's start, then follows the quick balance deep link to QuickBalanceActivity
 * and turns the feature on. It accepts the identifier memorization dialog, picks the second
 * account of the list and saves. Each wait re-reads views through lambdas, because the screen's
 * content appears asynchronously. The result is checked on the user of the PulsarConfiguration
 * taken from Koin.
 */
package fr.lantabex.pulsar.login.ui.quickbalance

import android.content.DialogInterface
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.melmelin.android.mobilebanking.activities.closeApp
import com.melmelin.android.mobilebanking.activities.fromTheStart
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import fr.lantabex.pulsar.find
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.controller.navigation.DeepLinkNavigationProvider
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.texts
import fr.lantabex.pulsar.ui.widget.SafeSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/**
 * The quick balance settings from the app's start: signed in, the quick balance deep link opens the login module's
 * quick balance screen; turning it on asks to memorize the identifier, then lists the accounts of the synthesis;
 * the account chosen is saved with the user.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class QuickBalanceFromTheStartTest {

    @Test
    fun theQuickBalanceIsTurnedOnForTheAccountChosen() {
        val server = openApp()
        // The app is closed even when an assertion fails, so its server does not leak into later
        // tests.
        try {
            val signedIn = fromTheStart(FlyinMenuItems.PARAMETRES)
            // navigate is expected to return true when it handles the link.
            assertTrue(PulsarSDK.getKoin().get<DeepLinkNavigationProvider>().navigate(signedIn, "ad.dpn.link.quickbalance"))
            val screen = started(QuickBalanceActivity::class.java)
            val view = { screen.window.decorView }
            val activation = { view().findViewById<SafeSwitch>(R.id.activationSwitch) }
            // The switch is null or hidden until the screen has loaded.
            idleUntil(state = { shown(screen) }) { activation()?.isShown == true }

            activation().performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Accepting the dialog is expected to memorize the identifier before the account list
            // appears.
            idleUntil(state = { shown(screen) }) { PulsarSDK.getKoin().get<LoginUseCase>().getMemorizedIdentifier() != null }
            val list = { find(view(), RecyclerView::class.java)!! }
            // At least two rows are needed, and the first must already show its CheckBox, before
            // the second can be chosen.
            idleUntil(state = { shown(screen) }) { list().childCount >= 2 && find(list().getChildAt(0), CheckBox::class.java) != null }
            val second = list().getChildAt(1)
            // The row's first non-empty text is taken as the account's display name, to compare
            // with what gets saved.
            val label = texts(second).first { it.isNotEmpty() }
            second.performClick()
            idleUntil(state = { shown(screen) }) { find(list().getChildAt(1), CheckBox::class.java)?.isChecked == true }
            // Choosing the second account leaves the first unchecked.
            assertTrue(find(list().getChildAt(0), CheckBox::class.java)!!.isChecked.not())

            view().findViewById<android.view.View>(R.id.saveButton).performClick()
            idleUntil(state = { shown(screen) }) { screen.isFinishing }
            val user = PulsarSDK.getKoin().get<PulsarConfiguration>().user
            assertTrue(user.quickBalanceConfiguration.isQuickBalanceActivated)
            // Exactly one account is saved, the one clicked.
            assertEquals(listOf(label), user.augmentedQuickBalanceConfiguration.selectedAccounts.map { it.displayName })
        } finally {
            closeApp(server)
        }
    }
}
