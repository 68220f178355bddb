package fr.lantabex.pulsar.profile.ui.model

/** The contact detail that the customer reviews (the review fragment's subject). */
enum class ReviewType {
    ADDRESS
}
