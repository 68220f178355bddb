package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.Date;

/**
 * Héberge les données d'un item du détail des opérations par carte
 *
 */
public class EnCoursCBItemDetail implements Serializable, Cloneable
{
	
	private static final long serialVersionUID = -53590709027352905L;
	private long id;
	
	private Date DateFact;
	private String LiblOprt;
	private long MtDebt;
	private String CodeSensDebt;
	private String CodeDevise;
	

	public EnCoursCBItemDetail(long id, Date dateFact, String liblOprt, long mtDebt, String codeSensDebt, String codeDevise)
	{
		this.id = id;
		DateFact = dateFact;
		LiblOprt = liblOprt;
		MtDebt = mtDebt;
		CodeSensDebt = codeSensDebt;
		CodeDevise = codeDevise;
	}

	public EnCoursCBItemDetail()
	{
	}

	public void setDateFact(Date dateFact)
	{
		this.DateFact = dateFact;
	}

	public void setCodeSensDebt(String codeSensDebt)
	{
		CodeSensDebt = codeSensDebt;
	}

public Date getDateFact() {
	return DateFact;
}



/**
 * Object.clone() makes a shallow copy, so the clone shares the same DateFact instance and strings.
 * The result is null only if the superclass refuses to clone.
 */
public Object clone() {
    Object o = null;
    try {
        o = super.clone();
    } catch(CloneNotSupportedException e) {
    }
    return o;
}

/**
 * Retourne l'identifiant de l'enregistrement.
 *
 * @return l'identifiant de l'enregistrement, ou 0L si non renseigné
 */
public long getId() {
	return id;
}

public String getLiblOprt() {
	return LiblOprt;
}

public long getMtDebt() {
	return MtDebt;
}



public String toString()
{
// DateFact must be set before this is called. MtDebt is divided by 100 in long arithmetic before
// rounding, so 12345 prints as Montant:123.
return ("Date:"+ DateFact.toString() + "  Libelle:"+ LiblOprt +" Sens:"+ CodeSensDebt+" Montant:"+ Long.toString(Math.round(MtDebt/100)) +"\n");
}

/**
 * Associe un montant nominal à l'enregistrement
 *
 * @param aMtDebt le montant nominal en centimes
 */
public void setMtDebt(long aMtDebt)
{
	this.MtDebt = aMtDebt;
}

public String getCodeSensDebt() {
	return CodeSensDebt;
}


public void setLiblOprt(String liblOprt)
{
	this.LiblOprt = liblOprt;
}

public void setCodeDevise(String codeDevise)
{
	CodeDevise = codeDevise;
}

public String getCodeDevise() {
	return CodeDevise;
}

// Forms the card operations screen calls; the operation code is the id (99999998 marks a row to skip).
public long getOperationCode() { return getId(); }
public Date getDate() { return getDateFact(); }
public String getLibelle() { return getLiblOprt(); }
public void setLibelle(String libelle) { setLiblOprt(libelle); }
public long getAmount() { return getMtDebt(); }
public String getCurrency() { return getCodeDevise(); }
public String getSens() { return getCodeSensDebt(); }
}
