/*
 * Defines both sides of the redirection screen: the presenter receives one optional
 * RedirectionModel, and the view exposes one method for each kind of destination.
 */
package fr.lantabex.pulsar.insurancesred.ui.redirection

import androidx.annotation.StringRes
import fr.lantabex.pulsar.insurancesred.R
import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

interface RedirectionContract {

    interface View : BaseViewRed<Presenter> {

        /**
         * Callers may pass only the URL; the title and web view type then fall back to these
         * defaults.
         */
        fun openWebView(
            url: String,
            @StringRes titleRes: Int = R.string.insurances_webview_title,
            type: WebViewType = WebViewType.STATELESS_WEB_VIEW
        )

        fun dialPhone(phoneNumber: String)

        fun openPegaUrl(pegaUrl: StringFactory)

        fun openDea(url: String, applicationVersion: String)

        fun openComingSoon()

    }

    interface Presenter : BasePresenter<View> {

        /**
         * The model may be null when no redirection could be built for the screen.
         */
        fun redirect(redirectionModel: RedirectionModel?)

    }
}
