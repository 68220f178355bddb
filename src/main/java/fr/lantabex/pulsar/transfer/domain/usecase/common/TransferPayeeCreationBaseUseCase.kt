package fr.lantabex.pulsar.transfer.domain.usecase.common

import fr.lantabex.pulsar.transfer.domain.model.Payee
import fr.lantabex.pulsar.transfer.domain.repository.TransferRepository
import fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.IbanDetectionState
import fr.lantabex.pulsar.transfer.ui.utils.formatter.iban.IbanCountryEnum
import fr.lantabex.pulsar.transfer.ui.utils.formatter.iban.IbanScore
import io.reactivex.Single

/**
 * A beneficiary being added: what the IBAN scan detected so far ([ocrResult]), the countries
 * allowed, and its creation at the bank.
 */
open class TransferPayeeCreationBaseUseCase(private val transferRepository: TransferRepository) {

    /** The last state of the IBAN detection. */
    class OcrResult(val ibanScore: IbanScore = IbanScore(), val isComplete: Boolean = false)

    private var ocrResult = OcrResult()

    /** Where the presenters read the best IBAN detected. */
    fun interface IbanScoreSource {
        fun getIbanScore(): IbanScore
    }

    /** Forgets what a previous scan detected. */
    fun startPayeeCreation() {
        ocrResult = OcrResult()
    }

    fun updateIbanDetectionState(state: IbanDetectionState) {
        ocrResult = OcrResult(state.score, state is IbanDetectionState.Success)
    }

    fun ocrResult(): OcrResult = ocrResult

    fun ibanScoreSource() = IbanScoreSource { ocrResult.ibanScore }

    /** The countries whose IBAN a beneficiary may have. */
    fun getAllowedCountryCodes(): Single<List<String>> = Single.just(IbanCountryEnum.entries.map { it.countryCode })

    fun addPayee(payee: Payee): Single<Payee> = transferRepository.addPayee(payee)
}
