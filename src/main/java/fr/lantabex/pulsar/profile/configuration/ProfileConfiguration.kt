package fr.lantabex.pulsar.profile.configuration

import fr.lantabex.pulsar.comm.bapi.BapiHeaderBuilder
import fr.lantabex.pulsar.comm.bapi.model.consent.ConsentType
import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.domain.repository.ProfileBapiRepository
import fr.lantabex.pulsar.profile.domain.repository.ProfileValidationRepository
import fr.lantabex.pulsar.profile.domain.usecase.ConsentUseCase
import fr.lantabex.pulsar.profile.domain.usecase.ProfileUseCase
import fr.lantabex.pulsar.profile.ui.controller.InterstitialUserPreferencesWrapper
import fr.lantabex.pulsar.profile.ui.help.HelpContract
import fr.lantabex.pulsar.profile.ui.help.HelpPresenter
import fr.lantabex.pulsar.profile.ui.interstitial.InterstitialContract
import fr.lantabex.pulsar.profile.ui.interstitial.InterstitialPresenter
import fr.lantabex.pulsar.profile.ui.interstitial.rgpd.ConsentRgpdInterstitialContract
import fr.lantabex.pulsar.profile.ui.interstitial.rgpd.ConsentRgpdInterstitialPresenter
import fr.lantabex.pulsar.profile.ui.media.MediaUpdateContract
import fr.lantabex.pulsar.profile.ui.media.address.modop.AddressDefaultContract
import fr.lantabex.pulsar.profile.ui.media.address.modop.AddressDefaultPresenter
import fr.lantabex.pulsar.profile.ui.media.MediaUpdatePresenter
import fr.lantabex.pulsar.profile.ui.media.mobile.birth.MobileUpdateBirthViewModel
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.tokenProviderQualifier
import fr.lantabex.pulsar.sdk.datasource.bapi.RIADataSource
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import unnamed.DqeEligibilityOperatoryModePresenter
import unnamed.DqeSuccessPresenter
import unnamed.DqeTechnicalOperatoryModePresenter
import unnamed.FunctionalOperatoryModePresenter
import unnamed.MobileIncitementPresenter
import unnamed.MobileUpdatePresenter
import unnamed.MobileUpdateSuccessPresenter
import unnamed.TechnicalOperatoryModePresenter

const val PROFILE_MODULE_NAME = "profile"

/**
 * Person routes take the bank code and the person id (then the media id for one media).
 */
fun profileUrls(): Array<Pair<Enum<*>, String>> = arrayOf(
    ProfileUrls.PERSONS_GET_MEDIA_V1 to "person/v1/persons/%s-%s/medias/%s",
    ProfileUrls.PERSONS_GET_MEDIA_V3 to "person/v3/persons/%s-%s/medias/%s",
    ProfileUrls.PERSONS_POST_MEDIA_V1 to "person/v1/persons/%s-%s/medias",
    ProfileUrls.PERSONS_POST_MEDIA_V3 to "person/v3/persons/%s-%s/medias",
    ProfileUrls.PERSONS_MEDIAS_V1 to "person/v1/persons/%s-%s/medias",
    ProfileUrls.PERSONS_MEDIAS_V3 to "person/v3/persons/%s-%s/medias",
    ProfileUrls.PERSONS_POSTAL_ADDRESS_V1 to "person/v1/persons/%s-%s/postalAddress",
    ProfileUrls.PERSONS_POSTAL_ADDRESS_V3 to "person/v3/persons/%s-%s/postalAddress",
    ProfileUrls.RESOURCES_GET_INTERSTITAL to "resources/v1/%s/%s/%s/interstitial",
    ProfileUrls.DQE_EMAIL_LOOKUP to "dqe/v1/emailLookup"
)

fun PulsarConfiguration.profileModuleConfiguration(): ModuleConfiguration =
    modules.first { it.name == PROFILE_MODULE_NAME }

@JvmName("profileModuleConfigurationOf")
fun profileModuleConfiguration(config: PulsarConfiguration): ModuleConfiguration = config.profileModuleConfiguration()

fun PulsarConfiguration.profileConfiguration(): ModuleConfiguration = profileModuleConfiguration()

@JvmName("profileConfigurationOf")
fun profileConfiguration(config: PulsarConfiguration): ModuleConfiguration = config.profileModuleConfiguration()

/**
 * The profile module's definitions, loaded by PulsarInitManager with the other modules: the person
 * routes' repository, the email check (on the web server), the media use case (one for the app, so
 * the media chosen on the profile is the one that the update screens edit) and the presenters of
 * its screens.
 */
fun profileModule(): Module = module {
    single { ProfileBapiRepository(get(), get(), get(), androidContext().getString(R.string.brand_build_variant)) }
    single {
        ProfileValidationRepository(get(), get(),
            RIADataSource(get(), get(), get(), BapiHeaderBuilder(get(tokenProviderQualifier()))))
    }
    single { ProfileUseCase(get(), get(), get(), InterstitialUserPreferencesWrapper(androidContext()), get()) }
    factory<MediaUpdateContract.Presenter> { MediaUpdatePresenter(get(), get(), get()) }
    factory<InterstitialContract.Presenter> { InterstitialPresenter(get(), get(), get()) }
    factory<HelpContract.Presenter> { HelpPresenter(get(), get(), get(), get()) }
    factory<AddressDefaultContract.Presenter> { AddressDefaultPresenter(get(), get(), get(), get()) }
    single { ConsentUseCase(androidContext()) }
    factory<ConsentRgpdInterstitialContract.Presenter> { (type: ConsentType) ->
        ConsentRgpdInterstitialPresenter(get(), get(), get(), get(), type)
    }
    factory { DqeEligibilityOperatoryModePresenter(get()) }
    factory { DqeTechnicalOperatoryModePresenter(get(), get()) }
    factory { DqeSuccessPresenter(get()) }
    factory { FunctionalOperatoryModePresenter(get()) }
    factory { TechnicalOperatoryModePresenter(get(), get()) }
    factory { MobileUpdateSuccessPresenter(get()) }
    factory { MobileIncitementPresenter(get()) }
    factory { MobileUpdatePresenter(get(), get()) }
    factory { MobileUpdateBirthViewModel(get(), get()) }
}
