/*
 * Holds one account as it appears in a transfer: bank details, transfer permission, account type,
 * balance direction and currency, product labels and a euro balance, all filled through setters
 * after the empty constructor. Identity rests only on the contract number: equals and hashCode
 * both read NumeroContrat and ignore letter case. Two instances whose contract numbers differ only
 * in case therefore count as the same account in sets and as map keys. The other fields play no
 * part in equality.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import java.io.Serializable;
import java.util.Date;

public class CompteVirement implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = -6171713173063257471L;
    private Rib RIB;//:[RIB],
    private boolean VirementAutorise; //: logical,
    private Constantes.TypeCompte TypeCompte;
    private String SensSolde;//: string,
    private boolean DelaiCptExtExp; //:logical,
    private String CodeDeviseSolde; //: string,
    private Date DateCptExtDispo; // :date

    private String LibelleAbregeeTypeProduit; //:string,
    private String CodeCategorieProduit; //: string,
    private String CodeZoneGeographique; //: string,
    private String NumeroCompteReduit;//:string,
    private String NumeroContrat;//:string,
    private String IntituleProduit;//:string,

    private boolean CodeReachability;//: bool
    private boolean UseAnr; //:bool
    /**
     * Primitive long, so it reads 0 until setSoldeCompteEur is called.
     */
    private long SoldeCompteEur;

    /**
     * Leaves every field at its default (null, false or 0) for the setters to fill.
     */
    public CompteVirement() {

    }

    public void setRIB(Rib rib) {
        RIB = rib;
    }

    public String getCodeZoneGeographique() {
        return CodeZoneGeographique;
    }

    public void setCodeZoneGeographique(String codeZoneGeographique) {
        CodeZoneGeographique = codeZoneGeographique;
    }

    public String getIntituleProduit() {
        return IntituleProduit;
    }

    public String getLibelleAbregeeTypeProduit() {
        return LibelleAbregeeTypeProduit;
    }

    @Override
    public boolean equals(Object _other) {
        boolean result = false;
        if (_other instanceof CompteVirement) {
            if (_other == this) {
                result = true;
            } else {
                CompteVirement othervirement = (CompteVirement) _other;

                if (this.NumeroContrat.equalsIgnoreCase(othervirement.NumeroContrat)) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Starts at 0 and stays 0 when NumeroContrat is null, so an instance with no contract
        // number still hashes.
        int hash = 0;
        if (NumeroContrat != null) {
            for (int i = 0; i < NumeroContrat.length(); i++) {
                // Each character goes through upper then lower case, the same per-character
                // folding equalsIgnoreCase uses, so instances it calls equal get the same hash.
                // For "Ab": 'a' (97) gives 97, then 97*31 + 98 ('b') gives 3105, the same as for
                // "aB".
                hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(NumeroContrat.charAt(i)));
            }
        }
        return hash;
    }

    public String getNumeroCompteReduit() {
        return NumeroCompteReduit;
    }

    public String getNumeroContrat() {
        return NumeroContrat;
    }

    public Rib getRIB() {
        return RIB;
    }

    public String getSensSolde() {
        return SensSolde;
    }

    public long getSoldeCompteEur() {
        return SoldeCompteEur;
    }

    public Constantes.TypeCompte getTypeCompte() {
        return TypeCompte;
    }

    public boolean getCodeReachability() {
        return CodeReachability;
    }

    public boolean getDelaiCptExtExp() {
        return DelaiCptExtExp;
    }

    public boolean getUseAnr() {
        return UseAnr;
    }

    public boolean getVirementAutorise() {
        return VirementAutorise;
    }

    public void setCodeReachability(boolean codeReachability) {
        CodeReachability = codeReachability;
    }

    public void setCodeDeviseSolde(String codeDeviseSolde) {
        CodeDeviseSolde = codeDeviseSolde;
    }

    public void setUseAnr(boolean useAnr) {
        UseAnr = useAnr;
    }

    public void setIntituleProduit(String intituleProduit) {
        IntituleProduit = intituleProduit;
    }

    public void setLibelleAbregeeTypeProduit(String libelleAbregeeTypeProduit) {
        LibelleAbregeeTypeProduit = libelleAbregeeTypeProduit;
    }

    public void setNumeroCompteReduit(String numeroCompteReduit) {
        NumeroCompteReduit = numeroCompteReduit;
    }

    public void setNumeroContrat(String numeroContrat) {
        NumeroContrat = numeroContrat;
    }

    public void setSensSolde(String sensSolde) {
        SensSolde = sensSolde;
    }

    public void setTypeCompte(Constantes.TypeCompte typeCompte) {
        TypeCompte = typeCompte;
    }

    public void setDelaiCptExtExp(boolean delaiCptExtExp) {
        DelaiCptExtExp = delaiCptExtExp;
    }

    public Date getDateCptExtDispo() {
        return DateCptExtDispo;
    }

    public void setVirementAutorise(boolean virementAutorise) {
        VirementAutorise = virementAutorise;
    }

    public void setSoldeCompteEur(long soldeCompteEur) {
        SoldeCompteEur = soldeCompteEur;
    }

    public void setCodeCategorieProduit(String codeCategorieProduit) {
        CodeCategorieProduit = codeCategorieProduit;
    }

    public String getCodeDeviseSolde() {
        return CodeDeviseSolde;
    }

    public void setDateCptExtDispo(Date dateCptExtDispo) {
        DateCptExtDispo = dateCptExtDispo;
    }
}
