package fr.lantabex.pulsar.profile.configuration

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import org.koin.core.module.Module
import org.koin.dsl.module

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
 * The profile module's definitions, loaded by PulsarInitManager with the other modules. Its
 * repositories and presenters (ProfileBapiRepository, MediaUpdatePresenter, InterstitialPresenter,
 * ...) wait in src/pending/java for the classes they take; their definitions join here with them.
 */
fun profileModule(): Module = module { }
