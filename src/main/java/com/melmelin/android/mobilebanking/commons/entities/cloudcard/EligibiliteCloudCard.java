/*
 * Cloud card eligibility response, built on RetourObject, holding two flags: hasCB for the card
 * and hasTel for the phone. isEligible and isAvailable return those same flags under other names.
 * NOT_ELIGIBLE is a ready-made result with both flags false.
 */
package com.melmelin.android.mobilebanking.commons.entities.cloudcard;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

public class EligibiliteCloudCard extends RetourObject {

    private static final long serialVersionUID = 1L;

    private boolean hasCB;
    private boolean hasTel;

    /**
     * One instance shared by all users; because the setters are public, a call on it changes what
     * every holder sees.
     */
    public static final EligibiliteCloudCard NOT_ELIGIBLE = new EligibiliteCloudCard(false, false);

    /**
     * Private, so outside this class instances come only from the no-argument constructor.
     */
    private EligibiliteCloudCard(boolean hasCB, boolean hasTel) {
        this.hasCB = hasCB;
        this.hasTel = hasTel;
    }

    /**
     * Leaves both flags false, the same values NOT_ELIGIBLE holds.
     */
    public EligibiliteCloudCard(){
        super();
    }

    public void setHasCB(boolean hasCB) {
        this.hasCB = hasCB;
    }

    public void setHasTel(boolean hasTel) {
        this.hasTel = hasTel;
    }

    public boolean getHasCB(){
        return hasCB;
    }

    /**
     * The card and phone flags under the names the interstitial reads.
     */
    public boolean isEligible() {
        return getHasCB();
    }

    public boolean isAvailable() {
        return getHasTel();
    }

    public boolean getHasTel(){
        return hasTel;
    }

    /**
     * Prints both flags, for example EligibiliteCloudCard{hasCB=true, hasTel=false}.
     */
    @Override
    public String toString() {
        return "EligibiliteCloudCard{" +
                "hasCB=" + hasCB +
                ", hasTel=" + hasTel +
                '}';
    }
}
