// Accessors that the kotlin-android-extensions plugin generated from res/layout/fragment_edocuments.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.fragment_edocuments

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.utils.MyScrollWebView

/**
 * The Activity form searches the activity's window, so it finds the view only after this layout
 * has been set as content. If the same id appears twice in the hierarchy, findViewById returns the
 * first view its walk reaches.
 */
val Activity.listviewEDocsList: ListView get() = findViewById(R.id.listviewEDocsList)
val Fragment.listviewEDocsList: ListView get() = requireView().findViewById(R.id.listviewEDocsList)
/**
 * The Dialog forms search the dialog's window. A DialogFragment is a Fragment, not a Dialog, so
 * inside one the Fragment overload is chosen and goes through requireView().
 */
val Dialog.listviewEDocsList: ListView get() = findViewById(R.id.listviewEDocsList)
/**
 * emptyEDocs, sectionEdocs, subscribeSection and manageSectionEDocs are typed only as View.
 * Callers reach just the View members, and any narrower use needs an explicit cast that the layout
 * must match.
 */
val Activity.emptyEDocs: View get() = findViewById(R.id.emptyEDocs)
val Fragment.emptyEDocs: View get() = requireView().findViewById(R.id.emptyEDocs)
val Dialog.emptyEDocs: View get() = findViewById(R.id.emptyEDocs)
/**
 * The read casts to MyScrollWebView, so the layout element must be that class or a subclass. A
 * plain WebView under this id would throw ClassCastException.
 */
val Activity.webviewAssuranceEdocs: MyScrollWebView get() = findViewById(R.id.webviewAssuranceEdocs)
val Fragment.webviewAssuranceEdocs: MyScrollWebView get() = requireView().findViewById(R.id.webviewAssuranceEdocs)
val Dialog.webviewAssuranceEdocs: MyScrollWebView get() = findViewById(R.id.webviewAssuranceEdocs)
val Activity.recyclerviewYears: RecyclerView get() = findViewById(R.id.recyclerviewYears)
val Fragment.recyclerviewYears: RecyclerView get() = requireView().findViewById(R.id.recyclerviewYears)
val Dialog.recyclerviewYears: RecyclerView get() = findViewById(R.id.recyclerviewYears)
val Activity.sectionEdocs: View get() = findViewById(R.id.sectionEdocs)
val Fragment.sectionEdocs: View get() = requireView().findViewById(R.id.sectionEdocs)
val Dialog.sectionEdocs: View get() = findViewById(R.id.sectionEdocs)
val Activity.subscribeSection: View get() = findViewById(R.id.subscribeSection)
val Fragment.subscribeSection: View get() = requireView().findViewById(R.id.subscribeSection)
val Dialog.subscribeSection: View get() = findViewById(R.id.subscribeSection)
val Activity.subscribeButton: MaterialButton get() = findViewById(R.id.subscribeButton)
val Fragment.subscribeButton: MaterialButton get() = requireView().findViewById(R.id.subscribeButton)
val Dialog.subscribeButton: MaterialButton get() = findViewById(R.id.subscribeButton)
/**
 * recyclerviewYears and recyclerviewUniverses are both RecyclerView. Swapping their ids in these
 * getters would still compile, so each name must stay paired with its own id.
 */
val Activity.recyclerviewUniverses: RecyclerView get() = findViewById(R.id.recyclerviewUniverses)
val Fragment.recyclerviewUniverses: RecyclerView get() = requireView().findViewById(R.id.recyclerviewUniverses)
val Dialog.recyclerviewUniverses: RecyclerView get() = findViewById(R.id.recyclerviewUniverses)
val Activity.modifyContainer: LinearLayout get() = findViewById(R.id.modifyContainer)
val Fragment.modifyContainer: LinearLayout get() = requireView().findViewById(R.id.modifyContainer)
val Dialog.modifyContainer: LinearLayout get() = findViewById(R.id.modifyContainer)
val Activity.manageSectionEDocs: View get() = findViewById(R.id.manageSectionEDocs)
val Fragment.manageSectionEDocs: View get() = requireView().findViewById(R.id.manageSectionEDocs)
val Dialog.manageSectionEDocs: View get() = findViewById(R.id.manageSectionEDocs)
val Activity.consultHistoryButton: MaterialButton get() = findViewById(R.id.consultHistoryButton)
val Fragment.consultHistoryButton: MaterialButton get() = requireView().findViewById(R.id.consultHistoryButton)
val Dialog.consultHistoryButton: MaterialButton get() = findViewById(R.id.consultHistoryButton)
/**
 * Every read of fullNameEdocs repeats the lookup. When the view is used several times in a row,
 * keep the returned TextView in a local instead of reading the property again.
 */
val Activity.fullNameEdocs: TextView get() = findViewById(R.id.fullNameEdocs)
val Fragment.fullNameEdocs: TextView get() = requireView().findViewById(R.id.fullNameEdocs)
val Dialog.fullNameEdocs: TextView get() = findViewById(R.id.fullNameEdocs)
