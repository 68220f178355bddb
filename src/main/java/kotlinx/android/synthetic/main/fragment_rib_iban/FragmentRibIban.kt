// Accessors that the kotlin-android-extensions plugin generated from res/layout/fragment_rib_iban.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.fragment_rib_iban

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.melmelin.android.mobilebanking.R

/**
 * buttonMofifierIban resolves to a LinearLayout, not a button class, so only LinearLayout and View
 * members such as click listeners are reachable. buttonEditIban below is a separate id typed
 * MaterialButton.
 */
val Activity.buttonMofifierIban: LinearLayout get() = findViewById(R.id.buttonMofifierIban)
val Fragment.buttonMofifierIban: LinearLayout get() = requireView().findViewById(R.id.buttonMofifierIban)
val Dialog.buttonMofifierIban: LinearLayout get() = findViewById(R.id.buttonMofifierIban)
val Activity.buttonEditIban: MaterialButton get() = findViewById(R.id.buttonEditIban)
val Fragment.buttonEditIban: MaterialButton get() = requireView().findViewById(R.id.buttonEditIban)
val Dialog.buttonEditIban: MaterialButton get() = findViewById(R.id.buttonEditIban)
/**
 * Each read returns the same RecyclerView instance until the layout is inflated again, so its
 * adapter can be attached once rather than on every read.
 */
val Activity.recyclerviewRiceList: RecyclerView get() = findViewById(R.id.recyclerviewRiceList)
val Fragment.recyclerviewRiceList: RecyclerView get() = requireView().findViewById(R.id.recyclerviewRiceList)
val Dialog.recyclerviewRiceList: RecyclerView get() = findViewById(R.id.recyclerviewRiceList)
