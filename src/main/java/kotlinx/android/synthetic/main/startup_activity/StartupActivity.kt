// Accessors that the kotlin-android-extensions plugin generated from res/layout/startup_activity.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.startup_activity

import android.app.Activity
import android.app.Dialog
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.melmelin.android.mobilebanking.R

/**
 * This is a plain RecyclerView, unlike the PaginatedRecyclerView behind settingsRecycler, so no
 * paging members are reachable through it.
 */
val Activity.userRecyclerView: RecyclerView get() = findViewById(R.id.userRecyclerView)
val Fragment.userRecyclerView: RecyclerView get() = requireView().findViewById(R.id.userRecyclerView)
val Dialog.userRecyclerView: RecyclerView get() = findViewById(R.id.userRecyclerView)
/**
 * loginButton and registerButton are resolved by id on every read. Repeated reads return the same
 * view object as long as the layout is not inflated again.
 */
val Activity.loginButton: MaterialButton get() = findViewById(R.id.loginButton)
val Fragment.loginButton: MaterialButton get() = requireView().findViewById(R.id.loginButton)
val Dialog.loginButton: MaterialButton get() = findViewById(R.id.loginButton)
val Activity.registerButton: MaterialButton get() = findViewById(R.id.registerButton)
val Fragment.registerButton: MaterialButton get() = requireView().findViewById(R.id.registerButton)
val Dialog.registerButton: MaterialButton get() = findViewById(R.id.registerButton)
val Activity.buttonGroup: LinearLayout get() = findViewById(R.id.buttonGroup)
val Fragment.buttonGroup: LinearLayout get() = requireView().findViewById(R.id.buttonGroup)
val Dialog.buttonGroup: LinearLayout get() = findViewById(R.id.buttonGroup)
/**
 * toolbar is also declared in transaction_list_activity with the same receivers and type.
 * Importing both packages' toolbar in one file makes the name ambiguous.
 */
val Activity.toolbar: MaterialToolbar get() = findViewById(R.id.toolbar)
val Fragment.toolbar: MaterialToolbar get() = requireView().findViewById(R.id.toolbar)
val Dialog.toolbar: MaterialToolbar get() = findViewById(R.id.toolbar)
/**
 * The Fragment variants resolve against requireView(), the fragment's own root. They find these
 * ids only if the fragment's layout holds them, not the host activity's.
 */
val Activity.startUpLogo: ImageView get() = findViewById(R.id.startUpLogo)
val Fragment.startUpLogo: ImageView get() = requireView().findViewById(R.id.startUpLogo)
val Dialog.startUpLogo: ImageView get() = findViewById(R.id.startUpLogo)
/**
 * The Dialog variants search the dialog's window, so they see these ids only when the dialog's
 * content view is this layout.
 */
val Activity.startUpWelcomeMessage: TextView get() = findViewById(R.id.startUpWelcomeMessage)
val Fragment.startUpWelcomeMessage: TextView get() = requireView().findViewById(R.id.startUpWelcomeMessage)
val Dialog.startUpWelcomeMessage: TextView get() = findViewById(R.id.startUpWelcomeMessage)
