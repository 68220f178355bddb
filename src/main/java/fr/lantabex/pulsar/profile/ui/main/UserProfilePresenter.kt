/*
 * Drives the user profile screen: it loads civil status on start, builds the list of profile
 * entries from contact data, and decides whether mobile, email and address updates may open.
 * loadContactInformation chains up to three nested requests (contact information, legal situation
 * code, then possibly the professional address), and each success or fallback ends in
 * populateEntries, which appends sections to a list already holding the details and privacy center
 * entries. The flags hasPrivateMedia, hasProfessionalMedia and isEntrepreneur are written inside
 * that chain and read while entries are built. civilStatus comes from start and is read by both
 * eligibility checks, which receive null if they run before it arrives.
 */
package fr.lantabex.pulsar.profile.ui.main

import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.configuration.ProfileFeatures
import fr.lantabex.pulsar.profilesdk.configuration.ProfileSdkFeatures
import fr.lantabex.pulsar.cards.domain.model.mobpay.MediaUsage
import fr.lantabex.pulsar.profilesdk.domain.usecase.ProfileSdkUseCase
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.AddressEntry
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.EmailEntry
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.LandLinePhoneEntry
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.MobilePhoneEntry
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.PrivacyCenterEntry
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.SectionEntry
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.UserDetailsEntry
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.UserProfileEntry
import fr.lantabex.pulsar.profile.ui.model.Email
import fr.lantabex.pulsar.profile.ui.model.LandLinePhone
import fr.lantabex.pulsar.profile.ui.model.Media
import fr.lantabex.pulsar.profile.ui.model.MobilePhone
import fr.lantabex.pulsar.profile.ui.model.PostalAddress
import fr.lantabex.pulsar.profile.ui.model.asMobilePhone
import fr.lantabex.pulsar.profile.ui.model.hasUsage
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.datasource.ecr.RiskCollectLauncher
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.domain.repository.digitalparameter.currentBank
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.error.toErrorMessage
import fr.lantabex.pulsar.sdk.ui.physicalperson.CivilStatus
import fr.lantabex.pulsar.sdk.ui.physicalperson.canUpdateAddress
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orFalse
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringRes
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.securpass.domain.usecase.state.SecurPassStateUseCase
import io.reactivex.rxjava3.core.Single

/**
 * Each request goes through subscribe from AbstractPresenter with a success and an error callback;
 * scheduler is only passed on to that base class.
 */
