// Accessors that the kotlin-android-extensions plugin generated from res/layout/settings_login_activity.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.settings_login_activity

import android.app.Activity
import android.app.Dialog
import androidx.fragment.app.Fragment
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.accounts.widget.PaginatedRecyclerView
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar

/**
 * Each read runs a fresh findViewById on the activity's window, so nothing is cached. The view is
 * found only once setContentView has set a layout holding this id.
 */
val Activity.settingsRecycler: PaginatedRecyclerView get() = findViewById(R.id.settingsRecycler)
/**
 * requireView() throws IllegalStateException when the fragment has no view, that is before
 * onCreateView returns or after onDestroyView.
 */
val Fragment.settingsRecycler: PaginatedRecyclerView get() = requireView().findViewById(R.id.settingsRecycler)
val Dialog.settingsRecycler: PaginatedRecyclerView get() = findViewById(R.id.settingsRecycler)
/**
 * loader is also declared, with the same receivers, in the settings_password_renewal_activity
 * package. Importing both makes the name ambiguous.
 */
val Activity.loader: ContentLoadingProgressBar get() = findViewById(R.id.loader)
val Fragment.loader: ContentLoadingProgressBar get() = requireView().findViewById(R.id.loader)
val Dialog.loader: ContentLoadingProgressBar get() = findViewById(R.id.loader)
val Activity.toaster: ToasterLoadingProgressBar get() = findViewById(R.id.toaster)
val Fragment.toaster: ToasterLoadingProgressBar get() = requireView().findViewById(R.id.toaster)
val Dialog.toaster: ToasterLoadingProgressBar get() = findViewById(R.id.toaster)
