/*
 * Runs a savings simulation screen from the SimulEpargneGeneric passed in the launching intent.
 * Three text inputs, each paired with a slider, hold the initial deposit, the duration and the
 * periodic payment. Every edit, slider move or focus loss goes through a clamp and then
 * refreshSimulation, which recomputes the total paid. For the Livret A, LDD and LEP types it also
 * projects capital and interest year by year; CEL and PEL instead forward the values to
 * ASimulEpargnePELCELResult. Background threads fetch the caisse list and a caisse phone number,
 * and two Handlers bring the results back to the screen. A few boolean flags stop slider callbacks
 * and text edits from retriggering each other.
 */
package com.melmelin.android.mobilebanking.activities.simulation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ad4screen.sdk.A4S;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.Caisse;
import com.melmelin.android.mobilebanking.commons.entities.CaissesListe;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargneCELPELInput;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargneGeneric;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.PrefsManager;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Activity that listens to its own sliders, edit fields, editor actions and dialog keys, so every
 * input event is routed through the methods below. Ranges come from the simulation in onCreate,
 * and refreshSimulation keeps placement, duration and monthly inside them.
 */
@com.ad4screen.sdk.Tag(name = "SimulationEpargne")
public class ASimulEpargneResult extends AbstractSimpleActivity implements DialogInterface.OnKeyListener, View.OnFocusChangeListener, SeekBar.OnSeekBarChangeListener, TextView.OnEditorActionListener {

    /**
     * Placement bounds come straight from the simulation's initial deposit limits; maxPlacement
     * also caps each deposit in the Livret A projection.
     */
    private int minPlacement;
    private int maxPlacement;
    private int minDuration;
    private int maxDuration;
    /**
     * minMonthly is the simulation minimum only when a periodic payment is mandatory, otherwise 0;
     * maxMonthly is set in onCreate.
     */
    private int minMonthly;
    private int maxMonthly;
    /**
     * Whole hundreds of minPlacement (225 gives 2), the base offset for placement slider
     * positions.
     */
    private int minPlacementUnits;

    /**
     * Months between periodic payments, 1, 3 or 6; (duration * 12) / frequency is the number of
     * payments.
     */
    private int frequency;

    /**
     * Today's date as dd/MM/yyyy, set only for CEL and PEL and sent on to the PEL/CEL result
     * screen.
     */
    private String openingDate;
    private String savingsType;
    private String phoneNumber;
    private String phoneCost;
    private String selectedCaisseLabel;
    private String selectedCaisseCode;

    /**
     * caisses and caisseNames are filled together by caissesHandler, so index i of caisseNames
     * names the i-th Caisse of the list.
     */
    private CaissesListe caisses;
    private CharSequence[] caisseNames;
    /**
     * Background request thread whose results come back through caissesHandler or
     * telephoneHandler; onKey interrupts it.
     */
    private Thread loadingThread;

    private Button callButton;
    private Button selectCaisseButton;

    /**
     * Current simulation inputs; the text fields and sliders mirror these values.
     */
    private int monthly;
    private int duration;
    private int placement;

    /**
     * Read as a percentage from the simulation, then divided by 100 in onCreate, so 3 becomes
     * 0.03.
     */
    private float interestRate;
    /**
     * Sum of deposits, from the projection loop or from monthly * payment count, shown in
     * paymentTotalView.
     */
    private float totalPaid;

    private SimulEpargneGeneric simulation;

    private TextView paymentTotalView;

    private EditText placementInput;
    private EditText durationInput;
    private EditText monthlyInput;

    private SeekBar placementSeekBar;
    private SeekBar durationSeekBar;
    private SeekBar monthlySeekBar;

    /**
     * True while refreshSimulation moves sliders itself, so onProgressChanged ignores those
     * programmatic changes.
     */
    private boolean updatingSeekBars                  = false;
    /**
     * When a skip flag is set, syncFromSeekBar absorbs one progress callback for that slider and
     * clears the flag.
     */
    private boolean skipPlacementSync                 = false;
    private boolean skipMonthlySync                   = false;
    private boolean skipDurationSync                  = false;
    /**
     * True while applyPlacementInput hides the keyboard, so the focus loss it causes does not
     * refresh a second time.
     */
    private boolean editingFromText                   = false;

    @Override
    public int getLayoutResId() {
        return R.layout.simul_epargne_result;
    }

    /**
     * Zero is kept only when periodic payments are optional; otherwise it becomes the simulation
     * minimum. Other values are clamped into [minMonthly, maxMonthly], so with 45..500, 30 becomes
     * 45 and 600 becomes 500.
     */
    private int clampMonthly(int value) {
        if (value == 0) {
            return simulation.isVersMensuelObligatoire() ? simulation.getMtMinVersMensuel() : 0;
        }
        return (value >= minMonthly && value <= maxMonthly) ? value : (value < minMonthly ? minMonthly : maxMonthly);
    }

    /**
     * Rounds to the nearest multiple of step, half up, then clamps. With step 100, 1249 gives 1200
     * and 1250 gives 1300. The double division keeps the fraction that integer division would
     * drop.
     */
    private int clampPlacement(int rawValue, int step) {
        int clamped = (int) (Math.round((double) rawValue / step) * step);
        if (clamped < minPlacement) clamped = minPlacement;
        return clamped > maxPlacement ? maxPlacement : clamped;
    }

    /**
     * Same rounding and clamping as clampPlacement, against the duration bounds; callers pass step
     * 1, so only the clamp has an effect.
     */
    private int clampDuration(int rawValue, int step) {
        int clamped = (int) (Math.round((double) rawValue / step) * step);
        if (clamped < minDuration) clamped = minDuration;
        return clamped > maxDuration ? maxDuration : clamped;
    }

