/*
 * Screen that shows an interstitial inviting the user to create or update a value. The presenter
 * starts loading from initView and then calls back through showLoading, displayInterstitial,
 * navigateToHelp, close or dismiss. displayInterstitial reads the interstitial type from the
 * launching intent, asks the presenter for the matching media and shows its reference. From
 * whether that text is present it picks the action and looks up the InterstitialEnum that supplies
 * the titles, image and buttons. Taps on the buttons go back to the presenter.
 */
package fr.lantabex.pulsar.profile.ui.interstitial

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.ui.controller.getInterstitialUsername
import fr.lantabex.pulsar.profile.ui.controller.interstitialType
import fr.lantabex.pulsar.profile.ui.help.HelpActivity
import fr.lantabex.pulsar.profile.ui.model.Media
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.extension.android.startActivity
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar
import org.koin.android.ext.android.inject
import java.util.Locale

class InterstitialActivity : MvpActivity<InterstitialContract.View, InterstitialContract.Presenter>(),
        InterstitialContract.View {

    override val presenter: InterstitialContract.Presenter by inject()

    override val layoutId = R.layout.interstitial_activity

    override fun navigateToHelp() {
        // The activity finishes right after launching help, so going back from help does not
        // return to this screen.
        startActivity(Intent(this, HelpActivity::class.java), -1, null)
        finish()
    }

    override fun close() {
        finish()
    }

    override fun showLoading() {
        findViewById<ContentLoadingProgressBar>(R.id.loader)
                .show(R.string.generic_loading_message)
    }

    override fun displayInterstitial(medias: List<Media>) {
        // All of the content is filled in inside the block passed to hideLoading.
        findViewById<ContentLoadingProgressBar>(R.id.loader)
                .hideLoading {

                    // Find media
                    val type = interstitialType(intent)
                    presenter.findMedia(medias, type)?.let { media ->
                        // Display value
                        findViewById<TextView>(R.id.interstitialInformation).let {
                            it.text = media.reference
                            // The field is shown only when the reference has text; a null
                            // reference leaves it empty and hidden.
                            it.visibility = if (!media.reference.isNullOrEmpty()) View.VISIBLE else View.GONE
                        }
                    }

                    // Display content
                    val action = if (findViewById<TextView>(R.id.interstitialInformation).text.isNullOrEmpty()) {
                        InterstitialActionEnum.CREATE
                    } else {
                        InterstitialActionEnum.UPDATE
                    }
                    // The action is read back from the information text set just above, so that
                    // text must be filled first: empty gives CREATE, anything else gives UPDATE.
                    // When type is null or findByActionAndType finds no match, the elvis finish
                    // closes the activity without showing any content.
                    type?.let { InterstitialEnum.findByActionAndType(action, it) }?.let { interstitial ->
                        findViewById<Toolbar>(R.id.toolbar).run {
                            title = getString(interstitial.toolbarTitle)
                            visibility = View.VISIBLE
                        }
                        // The username is uppercased with the device's default locale.
                        findViewById<TextView>(R.id.interstitialUserName).text =
                                intent.getInterstitialUsername().uppercase(Locale.getDefault())
                        findViewById<TextView>(R.id.interstitialTitle).text =
                                getString(interstitial.title)
                        findViewById<ImageView>(R.id.interstitialImage).setImageDrawable(
                                getDrawable(interstitial.image)
                        )
                        findViewById<TextView>(R.id.interstitialMention).visibility = View.VISIBLE
                        findViewById<MaterialButton>(R.id.interstitialAccepted).run {
                            text = getString(interstitial.accepted)
                            visibility = View.VISIBLE
                            setOnClickListener {
                                presenter.onAccepted(interstitial)
                            }
                        }
                        findViewById<MaterialButton>(R.id.interstitialRefused).run {
                            text = getString(interstitial.refused)
                            // A mandatory interstitial hides the refuse button, so the accept
                            // button is the only choice offered on screen.
                            visibility = if (!interstitial.mandatory) View.VISIBLE else View.GONE
                            setOnClickListener {
                                presenter.onRefused(interstitial)
                            }
                        }
                        // The page-load tag follows the chosen action, so UPDATE and CREATE are
                        // tracked separately.
                        if (action == InterstitialActionEnum.UPDATE) {
                            tagManager.track(TagType.PULSAR_PROFILE_PAGE_LOAD_VERIFICATION_NUMEROAJOUR)
                        } else {
                            tagManager.track(TagType.PULSAR_PROFILE_PAGE_LOAD_NUMERONONENREGISTRE)
                        }
                    } ?: finish()
                }
    }

    override fun dismiss() {
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar(false)
        // The presenter is started only after the toolbar is set up, so its first callbacks find
        // the views ready.
        presenter.start()
    }
}
