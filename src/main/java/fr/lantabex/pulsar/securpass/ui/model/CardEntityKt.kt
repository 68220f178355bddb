package fr.lantabex.pulsar.securpass.ui.model

import fr.lantabex.pulsar.securpass.domain.usecase.model.CardVerification

fun CardVerification.toUiModel() = CardEntity(
        cardType,
        cardHolder,
        // Splits the card number into groups of four characters
        number
                .asIterable()
                .mapIndexed { index, c -> if (index != 0 && index % 4 == 0) " $c" else c.toString() }
                .joinToString(separator = "")
)
