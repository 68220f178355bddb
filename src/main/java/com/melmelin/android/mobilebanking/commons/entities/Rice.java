/*
 * Holds a set of identity strings such as IdntEtabGce, CodeGuicIntb, NumrPrdt, CleRib, CodeIban,
 * CodeBic and InttlCpte, plus two address line lists, alongside the inherited return code and
 * label. Each value is set through its own setter with no check against the others, so CodeIban
 * and the separate codes can disagree.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

	public class Rice extends RetourObject  implements Serializable {

		private static final long serialVersionUID = -3980275899514404175L;
		/**
		 * Both address lists are stored and returned by reference and stay null until set.
		 */
		private ArrayList<String> AdresseAgence;
		private ArrayList<String> AdresseTitulaire;
		private String CleRib;
		private String CodeBic;
		private String CodeInseePaysAgence;
		private String CodeInseePaysTitulaire;
		private String IdntEtabGce;
		private String InttlCpte;
		private String LibelleCaisse;
		private String LiblGuicIntb;
		private String NumTelAgence;
        private String NumrPrdt;
		private String CodeGuicIntb;
		private String CodeIban;

	    public void setAdresseAgence(ArrayList<String> adresseAgence)
		{
			AdresseAgence = adresseAgence;
		}
	    public void setAdresseTitulaire(ArrayList<String> adresseTitulaire)
		{
			AdresseTitulaire = adresseTitulaire;
		}
	    public void setCleRib(String cleRib)
		{
			CleRib = cleRib;
		}
	    public void setCodeBic(String codeBic)
		{
			CodeBic = codeBic;
		}
		public String getCleRib()
		{
			return CleRib;
		}
		public String getCodeBic()
		{
			return CodeBic;
		}
	    public void setCodeInseePaysAgence(String codeInseePaysAgence)
		{
			CodeInseePaysAgence = codeInseePaysAgence;
		}
	    public void setCodeInseePaysTitulaire(String codeInseePaysTitulaire)
		{
			CodeInseePaysTitulaire = codeInseePaysTitulaire;
		}
	    public void setIdntEtabGce(String idntEtabGce)
		{
			IdntEtabGce = idntEtabGce;
		}
	    public void setInttlCpte(String inttlCpte)
		{
			InttlCpte = inttlCpte;
		}
	    public void setLibelleCaisse(String libelleCaisse)
		{
			LibelleCaisse = libelleCaisse;
		}
	    public void setLiblGuicIntb(String liblGuicIntb)
		{
			LiblGuicIntb = liblGuicIntb;
		}
	    public void setNumTelAgence(String numTelAgence)
		{
			NumTelAgence = numTelAgence;
		}
        public void setNumrPrdt(String numrPrdt)
		{
			NumrPrdt = numrPrdt;
		}

		/**
		 * Prints seven fields in a fixed order, each null one as the text null, and ends with a
		 * newline so several results joined together read one per line. The address lists, the
		 * CodeInseePays fields, LibelleCaisse, LiblGuicIntb and NumTelAgence are left out, and the
		 * inherited code and label do not appear.
		 */
		@Override
		public String toString(){
			return "Etab:"+IdntEtabGce+" Code guichet:"+CodeGuicIntb+"  Num:"+NumrPrdt+" Cle Rib:"+CleRib+" Code Iban:"+CodeIban+" Code Bic"+CodeBic +" Intitul\u00e9:"+InttlCpte + " \n";
		}

		public ArrayList<String> getAdresseAgence() {
			return AdresseAgence;
		}
		public ArrayList<String> getAdresseTitulaire() {
			return AdresseTitulaire;
		}
		public void setCodeGuicIntb(String codeGuicIntb) {
			CodeGuicIntb = codeGuicIntb;
		}
		public void setCodeIban(String codeIban) {
			CodeIban = codeIban;
		}
		public String getCodeGuicIntb() {
			return CodeGuicIntb;
		}
		public String getCodeIban() {
			return CodeIban;
		}
        public String getIdntEtabGce() {
            return IdntEtabGce;
        }
        public String getLiblGuicIntb() {
            return LiblGuicIntb;
        }
    }
