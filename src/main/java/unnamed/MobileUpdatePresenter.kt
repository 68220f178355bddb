/*
 * Drives the mobile update screen in a fixed order. start turns the country picker off.
 * submitMobilePhone refuses any dial code except +33 and otherwise asks the view to submit.
 * validatePhone checks the number and asks the view to authenticate, and onAuthenticationSucceeded
 * sends the update. The authenticating flag is the only state: it stops a second valid check from
 * starting another authentication until the update ends or resetAuthentication clears the flag.
 */
package unnamed

import android.content.Intent
import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.domain.usecase.ProfileUseCase
import fr.lantabex.pulsar.profile.ui.model.MediaValidation
import fr.lantabex.pulsar.profile.ui.model.MobilePhone
import fr.lantabex.pulsar.sdk.datasource.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringRes
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import java.net.HttpURLConnection

/** The newer mobile update screen (profile/ui/media/mobile/main) as [MobileUpdatePresenter] drives it. */
interface MobileUpdateView : BaseView<MobileUpdatePresenter> {
    fun setMobilePhone(mobilePhone: String)
    fun submitPhone()
    fun onAuthenticated()
    fun onAuthenticationResult(resultCode: Int, data: Intent?)
    fun showValidation(mediaValidation: MediaValidation)
    fun showLoading()
    fun showSuccess()
    fun showEligibilityError()
    fun showTechnicalError(errorLabel: String)
    fun showErrorWithAction()
    fun showError(message: UiMessage)
    fun setCountryPickerEnabled(isEnabled: Boolean)
}

/**
 * Changes the mobile chosen on the profile ([ProfileUseCase.getSelectedMedia]): the number typed is
 * checked against the mobile pattern, then put on the person route with the French dial code (the
 * only country taken, as the profile's media update stores it). A number that the bank refuses
 * leads to the eligibility operatory mode, any other failure to the technical one.
 */
class MobileUpdatePresenter(scheduler: SchedulerProvider, private val useCase: ProfileUseCase) :
    AbstractPresenter<MobileUpdateView>(scheduler) {

    private var authenticating = false

    override fun start() = view.setCountryPickerEnabled(false)

    fun getTitle(): StringFactory = stringRes(R.string.new_mobile_phone_label)

    fun getValidateLabel(): StringFactory = stringRes(R.string.mobile_update_validate)

    /**
     * An empty country never counts as a prefix, even though every string starts with the empty
     * string. For example, ("+33612345678", "+33") gives true and ("+33612345678", "") gives
     * false.
     */
    fun hasCountryPrefix(phone: String, country: String): Boolean = country.isNotEmpty() && phone.startsWith(country)

    fun onPhoneWithPrefix(phone: String) = view.setMobilePhone(phone)

    /**
     * Any code other than +33 is blocked, including the empty one.
     */
    fun isCountryBlocked(country: String): Boolean = country != FRENCH_DIAL_CODE

    fun submitMobilePhone(country: String, phone: String) {
        if (isCountryBlocked(country)) view.showValidation(MediaValidation(false, R.string.mobile_error_phone_invalid))
        else view.submitPhone()
    }

    fun validatePhone(phone: String) {
        // The whole text must match. "0612345678" and "612345678" pass, while "0512345678" and
        // "06123456" fail.
        val valid = MOBILE_PATTERN.matches(phone)
        view.showValidation(MediaValidation(valid, if (valid) null else R.string.mobile_error_phone_invalid))
        if (valid && !authenticating) {
            authenticating = true
            view.onAuthenticated()
        }
    }

    fun onAuthenticationSucceeded(phone: String) {
        // Without a selected mobile, no update runs and the view shows the error with action.
        val mobile = useCase.getSelectedMedia() as? MobilePhone ?: return view.showErrorWithAction()
        view.showLoading()
        // A ten-character number loses its first character and any other length is kept as typed.
        // "0612345678" and "612345678" both become "+33612345678".
        val number = FRENCH_DIAL_CODE + if (phone.length == 10) phone.drop(1) else phone
        execute(useCase.updateMedia(mobile.copy(number = number), FRENCH_DIAL_CODE), {
            authenticating = false
            view.showSuccess()
        }, { error ->
            authenticating = false
            // Only a BAPIException with status 400 leads to the eligibility error. Any other
            // failure, including other statuses, shows the technical error labelled with the
            // exception's class name.
            if (error is BAPIException && error.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) view.showEligibilityError()
            else view.showTechnicalError(error.javaClass.simpleName)
        })
    }

    fun resetAuthentication() {
        authenticating = false
    }

    private companion object {
        const val FRENCH_DIAL_CODE = "+33"
        val MOBILE_PATTERN = Regex("0?[6-7][0-9]{8}")
    }
}
