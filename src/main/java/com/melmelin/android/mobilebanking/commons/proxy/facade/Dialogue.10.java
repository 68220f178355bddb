package com.melmelin.android.mobilebanking.commons.proxy.facade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.melmelin.android.mobilebanking.commons.entities.BufferPDF;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneEnCoursSynt;
import com.melmelin.android.mobilebanking.commons.entities.DetailOp;
import com.melmelin.android.mobilebanking.commons.entities.DetailOpSdd;
import com.melmelin.android.mobilebanking.commons.entities.DetailOpSepa;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBEntetes;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemEntete;
import com.melmelin.android.mobilebanking.commons.entities.Historique;
import com.melmelin.android.mobilebanking.commons.entities.Prelevements;
import com.melmelin.android.mobilebanking.commons.entities.ZoneInter;
import com.melmelin.android.mobilebanking.commons.entities.ZonesMedia;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.SingletonBanque;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

//Class Dialogue : centralise les appels aux web services SOAP
// Ce qui est commun à toutes les méthodes ou presque c'est une 
// méthode statique (load<nom du dialogue>) et une sous classe (thread_<nom du dialogue>)
public class Dialogue {
    
    public static class thread_getHistorique implements Runnable {
    
        private String bufferNav;
        private ArrayList<String> cookies;
        private String compte;
        private Handler mHandler;
    
        private String typeDemandeNav;
        private Integer nbOp;
        /**
         * Always returns an object. If execute2 returns null or an object without a return code,
         * the dereference on the next line throws, and the catch turns it into code 8888. If the
         * cast fails, the assignment never happens and the initial empty Historique gets the 8888
         * code.
         */
        private static Historique loadHistorique(ArrayList<String> pOutCookies, String pRibLong, Integer pNbOp, String pTypeDemandeNav, String pBufferNav) {
    
                Historique h = new Historique();
    
                Enum action = Constantes.ActionSoap.GetHistoriqueOperationsByCompte;
    
                // The element name comes from the same action enum passed to HttpSoap, so the body
                // tag and the SOAP action stay in step. The order of cpt, nbOp, typeDemandeNav and
                // bufferNav is the one the service receives.
                String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
                                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                                + "<soap:Body>"
                                + "<"
                                + action.toString()
                                + " xmlns=\"http://bank.example/webservices/\">"
                                + " <cpt>"
                                + pRibLong
                                + "</cpt>"
                                + "<nbOp>"
                                + pNbOp
                                + "</nbOp>"
                                + "<typeDemandeNav>"
                                + pTypeDemandeNav
                                + "</typeDemandeNav>"
                                + "<bufferNav>"
                                + pBufferNav
                                + "</bufferNav>" + "</" + action.toString() + ">" + "</soap:Body>" + "</soap:Envelope>";
    
                try {
    
                	// The cookie list held by the runnable is handed over by reference, so
                	// anything HttpSoap does to it is seen by whoever passed it to the
                	// constructor.
                	h = (Historique)new HttpSoap("WSBAD", false, "http://bank.example/webservices/", Constantes.ActionSoap.GetHistoriqueOperationsByCompte, request, pOutCookies).execute2();
                	//erreur technique :
        			if (h.getCodeRetour().equalsIgnoreCase("9999"))
        			{
        				h.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
        			}
    
                } catch (Exception e) {
    
                	// h is null here only when execute2 returned null and the return-code check
                	// then threw.
                	if (h == null){
                		h = new Historique();
                	}
                    e.printStackTrace();
                    // "8888" is set for every exception caught here, whatever its cause, so
                    // callers treat it as the client-side failure code.
                    h.setCodeRetour("8888");
                    h.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
                } 
    
                return h;
    
            }
    
        @Override
        public void run() {
    
            Historique h = loadHistorique(this.cookies, this.compte, this.nbOp, this.typeDemandeNav, this.bufferNav);
    
            // Transmission de l'objet à l'activity appelante
            Message msg = new Message();
            Bundle mesdata = new Bundle();
            mesdata.putSerializable("KHistorique", h);
            msg.setData(mesdata);
            mHandler.sendMessage(msg);
    
        }
    
        
        /**
         * Only stores references. Nothing is sent until run() is executed, typically on a separate
         * Thread.
         */
        public thread_getHistorique(Handler pMHandler, ArrayList<String> pInOutCookies, String pRibLong, Integer pNbOp, String pTypeDemandeNav, String pBufferNav) {
            this.mHandler = pMHandler;
            this.cookies = pInOutCookies;
            this.compte = pRibLong;
            this.nbOp = pNbOp;
            this.typeDemandeNav = pTypeDemandeNav;
            this.bufferNav = pBufferNav;
    
        }
    
    }
    
