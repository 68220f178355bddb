/*
 * Hosts the mailbox screen: a tab strip over a pager with one page per MailboxType, plus a button
 * that opens a new message. The presenter decides what appears. It may replace the screen with a
 * web view, show a not-initialized dialog, show an unavailable message, or call initViews to build
 * the pager. Page changes are reported to the presenter, which keeps the selected index. A refresh
 * from the menu, or a successful return from composing, makes the presenter call selectTab with
 * that index, and selectTab reloads that page through the adapter.
 */
package fr.lantabex.pulsar.contactred.ui.msi.main

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import fr.lantabex.pulsar.contactred.R
import fr.lantabex.pulsar.contactred.databinding.MsiMainActivityBinding
import fr.lantabex.pulsar.contactred.domain.model.MailboxType
import fr.lantabex.pulsar.contactred.ui.msi.controller.MsiNavigationHelper
import fr.lantabex.pulsar.contactred.ui.msi.main.MsiMainContract.Presenter
import fr.lantabex.pulsar.contactred.ui.msi.main.MsiMainContract.View
import fr.lantabex.pulsar.contactred.ui.msi.main.adapter.MailboxPagerAdapter
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import fr.lantabex.pulsar.sdk.utils.extension.android.openUrl
import fr.lantabex.pulsar.sdkred.configuration.makeShortToastFromResource
import fr.lantabex.pulsar.sdkred.ui.MvpActivityRed
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.simpleModalDialog
import org.koin.android.ext.android.inject

class MsiMainActivity : MvpActivityRed<View, Presenter>(), View {

	/**
	 * Created on first use without synchronization, and read from lifecycle and UI callbacks.
	 */
	private val binding by lazy(LazyThreadSafetyMode.NONE) { MsiMainActivityBinding.inflate(layoutInflater) }
	override val presenter by inject<Presenter>()
	override val menuResId = R.menu.b
	override val isNavigationEnabled = true
	/**
	 * The adapter and the tab labels share this list, so the declaration order of MailboxType sets
	 * the tab order.
	 */
	private val mailboxTypes = MailboxType.entries
	private val pagerAdapter by lazy { MailboxPagerAdapter(this, mailboxTypes) }
	/**
	 * Registered as a field initializer, so registration happens before the activity starts, as
	 * the Activity Result API requires.
	 */
	private val activityResultLauncher =
		registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
			if (activityResult.resultCode == Activity.RESULT_OK) {
				presenter.onRefresh()
			}
		}

	override fun initView(savedInstanceState: Bundle?) {
		setContentView(binding.root)
	}

	override fun initViews() {
		setupPager()
		binding.button.setOnClickListener {
			// The composer is launched through activityResultLauncher so that its result can
			// trigger the refresh above.
			with(MsiNavigationHelper) { this@MsiMainActivity.openNewMessage(activityResultLauncher) }
		}
	}

	override fun showUnavailable() {
		makeShortToastFromResource(R.string.v)
		finish()
	}

	override fun showNotInitializedError() {
		// The only button opens the URL from R.string.A, then finishes this activity and dismisses
		// the dialog.
		simpleModalDialog(
			R.string.q,
			R.string.z,
			DialogButtons.Single(getString(R.string.s)) {
				this@MsiMainActivity.openUrl(getString(R.string.A))
				finish()
				dismiss()
			},
			false
		).show()
	}

	override fun selectTab(index: Int) {
		pagerAdapter.refreshMailbox(index)
	}

	override fun openWebView(url: String) {
		PulsarSDK.webViewNavigator.openWebView(this, WebViewConfig(url, getString(R.string.w), WebViewType.STATELESS_WEB_VIEW_HEADER))
		// Finishing leaves only the web view on the back stack, so going back from it does not
		// return to an empty mailbox.
		finish()
	}

	override fun showLoader() {
		binding.progressBar.startLoading(getString(R.string.f))
	}

	override fun hideLoader() {
		binding.progressBar.stopLoading()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean =
		when (item.itemId) {
			R.id.j -> {
				presenter.onRefresh()
				true
			}
			else -> super.onOptionsItemSelected(item)
		}

	private fun setupPager() {
		binding.pager.adapter = pagerAdapter
		// The label for each tab comes from the same position in mailboxTypes that the adapter
		// uses for its page.
		TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
			tab.text = getString(mailboxTypes[position].label)
		}.attach()

		binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
			override fun onPageSelected(position: Int) {
				// Keeps the presenter's selected index in step with swipes and tab taps, which
				// onRefresh depends on.
				presenter.onTabSelected(position)
			}
		})
	}
}
