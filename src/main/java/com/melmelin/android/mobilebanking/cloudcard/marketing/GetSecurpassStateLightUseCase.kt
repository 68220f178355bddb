package com.melmelin.android.mobilebanking.cloudcard.marketing

import android.app.Application

import com.melmelin.android.mobilebanking.application.MobileApplication
import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.GetCCTermInfosResponse
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.controller.cloudcard.CalculateSecurpassDeviceState
import com.melmelin.android.mobilebanking.controller.cloudcard.State
import com.melmelin.android.mobilebanking.controller.cloudcard.TransferState
import com.melmelin.android.mobilebanking.controller.cloudcard.rx.CloudcardSDKControlerRx
import com.melmelin.android.mobilebanking.controller.cloudcard.rx.WSRequest
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager
import com.melmelin.android.mobilebanking.utils.PrefsManager
import com.melmelin.android.mobilebanking.utils.Singleton

import io.reactivex.Single

import morpho.ccmid.sdk.model.Keyring

/**
 * Calcule l'état Securpass du device.
 *
 * Les entrées du calcul (pan, idTerminal, keyrings) et l'état calculé sont gardés
 * en cache jusqu'à l'appel de [clearCache].
 */
object GetSecurpassStateLightUseCase {

    // entrées mémorisées pour le calcul de l'état
    private var pan: String? = null
    private var idTerminal: String? = null
    private var keyrings: List<Keyring> = emptyList()

    private var cachedState: State? = null

    /**
     * Indique si on a déjà les entrées pour calculer l'état sans appel WS.
     */
    private fun hasCompleteInputs(): Boolean = pan != null && idTerminal != null && keyrings.isNotEmpty()

    /**
     * Vide le cache des entrées et de l'état.
     */
    fun clearCache() {
        // Clearing only cachedState would still let getState recompute from the old inputs without
        // calling the service.
        pan = null
        idTerminal = null
        keyrings = emptyList()
        cachedState = null
    }

    fun getCachedState(): State? = filterState(cachedState)

    /**
     * Délivre l'état de sécurisation.
     */
    fun getState(applicationContext: MobileApplication, authent: Authent): Single<State> {
        val fromCache = getCachedState()
        if (fromCache != null) return Single.just(fromCache)
        // An empty keyring list counts as incomplete, so when the SDK returned none (including
        // after a SecurityException) every call goes back to the web service.
        if (hasCompleteInputs()) {
            // idTerminal is non-null here because hasCompleteInputs checked it.
            return Single.just(computeState(applicationContext, idTerminal!!, keyrings))
        }
        return callService(authent, applicationContext)
    }

    /**
     * Ignore un état Transfer inconnu faute de permission.
     */
    private fun filterState(state: State?): State? = when (state) {
        is State.Transfer -> {
            // A permission-unknown state stays in cachedState but is hidden here, so getState
            // recomputes it instead of serving it.
            if (state.transferState == TransferState.UNKNOWN_BECAUSE_PERMISSION) null
            else state
        }
        else -> state
    }

    /**
     * Appel de service utilisé uniquement si le cache est vide.
     */
    private fun callService(
        authent: Authent,
        applicationContext: MobileApplication
    ): Single<State> {
        val wsRequest = WSRequest()
        val requestCCTerm = wsRequest.getRequest(
            authent,
            GetCCTermInfosResponse::class.java,
            Constantes.ActionSoap.GetCCTermInfos
        )

        // Une SecurityException donne une liste vide ; les autres erreurs sont propagées.
        val allKeyringList = CloudcardSDKControlerRx.getInstance(applicationContext)
            .getAllKeyringList(applicationContext)
            .toList()
            .onErrorResumeNext { error ->
                if (error is SecurityException) Single.just(ArrayList<Keyring>())
                else Single.error(error)
            }

        // Both sources must succeed. If either fails with a non-SecurityException error, the
        // Single fails and nothing is stored.
        return wsRequest
            .callService(requestCCTerm, applicationContext)
            .map { getCCTermInfosResponse -> getCCTermInfosResponse.response }
            .zipWith(allKeyringList) { t: GetCCTermInfosResponse, u: List<Keyring> -> Pair(t, u) }
            .map { pair ->
                val response = pair.first
                val idTerm = response.idTerm
                val pan = response.panCC
                val keyrings = pair.second
                storeInputsAndCompute(applicationContext, idTerm, pan, keyrings)
            }
    }

    /**
     * Stocke les inputs nécessaires au calcul d'état puis calcule l'état.
     *
     * @param ccTermId La valeur `idTerm` renvoyée par `GetCCTermInfos`.
     * @param panCC La valeur `panCC` renvoyée par `GetCCTermInfos`.
     * @param keyrings La liste des keyrings retournée par le SDK CloudCard.
     */
    private fun storeInputsAndCompute(
        applicationContext: MobileApplication,
        ccTermId: String,
        panCC: String,
        keyrings: List<Keyring>
    ): State {
        // Fields are set before computing because computeState reads the stored pan, and
        // updateEnrolment matches against the stored pan and keyrings.
        this.pan = panCC
        this.idTerminal = ccTermId
        this.keyrings = keyrings
        return computeState(applicationContext, ccTermId, keyrings)
    }

    /**
     * Délègue le calcul à [CalculateSecurpassDeviceState] avec les entrées mémorisées,
     * met à jour le cache et déclenche la persistance pulsar si l'état
     * final le requiert.
     */
    private fun computeState(
        applicationContext: MobileApplication,
        ccTermId: String,
        keyrings: List<Keyring>
    ): State {
        // pan is the stored field, not a parameter. On the cached-input path it comes from the
        // last service response.
        val state = CalculateSecurpassDeviceState().getEnrollmentState(
            applicationContext, pan, ccTermId, keyrings
        )
        // The state is cached before the pulsar update, so it is kept even if that update throws.
        cachedState = state
        updateEnrolment(applicationContext, state)
        return state
    }

    /**
     * Persiste la migration pulsar lorsque l'état indique que le keyring est
     * déjà enrôlé sur le device.
     */
    private fun updateEnrolment(applicationContext: Application, state: State) {
        when (state) {
            State.EnrolledOnThisDevice -> {
                // The pulsar keyring is saved and the migration id added only if a stored keyring
                // has the same pan as the service response.
                val correspondingKeyring = keyrings.firstOrNull { it.pan == this.pan }
                if (correspondingKeyring != null) {
                    // Account numbers come from the Singleton authent, not the Authent passed to
                    // getState.
                    val acc = Singleton.getInstance().authent
                    PulsarInitManager.securPassDao.saveKeyring(
                        correspondingKeyring.id,
                        acc.numeroAbonne,
                        acc.codeCaisse
                    )
                    PrefsManager.getInstance(applicationContext).addMigrationId(acc.numeroAbonne)
                }
            }
            else -> {}
        }
    }

}
