// Accessors that the kotlin-android-extensions plugin generated from res/layout/activity_atest_custom_widgets.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.activity_atest_custom_widgets

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melmelin.android.mobilebanking.R

val Activity.componentsRecyclerView: RecyclerView get() = findViewById(R.id.componentsRecyclerView)
val Fragment.componentsRecyclerView: RecyclerView get() = requireView().findViewById(R.id.componentsRecyclerView)
val Dialog.componentsRecyclerView: RecyclerView get() = findViewById(R.id.componentsRecyclerView)
/**
 * titlebar is declared the same way in other accessor packages. All of them look up the same id,
 * so whichever one a file imports returns the same view, but importing two of them into one file
 * makes the name ambiguous.
 */
val Activity.titlebar: TextView get() = findViewById(R.id.titlebar)
val Fragment.titlebar: TextView get() = requireView().findViewById(R.id.titlebar)
val Dialog.titlebar: TextView get() = findViewById(R.id.titlebar)
val Activity.authentText: TextView get() = findViewById(R.id.authentText)
val Fragment.authentText: TextView get() = requireView().findViewById(R.id.authentText)
val Dialog.authentText: TextView get() = findViewById(R.id.authentText)
/**
 * The declared type is Button, and the read casts to it, so a view with this id of an unrelated
 * class fails with a ClassCastException instead of being returned.
 */
val Activity.btReset: Button get() = findViewById(R.id.btReset)
val Fragment.btReset: Button get() = requireView().findViewById(R.id.btReset)
val Dialog.btReset: Button get() = findViewById(R.id.btReset)
