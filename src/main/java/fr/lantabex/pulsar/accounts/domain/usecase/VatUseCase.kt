package fr.lantabex.pulsar.accounts.domain.usecase

import fr.lantabex.pulsar.accounts.domain.repository.TransactionRepository
import io.reactivex.Single
import java.text.NumberFormat
import java.util.Locale

/**
 * The VAT of a transaction: which step its entry is at, and its amounts and rates as shown.
 */
class VatUseCase(private val transactionRepository: TransactionRepository) {

    /** A transaction with VAT rates is summed up; one without waits for the customer's entry. */
    fun getVatStep(transactionId: Int): Single<VatStep> =
        transactionRepository.getTransactionById(transactionId).map {
            if (it.vatDetails.rates.isEmpty()) VatStep.ManualEntry else VatStep.Summary
        }

    /** 11.1 gives "11,10 €". */
    fun formatAmount(amount: Double): String = "${decimals(2).format(amount)} €"

    /** 5.5 gives "5,5 %". */
    fun formatRate(rate: Double): String = "${decimals(1).format(rate)} %"

    private fun decimals(count: Int) = NumberFormat.getInstance(Locale.FRENCH).apply {
        maximumFractionDigits = count
        if (count == 2) minimumFractionDigits = count
    }
}

/** Where the VAT entry of a transaction stands. */
sealed class VatStep {
    object ManualEntry : VatStep()
    object Summary : VatStep()
}
