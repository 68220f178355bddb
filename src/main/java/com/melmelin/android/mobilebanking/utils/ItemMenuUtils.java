/*
 * Turns a server-provided list of function settings into stored preference values, and reads those
 * values back to decide whether a menu function is shown. applyItemMenuConfig walks the list once
 * and, for each function name, writes either a dedicated PrefsManager setting or a generic release
 * flag keyed through ReferencesRelease. isFunctionVisible reads the same dedicated settings for
 * the names it lists and falls back to the release flag for all others. Everything goes through
 * the PrefsManager singleton, so values written by applyItemMenuConfig are seen by later
 * visibility checks in the same process and are kept in preferences across restarts.
 */
package com.melmelin.android.mobilebanking.utils;

import android.content.Context;

import com.melmelin.android.mobilebanking.commons.entities.ConfigInitFonction;
import com.melmelin.android.mobilebanking.commons.entities.FunctionName;
import com.melmelin.android.mobilebanking.commons.entities.ListeConfigInitFonction;

/**
 * Holds no state of its own; every helper fetches the PrefsManager singleton again on each call.
 */
public class ItemMenuUtils {

    /**
     * Applies the received menu item config to the PrefsManager
     *
     * @param listeConfigInitFonction the functions configuration
     * @param context
     */
    public static void applyItemMenuConfig(ListeConfigInitFonction listeConfigInitFonction, Context context) {

        // For each configured function
        for (ConfigInitFonction configInitFonction : listeConfigInitFonction.getListConfigInitFonction()) {
            // getFunction must not return null, because a switch on a null enum throws
            // NullPointerException and abandons the remaining entries; a null list from
            // getListConfigInitFonction fails the same way before any entry is read.
            FunctionName functionName = configInitFonction.getFunction();
            // Entries are applied in list order and each write replaces the previous value of its
            // key, so when a function appears twice the last entry wins: EDOCUMENT with etat true
            // followed by EDOCUMENT with etat false leaves EDOC_VISIBLE false.
            switch (functionName) {
                // EDOCUMENT and RDVENLIGNE store three values each: the release flag that drives
                // visibility, an availability boolean and an availability date string.
                case EDOCUMENT:
                    PrefsManager.getInstance(context).setReleaseFlag(ReferencesRelease.EDOC_VISIBLE, configInitFonction.getEtat());
                    PrefsManager.getInstance(context).setEdocAvailable(configInitFonction.getIsDisponible());
                    PrefsManager.getInstance(context).setEdocDateDispo(configInitFonction.getDateDispo());
                    break;
                case RDVENLIGNE:
                    PrefsManager.getInstance(context).setReleaseFlag(ReferencesRelease.DIDDY_VISIBLE, configInitFonction.getEtat());
                    PrefsManager.getInstance(context).setDiddyAvailable(configInitFonction.getIsDisponible());
                    PrefsManager.getInstance(context).setDiddyDateDispo(configInitFonction.getDateDispo());
                    break;
                // From here the Securpass, marketing and Pulsar entries, apart from MITANIX,
                // bypass release flags and use dedicated settings, and each has a case of the same
                // name in isFunctionVisible that reads it back.
                case ENROLSECURPV2 :
                    PrefsManager.getInstance(context).setEnrolSecurpVisible(configInitFonction.getEtat());
                    break;
                case CONSULTSECURPV2 :
                    PrefsManager.getInstance(context).setConsultSecurpVisible(configInitFonction.getEtat());
                    break;
                case BIOMETRIESECURP:
                    PrefsManager.getInstance(context).setFingerprintSecurp(configInitFonction.getEtat());
                    break;
                case MARKDIGUSAGEMOBSECURP :
                    PrefsManager.getInstance(context).setCloudcardDigitalMarketing(configInitFonction.getEtat());
                    break;
                case MARKDIGUSAGEDEISECURP :
                    PrefsManager.getInstance(context).setDeiCloudcardDigitalMarketing(configInitFonction.getEtat());
                    break;
                // MITANIX writes only MITANIX_VISIBLE. isFunctionVisible also requires
                // DIDDY_VISIBLE, which only RDVENLIGNE writes, so MITANIX shows only when both
                // entries arrived with etat true.
                case MITANIX:
                    PrefsManager.getInstance(context).setMitanixAvailable(configInitFonction.getIsDisponible());
                    PrefsManager.getInstance(context).setReleaseFlag(ReferencesRelease.MITANIX_VISIBLE, configInitFonction.getEtat());
                    break;
                case VADPULSAR :
                    PrefsManager.getInstance(context).setVadPulsarVisible(configInitFonction.getEtat());
                    break;
                case OPTIONINTER :
                    PrefsManager.getInstance(context).setOptionInterVisible(configInitFonction.getEtat());
                    break;
                case PULSARCARTE :
                    PrefsManager.getInstance(context).setPulsarCarteVisible(configInitFonction.getEtat());
                    break;
                case PULSARVIREMENTS :
                    PrefsManager.getInstance(context).setPulsarVirementsVisible((configInitFonction.getEtat()));
                    break;
                // These three names are stored only as release flags; isFunctionVisible has no
                // case for them and reads them through its default branch.
                case AUTHENTPROHIDDEN :
                    PrefsManager.getInstance(context).setReleaseFlag(ReferencesRelease.AUTHENT_PRO_HIDDEN, configInitFonction.getEtat());
                    break;
                case ASSURANCEWEBVIEW:
                    PrefsManager.getInstance(context).setReleaseFlag(ReferencesRelease.ASSURANCES_WEBVIEW_VISIBLE, configInitFonction.getEtat());
                    break;
                case PUSHMODIFMDP:
                    PrefsManager.getInstance(context).setReleaseFlag(ReferencesRelease.PUSH_MODIF_MDP_VISIBLE, configInitFonction.getEtat());
                    break;
                case UNKNOWN :
                    //do not take into account UNKNOWN functions
                    break;
                // Other names are looked up with fromFunctionName; a name that maps to DEFAULT has
                // no flag to store, so its entry leaves preferences unchanged.
                default:
                    if (ReferencesRelease.fromFunctionName(configInitFonction.getFunction()) != ReferencesRelease.DEFAULT) {
                        PrefsManager.getInstance(context).setReleaseFlag(ReferencesRelease.fromFunctionName(configInitFonction.getFunction()), configInitFonction.getEtat());
                    }
                    break;
            }
        }
    }

