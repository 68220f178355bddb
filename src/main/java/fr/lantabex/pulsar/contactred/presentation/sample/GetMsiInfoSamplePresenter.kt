/*
 * Runs the MSI info request when the screen's button is tapped. It shows the loader first, then
 * either the three emails or an error toast.
 */
package fr.lantabex.pulsar.contactred.presentation.sample

import fr.lantabex.pulsar.contactred.domain.repository.MsiWsBadRepository
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import timber.log.Timber

internal class GetMsiInfoSamplePresenter(
    scheduler: SchedulerProvider,
    private val repository: MsiWsBadRepository
) :
    AbstractPresenter<GetMsiInfoSampleContract.View>(scheduler), GetMsiInfoSampleContract.Presenter {

    override fun onStartRequestClicked() {
        view().showLoader()
        repository.getMsiInfo().execute(
            onSuccess = {
                with(view()) {
                    // Missing emails become empty strings, so the view always gets three non-null
                    // values.
                    showMsiInfo(it.agencyEmail ?: "", it.councellorEmail ?: "", it.clientRelationEmail ?: "")
                    hideLoader()
                }
            },
            onError = {
                Timber.d("Error while getting access token $it")
                with(view()) {
                    // On error the loader is hidden before the toast; on success the info is set
                    // before the loader is hidden.
                    hideLoader()
                    showErrorToast()
                }
            }
        )
    }
}
