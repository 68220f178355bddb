/*
 * Lets a fragment act as the web service error listener by forwarding every callback to its host
 * activity, which must be an MvpActivityRed; requireActivity throws when the fragment is detached,
 * and the cast fails under any other activity.
 */
package fr.lantabex.pulsar.sdkred.ui

import androidx.appcompat.app.AppCompatDialogFragment
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdkred.domain.exception.WsBadException

/**
 * Fragment mère pour les réécritures.
 */
abstract class MvpFragmentRed<V : BaseViewRed<out P>, P : BasePresenter<V>> : MvpFragment<V, P>, OnWsBadExceptionListener {

    constructor() : super()
    /**
     * Passes the layout resource on to MvpFragment.
     */
    constructor(layout: Int) : super(layout)

    // <editor-fold desc="Gestion centralisée des exceptions métier, déléguée à l'activité.">
    private val redActivity: MvpActivityRed<*, *>
        get() = requireActivity() as MvpActivityRed<*, *>

    override fun onUnrecoverableError(exception: WsBadException.WsBadUnrecoverableException) =
            redActivity.onUnrecoverableError(exception)

    override fun onTechnicalError(exception: WsBadException.WsBadTechnicalErrorException) =
            redActivity.onTechnicalError(exception)

    override fun onSessionExpired(exception: Exception) =
            redActivity.onSessionExpired(exception)

    /**
     * A null finishAction makes the activity fall back to its own finish(), which closes the whole
     * activity, not only this fragment.
     */
    override fun onServerError(
            retryAction: ((AppCompatDialogFragment) -> Unit)?,
            finishAction: ((AppCompatDialogFragment) -> Unit)?
    ) =
            redActivity.onServerError(retryAction, finishAction)

    override fun onUnknownError() =
            redActivity.onUnknownError()

    // </editor-fold>
}
