/*
 * Decides what the eDocuments main screen shows for the selected person, based on the subscription
 * state, a synthesis-subscription feature flag and a legal capacity that is fetched once from
 * profileRepository. The entry point is onEdocumentPresenceChanged. If the flag is on and the
 * capacity is still unknown, it fetches and caches the capacity first, then calls displayState.
 * Otherwise it calls displayState directly. displayState hides the no-document state, loads files
 * or shows the activation page, and activationShown and legalCapacityValid carry state between
 * calls. Search clicks, retry and item clicks are separate entry points that reuse the same
 * pending-subscription test.
 */
package fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.documents

import androidx.annotation.DrawableRes
import fr.lantabex.pulsar.comm.bapi.cookie.CookieContract
import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.configuration.EdocumentsFeatures
import fr.lantabex.pulsar.edocumentsred.domain.DocumentsPersonUseCase
import fr.lantabex.pulsar.edocumentsred.domain.EdocumentsPersonUseCase
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentInformation
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsPerson
import fr.lantabex.pulsar.edocumentsred.domain.model.PersonGroup
import fr.lantabex.pulsar.edocumentsred.domain.model.documents.DocumentsSubscriptionState
import fr.lantabex.pulsar.edocumentsred.domain.repository.DocumentsWsBadRepository
import fr.lantabex.pulsar.edocumentsred.domain.repository.EDocPhysicalBapiRepository
import fr.lantabex.pulsar.edocumentsred.domain.repository.EdocumentsFilesRepositoryImpl
import fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.EdocumentsFilesPresenter
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.model.physicalperson.CivilStatusLegalCapacity
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * Presenter of the eDocuments main screen, which can also open the insurances documents.
 */