class UserProfilePresenter(
    scheduler: SchedulerProvider,
    private val configuration: PulsarConfiguration,
    private val useCase: ProfileSdkUseCase,
    private val securpassUseCase: SecurPassStateUseCase,
    private val riskCollectLauncher: RiskCollectLauncher
) : AbstractPresenter<UserProfileContract.View>(
    scheduler
), UserProfileContract.Presenter {

    /**
     * Stays null until getCivilStatus succeeds; on failure it stays null and is still passed to
     * checkMobileUpdateEligibility and canUpdateAddress.
     */
    private var civilStatus: CivilStatus? = null
    /**
     * Set from the loaded medias on each contact load and used as the enrolled flag of the
     * personal email entry.
     */
    private var hasPrivateMedia: Boolean = false
    private var hasProfessionalMedia: Boolean = false
    /**
     * True only when the legal situation code equals "1" and the EI display feature is enabled. If
     * the code request fails, the value from the previous load is kept, or false on the first
     * load.
     */
    private var isEntrepreneur: Boolean = false

    /**
     * Read from configuration on each access, so user details reflect the configuration at call
     * time.
     */
    private val userParameters: UserParameters
        get() = configuration.user

    override fun start() {
        super<AbstractPresenter>.start()
        subscribe(
            useCase.getCivilStatus(),
            { civilStatus = it },
            {
                // BAPIException errors get status-based texts through showError; any other
                // throwable becomes a title via toErrorMessage with no message body.
                when (it) {
                    is BAPIException -> showError(it)
                    else -> view.displayError(it.toErrorMessage(), null)
                }
            }
        )
    }

    override fun onEmailClicked(entry: EmailEntry) {
        // Email collection is launched only when the feature is enabled, but the view opens in
        // both cases and gets the flag to choose what to show.
        val isEmailEnabled = configuration.isFeatureEnabled(ProfileSdkFeatures.PROFILE_FEATURE_EMAIL)
        if (isEmailEnabled) {
            riskCollectLauncher.launchEmailCollect()
        }
        view.openEmail(isEmailEnabled, entry)
    }

    override fun checkEligibilityToUpdateMobile(entry: MobilePhoneEntry) {
        // When the entry holds no phone, the eligibility check receives an empty number string
        // rather than null.
        val mobilePhone = entry.mobilePhone?.asMobilePhone()
        subscribe(
            useCase.checkMobileUpdateEligibility(civilStatus, mobilePhone?.number.orEmpty()),
            { canUpdate ->
                if (canUpdate && mobilePhone != null) {
                    riskCollectLauncher.launchMobileCollect()
                    view.openMobileUpdate(mobilePhone)
                } else {
                    view.showMobileUpdateUnavailable()
                }
            },
            {
                view.showMobileUpdateUnavailable()
            }
        )
    }

    /**
     * An entry with no data is replaced by a blank media of its kind that carries only the entry's
     * usage, so the selection still names the slot to fill; any other entry type selects null.
     */
    override fun onEntryUpdateRequested(entry: UserProfileEntry) {
        useCase.selectMediaToUpdate(
            when (entry) {
                is MobilePhoneEntry -> entry.mobilePhone ?: MobilePhone(mediaUsage = entry.mediaUsage)
                is LandLinePhoneEntry -> entry.landLinePhone ?: LandLinePhone(mediaUsage = entry.mediaUsage)
                is EmailEntry -> entry.email ?: Email(mediaUsage = entry.mediaUsage)
                else -> null
            }
        )
    }

    override fun loadContactInformation() {
        view.showLoading()

        // The details and privacy center entries are added before any request, so they always lead
        // the list that the nested callbacks later extend.
        val entries: MutableList<UserProfileEntry> = mutableListOf()
        entries.add(createUserDetailsEntry())
        entries.add(PrivacyCenterEntry())

        subscribe(
            useCase.getContactInformation(),
            {
                var postalAddress = it.first
                var medias = it.second

                // Example: medias holding only a private email give hasPrivateMedia true and
                // hasProfessionalMedia false, so only the personal email entry is marked enrolled.
                hasPrivateMedia = medias.hasUsage(MediaUsage.PRIVATE)
                hasProfessionalMedia = medias.hasUsage(MediaUsage.PROFESSIONAL)

                subscribe(
                    useCase.getUserLegalSituationCode(),
                    { userLegalSituationCode ->
                        isEntrepreneur = userLegalSituationCode == "1" &&
                            configuration.isFeatureEnabled(ProfileFeatures.PROFILE_FEATURE_DISPLAY_EI)

                        // The professional address is requested only for entrepreneurs when its
                        // display feature is also on; otherwise entries are built at once without
                        // it.
                        if (isEntrepreneur &&
                            configuration.isFeatureEnabled(ProfileFeatures.PROFILE_FEATURE_DISPLAY_PRO_ADDRESS)
                        ) {
                            subscribe(
                                useCase.getProfessionalAddress(),
                                { postalAddressPro ->
                                    populateEntries(
                                        entries,
                                        medias,
                                        postalAddress,
                                        postalAddressPro
                                    )
                                },
                                // Shows the entries without the professional address
                                { populateEntries(entries, medias, postalAddress, null) }
                            )
                        } else {
                            populateEntries(
                                entries,
                                medias,
                                postalAddress,
                                null
                            )
                        }
                    },
                    // Shows the entries without the professional address
                    { populateEntries(entries, medias, postalAddress, null) }
                )
            },
            {
                // When contact information fails, an error is shown and no entries are displayed.
                when (it) {
                    is BAPIException -> showError(it)
                    else -> view.displayError(it.toErrorMessage(), null)
                }
            }
        )
    }

    override fun checkEligibilityToUpdateAddress() {
        // Both the SecurPass status and the medias must succeed; a failure of either leads to the
        // unavailable message.
        view.showProgress()
        subscribe(
            Single.zip(
                securpassUseCase.getStatus(),
                useCase.getMedias()
            ) { status, medias -> status to medias },
            {
                val securPassStatus = it.first
                val mobilePhoneList = it.second
                // An active SecurPass is enough on its own. Otherwise the default mobile entry
                // must be secured. Example: no secured mobile, with findMobilePhone returning an
                // unsecured phone, yields false and shows unavailable.
                val securPassAuthenticate = securPassStatus.isActive
                // The mobile entry is only checked when SecurPass is not active
                if (securPassAuthenticate ||
                    createDefaultMobileEntry(mobilePhoneList).isSecuredByTwoFactorAuthentication
                ) {
                    // After the security check, both the civil status rule and the address feature
                    // must also pass.
                    if (canUpdateAddress(civilStatus) &&
                        configuration.isFeatureEnabled(ProfileFeatures.PROFILE_FEATURE_ADDRESS)
                    ) {
                        view.openAddressUpdate()
                    } else {
                        view.showAddressUpdateUnavailable()
                    }
                } else {
                    view.showAddressUpdateUnavailable()
                }
            },
            {
                view.showAddressUpdateUnavailable()
            }
        )
    }

    private fun createUserDetailsEntry(): UserProfileEntry {
        // The bank name is empty when currentBank returns no parameters.
        val digitalParameters = configuration.currentBank()
        return UserDetailsEntry(
            userParameters.fullName,
            stringRes(R.string.profile_user_id_format, userParameters.userId),
            digitalParameters?.name.orEmpty()
        )
    }

    /**
     * Sections come in a fixed order: mobiles, then professional only for entrepreneurs, then
     * personal. The second display argument tells the view whether any private or professional
     * media exists.
     */
    private fun populateEntries(
        entries: MutableList<UserProfileEntry>,
        medias: List<Media>,
        postalAddress: PostalAddress?,
        postalAddressPro: PostalAddress?
    ) {
        addMobileEntries(entries, medias)

        if (isEntrepreneur) {
            addProfessionalEntries(entries, medias, postalAddressPro)
        }

        addPersonalEntries(entries, medias, postalAddress)

        view.displayEntries(
            entries,
            hasPrivateMedia || hasProfessionalMedia
        )
    }

    /**
     * 400 shows a title only; 403, 404 and 500 show the unavailable title and message; every other
     * code shows the generic texts.
     */
    private fun showError(bapiException: BAPIException) {
        when (bapiException.statusCode) {
            400 -> view.displayError(
                stringRes(R.string.profile_error_invalid_request_title),
                null
            )
            404, 500, 403 -> view.displayError(
                stringRes(R.string.profile_error_unavailable_title),
                stringRes(R.string.profile_error_unavailable_message)
            )
            else -> view.displayError(
                stringRes(R.string.profile_error_generic_title),
                stringRes(R.string.profile_error_generic_message)
            )
        }
    }

    private fun addPersonalEntries(
        entries: MutableList<UserProfileEntry>,
        medias: List<Media>,
        postalAddress: PostalAddress?
    ) {
        entries.add(SectionEntry(R.string.profile_section_personal))
        entries.add(createEmailEntry(medias, hasPrivateMedia, MediaUsage.PRIVATE))
        entries.add(createLandLineEntry(medias, MediaUsage.PRIVATE))

        // The personal address entry is added even when postalAddress is null.
        entries.add(AddressEntry(postalAddress = postalAddress))
    }

    private fun addProfessionalEntries(
        entries: MutableList<UserProfileEntry>,
        medias: List<Media>,
        postalAddressPro: PostalAddress?
    ) {
        entries.add(SectionEntry(R.string.profile_section_professional))
        entries.add(createEmailEntry(medias, hasProfessionalMedia, MediaUsage.PROFESSIONAL))
        entries.add(createLandLineEntry(medias, MediaUsage.PROFESSIONAL))
        // Unlike the personal address, the professional address entry is added only when an
        // address was loaded.
        postalAddressPro?.let {
            entries.add(
                AddressEntry(
                    title = R.string.profile_professional_address_title,
                    postalAddress = it
                )
            )
        }
    }

    private fun addMobileEntries(entries: MutableList<UserProfileEntry>, medias: List<Media>) {
        if (isEntrepreneur) {
            // Counts secured mobiles for the heading: exactly one gives the singular title, while
            // zero or two or more give the plural one.
            when (medias.filterIsInstance<MobilePhone>().filter { it.isSecured }.size) {
                1 -> entries.add(SectionEntry(R.string.profile_section_mobile))
                else -> entries.add(SectionEntry(R.string.profile_section_mobiles))
            }
            // The professional entry comes before the private one, and either may hold no phone
            // when none has that usage.
            entries.add(createMobileEntryForUsage(medias, MediaUsage.PROFESSIONAL).apply {
                title = R.string.profile_mobile_professional_title
            })
            entries.add(createMobileEntryForUsage(medias, MediaUsage.PRIVATE).apply {
                title = R.string.profile_mobile_private_title
            })
        } else {
            // Non-entrepreneurs get a single entry chosen by createDefaultMobileEntry.
            entries.add(SectionEntry(R.string.profile_section_mobile))
            entries.add(createDefaultMobileEntry(medias).apply {
                title = R.string.profile_mobile_title
            })
        }
    }

    /**
     * Takes the first email with the given usage, or null when there is none; isEnrolled comes
     * from the matching usage flag.
     */
    private fun createEmailEntry(
        medias: List<Media>,
        isEnrolled: Boolean,
        usage: MediaUsage
    ): EmailEntry {
        return EmailEntry(
            isEbankingActivated = isEnrolled,
            email = medias.filterIsInstance<Email>().firstOrNull { it.mediaUsage == usage },
            mediaUsage = usage
        )
    }

    private fun createLandLineEntry(
        medias: List<Media>,
        usage: MediaUsage
    ): LandLinePhoneEntry {
        // Takes the first landline with the given usage, or null when there is none.
        return LandLinePhoneEntry(
            landLinePhone = medias.filterIsInstance<LandLinePhone>().firstOrNull { it.mediaUsage == usage },
            mediaUsage = usage
        )
    }

    private fun createMobileEntryForUsage(
        medias: List<Media>,
        usage: MediaUsage
    ): MobilePhoneEntry {
        // The phone may be unsecured; with no phone of this usage, the secured flag is false.
        val mobile =
            medias.filterIsInstance<MobilePhone>().firstOrNull { it.mediaUsage == usage }
        return MobilePhoneEntry(
            mobilePhone = mobile,
            isSecuredByTwoFactorAuthentication = mobile?.isSecured.orFalse(),
            mediaUsage = usage
        )
    }

    /**
     * Prefers a secured private phone, then a secured professional one, and otherwise falls back
     * to findMobilePhone.
     */
    private fun createDefaultMobileEntry(medias: List<Media>): MobilePhoneEntry {
        val securedMobilePhones = medias.filterIsInstance<MobilePhone>().filter { it.isSecured }
        val privateMobile = securedMobilePhones.firstOrNull { it.mediaUsage == MediaUsage.PRIVATE }
        val professionalMobile =
            securedMobilePhones.firstOrNull { it.mediaUsage == MediaUsage.PROFESSIONAL }

        return when {
            // In the first two branches the secured flag is always true, because only secured
            // phones passed the filter.
            privateMobile != null -> MobilePhoneEntry(
                mobilePhone = privateMobile,
                isSecuredByTwoFactorAuthentication = privateMobile.isSecured,
                mediaUsage = privateMobile.mediaUsage
            )
            professionalMobile != null -> MobilePhoneEntry(
                mobilePhone = professionalMobile,
                isSecuredByTwoFactorAuthentication = professionalMobile.isSecured,
                mediaUsage = professionalMobile.mediaUsage
            )
            else -> {
                // The fallback phone may be unsecured or null. Example: with no mobiles at all,
                // the entry holds no phone, is not secured and defaults to PRIVATE usage.
                val any = useCase.findMobilePhone(medias)
                MobilePhoneEntry(
                    mobilePhone = any,
                    isSecuredByTwoFactorAuthentication = any?.isSecured.orFalse(),
                    mediaUsage = any?.mediaUsage ?: MediaUsage.PRIVATE
                )
            }
        }
    }
}