    /**
     * Sets the visibility flag for the given functionName to the given visibility
     *
     * @param functionName
     * @param visible
     * @param context
     */
    public static void setFunctionVisible(FunctionName functionName, Boolean visible, Context context) {
        // visible is unboxed for setReleaseFlag, so a null value throws NullPointerException; a
        // name that maps to DEFAULT writes nothing, because setReleaseFlag ignores DEFAULT.
        PrefsManager.getInstance(context).setReleaseFlag(ReferencesRelease.fromFunctionName(functionName), visible);
    }

    /**
     * Give the visibility of the given functionName
     *
     * @param functionName
     * @param context
     * @return the stored visibility of the function
     */
    public static boolean isFunctionAvailable(FunctionName functionName, Context context) {
        // Availability here is the same as visibility: the availability booleans stored for
        // EDOCUMENT, RDVENLIGNE and MITANIX are not consulted.
        return isFunctionVisible(functionName, context);
    }

    /**
     * Every branch reads a value that defaults to false, so a function for which no config entry
     * was ever applied is reported hidden; a null functionName throws NullPointerException at the
     * switch.
     */
    public static boolean isFunctionVisible(FunctionName functionName, Context context) {
        switch (functionName) {
            case ENROLSECURPV2 :
                return PrefsManager.getInstance(context).isEnrolSecurpVisible();
            case CONSULTSECURPV2 :
                return PrefsManager.getInstance(context).isConsultSecurpVisible();
            case BIOMETRIESECURP:
                return PrefsManager.getInstance(context).isFingerprintSecurp();
            case MARKDIGUSAGEMOBSECURP :
                return PrefsManager.getInstance(context).isCloudcardDigitalMarketing();
            case MARKDIGUSAGEDEISECURP :
                return PrefsManager.getInstance(context).isDeiCloudcardDigitalMarketing();
            case MITANIX:
                // Visible only when both the MITANIX and the RDVENLIGNE flags are true.
                return  PrefsManager.getInstance(context).getReleaseFlag(ReferencesRelease.MITANIX_VISIBLE) &&
                        PrefsManager.getInstance(context).getReleaseFlag(ReferencesRelease.DIDDY_VISIBLE);
            case VADPULSAR :
                return PrefsManager.getInstance(context).isVadPulsarVisible();
            case OPTIONINTER :
                return PrefsManager.getInstance(context).isOptionInterVisible();
            case PULSARCARTE :
                return PrefsManager.getInstance(context).isPulsarCarteVisible();
            case PULSARVIREMENTS :
                return PrefsManager.getInstance(context).isPulsarVirementsVisible();
            default:
                // Names without their own case, EDOCUMENT and RDVENLIGNE among them, read the
                // release flag chosen by fromFunctionName.
                return PrefsManager.getInstance(context).getReleaseFlag(ReferencesRelease.fromFunctionName(functionName));
        }
    }

}