    public static class thread_getDetailOp implements Runnable {
    
        private String compte;
        private String idOperation;
        private ArrayList<String> cookies;
        private Handler mHandler;
    
        private static DetailOp loadDetailOp(ArrayList<String> pOutCookies, String pRibLong, String pIdOperation) {
    
        	DetailOp lD = new DetailOp();
    
            Enum action = Constantes.ActionSoap.GetDetailOperation;
    
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                            + "<soap:Body>" + "<" + action.toString() + " xmlns=\"http://bank.example/webservices/\">" + " <cpt>" + pRibLong + "</cpt>" + "<refOp>" + pIdOperation + "</refOp>" + "</"
                            + action.toString() + ">" + "</soap:Body>" + "</soap:Envelope>";
    
            try {
                    	
            	lD = (DetailOp)new HttpSoap("WSBAD", false, "http://bank.example/webservices/", Constantes.ActionSoap.GetDetailOperation, request, pOutCookies).execute2();
            	
    			//erreur technique :
    			if (lD.getCodeRetour().equalsIgnoreCase("9999")){
    				lD.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
    			}
    			
            } catch (Exception e) {
            	
            	if (lD == null){
            		lD = new DetailOp();
            	}
                e.printStackTrace();
                lD.setCodeRetour("8888");
                lD.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            } 
    
            return lD;
    
        }
    
        @Override
        public void run() {
    
        	DetailOp lD = loadDetailOp(this.cookies, this.compte, this.idOperation);
    
            // Transmission de l'objet à l'activity appelante
            Message msg = new Message();
            Bundle mesdata = new Bundle();
            // The key is "KSetailOp" as written, and the receiving side must use exactly this
            // spelling.
            mesdata.putSerializable("KSetailOp", lD);
            msg.setData(mesdata);
            mHandler.sendMessage(msg);
    
        }
    
        public thread_getDetailOp(Handler pMHandler, ArrayList<String> pInOutCookies, String pRibLong, String pIdOperation) {
            this.mHandler = pMHandler;
            this.cookies = pInOutCookies;
            this.compte = pRibLong;
            this.idOperation = pIdOperation;
        }
    
    }
    
    public static class thread_getDetailOpSepa implements Runnable {
    
        private String compte;
        private String idOperation;
        private ArrayList<String> cookies;
        private Handler mHandler;
    
        private static DetailOpSepa loadDetailOpSepa(ArrayList<String> pOutCookies, String pRibLong, String pIdOperation) {
    
        	DetailOpSepa lD = new DetailOpSepa();
    
            Enum action = Constantes.ActionSoap.GetDetailOperationSepa;
    
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                            + "<soap:Body>" + "<" + action.toString() + " xmlns=\"http://bank.example/webservices/\">" + " <cpt>" + pRibLong + "</cpt>" + "<refOp>" + pIdOperation + "</refOp>" + "</"
                            + action.toString() + ">" + "</soap:Body>" + "</soap:Envelope>";
    
            try {
                    	
            	lD = (DetailOpSepa) new HttpSoap("WSBAD", false, "http://bank.example/webservices/", Constantes.ActionSoap.GetDetailOperationSepa, request, pOutCookies).execute2();
            	
    			//erreur technique :
    			if (lD.getCodeRetour().equalsIgnoreCase("9999")){
    				lD.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
    			}
    			
            } catch (Exception e) {
            	
            	if (lD == null){
            		lD = new DetailOpSepa();
            	}
                e.printStackTrace();
                lD.setCodeRetour("8888");
                lD.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            } 
    
            return lD;
    
        }
    
        @Override
        public void run() {
    
        	DetailOpSepa lD = loadDetailOpSepa(this.cookies, this.compte, this.idOperation);
    
            // Transmission de l'objet à l'activity appelante
            Message msg = new Message();
            Bundle mesdata = new Bundle();
            mesdata.putSerializable("KSetailOpSepa", lD);
            msg.setData(mesdata);
            mHandler.sendMessage(msg);
    
        }
    
