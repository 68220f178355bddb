/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: what the server answers to an
 * enrolment step (factor registered, keyring activated).
 */
package morpho.ccmid.android.sdk.network.responses;

import morpho.ccmid.sdk.model.Keyring;

public interface IEnrolmentData {

    Keyring getKeyring();
}
