// Accessors that the kotlin-android-extensions plugin generated from res/layout/activity_credits_detail.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.activity_credits_detail

import android.app.Activity
import android.app.Dialog
import androidx.fragment.app.Fragment
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.synthese.FocusViewBanque
import fr.lantabex.pulsar.transfer.ui.widget.ItemTitleWithValue

val Activity.titlebar: ItemTitleWithValue get() = findViewById(R.id.titlebar)
val Fragment.titlebar: ItemTitleWithValue get() = requireView().findViewById(R.id.titlebar)
val Dialog.titlebar: ItemTitleWithValue get() = findViewById(R.id.titlebar)
val Activity.capitalEmprunte: FocusViewBanque get() = findViewById(R.id.capitalEmprunte)
val Fragment.capitalEmprunte: FocusViewBanque get() = requireView().findViewById(R.id.capitalEmprunte)
val Dialog.capitalEmprunte: FocusViewBanque get() = findViewById(R.id.capitalEmprunte)
val Activity.tauxLibelle: FocusViewBanque get() = findViewById(R.id.tauxLibelle)
val Fragment.tauxLibelle: FocusViewBanque get() = requireView().findViewById(R.id.tauxLibelle)
val Dialog.tauxLibelle: FocusViewBanque get() = findViewById(R.id.tauxLibelle)
val Activity.tauxDebiteur: FocusViewBanque get() = findViewById(R.id.tauxDebiteur)
val Fragment.tauxDebiteur: FocusViewBanque get() = requireView().findViewById(R.id.tauxDebiteur)
val Dialog.tauxDebiteur: FocusViewBanque get() = findViewById(R.id.tauxDebiteur)
val Activity.dateOuverture: FocusViewBanque get() = findViewById(R.id.dateOuverture)
val Fragment.dateOuverture: FocusViewBanque get() = requireView().findViewById(R.id.dateOuverture)
val Dialog.dateOuverture: FocusViewBanque get() = findViewById(R.id.dateOuverture)
val Activity.dateFin: FocusViewBanque get() = findViewById(R.id.dateFin)
val Fragment.dateFin: FocusViewBanque get() = requireView().findViewById(R.id.dateFin)
val Dialog.dateFin: FocusViewBanque get() = findViewById(R.id.dateFin)
val Activity.periodicite: FocusViewBanque get() = findViewById(R.id.periodicite)
val Fragment.periodicite: FocusViewBanque get() = requireView().findViewById(R.id.periodicite)
val Dialog.periodicite: FocusViewBanque get() = findViewById(R.id.periodicite)
val Activity.numCompte: FocusViewBanque get() = findViewById(R.id.numCompte)
val Fragment.numCompte: FocusViewBanque get() = requireView().findViewById(R.id.numCompte)
val Dialog.numCompte: FocusViewBanque get() = findViewById(R.id.numCompte)
val Activity.capitalRestantDu: FocusViewBanque get() = findViewById(R.id.capitalRestantDu)
val Fragment.capitalRestantDu: FocusViewBanque get() = requireView().findViewById(R.id.capitalRestantDu)
val Dialog.capitalRestantDu: FocusViewBanque get() = findViewById(R.id.capitalRestantDu)
val Activity.dateNextEcheance: FocusViewBanque get() = findViewById(R.id.dateNextEcheance)
val Fragment.dateNextEcheance: FocusViewBanque get() = requireView().findViewById(R.id.dateNextEcheance)
val Dialog.dateNextEcheance: FocusViewBanque get() = findViewById(R.id.dateNextEcheance)
val Activity.montantNextEcheance: FocusViewBanque get() = findViewById(R.id.montantNextEcheance)
val Fragment.montantNextEcheance: FocusViewBanque get() = requireView().findViewById(R.id.montantNextEcheance)
val Dialog.montantNextEcheance: FocusViewBanque get() = findViewById(R.id.montantNextEcheance)
