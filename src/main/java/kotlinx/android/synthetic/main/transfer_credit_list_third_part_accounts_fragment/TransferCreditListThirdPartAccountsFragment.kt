// Accessors that the kotlin-android-extensions plugin generated from res/layout/transfer_credit_list_third_part_accounts_fragment.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.transfer_credit_list_third_part_accounts_fragment

import android.app.Activity
import android.app.Dialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melmelin.android.mobilebanking.R

val Activity.recyclerViewThirdPartAccountList: RecyclerView get() = findViewById(R.id.recyclerViewThirdPartAccountList)
val Fragment.recyclerViewThirdPartAccountList: RecyclerView get() = requireView().findViewById(R.id.recyclerViewThirdPartAccountList)
val Dialog.recyclerViewThirdPartAccountList: RecyclerView get() = findViewById(R.id.recyclerViewThirdPartAccountList)
