package fr.lantabex.pulsar.transfer.ui.onboarding

import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel

/** A row of the onboarding payee list: the beneficiary as the payee screens show it. */
typealias OnBoardingPayeeListUIModel = PayeeUIModel
