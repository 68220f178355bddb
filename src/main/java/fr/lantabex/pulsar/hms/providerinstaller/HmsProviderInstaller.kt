package fr.lantabex.pulsar.hms.providerinstaller

import android.content.Context
import com.huawei.hms.adapter.AvailableAdapter
import fr.lantabex.pulsar.sdk.platform.SslProviderInstaller

class HmsProviderInstaller : SslProviderInstaller {

    override fun isAvailable(context: Context): Boolean {
        // 60800300 is the minimum HMS Core version required
        val available =
            AvailableAdapter(60800300).isHuaweiMobileServicesAvailable(
                context
            )
        // 0 means HMS Core is available
        return available == 0
    }

    override fun install(context: Context) {
        // Nothing to do
    }
}
