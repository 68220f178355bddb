package com.melmelin.android.mobilebanking.activities.assurance

import android.widget.TabHost
import com.melmelin.android.mobilebanking.features.documents.clickMenu
import com.melmelin.android.mobilebanking.features.documents.dashboard
import com.melmelin.android.mobilebanking.features.documents.fromTheStart
import com.melmelin.android.mobilebanking.features.documents.throughSignIn
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.texts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implements
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowViewGroup

/** Robolectric's TabHost keeps the tabs out of its TabWidget; these let TabHost's own code run, as on a device. */
@Implements(TabHost::class)
class TabHostAsOnADevice : ShadowViewGroup()

@Implements(TabHost.TabSpec::class)
class TabSpecAsOnADevice

/** Insurance from the burger menu: the customer's contracts, one tab per family. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [TabHostAsOnADevice::class, TabSpecAsOnADevice::class])
class AAssuranceHomeJobsTest {

    @Test
    fun showTheInsuranceContracts() = fromTheStart { server ->
        val d = dashboard()
        clickMenu(d, FlyinMenuItems.INSURANCES2)
        val home = throughSignIn(d, "KToAssurances2")
        idleUntil(state = { texts(home.window.decorView) }) { texts(home.window.decorView).any { "AU-551200" in it } }
    }
}
