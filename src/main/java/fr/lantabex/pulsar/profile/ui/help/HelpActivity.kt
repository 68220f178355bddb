/*
 * Shows a title and a message that the injected presenter supplies. initView sets up the toolbar
 * and asks the presenter to load. While it loads, the loader is shown. showTitleAndMessage then
 * hides the loader and fills the two text views, while showError turns the loader into a generic
 * error.
 */
package fr.lantabex.pulsar.profile.ui.help

import android.os.Bundle
import android.widget.TextView
import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar
import org.koin.android.ext.android.inject

/**
 * How to change the mobile number, as the bank words it (the profile module's interstitial
 * resource), opened from the mobile interstitial.
 */
class HelpActivity : MvpActivity<HelpContract.View, HelpContract.Presenter>(), HelpContract.View {

    override val presenter: HelpContract.Presenter by inject()

    override val layoutId = R.layout.help_activity

    /**
     * This is a getter with no backing field, so each use calls findViewById again; it works only
     * once the layout is set.
     */
    private val loader get() = findViewById<ContentLoadingProgressBar>(R.id.loader)

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar(true)
        presenter.loadInterstitial()
    }

    override fun showTitleAndMessage(title: StringFactory, message: StringFactory) {
        // The loader is hidden first, so the text appears without the loading message over it.
        loader.hideLoading()
        findViewById<TextView>(R.id.helpTitle).text = title.interpret(this)
        findViewById<TextView>(R.id.helpMessage).text = message.interpret(this)
    }

    override fun close() = finish()

    override fun showLoading() = loader.show(R.string.generic_loading_message)

    override fun showError() = loader.showError(R.string.profile_error_generic_title)
}