    /**
     * Deposit actually added at a payment date. It is zero with no periodic payment or once
     * capital has reached maxPlacement; otherwise it is the payment, cut to the room left. With
     * max 22950, capital 22900 and monthly 100, it adds 50.
     */
    private float computeMaxDeposit(float capital) {
        if (monthly == 0 || capital >= maxPlacement) {
            return 0F;
        }

        float remaining = maxPlacement - capital;
        return Math.min(remaining, (float) monthly);
    }

    /**
     * Interest for one half-month step, 1/24 of the yearly rate. At 0.03 on 1000 that is 1.25, and
     * 24 steps give 30.
     */
    private float interestForPeriod(float capital) {
        return capital * (interestRate / 24F);
    }

    /**
     * Sliders are made non-focusable and report to this activity, so only the edit fields ever
     * take focus.
     */
    private SeekBar findSeekBar(int id) {
        SeekBar sb = (SeekBar) findViewById(id);
        sb.setFocusable(false);
        sb.setOnSeekBarChangeListener(this);
        return sb;
    }

    /**
     * Clamps the field that changed, then recomputes totalPaid. The updatingSeekBars guard must be
     * set before the clamp methods call setProgress; otherwise onProgressChanged would feed the
     * slider position back into the fields mid-update.
     */
    private void refreshSimulation(int callerId) {
        this.updatingSeekBars = true;

        if (callerId == placementSeekBar.getId()) {
            clampPlacementProgress();
        } else if (callerId == durationSeekBar.getId()) {
            clampDurationProgress();
        } else if (callerId == monthlySeekBar.getId()) {
            clampMonthlyProgress();
        }

        // Only these three types get the year-by-year projection; CEL and PEL just multiply the
        // payment by the payment count. For example, monthly 100 over 4 years at frequency 3 gives
        // 100 * 48 / 3 = 1600.
        if (savingsType.equalsIgnoreCase                   (getString(R.string.simul_epargne_livret_a))
         || savingsType.equalsIgnoreCase(getString(R.string.simul_epargne_ldd))
         || savingsType.equalsIgnoreCase(getString(R.string.simul_epargne_lep))) {
            updateResultViews();
        } else {
            totalPaid = monthly * ((float) (duration * 12) / (float) frequency);
        }

        // Any frequency other than 3 or 6, including the default 1, keeps the monthly label.
        String frequencyLabel = " mensuels: ";
        switch (frequency) {
            case 3:  frequencyLabel = " timestriels: "; break;
            case 6:  frequencyLabel = " semestriels: "; break;
        }

        // totalPaid is truncated to a whole amount by the long cast before formatting.
        paymentTotalView.setText(getString(R.string.simul_epargne_montant_versee,
                frequencyLabel + Dialogue.formatAmount("+", (long) totalPaid, false)));

        this.updatingSeekBars = false;
    }

    /**
     * Converts slider progress back to an amount. Placement progress 0 maps to minPlacement
     * exactly. Otherwise each step is 100 on top of the whole hundreds of the minimum, so with
     * minPlacement 150 and progress 3 it gives 400, up to maxPlacement. Any other slider id returns
     * 0.
     */
    private int computeProgressValue(int callerId) {
        // Placement position 0 returns minPlacement itself, because the hundreds formula would
        // give 200 for a minimum of 225.
        if (callerId == placementSeekBar.getId()) {
            return placementSeekBar.getProgress() == 0
                    ? minPlacement
                    : Math.min(placementSeekBar.getProgress() * 100 + minPlacementUnits * 100, maxPlacement);
        } else if (callerId == monthlySeekBar.getId()) {
            return monthlySeekBar.getProgress() + minMonthly;
        }
        return 0;
    }

    /**
     * Records a call-click event for the current savings type, then dials whatever number the call
     * button currently shows; a type matching none of the five records nothing but still dials.
     */
    private void dialCaisse() {
        if (savingsType.equalsIgnoreCase(getString(R.string.simul_epargne_livret_a))) {
            Tag.INSTANCE.trackEvent("Simulateur_Livret_A_Clic_Appel", this.context);
        } else if (savingsType.equalsIgnoreCase(getString(R.string.simul_epargne_cel))) {
            Tag.INSTANCE.trackEvent("Simulateur_CEL_Clic_Appel", this.context);
        } else if (savingsType.equalsIgnoreCase(getString(R.string.simul_epargne_pel))) {
            Tag.INSTANCE.trackEvent("Simulateur_PEL_Clic_Appel", this.context);
        } else if (savingsType.equalsIgnoreCase(getString(R.string.simul_epargne_ldd))) {
            Tag.INSTANCE.trackEvent("Simulateur_LDD_Clic_Appel", this.context);
        } else if (savingsType.equalsIgnoreCase(getString(R.string.simul_epargne_lep))) {
            Tag.INSTANCE.trackEvent("Simulateur_LEP_Clic_Appel", this.context);
        }
        LaunchEventsUtils.dialNumber(this, callButton.getText().toString());
    }

    /**
     * Packs the current values into a SimulEpargneCELPELInput and opens the PEL/CEL result screen.
     * Placement is sent as a double string with a comma, so 1200 becomes "1200,0". A monthly of 0
     * is sent as an empty string, and a rate of 2.5 becomes "2,5% *".
     */
    private void openPelCelResult() {
        SimulEpargneCELPELInput input = new SimulEpargneCELPELInput();
        input.setDateOuverture(openingDate);
        input.setVersInitial(Double.toString(placement).replace('.', ','));

        if (monthly == 0) {
            input.setVersPeriodique("");
        } else {
            input.setVersPeriodique(Integer.toString(monthly));
        }
        input.setDuree(Integer.toString(duration));
        input.setModeCalcul("ouv");
        input.setTaux((simulation.getTaux() + "% *").replace('.', ','));
        input.setMentionsLegales(simulation.getMentionsLegales());
        input.setTypeFrequence(String.valueOf(frequency));

        // Any type other than CEL is sent as PEL.
        if (savingsType.equalsIgnoreCase(getString(R.string.simul_epargne_cel))) {
            input.setTypeEpargne(getString(R.string.simul_epargne_cel));
        } else {
            input.setTypeEpargne(getString(R.string.simul_epargne_pel));
        }

        input.setTel(phoneNumber);
        input.setTelCout(phoneCost);

        Intent intent = new Intent(this, ASimulEpargnePELCELResult.class);
        // Carries the red-arrow navigation flag through to the next screen.
        if (redArrowBack) {
            intent.putExtra("IWANT_RED_ARROW_BACK", true);
        }
        intent.putExtra("KSimulEpargnePELCELInput", input);
        startActivity(intent);
    }

