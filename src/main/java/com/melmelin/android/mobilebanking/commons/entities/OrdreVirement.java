/*
 * Holds one order record as a Serializable bean: a long number, a float amount, three dates,
 * account, label, name and identifier strings, a currency string, two Constantes enum values and a
 * cancel flag. Every value is read and written through plain accessors that store or return the
 * field as given, with no validation or defaulting. Several fields, such as NomBenef, RefBqOp,
 * IdentEchSepa and CodeTypeOp, have a setter but no getter in this class. Instances move between
 * components through Java serialization, so the field set and serialVersionUID together decide
 * whether earlier serialized objects still load.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import java.io.Serializable;
import java.util.Date;

	public class OrdreVirement implements Serializable {

		/**
		 * Changing this value makes earlier serialized instances fail to load with
		 * InvalidClassException; keeping it while adding fields leaves those fields at their
		 * defaults when old data loads.
		 */
		private static final long serialVersionUID = 5326458029013207981L;
		private long NumVir;
		/**
		 * Held as float, which stores integers exactly only up to 16777216; a value of 16777217
		 * reads back as 16777216, and most decimal amounts such as 0.1 are held as close
		 * approximations.
		 */
		private float MontantVir;
		/**
		 * The three Date fields are stored and returned by reference, so changing a Date obtained
		 * from a getter also changes this order.
		 */
		private Date DateDemVir;
		private Date DateEffetVir;
		private Date DateExecVir;
		private String LibCptCred;
		private String LibCptDeb;
        private String LibVir;
		private String MotifVir;
		private String NumCptCred;
		private String NumCptDeb;
        private String NomBenef;
        private String NomDonnOrd;
        private String RefBqOp;
        private String IdentBenf;
        private String IbanBenef;
        private String IdentEchSepa;
        private String IdentDonnOrd;
        private String CodeDevise;
        /**
         * Both enum fields start null and stay null until their setters run, since nothing here
         * assigns a default.
         */
        private Constantes.TypeVirement TypeVirement;
        private Constantes.TypeOperation CodeTypeOp;
        /**
         * Defaults to false until setCancelable is called; it is read through isCancelable(), a
         * method that shares the field's name, which Java allows.
         */
        private boolean isCancelable;

		public void setNumVir(long numVir) {
			NumVir = numVir;
		}

		public Date getDateDemVir() {
			return DateDemVir;
		}

		public Date getDateEffetVir() {
			return DateEffetVir;
		}

		public Date getDateExecVir() {
			return DateExecVir;
		}

		public String getIbanBenef() {
			return IbanBenef;
		}

		public void setLibCptCred(String libCptCred) {
			LibCptCred = libCptCred;
		}

		public void setLibCptDeb(String libCptDeb) {
			LibCptDeb = libCptDeb;
		}

        public void setLibVir(String libVir) {
            LibVir = libVir;
        }

		public String getLibCptDeb() {
			return LibCptDeb;
		}

		public String getLibVir() {
			return LibVir;
		}

		public float getMontantVir() {
			return MontantVir;
		}

		public void setNumCptCred(String numCptCred) {
			NumCptCred = numCptCred;
		}

		public void setNumCptDeb(String numCptDeb) {
			NumCptDeb = numCptDeb;
		}


		public String getNumCptDeb() {
			return NumCptDeb;
		}

		public long getNumVir() {
			return NumVir;
		}

		public Constantes.TypeVirement getTypeVirement() {
			return TypeVirement;
		}

        public boolean isCancelable() {
            return isCancelable;
        }

        public void setDateDemVir(Date dateDemVir) {
			DateDemVir = dateDemVir;
		}

		public void setDateEffetVir(Date dateEffetVir) {
			DateEffetVir = dateEffetVir;
		}

		public void setDateExecVir(Date dateExecVir) {
			DateExecVir = dateExecVir;
		}

		public void setIdentDonnOrd(String identDonnOrd) {
			IdentDonnOrd = identDonnOrd;
		}

		public void setIdentEchSepa(String identEchSepa) {
			IdentEchSepa = identEchSepa;
		}

		public String getIdentBenf() {
			return IdentBenf;
		}

		public String getIdentDonnOrd() {
			return IdentDonnOrd;
		}

		public String getLibCptCred() {
			return LibCptCred;
		}

		public void setMotifVir(String motifVir) {
			MotifVir = motifVir;
		}

		public void setNomBenef(String nomBenef) {
			NomBenef = nomBenef;
		}

		public void setNomDonnOrd(String nomDonnOrd) {
			NomDonnOrd = nomDonnOrd;
		}

		public String getMotifVir() {
			return MotifVir;
		}

		public String getNumCptCred() {
			return NumCptCred;
		}


		public void setRefBqOp(String refBqOp) {
			RefBqOp = refBqOp;
		}

		public void setMontantVir(float montantVir) {
			MontantVir = montantVir;
		}

		public void setIbanBenef(String ibanBenef) {
			IbanBenef = ibanBenef;
		}

		public void setIdentBenf(String identBenf) {
			IdentBenf = identBenf;
		}

		public void setTypeVirement(Constantes.TypeVirement typeVirement) {
			TypeVirement = typeVirement;
		}


		public void setCodeTypeOp(Constantes.TypeOperation codeTypeOp) {
			CodeTypeOp = codeTypeOp;
		}

		public void setCodeDevise(String codeDevise) {
			CodeDevise = codeDevise;
		}


		public String getCodeDevise() {
			return CodeDevise;
		}

        public void setCancelable(boolean cancelable) {
            isCancelable = cancelable;
        }
    }
