/*
 * Plain enumeration of transaction states with no attached data.
 */
package com.melmelin.android.mobilebanking.cloudcard.type;

public enum CloudCardEtatTransaction {
    A_CONFIRMER,
    CONFIRMEE,
    EXPIREE,
    REFUSEE,
    DEJA_TRAITEE
}
