// Accessors that the kotlin-android-extensions plugin generated from res/layout/activity_parametres.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.activity_parametres

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.melmelin.android.mobilebanking.R

/**
 * access_security_pulsar and preferences come back as plain View, the ll_ and partie_ rows as
 * LinearLayout and the switches as SwitchCompat. Each read casts to that type, so a view of
 * another class fails with a ClassCastException.
 */
val Activity.access_security_pulsar: View get() = findViewById(R.id.access_security_pulsar)
val Fragment.access_security_pulsar: View get() = requireView().findViewById(R.id.access_security_pulsar)
val Dialog.access_security_pulsar: View get() = findViewById(R.id.access_security_pulsar)
/**
 * Nothing is cached: every read searches the tree again, so a method that shows or hides many of
 * these rows does one search per read.
 */
val Activity.ll_change_mot_de_passe: LinearLayout get() = findViewById(R.id.ll_change_mot_de_passe)
val Fragment.ll_change_mot_de_passe: LinearLayout get() = requireView().findViewById(R.id.ll_change_mot_de_passe)
val Dialog.ll_change_mot_de_passe: LinearLayout get() = findViewById(R.id.ll_change_mot_de_passe)
/**
 * The Fragment form goes through requireView(), which throws IllegalStateException before the
 * fragment's view exists or after onDestroyView.
 */
val Activity.activer_fp: TextView get() = findViewById(R.id.activer_fp)
val Fragment.activer_fp: TextView get() = requireView().findViewById(R.id.activer_fp)
val Dialog.activer_fp: TextView get() = findViewById(R.id.activer_fp)
val Activity.ll_montre: LinearLayout get() = findViewById(R.id.ll_montre)
val Fragment.ll_montre: LinearLayout get() = requireView().findViewById(R.id.ll_montre)
val Dialog.ll_montre: LinearLayout get() = findViewById(R.id.ll_montre)
val Activity.ll_virement_ip: LinearLayout get() = findViewById(R.id.ll_virement_ip)
val Fragment.ll_virement_ip: LinearLayout get() = requireView().findViewById(R.id.ll_virement_ip)
val Dialog.ll_virement_ip: LinearLayout get() = findViewById(R.id.ll_virement_ip)
val Activity.ll_virement_paylib: LinearLayout get() = findViewById(R.id.ll_virement_paylib)
val Fragment.ll_virement_paylib: LinearLayout get() = requireView().findViewById(R.id.ll_virement_paylib)
val Dialog.ll_virement_paylib: LinearLayout get() = findViewById(R.id.ll_virement_paylib)
val Activity.didac_ald: TextView get() = findViewById(R.id.didac_ald)
val Fragment.didac_ald: TextView get() = requireView().findViewById(R.id.didac_ald)
val Dialog.didac_ald: TextView get() = findViewById(R.id.didac_ald)
val Activity.param_securpass: LinearLayout get() = findViewById(R.id.param_securpass)
val Fragment.param_securpass: LinearLayout get() = requireView().findViewById(R.id.param_securpass)
val Dialog.param_securpass: LinearLayout get() = findViewById(R.id.param_securpass)
/**
 * The Activity form searches the whole window, hosted fragments' views included, so an id also
 * used inside such a fragment resolves to the first match of the tree walk.
 */
val Activity.preferences: View get() = findViewById(R.id.preferences)
val Fragment.preferences: View get() = requireView().findViewById(R.id.preferences)
val Dialog.preferences: View get() = findViewById(R.id.preferences)
val Activity.partie_fp: LinearLayout get() = findViewById(R.id.partie_fp)
val Fragment.partie_fp: LinearLayout get() = requireView().findViewById(R.id.partie_fp)
val Dialog.partie_fp: LinearLayout get() = findViewById(R.id.partie_fp)
val Activity.info_fp: TextView get() = findViewById(R.id.info_fp)
val Fragment.info_fp: TextView get() = requireView().findViewById(R.id.info_fp)
val Dialog.info_fp: TextView get() = findViewById(R.id.info_fp)
val Activity.ll_ald: LinearLayout get() = findViewById(R.id.ll_ald)
val Fragment.ll_ald: LinearLayout get() = requireView().findViewById(R.id.ll_ald)
val Dialog.ll_ald: LinearLayout get() = findViewById(R.id.ll_ald)
/**
 * switchFP and switchAld are typed SwitchCompat, so setting isChecked on them calls their
 * checked-change listener when the state changes. Reaching SafeSwitch's setSafeChecked, which
 * skips the listener, needs a cast and works only if the layout uses that class.
 */
val Activity.switchFP: SwitchCompat get() = findViewById(R.id.switchFP)
val Fragment.switchFP: SwitchCompat get() = requireView().findViewById(R.id.switchFP)
val Dialog.switchFP: SwitchCompat get() = findViewById(R.id.switchFP)
/**
 * titleBar, with a capital B, is a different id from the titlebar getters of other accessor
 * packages, so the two names are not interchangeable.
 */
val Activity.titleBar: TextView get() = findViewById(R.id.titleBar)
val Fragment.titleBar: TextView get() = requireView().findViewById(R.id.titleBar)
val Dialog.titleBar: TextView get() = findViewById(R.id.titleBar)
/**
 * The Dialog form finds the switch only once the dialog's content view has been set.
 */
val Activity.switchAld: SwitchCompat get() = findViewById(R.id.switchAld)
val Fragment.switchAld: SwitchCompat get() = requireView().findViewById(R.id.switchAld)
val Dialog.switchAld: SwitchCompat get() = findViewById(R.id.switchAld)
