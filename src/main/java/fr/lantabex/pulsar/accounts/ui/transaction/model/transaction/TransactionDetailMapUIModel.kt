/*
 * Holds the values for a map block on a transaction detail screen: place name, address, colour and
 * an optional LatLng, which is null when no coordinates are given.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.model.transaction

import com.google.android.gms.maps.model.LatLng
import fr.lantabex.pulsar.sdk.utils.resourcefactory.color.ColorFactory

data class TransactionDetailMapUIModel(
        val name: String,
        val address: String,
        val color: ColorFactory,
        val latLng: LatLng?
)
