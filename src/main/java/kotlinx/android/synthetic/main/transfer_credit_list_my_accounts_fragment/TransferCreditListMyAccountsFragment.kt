// Accessors that the kotlin-android-extensions plugin generated from res/layout/transfer_credit_list_my_accounts_fragment.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.transfer_credit_list_my_accounts_fragment

import android.app.Activity
import android.app.Dialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melmelin.android.mobilebanking.R

val Activity.recyclerViewMyAccountList: RecyclerView get() = findViewById(R.id.recyclerViewMyAccountList)
val Fragment.recyclerViewMyAccountList: RecyclerView get() = requireView().findViewById(R.id.recyclerViewMyAccountList)
val Dialog.recyclerViewMyAccountList: RecyclerView get() = findViewById(R.id.recyclerViewMyAccountList)
