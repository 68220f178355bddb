/*
 * Wraps cloud-card SDK calls in RxJava streams. It fetches eligibility and enrolment over SOAP and
 * keyring lists from each stored server URL, combines the three results and caches them.
 * retrieveAllStatus zips three io-scheduled Singles, and on success storeValidStatus writes shared
 * fields such as enrolment, pan, keyrings and cardId, persists URLs and keyring ids, then notifies
 * statusListener. Keyring lookup runs per persisted URL: verifyUrl skips refused URLs,
 * fetchKeyrings turns the SDK callback into a Single with a 35-second timeout, and the results are
 * gathered into a URL-keyed map with empty lists dropped. The companion object keeps one instance
 * and swaps its context on each getInstance.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard.rx

import android.app.Application
import android.content.Context

import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.EligibiliteCloudCard
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.IsEnrolledCloudCard
import com.melmelin.android.mobilebanking.commons.proxy.facade.http.HttpSoapResponseData
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardPersistData
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardSDKController
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardServiceController
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardValidStatusContainer
import com.melmelin.android.mobilebanking.controller.cloudcard.log.CloudCardLogger
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager
import com.melmelin.android.mobilebanking.utils.PrefsManager
import com.melmelin.android.mobilebanking.utils.Singleton

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.TimeUnit

import morpho.ccmid.android.sdk.service.CcmidTerminalService
import morpho.ccmid.android.sdk.service.async.CCMIDUIActions
import morpho.ccmid.api.error.exceptions.CcmidDeviceAuthenticationException
import morpho.ccmid.api.error.exceptions.CcmidException
import morpho.ccmid.api.error.exceptions.CcmidServiceException
import morpho.ccmid.sdk.model.Keyring
import morpho.ccmid.sdk.model.KeyringStatus

/**
 * The constructor is private, so instances come only from getInstance in the companion object.
 */
class CloudcardSDKControlerRx private constructor(context: Context) : CloudCardSDKController(context) {

    /**
     * Called once at the end of every successful storeValidStatus, after the shared fields have
     * been updated.
     */
    interface CloudCardStatusSuccessListener {
        fun onCardStatusSuccess()
    }

    /**
     * Holds at most one listener at a time. setStatusSuccessListener replaces it, and null turns
     * notification off.
     */
    private var statusListener: CloudCardStatusSuccessListener? = null

    /** Raised when a server did not authenticate this device while listing its keyrings. */
    var statusListenerRequired = false


    /**
     * A null keyrings list counts as not reached. For example, 5 cached keyrings gives true and 4
     * gives false.
     */
    fun isKeyringLimitReached(): Boolean {
        return keyrings != null && (keyrings?.size ?: 0) >= 5
    }

    /**
     * Because of defer, the terminal service is resolved and the lookup starts only on
     * subscription, and each new subscription repeats it. The URL map is flattened, so keyrings
     * are emitted one by one, grouped by URL in the map's iteration order.
     */
    fun getAllKeyringList(context: Context): Observable<Keyring> {
        val persistData = CloudCardPersistData.getInstance(context)
        val terminalServiceProvider = CloudcardServiceProvider(context)
        return Observable.defer {
            terminalServiceProvider.deferTerminalService()
                .flatMap {
                    // Uses the persisted URLs of the context passed in, not the controller's own
                    // persistData, and runs the lookup on the io scheduler.
                    getKeyringsByUrl(persistData, it)
                        .map { keyringByUrl -> keyringByUrl.values.flatten() }
                        .subscribeOn(Schedulers.io())
                }
                .toObservable()
                .flatMapIterable { it }
        }
    }

    fun setStatusSuccessListener(listener: CloudCardStatusSuccessListener?) {
        this.statusListener = listener
    }

