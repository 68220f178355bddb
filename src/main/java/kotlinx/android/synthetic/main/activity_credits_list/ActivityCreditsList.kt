// Accessors that the kotlin-android-extensions plugin generated from res/layout/activity_credits_list.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.activity_credits_list

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.melmelin.android.mobilebanking.R

/**
 * simulerPret and noOperation are typed as plain View, so only View members such as visibility or
 * click listeners are reachable without a cast, while simulerCredit comes back as a
 * MaterialButton.
 */
val Activity.buttons: LinearLayout get() = findViewById(R.id.buttons)
val Fragment.buttons: LinearLayout get() = requireView().findViewById(R.id.buttons)
val Dialog.buttons: LinearLayout get() = findViewById(R.id.buttons)
val Activity.simulerCredit: MaterialButton get() = findViewById(R.id.simulerCredit)
val Fragment.simulerCredit: MaterialButton get() = requireView().findViewById(R.id.simulerCredit)
val Dialog.simulerCredit: MaterialButton get() = findViewById(R.id.simulerCredit)
val Activity.simulerPret: View get() = findViewById(R.id.simulerPret)
val Fragment.simulerPret: View get() = requireView().findViewById(R.id.simulerPret)
val Dialog.simulerPret: View get() = findViewById(R.id.simulerPret)
/**
 * The Fragment form calls requireView(), which throws IllegalStateException before the fragment's
 * view exists or after it is destroyed, so reading recyclerviewCreditsList from a callback that
 * outlives the view fails there.
 */
val Activity.recyclerviewCreditsList: RecyclerView get() = findViewById(R.id.recyclerviewCreditsList)
val Fragment.recyclerviewCreditsList: RecyclerView get() = requireView().findViewById(R.id.recyclerviewCreditsList)
val Dialog.recyclerviewCreditsList: RecyclerView get() = findViewById(R.id.recyclerviewCreditsList)
/**
 * Each read searches the tree again, so a method that toggles noOperation several times can keep
 * the view in a local.
 */
val Activity.noOperation: View get() = findViewById(R.id.noOperation)
val Fragment.noOperation: View get() = requireView().findViewById(R.id.noOperation)
val Dialog.noOperation: View get() = findViewById(R.id.noOperation)