    /**
     * Lists the loaded caisse names. Picking one stores its label and code and starts a
     * phone-parameter request tagged "SIMUL_EPARGNE", whose result arrives in telephoneHandler.
     */
    private void showCaisseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.simul_select_caisse));
        builder.setItems(caisseNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedCaisseLabel = (String) caisseNames[which];
                // The same index works in both lists because caissesHandler builds caisseNames in
                // list order.
                selectedCaisseCode = caisses.getListCaisses().get(which).getCode();
                showLoader();
                loadingThread = new Thread(new Dialogue.thread_getParamsTel(telephoneHandler, selectedCaisseCode, "SIMUL_EPARGNE"));
                loadingThread.start();
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // Any exception from show is swallowed, so in that case the dialog just doesn't appear.
        try {
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs when the placement field loses focus. Valid digits are raised to the minimum and
     * rounded to hundreds; a number too large for int parses as Integer.MAX_VALUE and ends at
     * maxPlacement. Anything else, including an empty field, restores the last valid value.
     */
    private void onPlacementFocusLost() {
        String placementStr = this.placementInput.getText().toString();
        if (NumberUtils.isDigits(placementStr)) {
            this.placement = clampPlacement(Math.max(this.minPlacement, NumberUtils.toInt(placementStr, Integer.MAX_VALUE)), 100);
            this.skipPlacementSync = false;
            if (!this.editingFromText) {
                // Sets the slider outside the updatingSeekBars guard, so syncFromSeekBar
                // recomputes placement from it. With minimum 225 and placement 700, position 5
                // maps back to 500 + 200 = 700.
                this.placementSeekBar.setProgress(placement / 100 - minPlacement / 100);
                this.placementInput.setText(String.valueOf(this.placement));
                refreshSimulation(this.placementSeekBar.getId());
            }
        } else {
            this.placementInput.setText(String.valueOf(this.placement));
        }
    }

    /**
     * Duration counterpart of onPlacementFocusLost, with a step of 1, so the value is only clamped
     * into the duration range.
     */
    private void onDurationFocusLost() {
        String durationStr = this.durationInput.getText().toString();
        if (NumberUtils.isDigits(durationStr)) {
            int rawDuration = NumberUtils.toInt(durationStr, Integer.MAX_VALUE);
            this.duration = rawDuration < this.minDuration ? this.minDuration : rawDuration;
            this.duration = clampDuration(this.duration, 1);
            this.skipDurationSync = false;
            if (!this.editingFromText) {
                this.durationSeekBar.setProgress(this.duration / 1 - this.minDuration / 1);
                this.durationInput.setText(String.valueOf(this.duration));
                refreshSimulation(this.durationSeekBar.getId());
            }
        } else {
            this.durationInput.setText(String.valueOf(this.duration));
        }
    }

    /**
     * Monthly counterpart. The value is raised to minMonthly before clampMonthly, so the zero case
     * in clampMonthly is reached only when minMonthly is 0.
     */
    private void onMonthlyFocusLost() {
        String monthlyStr = this.monthlyInput.getText().toString();
        if (NumberUtils.isDigits(monthlyStr)) {
            int raw = monthlyStr.equalsIgnoreCase("0,00") ? 0 : NumberUtils.toInt(this.monthlyInput.getText().toString(), Integer.MAX_VALUE);
            this.monthly = clampMonthly(Math.max(this.minMonthly, raw));
            this.skipMonthlySync = false;
            if (!this.editingFromText) {
                this.monthlySeekBar.setProgress(this.monthly - minMonthly);
                this.monthlyInput.setText(String.valueOf(this.monthly));
                refreshSimulation(this.monthlySeekBar.getId());
            }
        } else {
            this.monthlyInput.setText(String.valueOf(this.monthly));
        }
    }

    /**
     * Handles the keyboard done action for the placement field. editingFromText stays true while
     * the keyboard is hidden, which keeps the resulting focus loss from refreshing again.
     */
    private void applyPlacementInput() {
        String placementStr = this.placementInput.getText().toString();
        this.editingFromText = true;
        if (NumberUtils.isDigits(placementStr)) {
            this.placement = clampPlacement((int) Float.parseFloat(placementStr), 100);
        }
        this.placementInput.setText(String.valueOf(this.placement));
        this.skipPlacementSync = false;
        refreshSimulation(this.placementSeekBar.getId());
        hideKeyboard2();
        this.editingFromText = false;
    }

    /**
     * Unlike the placement version, editingFromText is not set here, so the focus loss caused by
     * hideKeyboard2 also runs onDurationFocusLost in full, which sets the slider and refreshes
     * again.
     */
    private void applyDurationInput() {
        String durationStr = this.durationInput.getText().toString();
        if (NumberUtils.isDigits(durationStr)) {
            this.duration = clampDuration(NumberUtils.toInt(durationStr, Integer.MAX_VALUE), 1);
        }
        this.durationInput.setText(String.valueOf(this.duration));
        this.skipDurationSync = false;
        refreshSimulation(this.durationSeekBar.getId());
        hideKeyboard2();
    }

    /**
     * Applies the typed monthly amount, writes the clamped value back to the field and refreshes;
     * out-of-range input is silently clamped before refreshSimulation's check.
     */
    private void applyMonthlyInput() {
        String monthlyStr = this.monthlyInput.getText().toString();
        if (NumberUtils.isDigits(monthlyStr)) {
            this.monthly = clampMonthly(NumberUtils.toInt(monthlyStr, Integer.MAX_VALUE));
        }
        this.monthlySeekBar.requestFocus();
        this.monthlyInput.setText(String.valueOf(this.monthly));
        this.skipMonthlySync = false;
        refreshSimulation(this.monthlySeekBar.getId());
        hideKeyboard2();
    }

    /**
     * Warns with a toast, then clamps duration. It also re-reads placement from its slider
     * position, so the placement shown follows the slider rather than any unapplied text.
     */
    private void clampDurationProgress() {
        if (this.duration > this.maxDuration) {
            Toast.makeText(this, getString(R.string.simul_borne_date,
                            String.valueOf(this.minDuration)) + " " + this.maxDuration + " " + getString(R.string.simul_mois),
                    Toast.LENGTH_LONG).show();
            this.duration = this.maxDuration;
        } else if (this.duration < this.minDuration) {
            Toast.makeText(this, getString(R.string.simul_borne_date,
                            String.valueOf(this.minDuration)) + " " + this.maxDuration + " " + getString(R.string.simul_mois),
                    Toast.LENGTH_LONG).show();
            this.duration = this.minDuration;
        }
        this.placement = computeProgressValue(this.placementSeekBar.getId());
        this.durationSeekBar.setProgress(this.duration / 1 - this.minDuration / 1);
    }

    /**
     * Shows the range toast only when monthly is more than one past a bound, then always clamps
     * through clampMonthly and re-reads placement from its slider.
     */
    private void clampMonthlyProgress() {
        if (this.monthly > this.maxMonthly + 1) {
            Toast.makeText(this, getString(R.string.simul_borne_mens,
                            Dialogue.formatAmount("", minMonthly, false))
                    + " " + Dialogue.formatAmount("", maxMonthly, false), Toast.LENGTH_LONG).show();
            this.monthly = this.maxMonthly;
        } else if (this.monthly < this.minMonthly - 1) {
            Toast.makeText(this, getString(R.string.simul_borne_mens, Dialogue.formatAmount("", minMonthly, false)) + " " + Dialogue.formatAmount("", maxMonthly, false), Toast.LENGTH_LONG).show();
            this.monthly = this.minMonthly;
        }
        this.monthly = clampMonthly(this.monthly);
        this.placement = computeProgressValue(this.placementSeekBar.getId());
        this.monthlySeekBar.setProgress(this.monthly - this.minMonthly);
    }

    /**
     * Clamps silently to the placement range, without a toast. The cap keeps the slider at its end.
     */
    private void clampPlacementProgress() {
        this.placement = Math.max(this.minPlacement, Math.min(this.maxPlacement, this.placement));
        // The slider maximum is rounded up to whole hundreds, so placement == maxPlacement must be
        // pinned explicitly. With max 22950 and min 225 the slider maximum is 228, while 229 - 2
        // would leave it at 227.
        this.placementSeekBar.setProgress(this.placement == this.maxPlacement ? this.placementSeekBar.getMax() : this.placement / 100 - this.minPlacement / 100);
    }

    /**
     * Projects capital over duration years. Interest accrues on each half-month step but is added
     * to capital only at year end. With no periodic payment, each year earns capital * rate.
     * Deposits are capped by computeMaxDeposit, so totalPaid counts only what was actually added.
     */
    private void updateResultViews() {
        this.totalPaid = 0.0F;

        float capital               = (float) this.placement;
        float totalInterest         = 0.0F;
        boolean firstSemester = true;
        for (int year = 0; year < this.duration; year++) {
            float yearInterest = 0.0F;

            if (this.monthly > 0) {
                // 24 half-month steps: a deposit on every even step (except the very first one), interest on each step
                for (int month = 0; month < 24; month++) {
                    // In the first year, step 0 is skipped, so that year has 11 deposits and later
                    // years have 12. A placement of 1000 with 100 monthly pays 1100 in year one.
                    if (month % 2 == 0 && (!firstSemester || month != 0)) {
                        float deposit = computeMaxDeposit(capital);
                        this.totalPaid += deposit;
                        capital += deposit;
                    }
                    yearInterest += interestForPeriod(capital);
                }
            } else {
                // Without payments, interest is a single yearly amount on the capital held at the
                // start of the year.
                yearInterest = capital * this.interestRate + 0.0F;
            }

            totalInterest += yearInterest;
            capital += yearInterest;
            // Clearing the flag after the first year restores the step-0 deposit for every later
            // year.
            firstSemester = false;
        }

        // Capital and interest are rounded half up to cents and shown with a euro sign.
        String capitalDisplay = roundTwoDecimals(capital) + "€";
        String interestDisplay = roundTwoDecimals(totalInterest) + "€";

        TextView capitalTextView = (TextView) findViewById(R.id.textview_capital_terme);
        TextView interestTextView = (TextView) findViewById(R.id.textview_interet_percu);

        capitalTextView.setText(capitalDisplay);
        interestTextView.setText(interestDisplay);
    }

    /**
     * Moving focus to the dummyL view takes it away from the edited field, which fires that
     * field's onFocusChange before the soft keyboard is hidden.
     */
    private void hideKeyboard2() {
        View dummy = findViewById(R.id.dummyL);
        dummy.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(dummy.getWindowToken(), 0);
        }
    }

    /**
     * Records a back-click event for the current type with the raw text of the three fields,
     * before it is validated. Livret A returns early, which has the same effect as the else-if
     * chain.
     */
    private void logBackClick() {
        String placementStr = this.placementInput.getText().toString();
        String monthlyStr = this.monthlyInput.getText().toString();
        String durationStr = this.durationInput.getText().toString();
        if (this.savingsType.equalsIgnoreCase(getString(R.string.simul_epargne_livret_a))) {
            Tag.INSTANCE.trackEvent("Simulateur_Livret_A_Click_Retour", this.context, new String[]{placementStr, monthlyStr, durationStr});
            return;
        }
        if (this.savingsType.equalsIgnoreCase(getString(R.string.simul_epargne_cel))) {
            Tag.INSTANCE.trackEvent("Simulateur_CEL_Click_Retour", this.context, new String[]{placementStr, monthlyStr, durationStr});
        } else if (this.savingsType.equalsIgnoreCase(getString(R.string.simul_epargne_pel))) {
            Tag.INSTANCE.trackEvent("Simulateur_PEL_Click_Retour", this.context, new String[]{placementStr, monthlyStr, durationStr});
        } else if (this.savingsType.equalsIgnoreCase(getString(R.string.simul_epargne_ldd))) {
            Tag.INSTANCE.trackEvent("Simulateur_LDD_Click_Retour", this.context, new String[]{placementStr, monthlyStr, durationStr});
        } else if (this.savingsType.equalsIgnoreCase(getString(R.string.simul_epargne_lep))) {
            Tag.INSTANCE.trackEvent("Simulateur_LEP_Click_Retour", this.context, new String[]{placementStr, monthlyStr, durationStr});
        }
    }

    /**
     * Dials the caisse number found by telephoneHandler. Only Livret A, LDD and LEP record an
     * event, which are the types that reach this button through setupSavingsLayout.
     */
    private void callCaisse(String phoneNumber) {
        if (savingsType.equalsIgnoreCase(getString(R.string.simul_epargne_livret_a))) {
            Tag.INSTANCE.trackEvent("Simulateur_Livret_A_Clic_Appel", this.context);
        } else if (savingsType.equalsIgnoreCase(getString(R.string.simul_epargne_ldd))) {
            Tag.INSTANCE.trackEvent("Simulateur_LDD_Clic_Appel", this.context);
        } else if (savingsType.equalsIgnoreCase(getString(R.string.simul_epargne_lep))) {
            Tag.INSTANCE.trackEvent("Simulateur_LEP_Clic_Appel", this.context);
        }
        LaunchEventsUtils.dialNumber(this, phoneNumber);
    }

    @Override
    public void onBackPressed() {
        // Logs before the superclass handles back, while the fields still hold the user's values.
        logBackClick();
        super.onBackPressed();
    }

    /**
     * Selects the payment frequency and checks exactly one of the three toggles. It recomputes
     * totalPaid with the same formula refreshSimulation uses outside the projection. Monthly 100
     * over 5 years at frequency 6 gives 60 / 6 * 100 = 1000. An unknown view leaves frequency
     * unchanged and the label empty.
     */
    public void onClickFrequencyButton(View view) {
        ToggleButton monthlyButton = (ToggleButton) findViewById(R.id.buttonFrequenceMoisCEL);
        ToggleButton quarterlyButton = (ToggleButton) findViewById(R.id.buttonFrequenceTrimestreCEL);
        ToggleButton semiAnnualButton = (ToggleButton) findViewById(R.id.buttonFrequenceSemestreCEL);
        String frequencyLabel = "";
        if (view.getId() == R.id.buttonFrequenceMoisCEL) {
            this.frequency = 1;
            monthlyButton.setChecked(true);
            quarterlyButton.setChecked(false);
            semiAnnualButton.setChecked(false);
            frequencyLabel = getString(R.string.simul_epargne_result_mensuels);
        } else if (view.getId() == R.id.buttonFrequenceTrimestreCEL) {
            this.frequency = 3;
            monthlyButton.setChecked(false);
            quarterlyButton.setChecked(true);
            semiAnnualButton.setChecked(false);
            frequencyLabel = getString(R.string.simul_epargne_result_timestriels);
        } else if (view.getId() == R.id.buttonFrequenceSemestreCEL) {
            this.frequency = 6;
            monthlyButton.setChecked(false);
            quarterlyButton.setChecked(false);
            semiAnnualButton.setChecked(true);
            frequencyLabel = getString(R.string.simul_epargne_result_semestriels);
        }
        this.totalPaid = ((float) (duration * 12) / frequency) * monthly;
        this.paymentTotalView.setText(getString(R.string.simul_epargne_montant_versee,
                frequencyLabel + Dialogue.formatAmount("+", (long) totalPaid, false)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // Without a simulation the screen cannot set any range, so it finishes at once.
        if (intent != null && intent.getSerializableExtra("KSimulEpargneGenericResult") != null) {
            this.simulation = (SimulEpargneGeneric) intent.getSerializableExtra("KSimulEpargneGenericResult");
        }

        if (this.simulation == null) {
            finish();
            return;
        }

        // The general contact button always dials the stored contact number read at click time,
        // not the text shown on the button.
        Button telCall = (Button) findViewById(R.id.simul_epargne_buttonTel_devenez_client);
        telCall.setText(PrefsManager.getInstance(ASimulEpargneResult.this).getContactTel());
        final ASimulEpargneResult screen = this;
        telCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchEventsUtils.dialNumber(screen, PrefsManager.getInstance(ASimulEpargneResult.this).getContactTel());
            }
        });

        // callButton must be assigned before setupSavingsLayout runs below, because loadCaisses
        // writes the phone number into it.
        this.callButton = (Button) findViewById(R.id.simul_epargne_buttonCallCons);
        this.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialCaisse();
            }
        });

        this.selectCaisseButton = (Button) findViewById(R.id.simul_epargne_buttonSelectionCaisse);
        this.selectCaisseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCaisseDialog();
            }
        });

        findViewById(R.id.buttonCalcPELCEL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPelCelResult();
            }
        });

        TextView tarifTel = (TextView) findViewById(R.id.simul_epargne_buttonTel_devenez_cli_tarif);
        tarifTel.setText(PrefsManager.getInstance(ASimulEpargneResult.this).getContactTelTarif());

        String mentions = "* " + simulation.getMentionsLegales();
        ((TextView) findViewById(R.id.simul_epargne_mentions_legales)).setText(mentions);

        this.savingsType = simulation.getNomEpargne();
        // Title is the product name and rate with decimal points turned into commas, so 2.5 shows
        // as "2,5% *".
        String productName = (this.savingsType + " " + simulation.getTaux() + "% *").replace('.', ',');
        ((TextView) findViewById(R.id.titlebar)).setText(productName);

        // Payments default to monthly; only the CEL toggles can change it.
        this.frequency = 1;

        if (this.savingsType.equalsIgnoreCase(getString(R.string.simul_epargne_cel))
         || this.savingsType.equalsIgnoreCase(getString(R.string.simul_epargne_pel))) {
            setupCelPelLayout(intent);
        } else {
            setupSavingsLayout(intent);
        }

        this.paymentTotalView = (TextView) findViewById(R.id.simul_mensualite_versee);

        // All bounds and starting values are read after the layout setup and before any field or
        // slider is built. Each value starts at its minimum.
        this.interestRate = this.simulation.getTaux();
        this.maxPlacement = this.simulation.getMtMaxVersInit();
        this.minPlacement = this.simulation.getMtMinVersInit();
        this.placement = this.minPlacement;
        this.minMonthly = this.simulation.isVersMensuelObligatoire() ? this.simulation.getMtMinVersMensuel() : 0;
        this.maxMonthly = this.simulation.getMtMaxVersMensuel();
        // The monthly payment cap is fixed at 500, overriding the simulation value
        this.maxMonthly = 500;
        this.monthly = this.minMonthly;
        this.maxDuration = this.simulation.getDureeMax();
        this.minDuration = this.simulation.getDureeMin();
        this.duration = this.minDuration;
        this.interestRate /= 100F;

        // Number of hundreds needed to reach maxPlacement, rounded up: 22950 gives 229 + 1 = 230.
        int maxUnits = this.maxPlacement / 100 + (this.maxPlacement % 100 != 0 ? 1 : 0);
        this.minPlacementUnits = this.minPlacement / 100;

        this.placementInput = setupEditText(R.id.EditTextPlacementInit,        String.valueOf(this.placement),  getString (R.string.simul_hint_montant));
        this.durationInput =  setupEditText(R.id.EditTextSimulDuree,           String.valueOf(this.duration),   getString(R.string.simul_hint_duree));
        this.monthlyInput =   setupEditText(R.id.EditTextSimulMensualite,      String.valueOf(this.monthly),    getString   (R.string.simul_hint_mensualite));

        this.durationSeekBar = findSeekBar(R.id.SeekBarSimulDuree);
        this.monthlySeekBar = findSeekBar(R.id.SeekBarSimulMensualite);
        this.placementSeekBar = findSeekBar(R.id.SeekBarSimulPlacement);

        // Sliders count steps above the minimum, so position 0 always stands for the minimum
        // value.
        this.durationSeekBar.setMax(this.maxDuration - this.minDuration);
        this.monthlySeekBar.setMax(this.maxMonthly - this.minMonthly);
        this.placementSeekBar.setMax(maxUnits - this.minPlacementUnits);

        TextView placementMin = (TextView) findViewById(R.id.simul_placement_min);
        TextView placementMax = (TextView) findViewById(R.id.simul_placement_max);

        placementMin.setText(Dialogue.formatAmount("", this.minPlacement, false));
        placementMax.setText(Dialogue.formatAmount("", this.maxPlacement, false));

        TextView monthlyMin  = (TextView) findViewById(R.id.simul_mensualite_min);
        TextView monthlyMax = (TextView) findViewById(R.id.simul_mensualite_max);

        monthlyMin.setText(Dialogue.formatAmount("", this.minMonthly, false));
        monthlyMax.setText(Dialogue.formatAmount("", this.maxMonthly, false));

        TextView durationMin = (TextView) findViewById(R.id.simul_tv_duree_min);
        TextView durationMax = (TextView) findViewById(R.id.simul_tv_duree_max);

        durationMin.setText(String.valueOf(this.minDuration));
        durationMax.setText(String.valueOf(this.maxDuration));

        // Parks focus on the same dummyL view that hideKeyboard2 uses, so no input starts focused.
        View dummy = findViewById(R.id.dummyL);
        dummy.requestFocus();

        this.placementInput.clearFocus();

        // The first refresh sets the placement slider to the minimum and shows the initial totals.
        refreshSimulation(this.placementSeekBar.getId());
    }

    /**
     * Hides the CEL/PEL-only controls, starts loading caisse data, then records a display event
     * for the type. The view name is also set on A4S only when Constants.enabledCopy is exactly
     * Boolean.TRUE.
     */
    private void setupSavingsLayout(Intent intent) {
        findViewById(R.id.simul_epargne_result_cel_pel).setVisibility(View.GONE);
        findViewById(R.id.layoutBtFrequenceCEL).setVisibility(View.GONE);
        findViewById(R.id.SeparationFrequenceCEL).setVisibility(View.GONE);
        findViewById(R.id.layout_date_ouverture).setVisibility(View.GONE);
        findViewById(R.id.LayoutCalcPELCEL).setVisibility(View.GONE);

        loadCaisses(intent);

        if (this.savingsType.equalsIgnoreCase(getString(R.string.simul_epargne_livret_a))) {
            Tag.INSTANCE.trackEvent("Affichage_Simulateur_Livret_A", this.context);
            if (Boolean.TRUE.equals(Constants.enabledCopy)) {
                A4S.get(this.context).setView("SimulateurLivretA");
            }
        } else if (this.savingsType.equalsIgnoreCase(getString(R.string.simul_epargne_lep))) {
            Tag.INSTANCE.trackEvent("Affichage_Simulateur_LEP", this.context);
            if (Boolean.TRUE.equals(Constants.enabledCopy)) {
                A4S.get(this.context).setView("SimulateurLEP");
            }
        } else if (this.savingsType.equalsIgnoreCase(getString(R.string.simul_epargne_ldd))) {
            Tag.INSTANCE.trackEvent("Affichage_Simulateur_LDD", this.context);
            if (Boolean.TRUE.equals(Constants.enabledCopy)) {
                A4S.get(this.context).setView("SimulateurLDD");
            }
        }
    }

    /**
     * Without a session, the logged-in block is hidden and the caisse list is fetched in the
     * background, with the answer arriving in caissesHandler. With no network the screen shows a
     * toast and closes. With a session, the phone number and its cost come from the intent extras
     * instead.
     */
    private void loadCaisses(Intent intent) {
        if (this.authent.getSession() == null) {
            findViewById(R.id.simul_epargne_layout_logged).setVisibility(View.GONE);
            if (HttpSoap.isNetworkAvailable(this)) {
                showLoader();
                this.loadingThread = new Thread(new Dialogue.thread_getListeCaisses(Singleton.getInstance().getAuthent().getSession(), this.caissesHandler));
                this.loadingThread.start();
            } else {
                DialogUtils.showNoConnectionToast(this);
                finish();
            }
        } else {
            findViewById(R.id.simul_epargne_layout_not_logged).setVisibility(View.GONE);
            this.phoneNumber = intent.getStringExtra("KSimulEpargneTel");
            this.phoneCost = intent.getStringExtra("KSimulEpargneTelCout");
            this.callButton.setText(this.phoneNumber);
            ((TextView) findViewById(R.id.simul_epargne_TelTarif)).setText(this.phoneCost);
        }
    }

    /**
     * Receives the caisse list on the thread that created the activity. A null list is a technical
     * error that closes the screen. The loader is hidden in every case.
     */
    private Handler caissesHandler = new Handler() {
        private void loadCaisseLabels() {
            // Only return code "0000" fills caisseNames; any other code shows the server message
            // and leaves the names unset.
            if (caisses.getCodeRetour().equalsIgnoreCase("0000")) {
                ArrayList<Caisse> caisseList = caisses.getListCaisses();
                ArrayList<String> names = new ArrayList<>();
                for (Caisse caisse : caisseList) {
                    names.add(caisse.getLibelle());
                }
                caisseNames = names.toArray(new CharSequence[names.size()]);
            } else {
                Toast.makeText(ASimulEpargneResult.this, caisses.getMessageRetour(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            caisses = (CaissesListe) bundle.getSerializable("KListeCaisses");
            if (caisses != null) {
                loadCaisseLabels();
            } else {
                Toast.makeText(ASimulEpargneResult.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                Tag.INSTANCE.trackEvent("Affichage_popup_Requete_non_aboutie", ASimulEpargneResult.this.context);
                finish();
            }
            hideProgress();
        }
    };

    /**
     * Handles the phone-parameter reply for the chosen caisse. "0000" shows the caisse's number,
     * label and wording and hides the select button. "8888" shows a timeout toast, and other codes
     * show the server message. A missing reply or return code closes the screen.
     */
    private Handler telephoneHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ParamAppelTelephone params = null;
            Bundle bundle = msg.getData();
            if (bundle.containsKey("KParamsTel")) {
                params = (ParamAppelTelephone) bundle.getSerializable("KParamsTel");
            }

            if (params != null) {
                if (params.getCodeRetour() != null) {
                    if (params.getCodeRetour().equalsIgnoreCase("0000")) {
                        final Button telButton = (Button) findViewById(R.id.simul_epargne_buttonTelCaisse);
                        telButton.setText(params.getTelephone());
                        telButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the number from the button at click time and passes it to
                                // callCaisse.
                                callCaisse(telButton.getText().toString());
                            }
                        });
                        telButton.setVisibility(View.VISIBLE);

                        TextView libCaisse = (TextView) findViewById(R.id.simul_epargne_LibCaisse);
                        libCaisse.setText(getString(R.string.simul_epargne_result_your_caisse) + selectedCaisseLabel);
                        libCaisse.setVisibility(View.VISIBLE);

                        TextView txtTel = (TextView) findViewById(R.id.simul_epargne_TxtTelCaisse);
                        txtTel.setText(params.getLibelleTel());
                        txtTel.setVisibility(View.VISIBLE);
                        selectCaisseButton.setVisibility(View.GONE);
                    } else if (params.getCodeRetour().equalsIgnoreCase("8888")) {
                        Toast.makeText(ASimulEpargneResult.this, getString(R.string.error_timeout), Toast.LENGTH_LONG).show();
                        Tag.INSTANCE.trackEvent("Affichage_popup_Temps_de_serveur_trop_long", ASimulEpargneResult.this.context);
                    } else {
                        Toast.makeText(ASimulEpargneResult.this, params.getMessageRetour(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ASimulEpargneResult.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                    Tag.INSTANCE.trackEvent("Affichage_popup_Requete_non_aboutie", ASimulEpargneResult.this.context);
                    finish();
                }
            } else {
                Toast.makeText(ASimulEpargneResult.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                Tag.INSTANCE.trackEvent("Affichage_popup_Requete_non_aboutie", ASimulEpargneResult.this.context);
                finish();
            }

            hideProgress();
        }
    };

    /**
     * Half-up rounding to two decimals: 2130.456 gives floor(213046.1) / 100 = 2130.46. Adding 0.5
     * before floor rounds up only for non-negative values.
     */
    static double roundTwoDecimals(double value) {
        int places = 2;
        double scale = Math.pow(10.0D, places);
        return Math.floor(( value * scale) + 0.5d) / scale;
    }

    /**
     * Registers this activity for both editor actions and focus changes, so done and focus-loss
     * events reach the apply and focus-lost handlers for that field.
     */
    private EditText setupEditText(int id, String text, String hint) {
        EditText editText = (EditText) findViewById(id);
        editText.setOnEditorActionListener(this);
        editText.setRawInputType(3);
        editText.setText(text);
        editText.setOnFocusChangeListener(this);
        editText.setHint(hint);
        return editText;
    }

    /**
     * PEL hides the frequency toggles, so frequency stays 1. CEL starts with the monthly toggle
     * checked. Both hide the capital and interest results, because updateResultViews only runs for
     * the other types.
     */
    private void setupCelPelLayout(Intent intent) {
        if (this.savingsType.equalsIgnoreCase(getString(R.string.simul_epargne_pel))) {
            findViewById(R.id.layoutBtFrequenceCEL).setVisibility(View.GONE);
            findViewById(R.id.SeparationFrequenceCEL).setVisibility(View.GONE);
            Tag.INSTANCE.trackEvent("Affichage_Simulateur_PEL", this.context);
            if (Boolean.TRUE.equals(Constants.enabledCopy)) {
                A4S.get(this.context).setView("SimulateurPEL");
            }
        } else {
            ((ToggleButton) findViewById(R.id.buttonFrequenceMoisCEL)).setChecked(true);
            ((ToggleButton) findViewById(R.id.buttonFrequenceTrimestreCEL)).setChecked(false);
            ((ToggleButton) findViewById(R.id.buttonFrequenceSemestreCEL)).setChecked(false);
            ((TextView) findViewById(R.id.simul_epargne_versement_periodique_txt)).setText(getString(R.string.simul_epargne_result_versement_periodique));
            Tag.INSTANCE.trackEvent("Affichage_Simulateur_CEL", this.context);
            if (Boolean.TRUE.equals(Constants.enabledCopy)) {
                A4S.get(context).setView("SimulateurCEL");
            }
        }

        findViewById(R.id.layout_interet_percu).setVisibility(View.GONE);
        findViewById(R.id.layout_capital_terme).setVisibility(View.GONE);
        findViewById(R.id.imageview_separateur1).setVisibility(View.GONE);
        findViewById(R.id.layout_simul_epargne_footer).setVisibility(View.GONE);

        TextView dateOuverture = (TextView) findViewById(R.id.textview_date_ouverture);

        // Formats today's date in the device's default locale; openPelCelResult sends it as the
        // opening date.
        this.openingDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
        dateOuverture.setText(this.openingDate);

        this.phoneNumber = intent.getStringExtra("KSimulEpargneTel");
        this.phoneCost = intent.getStringExtra("KSimulEpargneTelCout");
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers the Enter key and IME_ACTION_DONE the keyboard's done button. Returning
        // false still lets the framework perform its own handling.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
            int viewId = v.getId();

            if (viewId == this.placementInput.getId()) {
                applyPlacementInput();
            } else if (viewId == this.durationInput.getId()) {
                applyDurationInput();
            } else if (viewId == this.monthlyInput.getId()) {
                applyMonthlyInput();
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only losing focus matters; gaining focus does nothing.
        if (!hasFocus) {
            if (v.getId() == this.placementInput.getId()) {
                onPlacementFocusLost();
            } else if (v.getId() == this.monthlyInput.getId()) {
                onMonthlyFocusLost();
            } else if (v.getId() == this.durationInput.getId()) {
                onDurationFocusLost();
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back key while a request is running cancels it and leaves the screen
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 && this.loadingThread != null && this.loadingThread.isAlive()) {
            // The superclass hides the loader and the screen closes, so no handler result is shown
            // later.
            this.loadingThread.interrupt();
            hideProgress();
            finish();
        }
        // Returning false lets the dialog continue its own key handling.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When redArrowBack is set, the menu item acts as back, logging and closing. The
        // superclass still receives the item either way.
        if (redArrowBack) {
            logBackClick();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic moves made inside refreshSimulation are ignored. Any other move updates the
        // value and its text field at once, and resets editingFromText.
        if (!this.updatingSeekBars) {
            syncFromSeekBar(progress, seekBar.getId());
            this.editingFromText = false;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The full recomputation runs once when the finger is lifted, not on every step of a drag.
        int viewId = seekBar.getId();
        if (viewId == this.placementSeekBar.getId()
         || viewId == this.monthlySeekBar.getId()
         || viewId == this.durationSeekBar.getId()) {
            refreshSimulation(viewId);
        }
    }

    /**
     * Maps a slider position to a value and writes it into the matching field, clamped to the
     * range. Duration and monthly are position + minimum, so with minMonthly 45 position 10 gives
     * 55.
     */
    private void syncFromSeekBar(int progress, int viewId) {
        if (viewId == this.placementSeekBar.getId()) {
            if (this.skipPlacementSync) {
                this.skipPlacementSync = false;
            } else {
                // Placement progress counts hundreds above the minimum's hundreds: position 5 of a
                // PEL (minimum 225) is 700.
                this.placement = Math.min(Math.max(progress * 100 + this.minPlacementUnits * 100, this.minPlacement), this.maxPlacement);
                this.placementInput.setText(String.valueOf(this.placement));
            }
        } else if (viewId == this.durationSeekBar.getId()) {
            if (this.skipDurationSync) {
                this.skipDurationSync = false;
            } else {
                this.duration = Math.min(Math.max(progress * 1 + this.minDuration, this.minDuration), this.maxDuration);
                this.durationInput.setText(String.valueOf(this.duration));
            }
        } else if (viewId == this.monthlySeekBar.getId()) {
            if (this.skipMonthlySync) {
                this.skipMonthlySync = false;
            } else {
                this.monthly = Math.min(Math.max(progress * 1 + this.minMonthly, this.minMonthly), this.maxMonthly);
                this.monthlyInput.setText(String.valueOf(this.monthly));
            }
        }
    }
}
