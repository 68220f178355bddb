package fr.lantabex.pulsar.transfer.ui.common.payeelist

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey

/**
 * What sets one payee list apart from another: its texts, the screens that its add and search
 * buttons and its rows open, and the message shown while it loads.
 */
data class TransferPayeeListModel(
    @StringRes val titleRes: Int,
    @StringRes val searchHintRes: Int,
    @StringRes val addPayeeButtonRes: Int,
    @StringRes val bottomSheetTitle: Int,
    @StringRes val loaderMessage: Int,
    val navigationKey: NavigationKey,
    val payeeDetailsNavigationKey: NavigationKey
)