        public thread_getDetailOpSepa(Handler pMHandler, ArrayList<String> pInOutCookies, String pRibLong, String pIdOperation) {
            this.mHandler = pMHandler;
            this.cookies = pInOutCookies;
            this.compte = pRibLong;
            this.idOperation = pIdOperation;
        }
    
    }
    
    public static class thread_getDetailOpSdd implements Runnable {
    
        private String compte;
        private String idOperation;
        private ArrayList<String> cookies;
        private Handler mHandler;
    
        private static DetailOpSdd loadDetailOpSdd(ArrayList<String> pOutCookies, String pRibLong, String pIdOperation) {
    
        	DetailOpSdd lD = new DetailOpSdd();

            Enum action = Constantes.ActionSoap.RecupererDetailSdd;
    
            // This service takes nucona and refOpe, not the cpt and refOp used by the other detail
            // calls.
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                            + "<soap:Body>" + "<" + action.toString() + " xmlns=\"http://bank.example/webservices/\">" + " <nucona>" + pRibLong + "</nucona>" + "<refOpe>" + pIdOperation + "</refOpe>" + "</"
                            + action.toString() + ">" + "</soap:Body>" + "</soap:Envelope>";
    
            try {
                    	
            	// Same error mapping as the other loaders: "9999" keeps its code with a rewritten
            	// message, and any exception gives "8888".
            	lD = (DetailOpSdd) new HttpSoap("WSBAD", false, "http://bank.example/webservices/", Constantes.ActionSoap.RecupererDetailSdd, request, pOutCookies).execute2();
            	
    			//erreur technique :
    			if (lD.getCodeRetour().equalsIgnoreCase("9999")){
    				lD.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
    			}
    			
            } catch (Exception e) {
            	
            	if (lD == null){
            		lD = new DetailOpSdd();
            	}
                e.printStackTrace();
                lD.setCodeRetour("8888");
                lD.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            } 
    
            return lD;
    
        }
    
        @Override
        public void run() {
    
        	DetailOpSdd lD = loadDetailOpSdd(this.cookies, this.compte, this.idOperation);
    
            // Transmission de l'objet à l'activity appelante
            Message msg = new Message();
            Bundle mesdata = new Bundle();
            // Bundle key read by the caller is "KDetailOpeSdd".
            mesdata.putSerializable("KDetailOpeSdd", lD);
            msg.setData(mesdata);
            mHandler.sendMessage(msg);
    
        }
    
        public thread_getDetailOpSdd(Handler pMHandler, ArrayList<String> pInOutCookies, String pRibLong, String pIdOperation) {
            this.mHandler = pMHandler;
            this.cookies = pInOutCookies;
            this.compte = pRibLong;
            this.idOperation = pIdOperation;
        }
    
    }
    
    public static class thread_getRicePDF implements Runnable {
    
        private String tag = "ss";
        private String compte;
        private int qrcode;
        private ArrayList<String> cookies;
        private Handler mHandler;
    
        /**
         * Same pattern as the detail loaders, with the qrcode value sent as a plain integer next
         * to the account.
         */
        private static BufferPDF loadRicePDF(ArrayList<String> pOutCookies, String pRibLong, int pQrcode) {
    
        	BufferPDF buffPDF = new BufferPDF();
    
            Enum action = Constantes.ActionSoap.GetRicePDF;
    
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                            + "<soap:Body>" + "<" + action.toString() + " xmlns=\"http://bank.example/webservices/\">" + " <cpt>" + pRibLong + "</cpt>" + "<qrcode>" + pQrcode + "</qrcode>" + "</"
                            + action.toString() + ">" + "</soap:Body>" + "</soap:Envelope>";
    
            try {
                    	
            	buffPDF = (BufferPDF)new HttpSoap("WSBAD", false, "http://bank.example/webservices/", Constantes.ActionSoap.GetRicePDF, request, pOutCookies).execute2();
            	
    			//erreur technique :
    			if (buffPDF.getCodeRetour().equalsIgnoreCase("9999")){
    				buffPDF.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
    			}
    			
            } catch (Exception e) {
            	
            	if (buffPDF == null){
            		buffPDF = new BufferPDF();
            	}
                e.printStackTrace();
                buffPDF.setCodeRetour("8888");
                buffPDF.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            } 
    
            return buffPDF;
    
        }
    
