package fr.lantabex.pulsar.transfer.domain.usecase

import fr.lantabex.pulsar.transfer.domain.model.Payee
import fr.lantabex.pulsar.transfer.domain.repository.TransferRepository
import io.reactivex.Completable
import io.reactivex.Single

/** The user's beneficiaries: list, detail, change and removal. */
class PayeeUseCase(private val transferRepository: TransferRepository) {

    fun getPayees(): Single<List<Payee>> = transferRepository.getListPayee()

    /** The beneficiary with this id; fails with NoSuchElementException when there is none. */
    fun getPayeeDetail(beneficiaryId: String): Single<Payee> =
        transferRepository.getListPayee().map { list -> list.first { it.id == beneficiaryId } }

    fun updatePayee(payee: Payee): Completable = transferRepository.updatePayee(payee)

    fun deletePayee(payee: Payee): Completable = transferRepository.deletePayee(payee)
}
