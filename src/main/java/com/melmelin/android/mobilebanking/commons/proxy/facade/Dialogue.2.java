package com.melmelin.android.mobilebanking.commons.proxy.facade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.ParamMenuListe;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.RetourObjectString;
import com.melmelin.android.mobilebanking.commons.entities.Search;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.ProvisionnerClient;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.VerifierCarte;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpCarto;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.SingletonBanque;
import java.util.ArrayList;

// Nested Runnable worker threads that send SOAP and carto requests and post
// their results back to a handler.
public class Dialogue {

    /**
     * Sends VerifierCarte on a worker thread and posts the result under "KVerifierCarte". It never
     * posts null, since every failure path becomes code 8888.
     */
    public static class thread_VerifierCarte implements Runnable {
        private Handler handler;
        private ArrayList<String> cookies;
        private String idCarte;
        private String carteToControl;
        private boolean isCallToCloudcard;

        public thread_VerifierCarte(Handler handler, ArrayList<String> cookies,
                                    String idCarte, String carteToControl, boolean isCallToCloudcard) {
            this.handler = handler;
            this.cookies = cookies;
            this.idCarte = idCarte;
            this.carteToControl = carteToControl;
            this.isCallToCloudcard = isCallToCloudcard;
        }

        @Override
        public void run() {
            VerifierCarte v = verifierCarte(cookies, idCarte, carteToControl, isCallToCloudcard);
            // The message is sent from this worker thread; the handler receives it on its own
            // looper thread.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("KVerifierCarte", v);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        private static VerifierCarte verifierCarte(ArrayList<String> cookies, String idCarte,
                                                   String carteToControl, boolean isCallToCloudcard) {

            Constantes.ActionSoap action = Constantes.ActionSoap.VerifierCarte;
            // Both strings are XML-escaped with htmlEncode. A null one is concatenated as the
            // literal text "null", not as an empty element. The boolean is written as "true" or
            // "false".
            String xmlEnrollmentCloud = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" +
                    "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                    "<soap:Body>" +
                    "<" + action.toString() + " xmlns=\"http://caisse-epargne.fr/webservices/\">" +
                    "<qstnVerifierCarte>" +
                    "<IdCarte>" + (idCarte == null ? null : TextUtils.htmlEncode(idCarte)) + "</IdCarte>" +
                    "<CarteToControl>" + (carteToControl == null ? null : TextUtils.htmlEncode(carteToControl)) + "</CarteToControl>" +
                    "<IsCallToCloudcard>" + isCallToCloudcard + "</IsCallToCloudcard>" +
                    "</qstnVerifierCarte>" +
                    "</" + action.toString() + ">" +
                    "</soap:Body>" +
                    "</soap:Envelope>";

            // Created before the try so the catch has an object to mark with 8888. If execute2
            // throws, the assignment below never happens and this instance is the one returned.
            VerifierCarte retour = new VerifierCarte();

            //HttpSoap lancement de l'appel au WS
            try {
                HttpSoap httpSoap = new HttpSoap("WSBAD", false,
                        "http://caisse-epargne.fr/webservices/",
                        Constantes.ActionSoap.VerifierCarte,
                        xmlEnrollmentCloud,
                        cookies);
                // The cast is inside the try, so a reply of another type also ends up as the 8888
                // result.
                retour = (VerifierCarte) httpSoap.execute2();

            } catch (Exception e) {
                e.printStackTrace();
                retour.setCodeRetour("8888");
                retour.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
            }

            //Erreur remontée par le Webservice
            if (retour == null || retour.getCodeRetour() == null) {
                // This runs after the catch so that a null reply, or one with no code, also
                // becomes 8888. Without it, the 9999 test below would throw.
                retour = new VerifierCarte();
                retour.setCodeRetour("8888");
                retour.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
            }

            // Only the message is replaced; code 9999 itself is still passed on to the handler.
            if (retour.getCodeRetour().equalsIgnoreCase("9999")) {
                retour.setLibelleRetour("A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
            }

            return retour;
        }
    }

    /**
     * Posts the ProvisionnerClient reply as a RetourObject. As with VerifierCarte, a null reply or
     * missing code is replaced with 8888, so the handler never receives null.
     */
    public static class thread_ProvisionnerClient implements Runnable {
        private Handler handler;
        private ArrayList<String> cookies;
        private Constantes.topEnrollement topEnrollement;

        public thread_ProvisionnerClient(Handler handler, ArrayList<String> cookies, Constantes.topEnrollement topEnrollement) {
            this.handler = handler;
            this.cookies = cookies;
            this.topEnrollement = topEnrollement;
        }

