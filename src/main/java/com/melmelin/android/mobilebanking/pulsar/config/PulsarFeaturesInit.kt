/*
 * Builds, for each Pulsar module, the list of feature values the app exposes, mostly by checking
 * whether a FunctionName is visible through ItemMenuUtils with the application's base context.
 * Each public getter creates a new ArrayList and appends enum entries in the fixed order of its
 * checks. The getter for transfers has private helpers append into the list it is building.
 * Nothing is stored between calls, so each list reflects visibility when it is requested. The DSP2
 * list is fixed and does not depend on any configuration.
 */
package com.melmelin.android.mobilebanking.pulsar.config

import android.app.Application
import com.melmelin.android.mobilebanking.commons.entities.FunctionName
import com.melmelin.android.mobilebanking.commons.entities.anr.ANRAllParams
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils
import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.cards.configuration.CardFeatures
import fr.lantabex.pulsar.login.configuration.LoginFeatures
import fr.lantabex.pulsar.profile.configuration.ProfileFeatures
import fr.lantabex.pulsar.risk.configuration.RiskFeatures
import fr.lantabex.pulsar.sdk.authentication.configuration.Dsp2Features
import fr.lantabex.pulsar.securpass.configuration.SecurPassFeatures
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures

/**
 * Init exposed lists of Pulsar features
 */
object PulsarFeaturesInit {

    /**
     * Returns transfer features assembled from ANR parameters and function visibility; the payee
     * entry, if any, always comes before the scan-IBAN entries.
     */
    fun getTransferFeatures(
        includePayment: Boolean,
        anrAllParams: ANRAllParams,
        application: Application,
    ): ArrayList<TransfersFeatures> {
        return ArrayList<TransfersFeatures>().apply {
            // Appends ADD_PAYEE only when the ANR parameters allow adding an external account.
            addPayeeFeature(anrAllParams, this)
            addScanIbanFeatures(application, this)
            if (!includePayment) {
                addPaymentFeatures(this, application)
            }
        }
    }

    /**
     * PASSWORD_RENEWAL is always present, so the list is never empty; the two recovery entries
     * depend on their functions being visible.
     */
    fun getLoginFeatures(
        application: Application
    ): ArrayList<LoginFeatures> {
        return ArrayList<LoginFeatures>().apply {
            if (isFunctionEnabled(application, FunctionName.IDOUBLIE)) {
                add(LoginFeatures.LOST_IDENTIFIER)
            }

            if (isFunctionEnabled(application, FunctionName.MODIFMDP)) {
                add(LoginFeatures.LOST_PASSWORD)
            }
            add(LoginFeatures.PASSWORD_RENEWAL)
        }
    }

    /**
     * Each profile entry is independent, so any subset, including an empty list, can be returned.
     */
    fun getProfileFeatures(
        application: Application
    ): ArrayList<ProfileFeatures> {
        return ArrayList<ProfileFeatures>().apply {
            if (isFunctionEnabled(application, FunctionName.PULSARMAJCO_CONTACT)) {
                add(ProfileFeatures.PROFILE_FEATURE_CONTACT)
            }
            if (isFunctionEnabled(application, FunctionName.PULSARMAJCO_MOBILE_SP)) {
                add(ProfileFeatures.PROFILE_FEATURE_MOBILE_SP)
            }
            if (isFunctionEnabled(
                    application, FunctionName.PULSARMAJCO_LANDLINE_INTERNATIONAL
                )
            ) {
                add(ProfileFeatures.PROFILE_FEATURE_LANDLINE_INTERNATIONAL)
            }
        }
    }

    /**
     * Returns ENABLE alone when the risk function is visible, otherwise an empty list; it checks
     * visibility the same way as isFunctionEnabled.
     */
    fun getRiskFeatures(application: Application): ArrayList<RiskFeatures> = if (
        ItemMenuUtils.isFunctionVisible(FunctionName.PULSARRISK, application.baseContext)
    ) {
        arrayListOf(RiskFeatures.ENABLE)
    } else {
        ArrayList()
    }

    fun getSecurPassFeatures(application: Application): ArrayList<SecurPassFeatures> {
        return ArrayList<SecurPassFeatures>()
    }

    /**
     * Adds up to two entries; SCAN_IBAN_DOCUMENTS is checked on its own and does not need
     * SCAN_IBAN to be enabled.
     */
    private fun addScanIbanFeatures(application: Application, list: ArrayList<TransfersFeatures>) {
        if (isFunctionEnabled(application, FunctionName.PULSARVIREMENTSCANIBAN)) {
            list.add(TransfersFeatures.SCAN_IBAN)
        }
        if (isFunctionEnabled(
                application, FunctionName.PULSARVIREMENTSCANIBANDOCUMENTS
            )
        ) {
            list.add(TransfersFeatures.SCAN_IBAN_DOCUMENTS)
        }
    }

