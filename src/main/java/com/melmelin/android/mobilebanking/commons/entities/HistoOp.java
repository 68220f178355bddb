/*
 * Holds one account history operation: its date, sign code, label, amount, currency, reference and
 * two type codes, plus a detail kind set through setDetailOp. It is filled either by the
 * eight-argument constructor or by setters after the no-argument one. The alias methods at the end
 * expose the same fields under other names, and clone returns a copy produced by the superclass
 * chain.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import com.melmelin.android.mobilebanking.commons.database.budget.ManagedObject;

import java.io.Serializable;
import java.util.Date;

public class HistoOp extends ManagedObject implements Serializable, Cloneable
{
    private static final long serialVersionUID = 7786495072303721026L;
    /**
     * Only the eight-argument constructor assigns this, so an instance made with the no-argument
     * constructor reports 0.
     */
    private long id;

    private Date DateOprt;
    private String SensOprt;
    private String LiblOprt;
    private long MtOprt;
    private String CodeDevise;
    private String RefrOprt;
    private String CodeTypeEcrit;
    /**
     * Neither constructor sets this; only setCodeTypeOp does, and both getCodeTypeOp and
     * getOperationType read it.
     */
    private String CodeTypeOp;
    /**
     * Neither constructor sets this either, so getDetailType returns null until setDetailOp is
     * called.
     */
    private String detailOp;
    private DebitDiffResult debitDiffData;

    public HistoOp(long id, Date dateOprt, String liblOprt, long mtOprt, String sensOprt, String codeDevise,
            String refrOprt, String codeTypeEcrit)
    {
        this.id = id;
        DateOprt = dateOprt;
        LiblOprt = liblOprt;
        MtOprt = mtOprt;
        SensOprt = sensOprt;
        CodeDevise = codeDevise;
        RefrOprt = refrOprt;
        CodeTypeEcrit = codeTypeEcrit;
    }

    public HistoOp()
    {
    }

    public void setDateOprt(Date dateOprt)
    {
        this.DateOprt = dateOprt;
    }

    public void setMtOprt(long mtOprt)
    {
        this.MtOprt = mtOprt;
    }

    public void setCodeTypeEcrit(String codeTypeEcrit)
    {
        CodeTypeEcrit = codeTypeEcrit;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            // The class implements Cloneable, so this catch matters only if a superclass clone
            // throws; in that case the method returns null instead of throwing, and callers get
            // null back.
            o = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
        }
        return o;
    }

    public void setCodeTypeOp(String codeTypeOp)
    {
        CodeTypeOp = codeTypeOp;
    }

    public void setLiblOprt(String liblOprt)
    {
        LiblOprt = liblOprt;
    }

    public void setRefrOprt(String refrOprt)
    {
        this.RefrOprt = refrOprt;
    }

    public void setSensOprt(String sensOprt)
    {
        SensOprt = sensOprt;
	}

    public long getId()
    {
        return id;
    }

    public String getCodeDevise()
    {
        return CodeDevise;
    }

    public String getCodeTypeEcrit()
    {
        return CodeTypeEcrit;
    }

    public String getCodeTypeOp()
    {
        return CodeTypeOp;
    }

    public Date getDateOprt()
    {
        return DateOprt;
    }

    public String getLiblOprt()
    {
        return LiblOprt;
    }

    public long getMtOprt()
    {
        return MtOprt;
    }

    public String getRefrOprt()
    {
        return RefrOprt;
    }

    public String getSensOprt()
    {
        return SensOprt;
    }

    public String toString()
    {
        // Throws NullPointerException when DateOprt is unset. As in the card lines, long division
        // by 100 drops the remainder before rounding: an MtOprt of 4599 prints 45.
        return ("Date:" + DateOprt.toString() + "  Libelle:" + LiblOprt + " Sens:" + SensOprt + " Montant:" + Long.toString(Math
                .round(MtOprt / 100)) + " Ref:" + RefrOprt + "\n");
    }

    public void setCodeDevise(String codeDevise)
    {
        CodeDevise = codeDevise;
    }

    /**
     * The same fields under the names that the history screens and the watch request use.
     */
    public Date getDate() { return DateOprt; }
    /**
     * The aliases pair up on shared fields: getSign and getSens both return SensOprt, getAmount
     * and getMontant return MtOprt, and getCurrency and getDevise return CodeDevise. A change
     * through one setter therefore shows under both names.
     */
    public String getLibelle() { return LiblOprt; }
    public String getSign() { return SensOprt; }
    public String getSens() { return SensOprt; }
    public long getAmount() { return MtOprt; }
    public long getMontant() { return MtOprt; }
    public String getCurrency() { return CodeDevise; }
    public String getDevise() { return CodeDevise; }
    public String getReference() { return RefrOprt; }
    public String getOperationType() { return CodeTypeOp; }
    public String getDetailType() { return detailOp; }

    /**
     * Which detail the operation has: "1" the plain detail, "2" the SEPA or direct-debit detail.
     */
    public void setDetailOp(String detailOp) { this.detailOp = detailOp; }
}
