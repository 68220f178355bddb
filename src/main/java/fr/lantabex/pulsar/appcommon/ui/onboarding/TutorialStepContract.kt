package fr.lantabex.pulsar.appcommon.ui.onboarding

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import io.reactivex.Observable

/**
 * A tutorial shown step by step over a screen.
 */
interface TutorialStepContract {

    interface View<Substeps : Enum<Substeps>> : BaseView<Presenter<Substeps>>

    interface Presenter<Substeps : Enum<Substeps>> : BasePresenter<View<Substeps>> {
        /** The current step, then each step the tutorial goes to. */
        fun observeSteps(): Observable<Substeps>
        fun nextStep()
        fun skipTutorial()
    }
}
