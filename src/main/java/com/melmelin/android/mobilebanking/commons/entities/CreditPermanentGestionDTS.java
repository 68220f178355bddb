package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Groups the repayment texts (information, promotion, example), an eligibility flag and the list
 * of offers, each a CreditPermanentDTS. CreditPermanentParams holds one as its GestionDTS.
 */
public class CreditPermanentGestionDTS implements Serializable {
    private static final long serialVersionUID = 6593260397384782172L;

    private String RemboursementInfos;
    private String RemboursementPromo;
    private String RemboursementExemple;
    /**
     * Primitive boolean, so it reads false until setFlagEligibiliteDts is called.
     */
    private boolean FlagEligibiliteDts;
    /**
     * Stored by reference: getCodeOffreDTS returns the list given to setCodeOffreDTS, so callers
     * share it; it is null until set.
     */
    private ArrayList<CreditPermanentDTS> CodeOffreDTS;

    public void setCodeOffreDTS(ArrayList<CreditPermanentDTS> codeOffreDTS) {
        CodeOffreDTS = codeOffreDTS;
    }

    public void setRemboursementInfos(String remboursementInfos) {
        RemboursementInfos = remboursementInfos;
    }


    public void setRemboursementPromo(String remboursementPromo) {
        RemboursementPromo = remboursementPromo;
    }


    public void setFlagEligibiliteDts(boolean flagEligibiliteDts) {
        FlagEligibiliteDts = flagEligibiliteDts;
    }


    public void setRemboursementExemple(String remboursementExemple) {
        RemboursementExemple = remboursementExemple;
    }





    public String getRemboursementInfos() { return RemboursementInfos; }
    public String getRemboursementPromo() { return RemboursementPromo; }
    public ArrayList<CreditPermanentDTS> getCodeOffreDTS() { return CodeOffreDTS; }
}
