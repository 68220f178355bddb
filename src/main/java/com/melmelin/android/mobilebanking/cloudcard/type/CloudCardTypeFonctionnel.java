/*
 * Maps functional type codes from the server to constants, each also carrying a package-visible
 * descriptive tag.
 */
package com.melmelin.android.mobilebanking.cloudcard.type;

public enum CloudCardTypeFonctionnel {
    TYPE_3DS("3DS", "achat en ligne"), //$NON-NLS-1$
    TYPE_CONTELEC("CONTELEC", "signature electronique"), //$NON-NLS-1$
    TYPE_OPS("OPS", "operation sensible"),
    TYPE_GENE("GENE", "gene tag");

    private final String serverValue;
    final String tagValue;

    CloudCardTypeFonctionnel(String value, String tagValue) {
        this.serverValue = value;
        this.tagValue = tagValue;
    }

    /**
     * Exact match on serverValue; unknown codes and null both fall back to TYPE_3DS, so this never
     * returns null.
     */
    public static CloudCardTypeFonctionnel fromServerValue(String serverValue) {
        for (CloudCardTypeFonctionnel typeFonctionnel : CloudCardTypeFonctionnel.values()) {
            if (typeFonctionnel.serverValue.equals(serverValue)) {
                return typeFonctionnel;
            }
        }

        return TYPE_3DS;
    }
}
