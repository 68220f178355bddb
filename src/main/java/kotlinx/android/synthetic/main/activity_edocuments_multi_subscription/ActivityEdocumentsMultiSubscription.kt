// Accessors that the kotlin-android-extensions plugin generated from res/layout/activity_edocuments_multi_subscription.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.activity_edocuments_multi_subscription

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.melmelin.android.mobilebanking.R

val Activity.mainPersonName: TextView get() = findViewById(R.id.mainPersonName)
val Fragment.mainPersonName: TextView get() = requireView().findViewById(R.id.mainPersonName)
val Dialog.mainPersonName: TextView get() = findViewById(R.id.mainPersonName)
/**
 * mainPersonSwitch is typed SwitchCompat, so setChecked fires its checked-change listener when the
 * state changes; SafeSwitch's setSafeChecked needs a cast and works only if the layout uses that
 * class.
 */
val Activity.mainPersonSwitch: SwitchCompat get() = findViewById(R.id.mainPersonSwitch)
val Fragment.mainPersonSwitch: SwitchCompat get() = requireView().findViewById(R.id.mainPersonSwitch)
val Dialog.mainPersonSwitch: SwitchCompat get() = findViewById(R.id.mainPersonSwitch)
/**
 * The Dialog form works only after the dialog's content view has been set, since before that there
 * is nothing to search.
 */
val Activity.continueButton: MaterialButton get() = findViewById(R.id.continueButton)
val Fragment.continueButton: MaterialButton get() = requireView().findViewById(R.id.continueButton)
val Dialog.continueButton: MaterialButton get() = findViewById(R.id.continueButton)
/**
 * The rows of childrenRecyclerview are its child views, so the Activity forms also search inside
 * them; an id repeated in a row and in the screen returns the first match the tree walk meets.
 */
val Activity.childrenRecyclerview: RecyclerView get() = findViewById(R.id.childrenRecyclerview)
val Fragment.childrenRecyclerview: RecyclerView get() = requireView().findViewById(R.id.childrenRecyclerview)
val Dialog.childrenRecyclerview: RecyclerView get() = findViewById(R.id.childrenRecyclerview)
