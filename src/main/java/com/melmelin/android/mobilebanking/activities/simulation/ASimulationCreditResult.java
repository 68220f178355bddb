/*
 * Shows the result of a credit simulation and lets the user rework it through three linked
 * controls, each a SeekBar paired with an EditText, for the montant, the duree and the mensualite.
 * onCreate reads the simulation objects from the Intent extras, derives the slider ranges and
 * fills the screen. Dragging a bar only rewrites its field and the matching working value. A new
 * CalculSimul run happens in updateSimulation when the finger lifts, when the keyboard action
 * fires or when a field loses focus. While updateSimulation moves the bars it sets
 * updatingProgrammatically so onProgressChanged ignores those moves, and it stores the result in
 * the previous* fields that later changes are compared against.
 */
package com.melmelin.android.mobilebanking.activities.simulation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCredit;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditParam;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditParamItem;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditResult;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.PrefsManager;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ASimulationCreditResult extends AbstractSimpleActivity implements DialogInterface.OnKeyListener,
		View.OnFocusChangeListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener,
		TextView.OnEditorActionListener {

	/**
	 * Index into simulCreditParam.getItems() that selects the item whose montant and duree steps
	 * are used and that is passed to every CalculSimul.simulate call. It stays 0 when the Intent
	 * carries no KItemSimulTypeCredit or carries -1.
	 */
	private int typeCreditIndex;
	/**
	 * Source of the montant and duree bounds read in onCreate. When the Intent lacks it, the
	 * activity finishes before any control is configured.
	 */
	private SimulCredit simulCredit;
	private SimulCreditParam simulCreditParam;

	private SeekBar seekBarDuree;
	private SeekBar seekBarMensualite;
	private SeekBar seekBarMontant;
	private EditText editTextDuree;
	private EditText editTextEcheance;
	private EditText editTextMontant;

	/**
	 * Flag pour preciser que c'est le moteur qui change les valeurs et que la
	 * SeekBar ne doit pas modifier une zone de saisie
	 **/
	private boolean updatingProgrammatically = false;
	/**
	 * Set to true at the end of onCreate. onStopTrackingTouch starts a simulation only once it is
	 * set.
	 */
	private boolean initialized = false;
	/**
	 * Label from the KSimulCreditType extra. It is compared with the simul_credit_* strings to
	 * choose the tracking event names, so a value that matches none of them sends no type-specific
	 * event.
	 */
	private String creditType;
	/**
	 * Counts updateSimulation runs. Only the first run sends trackingEventName, and the total is
	 * sent when the user leaves the screen.
	 */
	private int eventCount;
	/**
	 * Replaced in trackCreditType according to creditType. It keeps the auto name when no type
	 * matches.
	 */
	private String trackingEventName = "Click_Reglette_Simulateur_Auto";
	/** Resultat de la simulation **/
	private SimulCreditResult creditResult;

	/** les valeurs min et max de la mensualite **/
	private static int minMensualite;
	private static int maxMensualite;
	/**
	 * Static, so these bounds are shared by every instance of this activity. onCreate recomputes
	 * both from the received result each time the screen is created.
	 */
	public static void setMinMensualite(int minMensualite) {
		ASimulationCreditResult.minMensualite = minMensualite;
	}
	public static void setMaxMensualite(int maxMensualite) {
		ASimulationCreditResult.maxMensualite = maxMensualite;
	}

	/** les valeurs min et max du montant **/
	private int minMontant;
	/**
	 * Whole units: onCreate divides the SimulCredit montant bounds by 100 before storing them
	 * here.
	 */
	private int maxMontant;

	/** Le montant entre 2 steps de la barre **/
	private int montantStep;

	/**
	 * Le nombre de steps du montant minimal (calcul du montant affiche sur la
	 * reglette)
	 **/
	private int minMontantSteps;

	/** La duree entre 2 steps de la barre **/
	private int dureeStep;

	/**
	 * Le nombre de steps de la duree minimale (calcul de la duree affichee sur
	 * la reglette)
	 **/
	private int minDureeSteps;

	/** Les valeurs min et max de la duree **/
	private int minDuree;
	private int maxDuree;

	private TextView textTaeg;
	private TextView textMontantTotal;
	private TextView textMensualiteMin;
	private TextView textMensualiteMax;
	private TextView textAssurance;
	private TextView textMentionsLegales;

	private Button buttonCallCons;

	/**
	 * Read only in onKey, where a live thread is interrupted when back is pressed.
	 */
	private Thread thread;

	/**
	 * Values of the last successful simulation. The validate*, onEditorAction and
	 * onStopTrackingTouch paths compare against them, by integer part for the floats, and skip a
	 * new simulation when nothing changed.
	 */
	private int previousDuree;
	private float previousMontant;
	private float previousMensualite;

	/**
	 * Working values currently shown on screen. The slider handlers and the field validators write
	 * them, and they are passed to CalculSimul.
	 */
	private int duree;
	private float montant;
	private float mensualite;
	/**
	 * When one of these is true, the next progress event of the matching bar is swallowed and the
	 * flag is cleared, instead of the field being rewritten.
	 */
	private boolean skipMontantChange = false;
	private boolean skipMensualiteChange = false;
	private boolean skipDureeChange = false;
	/**
	 * Set by the montant branch of onEditorAction so that the focus loss it causes does not start
	 * a second simulation through validateMontant.
	 */
	private boolean fromEditor = false;

	/** Active la mise a jour de la simulation **/
	private void updateSimulation(int id) {
		// Runs CalculSimul for the bar id given. On error code 0 it moves the bars to the result,
		// rewrites the three fields and the TAEG, total and insurance labels, and stores the
		// result as the previous* values. The tracking counter is bumped first, even when the
		// simulation then fails.
		this.trackScreenView();
		// Raised while the bars are moved below. setProgress calls onProgressChanged, and without
		// this flag updateDuree and updateMensualite would rebuild the fields from the step
		// formula and overwrite the simulated values.
		updatingProgrammatically = true;

		if (id == R.id.SeekBarSimulMontant) {
			computeForMontant();
		} else if (id == R.id.SeekBarSimulDuree) {
			computeForDuree();
		} else if (id == R.id.SeekBarSimulMensualite) {
			computeForMensualite();
		}

		if (creditResult != null) {

			if (creditResult.getErrorCode() == 0) {

				// A duree maps to progress as whole steps above the minimum: with minDuree 12 and
				// dureeStep 6, a result of 48 gives 8 - 2 = 6.
				seekBarDuree.setProgress((creditResult.getDuree() / dureeStep) - (minDuree / dureeStep));
				// The mensualite bar moves by 1 per unit above minMensualite. A mensualite of
				// 250.40 with a minimum of 142 gives progress 108, because the cast drops the
				// decimals.
				seekBarMensualite.setProgress((int) creditResult.getMensualite() - minMensualite);

				if (id == R.id.SeekBarSimulMontant) {
					// The mensualite range is reset only after a montant or duree change. The
					// mensualite path keeps its current range.
					seekBarMensualite.setMax(maxMensualite - minMensualite);
					seekBarMontant.setProgress(((int) montant / montantStep) - (minMontant / montantStep));
					skipMensualiteChange = false;
				} else if (id == R.id.SeekBarSimulDuree) {
					seekBarMensualite.setMax(maxMensualite - minMensualite);
					skipMensualiteChange = false;
				}

				editTextDuree.setText(String.valueOf(creditResult.getDuree()));
				editTextEcheance.setText(Dialogue.formatAmountRaw(creditResult.getMensualite()));
				textTaeg.setText(String.format("%1$s%%", Dialogue.formatAmountRaw(creditResult.getTaeg() * 100)));
				// The total shown is the borrowed montant plus the credit cost and the insurance
				// cost from the result.
				textMontantTotal.setText(Dialogue.formatAmount("",
						(montant + creditResult.getCoutCredit() + creditResult.getCoutAssurance()), false));
				editTextMontant.setText(Dialogue.formatAmountRaw(montant));
				// The max label shows maxMensualite plus 2, not the slider's own bound.
				textMensualiteMax.setText(Dialogue.formatAmount("", maxMensualite + 2.0F, false));
				textMensualiteMin.setText(Dialogue.formatAmount("", (float) minMensualite, false));
				// Recorded only on success, so after an error the next change is still compared
				// with the last good simulation.
				previousDuree = creditResult.getDuree();
				previousMontant = montant;
				previousMensualite = (float) creditResult.getMensualite();

				// A positive insurance cost is shown as an amount followed by simul_frai. Zero or
				// less shows simul_no_frai instead.
				if (creditResult.getCoutAssurance() > 0) {
					textAssurance.setText(String.format("%1$s %2$s %3$s",
							this.getString(R.string.simul_credit_assu),
							Dialogue.formatAmount("", creditResult.getCoutAssurance(), false),
							this.getString(R.string.simul_frai)));
				} else {
					textAssurance
							.setText(String.format("%1$s %2$s",
									this.getString(R.string.simul_credit_assu),
									this.getString(R.string.simul_no_frai)));
				}
			} else {
				// On a non-zero error code this toast is the only change on screen, and the
				// previous* values keep the last good result.
				Toast.makeText(this, creditResult.getErrorMessage(), Toast.LENGTH_LONG).show();
			}
		}
		// Cleared in both outcomes so that later user drags are handled again.
		updatingProgrammatically = false;
	}

	/** Effectue la mise a jour de la reglette de la duree du credit **/
	private void updateDuree(int progress) {
		// Turns a bar position back into a duree. Progress 0 is the exact minimum; any other
		// position counts whole steps from minDureeSteps, so minDureeSteps 2, step 6 and progress
		// 3 give (2 + 3) * 6 = 30. Only the field is written here; the simulation waits for
		// onStopTrackingTouch.
		if (!skipDureeChange) {
			if (progress == 0) {
				duree = minDuree;
			} else {
				duree = (minDureeSteps + progress) * dureeStep;
			}
			editTextDuree.setText(String.valueOf(duree));
		} else {
			skipDureeChange = false;
		}
	}

	/** Effectue la mise a jour de la reglette du montant du credit **/
	private void updateMontant(int progress) {
		if (!skipMontantChange) {
			// Progress 0 goes through clampMontant so that a minimum which is not a multiple of
			// the step is kept. With minMontant 1200 and step 500, rounding gives 1000, which is
			// below the minimum and is raised back to 1200, whereas the step formula would give 2
			// * 500 = 1000.
			if (progress == 0) {
				montant = clampMontant(minMontant, montantStep);
			} else {
				// Every other position is a whole multiple of montantStep: minMontantSteps 2, step
				// 500 and progress 4 give 3000.
				montant = (minMontantSteps + progress) * montantStep;
			}
			editTextMontant.setText(Dialogue.formatAmountRaw(montant));
		} else {
			skipMontantChange = false;
		}
	}

	/** Effectue la mise a jour de la reglette de la mensualite du credit **/
	private void updateMensualite(int progress) {
		if (!skipMensualiteChange) {
			if (progress <= 0) {
				mensualite = minMensualite;
			} else {
				// The mensualite slider moves in units of 1, starting from minMensualite. Progress
				// 0 is read as minMensualite itself.
				mensualite = minMensualite + progress;
			}
			editTextEcheance.setText(Dialogue.formatAmountRaw(mensualite));
		} else {
			skipMensualiteChange = false;
		}
	}

	/**
	 * Gere l'arrondi de la valeur du montant par rapport au step **/
	private int clampMontant(int montant, int step) {

		if (String.valueOf(montant).length() <= 0) {
			montant = Integer.parseInt(String.valueOf(this.montant));
		}

		// Arrondi du montant
		montant = (int) (Math.round((double) montant / step) * step);

		// Effectue l'arrondi corrige si plus petit que la valeur minMontant
		if (montant < minMontant) {
			montant = minMontant;
		}

		// Effectue l'arrondi corrige si plus grand que la valeur maxMontant
		if (montant > maxMontant) {
			montant = maxMontant;
		}
		// Rounds to the nearest step and then bounds the value to minMontant..maxMontant. For
		// example, 7350 with step 100 gives round(73.5) = 74, so 7400. A bound that is not a
		// multiple of the step is returned as it is.
		return montant;
	}

	/**
	 * Track la premiere utilisation des reglettes
	 */
	private void trackScreenView() {
		// The counter rises on every simulation, but only the first run sends trackingEventName.
		// onBackPressed and the menu back path send the final count.
		eventCount++;
		Log.d("Evar ", " " + eventCount);
		if (eventCount == 1) {
			Tag.instance.trackEvent(trackingEventName, this.context);
		}
	}

	/**
	 * Gere l'arrondi de la valeur de la duree par rapport au step **/
	private int clampDuree(int duree, int step) {

		if (String.valueOf(duree).length() <= 0) {
			duree = Integer.parseInt(String.valueOf(this.duree));
		}

		// Arrondi de la duree
		duree = (int) (Math.round((double) duree / step) * step);

		// Effectue l'arrondi corrige si plus petit que la valeur minDuree
		if (duree < minDuree) {
			duree = minDuree;
		}

		// Effectue l'arrondi corrige si plus grand que la valeur maxDuree
		if (duree > maxDuree) {
			duree = maxDuree;
		}
		// Same rounding as clampMontant: 40 with step 6 gives round(6.67) = 7 steps, so 42, which
		// is then bounded by minDuree and maxDuree.
		return duree;
	}

	/**
	 * Calcul la mise a jour de la duree du credit ainsi que la mensualite
	 * resultante
	 **/
	private void computeForDuree() {

		// SI la duree calculee est superieure a la valeur max possible
		if (duree > maxDuree) {
			// An out-of-range duree is reported and pulled to the nearer bound before simulating.
			// Both branches show the same message, built from simul_borne_date with minDuree and
			// maxDuree.
			Toast.makeText(
					this,
					String.format("%1$s %2$s %3$s",
							this.getString(R.string.simul_borne_date, String.valueOf(minDuree)),
							maxDuree, this.getString(R.string.simul_mois)), Toast.LENGTH_LONG).show();
			duree = maxDuree;
		} else if (duree < minDuree) // SINON SI la duree calculee est inferieure
										// a la valeur min possible
		{
			Toast.makeText(
					this,
					String.format("%1$s %2$s %3$s",
							this.getString(R.string.simul_borne_date, String.valueOf(minDuree)),
							maxDuree, this.getString(R.string.simul_mois)), Toast.LENGTH_LONG).show();
			duree = minDuree;
		}

		// Passes the bounded duree with 0 as mensualite. The mensualite and duree shown afterwards
		// are read from the returned result.
		creditResult = CalculSimul.simulate(simulCreditParam.getItems().get(typeCreditIndex), simulCredit,
				montant, duree, 0.0F);
	}

	/**
	 * Calcul la mise a jour de la mensualite du credit ainsi que la duree
	 * resultante
	 **/
	private void computeForMensualite() {

		// SI la mensualite choisie est superieure a la valeur max possible
		if (mensualite > maxMensualite + 1) {
			// The mensualite bounds allow one unit of slack on each side before clamping. With
			// maxMensualite 500, a typed 501 is simulated as it is, while 502 is pulled down to
			// 500.
			Toast.makeText(
					this,
					String.format("%1$s %2$s", this.getString(R.string.simul_borne_mens,
							Dialogue.formatAmount("", (float) minMensualite, false)), Dialogue.formatAmount("",
							(float) maxMensualite, false)), Toast.LENGTH_LONG).show();
			mensualite = maxMensualite;
		} else if (mensualite < minMensualite - 1) {
			Toast.makeText(
					this,
					String.format("%1$s %2$s", this.getString(R.string.simul_borne_mens,
							Dialogue.formatAmount("", (float) minMensualite, false)), Dialogue.formatAmount("",
							(float) maxMensualite, false)), Toast.LENGTH_LONG).show();
			mensualite = minMensualite;
		}

		// Passes 0 as duree together with the chosen mensualite.
		this.creditResult = CalculSimul.simulate(simulCreditParam.getItems().get(typeCreditIndex), simulCredit,
				montant, 0, mensualite);
	}

	/**
	 * Calcul la mise a jour du montant du credit ainsi que la duree et la
	 * mensualite resultantes
	 **/
	private void computeForMontant() {

		// SI le montant saisi est superieur a la valeur max possible
		if (montant > maxMontant) {
			// Same bounding as the other compute methods, using the simul_borne_montant message.
			Toast.makeText(
					this,
					String.format("%1$s %2$s",
							this.getString(R.string.simul_borne_montant, Dialogue.formatAmount("", (float) minMontant,
									false)), Dialogue.formatAmount("", (float) maxMontant, false)), Toast.LENGTH_LONG)
					.show();
			montant = maxMontant;
		} else if (montant < minMontant) {
			Toast.makeText(
					this,
					String.format("%1$s %2$s",
							this.getString(R.string.simul_borne_montant, Dialogue.formatAmount("", (float) minMontant,
									false)), Dialogue.formatAmount("", (float) maxMontant, false)), Toast.LENGTH_LONG)
					.show();
			montant = minMontant;
		}

		// Like computeForMensualite, this passes duree 0 together with the current mensualite, so
		// a new montant is simulated against the monthly payment currently shown.
		creditResult = CalculSimul.simulate(simulCreditParam.getItems().get(typeCreditIndex), simulCredit,
				montant, 0, mensualite);
	}

	private void validateMontant() {
		// Runs when the montant field loses focus. It parses the text, raises it to the minimum,
		// rounds it to the step and bounds it, then moves the bar and simulates if the integer
		// part differs from the last simulated montant.
		int newProgress;
		float temp = parseAmount(this.editTextMontant.getText().toString());
		if (temp < minMontant) {
			// Below the minimum, the entry is replaced by the minimum rounded to the nearest step
			// and never less than it. With step 500, a minimum of 1200 stays 1200, while 1300
			// becomes 1500.
			montant = clampMontant(minMontant, montantStep);
		} else {
			montant = temp;
		}
		montant = clampMontant((int) montant, montantStep);
		if ((int) montant != (int) previousMontant) {
			skipMontantChange = false;
			if (!fromEditor) {
				// This setProgress runs outside updatingProgrammatically, so onProgressChanged
				// rebuilds montant and the field from the progress before updateSimulation runs.
				// For example, 3000 with step 500 and minMontant 1200 gives progress 6 - 2 = 4,
				// and (2 + 4) * 500 = 3000 back.
				newProgress = ((int) montant / montantStep) - (minMontant / montantStep);
				seekBarMontant.setProgress(newProgress);
				updateSimulation(R.id.SeekBarSimulMontant);
			}
		}
	}

	private void validateDuree() {
		int newProgress;
		// The duree text is read as a plain integer, not through parseAmount.
		int temp = Integer.parseInt(this.editTextDuree.getText().toString());
		if (temp < minDuree) {
			duree = minDuree;
		} else {
			duree = temp;
		}
		duree = clampDuree(duree, dureeStep);
		if (duree != previousDuree) {
			skipDureeChange = false;
			if (!fromEditor) {
				// Same step mapping as updateSimulation. The setProgress call also passes through
				// updateDuree, which rebuilds duree from the progress.
				newProgress = (duree / dureeStep) - (minDuree / dureeStep);
				seekBarDuree.setProgress(newProgress);
				updateSimulation(R.id.SeekBarSimulDuree);
			}
		}
	}

	private void validateMensualite() {
		// Unlike montant and duree, the mensualite is not rounded here. The range check against
		// maxMensualite is left to computeForMensualite.
		float temp = parseAmount(this.editTextEcheance.getText().toString());
		int newProgress;
		if (temp < minMensualite) {
			mensualite = minMensualite;
		} else {
			mensualite = temp;
		}
		if ((int) mensualite != (int) previousMensualite) {
			skipMensualiteChange = false;
			if (!fromEditor) {
				// For example, 250.40 with minMensualite 142 gives progress 108.
				newProgress = (int) mensualite - minMensualite;
				seekBarMensualite.setProgress(newProgress);
				updateSimulation(R.id.SeekBarSimulMensualite);
			}
		}
	}

	/**
	 * Track le type du credit selectionne et definition du texte pour le
	 * tracking
	 **/
	private void trackCreditType() {
		// Compares against the localized labels, so creditType must equal one of the
		// simul_credit_* strings for any event to be sent. The same match sets the bar-tracking
		// name used by trackScreenView.
		if (creditType.equals(getString(R.string.simul_credit_auto))) {
			trackingEventName = "Click_Reglette_Simulateur_Auto";
			Tag.instance.trackEvent("Affichage_Simulateur_Auto", this.context);
		} else if (creditType.equals(getString(R.string.simul_credit_travaux))) {
			trackingEventName = "Click_Reglette_Simulateur_Travaux";
			Tag.instance.trackEvent("Affichage_Simulateur_Travaux", this.context);
		} else if (creditType.equals(getString(R.string.simul_credit_perso))) {
			trackingEventName = "Click_Reglette_Simulateur_Personnel";
			Tag.instance.trackEvent("Affichage_Simulateur_Personnel", this.context);
		}
	}

	/** Track le retour en arriere **/
	private void trackBackClick() {
		// Sends the three field texts as they stand, without parsing them. Only the auto and
		// travaux types send this event.
		String montant = editTextMontant.getText().toString();
		String cottActuelle = editTextEcheance.getText().toString();
		String duree = editTextDuree.getText().toString();

		if (creditType.equals(getString(R.string.simul_credit_auto))) {
			Tag.instance.trackEvent("Simulateur_Auto_Click_Retour", this.context, montant, cottActuelle, duree);
		} else if (creditType.equals(getString(R.string.simul_credit_travaux))) {
			Tag.instance.trackEvent("Simulateur_Travaux_Click_Retour", this.context, montant, cottActuelle, duree);
		}
	}

	private float parseAmount(String in) {
		// Spaces (the no-break ones of the formatted amounts too) and the euro sign are removed and
		// the comma is read as the decimal mark, so "12 000,00 €" gives 12000. Float.valueOf throws
		// NumberFormatException on an empty or non-numeric result. That is why callers check the
		// field length before validating.
		return Float.valueOf(in.replaceAll("[\\s\\p{Z}]+", "").replaceAll("\u20ac", "").replace(',', '.'));
	}

	/**
	 * Override du bouton back sur la rotule android
	 */
	@Override
	public void onBackPressed() {
		// First the back event with the field values is sent, then the count of simulations run,
		// and then the default back handling runs.
		trackBackClick();
		Tag.instance.trackEvent(this.trackingEventName, this.context, String.valueOf(this.eventCount));
		super.onBackPressed();
	}

	/** interception des events clicks **/
	@Override
	public void onClick(View v) {

		// The advisor button dials its own label, which onResume fills from the simulCreditParam
		// number through spaceOutChars. The client button dials the contact number stored in
		// PrefsManager. Both buttons send the same call event for each credit type.
		if (v.getId() == R.id.buttonCallCons) {
			LaunchEventsUtils.dialNumber(this, buttonCallCons.getText().toString());
			if (creditType.equals(getString(R.string.simul_credit_auto))) {
				Tag.instance.trackEvent("Simulateur_Auto_Clic_Appel", this.context);
			} else if (creditType.equals(getString(R.string.simul_credit_travaux))) {
				Tag.instance.trackEvent("Simulateur_Travaux_Clic_Appel", this.context);
			} else if (creditType.equals(getString(R.string.simul_credit_perso))) {
				Tag.instance.trackEvent("Simulateur_Personnel_Clic_Appel", this.context);
			}
		} else if (v.getId() == R.id.buttonCallClient) {
			LaunchEventsUtils.dialNumber(this, PrefsManager.getInstance(this).getContactTel());
			if (creditType.equals(getString(R.string.simul_credit_auto))) {
				Tag.instance.trackEvent("Simulateur_Auto_Clic_Appel", this.context);
			} else if (creditType.equals(getString(R.string.simul_credit_travaux))) {
				Tag.instance.trackEvent("Simulateur_Travaux_Clic_Appel", this.context);
			} else if (creditType.equals(getString(R.string.simul_credit_perso))) {
				Tag.instance.trackEvent("Simulateur_Personnel_Clic_Appel", this.context);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		textTaeg = (TextView) findViewById(R.id.textview_taeg);
		textMontantTotal = (TextView) findViewById(R.id.textview_montant_tot);
		textMensualiteMin = (TextView) findViewById(R.id.simul_mensualite_min);
		textMensualiteMax = (TextView) findViewById(R.id.simul_mensualite_max);
		TextView textDureeMin = (TextView) findViewById(R.id.simul_tv_duree_min);
		TextView textDureeMax = (TextView) findViewById(R.id.simul_tv_duree_max);
		// Reset on each creation, so the first-use event is sent again for every new screen.
		eventCount = 0;
		textMentionsLegales = (TextView) findViewById(R.id.lib_simul_credit_mentions_legales);
		this.textAssurance = (TextView) findViewById(R.id.simul_assu);

		// Get intent extras
		Intent intent = getIntent();

		if (intent != null) {
			creditType = intent.getStringExtra("KSimulCreditType");
			this.trackCreditType();

			// l'objet SimulCredit calculer
			if (intent.getSerializableExtra("KItemSimulCredit") != null) {
				simulCredit = (SimulCredit) intent.getSerializableExtra("KItemSimulCredit");
			}

			// l'objet SimulCreditParam
			if (intent.getSerializableExtra("KItemSimulParamCredit") != null) {
				simulCreditParam = (SimulCreditParam) intent.getSerializableExtra("KItemSimulParamCredit");
			}

			// type du credit selectionne
			if (intent.getIntExtra("KItemSimulTypeCredit", -1) != -1) {
				// Read again with the same default. Without this extra, the field stays at 0, the
				// first item.
				typeCreditIndex = intent.getIntExtra("KItemSimulTypeCredit", -1);
			}

			// le resultat de la simulation du SimulCredit
			if (intent.getSerializableExtra("KItemSimulCreditResult") != null) {
				creditResult = (SimulCreditResult) intent.getSerializableExtra("KItemSimulCreditResult");
				// The taeg is multiplied by 100 before formatting, so 0.0495 becomes 4.95 and is
				// shown with a percent sign.
				textTaeg.setText(String.format("%1$s%%", Dialogue.formatAmountRaw(creditResult.getTaeg()
						* 100.0)));
				textMontantTotal.setText(Dialogue.formatAmountWithCurrency("",
						creditResult.getMontant() + creditResult.getCoutCredit() + creditResult.getCoutAssurance(),
						false, "EUR"));

				if (creditResult.getCoutAssurance() > 0) {
					this.textAssurance.setText(String.format("%1$s %2$s %3$s",
							this.getString(R.string.simul_credit_assu),
							Dialogue.formatAmount("", creditResult.getCoutAssurance(), false),
							this.getString(R.string.simul_frai)));
				} else {
					this.textAssurance
							.setText(String.format("%1$s %2$s",
									this.getString(R.string.simul_credit_assu),
									this.getString(R.string.simul_no_frai)));
				}
			}
		}

		// Without a SimulCredit there are no bounds, so the screen closes before any control is
		// configured.
		if(simulCredit == null) {
			finish();
			return;
		}

		// Montant
		minMontant = (int) simulCredit.getMontantMin() / 100;
		// The cast applies before the division by 100, so a bound of 150000 gives 1500.
		maxMontant = (int) simulCredit.getMontantMax() / 100;
		montantStep = (int) simulCreditParam.getItems().get(typeCreditIndex).getMontantStep();
		// Step counts use integer division. With minMontant 1200 and step 500 the minimum sits at
		// step 2, which is why updateMontant treats progress 0 separately.
		minMontantSteps = minMontant / montantStep;
		int maxMontantSteps = maxMontant / montantStep;

		// Duree
		minDuree = simulCredit.getDureeMin();
		maxDuree = simulCredit.getDureeMax();
		dureeStep = simulCreditParam.getItems().get(typeCreditIndex).getDureeStep();
		minDureeSteps = minDuree / dureeStep;
		int maxDureeSteps = maxDuree / dureeStep;

		// Mensualite
		this.setMinMensualite(((creditResult.getMontant()) / simulCredit.getDureeMax()));

		editTextMontant = (EditText) findViewById(R.id.EditTextSimulMontant);
		editTextDuree = (EditText) findViewById(R.id.EditTextSimulDuree);
		editTextEcheance = (EditText) findViewById(R.id.EditTextSimulEcheance);

		// Add the editor action listeners
		editTextEcheance.setOnEditorActionListener(this);
		editTextDuree.setOnEditorActionListener(this);
		editTextMontant.setOnEditorActionListener(this);

		// The raw input type only changes the keyboard offered, not how the fields accept text.
		editTextMontant.setRawInputType(InputType.TYPE_CLASS_PHONE);
		editTextDuree.setRawInputType(InputType.TYPE_CLASS_PHONE);
		editTextEcheance.setRawInputType(InputType.TYPE_CLASS_PHONE);

		seekBarDuree = (SeekBar) findViewById(R.id.SeekBarSimulDuree);
		seekBarMensualite = (SeekBar) findViewById(R.id.SeekBarSimulMensualite);
		seekBarMontant = (SeekBar) findViewById(R.id.SeekBarSimulMontant);

		// Set the seekbars unfocusable
		seekBarDuree.setFocusable(false);
		seekBarMensualite.setFocusable(false);
		seekBarMontant.setFocusable(false);

		// Add the listeners for each seekbar
		seekBarDuree.setOnSeekBarChangeListener(this);
		seekBarMensualite.setOnSeekBarChangeListener(this);
		seekBarMontant.setOnSeekBarChangeListener(this);

		// Seekbar's settings
		seekBarDuree.setMax(maxDureeSteps - minDureeSteps);
		seekBarMontant.setMax(maxMontantSteps - minMontantSteps);
		// The minimum set above is the result montant divided by dureeMax in integer arithmetic,
		// for example 12000 / 84 = 142. The maximum is montant / dureeMin minus that minimum, for
		// example 12000 / 12 - 142 = 858, so the bar range set next is 858 - 142 = 716.
		this.setMaxMensualite((creditResult.getMontant() / simulCredit.getDureeMin()) - minMensualite);
		seekBarMensualite.setMax(maxMensualite - minMensualite);
		// The listeners are already attached, so these setProgress calls run the update* handlers.
		// The fields and working values they write are overwritten just below from the received
		// result.
		seekBarMensualite.setProgress((int) creditResult.getMensualite() - minMensualite);
		seekBarMontant.setProgress((creditResult.getMontant() / montantStep) - (minMontant / montantStep));
		duree = creditResult.getDuree();
		seekBarDuree.setProgress((duree / dureeStep) - (minDuree / dureeStep));
		montant = creditResult.getMontant();
		editTextMontant.setText(Dialogue.formatAmountRaw(montant));
		editTextDuree.setText(String.valueOf(duree));
		mensualite = (float) creditResult.getMensualite();
		editTextEcheance.setText(Dialogue.formatAmountRaw(mensualite));
		((TextView) findViewById(R.id.simul_montant_min)).setText(Dialogue.formatAmount("", (float) minMontant, false));
		((TextView) findViewById(R.id.simul_montant_max)).setText(Dialogue.formatAmount("", (float) maxMontant, false));
		textMensualiteMin.setText(Dialogue.formatAmount("", (float) minMensualite, false));
		textMensualiteMax.setText(Dialogue.formatAmount("", maxMensualite + 2.0F, false));
		textDureeMin.setText(String.valueOf(simulCredit.getDureeMin()));
		textDureeMax.setText(String.valueOf(simulCredit.getDureeMax()));

		((TextView) findViewById(R.id.simul_type)).setText(getString(R.string.simul_txt_type,
				intent.getStringExtra("KSimulCreditType")));
		// Today's date, formatted as day/month/year, is shown as the simulation date.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date date = new Date();
		((TextView) findViewById(R.id.simul_date)).setText(getString(R.string.simul_txt_date,
				dateFormat.format(date)));
		((TextView) findViewById(R.id.simul_caisse)).setText(getString(R.string.simul_txt_caisse,
				intent.getStringExtra("KSimulCreditCaisse")));
		((TextView) findViewById(R.id.titlebar)).setText(getString(R.string.simul_credit_title,
				intent.getStringExtra("KSimulCreditType")));

		editTextMontant.setOnFocusChangeListener(this);
		editTextDuree.setOnFocusChangeListener(this);
		editTextEcheance.setOnFocusChangeListener(this);
		editTextMontant.setHint(getString(R.string.simul_hint_montant));
		editTextDuree.setHint(getString(R.string.simul_hint_duree));
		editTextEcheance.setHint(getString(R.string.simul_hint_mensualite));

		// Focus moves to dummyL so that none of the fields starts focused. onEditorAction uses the
		// same view to take focus away after an entry.
		findViewById(R.id.dummyL).requestFocus();
		editTextMontant.clearFocus();

		if (!initialized) {
			initialized = true;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Set the menu items
		if (!redArrowBack) {
			// Ids 0 and 1 are matched in onOptionsItemSelected, and onPrepareOptionsMenu reaches
			// these items by position. When redArrowBack is set, no items are added.
			menu.add(Menu.NONE, 0, Menu.NONE, getString(R.string.menu_button_home));
			menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.menu_button_connect));
		}
		return true;
	}

	@Override
	public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
		// Handles the keyboard action of the three fields. Each branch refills an empty field with
		// the current value, reads and bounds the entry, and simulates if it differs from the last
		// result. Focus then moves to dummyL, which fires onFocusChange for the field and hides
		// the keyboard.
		View dummyL = findViewById(R.id.dummyL);
		if (exampleView.getId() == R.id.EditTextSimulMontant) {
			// Only the montant branch sets fromEditor. When the field later loses focus,
			// validateMontant therefore skips a second slider move and simulation. The flag is
			// cleared once focus has moved to dummyL below.
			fromEditor = true;
			// Read as on leaving the field (parseAmount), so the screen's own "12 000,00" and a
			// decimal such as "7500,50" are taken; the decimals go with the step rounding.
			if (editTextMontant.getText().toString().length() <= 0) {
				editTextMontant.setText(String.valueOf(montant));
			}
			montant = clampMontant((int) parseAmount(editTextMontant.getText().toString()), montantStep);
			editTextMontant.setText(Dialogue.formatAmountRaw(montant));

			if ((int) montant != (int) previousMontant) {
				skipMontantChange = false;
				updateSimulation(R.id.SeekBarSimulMontant);
			}

		} else if (exampleView.getId() == R.id.EditTextSimulDuree) {
			if (editTextDuree.getText().toString().length() <= 0) {
				editTextDuree.setText(String.valueOf(duree));
			}
			// On a successful simulation, updateSimulation writes the result duree into the field
			// and into previousDuree, so the validateDuree triggered by the focus move finds
			// nothing changed.
			duree = clampDuree(Integer.parseInt(editTextDuree.getText().toString()), dureeStep);
			editTextDuree.setText(String.valueOf(duree));

			if (duree != previousDuree) {
				skipDureeChange = false;
				updateSimulation(R.id.SeekBarSimulDuree);
			}

		} else if (exampleView.getId() == R.id.EditTextSimulEcheance) {
			if (editTextEcheance.getText().toString().length() <= 0) {
				editTextEcheance.setText(String.valueOf(mensualite));
			}
			seekBarMensualite.requestFocus();
			// The mensualite is taken as typed, without rounding. computeForMensualite applies the
			// bounds.
			mensualite = parseAmount(editTextEcheance.getText().toString());

			if ((int) mensualite != (int) previousMensualite) {
				skipMensualiteChange = false;
				updateSimulation(R.id.SeekBarSimulMensualite);
			}
		}
		dummyL.requestFocus();
		fromEditor = false;
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im != null) {
			im.hideSoftInputFromWindow(dummyL.getWindowToken(), 0);
		}
		// Returning false leaves the action unconsumed.
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only focus loss is handled. An empty field is refilled through String.valueOf, so a
		// montant of 3000 shows as "3000.0", which parseAmount reads back as 3000.
		if (v.getId() == R.id.EditTextSimulMontant && !hasFocus) {
			if (editTextMontant.length() > 0) {
				validateMontant();
			} else {
				editTextMontant.setText(String.valueOf(montant));
			}
		} else if (v.getId() == R.id.EditTextSimulEcheance && !hasFocus) {
			if (editTextEcheance.length() > 0) {
				validateMensualite();
			} else {
				editTextEcheance.setText(String.valueOf(mensualite));
			}
		} else if (v.getId() == R.id.EditTextSimulDuree && !hasFocus) {
			if (editTextDuree.length() > 0) {
				validateDuree();
			} else {
				editTextDuree.setText(String.valueOf(duree));
			}
		}
	}

	/** Listener pour l'appui sur le bouton retour dur **/
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the first key-down of the back key counts. A running thread is interrupted and the
		// screen is closed, and false is returned so the key event is not consumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (thread != null && thread.isAlive()) {
				thread.interrupt();
				hideProgress();
				finish();
			}
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Connexion
		if (item.getItemId() == 1) {
			// Item 1 opens the login screen when there is no session. With a session it only hides
			// the keyboard and the menu here.
			if (Singleton.getInstance().getAuthent().getSession() == null) {
				startActivity(new Intent(this, AAuthent.class));
			} else {
				hideKeyboardAndCloseMenu();
			}
		}// Accueil
		else if (item.getItemId() == 0) {
			Intent i = new Intent(this, ADashBoard.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		// With redArrowBack set, any selected item also records the back events and closes the
		// screen, after the branches above have run.
		if (redArrowBack) {
			trackBackClick();
			Tag.instance.trackEvent(this.trackingEventName, this.context, String.valueOf(this.eventCount));
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (!redArrowBack) {
			// Relies on both items added by onCreateOptionsMenu. The title of item 1 switches
			// between connect and disconnect according to the session, while its icon stays the
			// same.
			if (Singleton.getInstance().getAuthent().getSession() == null) {
				menu.getItem(1).setTitle(this.getString(R.string.menu_button_connect));
				menu.getItem(1).setIcon(
						ContextCompat.getDrawable(this, R.drawable.btn_deconnecter));
			} else {
				menu.getItem(1).setTitle(this.getString(R.string.menu_button_deconnect));
				menu.getItem(1).setIcon(
						ContextCompat.getDrawable(this, R.drawable.btn_deconnecter));
			}
			menu.getItem(0).setIcon(
					ContextCompat.getDrawable(this, R.drawable.btn_accueil));
			menu.getItem(0).setTitle(this.getString(R.string.menu_button_home));
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
		// The fromUser argument is not consulted, only updatingProgrammatically. Drags rewrite the
		// field and the working value, and the simulation waits for onStopTrackingTouch.
		if (!updatingProgrammatically) {
			if (seekbar.getId() == R.id.SeekBarSimulMontant) {
				updateMontant(progress);
			} else if (seekbar.getId() == R.id.SeekBarSimulDuree) {
				updateDuree(progress);
			} else if (seekbar.getId() == R.id.SeekBarSimulMensualite) {
				updateMensualite(progress);
			}
			fromEditor = false;
		}
	}

	// layout specifique pour un utilisateur connecte ou deconnecte
	@Override
	protected void onResume() {

		// buttonCallCons is assigned here, so onClick depends on onResume having run.
		buttonCallCons = (Button) findViewById(R.id.buttonCallCons);
		Button buttonCallCli = (Button) findViewById(R.id.buttonCallClient);
		buttonCallCli.setText(Dialogue.spaceOutChars(PrefsManager.getInstance(this).getContactTel()));

		// A user with a session gets the logged-in text, and the not-logged layout and the first
		// title are hidden.
		if (authent.getSession() != null) {
			// connected user
			findViewById(R.id.simul_layout_not_logged).setVisibility(View.GONE);
			findViewById(R.id.simul_title1).setVisibility(View.GONE);
			((TextView) findViewById(R.id.simul_call_cons)).setText(this
					.getString(R.string.simul_text_logged));
		}
		// The advisor number, the mode label and the legal mentions come from simulCreditParam.
		// The mentions are rendered as legacy-mode HTML.
		buttonCallCons.setText(Dialogue.spaceOutChars(simulCreditParam.getContactTel()));
		((TextView) findViewById(R.id.TextViewContactTarif1)).setText(String.format("%s",
				simulCreditParam.getModeLibelle()));
		((TextView) findViewById(R.id.TextViewContactTarif2)).setText(PrefsManager.getInstance(this)
				.getContactTelTarif());
		textMentionsLegales.setText(HtmlCompat.fromHtml(simulCreditParam.getMentionLegales(),
				HtmlCompat.FROM_HTML_MODE_LEGACY));

		buttonCallCons.setOnClickListener(this);
		buttonCallCli.setOnClickListener(this);

		super.onResume();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
		// A simulation runs only when the finger is lifted and the bar's value differs from the
		// last simulated one, by integer part for montant and mensualite. A touch that ends on the
		// same value does nothing.
		if (seekbar.getId() == R.id.SeekBarSimulMontant && initialized && (int) previousMontant != (int) montant) {
			updateSimulation(R.id.SeekBarSimulMontant);
		} else if (seekbar.getId() == R.id.SeekBarSimulDuree && initialized && previousDuree != duree) {
			updateSimulation(R.id.SeekBarSimulDuree);
		} else if (seekbar.getId() == R.id.SeekBarSimulMensualite && initialized
				&& 	(int) previousMensualite != (int) mensualite) {
			updateSimulation(R.id.SeekBarSimulMensualite);
		}
	}

	// layout de la page
	@Override
	public int getLayoutResId() {
		// Layout inflated for this screen.
		return R.layout.simul_credit_result;
	}
}
