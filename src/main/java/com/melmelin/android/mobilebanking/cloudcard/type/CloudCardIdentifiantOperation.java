/*
 * Maps operation identifiers received from the server to constants whose server value equals their
 * own name.
 */
package com.melmelin.android.mobilebanking.cloudcard.type;

public enum CloudCardIdentifiantOperation {

    MODIF_PLAFOND("MODIF_PLAFOND"),
    CMD_CHQ("CMD_CHQ"),
    MODIF_CARTE_VAD("MODIF_CARTE_VAD"),
    MOD_COORD("MOD_COORD"),
    REDIRECT_CFN("REDIRECT_CFN"),
    REP_DRE("REP_DRE"),
    SOUSC_PORTEF("SOUSC_PORTEF"),
    TDC("TDC"),
    AJOUT_CPT("AJOUT_CPT"),
    VIR_SEPA_FR("VIR_SEPA_FR"),
    VIR_SEPA("VIR_SEPA");

    private final String serverValue;

    CloudCardIdentifiantOperation(String serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Returns null rather than a default when nothing matches, including for a null argument,
     * since equals(null) is false; callers must handle null.
     */
    public static CloudCardIdentifiantOperation fromServerValue(String serverValue) {
        for (CloudCardIdentifiantOperation identifiant : CloudCardIdentifiantOperation.values()) {
            if (identifiant.serverValue.equals(serverValue)) {
                return identifiant;
            }
        }

        return null;
    }
}