    /**
     * Builds the SOAP request from authent and reports the outcome to listener under the key
     * "KCCISEnrolledCC". doOnError only observes the failure, so the error still reaches the
     * subscriber.
     */
    private fun requestIsEnrolled(
        application: Application,
        authent: Authent
    ): Single<HttpSoapResponseData<IsEnrolledCloudCard>> {
        val request = WSRequest().getRequest(
            authent,
            IsEnrolledCloudCard::class.java,
            Constantes.ActionSoap.IsEnroleCloudCard
        )
        return WSRequest().callService(request, application)
            .doOnSuccess {
                listener?.onSuccess("KCCISEnrolledCC", it.response)
            }.doOnError {
                // The error must be a RetourException, because getRetourFromException casts it to
                // copy the code and label into a fresh IsEnrolledCloudCard.
                listener?.onError3("KCCISEnrolledCC", IsEnrolledCloudCard().apply(getRetourFromException(it)))
            }

    }

    /**
     * Same flow as requestIsEnrolled, reported under "kIsEligibleCloudcard". It is public, so it
     * can be called on its own without touching the cached status.
     */
    fun requestEligibility(
        context: Context,
        authent: Authent
    ): Single<HttpSoapResponseData<EligibiliteCloudCard>> {
        val request = WSRequest().getRequest(
            authent,
            EligibiliteCloudCard::class.java,
            Constantes.ActionSoap.IsEligibleCloudCard
        )
        return WSRequest().callService(request, context)
            .doOnSuccess {
                listener?.onSuccess("kIsEligibleCloudcard", it.response)
            }
            .doOnError {
                listener?.onError3(
                    "kIsEligibleCloudcard",
                    EligibiliteCloudCard().apply(getRetourFromException(it))
                )
            }
    }


    /**
     * All three calls are subscribed on io, so they run concurrently. zip emits only when each has
     * succeeded, and any single failure fails the whole result and skips storeValidStatus.
     */
    fun retrieveAllStatus(application: Application, authent: Authent): Single<CloudCardValidStatusContainer> {

        val eligibility = requestEligibility(application, authent)
            .subscribeOn(Schedulers.io())
        val isEnrolled = requestIsEnrolled(application, authent)
            .subscribeOn(Schedulers.io())
        // Uses the controller's own persistData and terminalService. A null terminalService makes
        // the zip fail with "Service not started".
        val keyrings = getKeyringsByUrl(persistData, terminalService).subscribeOn(Schedulers.io())

        val overallInfos = Single.zip(eligibility, isEnrolled, keyrings
        ) { eligibility, isEnrolled, listKeyring ->
            CloudCardValidStatusContainer(
                eligibiliteCloudCard = eligibility.response,
                isEnrolledCloudCard = isEnrolled.response,
                keyringByURL = listKeyring
            )
        }

        // The cache is written before downstream subscribers receive the container.
        return overallInfos.doOnSuccess {
            storeValidStatus(it, application)
        }

    }

    /**
     * The base fields are always overwritten. The keyring fields change only when at least one
     * ACTIVE keyring exists, otherwise the previous keyrings, cardId and cardAlias stay as they
     * were. The loaded flag and the listener are reached in both cases.
     */
    private fun storeValidStatus(data: CloudCardValidStatusContainer, application: Application) {
        enrolment = data.isEnrolledCloudCard
        eligibility = data.eligibiliteCloudCard
        pan = data.isEnrolledCloudCard.panCC
        // The keys are only URLs that returned a non-empty list, because getKeyringsByUrl filters
        // out the others. URLs that came back empty therefore drop out of the saved set.
        persistData.saveServerUrls(HashSet(data.keyringByURL.keys))
        filterActiveKeyrings(data).takeIf { it.isNotEmpty() }?.let { keyringsToPersist ->
            persistData.saveKeyringMap(
                HashMap(keyringsToPersist.mapValues { it.value.map(Keyring::getId) })
            )
            keyrings = keyringsToPersist.flatMap { it.value }
            // Must run after keyrings is assigned, because persistSelectedKeyring searches that
            // field.
            persistSelectedKeyring(keyringsToPersist, application)
        }
        Singleton.getInstance().authent?.isCloudCardStatusLoaded = true
        statusListener?.onCardStatusSuccess()
    }

