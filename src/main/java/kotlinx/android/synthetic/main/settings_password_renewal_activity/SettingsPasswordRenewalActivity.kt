// Accessors that the kotlin-android-extensions plugin generated from res/layout/settings_password_renewal_activity.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.settings_password_renewal_activity

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar

/**
 * This loader has the same name, receivers and id as the one in settings_login_activity. Import
 * only one per file, since Kotlin cannot choose between two imported ones.
 */
val Activity.loader: ContentLoadingProgressBar get() = findViewById(R.id.loader)
val Fragment.loader: ContentLoadingProgressBar get() = requireView().findViewById(R.id.loader)
val Dialog.loader: ContentLoadingProgressBar get() = findViewById(R.id.loader)
/**
 * continueAction is a plain Button, while other layouts here use MaterialButton. Code written
 * against it sees only Button members.
 */
val Activity.continueAction: Button get() = findViewById(R.id.continueAction)
val Fragment.continueAction: Button get() = requireView().findViewById(R.id.continueAction)
val Dialog.continueAction: Button get() = findViewById(R.id.continueAction)
/**
 * Every read walks the view tree again, so code that touches a view many times can keep it in a
 * local val.
 */
val Activity.loginFragmentContainer: FrameLayout get() = findViewById(R.id.loginFragmentContainer)
val Fragment.loginFragmentContainer: FrameLayout get() = requireView().findViewById(R.id.loginFragmentContainer)
val Dialog.loginFragmentContainer: FrameLayout get() = findViewById(R.id.loginFragmentContainer)
