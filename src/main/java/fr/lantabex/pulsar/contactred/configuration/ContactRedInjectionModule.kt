/*
 * Declares the Koin module that wires the contact screens: presenters, a repository, a
 * build-version helper and a mailbox use case. Presenters and the repository are factories, so
 * each injection builds a new instance, while the mailbox use case is a single that every consumer
 * shares. Some presenters also take values the caller passes when injecting, by position or by
 * type.
 */
package fr.lantabex.pulsar.contactred.configuration

import fr.lantabex.pulsar.contactred.domain.model.MailboxType
import fr.lantabex.pulsar.contactred.domain.repository.MsiWsBadRepository
import fr.lantabex.pulsar.contactred.domain.usecase.MailboxUseCase
import fr.lantabex.pulsar.contactred.presentation.sample.GetMsiInfoSampleContract
import fr.lantabex.pulsar.contactred.presentation.sample.GetMsiInfoSamplePresenter
import fr.lantabex.pulsar.contactred.ui.appointment.ContactAppointmentContract
import fr.lantabex.pulsar.contactred.ui.appointment.ContactAppointmentPresenter
import fr.lantabex.pulsar.contactred.ui.msi.detail.MsiMessageDetailContract
import fr.lantabex.pulsar.contactred.ui.msi.detail.MsiMessageDetailPresenter
import fr.lantabex.pulsar.contactred.ui.msi.main.MsiMainContract
import fr.lantabex.pulsar.contactred.ui.msi.main.MsiMainPresenter
import fr.lantabex.pulsar.contactred.ui.msi.main.fragment.MsiMessagesContract
import fr.lantabex.pulsar.contactred.ui.msi.main.fragment.MsiMessagesPresenter
import fr.lantabex.pulsar.contactred.ui.msi.new_.MsiNewMessageContract
import fr.lantabex.pulsar.contactred.ui.msi.new_.MsiNewMessagePresenter
import fr.lantabex.pulsar.sdk.utils.buildversion.AndroidBuildVersion
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each get() below is resolved only when an instance is created, not while this block runs, so the
 * order of these install calls does not change which dependencies are found.
 */
private val contactRedInjectionModule: Module = module {
    installMsiPresenters()
    installAppointmentPresenters()
    installRepositories()
    installUseCases()
}

/**
 * Returns the same Module instance on every call; it must be loaded into Koin before any of these
 * types can be injected.
 */
fun getContactRedInjectionModule() = contactRedInjectionModule

// -- Presenters ---------------------------------------------------------------------------------

private fun Module.installAppointmentPresenters() {
    // Both constructor arguments are resolved from the container.
    factory<ContactAppointmentContract.Presenter> { ContactAppointmentPresenter(get(), get()) }

}

private fun Module.installMsiPresenters() {
    factory<GetMsiInfoSampleContract.Presenter> { GetMsiInfoSamplePresenter(get(), get()) }

    factory<MsiMainContract.Presenter> { MsiMainPresenter(get(), get(), get(), get()) }

    // Callers must pass two parameters in this order, since positions 0 and 1 fill the last two
    // constructor arguments.
    factory<MsiMessageDetailContract.Presenter> { parameters ->
        MsiMessageDetailPresenter(get(), get(), parameters[0], parameters[1])
    }

    // The mailbox type is looked up among the parameters by its type, not by position
    factory<MsiMessagesContract.Presenter> { parameters -> MsiMessagesPresenter(get(), get(), get(), get(), parameters.get<MailboxType>() as MailboxType) }

    // Only the fifth argument comes from the caller's parameters; the sixth is resolved from the
    // container again.
    factory<MsiNewMessageContract.Presenter> { parameters ->
        MsiNewMessagePresenter(get(), get(), get(), get(), parameters[0], get())
    }

}

// -- Repositories -------------------------------------------------------------------------------

private fun Module.installRepositories() {

    // A new repository is built on each request, with its one dependency taken from the container.
    factory {
        MsiWsBadRepository(get())
    }

    // The message screen asks it whether saving an attachment needs the storage permission.
    factory { AndroidBuildVersion() }
}

// -- Use cases ----------------------------------------------------------------------------------

private fun Module.installUseCases() {
    // Declared as single, so one MailboxUseCase, and any state it holds, is shared by every
    // consumer.
    single {
        MailboxUseCase()
    }
}
