/*
 * Account list screen acting as the View of AccountListContract, with an injected presenter. Its
 * display methods either show a shimmering synthesisContent area filled with a list or an
 * unavailable fragment, or hide it. Every onResume asks the presenter to refresh the accounts, so
 * these methods can run more than once. It also turns the toolbar title into a switch that opens a
 * popup and gives the app bar a custom scroll behavior.
 */
package fr.lantabex.pulsar.accounts.ui.account

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.AccountVersion
import fr.lantabex.pulsar.accounts.ui.account.fragment.AccountListFragment
import fr.lantabex.pulsar.accounts.ui.unavailable.UnavailableFragment
import fr.lantabex.pulsar.accounts.widget.SwitchSynthesisPopup
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.controller.getToolbarTitle
import fr.lantabex.pulsar.sdk.ui.controller.hasBackButton
import fr.lantabex.pulsar.sdk.utils.extension.android.addFragment
import fr.lantabex.pulsar.sdk.utils.extension.android.getTintedDrawable
import fr.lantabex.pulsar.sdk.utils.extension.android.setDrawables
import fr.lantabex.pulsar.ui.utils.getColorCompat

import kotlinx.android.synthetic.main.account_list_activity.*

import org.koin.android.ext.android.inject

class AccountListActivity :
    MvpActivity<AccountListContract.View, AccountListContract.Presenter>(), AccountListContract.View {

    override val presenter: AccountListContract.Presenter by inject()

    override val layoutId = R.layout.account_list_activity

    override val isNavigationEnabled = true

    override val navigationItemId = R.id.nav_account

    /**
     * Created on first use, so the popup exists only once the switch is set up or clicked.
     */
    private val popup by lazy { SwitchSynthesisPopup(this) }

    override fun showSynthesis() {
        shimmeringLayout.showShimmer()
        synthesisContent.visibility = View.VISIBLE
        addFragment(R.id.synthesisContent, AccountListFragment.newInstance())
    }

    override fun setUpSwitch() {
        with(popup) {
            // Configured with BETA and a callback that finishes this activity.
            setUp(AccountVersion.BETA, {
                finish()
            })
        }
        titleView.run {
            // Puts a white-tinted down arrow as the title's right compound drawable.
            setDrawables(
                right = this@AccountListActivity.getTintedDrawable(
                    R.drawable.ic_icon_arrow_down,
                    this@AccountListActivity.getColorCompat(R.color.white)
                )
            )
            setOnClickListener {
                // Index 2 of compoundDrawables is the right drawable, so the x offset is the
                // arrow's center, e.g. width 300 and arrow 24 give 288.
                popup.showAtAnchor(this, width - compoundDrawables[2].minimumWidth / 2)
            }
        }
    }

    override fun setUpAppBarBehavior() {
        with(appBar) {
            // Behaviors live on CoordinatorLayout params, so the params are fetched, changed and
            // set back.
            val params = layoutParams as CoordinatorLayout.LayoutParams
            params.behavior = AccountListBehavior(this@AccountListActivity)
            layoutParams = params
        }
    }

    override fun hideSynthesis() {
        // GONE also removes the area from layout, not just from sight.
        shimmeringLayout.hideShimmer()
        synthesisContent.visibility = View.GONE
    }

    override fun showUnavailable() {
        shimmeringLayout.showShimmer()
        synthesisContent.visibility = View.VISIBLE
        addFragment(R.id.synthesisContent, UnavailableFragment.newInstance(getString(R.string.synthesis_unavailable_title),
            getString(R.string.synthesis_unavailable_message)))
    }

    override fun onResume() {
        super.onResume()
        presenter.refreshAccounts()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val backButton = intent.hasBackButton()
        setupToolbar(backButton, false)
        intent.getToolbarTitle()?.let { titleView.text = it }

        // A transparent status bar lets the content show behind it.
        window.statusBarColor = Color.TRANSPARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Clears only the light-status-bar flag and keeps other flags, so icons stay light on
            // the dark background.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
