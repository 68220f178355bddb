package fr.lantabex.pulsar.transfer.domain.usecase

import fr.lantabex.pulsar.transfer.domain.repository.TransferRepository
import fr.lantabex.pulsar.transfer.domain.usecase.common.TransferPayeeCreationBaseUseCase

/** The creation of a SEPA beneficiary (by IBAN, typed or scanned). */
class PayeeCreationUseCase(transferRepository: TransferRepository) : TransferPayeeCreationBaseUseCase(transferRepository)
