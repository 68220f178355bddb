/*
 * Maps the numeric status codes sent by the server to named enrolment states, with UNKONWN_STATUS
 * as the catch-all.
 */
package com.melmelin.android.mobilebanking.cloudcard.type;

/*
 * Status provenant directement du serveur.
 */
public enum CloudCardEnrolStatus {

    ACTIF_STATUS("3"),
    BLOCKED_STATUS("4"),
    IN_PROGRESS_STATUS("8"),
    BLOCKEDTEMPO_STATUS("9"),
    NOT_ACTIF_BUT_IN_PROGRESS_STATUS("1"),
    RESILIE_STATUS("5"),
    UNKONWN_STATUS("-1");

    public final String serverValue;

    CloudCardEnrolStatus(String serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Alias that delegates to fromServerValue.
     */
    public static CloudCardEnrolStatus fromCode(String code) {
        return fromServerValue(code);
    }

    /**
     * Linear scan by exact string match; the argument must be non-null, and any unmatched code,
     * such as "2", yields UNKONWN_STATUS.
     */
    public static CloudCardEnrolStatus fromServerValue(String serverValue) {
        for (CloudCardEnrolStatus enrolStatus : CloudCardEnrolStatus.values()) {
            if (serverValue.equals(enrolStatus.serverValue)) {
                return enrolStatus;
            }
        }

        return UNKONWN_STATUS;
    }
}
