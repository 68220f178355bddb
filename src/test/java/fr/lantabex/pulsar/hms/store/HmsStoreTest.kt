/*
 * Checks which store link the store helper opens, depending on the version code of the installed
 * store package, and how its update check fails when that package is missing. Each test registers
 * a package through Robolectric's shadow package manager and then reads the intent that the helper
 * starts.
 */
package fr.lantabex.pulsar.hms.store

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HmsStoreTest {

    /**
     * JUnit creates a new test instance for each test, so every test gets a fresh activity and
     * package manager state.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun installAppGallery(versionCode: Long) {
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.huawei.appmarket"
            @Suppress("DEPRECATION")
            this.versionCode = versionCode.toInt()
        })
    }

    /**
     * Returns null when nothing was started; otherwise the started intent must be a view action,
     * and its data URI is returned.
     */
    private fun openedUrl(): String? = shadowOf(activity).nextStartedActivity?.let {
        assertEquals(Intent.ACTION_VIEW, it.action)
        it.dataString
    }

    @Test
    fun olderAppGalleryGetsTheLegacyLink() {
        // Version codes 110102303 and 110102304 get different links, so the switch between the two
        // schemes lies between these two values.
        installAppGallery(110102303L)
        HmsStore().openInStore(activity, "fr.example.app")
        assertEquals("market://details?id=fr.example.app", openedUrl())
    }

    @Test
    fun currentAppGalleryGetsTheAppMarketLink() {
        installAppGallery(110102304L)
        HmsStore().openInStore(activity, "fr.example.app")
        assertEquals("appmarket://details?id=fr.example.app", openedUrl())
    }

    @Test
    fun updateCheckWithoutStatusIsAFailure() {
        var failure: Exception? = null
        var updateAvailable: Boolean? = null
        with(HmsStore()) {
            // checkForUpdate is an extension on Activity declared inside HmsStore, hence the with
            // block; only the failure callback may fire.
            activity.checkForUpdate({ updateAvailable = it }, { failure = it })
        }
        assertNull(updateAvailable)
        assertTrue(failure!!.message!!.contains("AppGallery is not on this device"))
    }
}