        @Override
        public void run() {
            RetourObject p = provisionnerClient(cookies,
                    topEnrollement);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            // The key starts with a lowercase "k", unlike "KVerifierCarte"; receivers must use the
            // exact spelling.
            bundle.putSerializable("kProvisionnerClient", p);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        private static RetourObject provisionnerClient(ArrayList<String> cookies,
                                                       Constantes.topEnrollement topEnrollement) {
            Constantes.ActionSoap action = Constantes.ActionSoap.ProvisionnerClient;
            String xmlEnrollmentCloud = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" +
                    "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                    "<soap:Body>" +
                    "<" + action.toString() + " xmlns=\"http://caisse-epargne.fr/webservices/\">" +
                    "<topEnrolement>" + topEnrollement.getServerValue() + "</topEnrolement>" +
                    "</" + action.toString() + ">" +
                    "</soap:Body>" +
                    "</soap:Envelope>";

            // Same rule as in verifierCarte: this object must exist before the try so the catch
            // can set 8888 on it.
            ProvisionnerClient retour = new ProvisionnerClient();

            //HttpSoap lancement de l'appel au WS
            try {
                HttpSoap httpSoap = new HttpSoap("WSBAD", false,
                        "http://caisse-epargne.fr/webservices/",
                        Constantes.ActionSoap.ProvisionnerClient,
                        xmlEnrollmentCloud,
                        cookies);
                retour = (ProvisionnerClient) httpSoap.execute2();

            } catch (Exception e) {
                e.printStackTrace();
                retour.setCodeRetour("8888");
                retour.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
            }

            //Erreur remontée par le Webservice
            if (retour == null || retour.getCodeRetour() == null) {
                retour = new ProvisionnerClient();
                retour.setCodeRetour("8888");
                retour.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
            }

            if (retour.getCodeRetour().equalsIgnoreCase("9999")) {
                retour.setLibelleRetour("A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
            }

            return retour;
        }
    }

    /**
     * The acquittement value is always sent with the AcquittementCloudCard action;
     * requestAcquittement is public and can also be called without the thread.
     */
    public static class thread_acquitement implements Runnable {
        private Handler handler;
        private ArrayList<String> cookies;
        private Constantes.Acquittement acquittement;

        public thread_acquitement(Handler handler, ArrayList<String> cookies, Constantes.Acquittement acquittement) {
            this.handler = handler;
            this.cookies = cookies;
            this.acquittement = acquittement;
        }

        @Override
        public void run() {
            RetourObject r = requestAcquittement(cookies, acquittement);

            Message msg = new Message();
            Bundle bundle = new Bundle();
            // Posted under "kacquitement", spelled with one "t", unlike the Acquittement types.
            bundle.putSerializable("kacquitement", r);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        public RetourObject requestAcquittement(ArrayList<String> cookies, Constantes.Acquittement acquittement) {

            Constantes.ActionSoap action;

            action = Constantes.ActionSoap.AcquittementCloudCard;

            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" +
                    "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                    "<soap:Body>" +
                    "<" + action.toString() + " xmlns=\"http://caisse-epargne.fr/webservices/\">" +
                    "<acquittement>" + acquittement + "</acquittement>" +
                    "</" + action.toString() + ">" +
                    "</soap:Body>" +
                    "</soap:Envelope>";

            // Must exist before the try; the catch writes 8888 into it when the call or the cast
            // throws.
            RetourObject retour = new RetourObject();

            //HttpSoap lancement de l'appel au WS
            try {
                HttpSoap httpSoap = new HttpSoap("WSBAD", false,
                        "http://caisse-epargne.fr/webservices/",
                        action,
                        xml,
                        cookies);
                retour = (RetourObject) httpSoap.execute2();

            } catch (Exception e) {
                e.printStackTrace();
                retour.setCodeRetour("8888");
                retour.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
            }

            //Erreur remontée par le Webservice
            if (retour == null || retour.getCodeRetour() == null) {
                // The fallback here is a RetourObjectString, not a plain RetourObject. Callers
                // reading it as RetourObject still get code 8888.
                retour = new RetourObjectString();
                retour.setCodeRetour("8888");
                retour.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
            }

            if (retour.getCodeRetour().equalsIgnoreCase("9999")) {
                retour.setLibelleRetour("A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
            }

            return retour;
        }
    }

    public static class thread_Deconnexion implements Runnable {
        private ArrayList<String> cookies;
        private Handler handler;

        public thread_Deconnexion(Handler handler, ArrayList<String> cookies) {
            this.cookies = cookies;
            this.handler = handler;
        }

        @Override
        public void run() {
            // The handler gets an empty Message whatever disconnect does, so it only learns that
            // the call has finished.
            Dialogue.disconnect(cookies);
            Message msg = new Message();
            handler.sendMessage(msg);
        }
    }

    /**
     * Posts the result under "KControleCartePwdReinit". Every failure, including a null reply,
     * becomes 8888 before posting.
     */
    public static class thread_ControleCartePwdReinit implements Runnable {
        private ArrayList<String> cookies;
        private Handler handler;
        private String carteToControl;

        public thread_ControleCartePwdReinit(Handler handler, ArrayList<String> cookies, String carteToControl) {
            this.cookies = cookies;
            this.handler = handler;
            this.carteToControl = carteToControl;
        }

        @Override
        public void run() {
            RetourObject r = controleCartePwdReinit(cookies, carteToControl);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("KControleCartePwdReinit", r);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        private static RetourObject controleCartePwdReinit(ArrayList<String> cookies, String carteToControl) {
            RetourObject retour = new RetourObject();

            Constantes.ActionSoap action = Constantes.ActionSoap.ControleCartePwdReinit;

            String xmlRecherche = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" +
                    "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                    "<soap:Body>" +
                    "<" + action.toString() + " xmlns=\"http://caisse-epargne.fr/webservices/\">" +
                    "<carteToControl>" + (carteToControl == null ? null : TextUtils.htmlEncode(carteToControl)) + "</carteToControl>" +
                    "</" + action.toString() + ">" +
                    "</soap:Body>" +
                    "</soap:Envelope>";

            //HttpSoap lancement de l'appel au WS
            try {
                // ControleCartePwdReinit and GetParamMenu are sent to "WSEXTERNE"; the other SOAP
                // calls in this class use "WSBAD".
                HttpSoap httpSoap = new HttpSoap("WSEXTERNE",
                        false,
                        "http://caisse-epargne.fr/webservices/",
                        Constantes.ActionSoap.ControleCartePwdReinit,
                        xmlRecherche,
                        cookies);
                retour = (RetourObject) httpSoap.execute2();

            } catch (Exception e) {
                e.printStackTrace();
                retour.setCodeRetour("8888");
                retour.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
            }

            //Erreur remontée par le Webservice
            if (retour == null || retour.getCodeRetour() == null) {
                retour = new RetourObject();
                retour.setCodeRetour("8888");
                retour.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
            }

            if (retour.getCodeRetour().equalsIgnoreCase("9999")) {
                retour.setLibelleRetour("A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
            }

            return retour;
        }
    }

    /**
     * Unlike the other request threads, this one may post null under "KIsReAuthentificationValid",
     * so receivers must check for it.
     */
    public static class thread_IsReAuthentificationValid implements Runnable {
        private Handler handler;
        private ArrayList<String> cookies;
        private String password;

        public thread_IsReAuthentificationValid(Handler handler, ArrayList<String> cookies, String password) {
            this.handler = handler;
            this.cookies = cookies;
            this.password = password;
        }

        @Override
        public void run() {
            RetourObject retour = requestReAuthentificationValid(cookies, password);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("KIsReAuthentificationValid", retour);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        private static RetourObject requestReAuthentificationValid(ArrayList<String> cookies, String password) {
            // Built before the try so the catch has an object to mark with 8888. Unlike the other
            // requests here, there is no null check after the try, so this method can return null.
            RetourObject retour = new RetourObject();

            Constantes.ActionSoap action = Constantes.ActionSoap.IsReAuthentificationValid;

            StringBuilder xmlBuild = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?>" +
                    "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                    "<soap:Body>");
            xmlBuild.append("<");
            xmlBuild.append(action.toString());
            xmlBuild.append(" xmlns=\"");
            xmlBuild.append("http://caisse-epargne.fr/webservices/");
            xmlBuild.append("\">");
            xmlBuild.append("<passWord>");
            // escape XML special characters of the password
            xmlBuild.append(password == null ? null : TextUtils.htmlEncode(password));
            xmlBuild.append("</passWord>");
            xmlBuild.append("</");
            xmlBuild.append(action.toString());
            xmlBuild.append(">");
            xmlBuild.append("</soap:Body>" +
                    "</soap:Envelope>");

            // the request holds the password, so its content is not logged
            Logger.logTrace("caisse epargne", "IsReAuthentificationValid XML SEND");

            try {
                HttpSoap httpSoap = new HttpSoap("WSBAD",
                        false,
                        "http://caisse-epargne.fr/webservices/",
                        action,
                        xmlBuild.toString(),
                        cookies);
                retour = (RetourObject) httpSoap.execute2();
                // A reply whose code is null throws inside this try, so the catch below turns it
                // into 8888. A null reply skips this test, and null is then returned and posted to
                // the handler.
                if (retour != null && retour.getCodeRetour().equalsIgnoreCase("9999")) {
                    retour.setLibelleRetour("A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
                }
            } catch (Exception e) {
                e.printStackTrace();
                retour.setCodeRetour("8888");
                retour.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
            }
            return retour;
        }
    }

    /**
     * Builds one ParamMenuInput per "codeCaisse;connexion" pair before any network call, so
     * malformed input fails before anything is sent.
     */
    public static class thread_getParamMenu implements Runnable {
        private Handler handler;
        private String listeCodeCaisseConnexion;
        private String modele;

        public thread_getParamMenu(Handler handler, String listeCodeCaisseConnexion, String modele) {
            this.handler = handler;
            this.listeCodeCaisseConnexion = listeCodeCaisseConnexion;
            this.modele = modele;
        }

        @Override
        public void run() {
            // split takes a regex, so the pipe must be escaped; an unescaped "|" would split
            // between every character. For example, "12345;1|67890;0" gives two ParamMenuInput
            // blocks, one per pair.
            String valueSplit[] = listeCodeCaisseConnexion.split("\\|");
            String str = "";

            // each entry is "codeCaisse;connexion"
            for (int i = 0; i < valueSplit.length; i++) {
                // Every entry needs a ';'. An entry without one, including an empty input string,
                // makes index 1 throw. A null list already throws at the split above. In both
                // cases the thread ends and no message reaches the handler.
                String splitCodeConnexion[] = valueSplit[i].split(";");
                String codeCaisse = splitCodeConnexion[0];
                String connexion = splitCodeConnexion[1];

                str += "<ParamMenuInput>" +
                        "<CodeCaisse>" + codeCaisse + "</CodeCaisse>" +
                        "<Connexion>" + connexion + "</Connexion>" +
                        "</ParamMenuInput>";
            }
            ParamMenuListe p = getParamMenu(str, modele);

            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("KparamMenu", p);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        /**
         * By this point listeCodeCaisseConnexion holds the ParamMenuInput fragments built in run,
         * not the raw pipe-separated list.
         */
        private static ParamMenuListe getParamMenu(String listeCodeCaisseConnexion, String modele) {
            Constantes.ActionSoap action = Constantes.ActionSoap.GetParamMenu;
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" +
                    "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                    "<soap:Body>" +
                    "<" + action.toString() + " xmlns=\"http://caisse-epargne.fr/webservices/\">" +
                    " <ListeCodeCaisseConnexion>" + listeCodeCaisseConnexion + "</ListeCodeCaisseConnexion>" +
                    "<Modele>" + modele + "</Modele>" +
                    "<etablissement>" + SingletonBanque.getInstance().getBanque() + "</etablissement>" +
                    "</" + action.toString() + ">" +
                    "</soap:Body>" +
                    "</soap:Envelope>";

            ArrayList<String> cookies = new ArrayList<String>();
            // The list is never empty; it holds this single marker entry in place of session
            // cookies.
            cookies.add("##no_cookie##");

            ParamMenuListe liste;

            //HttpSoap lancement de l'appel au WS
            try {
                HttpSoap httpSoap = new HttpSoap("WSEXTERNE",
                        false,
                        "http://caisse-epargne.fr/webservices/",
                        Constantes.ActionSoap.GetParamMenu,
                        xml,
                        cookies);
                // liste is assigned on both paths of the try, so no default object is built
                // beforehand.
                liste = (ParamMenuListe) httpSoap.execute2();

            } catch (Exception e) {
                e.printStackTrace();
                liste = new ParamMenuListe();
                liste.setCodeRetour("8888");
                liste.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
            }

            // A missing reply or code is reported as 7777 "Erreur du serveur", while an exception
            // gives 8888 just above.
            if (liste == null || liste.getCodeRetour() == null) {
                liste = new ParamMenuListe();
                liste.setCodeRetour("7777");
                liste.setLibelleRetour("Erreur du serveur");
            }
            if (liste.getCodeRetour().equalsIgnoreCase("9999")) {
                liste.setLibelleRetour("A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
            }

            return liste;
        }
    }

	/* *************************************************************
	 * 
	 * Thread de récupération des agences de l'utilisateur
	 * 
	 * ************************************************************* */

    public static class thread_getAgences implements Runnable {
        /**
         * The bundle is a field, so running the same instance again reuses it and overwrites both
         * keys.
         */
        Bundle bundle = new Bundle();
        private Handler handler;
        private String criteria;
        private Constantes.TypeRequeteAgences typeRequete;
        private Authent authent;
        private String banque;
        private String url;

        public thread_getAgences(Handler handler, String criteria, Constantes.TypeRequeteAgences typeRequete,
                                 Authent authent, String banque, String url) {
            this.handler = handler;
            this.criteria = criteria;
            this.typeRequete = typeRequete;
            this.authent = authent;
            this.banque = banque;
            this.banque = banque;
            this.url = url;
        }

        private static Search searchByGeoloc(String criteria, String banque, String url) {

            String URL_Gab;
            // Banque names are matched ignoring case. criteria is appended directly after the
            // dataMask value, with nothing added between them.
            if (banque.equalsIgnoreCase("BDAF") || banque.equalsIgnoreCase("BDSPM")
                    || banque.equalsIgnoreCase("BR") || banque.equalsIgnoreCase("Howizi")) {
                URL_Gab = url + "?dataMask=1____,__1__" + criteria;
            } else if (banque.equalsIgnoreCase("CREDITCOOPERATIF")) {
                URL_Gab = url + "?dataMask=1" + criteria;
            } else {
                URL_Gab = url + "?dataMask=11____________,_______1______" + criteria;
            }

            Search search = new Search();

            // Any failure is only printed; the empty Search built above is what gets posted.
            try {
                HttpCarto HC = new HttpCarto(URL_Gab, false);
                search = (Search) HC.requestGeoloc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return search;
        }

        /**
         * Builds exactly the same URL as searchByGeoloc for every banque. The two differ only in
         * which request type selects them in run.
         */
        private static Search searchByRecherche(String criteria, String banque, String url) {

            String URL_Gab;
            if (banque.equalsIgnoreCase("BDAF")
                    || banque.equalsIgnoreCase("BDSPM")
                    || banque.equalsIgnoreCase("BR")
                    || banque.equalsIgnoreCase("Howizi")) {

                URL_Gab = url + "?dataMask=1____,__1__" + criteria;

            } else if (banque.equalsIgnoreCase("CREDITCOOPERATIF") ) {
                URL_Gab = url + "?dataMask=1" + criteria;
            } else {

                URL_Gab = url + "?dataMask=11____________,_______1______" + criteria;
            }
            Search search = new Search();

            try {
                HttpCarto HC = new HttpCarto(URL_Gab, false);
                search = (Search) HC.requestGeoloc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return search;
        }

        @Override
        public void run() {
            Search retour = null;

            // A null typeRequete throws at the switch. Any other unlisted value posts a null
            // KSEARCH.
            switch (typeRequete) {
                case AGENCESRECHERCHE:
                    retour = searchByRecherche(criteria, banque, url);
                    break;
                case AGENCESGEOLOC:
                    retour = searchByGeoloc(criteria, banque, url);
                    break;
                case AGENCEID:
                    retour = searchById(authent, criteria, banque, url);
                    break;
                default:
                    retour = null;
                    break;
            }

            Message msg = new Message();
            // KSearchItemsList is always put with a null value, so receivers find the key present
            // but empty.
            bundle.putSerializable("KSearchItemsList", null);
            bundle.putSerializable("KSEARCH", retour);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        private static Search searchById(Authent authent, String criteria, String banque, String url) {

            String URL_Gab;
            // Only the BANQUEBCP branch leaves authent unused. The other two branches call
            // getCodeCaisse(), so authent must be non-null there. A null banque throws on this
            // first comparison.
            if (banque.equalsIgnoreCase("BANQUEBCP")) {
                URL_Gab = url + "?id=BCP" + criteria;
            } else if (banque.equalsIgnoreCase("PALATINE")) {
                int lengthQ = 4;

                // keep only the last four characters
                if (criteria.length() > lengthQ) {
                    String mq = "";
                    for (int i = lengthQ; i >= 1; i--) {
                        mq += criteria.charAt(criteria.length() - i);
                    }
                    criteria = mq;
                }
                URL_Gab = url + "?id=PALAT" + authent.getCodeCaisse() + criteria;
            } else {

                // The code caisse and criteria are joined with no separator between them.
                URL_Gab = url + "?id=" + authent.getCodeCaisse() + criteria;
            }
            Search search = new Search();
            try {
                HttpCarto HC = new HttpCarto(URL_Gab, false);
                search = (Search) HC.requestGeoloc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return search;
        }
    }
}
