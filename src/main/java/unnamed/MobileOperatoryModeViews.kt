package unnamed

import fr.lantabex.pulsar.profile.domain.usecase.ProfileUseCase
import fr.lantabex.pulsar.profile.ui.model.MobilePhone
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringRes
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/*
 * The screens that follow a mobile number update (profile/ui/media/mobile): how to have it changed
 * when the number can't be checked or taken, the success and the incitement that ends the flow.
 */

interface DqeEligibilityOperatoryModeView : BaseView<DqeEligibilityOperatoryModePresenter> {
    fun openDefaultScreen()
    fun showMention(mention: Mention)
    fun showToaster()
    fun close()
    fun hideToaster()
}

/** The number given is not one the bank may take: the screen says so and leads to how to have it changed. */
class DqeEligibilityOperatoryModePresenter(scheduler: SchedulerProvider) :
    AbstractPresenter<DqeEligibilityOperatoryModeView>(scheduler) {
    fun onViewCreated() = view.showMention(stringRes(R.string.mobile_dqe_eligibility_mention))
    fun onActionClicked() = view.openDefaultScreen()
}

interface DqeTechnicalOperatoryModeView : BaseView<DqeTechnicalOperatoryModePresenter> {
    fun openDefaultScreen()
    fun showPhoneNumber(phoneNumber: Mention)
    fun showToaster()
    fun close()
    fun hideToaster()
}

/** The number could not be checked: the screen shows the one typed and leads to how to have it changed. */
class DqeTechnicalOperatoryModePresenter(scheduler: SchedulerProvider, private val useCase: ProfileUseCase) :
    AbstractPresenter<DqeTechnicalOperatoryModeView>(scheduler) {
    fun onViewCreated() = view.showPhoneNumber(
        stringRes(R.string.mobile_dqe_technical_mention, (useCase.getSelectedMedia() as? MobilePhone)?.number.orEmpty())
    )
    fun onActionClicked() = view.openDefaultScreen()
}

interface DqeSuccessView : BaseView<DqeSuccessPresenter> {
    fun openIncitementScreen()
    fun hideToaster()
    fun close()
    fun showMessage(idLabel: Int)
}

class DqeSuccessPresenter(scheduler: SchedulerProvider) : AbstractPresenter<DqeSuccessView>(scheduler) {
    override fun start() = view.showMessage(R.string.mobile_update_success_action)
    fun onActionClicked() = view.openIncitementScreen()
}

interface FunctionalOperatoryModeView : BaseView<FunctionalOperatoryModePresenter> {
    fun showSubtitle(subtitle: StringResource, phoneNumber: String)
    fun navigateToMobileDefault()
    fun close()
}

/** The update was refused by the bank's rules: the screen says so and leads to how to have it changed. */
class FunctionalOperatoryModePresenter(scheduler: SchedulerProvider) :
    AbstractPresenter<FunctionalOperatoryModeView>(scheduler) {
    override fun start() = view.showSubtitle(stringRes(R.string.mobile_functional_modop_subtitle), "")
    fun onButtonClicked() = view.navigateToMobileDefault()
}

interface TechnicalOperatoryModeView : BaseView<TechnicalOperatoryModePresenter> {
    fun goToDefault()
    fun showLoading()
    fun showPhoneNumber(phoneNumber: PhoneNumber)
    fun close()
}

/** The update failed: the screen shows the mobile the bank still has. */
class TechnicalOperatoryModePresenter(scheduler: SchedulerProvider, private val useCase: ProfileUseCase) :
    AbstractPresenter<TechnicalOperatoryModeView>(scheduler) {
    fun onViewReady() {
        view.showLoading()
        subscribe(useCase.getMedias(), { medias ->
            medias.filterIsInstance<MobilePhone>().firstOrNull()?.let { view.showPhoneNumber(it.number) } ?: view.goToDefault()
        }, { view.goToDefault() })
    }
    fun onConfirmClicked() = view.close()
}

interface MobileUpdateSuccessView : BaseView<MobileUpdateSuccessPresenter> {
    fun goToIncitement()
    fun showLabel(idLabel: Int)
    fun showSuccessMessage()
    fun close()
}

class MobileUpdateSuccessPresenter(scheduler: SchedulerProvider) : AbstractPresenter<MobileUpdateSuccessView>(scheduler) {
    override fun start() {
        view.showSuccessMessage()
        view.showLabel(R.string.mobile_update_success_action)
    }
    fun onActionButtonClicked() = view.goToIncitement()
}

interface MobileIncitementView : BaseView<MobileIncitementPresenter> {
    fun closeWithSuccess()
    fun showError(message: UiMessage)
    fun showLoading()
    fun showErrorWithAction()
    fun showSettingsDialog()
}

/** After the update, the customer is offered to let the app notify the new number (the system's settings). */
class MobileIncitementPresenter(scheduler: SchedulerProvider) : AbstractPresenter<MobileIncitementView>(scheduler) {
    fun onContinueClicked() = view.showSettingsDialog()
    fun onCancelClicked() = view.closeWithSuccess()
    fun retry() = onContinueClicked()
}