        @Override
        public void run() {
    
        	BufferPDF buffPDF = loadRicePDF(this.cookies, this.compte, this.qrcode);
    
            // Transmission de l'objet à l'activity appelante
            Message msg = new Message();
            Bundle mesdata = new Bundle();
            // The PDF result travels in the bundle under "KRICEPDF", so it has to fit within what
            // a Message bundle can carry.
            mesdata.putSerializable("KRICEPDF", buffPDF);
            msg.setData(mesdata);
            mHandler.sendMessage(msg);
    
        }
    
        public thread_getRicePDF(Handler pMHandler, ArrayList<String> pInOutCookies, String pRibLong, int pQrCode) {
            this.mHandler = pMHandler;
            this.cookies = pInOutCookies;
            this.compte = pRibLong;
            this.qrcode = pQrCode;
        }
    
    }
    
    public static class thread_getEnCoursCB implements Runnable {
    
        private CompteInterneEnCoursSynt cpteCourant;
        private CompteInterneEnCoursSynt cpteDiff;
        private String compte;
        private ArrayList<String> cookies;
        private Handler mHandler;
    
        /**
         * Merges the card transactions of the current and the deferred period into one flat list.
         * Each list that comes back with code "0000" is preceded by an "ENTETE" item, current
         * period first, then deferred. A period whose account is null or whose call fails is left
         * out with no trace. The code is "0000" if at least one period succeeded, otherwise
         * "7777".
         */
        private static EnCoursCBEntetes loadEnCoursCB(ArrayList<String> pOutCookies, String pRibLong, CompteInterneEnCoursSynt pcpteCourant, CompteInterneEnCoursSynt pCpteDiff) {
    
            EnCoursCBEntetes entetes = new EnCoursCBEntetes();
    
            EnCoursCBEntetes listeItemCB = null;
            EnCoursCBEntetes listeItemCBDiff = null;
            ArrayList<EnCoursCBItemEntete> listeItem = new ArrayList<EnCoursCBItemEntete>();
    
            if (pcpteCourant != null) {
                // Only periods whose account is non-null are requested. Each call uses that
                // period's own date, and both use the same account and cookie list.
                listeItemCB = getEnCoursCB(pOutCookies, pRibLong, Dialogue.formatDateTime(pcpteCourant.getDate()));
            }
            if (pCpteDiff != null) {
                listeItemCBDiff = getEnCoursCB(pOutCookies, pRibLong, Dialogue.formatDateTime(pCpteDiff.getDate()));
            }
    
            // Kept local to the call because a SimpleDateFormat instance must not be shared
            // between threads without synchronization, and these loaders run off the main thread.
            SimpleDateFormat format1 = new SimpleDateFormat(("dd/MM/yyyy"), Locale.getDefault());
    
            // chaque liste reçue est précédée d'une entête portant la date et le montant total
            boolean isRcvOk = false;
            if(listeItemCB != null){
                if(listeItemCB.getCodeRetour().equalsIgnoreCase("0000")){
            	
            		isRcvOk = true;
                EnCoursCBItemEntete item = new EnCoursCBItemEntete();
                item.setType("ENTETE");
                long montantTotal = 0;
                // Header amount is the sum of the item amounts, accumulated in a long. Example:
                // items of 1250 and -300 give a header of 950, and the list reads [ENTETE 950,
                // 1250, -300].
                for (EnCoursCBItemEntete compte : listeItemCB.getListeItems()) {
                    montantTotal = montantTotal + compte.getMontant();
                }
                // pcpteCourant is non-null here because listeItemCB is only assigned when
                // pcpteCourant was given. The header date is the period date in dd/MM/yyyy, not
                // the format sent to the service.
                item.setDate(format1.format(pcpteCourant.getDate()));
                item.setMontant(montantTotal);
                listeItem.add(item);
    
                for (EnCoursCBItemEntete compte : listeItemCB.getListeItems()) {
                    listeItem.add(compte);
                }
                }
            }
            if(listeItemCBDiff != null){
                if(listeItemCBDiff.getCodeRetour().equalsIgnoreCase("0000")){
            
            		isRcvOk = true;
                EnCoursCBItemEntete item = new EnCoursCBItemEntete();
                item.setType("ENTETE");
                long montantTotal = 0;
                for (EnCoursCBItemEntete compte : listeItemCBDiff.getListeItems()) {
                    montantTotal = montantTotal + compte.getMontant();
                }
                // Same rule for the deferred period: reaching this line implies pCpteDiff was
                // non-null.
                item.setDate(format1.format(pCpteDiff.getDate()));
                item.setMontant(montantTotal);
                listeItem.add(item);
    
                for (EnCoursCBItemEntete compte : listeItemCBDiff.getListeItems()) {
                    listeItem.add(compte);
                }
                }
            }
    
            // A single successful period is enough for "0000". Callers cannot tell from the code
            // alone whether the other period was dropped.
            if(isRcvOk){
                entetes.setCodeRetour("0000");
                entetes.setLibelleRetour("OK");
                entetes.setListeItems(listeItem);
            }
            else{
            	// "7777" is also what the caller gets when both accounts are null, since then no
            	// call is made at all.
            	entetes.setCodeRetour("7777");
                entetes.setLibelleRetour("Erreur EnCours CB");
            }
    
            return entetes;
    
        }
    
