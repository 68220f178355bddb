// Accessors that the kotlin-android-extensions plugin generated from res/layout/mock_setting_activity.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.mock_setting_activity

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.sdk.ui.pagination.PaginationRecyclerView
import fr.lantabex.pulsar.ui.widget.SafeSwitch

val Activity.userState: TextView get() = findViewById(R.id.userState)
val Fragment.userState: TextView get() = requireView().findViewById(R.id.userState)
val Dialog.userState: TextView get() = findViewById(R.id.userState)
val Activity.hasCb: SafeSwitch get() = findViewById(R.id.hasCb)
val Fragment.hasCb: SafeSwitch get() = requireView().findViewById(R.id.hasCb)
val Dialog.hasCb: SafeSwitch get() = findViewById(R.id.hasCb)
val Activity.hasPhoneNumber: SafeSwitch get() = findViewById(R.id.hasPhoneNumber)
val Fragment.hasPhoneNumber: SafeSwitch get() = requireView().findViewById(R.id.hasPhoneNumber)
val Dialog.hasPhoneNumber: SafeSwitch get() = findViewById(R.id.hasPhoneNumber)
val Activity.maxSecurpass: SafeSwitch get() = findViewById(R.id.maxSecurpass)
val Fragment.maxSecurpass: SafeSwitch get() = requireView().findViewById(R.id.maxSecurpass)
val Dialog.maxSecurpass: SafeSwitch get() = findViewById(R.id.maxSecurpass)
val Activity.enrollmentStatus: PaginationRecyclerView get() = findViewById(R.id.enrollmentStatus)
val Fragment.enrollmentStatus: PaginationRecyclerView get() = requireView().findViewById(R.id.enrollmentStatus)
val Dialog.enrollmentStatus: PaginationRecyclerView get() = findViewById(R.id.enrollmentStatus)
