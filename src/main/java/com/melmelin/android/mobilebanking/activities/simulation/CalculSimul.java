/*
 * Simulates a loan from the tables held in a SimulCredit. simulate checks the amount and keeps the
 * item's default amount and duration inside the table limits, then takes one of three paths. With
 * neither a duration nor a payment given, it runs computeSimulation at the default duration. With
 * a duration, it checks that duration first. With only a target payment, it simulates every
 * duration in steps and returns the one whose payment is closest. computeSimulation looks up the
 * fees, the nominal monthly rate and the usure rate for the amount. It then computes the payment,
 * solves for the fee-inclusive rate, and recomputes the payment at the usure rate when that rate
 * is exceeded. Amounts arrive as plain values, while table bounds are compared against the amount
 * times 100.
 */
package com.melmelin.android.mobilebanking.activities.simulation;

import android.util.Log;

import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCredit;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditFrais;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditFraisDuree;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditParamItem;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditResult;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditTx;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditTxDuree;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditTxUsure;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CalculSimul {

    public static SimulCreditResult simulate(SimulCreditParamItem simulCreditParamItem, SimulCredit paramsSimulaction, float montant, int dureeMois, float mensuMax) {
        SimulCreditResult resultSimulation;

        // Table bounds are in hundredths, so dividing by 100 puts them in the same unit as
        // montant; for example, 500000 becomes 5000.
        long montantMax = paramsSimulaction.getMtMax() / 100;
        long montantMin = paramsSimulaction.getMtMin() / 100;

        // The item's defaults are clamped in place, so the caller's item keeps the corrected
        // values even when the amount check below fails.
        if (simulCreditParamItem.getDefaultMontant() < montantMin) {
            simulCreditParamItem.setDefaultMontant(montantMin);
        }
        if (simulCreditParamItem.getDefaultMontant() > montantMax) {
            simulCreditParamItem.setDefaultMontant(montantMax);
        }
        if (simulCreditParamItem.getDefaultDuree() < paramsSimulaction.getDureeMin()) {
            simulCreditParamItem.setDefaultDuree(paramsSimulaction.getDureeMin());
        }
        if (simulCreditParamItem.getDefaultDuree() > paramsSimulaction.getDureeMax()) {
            simulCreditParamItem.setDefaultDuree(paramsSimulaction.getDureeMax());
        }

        // Both bounds are inclusive. An amount outside them returns at once with code 3333, and no
        // rate is computed.
        if (montant < montantMin || montant > montantMax) {
            resultSimulation = new SimulCreditResult();
            resultSimulation.setCodeErreur(3333);
            resultSimulation.setMessage("Le montant doit etre compris entre " + montantMin + " € et " + montantMax + " €.");
        } else {
            // When both a duration and a target payment are given, a nonzero duration takes
            // priority.
            if (dureeMois == 0 && mensuMax == 0) {
                resultSimulation = computeSimulation(paramsSimulaction, montant, simulCreditParamItem.getDefaultDuree());
            } else if (dureeMois != 0) {
                resultSimulation = simulateForDuration(paramsSimulaction, montant, dureeMois);
            } else {
                resultSimulation = selectBestResult(simulCreditParamItem, paramsSimulaction, montant, mensuMax);
            }
        }

        return resultSimulation;
    }

    private static SimulCreditResult simulateForDuration(SimulCredit paramSimulation, float montant, int duree) {
        SimulCreditResult result;
        // Duration bounds are inclusive. Outside them, the result carries code 2222 and the
        // message instead of figures.
        if (duree < paramSimulation.getDureeMin() || duree > paramSimulation.getDureeMax()) {
            result = new SimulCreditResult();
            result.setCodeErreur(2222);
            result.setMessage("La durée doit être comprise entre " + paramSimulation.getDureeMin() + " et " + paramSimulation.getDureeMax() + " mois.");
        } else {
            result = computeSimulation(paramSimulation, montant, duree);
        }

        return result;
    }

    /**
     * Converts an annual rate to the equivalent compounded monthly rate; for example, 0.20 gives
     * about 0.01531.
     */
    private static double toMonthlyRate(double usureRate) {
        return Math.pow(1 + usureRate, 1d / 12d) - 1d;
    }

    /**
     * Takes the first amount bracket that contains montant times 100, then the first duration band
     * inside it. The outer break runs as soon as the amount matches, so an amount bracket with no
     * matching duration band yields 0 instead of trying later brackets.
     */
    private static double getTxRate(float montant, int duree, SimulCredit paramsSimulaction) {
        double montantE2 = montant * 100;
        SimulCreditTxDuree txDuree = null;
        for (SimulCreditTx creditTx : paramsSimulaction.getGrilleTx()) {
            if (creditTx.getMtBorneInf() <= montantE2 && creditTx.getMtBorneSup() >= montantE2) {
                for (SimulCreditTxDuree creditTxDuree : creditTx.getTxDuree()) {
                    if (creditTxDuree.getDureeBorneInf() <= duree && creditTxDuree.getDureeBorneSup() >= duree) {
                        txDuree = creditTxDuree;
                        break;
                    }
                }
                break;
            }
        }
        if (txDuree != null) {
            // The table value is divided by 12 and by 100000, then rounded to seven decimals; for
            // example, 4500 gives 0.00375.
            return (Math.rint(txDuree.getTxNominal() / 12d / 100000d * 10000000d) / 10000000d);
        } else {
            return 0;
        }
    }

    private static SimulCreditResult selectBestResult(SimulCreditParamItem simulCreditParamItem,
                                                      SimulCredit paramSimulation, float montant, float mensuMax) {
        // Results are in increasing duration order, so the first and last entries supply the upper
        // and lower payment bounds used here.
        ArrayList<SimulCreditResult> resultArray = simulateAllDurations(simulCreditParamItem, paramSimulation, montant);
        float mensMaxAllowed = (float) resultArray.get(0).getMensualite();
        // Both bounds are stored truncated to whole units through static setters, and then the
        // target is clamped to them.
        ASimulationCreditResult.setMaxMensualite((int) mensMaxAllowed);
        float menMinAllowed = (float) resultArray.get(resultArray.size() - 1).getMensualite();
        ASimulationCreditResult.setMinMensualite((int) menMinAllowed);
        if (mensuMax < menMinAllowed) {
            mensuMax = menMinAllowed;
        }
        if (mensuMax > mensMaxAllowed) {
            mensuMax = mensMaxAllowed;
        }
        return findClosestResult(resultArray, mensuMax);
    }


    //
    // Functions for main simulation
    //
    private static double toAnnualRate(double monthlyRate) {
        // Compounds a monthly rate over twelve months; for example, 0.01 gives about 0.1268.
        return Math.pow(1 + monthlyRate, 12d) - 1d;
    }

    private static ArrayList<SimulCreditResult> simulateAllDurations(SimulCreditParamItem simulCreditParamItem,
                                                                     SimulCredit paramsSimulaction, float montant) {
        ArrayList<SimulCreditResult> results = new ArrayList<>();
        SimulCreditResult creditResult;
        // Durations run from the minimum in steps of the item's step, so the maximum is included
        // only when it falls on a step. Results whose message is not OK, including those that
        // threw, are dropped.
        for (int duree = paramsSimulaction.getDureeMin(); duree <= paramsSimulaction.getDureeMax(); duree += simulCreditParamItem.getStepDuree()) {
            creditResult = computeSimulation(paramsSimulaction, montant, duree);
            if (creditResult.getMessage().equalsIgnoreCase("OK")) {
                results.add(creditResult);
            }
        }
        return results;
    }

    /**
     * Compares payments truncated to whole units. The strict less-than keeps the earliest,
     * shortest-duration entry on ties. With payments 450.9 and 320.2 and a target of 400, the
     * deltas are 50 and 80, so the first entry wins.
     */
    private static SimulCreditResult findClosestResult(ArrayList<SimulCreditResult> resultArray, float mensuMax) {
        int closestIndex = -1;
        int delta, minDelta = 999999999;
        for (int i = 0; i < resultArray.size(); i++) {
            delta = (int) resultArray.get(i).getMensualite() - (int) mensuMax;
            if (delta < 0) {
                delta = delta * -1;
            }
            if (delta < minDelta) {
                closestIndex = i;
                minDelta = delta;
            }
        }
        return resultArray.get(closestIndex);
    }

    /** simulate under the name the credit simulator's home calls. */
    public static SimulCreditResult getCalcul(SimulCreditParamItem item, SimulCredit params, float montant, int dureeMois, float mensuMax) {
        return simulate(item, params, montant, dureeMois, mensuMax);
    }

    public static SimulCreditResult computeSimulation(SimulCredit paramsSimulaction, float montant, int duree) {
        SimulCreditResult resParam;
        double mensualite;
        double tx_i_month;
        double tx_i_years;
        double tx_i_month_usure;
        double tx_i_years_usure;
        double mtTotalInterets;

        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.FRENCH);
        decimalFormat.applyPattern("0.00");
        decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.FRENCH);
        decimalFormat.applyPattern("0.00000000000000");
        // Any exception in the steps below becomes a result without figures whose message is not
        // OK, and simulateAllDurations then skips it.
        try {
            double fees = getFeeRate(montant, duree, paramsSimulaction);
            double txNominalMensu = getTxRate(montant, duree, paramsSimulaction);
            double mensuCredit = computePayment(montant, duree, txNominalMensu);
            // The fee-inclusive monthly rate is found by a search that starts from the nominal
            // rate and only steps upward, so it never comes out below the nominal rate.
            double txApproxMensuCredit = solveRate(mensuCredit, fees, txNominalMensu, duree);
            double txApproxAnnuCredit = toAnnualRate(txApproxMensuCredit);

            double txNominalUsureAn = getUsureRate(montant, paramsSimulaction);

            // If the fee-inclusive rate exceeds the cap, the payment is recomputed at the capped
            // rate so that it repays montant minus fees. When no cap bracket matches, the cap is
            // 0 and no capping applies.
            if (txNominalUsureAn > 0 && txApproxAnnuCredit > txNominalUsureAn) {
                tx_i_month_usure = toMonthlyRate(txNominalUsureAn);
                tx_i_years_usure = txNominalUsureAn;
                mensualite = computeAnnuityFactor(montant, duree, fees, tx_i_month_usure);
                tx_i_month = tx_i_month_usure;
                tx_i_years = tx_i_years_usure;
            } else {
                tx_i_years_usure = txNominalUsureAn;
                mensualite = mensuCredit;
                tx_i_month = txApproxMensuCredit;
                tx_i_years = txApproxAnnuCredit;
            }
            // Total interest uses the payment and fees rounded to cents. A payment of 213.456 over
            // 48 months with fees of 100 on 10000 gives 213.46 × 48 + 100 − 10000 = 346.08.
            mtTotalInterets = (roundCents(mensualite) * duree + roundCents(fees)) - montant;

            resParam = new SimulCreditResult(fees, txNominalMensu, mensualite,
                    tx_i_month, tx_i_years, tx_i_years_usure,
                    mtTotalInterets, duree, "OK", "");
        } catch (Exception e) {
            resParam = new SimulCreditResult();
            resParam.setMessage("Erreur Calcul Simulation credit");
            Log.e("CalculSimul", e.getMessage());
        }
        return resParam;
    }

    private static double roundCents(double valueE2) {
        // Math.rint rounds halves to the even neighbour; for example, 123.456 becomes 123.46 and
        // 0.125 becomes 0.12.
        return Math.rint(valueE2 * 100) / 100;
    }


    //
    // Functions for simulation parameters
    //
    private static double getFeeRate(float montant, int duree, SimulCredit paramsSimulaction) {
        // Uses the same bracket lookup as getTxRate: the first matching amount bracket, then its
        // first matching duration band. If nothing matches, fees stay at 0.
        double fees = 0;
        double montantE2 = montant * 100;

        for (SimulCreditFrais creditFrais : paramsSimulaction.getGrilleFrais()) {
            if (creditFrais.getMtBorneInf() <= montantE2 && creditFrais.getMtBorneSup() >= montantE2) {
                for (SimulCreditFraisDuree creditFraisDuree : creditFrais.getTabFraisDuree()) {
                    if (creditFraisDuree.getDureeBorneInf() <= duree && creditFraisDuree.getDureeBorneSup() >= duree) {
                        fees = computeFee(creditFraisDuree, montantE2);
                        break;
                    }
                }
                break;
            }
        }
        return fees;
    }

    private static double computeFee(SimulCreditFraisDuree creditFraisDuree, double montantE2) {
        // The percentage is applied to the amount in hundredths and divided by 100000, then
        // clamped to the band's minimum or maximum divided by 100. Because of the else-if, only
        // one bound can apply.
        double fees = (montantE2 * creditFraisDuree.getPourcentFrais()) / 100000;
        if (fees < (creditFraisDuree.getMtMin() / 100)) {
            fees = creditFraisDuree.getMtMin() / 100f;
        } else if (fees > (creditFraisDuree.getMtMax() / 100)) {
            fees = creditFraisDuree.getMtMax() / 100f;
        }
        return fees;
    }

    private static double computePayment(float montant, int duree, double txNominalMensu) {
        // Standard annuity payment. With a zero rate the amount is split evenly; for example,
        // 12000 over 12 months gives 1000.
        return (txNominalMensu == 0)
                ? montant / duree
                : montant * txNominalMensu / (1d - 1d / Math.pow(1d + txNominalMensu, duree));
    }

    private static double solveRate(double mensuCredit, double fees, double txNominalMensu, int duree) {
        long multiplicateur = 100000;
        // coeff is the discount factor at the nominal rate. The search returns a discount factor
        // v, and 1/v − 1 turns it back into a monthly rate.
        double coeff = 1.d / (1.d + txNominalMensu);
        return (1.d / findRateByIteration(duree, mensuCredit, fees, txNominalMensu, multiplicateur, coeff)) - 1.d;
    }

    private static double findRateByIteration(int duree, double mensuCredit, double fees, double txNominalMensu,
                                              long multiplicateur, double coeff) {
        boolean firstIterationPassed = false;
        double txApproxMensuCredit = 0;
        // partie_constante is the sum of coeff^k for k from 1 to duree, which equals montant
        // divided by the nominal payment. A zero rate makes coeff 1, and the sum is then just
        // duree.
        double partie_constante = (coeff == 1.d)
                ? (double) duree
                : coeff * ((1.d - Math.pow(coeff, (double) duree)) / (1.d - coeff));
        double iterationParam = 0;
        while (!firstIterationPassed) {
            // Each pass raises the candidate rate by a further 1/multiplicateur, which is 0.00001,
            // above the nominal rate.
            txApproxMensuCredit = 1.d / (1.d + txNominalMensu + (iterationParam / multiplicateur));
            // The loop stops at the first rate where the present value of the payments falls below
            // montant minus fees. This is the point where fees divided by the payment, plus the
            // annuity sum at the candidate rate, drops below the nominal annuity sum.
            if ((fees / mensuCredit)
                    + ((1.d - Math.pow(txApproxMensuCredit, (double) duree)) / (1.d - txApproxMensuCredit)
                    * txApproxMensuCredit) - partie_constante < 0) {
                firstIterationPassed = true;
            }
            iterationParam++;
        }
        return txApproxMensuCredit;
    }

    private static double getUsureRate(float montant, SimulCredit paramsSimulaction) {
        // Picks the first bracket whose inclusive floor and ceiling contain the amount in
        // hundredths. The table value is divided by 100000, so 21000 gives 0.21; no match gives 0,
        // which computeSimulation treats as no cap.
        double montantE2 = montant * 100;
        SimulCreditTxUsure creditTxUsure = null;
        //recuperation taux usure adapte au montant
        for (SimulCreditTxUsure txUsure : paramsSimulaction.getGrilleTxUsure()) {
            if (txUsure.getMtPlancherFinance() <= montantE2 && txUsure.getMtPlafondFinance() >= montantE2) {
                creditTxUsure = txUsure;
                break;
            }
        }
        if (creditTxUsure != null) {
            return creditTxUsure.getTxUsure() / 100000d;
        } else {
            return 0;
        }
    }

    /**
     * Returns a payment: montant minus fees, divided by the sum of the discount factors 1/(1+r)^m
     * over all months. With duree 0 the sum stays 0, so the payment is 0.
     */
    private static double computeAnnuityFactor(float montant, int duree, double fees, double txApproxMensuCredit) {
        double coefficientAnnuite = 0;
        double totalCoefMensuel = 0;

        for (int month = 1; month <= duree; month++) {
            coefficientAnnuite = 1d / Math.pow((1 + txApproxMensuCredit), month);
            totalCoefMensuel += coefficientAnnuite;
        }

        double mensualite;
        if (totalCoefMensuel > 0) {
            mensualite = (montant - fees) / totalCoefMensuel;
        } else {
            mensualite = 0;
        }
        return mensualite;
    }
}