        @Override
        public void run() {
    
            EnCoursCBEntetes entetes = loadEnCoursCB(this.cookies, this.compte, this.cpteCourant, this.cpteDiff);
    
            // Transmission de l'objet à l'activity appelante
            Message msg = new Message();
            Bundle mesdata = new Bundle();
            mesdata.putSerializable("KTabEncoursCb", entetes);
            msg.setData(mesdata);
            mHandler.sendMessage(msg);
    
        }
    
        public thread_getEnCoursCB(Handler pMHandler, ArrayList<String> pInOutCookies, String pRibLong, CompteInterneEnCoursSynt pRefCourant, CompteInterneEnCoursSynt pRefDiff) {
            this.mHandler = pMHandler;
            this.cookies = pInOutCookies;
            this.compte = pRibLong;
            this.cpteCourant = pRefCourant;
            this.cpteDiff = pRefDiff;
        }
    
    }
    
    public static class thread_getPrelevements implements Runnable {
    
        private ArrayList<String> cookies;
        private Handler mHandler;
    
        /**
         * This request has no parameters, so the body holds a single self-closing action element.
         * The session comes only from the cookies.
         */
        private static Prelevements loadPrelevements(ArrayList<String> pInrOutCookies) {
    
        	Prelevements prelevements = new Prelevements();
    
            Enum action = Constantes.ActionSoap.GetPrelevements;
    
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                            + "<soap:Body>" + "<" + action.toString() + " xmlns=\"http://bank.example/webservices/\"/>" + "</soap:Body>" + "</soap:Envelope>";
    
            try {
                    	
            	prelevements = (Prelevements)new HttpSoap("WSBAD", false, "http://bank.example/webservices/", Constantes.ActionSoap.GetPrelevements, request, pInrOutCookies).execute2();
            	
            } catch (Exception e) {

                // If execute2 throws, the assignment never happens, so prelevements is still the
                // initial object and can take the 8888 code directly.
                e.printStackTrace();
                prelevements.setCodeRetour("8888");
                prelevements.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            } 
            
            //erreur de connexion :
            if (null == prelevements || null == prelevements.getCodeRetour())
            {
            	prelevements = new Prelevements();
            	prelevements.setCodeRetour("8888");
            	prelevements.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }
            //En cas d'erreur présente à l'utilisateur
    		if (prelevements.getCodeRetour().equalsIgnoreCase("9999"))
    		{
    			prelevements.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
    		}
    
            return prelevements;
    
        }
    
        public thread_getPrelevements(Handler pMHandler, ArrayList<String> pInrOutCookies) {
            this.mHandler = pMHandler;
            this.cookies = pInrOutCookies;
        }
    
        @Override
        public void run() {
        	
        	Prelevements p = loadPrelevements(this.cookies);
    
            // Transmission de l'objet à l'activity appelante
            Message msg = new Message();
            Bundle mesdata = new Bundle();
            // Key read by the caller is "KListPrelevementsCateg".
            mesdata.putSerializable("KListPrelevementsCateg", p);
            msg.setData(mesdata);
            mHandler.sendMessage(msg);
        }
    
    }

