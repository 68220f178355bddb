/*
 * Declares a Koin module that binds each SDK platform interface to an implementation class, so
 * code resolving an interface through Koin gets these classes. A factory binding builds a new
 * object on every resolution, while a single binding builds one object on first use and reuses it.
 */
package fr.lantabex.pulsar.configuration

import fr.lantabex.pulsar.hms.airship.AirshipHmsNotificationReceiver
import fr.lantabex.pulsar.hms.inappreview.HmsInAppReviewManager
import fr.lantabex.pulsar.hms.inappupdate.InAppUpdateManager
import fr.lantabex.pulsar.hms.maps.HmsMapFragment
import fr.lantabex.pulsar.hms.maps.HmsMarkerOptions
import fr.lantabex.pulsar.hms.messaging.HmsMessagingWrapper
import fr.lantabex.pulsar.hms.mlkit.HmsTextRecognizer
import fr.lantabex.pulsar.hms.providerinstaller.HmsProviderInstaller
import fr.lantabex.pulsar.hms.store.HmsStore
import fr.lantabex.pulsar.hms.ui.sms.HmsSmsVerificationReceiver
import fr.lantabex.pulsar.hms.wear.WearCommunication
import fr.lantabex.pulsar.sdk.platform.AppUserReview
import fr.lantabex.pulsar.sdk.platform.InAppUpdate
import fr.lantabex.pulsar.sdk.platform.Messaging
import fr.lantabex.pulsar.sdk.platform.OcrTextRecognizer
import fr.lantabex.pulsar.sdk.platform.SmsMessagePlatform
import fr.lantabex.pulsar.sdk.platform.SmsVerificationReceiver
import fr.lantabex.pulsar.sdk.platform.SslProviderInstaller
import fr.lantabex.pulsar.sdk.platform.StoreProvider
import fr.lantabex.pulsar.sdk.platform.WearCommunicationManager
import fr.lantabex.pulsar.sdk.platform.maps.MapFragment
import fr.lantabex.pulsar.sdk.platform.maps.MapMarkerOptions
import fr.lantabex.pulsar.sdk.utils.notification.NotificationProvider

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

// HMS (Huawei Mobile Services) implementations of the platform abstractions
val platformModule = module {
    // As a factory, each injection point gets its own wrapper, so callers share no state through
    // it.
    factory<SmsMessagePlatform> { SmsMessagePlatformWrapper() }

    factory<SmsVerificationReceiver> { HmsSmsVerificationReceiver() }

    // androidContext() returns the Context given when Koin was started, and resolving this binding
    // fails if none was given.
    factory<Messaging> { HmsMessagingWrapper(androidContext()) }

    // The installer is created once, on first resolution, and every caller shares that same
    // instance.
    single<SslProviderInstaller> { HmsProviderInstaller() }

    single<AppUserReview> { HmsInAppReviewManager() }

    factory<OcrTextRecognizer> { HmsTextRecognizer() }

    factory<MapFragment> { HmsMapFragment() }

    factory<MapMarkerOptions> { HmsMarkerOptions() }

    factory<StoreProvider> { HmsStore() }

    single<WearCommunicationManager> { WearCommunication() }

    // Also needs the Android context, and as a single it keeps that context for as long as the
    // Koin container lives.
    single<NotificationProvider> { AirshipHmsNotificationReceiver(androidContext()) }

    single<InAppUpdate> { InAppUpdateManager() }
}
