package com.melmelin.android.mobilebanking.commons.entities.credits;

import com.melmelin.android.mobilebanking.commons.entities.CreditPermanent;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import java.io.Serializable;
import java.util.Date;

/**
 * Entité représentant un crédit.
 */
public class Credit extends CreditPermanent implements Serializable {

	/**
	 * Changing this value makes streams written with the old one fail with InvalidClassException.
	 * Field names are also part of the default serialized form, so renaming a field leaves it at
	 * its default when older data is read.
	 */
	private static final long serialVersionUID = 1609982623142802723L;

	/**
	 * Type of this credit. No constructor sets it, so it stays null until setCdtCre is called.
	 */
	private Constantes.TypeCredit cdtCre;
	/** Date d'ouverture du crédit. */
	private Date dateOuvert;
	/** Date du premier échéancier. */
	private Date datePremEch;
	/** Date de prorogation de l'échéance. */
	private Date dateProEch;
	/** ID Crédit. */
	private String cdidCred;
	/** ID Capital restant dû. */
	private String cdvCapr;
	/** ID Capital restant dû BIS. */
	private String cdvCaprBis;
	/** ID numéro de contrat. */
	private String nucona;

	/**
	 * Reads cdvCaprirBis, which is declared just below. Java resolves fields anywhere in the class
	 * body, so putting this method first changes nothing.
	 */
	public String getCdvCaprirBis() {
		return cdvCaprirBis;
	}

	/** ID Capital restant de l'emprunt intialement. */
	private String cdvCaprir;
	/** ID Capital restant de l'emprunt intialement ID BIS. */
	private String cdvCaprirBis;
	/** ID échéancier. */
	private String cdvEchean;
	/** ID échéancier BIS. */
	private String cdvEcheanBis;
	/** ID taux d'intéret. */
	private String cdvInt;
	/** ID taux d'interet BIS. */
	private String cdvIntBis;
	/** Capital restant du après l'échéance. */
	private double mcapitRest;
	/** Capital restant du après l'échéance BIS. */
	private double mcapitRestBis;
	/** Montant échéance courante. */
	private double mecheance;
	/** Montant échéance BIS courante. */
	private double mecheanceBis;
	/** Montant capital initial. */
	private double mcapitInit;
	/** Montant capital initial BIS. */
	private double mcapitInitBis;
	/** Périodicité du crédit. */
	private String periodicite;
	/** Taux d'intérêt du crédit. */
	private double taux;
	/** Taux effectif global. */
	private double teg;
	/** Nombre d'échéances payées entre l'ouverture au crédit et la prochaine échéance. */
	private int nbEchean;
	/** Montant intérêts payés entre l'ouverture du crédit et la prochaine échéance. */
	private double mntiIntPe;
	/** Montant intérêts payés entre l'ouverture du crédit et la prochaine échéance BIS. */
	private double mntiIntPeBis;
	/** Date de la dernière échéance. */
	private Date dateDerEch;
	/** Le type de l'objet. */
	private Constantes.TypeObject objectType;

	/**
	 * Numeric fields start at 0 and nothing here marks them as set, so a returned 0 may mean the
	 * value was never supplied.
	 */
	public double getMcapitRestBis() {
		return mcapitRestBis;
	}

	public double getMecheance() {
		return mecheance;
	}

	public double getMecheanceBis() {
		return mecheanceBis;
	}

	public double getMntiIntPe() {
		return mntiIntPe;
	}

	public double getMntiIntPeBis() {
		return mntiIntPeBis;
	}

	/**
	 * Plain int with no range check. Any value passed to setNbEchean, including a negative one, is
	 * returned unchanged.
	 */
	public int getNbEchean() {
		return nbEchean;
	}

	public String getNucona() {
		return nucona;
	}

	public Constantes.TypeObject getObjectType() {
		return objectType;
	}

	public String getPeriodicite() {
		return periodicite;
	}

	public double getTaux() {
		return taux;
	}

	public double getTeg() {
		return teg;
	}

	/**
	 * Initialise le champs {@link #cdtCre}.
	 * 
	 * @param cdtCre
	 */
	public void setCdtCre(Constantes.TypeCredit cdtCre) {
		this.cdtCre = cdtCre;
	}

	/**
	 * Initialise le champs {@link #dateOuvert}.
	 * 
	 * @param dateOuvert
	 */
	public void setDateOuvert(Date dateOuvert) {
		// Keeps the caller's Date instance rather than a copy, so later changes to that object
		// also change this credit's opening date.
		this.dateOuvert = dateOuvert;
	}

	/**
	 * Initialise le champs {@link #datePremEch}.
	 * 
	 * @param datePremEch
	 */
	public void setDatePremEch(Date datePremEch) {
		this.datePremEch = datePremEch;
	}