    /**
     * Needs no cookies. mode, cnx and codeCaisse are passed through unchanged to getZoneInter, and
     * the result is posted under "KZoneInter".
     */
    public static class thread_getZoneInter implements Runnable {

        private String cnx;
        private String codeCaisse;
        private Handler mHandler;
        private String mode;

        public thread_getZoneInter(Handler pMHandler, String pMode, String pCnx, String pCodeCaisse) {
            this.mHandler = pMHandler;
            this.mode = pMode;
            this.cnx = pCnx;
            this.codeCaisse = pCodeCaisse;
        }

        @Override
        public void run() {

            ZoneInter zInter = getZoneInter(this.mode, this.cnx, this.codeCaisse);

            // Transmission de l'objet
            Message msg = new Message();
            Bundle mesdata = new Bundle();
            mesdata.putSerializable("KZoneInter", zInter);
            msg.setData(mesdata);
            mHandler.sendMessage(msg);

        }

    }

    
    public static class thread_getZonesPub implements Runnable {

        private String cnx;
        private String codeCaisse;
        private String mode;
        private Handler mHandler;
        
        /**
         * Unlike the other loaders, this one calls the "WSEXTERNE" service, sends no session
         * cookie, and also sends the establishment taken from SingletonBanque. Any failure,
         * including a null response or a missing code, ends as "8888" with the technical-incident
         * message rather than the timeout message.
         */
        private static ZonesMedia loadZonesPub(String pMode, String pCnx, String pCodeCaisse){

        	ZonesMedia zMedia = null;

            // appel sans cookie de session
            ArrayList<String> inputCookie = new ArrayList<String>();
            // A fresh list holding only this marker is built on every call, so no session cookie
            // list from elsewhere is involved. How the marker is handled is up to HttpSoap.
            inputCookie.add("##no_cookie##");

            Enum action = Constantes.ActionSoap.GetParamsZonePub;

            // Creation de la requete
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
                            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                            + "<soap:Body>"
                            + "<" + action.toString() + " xmlns=\"http://bank.example/webservices/\">"
                            + "<mode>" + pMode + "</mode>"
                            + "<cnx>" + pCnx + "</cnx>"
                            + "<codeCaisse>" + pCodeCaisse + "</codeCaisse>"
                            + "<etablissement>" + SingletonBanque.getInstance().getBanque() + "</etablissement>"
                            + "</" + action.toString() + ">"
                            + "</soap:Body>"
                            + "</soap:Envelope>";

            try{
            	
                zMedia = (ZonesMedia)new HttpSoap("WSEXTERNE", false, "http://bank.example/webservices/", Constantes.ActionSoap.GetParamsZonePub, request, inputCookie).execute2();
                
            } catch (Exception e) {

                e.printStackTrace();
                zMedia = new ZonesMedia();
                zMedia.setCodeRetour("8888");
                zMedia.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            } 

            // zMedia starts as null, so this check also covers a call that returned null without
            // throwing.
            if (null == zMedia || null == zMedia.getCodeRetour()){
            	zMedia = new ZonesMedia();
            	zMedia.setCodeRetour("8888");
            	zMedia.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            //En cas d'erreur présente à l'utilisateur
            if (zMedia.getCodeRetour().equalsIgnoreCase("9999") )
            {
            	zMedia.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            return zMedia;
        }
        

        public thread_getZonesPub(Handler pMHandler, String pMode, String pCnx, String pCodeCaisse) {
            this.mHandler = pMHandler;
            this.mode = pMode;
            this.cnx = pCnx;
            this.codeCaisse = pCodeCaisse;
        }

        @Override
        public void run() {

            ZonesMedia zMedia = loadZonesPub(this.mode, this.cnx, this.codeCaisse);

            // Transmission de l'objet
            Message msg = new Message();
            Bundle mesdata = new Bundle();
            // Key read by the caller is "KZonesPub".
            mesdata.putSerializable("KZonesPub", zMedia);
            msg.setData(mesdata);
            mHandler.sendMessage(msg);
        }

    }


}
