/*
 * TileSmart subclass that ModelTileSmart.toTileSmart builds for FAVORITE_TRANSFER. It adds a step
 * value plus source and destination accounts, all held through plain accessors; ModelTileSmart
 * does not save any of them.
 */
package com.melmelin.android.mobilebanking.dashboard.model.smartphone;

import com.melmelin.android.mobilebanking.commons.entities.dashboard.DashDetailCompte;

/**
 * Tile type Fav transfer implementation
 */
public class TileFavTransferSmart extends TileSmart {

    /**
     * Values for the gender field; nothing here sets one, so gender stays null until setGender is
     * called.
     */
    public enum Gender {
        STEP_CHOOSE, STEP_CONFIRM, STEP_DONE
    }

    private Gender gender;
    private DashDetailCompte sourceAccount;
    private DashDetailCompte destinationAccount;

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setSourceAccount(DashDetailCompte sourceAccount) {
        this.sourceAccount = sourceAccount;
    }

    public Gender getGender() {
        return gender;
    }

    public DashDetailCompte getDestinationAccount() {
        return destinationAccount;
    }

    public DashDetailCompte getSourceAccount() {
        return sourceAccount;
    }

    public void setDestinationAccount(DashDetailCompte destinationAccount) {
        this.destinationAccount = destinationAccount;
    }
}
