// Accessors that the kotlin-android-extensions plugin generated from res/layout/rice_detail.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.rice_detail

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.synthese.FocusViewBanque
import fr.lantabex.pulsar.transfer.ui.widget.edittext.IbanCancellableEditText

val Activity.buttonSend: MaterialButton get() = findViewById(R.id.buttonSend)
val Fragment.buttonSend: MaterialButton get() = requireView().findViewById(R.id.buttonSend)
val Dialog.buttonSend: MaterialButton get() = findViewById(R.id.buttonSend)
val Activity.intituleCptRice: FocusViewBanque get() = findViewById(R.id.intituleCptRice)
val Fragment.intituleCptRice: FocusViewBanque get() = requireView().findViewById(R.id.intituleCptRice)
val Dialog.intituleCptRice: FocusViewBanque get() = findViewById(R.id.intituleCptRice)
val Activity.riceDetailLibTypeProd: FocusViewBanque get() = findViewById(R.id.riceDetailLibTypeProd)
val Fragment.riceDetailLibTypeProd: FocusViewBanque get() = requireView().findViewById(R.id.riceDetailLibTypeProd)
val Dialog.riceDetailLibTypeProd: FocusViewBanque get() = findViewById(R.id.riceDetailLibTypeProd)
val Activity.riceDetailCompte: FocusViewBanque get() = findViewById(R.id.riceDetailCompte)
val Fragment.riceDetailCompte: FocusViewBanque get() = requireView().findViewById(R.id.riceDetailCompte)
val Dialog.riceDetailCompte: FocusViewBanque get() = findViewById(R.id.riceDetailCompte)
val Activity.titlebar: TextView get() = findViewById(R.id.titlebar)
val Fragment.titlebar: TextView get() = requireView().findViewById(R.id.titlebar)
val Dialog.titlebar: TextView get() = findViewById(R.id.titlebar)
val Activity.libelleCaisse: FocusViewBanque get() = findViewById(R.id.libelleCaisse)
val Fragment.libelleCaisse: FocusViewBanque get() = requireView().findViewById(R.id.libelleCaisse)
val Dialog.libelleCaisse: FocusViewBanque get() = findViewById(R.id.libelleCaisse)
val Activity.riceDetailEtab: FocusViewBanque get() = findViewById(R.id.riceDetailEtab)
val Fragment.riceDetailEtab: FocusViewBanque get() = requireView().findViewById(R.id.riceDetailEtab)
val Dialog.riceDetailEtab: FocusViewBanque get() = findViewById(R.id.riceDetailEtab)
val Activity.riceDetailGuichet: FocusViewBanque get() = findViewById(R.id.riceDetailGuichet)
val Fragment.riceDetailGuichet: FocusViewBanque get() = requireView().findViewById(R.id.riceDetailGuichet)
val Dialog.riceDetailGuichet: FocusViewBanque get() = findViewById(R.id.riceDetailGuichet)
val Activity.riceDetailCle: FocusViewBanque get() = findViewById(R.id.riceDetailCle)
val Fragment.riceDetailCle: FocusViewBanque get() = requireView().findViewById(R.id.riceDetailCle)
val Dialog.riceDetailCle: FocusViewBanque get() = findViewById(R.id.riceDetailCle)
val Activity.riceDetailIban: IbanCancellableEditText get() = findViewById(R.id.riceDetailIban)
val Fragment.riceDetailIban: IbanCancellableEditText get() = requireView().findViewById(R.id.riceDetailIban)
val Dialog.riceDetailIban: IbanCancellableEditText get() = findViewById(R.id.riceDetailIban)
val Activity.riceDetailBic: FocusViewBanque get() = findViewById(R.id.riceDetailBic)
val Fragment.riceDetailBic: FocusViewBanque get() = requireView().findViewById(R.id.riceDetailBic)
val Dialog.riceDetailBic: FocusViewBanque get() = findViewById(R.id.riceDetailBic)
val Activity.riceDetailAdrAgence: FocusViewBanque get() = findViewById(R.id.riceDetailAdrAgence)
val Fragment.riceDetailAdrAgence: FocusViewBanque get() = requireView().findViewById(R.id.riceDetailAdrAgence)
val Dialog.riceDetailAdrAgence: FocusViewBanque get() = findViewById(R.id.riceDetailAdrAgence)
