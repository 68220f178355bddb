/*
 * Sends one SOAP request over HTTP or HTTPS to one of two web-service endpoints and turns the XML
 * reply into a parsed object. The constructor resolves the endpoint from a service name and stores
 * the action, namespace, envelope and request cookies. executeWithAuthKey, reached directly or
 * through execute and execute2, then posts the envelope with SOAP headers and cookies, reads a
 * reply that may be gzip-compressed, and hands the stream to the parser chosen by the action.
 * Reply Set-Cookie values are gathered only when no request cookies were given, so
 * getResponseCookies must be read after the call. Static helpers report whether a network
 * connection is up.
 */
package com.melmelin.android.mobilebanking.commons.proxy.httpaccess;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.proxy.facade.TrustManagerManipulator;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ANRAddExternalAccount_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ANRAuthentication_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ANRCancelAuthentication_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ANRCompleteAuthentication_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ANRControlReachabilityAndSepa_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ANRGetParams_ParserXMLHandler;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ANRIsPossibleToAddAccount_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ANRReValidAuthentication_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.AffichageMarketingDigital_ParserXML;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.AnrSamlCompleteCallBack_ParserXMLHandler;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.AssuranceDetails_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.AssuranceJeton_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.AssurancesList_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.Authent_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.CBRListeContrats_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.CBRParams_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.CBRRembourse_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.CancelVirement_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ChangePassword_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ClientsBancaires_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.CompteVirement_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ComptesSynthese_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.Connexion_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ConsulterDocument_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ContratsAssuranceVie_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ControlPassword_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ControleCartePwdReinit_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ControleDonneeClientNumBadOublie_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ControleDonneeClientPwdReinit_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.CreditPermanentFinance_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.CreditPermanentRembourse_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.CreditPermanent_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.Credits_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.DashBoardEnreg_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.DashBoardPrelevements_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.DashBoard_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.DashboardSynthese_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.DebitsDiff_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.Deconnexion_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.DeleteExternalAccount_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.DeleteProjet_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.DetailOpSdd_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.DetailOpSepa_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.DetailOp_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.EnCoursCBDetails_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.EnCoursCBEntetes_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ExecuteOrDeleteOpPlanifiees_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ExecuteProjet_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ExecuteVirement_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.FiltrerDocument_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.GenericParserString_ParserXMLHandler;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.Generic_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.GetAbonneeCoordonnee_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.GetCCTermInfos_ParserXML;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.GetCompteursOffreInternational_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.GetConfigInitFonction_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.GetConfigMsgInfo_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.GetConfigVersion_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.GetDetailProjetEpargne_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.GetHistoriqueDernieresOperations_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.GetInformationNumerisation_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.GetInfosClient_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.GetJetonTitre_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.GetListeCompteFavoris_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.GetParamEdocument_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.GetPerimetre_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.HasBicUse_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.Historique_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.InfoATM_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.InfoExchange_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.InfoVisa_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.InfosCB_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.InfosCartesPaiement_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.InitListeOpPlanifiees_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.InitParamAlertes_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.IsEligibleCloudCard_ParserXML;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.IsEnroledCloudCard_ParserXML;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.IsSessionActive_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.IziAnnuleRetrait_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.IziDemandeRetrait_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.IziInit_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.IziListeRetrait_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ListeAlertesBudget_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ListeCaisses_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ListeConnexion_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ListeInfosCB_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ListeInfosToutesCB_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ListeOpePlanifiees_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ListePaysSansBic_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ListeShortInfosCB_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ListeTerminaux_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.MSIDeleteMessage_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.MSIGetAccountStatus_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.MSIGetMessageAttachments_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.MSIGetMessageContent_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.MSIGetMessageParameters_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.MSIGetMessagesList_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.MSIReplyMessage_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.MSISendMessage_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.MaSituation_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.MajInformationNumerisationMultiple_ParseXML;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.MajInformationNumerisation_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.MajWallet_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.MiseEnOppoCarte_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.OperationPlanifieeDetail_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.OptionInterEligibiliteContainer;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.OptionInterInfos_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.OptionInterModification_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.OptionInterResiliation_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.OptionInterSouscription_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.OrdresVirementsAll_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ParamAppelTel_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ParamMenu_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ParamsCreditsPermanents_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.Params_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.PrelevementsByCompte_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.Prelevements_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ProjetsEpargne_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ProvisionnerClient_ParserXMLHandler;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.RechercheListOp_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.RechercherEligibiliteExtensionPremiumContainer;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.RecupererContexteClientEdocuments_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.RecupererContexteEdocument_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.RecupererInterstitiel_ParserXML;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.RecupererJetonEtna_ParserXML;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.RecupererSecurPassInfos_ParserXML;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.RecupererStatutClientIprox_ParseXML;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.RecupererWebVueIbanClient_ParseXML;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.RedirectCeNet_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.RefabSuitMiseEnOppoCarte_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ReferentielCurrency_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.RetourParserXMLHandler;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.RicePDF_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.Rice_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.SimulCELPEL_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.SimulCreditParam_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.SimulCredit_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.SimulEpargne_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.TitreDetailPortefeuille_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.VerifierCarte_ParserXMLHandler;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ZoneInter_Container;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ZonesMedia_Container;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.SingletonWS;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Each instance holds one request's settings plus the cookies and headers gathered from its
 * replies. executeWithAuthKey and execute are synchronized on the instance, so threads sharing one
 * instance send their requests one after the other. Running the same instance again with no
 * request cookies appends to responseCookies and responseHeaders, because neither list is ever
 * cleared.
 */