internal class DocumentsMainPresenter(
    scheduler: SchedulerProvider,
    private val pulsarConfiguration: PulsarConfiguration,
    private val repository: DocumentsWsBadRepository,
    private val profileRepository: EDocPhysicalBapiRepository,
    private val cookieManager: CookieContract,
    private val tagManager: TagManager,
    private val personUseCase: DocumentsPersonUseCase,
    eDocumentsFilesRepository: EdocumentsFilesRepositoryImpl,
    hasInsurancesUniverse: Boolean,
    @DrawableRes private val edocumentInformationTileIcon: Int,
    eDocumentsPersonUseCase: EdocumentsPersonUseCase
) : EdocumentsFilesPresenter(
    scheduler,
    tagManager,
    eDocumentsFilesRepository,
    hasInsurancesUniverse,
    edocumentInformationTileIcon,
    eDocumentsPersonUseCase
) {

    /**
     * Becomes true only when showActivation runs for a person with a documents history, and this
     * class never resets it. From then on displayState takes the showDocuments branch even for an
     * unsubscribed person.
     */
    private var activationShown: Boolean = false

    // Null until the legal capacity has been fetched
    private var legalCapacityValid: Boolean? = null

    private fun getPerson(): EdocumentsPerson {
        return personUseCase.selectedPerson
    }

    private fun getPersonGroup(): PersonGroup {
        return personUseCase.personGroup
    }

    private fun hasSingleGroup(): Boolean {
        return getPersonGroup().subscribablePersons.size == 1
    }

    /**
     * On success the result is cached in legalCapacityValid, so later presence changes skip the
     * call. On error the field stays null, so the next onEdocumentPresenceChanged with the flag on
     * fetches again. Only the MAJOR_7 or MINOR_1 codes count as valid, and any other code stores
     * false.
     */
    private fun fetchUserLegalCapacity(hasEdocumentInformation: Boolean) {
        execute(
            profileRepository.getPhysicalPersonLegalCapacity(),
            {
                legalCapacityValid = isMajorCapacityOf(it) || isMinorCapacityOf(it)
                displayState(hasEdocumentInformation)
            },
            onError = {
                handleError(it)
            }
        )
    }

    /**
     * The capacity block is checked before isSubscribed, so a pending subscription with edocument
     * information only hides the no-document state and loads nothing.
     */
    private fun displayState(hasEdocumentInformation: Boolean) {
        when {
            isBlockedForCapacity(hasEdocumentInformation) -> view().hideNoEdocument()
            getPerson().isSubscribed || activationShown -> showDocuments()
            else -> showActivation()
        }
    }

    /**
     * For example, with the flag on, state NON_ACTIVE and a valid capacity, the subscription is
     * pending. With the capacity still null or false it is not pending, whatever the state.
     */
    private fun isSubscriptionPending(subscription: EdocumentsPerson): Boolean {
        return isSynthesisSubscriptionEnabled() &&
                subscription.subscriptionState == DocumentsSubscriptionState.NON_ACTIVE &&
                legalCapacityValid == true
    }

    private fun isMinorCapacityOf(bapiCode: String): Boolean {
        return bapiCode == CivilStatusLegalCapacity.MINOR_1.code
    }

    private fun isMajorCapacityOf(bapiCode: String): Boolean {
        return bapiCode == CivilStatusLegalCapacity.MAJOR_7.code
    }

    /**
     * Reads the group's firstPerson, which may differ from the selected person used by
     * displayState.
     */
    private fun isActivationAvailable(): Boolean {
        val person = getPersonGroup().firstPerson
        return !isSubscriptionPending(person) && person.canUpdateStatus
    }

    private fun isSynthesisSubscriptionEnabled() =
        pulsarConfiguration.isFeatureEnabled(EdocumentsFeatures.DOCUMENTS_SYNTHESIS_SUBSCRIPTION_FEATURE)

    /**
     * Without a documents history only the tag and the hidden search filters take effect.
     * activationShown stays false, so the next displayState lands here again.
     */
    private fun showActivation() {

        tagManager.sendTag("eDocuments_application_Pageload_activationedocuments")

        view().hideSearchFilters()

        if (getPerson().hasDocumentsHistory) {
            onFilesLoadRequested()
            view().hideFilterMenu()
            activationShown = true
        }
    }

    private fun showDocuments() {
        onFilesLoadRequested()
        view().setTagFilterEnabled(true)
    }

    private fun isBlockedForCapacity(hasEdocumentInformation: Boolean): Boolean {
        return isSubscriptionPending(getPerson()) && hasEdocumentInformation
    }

    private fun showMissingSequenceMessage() {
        view().apply {
            showErrorDialog(
                R.string.x,
                R.string.w
            )
        }
    }

    private fun showNotActivatedMessage() {
        view().apply {
            showErrorDialog(
                R.string.U,
                R.string.T
            )
        }
    }

    /**
     * The year filter is enabled only when the group's first person is not pending and can update
     * its status.
     */
    override fun onFilesLoadRequested() {
        view().setYearFilterEnabled(isActivationAvailable())
    }

    override fun onSearchClicked() {

        tagManager.sendTag("eDocuments_application_Clickevent_activationedocuments_activeredocuments")

        val subscription = getPersonGroup().firstPerson
        val email = getPersonGroup().email

        // The branches are tested in order: the status-update permission first, then the email,
        // then the single-group case.
        when {
            !subscription.canUpdateStatus -> showNotActivatedMessage()
            email.isNullOrEmpty() -> showMissingSequenceMessage()
            hasSingleGroup() -> {
                personUseCase.setSelectedPersons(subscription)
                view().showPersonSelector()
            }
            else -> view().refreshEdocumentList()
        }
    }

    override fun onEdocumentPresenceChanged(hasEdocumentInformation: Boolean) {

        when {
            // A cached false also skips the fetch, because only null triggers it.
            isSynthesisSubscriptionEnabled() && legalCapacityValid == null ->
                fetchUserLegalCapacity(hasEdocumentInformation)
            else -> displayState(hasEdocumentInformation)
        }
    }

    override fun onRetry() {
        view().showLoader()
        execute(
            repository.getInsurancesDocumentsUrl(),
            {
                // Cookies are enabled before the view opens the returned URL.
                cookieManager.setCookiesEnabled(enabled = true)
                view().apply {
                    setYearFilterVisible(true)
                    openInsurancesUrl(it)
                    hideLoader()
                }
            },
            onError = {
                view().hideLoader()
                handleError(it)
            }
        )
    }

    override fun onEdocumentInformationClicked(edocumentInformation: EdocumentInformation) {

        // While the subscription is pending, a click leads to the activation flow instead of the
        // document details.
        if (isSubscriptionPending(getPerson())) {
            showActivation()
        } else {
            view().showEdocumentDetails(edocumentInformation)
        }
    }
}
