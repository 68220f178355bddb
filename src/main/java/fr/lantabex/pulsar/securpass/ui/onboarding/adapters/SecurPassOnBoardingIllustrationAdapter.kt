/*
 * Wraps one model object as a list item that shows a fixed illustration layout with no data bound
 * to it.
 */
package fr.lantabex.pulsar.securpass.ui.onboarding.adapters

import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * The cast to T is unchecked because of type erasure, so a mismatched model only fails later,
 * where it is used as T.
 */
class SecurPassOnBoardingIllustrationAdapter<T>(model: Any) :
    ItemAdapter<T>(@Suppress("UNCHECKED_CAST") (model as T), R.layout.A) {

    // Nothing to bind on the illustration layout.
    override fun BaseViewHolder.onBindViewHolder() {}
}
