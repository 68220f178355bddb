package fr.lantabex.pulsar.smswithdrawal

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.closeApp
import com.melmelin.android.mobilebanking.activities.menu
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import fr.lantabex.pulsar.forgetTheOtherStartedScreens
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.ui.controller.navigation.DeepLinkNavigationProvider
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.texts
import fr.lantabex.pulsar.smswithdrawal.databinding.SmsWithdrawalAccountSelectionActivityBinding
import fr.lantabex.pulsar.smswithdrawal.databinding.SmsWithdrawalAmountSelectionActivityBinding
import fr.lantabex.pulsar.smswithdrawal.databinding.SmsWithdrawalCurrentFragmentBinding
import fr.lantabex.pulsar.smswithdrawal.databinding.SmsWithdrawalSummaryActivityBinding
import fr.lantabex.pulsar.smswithdrawal.databinding.SmsWithdrawalEulaActivityBinding
import fr.lantabex.pulsar.smswithdrawal.ui.creation.accountselection.SmsWithdrawalAccountSelectionActivity
import fr.lantabex.pulsar.smswithdrawal.ui.creation.amountselection.SmsWithdrawalAmountSelectionActivity
import fr.lantabex.pulsar.smswithdrawal.ui.creation.eulaagreement.SmsWithdrawalEulaAgreementActivity
import fr.lantabex.pulsar.smswithdrawal.ui.creation.receipt.SmsWithdrawalReceiptActivity
import fr.lantabex.pulsar.smswithdrawal.ui.creation.summary.SmsWithdrawalSummaryActivity
import fr.lantabex.pulsar.smswithdrawal.ui.main.SmsWithdrawalMainActivity
import fr.lantabex.pulsar.smswithdrawal.ui.main.fragment.current.SmsWithdrawalCurrentFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/**
 * The Pulsar SMS withdrawal from the app's start: signed in through the burger menu's withdrawal entry, then the
 * push deep link "ad.dpn.link.cardlesswithdrawal" opens the module's overview through the SDK's navigation.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SmsWithdrawalJobsTest {

    /** The withdrawal screen the overview leads an eligible customer to. */
    private fun withdrawals(): FragmentActivity {
        val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
        idleUntil(state = { shown(dashboard) }) { "Tuile virement" in shown(dashboard) }
        menu(dashboard, FlyinMenuItems.IZICASH)
        val home = signInFromTheStart(dashboard, "1234567890", "123456")
        forgetTheOtherStartedScreens()
        assertTrue(PulsarSDK.getKoin().get<DeepLinkNavigationProvider>().navigate(home, "ad.dpn.link.cardlesswithdrawal"))
        started(Class.forName("fr.lantabex.pulsar.smswithdrawal.ui.overview.SmsWithdrawalOverviewActivity") as Class<FragmentActivity>)
        return started(SmsWithdrawalMainActivity::class.java)
    }

    private fun current(main: FragmentActivity): SmsWithdrawalCurrentFragmentBinding {
        idleUntil(state = { shown(main) }) { main.supportFragmentManager.fragments.any { it is SmsWithdrawalCurrentFragment && it.view != null } }
        return SmsWithdrawalCurrentFragmentBinding.bind(main.supportFragmentManager.fragments.first { it is SmsWithdrawalCurrentFragment }.requireView())
    }

    private fun labelled(view: View, label: String): View? = when {
        view is TextView && view.text.toString().startsWith(label) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { labelled(view.getChildAt(it), label) }
        else -> null
    }

    private fun dialogItem(label: String): View {
        idleUntil(state = { ShadowDialog.getLatestDialog() }) { ShadowDialog.getLatestDialog()?.isShowing == true }
        return labelled(ShadowDialog.getLatestDialog().window!!.decorView, label)!!
    }

    @Test
    fun aWithdrawalCodeIsCreatedForAnAccountAndAnAmountThenCancelled() {
        val server = openApp()
        try {
            val main = withdrawals()
            current(main).noContentView.button.performClick()

            val selection = started(SmsWithdrawalAccountSelectionActivity::class.java)
            val accounts = SmsWithdrawalAccountSelectionActivityBinding.bind(selection.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)).recyclerView
            idleUntil(state = { shown(selection) }) { accounts.childCount > 0 }
            accounts.getChildAt(0).performClick()

            val amount = started(SmsWithdrawalAmountSelectionActivity::class.java)
            val page = SmsWithdrawalAmountSelectionActivityBinding.bind(amount.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
            // No amount chosen yet: the screen's own message, no request.
            page.continueButton.performClick()
            page.icon.performClick()
            dialogItem("60").performClick()
            page.continueButton.performClick()

            val summary = started(SmsWithdrawalSummaryActivity::class.java)
            SmsWithdrawalSummaryActivityBinding.bind(summary.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)).button.performClick()

            // The terms are accepted on their screen, which creates the withdrawal code.
            val terms = started(SmsWithdrawalEulaAgreementActivity::class.java)
            SmsWithdrawalEulaActivityBinding.bind(terms.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)).confirmButton.performClick()

            val receipt = started(SmsWithdrawalReceiptActivity::class.java)
            assertTrue(shown(receipt).toString(), shown(receipt).any { "60" in it })
            assertEquals(6, server.lastSmsCode("1234567890")!!.length)
            assertEquals(245067L - 6000, server.balance("04123456789"))

            // Back on the withdrawals: the current one, cancelled after the bottom sheet's confirmation.
            receipt.findViewById<View>(R.id.button).performClick()
            val again = started(SmsWithdrawalMainActivity::class.java)
            val now = current(again)
            idleUntil(state = { shown(again) }) { now.contentView.smsWithdrawalCurrentWithdrawalContainer.isShown }
            now.contentView.detailsButton.performClick()
            dialogItem(again.getString(R.string.sms_withdrawal_cancellation_confirm_button)).performClick()
            idleUntil(state = { shown(again) }) { now.noContentView.smsWithdrawalNoCurrentWithdrawalContainer.isShown }
            assertEquals(245067L, server.balance("04123456789"))

            // The past withdrawals' page lists it.
            again.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.smsWithdrawalHomePager).currentItem = 1
            idleUntil(state = { shown(again) }) { "SMS retrait historique annulé type" in shown(again) }
        } finally {
            closeApp(server)
        }
    }
}