public class HttpSoap {

    /**
     * Endpoint address fixed once by resolveUrl in the constructor. An empty string here makes new
     * URL fail inside executeWithAuthKey, which then returns null.
     */
    private String url;
    /**
     * Drives two things in executeWithAuthKey. Its toString text is appended to soapNamespace to
     * form the SOAPAction header, and the switch uses it to pick the reply parser. An action with
     * no case in that switch still sends the request but yields null.
     */
    private Constantes.ActionSoap soapAction;
    /**
     * Complete SOAP envelope as text. It is encoded to UTF-8 once, and that byte count, not the
     * character count, becomes Content-Length.
     */
    private String body;
    /**
     * Prefix of the SOAPAction header value, joined to the action text with no separator, so it
     * must already end with whatever separator the service expects.
     */
    private String soapNamespace;
    /**
     * Request cookies, held by reference and not copied. Null means no Cookie header is sent and
     * the reply's headers and Set-Cookie values are captured. A list whose first entry equals
     * ##no_cookie## (case ignored) means no Cookie header is sent and nothing is captured.
     */
    private ArrayList<String> cookies;
    /**
     * Name=value pairs cut from the Set-Cookie headers of a 200 reply, filled only when cookies is
     * null.
     */
    private ArrayList<String> responseCookies;
    /**
     * One key:value line ending in a newline for each header of a 200 reply, filled under the same
     * condition as responseCookies.
     */
    private ArrayList<String> responseHeaders;
    private Boolean flag;
    /**
     * Static context shared by all instances, used only by installClientCertificate to open the
     * certificate asset. It has to be set before a request reaches that method, otherwise the null
     * dereference there ends in an AssertionError.
     */
    public static Context appContext;

    /* Classe de lancement de requête SOAP */
    public HttpSoap(String service, Boolean color, String soapNameSpace, Constantes.ActionSoap soapAction, String soapContent, ArrayList<String> cookies) {

        // The URL is resolved before any other field is set. A null service throws
        // NullPointerException from equalsIgnoreCase here, outside the request's try block, so it
        // reaches whoever constructs the object.
        this.url = resolveUrl(service);
        this.flag = color;
        // Both reply lists start empty and are only ever appended to, so getResponseCookies never
        // returns null.
        this.responseCookies = new ArrayList<String>();
        this.responseHeaders = new ArrayList<String>();

        this.soapNamespace = soapNameSpace;
        this.soapAction = soapAction;
        this.body = soapContent;
        // Stored as given. executeWithAuthKey reads its first entry, so a non-null list must hold
        // at least one element, or get(0) throws and the request returns null.
        this.cookies = cookies;
    }

