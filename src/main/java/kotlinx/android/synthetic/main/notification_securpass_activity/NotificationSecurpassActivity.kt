// Accessors that the kotlin-android-extensions plugin generated from res/layout/notification_securpass_activity.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.notification_securpass_activity

import android.app.Activity
import android.app.Dialog
import androidx.fragment.app.Fragment
import com.melmelin.android.mobilebanking.R
import android.view.View

val Activity.confirm: View get() = findViewById(R.id.confirm)
val Fragment.confirm: View get() = requireView().findViewById(R.id.confirm)
val Dialog.confirm: View get() = findViewById(R.id.confirm)
val Activity.later: View get() = findViewById(R.id.later)
val Fragment.later: View get() = requireView().findViewById(R.id.later)
val Dialog.later: View get() = findViewById(R.id.later)
