package com.melmelin.android.mobilebanking.commons.entities.assurance2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One insurance family with its category, title, contracts and menu entries. CountAssurances is
 * set on its own and never derived from LstAssurances, so the two can differ.
 */
public class ContainerFamilleAssurance implements Serializable {
	private static final long serialVersionUID = 8173825595884969902L;
	protected long id;
	private String CatAssurance; 
	private String Title;
	private int CountAssurances;
	/**
	 * Both lists start empty, but the setters replace them by reference, so passing null replaces
	 * the empty default.
	 */
	private ArrayList<Assurance2> LstAssurances = new ArrayList<Assurance2>();
	/**
	 * A single menu entry kept apart from ListMenuAssurances. It starts null.
	 */
	private MenuProduitAssurance Encart;
    private ArrayList<MenuProduitAssurance> ListMenuAssurances = new ArrayList<MenuProduitAssurance>();

	/**
	 * @return the catAssurance
	 */
	public String getCatAssurance() {
		return CatAssurance;
	}

	/**
	 * @return the encart
	 */
	public MenuProduitAssurance getEncart() {
		return Encart;
	}
	
	/**
	 * @return the listMenuAssurances
	 */
	public ArrayList<MenuProduitAssurance> getListMenuAssurances() {
		return ListMenuAssurances;
	}
	
	/**
	 * @return the LstAssurances
	 */
	public ArrayList<Assurance2> getLstAssurances() {
		return LstAssurances;
	}

	/**
	 * @param catAssurance the catAssurance to set
	 */
	public void setCatAssurance(String catAssurance) {
		CatAssurance = catAssurance;
	}

	/**
	 * @param pTitle the title to set
	 */
	public void setTitle(String pTitle) {
		Title = pTitle;
	}
	
	/**
	 * @param countAssurances the countAssurances to set
	 */
	public void setCountAssurances(int countAssurances) {
		CountAssurances = countAssurances;
	}

	/**
	 * @param lstAssurances the lstAssurances to set
	 */
	public void setLstAssurances(ArrayList<Assurance2> lstAssurances) {
		LstAssurances = lstAssurances;
	}
	
	/**
	 * @param encart the encart to set
	 */
	public void setEncart(MenuProduitAssurance encart) {
		Encart = encart;
	}

	/**
	 * @param listMenuAssurances the listMenuAssurances to set
	 */
	public void setListMenuAssurances(
			ArrayList<MenuProduitAssurance> listMenuAssurances) {
		ListMenuAssurances = listMenuAssurances;
	}

}
