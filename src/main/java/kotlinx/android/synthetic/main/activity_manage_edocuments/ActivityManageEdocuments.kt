// Accessors that the kotlin-android-extensions plugin generated from res/layout/activity_manage_edocuments.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.activity_manage_edocuments

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melmelin.android.mobilebanking.R

/**
 * Each getter repeats the findViewById search on every read and caches nothing, so reading
 * enabledPersonsRecyclerView after the content is replaced returns the new layout's view.
 */
val Activity.enabledPersonsRecyclerView: RecyclerView get() = findViewById(R.id.enabledPersonsRecyclerView)
val Fragment.enabledPersonsRecyclerView: RecyclerView get() = requireView().findViewById(R.id.enabledPersonsRecyclerView)
val Dialog.enabledPersonsRecyclerView: RecyclerView get() = findViewById(R.id.enabledPersonsRecyclerView)
/**
 * selectPersonsEdocsContainer is typed LinearLayout and the read casts to that class, so a layout
 * that gives this id another container class fails with a ClassCastException at the access.
 */
val Activity.selectPersonsEdocsContainer: LinearLayout get() = findViewById(R.id.selectPersonsEdocsContainer)
val Fragment.selectPersonsEdocsContainer: LinearLayout get() = requireView().findViewById(R.id.selectPersonsEdocsContainer)
val Dialog.selectPersonsEdocsContainer: LinearLayout get() = findViewById(R.id.selectPersonsEdocsContainer)
/**
 * This titlebar has the same id and type as the titlebar getters of other accessor packages, so
 * either import returns the same view, but two such imports in one file clash on the name.
 */
val Activity.titlebar: TextView get() = findViewById(R.id.titlebar)
val Fragment.titlebar: TextView get() = requireView().findViewById(R.id.titlebar)
val Dialog.titlebar: TextView get() = findViewById(R.id.titlebar)
/**
 * Fragment forms throw IllegalStateException through requireView() whenever the fragment has no
 * view.
 */
val Activity.selectPersonEdocsTextInfo: TextView get() = findViewById(R.id.selectPersonEdocsTextInfo)
val Fragment.selectPersonEdocsTextInfo: TextView get() = requireView().findViewById(R.id.selectPersonEdocsTextInfo)
val Dialog.selectPersonEdocsTextInfo: TextView get() = findViewById(R.id.selectPersonEdocsTextInfo)
val Activity.subscriptionEdocMailInfo: TextView get() = findViewById(R.id.subscriptionEdocMailInfo)
val Fragment.subscriptionEdocMailInfo: TextView get() = requireView().findViewById(R.id.subscriptionEdocMailInfo)
val Dialog.subscriptionEdocMailInfo: TextView get() = findViewById(R.id.subscriptionEdocMailInfo)