    /**
     * ONBOARDING is added on every call to this helper, before the optional payment entries that
     * depend on visibility.
     */
    private fun addPaymentFeatures(list: ArrayList<TransfersFeatures>, application: Application) {
        list.add(TransfersFeatures.ONBOARDING)
        if (isFunctionEnabled(application, FunctionName.PULSARVIREMENTSIP)) {
            list.add(TransfersFeatures.INSTANT_PAYMENT)
        }
        if (isFunctionEnabled(
                application, FunctionName.PULSARVIREMENTPAYLIB
            )
        ) {
            list.add(TransfersFeatures.PAYLIB_PTOP)
        }
        if (isFunctionEnabled(
                application, FunctionName.PULSARVIREMENTPAYLIBIP
            )
        ) {
            list.add(TransfersFeatures.PAYLIB_PTOP_IP)
        }
        if (isFunctionEnabled(
                application, FunctionName.PULSARVIREMENTSINTERSTITIEL
            )
        ) {
            list.add(TransfersFeatures.INTERSTITIAL_PROMOTIONAL)
        }
    }

    /**
     * check if payee add feature should be added to list
     *
     * @param params add payee feature parameters
     * @param list pulsar features
     */
    private fun addPayeeFeature(
        params: ANRAllParams,
        list: ArrayList<TransfersFeatures>
    ) {
        // An empty parameter list skips the check, so no payee feature is added.
        params.getListParams().let { listParams ->
            if (listParams.isNotEmpty()) {
                // The match needs both the right name and isValid; for example, an invalid French
                // entry together with a valid non-French entry still gives true.
                val hasAddPayee = listParams.any {
                    (it.name == Constantes.ANRFunction.AJOUTCPTEXTHORSFR && it.isValid) ||
                            (it.name == Constantes.ANRFunction.AJOUTCPTEXTFR && it.isValid)
                }
                if (hasAddPayee) {
                    list.add(TransfersFeatures.ADD_PAYEE)
                }
            }
        }
    }

    /**
     * Builds the card feature list; CARD_FEATURE_IS_PRO comes from the caller's flag, and every
     * other entry comes from a separate visibility check.
     */
    fun getCardFeatures(
        isPro: Boolean,
        application: Application,
    ): ArrayList<CardFeatures> {
        // For example, isPro true with only PLCLOCKING visible gives [CARD_FEATURE_IS_PRO,
        // CARD_FEATURE_LOCKING].
        return ArrayList<CardFeatures>().apply {
            if (isPro) {
                add(CardFeatures.CARD_FEATURE_IS_PRO)
            }
            if (isFunctionEnabled(application, FunctionName.PLCLOCKING)) {
                add(CardFeatures.CARD_FEATURE_LOCKING)
            }

            if (isFunctionEnabled(application, FunctionName.PLCOPPOSITION)) {
                add(CardFeatures.CARD_FEATURE_BLOCKING)
            }

            if (isFunctionEnabled(application, FunctionName.PLCPAYONLINE)) {
                add(CardFeatures.CARD_FEATURE_ECOM_BLOCKING)
            }
            if (isFunctionEnabled(
                    application, FunctionName.PLCGEOBLOCKING
                )
            ) {
                add(CardFeatures.CARD_FEATURE_GEO_BLOCKING)
            }
            if (isFunctionEnabled(application, FunctionName.PLCMOBILEPAY)) {
                add(CardFeatures.CARD_FEATURE_MOBILEPAYMENT)
            }
            if (isFunctionEnabled(application, FunctionName.PLCPLAFONDS)) {
                add(CardFeatures.CARD_FEATURE_THRESHOLDS)
            }
            if (isFunctionEnabled(application, FunctionName.PLCINSURANCE)) {
                add(CardFeatures.CARD_FEATURE_INSURANCE)
            }
            if (isFunctionEnabled(
                    application, FunctionName.PLCSERVICEDETAILS
                )
            ) {
                add(CardFeatures.CARD_FEATURE_SERVICE_DETAILS)
            }
            if (isFunctionEnabled(
                    application, FunctionName.PLCPLAFONDSAUGMENTATION
                )
            ) {
                add(CardFeatures.CARD_FEATURE_THRESHOLDS_INCREASE)
            }
            if (isFunctionEnabled(
                    application, FunctionName.PLCCOMPTESTIERS
                )
            ) {
                add(CardFeatures.CARD_FEATURE_THIRD_PARTY_ACCOUNTS)
            }
            if (isFunctionEnabled(
                    application, FunctionName.PLCINTERSTITIEL
                )
            ) {
                add(CardFeatures.CARD_FEATURE_INTERSTITIAL_PROMOTIONAL)
            }
        }
    }

