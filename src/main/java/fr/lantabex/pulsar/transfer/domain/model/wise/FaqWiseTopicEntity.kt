package fr.lantabex.pulsar.transfer.domain.model.wise

/** A question of the Wise FAQ and its answer. */
internal data class FaqWiseTopicEntity(
    val question: String,
    val answer: String
)
