/*
 * Screen that starts the MSI info request through the injected presenter when the button is
 * tapped, then shows the three returned emails as text. The presenter drives it only through the
 * View methods. showLoader hides the text behind the progress indicator, hideLoader brings the
 * text back, and a failed request ends in a toast.
 */
package fr.lantabex.pulsar.contactred.presentation.sample

import android.os.Bundle
import android.view.View
import fr.lantabex.pulsar.comm.extension.android.showToast
import fr.lantabex.pulsar.contactred.R
import fr.lantabex.pulsar.contactred.databinding.MsiSampleActivityBinding
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import org.koin.android.ext.android.inject

internal class GetMsiInfoSampleActivity :
    MvpActivity<GetMsiInfoSampleContract.View, GetMsiInfoSampleContract.Presenter>(),
    GetMsiInfoSampleContract.View {

    override val presenter: GetMsiInfoSampleContract.Presenter by inject()

    /**
     * Inflated once, on its first use in initView; NONE skips synchronisation, so it must stay on
     * one thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { MsiSampleActivityBinding.inflate(layoutInflater) }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true)

        binding.button.setOnClickListener {
            presenter.onStartRequestClicked()
        }
    }

    override fun showLoader() {
        binding.progressBar.showLoading(getString(R.string.msi_sample_loading))
        binding.textView.visibility = View.GONE
    }

    override fun hideLoader() {
        // The text is made visible from the callback given to hide, not straight away.
        binding.progressBar.hide { binding.textView.visibility = View.VISIBLE }
    }

    override fun showMsiInfo(agencyEmail: String, councellorEmail: String, clientRelationEmail: String) {
        binding.textView.text = "Response info msi :" +
                "\nemail 1 : $agencyEmail" +
                "\nemail 2 : $councellorEmail" +
                "\nemail 3 : $clientRelationEmail"
    }

    override fun showErrorToast() {
        showToast("Error during request")
    }
}
