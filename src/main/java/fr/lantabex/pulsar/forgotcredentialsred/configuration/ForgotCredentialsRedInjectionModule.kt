/*
 * Koin builds the repository once and reuses it for every later lookup, while each factory makes a
 * new presenter every time one is asked for.
 */
package fr.lantabex.pulsar.forgotcredentialsred.configuration

import fr.lantabex.pulsar.comm.HeaderBuilder
import fr.lantabex.pulsar.comm.HttpMethod
import fr.lantabex.pulsar.forgotcredentialsred.domain.ForgotCredentialsRepository
import fr.lantabex.pulsar.sdk.configuration.okHttpClientQualifier
import fr.lantabex.pulsar.sdkred.comm.wsbad.WsBadDataSource
import io.reactivex.rxjava3.core.Observable
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import unnamed.ForgotCredentialsFinalScreenPresenter
import unnamed.ForgotCredentialsInformationPresenter
import unnamed.ForgotCredentialsRetrieveInformationsPresenter
import unnamed.LostIdentifierPasswordVerifyPresenter
import unnamed.LostPasswordCardVerifyPresenter

/**
 * The forgotten identifier and code flow: one repository for the whole flow (its WsBad calls carry no
 * session: the customer is not signed in), a presenter for each screen.
 */
val forgotCredentialsRedInjectionModule = module {
    single {
        ForgotCredentialsRepository(
            WsBadDataSource(get(), get(okHttpClientQualifier), get(), object : HeaderBuilder {
                // An empty Observable emits no header pair, so requests go out without added
                // headers.
                override fun buildRequestHeaders(uri: String, method: HttpMethod): Observable<Pair<String, String>> = Observable.empty()
            }, get())
        )
    }
    factory { ForgotCredentialsInformationPresenter(get(), androidContext(), get()) }
    factory { ForgotCredentialsRetrieveInformationsPresenter(get(), androidContext(), get()) }
    factory { LostIdentifierPasswordVerifyPresenter(get(), androidContext(), get()) }
    // Unlike the three presenters above, this one takes no Android context.
    factory { LostPasswordCardVerifyPresenter(get(), get()) }
    factory { ForgotCredentialsFinalScreenPresenter(get()) }
}