    /**
     * Example: {"a": [ACTIVE, other], "b": [other]} becomes {"a": [ACTIVE]}.
     */
    private fun filterActiveKeyrings(data: CloudCardValidStatusContainer) =
        data.keyringByURL.mapValues { (_, keyringList) ->
            // Ne conserver que les keyring avec le statut ACTIVE
            keyringList.filter { it.keyringStatus == KeyringStatus.ACTIVE }
        }.filterValues { it.isNotEmpty() }

    /**
     * Selects the first cached keyring whose pan matches the enrolment pan and takes as alias the
     * first URL whose list contains it. With the "" fallback the alias is never null, so the inner
     * block runs whenever a match exists. The DAO save, which is fire-and-forget, and the
     * preference update happen only when the current authent differs from Singleton.authent.
     */
    private fun persistSelectedKeyring(keyringByURL: Map<String, List<Keyring>>, application: Application) {
        keyrings.firstOrNull { it.pan == pan }?.let { selectedKeyring ->
            cardId = selectedKeyring.id
            cardAlias = keyringByURL
                .filter { (_, keyrings) -> keyrings.contains(selectedKeyring) }
                .keys.firstOrNull() ?: ""
            cardAlias?.let { alias ->
                val currentAbonne = Singleton.getInstance().authent
                if (currentAbonne != Singleton.authent) {
                    PulsarInitManager.securPassDao.saveKeyring(
                        selectedKeyring.id,
                        alias,
                        currentAbonne.numeroAbonne,
                        currentAbonne.codeCaisse
                    ).subscribe()
                    PrefsManager.getInstance(application).addCloudcardIdInband(currentAbonne.numeroAbonne)
                }
            }
        }
    }

    /**
     * Returns a receiver lambda for apply. It copies code and libelleRetour from the throwable and
     * requires it to be a RetourException.
     */
    private fun getRetourFromException(e: Throwable): RetourObject.() -> Unit {
        return {
            e as RetourException
            codeRetour = e.code
            libelleRetour = e.libelleRetour
        }
    }

    /**
     * An empty serverUrls set yields an empty map. The serviceListener notification is sent only
     * once the whole map is built.
     */
    private fun getKeyringsByUrl(
        persistData: CloudCardPersistData,
        terminalService: CcmidTerminalService?
    ): Single<HashMap<String, ArrayList<Keyring>>> {
        if (terminalService == null) {
            return Single.error(CcmidServiceException("Service not started"))
        }
        // Wrapping the service in Observable.just lets the per-URL flatMaps share it as a non-null
        // value.
        return Observable.just(terminalService)
            .flatMap { terminalService ->
                Observable.fromIterable(persistData.serverUrls)
                    .flatMap { url ->
                        verifyUrl(terminalService, url).toObservable()
                            .onErrorResumeNext { throwable: Throwable ->
                                if (throwable is CheckAppInstanceException) Observable.empty<String>()
                                else Observable.error<String>(throwable)
                            }
                    }
                    .flatMap { url ->
                        val firstKeyring = persistData.getFirstKeyring(url)
                        // The timeout applies to each URL separately. A timeout is not a
                        // CheckAppInstanceException, so it reaches the else branch and fails the
                        // whole lookup.
                        fetchKeyrings(terminalService, url, firstKeyring)
                            .timeout(35, TimeUnit.SECONDS)
                            .toObservable()
                    }.onErrorResumeNext { throwable: Throwable ->
                        // An URL refused by checkAppInstance is skipped above; this error type here yields an empty entry, dropped by the filter below
                        if (throwable is CheckAppInstanceException) {
                            // Such an error ends the remaining stream and is replaced by this
                            // single empty entry. Its
                            // placeholder key never reaches the map, because the filter below
                            // drops empty lists.
                            Observable.just(Pair("u", arrayListOf<Keyring>()))
                        } else {
                            // Any other error, including a rethrown CcmidException, fails the map
                            // for every URL, not only the one that failed.
                            Observable.error<Pair<String, ArrayList<Keyring>>>(throwable)
                        }
                    }
            }
            .filter { it.second.isNotEmpty() }
            .toMap({ it.first }, { it.second })
            .map { HashMap<String, ArrayList<Keyring>>(it) }
            .doOnSuccess {
                serviceListener?.onListKeyring(null, CloudCardServiceController.CloudCardServiceType.LIST_KEYRING)
            }
    }

