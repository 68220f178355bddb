/*
 * Binds one promo item into the native ad layout: its title, its interpreted description, its
 * legal text and its action label. It then wires the action button through the promo's
 * setupAction, using the activity, the deep-link provider, the optional web view type and the
 * click callback held by the adapter. Every bind reads from model again, so the view always
 * reflects the item currently attached.
 */
package fr.lantabex.pulsar.promo.ui.adapter

import android.view.View

import fr.lantabex.pulsar.comm.extension.android.showToast
import fr.lantabex.pulsar.promo.R
import fr.lantabex.pulsar.promo.ui.model.ExternalWebAction
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.ui.controller.navigation.DeepLinkNavigationProvider
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.isValidUrl
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.databinding.AdNativeBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class ListPromoAdapter<T : PromoItem>(
    model: T,
    private val activity: AbstractActivity,
    private val deepLinkNavigationProvider: DeepLinkNavigationProvider,
    private val webViewType: WebViewType? = null,
    private val onClickCallback: () -> Unit = {}
) : ItemAdapter<T>(model, R.layout.a) {

    override fun BaseViewHolder.onBindViewHolder() {
        val binding = AdNativeBinding.bind(itemView)

        binding.title.text = model.promo.title
        binding.description.text = interpret(model.description, context)
        // Hides the legal line when its text is empty, so it takes up no space in the layout.
        binding.legal.visibility = if (model.promo.legal.isNotEmpty()) View.VISIBLE else View.GONE
        binding.legal.text = model.promo.legal
        binding.action.text = model.promo.action.label
        // Visibility is decided here only for external web actions, where the button shows only if
        // the URL passes isValidUrl.
        if (model.promo.action is ExternalWebAction) {
            binding.action.visibility = if ((model.promo
                    .action as ExternalWebAction).url.isValidUrl()
            ) View.VISIBLE else View.GONE
        }

        model.promo.setupAction(
            view = binding.action,
            activity = activity,
            deepLinkProvider = deepLinkNavigationProvider,
            webViewType = webViewType,
            onClickCallback = onClickCallback
        ) {
            // This fallback lambda is handed to setupAction and shows the toast whenever
            // setupAction invokes it.
            context.showToast(R.string.a)
        }
    }
}
