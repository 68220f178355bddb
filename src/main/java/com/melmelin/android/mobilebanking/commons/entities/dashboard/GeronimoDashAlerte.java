package com.melmelin.android.mobilebanking.commons.entities.dashboard;

import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import java.io.Serializable;

/**
 * Entité représentant une alerte.
 */
public class GeronimoDashAlerte implements Serializable {

	/**
	 * Changing this value makes previously serialized alerts fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2551381471109402252L;
	private String libAlerte;
	@SuppressWarnings("unused")
	private String LibInternecompte;
	@SuppressWarnings("unused")
	private String titreAlerte;
	private String detailAlerte;
	/**
	 * Alert screen type. No constructor sets it, so it stays null until setTypeEcranAlerte is
	 * called.
	 */
	private Constantes.TypeEcranAlertes typeEcranAlerte;

	/**
	 * Initialise le champs {@link #detailAlerte}.
	 * 
	 * @param detailAlerte
	 */
	public void setDetailAlerte(String detailAlerte) {
		this.detailAlerte = detailAlerte;
	}

	/**
	 * Initialise le champs {@link #libAlerte}.
	 * 
	 * @param libAlerte
	 */
	public void setLibAlerte(String libAlerte) {
		this.libAlerte = libAlerte;
	}

	/**
	 * Initialise le champs {@link #LibInternecompte}.
	 * 
	 * @param libInternecompte
	 */
	public void setLibInternecompte(String libInternecompte) {
		// No this. qualifier is needed here: the field is capitalised and the parameter is not, so
		// the names differ.
		LibInternecompte = libInternecompte;
	}

	/**
	 * Initialise le champs {@link #titreAlerte}.
	 * 
	 * @param titreAlerte
	 */
	public void setTitreAlerte(String titreAlerte) {
		this.titreAlerte = titreAlerte;
	}

	/**
	 * Initialise le champs {@link #typeEcranAlerte}.
	 * 
	 * @param typeEcranAlerte
	 */
	public void setTypeEcranAlerte(Constantes.TypeEcranAlertes typeEcranAlerte) {
		this.typeEcranAlerte = typeEcranAlerte;
	}

}