    /**
     * Bridges the callback API to a Single keyed by url. A cancellation yields an empty list,
     * which the caller's filter later discards.
     */
    private fun fetchKeyrings(
        terminalService: CcmidTerminalService,
        url: String,
        firstKeyring: String
    ): Single<Pair<String, ArrayList<Keyring>>> {
        return Single.create<Pair<String, List<Keyring>>> {
            terminalService.retrieveKeyrings(url, firstKeyring, object : CCMIDUIActions<List<Keyring>> {
                override fun onPreExecute() {
                }

                override fun onSuccess(listKeyrings: List<Keyring>) {
                    CloudCardLogger.log("getListKeyring Sucess", url, firstKeyring)
                    if (listKeyrings.isEmpty()) {
                        // Mirrors the server state locally: an empty answer deletes that URL's
                        // stored keyrings, otherwise each id is saved. Both are fire-and-forget
                        // subscriptions.
                        PulsarInitManager.securPassDao.deleteKeyringsByUrl(url).subscribe()
                    } else {
                        listKeyrings.forEach { keyring ->
                            PulsarInitManager.securPassDao.saveKeyring(keyring.id, url).subscribe()
                        }
                    }
                    it.onSuccess(Pair(url, listKeyrings))
                }

                override fun onCancelled() {
                    it.onSuccess(Pair(url, emptyList()))
                }

                override fun onError(e: CcmidException) {
                    CloudCardLogger.log("getListKeyring", url, firstKeyring, 6, e)
                    it.onError(e)
                }
            })
        }
            .onErrorReturn {
                // A device authentication failure is turned into an empty result and sets
                // statusListenerRequired, which this class never resets. Other CcmidExceptions are
                // reported to serviceListener and rethrown, and throwing inside onErrorReturn
                // fails the Single with that error.
                when (it) {
                    is CcmidDeviceAuthenticationException -> {
                        statusListenerRequired = true
                        Pair(url, emptyList())
                    }
                    is CcmidException -> {
                        serviceListener?.onListKeyringError(
                            CloudCardServiceController.CloudCardServiceType.LIST_KEYRING,
                            it
                        )
                        throw it
                    }
                    else -> {
                        throw it
                    }
                }
            }.map { Pair(it.first, ArrayList(it.second)) }
    }

    /**
     * A non-null checkAppInstance result marks the URL as refused. The exception thrown inside
     * Single.create is delivered as an error, which getKeyringsByUrl turns into a skip.
     */
    private fun verifyUrl(terminalService: CcmidTerminalService, url: String): Single<String> {
        return Single.create {
            if (terminalService.checkAppInstance(url) != null) {
                throw CheckAppInstanceException(url)
            }
            it.onSuccess(url)
        }
    }

    companion object {
        private var instance: CloudcardSDKControlerRx? = null

        /**
         * Creates an instance of the controller and sets the current context.
         *
         * @param context
         * the context to save in the controller
         * @return the controller instance
         */
        private fun createInstance(context: Context): CloudcardSDKControlerRx {
            val controller = CloudcardSDKControlerRx(context)
            instance = controller
            return controller
        }

        /**
         * Gets the singleton instance of the controller.
         *
         * @param context
         * the context to save in the controller
         * @return the single instance of the controller
         */
        fun getInstance(context: Context): CloudcardSDKControlerRx {
            // The first call creates the controller. Later calls only replace its context, so the
            // same controller, with its cached status, lives for the whole process.
            var controller = instance
            if (controller == null) {
                controller = createInstance(context)
            } else {
                // On met à jour le contexte
                controller.context = context
            }
            return controller
        }
    }
}
