// Accessors that the kotlin-android-extensions plugin generated from res/layout/account_list_recycler.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.account_list_recycler

import android.app.Activity
import android.app.Dialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melmelin.android.mobilebanking.R

val Activity.accountListRecyclerView: RecyclerView get() = findViewById(R.id.accountListRecyclerView)
val Fragment.accountListRecyclerView: RecyclerView get() = requireView().findViewById(R.id.accountListRecyclerView)
val Dialog.accountListRecyclerView: RecyclerView get() = findViewById(R.id.accountListRecyclerView)
