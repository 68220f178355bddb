package fr.lantabex.pulsar.securpass.ui.validation.outband

import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassTransaction
import fr.lantabex.pulsar.securpass.ui.model.SecurPassOperationState
import fr.lantabex.pulsar.securpass.ui.validation.biometric.AbstractValidationBiometricContract

/**
 * Contrat de gestion de l'etape confirmation outband
 */
interface ConfirmOperationOutbandContract {

    interface View : AbstractValidationBiometricContract.View<Presenter> {

        /**
         * Lets the presenter close the screen. Activity.finish satisfies this member.
         */
        fun finish()


        /**
         * Donne le resultat de la validation
         */
        fun showOperationResult(operationState: SecurPassOperationState)

        /**
         * biometryOn decides whether the PIN screen may offer biometry.
         */
        fun showPinValidation(biometryOn: Boolean)


        /**
         * Lance l'activite permettant de passer
         * l'etape de validation des secrets
         * a celle de la validation de la transaction
         */
        fun launchNavigation()


        /**
         * Affiche les informations liees a la fraude
         */
        fun showFraudInfo(securPassTransaction: SecurPassTransaction)

        /**
         * Affiche le contexte de l'operation outband
         */
        fun showContextOperation(securPassTransaction: SecurPassTransaction)
    }

    interface Presenter : AbstractValidationBiometricContract.Presenter<View> {
        /**
         * Receives null when the launching intent carries no transaction id.
         */
        fun setTransactionId(transactionId: String?)


        /**
         * Gere l'evenement d'envoyer la reponse de l'operation
         * a SecurPass
         */
        fun onConfirmed()


        /**
         * Gere le resultat de l'activite
         * permettant de passer l'etape de la
         * validation des secrets a la validation de la
         * transaction
         */
        fun onResultConfirmed()


        /**
         * Donne l'identifiant de la keyring
         */
        fun getKeyringId() : String?
    }
}
