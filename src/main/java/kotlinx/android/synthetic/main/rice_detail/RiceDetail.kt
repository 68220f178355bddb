// Accessors that the kotlin-android-extensions plugin generated from res/layout/rice_detail.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.rice_detail

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.melmelin.android.mobilebanking.R

/**
 * This file declares twelve ids, and every getter repeats its lookup on each access. Code that
 * fills all the fields should fetch each view once into a local rather than search the tree again
 * for every assignment.
 */
val Activity.buttonSend: MaterialButton get() = findViewById(R.id.buttonSend)
val Fragment.buttonSend: MaterialButton get() = requireView().findViewById(R.id.buttonSend)
val Dialog.buttonSend: MaterialButton get() = findViewById(R.id.buttonSend)
/**
 * Eleven of the twelve ids are typed TextView. Each cast succeeds only if the layout element is a
 * TextView or a subclass of it.
 */
val Activity.intituleCptRice: TextView get() = findViewById(R.id.intituleCptRice)
val Fragment.intituleCptRice: TextView get() = requireView().findViewById(R.id.intituleCptRice)
val Dialog.intituleCptRice: TextView get() = findViewById(R.id.intituleCptRice)
val Activity.riceDetailLibTypeProd: TextView get() = findViewById(R.id.riceDetailLibTypeProd)
val Fragment.riceDetailLibTypeProd: TextView get() = requireView().findViewById(R.id.riceDetailLibTypeProd)
val Dialog.riceDetailLibTypeProd: TextView get() = findViewById(R.id.riceDetailLibTypeProd)
val Activity.riceDetailCompte: TextView get() = findViewById(R.id.riceDetailCompte)
val Fragment.riceDetailCompte: TextView get() = requireView().findViewById(R.id.riceDetailCompte)
val Dialog.riceDetailCompte: TextView get() = findViewById(R.id.riceDetailCompte)
/**
 * titlebar here is spelled with a lowercase b, while diddy_webview declares titleBar. Kotlin
 * treats names that differ only in case as separate properties, so a wrong case either fails to
 * compile or picks the other package's accessor if that package is imported.
 */
val Activity.titlebar: TextView get() = findViewById(R.id.titlebar)
val Fragment.titlebar: TextView get() = requireView().findViewById(R.id.titlebar)
val Dialog.titlebar: TextView get() = findViewById(R.id.titlebar)
val Activity.libelleCaisse: TextView get() = findViewById(R.id.libelleCaisse)
val Fragment.libelleCaisse: TextView get() = requireView().findViewById(R.id.libelleCaisse)
val Dialog.libelleCaisse: TextView get() = findViewById(R.id.libelleCaisse)
val Activity.riceDetailEtab: TextView get() = findViewById(R.id.riceDetailEtab)
val Fragment.riceDetailEtab: TextView get() = requireView().findViewById(R.id.riceDetailEtab)
val Dialog.riceDetailEtab: TextView get() = findViewById(R.id.riceDetailEtab)
val Activity.riceDetailGuichet: TextView get() = findViewById(R.id.riceDetailGuichet)
val Fragment.riceDetailGuichet: TextView get() = requireView().findViewById(R.id.riceDetailGuichet)
val Dialog.riceDetailGuichet: TextView get() = findViewById(R.id.riceDetailGuichet)
val Activity.riceDetailCle: TextView get() = findViewById(R.id.riceDetailCle)
val Fragment.riceDetailCle: TextView get() = requireView().findViewById(R.id.riceDetailCle)
val Dialog.riceDetailCle: TextView get() = findViewById(R.id.riceDetailCle)
/**
 * riceDetailIban and riceDetailBic only locate their views. Any text they show is set by callers,
 * so no formatting happens in these accessors.
 */
val Activity.riceDetailIban: TextView get() = findViewById(R.id.riceDetailIban)
val Fragment.riceDetailIban: TextView get() = requireView().findViewById(R.id.riceDetailIban)
val Dialog.riceDetailIban: TextView get() = findViewById(R.id.riceDetailIban)
val Activity.riceDetailBic: TextView get() = findViewById(R.id.riceDetailBic)
val Fragment.riceDetailBic: TextView get() = requireView().findViewById(R.id.riceDetailBic)
val Dialog.riceDetailBic: TextView get() = findViewById(R.id.riceDetailBic)
/**
 * Like the other Dialog forms, this one searches the dialog's window and finds the view only after
 * the dialog's content has been set.
 */
val Activity.riceDetailAdrAgence: TextView get() = findViewById(R.id.riceDetailAdrAgence)
val Fragment.riceDetailAdrAgence: TextView get() = requireView().findViewById(R.id.riceDetailAdrAgence)
val Dialog.riceDetailAdrAgence: TextView get() = findViewById(R.id.riceDetailAdrAgence)
