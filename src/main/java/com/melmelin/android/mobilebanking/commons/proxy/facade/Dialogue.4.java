package com.melmelin.android.mobilebanking.commons.proxy.facade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentDTS;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentFinance;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentParams;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentRembourse;
import com.melmelin.android.mobilebanking.commons.entities.InfoClient;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.Dashboard;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.EnregDashboard;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.ListeInfosCB;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.Constantes.ActionSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes.DashBoardDataType;
import com.melmelin.android.mobilebanking.commons.utils.SingletonBanque;
import java.util.ArrayList;
import java.util.Iterator;

/***
 * Dialogue<br><br>
 * Objectif :<br>
 * Proposer une série de thread paramétrisables et donc réutilisables afin de réaliser les<br>
 * appels aux web services.
 *
 */
public class Dialogue  {

    /**
     * Échappe une valeur avant de l'insérer dans une requête SOAP (null reste null).
     */
    private static String escapeXml(String value) {
        // TextUtils.htmlEncode turns <, >, & and quotes into entities, so free-text values are
        // written as text and not as markup in the envelope. A null value stays null, and string
        // concatenation then writes the four letters "null" into the element.
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /***
     * thread_getDashBoard<br>
     * Récupération du dashboard pour les numéros de compte transmis en paramètre.<br>
     */
    public static class thread_getDashBoard implements Runnable {
        /**
         * Runnable for the DashBoard SOAP action. The work is done by fetchDashboard, and the
         * result goes to the handler under "KDashboard".
         */
        private Handler handler;
        private ArrayList<String> cookies;
        private String sessionId;
        private String terminalId;
        private ArrayList<String> accountNumbers;
        private ArrayList<DashBoardDataType> dataTypes;
        private boolean refresh;

        public thread_getDashBoard(Handler handler, ArrayList<String> cookies, String terminalId, String sessionId, ArrayList<String> accountNumbers, ArrayList<DashBoardDataType> dataTypes, boolean refresh) {
            super();
            this.handler = handler;
            this.cookies = cookies;
            this.sessionId = sessionId;
            this.terminalId = terminalId;
            this.accountNumbers = accountNumbers;
            this.dataTypes = dataTypes;
            this.refresh = refresh;
        }

        /**
         * Public and static, so it can also be called synchronously without a Handler. It never
         * returns null, and the returned object always has a non-null return code.
         */
        public static Dashboard fetchDashboard (ArrayList<String> cookies, String terminalId, String sessionId, ArrayList<String> accountNumbersList, ArrayList<DashBoardDataType> dataTypeList, boolean refresh)
        {
            Dashboard dashBoard = new Dashboard();

            // A null cookie list is replaced by a one-element list holding a placeholder string,
            // so HttpSoap always gets a list here. The other fetchers in this class pass their
            // cookies to HttpSoap unchanged, including null.
            ArrayList<String> localCookies = null;
            if ( cookies == null )
            {
                localCookies = new ArrayList<String>();
                localCookies.add("##no_cookie##");
            }
            else
                localCookies = cookies;

            ActionSoap action = ActionSoap.DashBoard;

            // Both lists must be non-null. They are walked before the try block, so a null list
            // throws out of fetchDashboard and out of run(), and no message is sent. An empty list
            // gives an empty <listeNumCompte></listeNumCompte>. Example: ["123", "4&5"] gives
            // "<string>123</string><string>4&amp;5</string>".
            Iterator iterator = accountNumbersList.iterator();
            String numCompte = "";
            while (iterator.hasNext()) {
                numCompte += "<string>"+escapeXml((String) iterator.next())+"</string>";
            }

            Iterator iteratorType = dataTypeList.iterator();
            String stringDataTypeList = "";
            while (iteratorType.hasNext()) {
                // Each data type becomes one element, in list order, written with the enum's
                // toString().
                stringDataTypeList += "<DashBoardDataType>"+((DashBoardDataType)iteratorType.next()).toString()+"</DashBoardDataType>";
            }

            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"+
                    "<"+action.toString()+ " xmlns=\"http://bank.example/webservices/\"> " +
                    "<idTerminal>"+escapeXml(terminalId)+"</idTerminal>" +
                    "<idSession>"+escapeXml(sessionId)+"</idSession>" +
                    "<listeNumCompte>"+numCompte+"</listeNumCompte>" +
                    "<dashBoardDataType>"+stringDataTypeList+"</dashBoardDataType>" +
                    "<rafraichir>"+ Boolean.toString(refresh) +"</rafraichir>"+
                    "<etablissement>"+ SingletonBanque.getInstance().getBanque()+"</etablissement>"+
                    "</"+action.toString() + ">" +
                    "</soap:Body></soap:Envelope>";

            try
            {

                HttpSoap httpCall = new HttpSoap("WSBAD", false, "http://bank.example/webservices/",
                        Constantes.ActionSoap.DashBoard, request, localCookies);

                // The cast is inside the try. A response of another type raises ClassCastException
                // and ends in the 8888 branch.
                dashBoard = (Dashboard)httpCall.execute2();
            }
            catch (Exception e)
            {
                //s'il y a une erreur lors de l'appel soap
                e.printStackTrace();
                // When execute2 throws, dashBoard still holds the instance created at the top, so
                // these setters never act on null.
                dashBoard.setCodeRetour("8888");
                dashBoard.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            // This check must stay before the 9999 test. It covers execute2 returning null or an
            // object with no return code, and it guarantees getCodeRetour() is non-null below.
            if ( dashBoard == null || dashBoard.getCodeRetour() == null )
            {
                dashBoard = new Dashboard();
                dashBoard.setCodeRetour("8888");
                dashBoard.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            // A 9999 code is kept, but any message sent by the server is replaced by a generic
            // one.
            if ( dashBoard.getCodeRetour().equalsIgnoreCase("9999"))
                dashBoard.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");

            return dashBoard;
        }

        @Override
        public void run() {
            // The SOAP call blocks whatever thread runs this Runnable. Only the result reaches the
            // Handler's thread, through sendMessage.
            final Dashboard dashBoard = fetchDashboard(cookies,terminalId,sessionId,accountNumbers,dataTypes,refresh);

            Message msg = new Message();
            Bundle bundle = new Bundle();

            // The receiver reads the result under this key, so both sides must use the same
            // string. putSerializable requires Dashboard to be Serializable.
            bundle.putSerializable("KDashboard", dashBoard);
            msg.setData(bundle);
            handler.sendMessage(msg);

        }
    }


    /**
     * Runnable for GetInfosCB. The request body has no parameters, and only the cookies go with
     * the call. The result is posted under "KGetInfosCB".
     */
    public static class thread_GetInfosCB implements Runnable {
        private Handler handler;
        private ArrayList<String> cookies;

        public thread_GetInfosCB(Handler handler, ArrayList<String> cookies) {
            super();
            this.handler = handler;
            this.cookies = cookies;
        }

        private static ListeInfosCB fetchInfosCB (ArrayList<String> cookies)
        {
            ListeInfosCB infosCBList = new ListeInfosCB();
            ActionSoap action = ActionSoap.GetInfosCB;
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"+
                    "<"+action.toString()+ " xmlns=\"http://bank.example/webservices/\">" +
                    "</"+action.toString() + ">" +
                    "</soap:Body></soap:Envelope>";

            try
            {

                HttpSoap httpCall = new HttpSoap("WSBAD", false, "http://bank.example/webservices/",
                        Constantes.ActionSoap.GetInfosCB, request, cookies);

                infosCBList = (ListeInfosCB)httpCall.execute2();
            }
            catch (Exception e)
            {
                //s'il y a une erreur lors de l'appel soap
                e.printStackTrace();
                infosCBList.setCodeRetour("8888");
                infosCBList.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            // Same fallback order as fetchDashboard: replace a null result or missing code first,
            // then test for 9999.
            if ( infosCBList == null || infosCBList.getCodeRetour() == null )
            {
                infosCBList = new ListeInfosCB();
                infosCBList.setCodeRetour("8888");
                infosCBList.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            if ( infosCBList.getCodeRetour().equalsIgnoreCase("9999"))
                infosCBList.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");

            return infosCBList;
        }

        @Override
        public void run() {
            final ListeInfosCB infos = fetchInfosCB(cookies);

            Message msg = new Message();
            Bundle bundle = new Bundle();

            bundle.putSerializable("KGetInfosCB", infos);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }


    /***
     * <b>thread_getEnregDashBoard</b><br>
     * Récupération de la valeur de retour du web service EnregistrerAuthLDDashboard<br>
     * fetchEnregDashboard(...)
     *
     */
    public static class thread_getEnregDashBoard implements Runnable {
        /**
         * Runnable for EnregistrerAuthLDDashboard. The result is posted under "KDashboardEnreg".
         */
        private Handler handler;
        private ArrayList<String> cookies;
        private String terminalId;

        public thread_getEnregDashBoard(Handler handler, ArrayList<String> cookies, String terminalId)
        {
            super();
            this.handler = handler;
            this.cookies = cookies;
            this.terminalId = terminalId;
        }

        /**
         * <b>fetchEnregDashboard</b><br> <br>
         * Objectif: Préparer l'appel au web service EnregistrerAuthLDDashboard
         *
         * @param cookies
         * @param terminalId
         * */
        private static EnregDashboard fetchEnregDashboard (ArrayList<String> cookies, String terminalId)
        {
            EnregDashboard result = new EnregDashboard();
            ActionSoap action = ActionSoap.EnregistrerAuthLDDashboard;
            // The terminal id is the only parameter, and it is escaped like the other free-text
            // values.
            String body = "<idTerminal>"+escapeXml(terminalId)+"</idTerminal>";

            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"+
                    "<"+action.toString()+ " xmlns=\"http://bank.example/webservices/\"> " + body + "</"+action.toString() + ">" +
                    "</soap:Body></soap:Envelope>";

            try {
                HttpSoap httpCall = new HttpSoap("WSBAD", false,
                        "http://bank.example/webservices/", ActionSoap.EnregistrerAuthLDDashboard,
                        request, cookies);

                result = (EnregDashboard) httpCall.execute2();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                result.setCodeRetour("8888");
                result.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            // The null check again comes before the 9999 test, which keeps getCodeRetour() from
            // being null there.
            if ( result == null || result.getCodeRetour() == null )
            {
                result = new EnregDashboard();
                result.setCodeRetour("8888");
                result.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            if ( result.getCodeRetour().equalsIgnoreCase("9999"))
                result.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");

            return result;
        }

        @Override
        public void run() {

            final EnregDashboard enregDashboard = fetchEnregDashboard(cookies, terminalId);

            Message msg = new Message();
            Bundle bundle = new Bundle();

            bundle.putSerializable("KDashboardEnreg", enregDashboard);
            msg.setData(bundle);
            handler.sendMessage(msg);

        }
    }


    /***
     * thread_getInfoClient<br>
     * Récupération des informations sur le client
     *
     */
    public static class thread_getInfoClient implements Runnable {
        /**
         * Runnable for GetInfosClient. Only authent is stored, and its getSessionID() supplies the
         * cookie list for the call.
         */
        private Handler handler;
        private Authent authent;

        public thread_getInfoClient(Handler handler, Authent authent) {
            super();
            this.handler = handler;
            this.authent = authent;
        }

        /***
         * <b>fetchInfoClient</b><br> <br>
         * <b>Objectif</b> : Appel au web service GetInfosClient
         *
         * @param allCookies
         */
        private static InfoClient fetchInfoClient (ArrayList<String> allCookies)
        {
            InfoClient infoclient = new InfoClient();

            ActionSoap action = ActionSoap.GetInfosClient;
            // The action is sent as an empty self-closing element, with no parameters.
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"+
                    "<"+action.toString()+ " xmlns=\"http://bank.example/webservices/\"/>" +
                    "</soap:Body></soap:Envelope>";

            try {
                HttpSoap httpCall = new HttpSoap("WSBAD", false,
                        "http://bank.example/webservices/", ActionSoap.GetInfosClient,
                        request, allCookies);

                infoclient = (InfoClient) httpCall.execute2();
                // Here the 9999 test is inside the try. A null result or a null return code raises
                // NullPointerException, which the catch turns into the 8888 outcome.
                if ( infoclient.getCodeRetour().equalsIgnoreCase("9999"))
                    infoclient.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");

            } catch (Exception e) {
                // infoclient is null here only if execute2 returned null. Otherwise the catch
                // overwrites the code and message on the object that was received.
                if ( infoclient == null )
                    infoclient = new InfoClient();

                e.printStackTrace();
                infoclient.setCodeRetour("8888");
                infoclient.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            return infoclient;

        }

        @Override
        public void run() {

            // The value of authent.getSessionID() is passed as the cookie list of the SOAP call.
            final InfoClient infoClient = fetchInfoClient(authent.getSessionID());

            Message msg = new Message();
            Bundle bundle = new Bundle();

            bundle.putSerializable("KInfoClient", infoClient);
            msg.setData(bundle);
            handler.sendMessage(msg);

        }
    }

    /***
     * thread_getCreditsPermanentRembourse<br>
     * Appel au web service ExecuteRemboursement
     *
     */
    public static class thread_getCreditsPermanentRembourse implements Runnable {
        /**
         * Runnable for ExecuteRemboursement. The result is posted under
         * "KCreditPermanentRembourse".
         */
        private Handler handler;
        private ArrayList<String> cookies;
        private String accountNumber;
        private String amount;

        public thread_getCreditsPermanentRembourse(Handler handler, ArrayList<String> cookies, String accountNumber, String amount) {
            super();
            this.handler = handler;
            this.cookies = cookies;
            this.accountNumber = accountNumber;
            this.amount = amount;
        }

        /***
         * fetchCreditPermanentRembourse()<br>
         * <b>Objectif</b>: Appel au web service ExecuteRemboursement
         *
         * @param cookies
         * @param accountNumber
         * @param amount
         */
        private static CreditPermanentRembourse fetchCreditPermanentRembourse (ArrayList<String> cookies, String accountNumber, String amount)
        {
            CreditPermanentRembourse result = new CreditPermanentRembourse();

            ActionSoap action = ActionSoap.ExecuteRemboursement;
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"+
                    "<"+action.toString()+ " xmlns=\"http://bank.example/webservices/\">" +
                    "<numCompte>"+escapeXml(accountNumber)+"</numCompte>"+
                    "<canal>MOBI</canal>"+
                    "<montant>"+escapeXml(amount)+"</montant>"+
                    "</"+action.toString() + ">" +
                    "</soap:Body></soap:Envelope>";

            try {
                HttpSoap httpCall = new HttpSoap("WSBAD", false,
                        "http://bank.example/webservices/", ActionSoap.ExecuteRemboursement,
                        request, cookies);

                result = (CreditPermanentRembourse) httpCall.execute2();
                // Same error handling as fetchInfoClient. A null response or a missing code ends
                // as 8888 through the NullPointerException caught below.
                if ( result.getCodeRetour().equalsIgnoreCase("9999"))
                    result.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");

            } catch (Exception e) {
                if ( result == null )
                    result = new CreditPermanentRembourse();

                e.printStackTrace();
                result.setCodeRetour("8888");
                result.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            return result;

        }

        @Override
        public void run() {

            final CreditPermanentRembourse creditPermanentRembourse = fetchCreditPermanentRembourse(cookies,accountNumber,amount);

            Message msg = new Message();
            Bundle bundle = new Bundle();

            bundle.putSerializable("KCreditPermanentRembourse", creditPermanentRembourse);
            msg.setData(bundle);
            handler.sendMessage(msg);

        }
    }

    /***
     * thread_getCreditsPermanentFinanceDts<br>
     * Appel au web service ExecuteFinancementDts
     *
     */
    public static class thread_getCreditsPermanentFinanceDts implements Runnable {
        /**
         * Runnable for ExecuteFinancementDts. The offer fields come from the CreditPermanentDTS
         * passed in.
         */
        private Handler handler;
        private ArrayList<String> cookies;
        private String accountNumber;
        private CreditPermanentDTS dts;

        public thread_getCreditsPermanentFinanceDts(Handler handler, ArrayList<String> cookies, String accountNumber, CreditPermanentDTS dts) {
            super();
            this.handler = handler;
            this.cookies = cookies;
            this.accountNumber = accountNumber;
            this.dts = dts;
        }

        /***
         * fetchCreditPermanentFinanceDts()<br>
         * <b>Objectif</b>: Appel au web service ExecuteFinancementDts
         *
         * @param cookies
         * @param accountNumber
         * @param dts
         */
        private static CreditPermanentFinance fetchCreditPermanentFinanceDts (ArrayList<String> cookies, String accountNumber, CreditPermanentDTS dts)
        {
            ActionSoap action = ActionSoap.ExecuteFinancementDts;
            CreditPermanentFinance result = new CreditPermanentFinance();

            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"+
                    "<"+action.toString()+ " xmlns=\"http://bank.example/webservices/\">" +
                    "<numCompte>"+escapeXml(accountNumber)+"</numCompte>"+
                    "<canal>MOBI</canal>"+
                    "<numeroOffre>"+String.valueOf(dts.getNumero())+"</numeroOffre>"+
                    "<codeBaremeOffre>"+dts.getCodeBareme()+"</codeBaremeOffre>"+
                    "<codeOffre>"+dts.getCodeOffre()+"</codeOffre>"+
                    "</"+action.toString() + ">" +
                    "</soap:Body></soap:Envelope>";

            try {
                HttpSoap httpCall = new HttpSoap("WSBAD", false,
                        "http://bank.example/webservices/", ActionSoap.ExecuteFinancementDts,
                        request, cookies);

                result = (CreditPermanentFinance) httpCall.execute2();
                if ( result.getCodeRetour().equalsIgnoreCase("9999"))
                    result.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            } catch (Exception e) {
                if ( result == null )
                    result = new CreditPermanentFinance();

                e.printStackTrace();
                result.setCodeRetour("8888");
                result.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            return result;
        }

        @Override
        public void run() {

            final CreditPermanentFinance creditPermanentFinanceDTS = fetchCreditPermanentFinanceDts(
                    cookies,accountNumber,dts);

            Message msg = new Message();
            Bundle bundle = new Bundle();

            // Both finance runnables post under "KCreditPermanentFinance", so a handler receives
            // results from ExecuteFinancement and ExecuteFinancementDts the same way.
            bundle.putSerializable("KCreditPermanentFinance", creditPermanentFinanceDTS);
            msg.setData(bundle);
            handler.sendMessage(msg);

        }
    }



    /***
     * thread_getCreditsPermanentFinance<br>
     * Appel au web service ExecuteFinancement
     *
     */
    public static class thread_getCreditsPermanentFinance implements Runnable {
        /**
         * Runnable for ExecuteFinancement. The amount is a string, as in the repayment call.
         */
        private Handler handler;
        private ArrayList<String> cookies;
        private String accountNumber;
        private String amount;

        public thread_getCreditsPermanentFinance(Handler handler, ArrayList<String> cookies, String accountNumber, String amount) {
            super();
            this.handler = handler;
            this.cookies = cookies;
            this.accountNumber = accountNumber;
            this.amount = amount;
        }

        /***
         * fetchCreditPermanentFinance()<br>
         * <b>Objectif</b>: Appel au web service ExecuteFinancement
         *
         * @param cookies
         * @param accountNumber
         * @param amount
         */
        private static CreditPermanentFinance fetchCreditPermanentFinance (ArrayList<String> cookies, String accountNumber, String amount)
        {
            CreditPermanentFinance result = new CreditPermanentFinance();

            ActionSoap action = ActionSoap.ExecuteFinancement;
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"+
                    "<"+action.toString()+ " xmlns=\"http://bank.example/webservices/\">" +
                    "<numCompte>"+escapeXml(accountNumber)+"</numCompte>"+
                    "<canal>MOBI</canal>"+
                    "<montant>"+escapeXml(amount)+"</montant>"+
                    "</"+action.toString() + ">" +
                    "</soap:Body></soap:Envelope>";

            try {
                HttpSoap httpCall = new HttpSoap("WSBAD", false,
                        "http://bank.example/webservices/", ActionSoap.ExecuteFinancement,
                        request, cookies);

                result = (CreditPermanentFinance) httpCall.execute2();
                // As in the other credit calls, the 9999 test runs inside the try, so a null
                // result or null code lands in the catch.
                if ( result.getCodeRetour().equalsIgnoreCase("9999"))
                    result.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");

            } catch (Exception e) {
                if ( result == null )
                    result = new CreditPermanentFinance();

                e.printStackTrace();
                result.setCodeRetour("8888");
                result.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            return result;
        }

        @Override
        public void run() {

            final CreditPermanentFinance creditPermanentFinance = fetchCreditPermanentFinance(
                    cookies,
                    accountNumber,
                    amount);

            Message msg = new Message();
            Bundle bundle = new Bundle();

            bundle.putSerializable("KCreditPermanentFinance", creditPermanentFinance);
            msg.setData(bundle);
            handler.sendMessage(msg);

        }
    }



    /***
     * <b>thread_getParamsCreditRenouv()</b>
     *  <b>Objectif: </b>Gestion des appels au WS GetParamsCreditsPermanents
     */
    public static class thread_getParamsCreditRenouv implements Runnable {
        /**
         * Runnable for GetParamsCreditsPermanents. The constructor takes cookies before
         * accountNumber, and the result is posted under "KParamsCreditPerm".
         */
        private Handler handler;
        private String accountNumber;
        private String productType;
        private ArrayList<String> cookies;

        public thread_getParamsCreditRenouv(Handler handler, ArrayList<String> cookies,String accountNumber, String productType)
        {
            super();
            this.handler = handler;
            this.accountNumber = accountNumber;
            this.productType = productType;
            this.cookies = cookies;
        }

        /***
         * <b>fetchCreditPermanentParams</b><br>
         * Gestion des appels au WS GetParamsCreditsPermanents
         *
         * @param cookies
         * @param accountNumber
         * @param typeProdCredPerm
         * @return CreditPermanentParams
         */
        private static CreditPermanentParams fetchCreditPermanentParams (ArrayList<String> cookies,String accountNumber, String typeProdCredPerm)
        {
            ActionSoap action = ActionSoap.GetParamsCreditsPermanents;
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"+
                    "<"+action.toString()+ " xmlns=\"http://bank.example/webservices/\"> " +
                    "<numCompte>"+escapeXml(accountNumber)+"</numCompte>"+
                    "<canal>MOBI</canal>"+
                    "<typeProduitCredPerm>"+escapeXml(typeProdCredPerm)+"</typeProduitCredPerm>"+
                    "<etablissement>"+ SingletonBanque.getInstance().getBanque()+"</etablissement>"+
                    "</"+action.toString() + ">" +
                    "</soap:Body></soap:Envelope>";

            // result has no initial value, so the catch must build a new object instead of setting
            // fields on an existing one.
            CreditPermanentParams result;

            try
            {

                HttpSoap httpCall = new HttpSoap("WSBAD", false, "http://bank.example/webservices/",
                         ActionSoap.GetParamsCreditsPermanents, request, cookies);

                result = (CreditPermanentParams)httpCall.execute2();
            }
            catch (Exception e)
            {
                //s'il y a une erreur lors de l'appel soap
                e.printStackTrace();
                result = new CreditPermanentParams();
                result.setCodeRetour("8888");
                result.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            if ( result == null || result.getCodeRetour() == null )
            {
                result = new CreditPermanentParams();
                // Unlike the other fetchers, a null response or a missing code is reported as 7777
                // "Erreur du serveur". It stays distinct from the 8888 set when the call throws.
                result.setCodeRetour("7777");
                result.setLibelleRetour("Erreur du serveur");
            }

            // This runs after the fallback above, so getCodeRetour() is non-null here.
            if ( result.getCodeRetour().equalsIgnoreCase("9999"))
                result.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");

            return result;
        }

        @Override
        public void run() {
            final CreditPermanentParams resultat = fetchCreditPermanentParams(cookies,accountNumber,productType);
            Message msg = new Message();
            Bundle bundle = new Bundle();

            bundle.putSerializable("KParamsCreditPerm", resultat);
            msg.setData(bundle);
            handler.sendMessage(msg);

        }
    }

}
