package fr.lantabex.pulsar.accounts.ui.synthesis.customize.adapter

import android.os.Parcelable
import fr.lantabex.pulsar.accountssdk.domain.model.synthesisview.ViewType
import kotlinx.parcelize.Parcelize

/**
 * A tab of the synthesis, as the custom-tabs screen receives the one to edit.
 */
@Parcelize
data class TabInformation(val viewType: ViewType) : Parcelable