	/**
	 * Initialise le champs {@link #dateProEch}.
	 * 
	 * @param dateProEch
	 */
	public void setDateProEch(Date dateProEch) {
		this.dateProEch = dateProEch;
	}

	/**
	 * Initialise le champs {@link #cdidCred}.
	 * 
	 * @param cdidCred
	 */
	public void setCdidCred(String cdidCred) {
		// Identifier strings are stored as given. Null and empty values are accepted.
		this.cdidCred = cdidCred;
	}

	/**
	 * Initialise le champs {@link #cdvCapr}.
	 * 
	 * @param cdvCapr
	 */
	public void setCdvCapr(String cdvCapr) {
		this.cdvCapr = cdvCapr;
	}

	/**
	 * Initialise le champs {@link #cdvCaprBis}.
	 * 
	 * @param cdvCaprBis
	 */
	public void setCdvCaprBis(String cdvCaprBis) {
		this.cdvCaprBis = cdvCaprBis;
	}

	/**
	 * Initialise le champs {@link #cdvCaprir}.
	 * 
	 * @param cdvCaprir
	 */
	public void setCdvCaprir(String cdvCaprir) {
		this.cdvCaprir = cdvCaprir;
	}

	/**
	 * Initialise le champs {@link #cdvCaprirBis}.
	 * 
	 * @param cdvCaprirBis
	 */
	public void setCdvCaprirBis(String cdvCaprirBis) {
		this.cdvCaprirBis = cdvCaprirBis;
	}

	/**
	 * Retourne {@link #cdidCred}.
	 * 
	 * @return the cdidCred.
	 */
	public String getCdidCred() {
		return cdidCred;
	}

	/**
	 * Retourne {@link #cdtCre}.
	 * 
	 * @return the cdtCre.
	 */
	public Constantes.TypeCredit getCdtCre() {
		return cdtCre;
	}

	/**
	 * Retourne {@link #cdvCapr}.
	 * 
	 * @return the cdvCapr.
	 */
	public String getCdvCapr() {
		return cdvCapr;
	}

	/**
	 * Retourne {@link #cdvCaprBis}.
	 * 
	 * @return the cdvCaprBis.
	 */
	public String getCdvCaprBis() {
		return cdvCaprBis;
	}

	/**
	 * Initialise le champs {@link #nucona}.
	 * 
	 * @param nucona
	 */
	public void setNucona(String nucona) {
		this.nucona = nucona;
	}

	/**
	 * Retourne {@link #cdvEchean}.
	 * 
	 * @return the cdvEchean.
	 */
	public String getCdvEchean() {
		return cdvEchean;
	}

	/**
	 * Retourne {@link #cdvEcheanBis}.
	 * 
	 * @return the cdvEcheanBis.
	 */
	public String getCdvEcheanBis() {
		return cdvEcheanBis;
	}

	/**
	 * Retourne {@link #cdvInt}.
	 * 
	 * @return the cdvInt.
	 */
	public String getCdvInt() {
		return cdvInt;
	}

	/**
	 * Retourne {@link #cdvIntBis}.
	 * 
	 * @return the cdvIntBis.
	 */
	public String getCdvIntBis() {
		return cdvIntBis;
	}

	/**
	 * Retourne {@link #dateDerEch}.
	 * 
	 * @return the dateDerEch.
	 */
	public Date getDateDerEch() {
		// Returns null unless setDateDerEch was called.
		return dateDerEch;
	}

	/**
	 * Retourne {@link #dateOuvert}.
	 * 
	 * @return the dateOuvert.
	 */
	public Date getDateOuvert() {
		// Returns the stored Date instance itself, so changing it through the result alters this
		// credit.
		return dateOuvert;
	}

	/**
	 * Retourne {@link #datePremEch}.
	 * 
	 * @return the datePremEch.
	 */
	public Date getDatePremEch() {
		return datePremEch;
	}

	/**
	 * Retourne {@link #dateProEch}.
	 * 
	 * @return the dateProEch.
	 */
	public Date getDateProEch() {
		return dateProEch;
	}

	/**
	 * Retourne {@link #mcapitInit}.
	 * 
	 * @return the mcapitInit.
	 */
	public double getMcapitInit() {
		return mcapitInit;
	}

	/**
	 * Retourne {@link #mcapitInitBis}.
	 * 
	 * @return the mcapitInitBis.
	 */
	public double getMcapitInitBis() {
		return mcapitInitBis;
	}

	/**
	 * Retourne {@link #mcapitRest}.
	 * 
	 * @return the mcapitRest.
	 */
	public double getMcapitRest() {
		return mcapitRest;
	}

