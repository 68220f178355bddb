/*
 * Drives the SecurPass onboarding interstitial, covering both its analytics tagging and the
 * sign-in step. onEntrySelected stores the navigation flag and fills the tag fields from the entry
 * type. start() then sends a page tag built from those fields. If start() runs first, it sends the
 * defaults: TAG_AUTOPROMO and UNDEFINED values. signIn() reads the SecurPass status and either
 * reports an existing enrolment or moves on to enrolment. A failed read tags an error and shows it
 * on the view.
 */
package fr.lantabex.pulsar.securpass.ui.onboarding

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.securpass.configuration.SecurPassCustomTags
import fr.lantabex.pulsar.securpass.configuration.toModuleConfiguration
import fr.lantabex.pulsar.securpass.configuration.toOrigin
import fr.lantabex.pulsar.securpass.configuration.tagError
import fr.lantabex.pulsar.securpass.configuration.tagPage
import fr.lantabex.pulsar.securpass.domain.usecase.enrolment.SecurPassEnrolmentUseCase
import fr.lantabex.pulsar.securpass.domain.usecase.state.SecurPassStateUseCase
import fr.lantabex.pulsar.securpass.ui.onboarding.adapter.SecurPassOnBoardingEntry
import fr.lantabex.pulsar.securpass.ui.onboarding.adapter.SecurPassOnBoardingEntry.AGENCY_INVITATION
import fr.lantabex.pulsar.securpass.ui.onboarding.adapter.SecurPassOnBoardingEntry.AUTOPROMO
import fr.lantabex.pulsar.securpass.ui.onboarding.adapter.SecurPassOnBoardingEntry.DEFAULT
import fr.lantabex.pulsar.securpass.ui.onboarding.adapter.SecurPassOnBoardingEntry.MARKETING_DIGITAL
import fr.lantabex.pulsar.securpass.ui.onboarding.adapter.SecurPassOnBoardingEntry.SECURPASS_ONLY
import fr.lantabex.pulsar.securpass.ui.validation.outband.translation.SecurPassTransactionTranslator

internal class SecurPassOnBoardingPresenter(scheduler: SchedulerProvider,
                                            private val stateUseCase: SecurPassStateUseCase,
                                            private val tagManager: TagManager,
                                            private val transactionTranslator: SecurPassTransactionTranslator,
                                            private val enrolmentUseCase: SecurPassEnrolmentUseCase,
                                            private val pulsarConfiguration: PulsarConfiguration) : AbstractPresenter<SecurPassOnBoardingContract.View>(scheduler), SecurPassOnBoardingContract.Presenter {

    /**
     * Chooses between continuing enrolment through the use case and opening the enrolment screen
     * on the view.
     */
    private var isFromOnBoarding: Boolean = false
    /**
     * Stays TAG_AUTOPROMO until configureTags overwrites it.
     */
    private var pageTag = TAG_AUTOPROMO
    private var functionality = SecurPassCustomTags.Functionality.UNDEFINED
    private var origin = SecurPassCustomTags.Origin.UNDEFINED
    private var type = SecurPassCustomTags.Type.UNDEFINED
    private var context = SecurPassCustomTags.Context.UNDEFINED

    /**
     * Turns the entry type into the analytics fields, and always sets functionality to ENROLMENT.
     * For example, AGENCY_INVITATION gives origin ENROLLMENT_AGENCY, context SETTINGS and page tag
     * TAG_AGENCY.
     */
    private fun configureTags(securPassOnBoardingType: SecurPassOnBoardingEntry) {
        functionality = SecurPassCustomTags.Functionality.ENROLMENT

        // The context and pageTag whens have no else branch, so the entry set is exactly these
        // five values. The else branch here therefore covers SECURPASS_ONLY and MARKETING_DIGITAL,
        // which take their origin from the translator's current transaction.
        origin = when (securPassOnBoardingType) {
            AUTOPROMO -> SecurPassCustomTags.Origin.AUTOPROMO
            AGENCY_INVITATION -> SecurPassCustomTags.Origin.ENROLLMENT_AGENCY
            DEFAULT -> SecurPassCustomTags.Origin.SELFCARE
            else -> transactionTranslator.getTransaction().toOrigin()
        }

        // Written without an else, so a new entry value fails to compile until this when and the
        // pageTag when are extended.
        context = when (securPassOnBoardingType) {
            AUTOPROMO -> SecurPassCustomTags.Context.PUSH
            AGENCY_INVITATION,
            DEFAULT -> SecurPassCustomTags.Context.SETTINGS
            SECURPASS_ONLY,
            MARKETING_DIGITAL -> SecurPassCustomTags.Context.OPERATION
        }

        pageTag = when (securPassOnBoardingType) {
            AUTOPROMO -> TAG_AUTOPROMO
            AGENCY_INVITATION -> TAG_AGENCY
            DEFAULT -> TAG_SECUREPASS
            SECURPASS_ONLY -> TAG_SECURPASS_ONLY
            MARKETING_DIGITAL -> TAG_MARKETING_DIGITAL
        }
    }

    /**
     * Runs only when the status is not valid for the module configuration.
     */
    private fun navigateAfterSignIn() {
        if (isFromOnBoarding) {
            enrolmentUseCase.continueEnrolment()
        } else {
            getView().openEnrolment()
        }
    }

    /**
     * Must run before start(), since start() reads the fields set here.
     */
    override fun onEntrySelected(securPassOnBoardingType: SecurPassOnBoardingEntry, isFromOnBoarding: Boolean) {
        this.isFromOnBoarding = isFromOnBoarding
        configureTags(securPassOnBoardingType)
    }

    /**
     * The loader shown first is hidden on both the success path and the error path.
     */
    override fun signIn() {
        getView().showLoader()
        subscribe(stateUseCase.getStatus(),
                onSuccess = {
                    if (it.isValidFor(pulsarConfiguration.toModuleConfiguration())) {
                        getView().showAlreadyEnrolled()
                    } else {
                        navigateAfterSignIn()
                    }
                    getView().hideLoader()
                },
                onError = {
                    tagManager.tagError(tagErrorPage, SecurPassCustomTags.ErrorType.fromThrowable(it))
                    getView().showError(it)
                    getView().hideLoader()
                })
    }

    /**
     * Calls the parent start before sending the page tag built from the current tag fields.
     */
    override fun start() {
        super<AbstractPresenter>.start()
        tagManager.tagPage(pageTag,
                functionality = functionality,
                origin = origin,
                type = type,
                context = context)
    }

    companion object {
        private const val TAG_AUTOPROMO = "securpass_application_Pageload_interstitielautopromo"
        private const val TAG_AGENCY = "securpass_application_Pageload_interstitielincitationconseiller"
        private const val TAG_SECUREPASS = "securpass_application_Pageload_interstitielselfcare"
        private const val TAG_SECURPASS_ONLY = "securpass_application_Pageload_interstitielincitationsecurpassonly"
        private const val TAG_MARKETING_DIGITAL = "securpass_application_Pageload_interstitielmarketingdigital"
        /**
         * Used for every status failure, whatever the entry type was.
         */
        private const val tagErrorPage = "securpass_application_Pageload_autre_erreur"
    }
}