    /**
     * isNetworkAvailable under the names that the screens use.
     */
    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Another alias of isNetworkAvailable with the same result.
     */
    public static boolean connectionAvailiable(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Returns true when the active network reports connected, or when the mobile network reports
     * connected even if it is not the active one.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean networkState = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network, for example with every radio off, leaves networkState false
            // at this step, but the mobile check below can still set it.
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            networkState = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            final NetworkInfo mobNetInfo =
                    connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // This check can only raise the result to true. It never lowers a true already set by
            // the active-network test.
            if (mobNetInfo != null && mobNetInfo.isConnected()) networkState = true;
        } catch (Exception ex) {
        }
        // Any exception is swallowed and the value held at that moment is returned. That value is
        // false when the failure comes from a null context or from getting the manager, but it can
        // already be true when the failure comes from the mobile check.
        return networkState;
    }

    //resolution de l'URL du WS en fonction du WS SOAP à appeler
    //utilisation des URL en dur si les valeurs sont nules
    private String resolveUrl(String wsBase) {
        // Any service name other than the two matched below leaves this empty string as the
        // result.
        String result = "";
        // Names match without regard to case, so wsbad and WsBad select the same endpoint. An
        // address configured in SingletonWS wins, and the built-in address is used only when that
        // getter returns null. An empty configured string is not null, so it is used as it is.
        if (wsBase.equalsIgnoreCase("WSBAD")) {
            if (SingletonWS.getInstance().getWsBad() != null) {
                result = SingletonWS.getInstance().getWsBad();
            } else {
                result = "https://www.s.bank.example/V22/WsBad/WsBad.asmx";
            }
        } else if (wsBase.equalsIgnoreCase("WSEXTERNE")) {
            if (SingletonWS.getInstance().getWsExterne() != null) {
                result = SingletonWS.getInstance().getWsExterne();
            } else {
                result = "https://www.s.bank.example/V22/WsExterne/WsExterne.asmx";
            }
        }
        return result;
    }

    /**
     * Sends without the x-auth-key header, because the empty key fails the non-empty test in
     * executeWithAuthKey. Both methods lock the same instance, so the nested call simply re-enters
     * the lock this method already holds.
     */
    public synchronized Object execute() {
        return executeWithAuthKey("");
    }

    /**
     * The name most callers use for execute().
     */
    public Object execute2() {
        // Not synchronized itself, yet it takes the instance lock through execute, so it behaves
        // exactly like execute.
        return execute();
    }

    /**
     * Runs one full request in this order: open the connection, set headers and cookies, write the
     * body, read the status, decode the stream, collect reply headers when asked, parse by action,
     * then close. It returns the parsed object only for an HTTP 200 reply whose action has a case
     * in the switch, and null otherwise. The status text is only logged, so callers cannot tell a
     * non-200 answer from a caught exception.
     */
    public synchronized Object executeWithAuthKey(String xAuthKey) {
        String strReturn = "run - KO";
        // Assigned only by a parser call, so every path that fails before or inside parsing
        // returns null.
        Object result = null;

        // These are declared outside the try so the finally block can close the reply stream and
        // disconnect whatever was opened, including after a parser failure.
        InputStream in = null;
        HttpURLConnection conn = null;
        HttpsURLConnection sslConn = null;

        try {
            // This local shadows the url field. Parsing the field's string here means a malformed
            // or empty address throws MalformedURLException, which is caught below and ends in a
            // null result.
            URL url = new URL(this.url);
            // Only the scheme decides the branch, and the host checks below apply only to https
            // addresses. Both branches pass the new connection through
            // FirebasePerfUrlConnection.instrument, which wraps it so Firebase Performance
            // Monitoring can time the request.
            if (!url.getProtocol().toLowerCase(Locale.getDefault()).equals("https")) {
                conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            } else {
                sslConn = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                // conn and sslConn name the same object. The shared code below works on conn,
                // while the https-only setup uses sslConn.
                conn = sslConn;
                if (("store".toLowerCase()).contains("recette") &&
                        (this.url.contains("www.s.uti.bank.example"))) {
                    installClientCertificate(sslConn);
                }

                if ((Build.VERSION.SDK_INT >= 17) &&
                    (("store".toLowerCase()).contains("store")) &&
                    (this.url.contains("www.s.bank.example")) &&
                    ( soapAction != Constantes.ActionSoap.GetConfigMsgInfo)
                ) {
                    // The two base64 values are passed as they are, together with the host origin.
                    // Any exception thrown by verifyPins ends the request with a null result
                    // through the catch below.
                    List<String> pins = Arrays.asList("NZl9HZXzXJVZ52re/XzFBLAmZ8O5MrSt+SIr1SfYMXY=", "B9T9bxsORLe5jbKJvukR2pcOjTdpzfwRp4pzuiP6XqQ=");
                    TrustManagerManipulator tmm = new TrustManagerManipulator();
                    tmm.verifyPins(pins, "https://www.s.bank.example");
                }
            }

            // POST with both output and input enabled is what lets getOutputStream carry the
            // envelope and getInputStream read the reply on the same connection.
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // The body is declared as UTF-8 XML, which matches the charset used when encoding the
            // body a few lines below.
            conn.setRequestProperty("Content-type", "text/xml; charset=utf-8");
            // The header is added only for a non-empty key. A null key throws NullPointerException
            // here, which the catch below turns into a null result.
            if (xAuthKey.compareTo("") != 0) {
                conn.setRequestProperty("x-auth-key", xAuthKey);
            }
            // Because gzip is requested explicitly, the platform leaves a compressed reply as it
            // is. The Content-Encoding check after the status read then wraps the stream in
            // GZIPInputStream.
            conn.setRequestProperty("Accept-Encoding", "gzip");
            // The header value is the namespace followed directly by the action's toString text,
            // for example a namespace ending in a slash followed by GetParams.
            conn.setRequestProperty("SOAPAction", soapNamespace + soapAction.toString());
            // Encoding once here gives both the bytes written below and their length. A body
            // containing é counts that character as two bytes in Content-Length.
            byte[] b_request = body.getBytes("UTF-8");
            conn.setRequestProperty("Content-Length", Integer.toString(b_request.length));

            // A Cookie header is built only from a non-null list whose first entry is not the
            // ##no_cookie## marker. The marker is checked only in position 0, and an empty list
            // throws IndexOutOfBoundsException here, which ends the request with null.
            if ((this.cookies != null) && (!this.cookies.get(0).equalsIgnoreCase("##no_cookie##"))) {
                String cookiesFr = "";
                String cookie_aspx_auth = "";
                String cookie_asp = "";
                // Upper-casing with a fixed French locale keeps the case-blind match independent
                // of the device's default locale.
                Locale localefr = new Locale("fr", "FR");

                // Matching ignores case because both sides are compared in upper case. The
                // .ASPXAUTH cookie is kept first and ASP.NET_SessionId second. For each of those
                // two kinds, only the last matching entry in the list is kept, because each
                // assignment replaces the one before. All other cookies are appended in list order.
                for (int i = 0; i < this.cookies.size(); i++) {
                    if (this.cookies.get(i).toUpperCase(localefr).contains(".ASPXAUTH")) cookie_aspx_auth = this.cookies.get(i);
                    else if (this.cookies.get(i).toUpperCase(localefr).contains("ASP.NET_SESSIONID"))
                        cookie_asp = ";" + this.cookies.get(i);
                    else cookiesFr = cookiesFr + ";" + this.cookies.get(i);
                }

                // Worked example: [a=1, .ASPXAUTH=X, ASP.NET_SessionId=S] gives .ASPXAUTH=X, then
                // ;ASP.NET_SessionId=S, then ;a=1. These are joined as
                // .ASPXAUTH=X;ASP.NET_SessionId=S;a=1.
                cookiesFr = cookie_aspx_auth + cookie_asp + cookiesFr;
                // Without an .ASPXAUTH entry the joined text starts with a separator, so ;a=1 is
                // trimmed to a=1. A result of two characters or fewer keeps its leading separator,
                // as with ;x from a single one-character cookie.
                if ((cookiesFr.length() > 2) && (cookiesFr.indexOf(";") == 0)) {
                    cookiesFr = cookiesFr.substring(1);
                }
                // All cookies go into one header, separated by ; with no space after it.
                conn.setRequestProperty("Cookie", cookiesFr);
            }

            Logger.logTrace("mobile banking", this.body);

            // getOutputStream connects, so every header and the socket factory must be set before
            // this line. Setting a request property after it throws IllegalStateException.
            OutputStream os = conn.getOutputStream();
            try {
                os.write(b_request);
            } catch (OutOfMemoryError e) {
                Logger.logWarning("mobile banking", "HttpSoap - execute() : OutOfMemoryError --> " + e.getMessage());
                throw e;
            } catch (Exception e) {
                Logger.logWarning("mobile banking", "HttpSoap - execute() --> " + e.getMessage());
                throw e;
            }
            os.flush();

            // Reading the status waits for the server's answer to the posted body.
            int rc = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, skips decoding and parsing and
            // leaves the result null.
            if (rc != HttpURLConnection.HTTP_OK) {
                strReturn = "http soap notifyHttpComplete - KO  code:" + rc + " " + conn.getResponseMessage();
            } else {
                strReturn = "http soap notifyHttpComplete - OK code:" + rc + " " + conn.getResponseMessage();
                // The stream is decompressed only when Content-Encoding equals gzip, case ignored.
                // A missing header or any other encoding passes the raw stream on.
                if (conn.getContentEncoding() != null) {
                    if (conn.getContentEncoding().equalsIgnoreCase("gzip"))
                        in = new GZIPInputStream(conn.getInputStream());
                    else in = conn.getInputStream();
                } else {
                    in = conn.getInputStream();
                }

                // Reply headers are captured only when the caller gave no request cookies. Calls
                // that send cookies, or the ##no_cookie## marker, leave both lists as they were.
                if (this.cookies == null) {
                    // Index 0 is skipped because HttpURLConnection reports the status line there
                    // with a null key. The loop stops at the first index with no header value.
                    for (int i = 1; conn.getHeaderField(i) != null; i++) {
                        String cookie = conn.getHeaderField(i);
                        // Every header, Set-Cookie or not, is kept here as one text line with its
                        // key.
                        this.responseHeaders.add(conn.getHeaderFieldKey(i) + ":" + cookie + "\n");
                        // The key is lower-cased so that Set-Cookie matches whatever case the
                        // server sends.
                        if (conn.getHeaderFieldKey(i).toLowerCase().contentEquals("set-cookie")) {
                            // Keeps only the name=value part of each Set-Cookie value, e.g.
                            // "ASP.NET_SessionId=abc; path=/; HttpOnly" becomes
                            // "ASP.NET_SessionId=abc". A value with no ';' is kept whole.
                            cookie = cookie.indexOf(";") >= 0 ? cookie.substring(0, cookie.indexOf(";")) : cookie;
                            responseCookies.add(cookie);
                        }
                    }
                }

                // Each action maps to one parser, which reads the stream while it is still open.
                // Several actions share a parser; for example, GetSimulCEL and GetSimulPEL both
                // use SimulCELPEL_Container, and both historique actions use Historique_Container.
                // The stream is closed in the finally block right after parsing, so a parser
                // cannot keep it for later.
                switch (this.soapAction) {
                    case Authentifier:
                        result = Authent_Container.parse(in);
                        break;
                    case sso_BAPI:
                        result = Authent_Container.parseSsoBapi(in);
                        break;
                    case GetConfigInitFonction:
                        result = GetConfigInitFonction_Container.parse(in);
                        break;
                    case GetSyntheseCpteAbonnement:
                        result = ComptesSynthese_Container.parse(in);
                        break;
                    case GetHistoriqueOperationsByCompte:
                        result = Historique_Container.parse(in);
                        break;
                    case GetHistoriqueOperationsByCompteAld:
                        result = Historique_Container.parse(in);
                        break;
                    case GetDetailOperation:
                        result = DetailOp_Container.parse(in);
                        break;
                    case GetReferentielCurrency:
                        result = ReferentielCurrency_Container.parse(in);
                        break;
                    case AddConnexionTerminal:
                        result = Connexion_Container.parseConnexion(in);
                        break;
                    case GetInfoVISA:
                        result = InfoVisa_Container.parseInfoVisa(in);
                        break;
                    case GetATM:
                        result = InfoATM_Container.parse(in);
                        break;
                    case GetExchange:
                        result = InfoExchange_Container.parse(in);
                        break;
                    case GetListeConnexionAbonne:
                        result = ListeConnexion_Container.parse(in);
                        break;
                    case GetListeTerminauxAbonne:
                        result = ListeTerminaux_Container.parseListeTerminaux(in);
                        break;
                    case OptionInterRecupererCompteurs:
                        result = OptionInterInfos_Container.parse(in);
                        break;
                    case GetCompteursOffreInternational:
                        result = GetCompteursOffreInternational_Container.parse(in);
                        break;
                    case OptionInterEligibilite:
                        result = OptionInterEligibiliteContainer.parse(in);
                        break;
                    case OptionInterSouscrire:
                        result = OptionInterSouscription_Container.parse(in);
                        break;
                    case OptionInterResilier:
                        result = OptionInterResiliation_Container.parse(in);
                        break;
                    case OptionInterModifier:
                        result = OptionInterModification_Container.parse(in);
                        break;
                    case RechercherEligibiliteExtensionPremium:
                        // Companion is the Kotlin companion object of that container, so this is
                        // its static-style parse method called from Java.
                        result = RechercherEligibiliteExtensionPremiumContainer.Companion.parse(in);
                        break;
                    case GetEnCoursCB:
                        result = EnCoursCBEntetes_Container.parse(in);
                        break;
                    case GetHistoriqueEnCoursCB:
                        result = EnCoursCBDetails_Container.parse(in);
                        break;
                    case GetRice:
                        result = Rice_Container.parseRice(in);
                        break;
                    case GetRicePDF:
                        result = RicePDF_Container.parse(in);
                        break;
                    case GetListVirements:
                        result = OrdresVirementsAll_Container.parseOrdresVirementsAll(in);
                        break;
                    case GetComptesVirement:
                        result = CompteVirement_Container.parse(in);
                        break;
                    case ExecuteVirement:
                        result = ExecuteVirement_Container.parse(in);
                        break;
                    case ExecuteVirementAld:
                        result = ExecuteVirement_Container.parse(in);
                        break;
                    case AnnuleVirement:
                        result = CancelVirement_Container.parse(in);
                        break;
                    case GetInfosClient:
                        result = GetInfosClient_Container.parse(in);
                        break;
                    case GetListeCaisses:
                        result = ListeCaisses_Container.parse(in);
                        break;
                    case GetParamsSimulCredit:
                        result = SimulCreditParam_Container.parseSimulCreditParam(in);
                        break;
                    case GetSimulationCredit:
                        result = SimulCredit_Container.parseSimulCredit(in);
                        break;
                    case GetParamsSimulEpargne:
                        result = SimulEpargne_Container.parseSimulEpargne(in);
                        break;
                    case GetDebitsDiff:
                        result = DebitsDiff_Container.parse(in);
                        break;
                    case GetDetailPortefeuille:
                        result = TitreDetailPortefeuille_Container.parseTitreDetailPortefeuille(in);
                        break;
                    case GetParamsTEL:
                        result = ParamAppelTel_Container.parseParamAppelTel(in);
                        break;
                    case GetSimulCEL:
                        result = SimulCELPEL_Container.parseSimulCELPEL(in);
                        break;
                    case GetSimulPEL:
                        result = SimulCELPEL_Container.parseSimulCELPEL(in);
                        break;
                    case GetConfigVersion:
                        result = GetConfigVersion_Container.parse(in);
                        break;
                    case GetConfigMsgInfo:
                        result = GetConfigMsgInfo_Container.parse(in);
                        break;
                    case GetCredits:
                        result = Credits_Container.parse(in);
                        break;
                    case GetAssurances:
                        result = AssurancesList_Container.parse(in);
                        break;
                    case GetAssuranceDetails:
                        result = AssuranceDetails_Container.parse(in);
                        break;
                    case GetSyntheseDashboard:
                        result = DashboardSynthese_Container.parse(in);
                        break;
                    case GetHistoriqueDernieresOperationsByCompte:
                        result = GetHistoriqueDernieresOperations_Container.parse(in);
                        break;
                    case GetMsiAccountStatus:
                        result = MSIGetAccountStatus_Container.parse(in);
                        break;
                    case GetMsiMessagesList:
                        result = MSIGetMessagesList_Container.parse(in);
                        break;
                    case GetMsiMessageContent:
                        result = MSIGetMessageContent_Container.parse(in);
                        break;
                    case GetMsiAttachment:
                        result = MSIGetMessageAttachments_Container.parse(in);
                        break;
                    case DeleteMsiMessage:
                        result = MSIDeleteMessage_Container.parse(in);
                        break;
                    case GetSendMsiMessageParameters:
                        result = MSIGetMessageParameters_Container.parse(in);
                        break;
                    case SendNewMsiMessage:
                        result = MSISendMessage_Container.parseMSISendMessage(in);
                        break;
                    case ReplyMsiMessage:
                        result = MSIReplyMessage_Container.parse(in);
                        break;
                    case GetParamsZoneMedia:
                        result = ZonesMedia_Container.parseZonesMedia(in);
                        break;
                    case GetPrelevementsDashBoard:
                        result = DashBoardPrelevements_Container.parse(in);
                        break;
                    case GetAllParamsANR:
                        // Generic_Container is given the handler class and parses the stream with
                        // it. The later generic cases repeat this pattern with other handler
                        // classes.
                        result = new Generic_Container<>(ANRGetParams_ParserXMLHandler.class).parse(in);
                        break;
                    case ANRAuthentication:
                        result = ANRAuthentication_Container.parse(in);
                        break;
                    case ANRCompleteCallBack:
                        result = ANRCompleteAuthentication_Container.parse(in);
                        break;
                    case ControlReachabilityAndSEPA:
                        result = ANRControlReachabilityAndSepa_Container.parse(in);
                        break;
                    case IsReAuthentificationValid:
                        result = ANRReValidAuthentication_Container.parse(in);
                        break;
                    case ShowExternalAccountPopUp:
                        result = ANRIsPossibleToAddAccount_Container.parse(in);
                        break;
                    case AddExternalAccount:
                        result = ANRAddExternalAccount_Container.parse(in);
                        break;
                    case ANRCancel:
                        result = ANRCancelAuthentication_Container.parse(in);
                        break;
                    case GetCreditPermanent:
                        result = CreditPermanent_Container.parse(in);
                        break;
                    case ExecuteFinancement:
                        result = CreditPermanentFinance_Container.parse(in);
                        break;
                    case ExecuteFinancementDts:
                        result = CreditPermanentFinance_Container.parse(in);
                        break;
                    case GetParamsCreditsPermanents:
                        result = ParamsCreditsPermanents_Container.parseParamsCreditsPermanents(in);
                        break;
                    case ExecuteRemboursement:
                        result = CreditPermanentRembourse_Container.parse(in);
                        break;
                    case GetListeContratCartePrepayee:
                        result = CBRListeContrats_Container.parse(in);
                        break;
                    case RechargerCartePrepayee:
                        result = CBRRembourse_Container.parse(in);
                        break;
                    case GetParamsCbr:
                        result = CBRParams_Container.parse(in);
                        break;
                    case GetParamMenu:
                        result = ParamMenu_Container.parseParamMenu(in);
                        break;
                    case GetDetailOperationSepa:
                        result = DetailOpSepa_Container.parse(in);
                        break;
                    case RecupererDetailSdd:
                        result = DetailOpSdd_Container.parse(in);
                        break;
                    case GetComptesRice:
                        // GetComptesRice is read with the same parser as
                        // GetSyntheseCpteAbonnement, so both return a ComptesSynthese_Container
                        // result.
                        result = ComptesSynthese_Container.parse(in);
                        break;
                    case GetPrelevements:
                        result = Prelevements_Container.parse(in);
                        break;
                    case DashBoard:
                        result = DashBoard_Container.parse(in);
                        break;
                    case EnregistrerAuthLDDashboard:
                        result = DashBoardEnreg_Container.parseDashboard(in);
                        break;
                    case GetParamsZonePub:
                        // GetParamsZonePub shares the ZonesMedia parser with GetParamsZoneMedia.
                        result = ZonesMedia_Container.parseZonesMedia(in);
                        break;
                    case GetComptesInternesVirement:
                        // The internal-accounts transfer list uses the same parser as
                        // GetComptesVirement.
                        result = CompteVirement_Container.parse(in);
                        break;
                    case IsSessionActived:
                        result = IsSessionActive_Container.parse(in);
                        break;
                    case GetListeProjetsEpargne:
                        result = ProjetsEpargne_Container.parse(in);
                        break;
                    case GetMaSituation:
                        result = MaSituation_Container.parseMaSituation(in);
                        break;
                    case GetListOpePlanifiees:
                        result = ListeOpePlanifiees_Container.parse(in);
                        break;
                    case InitListOpePlanifiees:
                        result = InitListeOpPlanifiees_Container.parseInitListeOpePlanifiees(in);
                        break;
                    case ExecuteOpePlanifiee:
                        result = ExecuteOrDeleteOpPlanifiees_Container.parse(in);
                        break;
                    case DeleteOpePlanifiee:
                        result = ExecuteOrDeleteOpPlanifiees_Container.parse(in);
                        break;
                    case ExecuteProjet:
                        result = ExecuteProjet_Container.parse(in);
                        break;
                    case GetInfosCB:
                        result = ListeInfosCB_Container.parse(in);
                        break;
                    case GetParamAlertes:
                        result = ListeAlertesBudget_Container.parseListeAlertesBudget(in);
                        break;
                    case InitParamAlertes:
                        result = InitParamAlertes_Container.parseInitParamAlertes(in);
                        break;
                    case DeleteProjet:
                        result = DeleteProjet_Container.parse(in);
                        break;
                    case GetDetailOpePlanifiee:
                        result = OperationPlanifieeDetail_Container.parse(in);
                        break;
                    case GetAbonneCoordonnees:
                        result = GetAbonneeCoordonnee_Container.parse(in);
                        break;
                    case DeleteExternalAccount:
                        result = DeleteExternalAccount_Container.parse(in);
                        break;
                    case RechercheListOp:
                        result = RechercheListOp_Container.parse(in);
                        break;
                    case GetListeCompteFavoris:
                        result = GetListeCompteFavoris_Container.parseListeCompteFavoris(in);
                        break;
                    case GetDetailProjetEpargne:
                        result = GetDetailProjetEpargne_Container.parse(in);
                        break;
                    case Deconnexion:
                        result = Deconnexion_Container.parse(in);
                        break;
                    case HasBicUse:
                        result = HasBicUse_Container.parse(in);
                        break;
                    case InitIzi:
                        result = IziInit_Container.parseInitIzi(in);
                        break;
                    case DemanderControleRetraitIziCash:
                        result = IziDemandeRetrait_Container.parseRetraitReponse(in);
                        break;
                    case DemanderCreationRetraitIziCash:
                        result = IziDemandeRetrait_Container.parseRetraitReponse(in);
                        break;
                    case RecupererHistoriqueRetraitsEncoursIziCash:
                        result = IziListeRetrait_Container.parseRetraitListe(in);
                        break;
                    case RecupererHistoriqueRetraitsIziCash:
                        result = IziListeRetrait_Container.parseRetraitListe(in);
                        break;
                    case DemanderAnnulationRetraitIziCash:
                        result = IziAnnuleRetrait_Container.parseIziAnnuleRetrait(in);
                        break;
                    case JetonTitre:
                        result = GetJetonTitre_Container.parseJetonTitre(in);
                        break;
                    case RecupererContratsAssuranceVie:
                        result = ContratsAssuranceVie_Container.parseContratsAssuranceVie(in);
                        break;
                    case GetParamsZoneInter:
                        result = ZoneInter_Container.parse(in);
                        break;
                    case ListePaysSansBic:
                        result = ListePaysSansBic_Container.parse(in);
                        break;
                    case RedirectCeNet:
                        result = RedirectCeNet_Container.parse(in);
                        break;
                    case ReRoutageDeaNsi:
                        result = AssuranceJeton_Container.parseAssurance(in);
                        break;
                    case GetParams:
                        result = Params_Container.parse((in));
                        break;
                    case SetInfosCB:
                        result = InfosCB_Container.parseRetourObject(in);
                        break;
                    case MajWallet:
                        result = MajWallet_Container.parseMajWallet(in);
                        break;
                    case GetListCarteEligibleWallet:
                        result = ListeShortInfosCB_Container.parse(in);
                        break;
                    case GetAssurancesV2:
                        result = AssurancesList_Container.parseV2(in);
                        break;
                    case ReRoutageDeaNsiV2:
                        result = AssuranceJeton_Container.parseAssurance(in);
                        break;
                    case GetClientsBancaires:
                        result = ClientsBancaires_Container.parse(in);
                        break;
                    case ListerDocument:
                        // ListerDocument and FiltrerDocument are read with the same parser, so
                        // both give a FiltrerDocument_Container result.
                        result = FiltrerDocument_Container.parse(in);
                        break;
                    case FiltrerDocument:
                        result = FiltrerDocument_Container.parse(in);
                        break;
                    case ConsulterDocument:
                        result = ConsulterDocument_Container.parseConsulterDocument(in);
                        break;
                    case GetParamEdocument:
                        result = GetParamEdocument_Container.parseParamEdocument(in);
                        break;
                    case GetInfosCartesPaiement:
                        result = InfosCartesPaiement_Container.parseInfosCartesPaiement(in);
                        break;
                    case ControlerMotDePasse:
                        result = ControlPassword_Container.parseControlPassword(in);
                        break;
                    case ChangerMotDePasse:
                        result = ChangePassword_Container.parse(in);
                        break;
                    case GetInformationNumerisation:
                        result = GetInformationNumerisation_Container.parseInformationNumerisation(in);
                        break;
                    case GetPerimetre:
                        result = GetPerimetre_Container.parse(in);
                        break;
                    case MajInformationNumerisation:
                        result = MajInformationNumerisation_Container.parseMajInformationNumerisation(in);
                        break;
                    case ControleDonneeClientNumBadOublie:
                        result = ControleDonneeClientNumBadOublie_Container.parseControleDonneeClientNumBadOublie(in);
                        break;
                    case ControleDonneeClientPwdReinit:
                        result = ControleDonneeClientPwdReinit_Container.parseControleDonneeClientPwdReinit(in);
                        break;
                    case ControleCartePwdReinit:
                        result = ControleCartePwdReinit_Container.parseControleCartePwdReinit(in);
                        break;
                    case VerifierCarte:
                        result = new Generic_Container<>(VerifierCarte_ParserXMLHandler.class).parse(in);
                        break;
                    case IsEligibleCloudCard:
                        result = new Generic_Container<>(IsEligibleCloudCard_ParserXML.class).parse(in);
                        break;
                    case IsEnroleCloudCard:
                        result = new Generic_Container<>(IsEnroledCloudCard_ParserXML.class).parse(in);
                        break;
                    case DemandeOtp:
                    // DemandeOtp falls through to this case, so both actions use the same string
                    // handler.
                    case AnrSamlAuthentication:
                        result = new Generic_Container<>(GenericParserString_ParserXMLHandler.class).parse(in);
                        break;
                    case ProvisionnerClient:
                        result = new Generic_Container<>(ProvisionnerClient_ParserXMLHandler.class).parse(in);
                        break;
                    case AcquittementCloudCard:
                        // AcquittementCloudCard, RazCacheSynthese and RmSp all read the reply with
                        // RetourParserXMLHandler.
                        result = new Generic_Container<>(RetourParserXMLHandler.class).parse(in);
                        break;
                    case AnrSamlCompleteCallBack:
                        result = new Generic_Container<>(AnrSamlCompleteCallBack_ParserXMLHandler.class).parse(in);
                        break;
                    case GetPrelevementsByCompte:
                        result = PrelevementsByCompte_Container.parse(in);
                        break;
                    case GetInfosToutesCB:
                        result = ListeInfosToutesCB_Container.parse(in);
                        break;
                    case MiseEnOppoCarte:
                        result = MiseEnOppoCarte_Container.parse(in);
                        break;
                    case RazCacheSynthese:
                        result = new Generic_Container<>(RetourParserXMLHandler.class).parse(in);
                        break;
                    case RefabSuitMiseEnOppoCarte:
                        result = RefabSuitMiseEnOppoCarte_Container.parse(in);
                        break;
                    case GetAffichageMarketingDigital:
                        result = new Generic_Container<>(AffichageMarketingDigital_ParserXML.class).parse(in);
                        break;
                    case RmSp:
                        result = new Generic_Container<>(RetourParserXMLHandler.class).parse(in);
                        break;
                    case RecupererContexteClientEdocuments:
                        result = RecupererContexteClientEdocuments_Container.Companion.parse(in);
                        break;
                    case RecupererContexteEdocument:
                        result = RecupererContexteEdocument_Container.Companion.parseContexteEdocument(in);
                        break;
                    case RecupererStatutClientIprox:
                        result = new Generic_Container<>(RecupererStatutClientIprox_ParseXML.class).parse(in);
                        break;
                    case RecupererWebVueIbanClient:
                        result = new Generic_Container<>(RecupererWebVueIbanClient_ParseXML.class).parse(in);
                        break;
                    case RecupererSecurPassInfos:
                        result = new Generic_Container<>(RecupererSecurPassInfos_ParserXML.class).parse(in);
                        break;
                    case GetCCTermInfos:
                        result = new Generic_Container<>(GetCCTermInfos_ParserXML.class).parse(in);
                        break;
                    case RecupererInterstitiel:
                        result = new Generic_Container<>(RecupererInterstitiel_ParserXML.class).parse(in);
                        break;
                    case RecupererJeton:
                        result = new Generic_Container<>(RecupererJetonEtna_ParserXML.class).parse(in);
                        break;
                    case MajInformationNumerisationMultiple:
                        result = new Generic_Container<>(MajInformationNumerisationMultiple_ParseXML.class).parse(in);
                        break;

                }
            }
        } catch (Exception e) {
            // Any Exception from building the URL through parsing ends here. Only the exception
            // text is kept for the log, and the method goes on to return null.
            strReturn = "run - Exception :" + e.toString();
        } finally {
            // Runs after success, after failure and after rethrown errors alike. The stream is
            // closed before disconnecting; if close throws, disconnect is skipped and the close
            // failure replaces the status text.
            try {
                if (in != null) in.close();
                if (conn != null) conn.disconnect();
            } catch (Exception e) {
                strReturn = "run - Exception :" + e.toString();
            }
        }

        // Only the status or exception text is logged; the caller receives the parsed object or
        // null.
        Logger.logTrace("Return", strReturn);
        return result;
    }

    /**
     * Returns the live list rather than a copy. It holds values only after a 200 reply to a
     * request sent with null cookies, is empty before that, and grows with each such call on the
     * same instance.
     */
    public ArrayList<String> getResponseCookies() {
        return this.responseCookies;
    }

    /**
     * Builds a TLS socket factory that presents the client key from the PKCS12 asset and sets it
     * on this one connection only. Other connections keep the default factory.
     */
    private void installClientCertificate(HttpsURLConnection urlConnection) {
        try {
            // The keystore type has to match the format of the .P12 asset loaded below.
            KeyStore keyStore = KeyStore.getInstance("PKCS12");

            // Relies on the static appContext and opens the file by name from the application's
            // assets.
            InputStream keyInput = appContext.getAssets().open("AXXXXXXX.P12");
            // The same password string unlocks the keystore here and the private key in kmf.init
            // below.
            keyStore.load(keyInput, "KEYSTORE_PASSWORD".toCharArray());

            try {
                // X509 selects the key manager algorithm used to pick the client key and
                // certificate chain from the keystore.
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");

                kmf.init(keyStore, "KEYSTORE_PASSWORD".toCharArray());
                KeyManager[] keyManagers = kmf.getKeyManagers();

                SSLContext context = SSLContext.getInstance("TLS");
                // Null trust managers and a null random source make the context use the platform
                // defaults for server validation and randomness, so only the client side of the
                // handshake changes.
                context.init(keyManagers, null, null);
                // The factory is attached before the connection is opened, which is why
                // executeWithAuthKey calls this method before getOutputStream.
                urlConnection.setSSLSocketFactory(context.getSocketFactory());
            } finally {
                // This closes the asset stream once the key managers are built, or if building
                // them fails inside this inner block.
                keyInput.close();
            }

        } catch (Exception e) {
            // Every setup failure, including a missing asset or a rejected password, becomes an
            // AssertionError. Being an Error, it passes the catch in executeWithAuthKey, runs that
            // method's finally block, and reaches the caller.
            throw new AssertionError(e);
        }
    }
}
