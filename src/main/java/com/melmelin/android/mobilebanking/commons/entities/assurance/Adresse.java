package com.melmelin.android.mobilebanking.commons.entities.assurance;

/**
 * Postal address kept as separate raw strings, numeroVoie and codePostal included, so no part is
 * parsed or checked; null, empty or any format is stored as given.
 */
public class Adresse {
	private String etage;
	private String nomVoie;
	private String complement;
	private String numeroVoie;
	private String lieuDit;
	private String codePostal;
	private String ville;
	private String pays;
	private String batiment;
	private String typeVoie;

	public void setNumeroVoie(String numeroVoie) {
		this.numeroVoie = numeroVoie;
	}

	public void setNomVoie(String nomVoie) {
		this.nomVoie = nomVoie;
	}

	public void setTypeVoie(String typeVoie) {
		this.typeVoie = typeVoie;
	}

	public void setLieuDit(String lieuDit) {
		this.lieuDit = lieuDit;
	}

	public void setCodePostal(String codePostal) {
		this.codePostal = codePostal;
	}

	public void setVille(String ville) {
		this.ville = ville;
	}

	public void setPays(String pays) {
		this.pays = pays;
	}

	public void setBatiment(String batiment) {
		this.batiment = batiment;
	}

	public void setComplement(String complement) {
		this.complement = complement;
	}

	public void setEtage(String etage) {
		this.etage = etage;
	}

}
