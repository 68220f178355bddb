/*
 * Holds one menu function entry: a name, a display flag and two URL strings, each read and written
 * through plain accessors with no validation.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class ParamMenuFonction implements Serializable {

        private static final long serialVersionUID = -8034953600872686307L;
        private String Nom;
        /**
         * Defaults to false, so isAffichage returns false for an entry whose flag was never set.
         */
        private boolean Affichage;
        private String UrlApplication;
        private String UrlStore;
        
        public void setNom(String nom) {
        	Nom = nom;
        }
        public String getNom(){
        	return Nom;
        }
		public void setUrlStore(String urlStore) {
			UrlStore = urlStore;
		}
        public String getUrlStore(){
        	return UrlStore;
        }
		public boolean isAffichage() {
			return Affichage;
		}

		public void setUrlApplication(String urlApplication) {
			UrlApplication = urlApplication;
		}
		public String getUrlApplication() {
			return UrlApplication;
		}
		public void setAffichage(boolean affichage) {
			Affichage = affichage;
		}
}
