// Accessors that the kotlin-android-extensions plugin generated from res/layout/mobpay_selection_fragment.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.mobpay_selection_fragment

import android.app.Activity
import android.app.Dialog
import androidx.fragment.app.Fragment
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.accounts.ui.account.AccountListContract.View
import fr.lantabex.pulsar.accounts.widget.PaginatedRecyclerView

val Activity.continueAction: View get() = findViewById(R.id.continueAction)
val Fragment.continueAction: View get() = requireView().findViewById(R.id.continueAction)
val Dialog.continueAction: View get() = findViewById(R.id.continueAction)
val Activity.selectionRecycler: PaginatedRecyclerView get() = findViewById(R.id.selectionRecycler)
val Fragment.selectionRecycler: PaginatedRecyclerView get() = requireView().findViewById(R.id.selectionRecycler)
val Dialog.selectionRecycler: PaginatedRecyclerView get() = findViewById(R.id.selectionRecycler)
