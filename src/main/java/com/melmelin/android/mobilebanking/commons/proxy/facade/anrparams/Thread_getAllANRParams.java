/*
 * Builds a SOAP request for the GetAllParamsANR action, sends it through HttpSoap and returns the
 * parsed ANRAllParams. The request carries codeCaisse, niveauService and the bank held by
 * SingletonBanque. When run on a worker thread, run() calls the static requestAllParams and posts
 * the result to the caller's Handler inside a Bundle, so the receiving side reads it from the
 * message data. requestAllParams can also be called directly, in which case it blocks until the
 * call ends.
 */
package com.melmelin.android.mobilebanking.commons.proxy.facade.anrparams;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melmelin.android.mobilebanking.commons.entities.anr.ANRAllParams;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.SingletonBanque;

import java.util.ArrayList;

/**
 * request ANRAllParams from the remote server params :
 *            ArrayList<String> paramList
 *            String codeCaisse
 *            String niveauService
 */
public class Thread_getAllANRParams implements Runnable {

    private Handler handler = null;
    private ArrayList<String> paramList;
    private String codeCaisse;
    private String niveauService;

    /**
     * Stores the arguments for run(). The handler must be non-null, since run() sends to it
     * unconditionally, and p is passed unchanged to HttpSoap as its parameter list.
     */
    public Thread_getAllANRParams(Handler handler, ArrayList<String> p,
                                  String codeCaisse, String niveauService) {
        this.handler = handler;
        this.paramList = p;
        this.codeCaisse = codeCaisse;
        this.niveauService = niveauService;

    }

    /**
     * @param  paramList
           ArrayList<String> paramList

     * @param codeCaisse
     String codeCaisse

     * @param niveauService
     String niveauService
     *
     *
     * @return ANRAllParams
     */
    public static ANRAllParams requestAllParams(ArrayList<String> paramList, String codeCaisse,
                                                String niveauService) {
        //valeur par défaut
        ANRAllParams allParams = new ANRAllParams();
        Constantes.ActionSoap action = Constantes.ActionSoap.GetAllParamsANR;


        // Envelope root declaring the soap, xsi and xsd namespaces. Everything appended afterwards
        // goes inside it.
        StringBuilder sb = new StringBuilder(
                "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
        sb.append("<soap:Body>");
        // The operation element is named from the same action enum that is given to HttpSoap, so
        // the element name and the action always match.
        sb.append("<" + action.toString());
        sb.append(" xmlns=\"" + "http://bank.example/webservices/" + "\">");

        // The values are inserted verbatim between their tags.
        sb.append("<codeCaisse>").append(codeCaisse).append("</codeCaisse>");

        sb.append("<niveauService>").append(niveauService).append("</niveauService>");

        // The etablissement value is read from the singleton at call time, so the bank must
        // already be set there before this request is built.
        sb.append("<etablissement>").append(SingletonBanque.getInstance().getBanque()).append("</etablissement>");

        sb.append("</" + action.toString() + ">");
        sb.append("</soap:Body>");
        sb.append("</soap:Envelope>");

        try {
            // Effectuer la requête
            HttpSoap wsSoap = new HttpSoap("WSEXTERNE", false, "http://bank.example/webservices/",
                    action, sb.toString(), paramList);
            // execute2 returns Object. The cast assumes HttpSoap parses this action's response
            // into an ANRAllParams.
            allParams = (ANRAllParams) wsSoap.execute2();
            // The null check keeps a null result from reaching getCodeRetour. A "9999" code,
            // compared ignoring case, keeps its code but gets a fixed message asking the user to
            // retry later.
            if ((allParams != null) && (allParams.getCodeRetour().equalsIgnoreCase("9999")))
                allParams.setLibelleRetour("A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is turned into return code "8888" with a message saying the server is
            // too slow to answer, so callers never see a thrown exception.
            allParams.setCodeRetour("8888");
            allParams.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
        }
        return allParams;
    }


    @Override
    public void run() {
        ANRAllParams response = requestAllParams(paramList, codeCaisse, niveauService);

        // signale au handler que l'éxécution du thread est fini
        Message msg = new Message();
        Bundle bundle = new Bundle();
        // Receivers must read the response with this exact key.
        bundle.putSerializable("KGetGetANRParams", response);
        msg.setData(bundle);
        // The message is handled on the thread that owns the handler's looper, not on this worker.
        handler.sendMessage(msg);

    }

}
