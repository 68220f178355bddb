/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: what a transaction does on
 * its keyring (enrol it, approve an operation, change a factor).
 */
package morpho.ccmid.sdk.data;

public enum TransactionType {
    REGISTRATION, AUTHENTICATION, UPDATE;

    /** The transaction class the SDK builds for this type. */
    Transaction create() {
        switch (this) {
            case REGISTRATION: return new RegistrationTransaction();
            case UPDATE: return new UpdateTransaction();
            default: return new AuthenticationTransaction();
        }
    }
}