    /**
     * Builds the accounts feature list in a fixed order, one entry for each function that is
     * visible.
     */
    fun getAccountsFeatures(application: Application): ArrayList<AccountsFeatures> =
        ArrayList<AccountsFeatures>().apply {
            if (isFunctionEnabled(application, FunctionName.PULSARCOMPTESSWITCH)) {
                add(AccountsFeatures.ACCOUNT_FEATURE_SWITCH_SYNTHESIS)
            }
            if (isFunctionEnabled(
                    application, FunctionName.PULSARCOMPTESTRANSACTIONLISTE
                )
            ) {
                add(AccountsFeatures.ACCOUNT_FEATURE_TRANSACTION_LIST)
            }
            if (isFunctionEnabled(
                    application, FunctionName.PULSARCOMPTESTRANSACTIONDETAIL
                )
            ) {
                add(AccountsFeatures.ACCOUNT_FEATURE_TRANSACTION_DETAIL)
            }
            if (isFunctionEnabled(
                    application, FunctionName.PULSARCOMPTESRECATEGORIZATION
                )
            ) {
                add(AccountsFeatures.ACCOUNT_FEATURE_RECATEGORIZATION)
            }
            if (isFunctionEnabled(application, FunctionName.PULSARCOMPTESOPERATIONGLOBALE)) {
                add(AccountsFeatures.ACCOUNT_FEATURE_GLOBAL_OPERATION_DETAIL)
            }
            // The transfer hook needs both the hook function and the transfers function to be
            // visible; if either is hidden, the entry is left out.
            if (
                isFunctionEnabled(application, FunctionName.PULSARCOMPTESHOOKTRANSFER) &&
                isFunctionEnabled(application, FunctionName.PULSARVIREMENTS)
            ) {
                add(AccountsFeatures.ACCOUNT_FEATURE_TRANSFER_HOOK)
            }
            if (isFunctionEnabled(application, FunctionName.PULSARCOMPTESHOOKCARD)) {
                add(AccountsFeatures.ACCOUNT_FEATURE_CARD_HOOK)
            }
            if (isFunctionEnabled(
                    application, FunctionName.PULSARCOMPTESTRANSACTIONDETAILMAP
                )
            ) {
                add(AccountsFeatures.ACCOUNT_FEATURE_TRANSACTION_DETAIL_MAP)
            }
            // This calls ItemMenuUtils directly, which gives the same check as isFunctionEnabled.
            if (ItemMenuUtils.isFunctionVisible(
                    FunctionName.PULSARCOMPTESAGGREGATIONADDBANK, application.baseContext
                )
            ) {
                add(AccountsFeatures.ACCOUNT_FEATURE_AGGREGATION)
            }
            if (isFunctionEnabled(
                    application, FunctionName.PULSARCOMPTESSINGLEACCOUNTSEARCH
                )
            ) {
                add(AccountsFeatures.ACCOUNT_FEATURE_SINGLE_ACCOUNT_SEARCH)
            }
            if (isFunctionEnabled(
                    application, FunctionName.PULSARCOMPTESMULTIACCOUNTSEARCH
                )
            ) {
                add(AccountsFeatures.ACCOUNT_FEATURE_MULTI_ACCOUNT_SEARCH)
            }
            // Synchronization status also uses the direct visibility call, with the same effect as
            // isFunctionEnabled.
            if (ItemMenuUtils.isFunctionVisible(
                    FunctionName.PULSARCOMPTESSYNCHROSTATUS, application.baseContext
                )
            ) {
                add(AccountsFeatures.ACCOUNT_FEATURE_PFM_SYNCHRONIZATION)
            }
        }

    /**
     * Returns three entries regardless of configuration; a new list is created on each call.
     */
    fun getDsp2Features(): ArrayList<Dsp2Features> {
        return arrayListOf(
            Dsp2Features.AUTHENT_DSP2,
            Dsp2Features.CIPHER_PASSWORD,
            Dsp2Features.IDENTIFICATION_SERVICE,
        )
    }

    /**
     * Delegates to ItemMenuUtils.isFunctionVisible with the application's base context; each
     * getter above depends on this check.
     */
    private fun isFunctionEnabled(application: Application, name: FunctionName) =
        ItemMenuUtils.isFunctionVisible(
            name,
            application.baseContext
        )
}