	/**
	 * Initialise le champs {@link #mcapitInit}.
	 * 
	 * @param mcapitInit
	 */
	public void setMcapitInit(double mcapitInit) {
		// Stores any double as given, including negative values and NaN. This class does no
		// validation or rounding.
		this.mcapitInit = mcapitInit;
	}

	/**
	 * Initialise le champs {@link #mcapitInitBis}.
	 * 
	 * @param mcapitInitBis
	 */
	public void setMcapitInitBis(double mcapitInitBis) {
		this.mcapitInitBis = mcapitInitBis;
	}

	/**
	 * Initialise le champs {@link #mcapitRest}.
	 * 
	 * @param mcapitRest
	 */
	public void setMcapitRest(double mcapitRest) {
		this.mcapitRest = mcapitRest;
	}

	/**
	 * Initialise le champs {@link #mcapitRestBis}.
	 * 
	 * @param mcapitRestBis
	 */
	public void setMcapitRestBis(double mcapitRestBis) {
		this.mcapitRestBis = mcapitRestBis;
	}

	/**
	 * Initialise le champs {@link #mecheance}.
	 * 
	 * @param mecheance
	 */
	public void setMecheance(double mecheance) {
		this.mecheance = mecheance;
	}

	/**
	 * Initialise le champs {@link #mecheanceBis}.
	 * 
	 * @param mecheanceBis
	 */
	public void setMecheanceBis(double mecheanceBis) {
		this.mecheanceBis = mecheanceBis;
	}

	/**
	 * Initialise le champs {@link #mntiIntPe}.
	 * 
	 * @param mntiIntPe
	 */
	public void setMntiIntPe(double mntiIntPe) {
		this.mntiIntPe = mntiIntPe;
	}

	/**
	 * Initialise le champs {@link #mntiIntPeBis}.
	 * 
	 * @param mntiIntPeBis
	 */
	public void setMntiIntPeBis(double mntiIntPeBis) {
		this.mntiIntPeBis = mntiIntPeBis;
	}

	/**
	 * Initialise le champs {@link #taux}.
	 * 
	 * @param taux
	 */
	public void setTaux(double taux) {
		// The rate is kept exactly as passed. This class neither scales nor rounds it, so the
		// caller decides its unit.
		this.taux = taux;
	}

	/**
	 * Initialise le champs {@link #cdvEchean}.
	 * 
	 * @param cdvEchean
	 */
	public void setCdvEchean(String cdvEchean) {
		this.cdvEchean = cdvEchean;
	}

	/**
	 * Initialise le champs {@link #cdvEcheanBis}.
	 * 
	 * @param cdvEcheanBis
	 */
	public void setCdvEcheanBis(String cdvEcheanBis) {
		this.cdvEcheanBis = cdvEcheanBis;
	}

	/**
	 * Initialise le champs {@link #cdvInt}.
	 * 
	 * @param cdvInt
	 */
	public void setCdvInt(String cdvInt) {
		this.cdvInt = cdvInt;
	}

	/**
	 * Initialise le champs {@link #cdvIntBis}.
	 * 
	 * @param cdvIntBis
	 */
	public void setCdvIntBis(String cdvIntBis) {
		this.cdvIntBis = cdvIntBis;
	}

	/**
	 * Retourne {@link #cdvCaprir}.
	 * 
	 * @return the cdvCaprir.
	 */
	public String getCdvCaprir() {
		return cdvCaprir;
	}

	/**
	 * Initialise le champs {@link #periodicite}.
	 * 
	 * @param periodicite
	 */
	public void setPeriodicite(String periodicite) {
		// Free-form string; this class imposes no format on the periodicity.
		this.periodicite = periodicite;
	}

	/**
	 * Initialise le champs {@link #dateDerEch}.
	 * 
	 * @param dateDerEch
	 */
	public void setDateDerEch(Date dateDerEch) {
		this.dateDerEch = dateDerEch;
	}

	/**
	 * Initialise le champs {@link #teg}.
	 * 
	 * @param teg
	 */
	public void setTeg(double teg) {
		// Same as taux: stored unscaled and unchecked.
		this.teg = teg;
	}

	/**
	 * Initialise le champs {@link #nbEchean}.
	 * 
	 * @param nbEchean
	 */
	public void setNbEchean(int nbEchean) {
		this.nbEchean = nbEchean;
	}

	/**
	 * Initialise le champs {@link #objectType}.
	 * 
	 * @param objectType
	 */
	public void setObjectType(Constantes.TypeObject objectType) {
		// This field is separate from cdtCre. One is typed Constantes.TypeCredit and this one
		// Constantes.TypeObject, and setting one does not set the other.
		this.objectType = objectType;
	}

}
