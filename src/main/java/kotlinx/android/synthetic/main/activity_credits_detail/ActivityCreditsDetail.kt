// Accessors that the kotlin-android-extensions plugin generated from res/layout/activity_credits_detail.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.activity_credits_detail

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melmelin.android.mobilebanking.R

/**
 * titlebar is also declared, with the same id and type, in other accessor packages, so any of them
 * returns the same view; a file that imports two of them cannot use the bare name.
 */
val Activity.titlebar: TextView get() = findViewById(R.id.titlebar)
val Fragment.titlebar: TextView get() = requireView().findViewById(R.id.titlebar)
val Dialog.titlebar: TextView get() = findViewById(R.id.titlebar)
/**
 * None of these getters caches anything. Each read repeats the findViewById search, so a method
 * that fills every field in turn walks the tree once per field, and after the content is replaced
 * a read returns the new layout's view.
 */
val Activity.capitalEmprunte: TextView get() = findViewById(R.id.capitalEmprunte)
val Fragment.capitalEmprunte: TextView get() = requireView().findViewById(R.id.capitalEmprunte)
val Dialog.capitalEmprunte: TextView get() = findViewById(R.id.capitalEmprunte)
/**
 * The Activity form searches the whole window, including views that hosted fragments have added,
 * whereas the Fragment form searches only the fragment's own view.
 */
val Activity.tauxLibelle: TextView get() = findViewById(R.id.tauxLibelle)
val Fragment.tauxLibelle: TextView get() = requireView().findViewById(R.id.tauxLibelle)
val Dialog.tauxLibelle: TextView get() = findViewById(R.id.tauxLibelle)
val Activity.tauxDebiteur: TextView get() = findViewById(R.id.tauxDebiteur)
val Fragment.tauxDebiteur: TextView get() = requireView().findViewById(R.id.tauxDebiteur)
val Dialog.tauxDebiteur: TextView get() = findViewById(R.id.tauxDebiteur)
val Activity.dateOuverture: TextView get() = findViewById(R.id.dateOuverture)
val Fragment.dateOuverture: TextView get() = requireView().findViewById(R.id.dateOuverture)
val Dialog.dateOuverture: TextView get() = findViewById(R.id.dateOuverture)
/**
 * When an id occurs more than once in the searched tree, the getter returns the first match that
 * the tree walk reaches.
 */
val Activity.dateFin: TextView get() = findViewById(R.id.dateFin)
val Fragment.dateFin: TextView get() = requireView().findViewById(R.id.dateFin)
val Dialog.dateFin: TextView get() = findViewById(R.id.dateFin)
val Activity.periodicite: TextView get() = findViewById(R.id.periodicite)
val Fragment.periodicite: TextView get() = requireView().findViewById(R.id.periodicite)
val Dialog.periodicite: TextView get() = findViewById(R.id.periodicite)
/**
 * Each getter casts to TextView on read, so a view with this id of another class fails with a
 * ClassCastException at the access.
 */
val Activity.numCompte: TextView get() = findViewById(R.id.numCompte)
val Fragment.numCompte: TextView get() = requireView().findViewById(R.id.numCompte)
val Dialog.numCompte: TextView get() = findViewById(R.id.numCompte)
val Activity.capitalRestantDu: TextView get() = findViewById(R.id.capitalRestantDu)
val Fragment.capitalRestantDu: TextView get() = requireView().findViewById(R.id.capitalRestantDu)
val Dialog.capitalRestantDu: TextView get() = findViewById(R.id.capitalRestantDu)
val Activity.dateNextEcheance: TextView get() = findViewById(R.id.dateNextEcheance)
val Fragment.dateNextEcheance: TextView get() = requireView().findViewById(R.id.dateNextEcheance)
val Dialog.dateNextEcheance: TextView get() = findViewById(R.id.dateNextEcheance)
val Activity.montantNextEcheance: TextView get() = findViewById(R.id.montantNextEcheance)
val Fragment.montantNextEcheance: TextView get() = requireView().findViewById(R.id.montantNextEcheance)
val Dialog.montantNextEcheance: TextView get() = findViewById(R.id.montantNextEcheance)
