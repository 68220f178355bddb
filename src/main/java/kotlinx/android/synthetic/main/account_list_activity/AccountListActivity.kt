// Accessors that the kotlin-android-extensions plugin generated from res/layout/account_list_activity.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.account_list_activity

import android.app.Activity
import android.app.Dialog
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.ui.widget.shimmer.ShimmeringFrameLayout

/**
 * Each getter runs findViewById again on every read and walks the view tree each time, so code
 * that touches shimmeringLayout many times in a row can keep the result in a local.
 */
val Activity.shimmeringLayout: ShimmeringFrameLayout get() = findViewById(R.id.shimmeringLayout)
/**
 * The Fragment form goes through requireView(), which throws IllegalStateException when the
 * fragment has no view, that is before onCreateView returns or after onDestroyView.
 */
val Fragment.shimmeringLayout: ShimmeringFrameLayout get() = requireView().findViewById(R.id.shimmeringLayout)
/**
 * The Dialog form only finds views once the dialog's content view has been set.
 */
val Dialog.shimmeringLayout: ShimmeringFrameLayout get() = findViewById(R.id.shimmeringLayout)
val Activity.synthesisContent: FrameLayout get() = findViewById(R.id.synthesisContent)
val Fragment.synthesisContent: FrameLayout get() = requireView().findViewById(R.id.synthesisContent)
val Dialog.synthesisContent: FrameLayout get() = findViewById(R.id.synthesisContent)
val Activity.titleView: TextView get() = findViewById(R.id.titleView)
val Fragment.titleView: TextView get() = requireView().findViewById(R.id.titleView)
val Dialog.titleView: TextView get() = findViewById(R.id.titleView)
val Activity.appBar: AppBarLayout get() = findViewById(R.id.appBar)
val Fragment.appBar: AppBarLayout get() = requireView().findViewById(R.id.appBar)
val Dialog.appBar: AppBarLayout get() = findViewById(R.id.appBar)
