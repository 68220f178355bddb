/*
 * Replacement for the bank's servers, which cannot be had: the SOAP operations of the two web
 * services (WsBad, WsExterne). The operation is the element inside soap:Body; its answer is
 * <Op>Response/<Op>Result holding CodeRetour, LibelleRetour and the operation's fields, in the
 * element names that the app's parsers (commons/proxy/parsers) read. Every answer is computed
 * from the state in Bank; operations other than the public ones need an open session.
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import server.BankServer.Request;
import server.BankServer.Response;

final class Soap {
    static final String EXPIRED = "Votre session a expiré. Veuillez vous reconnecter.";
    static final String FAULT = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
            + "<soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>%s</faultstring></soap:Fault></soap:Body></soap:Envelope>";

    /** Operations answered without a session. */
    static final Set<String> PUBLIC = Set.of("Authentifier", "sso_BAPI", "IsSessionActived", "Deconnexion",
            "GetConfigMsgInfo", "GetConfigVersion", "GetConfigInitFonction", "GetParamMenu", "GetParams", "GetParamsTEL",
            "GetParamsZoneInter", "GetParamsZonePub", "GetParamsZoneMedia", "GetAllParamsANR", "GetListeCaisses",
            "DashBoard", "GetReferentielCurrency", "GetExchange", "GetATM", "GetInfoVISA", "ListePaysSansBic",
            "GetParamsSimulCredit", "GetSimulationCredit", "GetParamsSimulEpargne", "GetSimulCEL", "GetSimulPEL",
            "ControleDonneeClientNumBadOublie", "ControleDonneeClientPwdReinit", "ControleCartePwdReinit",
            "GetHistoriqueOperationsByCompteAld", "ExecuteVirementAld");

    private final Bank bank;

    Soap(Bank bank) {
        this.bank = bank;
    }

    /** One SOAP call: the operation element, its session and the answer's cookies. */
    static final class Call {
        final String op;
        final Element el;
        final Bank.Session session;
        final ObjectNode customer;
        final List<String> cookies = new ArrayList<>();

        Call(Element el, Bank.Session session) {
            this.op = el.getLocalName();
            this.el = el;
            this.session = session;
            this.customer = session == null ? null : session.customer;
        }

        /** Text of the first element of that name (any depth, any case), or "". */
        String p(String name) {
            List<String> all = all(name);
            return all.isEmpty() ? "" : all.get(0);
        }

        List<String> all(String name) {
            List<String> out = new ArrayList<>();
            collect(el, name, out);
            return out;
        }

        private static void collect(Element e, String name, List<String> out) {
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    Element c = (Element) n;
                    String local = c.getLocalName() != null ? c.getLocalName() : c.getTagName();
                    if (local.equalsIgnoreCase(name)) out.add(c.getTextContent().trim());
                    collect(c, name, out);
                }
            }
        }

        /** An amount in cents: a plain integer is cents, a decimal number is in euros. */
        long cents(String name) {
            String v = p(name).replace(" ", "").replace(',', '.');
            if (v.isEmpty()) return 0;
            try {
                return v.contains(".") ? Math.round(Double.parseDouble(v) * 100) : Long.parseLong(v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int num(String name, int fallback) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    Response handle(Request req) {
        Element op;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setExpandEntityReferences(false);
            Document doc = f.newDocumentBuilder().parse(req.bodyStream());
            NodeList bodies = doc.getElementsByTagNameNS("*", "Body");
            op = bodies.getLength() == 0 ? null : firstChild((Element) bodies.item(0));
        } catch (Exception e) {
            op = null;
        }
        if (op == null) return Response.of(500, "text/xml; charset=utf-8", String.format(FAULT, "Requete SOAP illisible"));
        Bank.Session session = bank.session(req.sessionKey());
        if (session != null && session.resetOnly && !op.getLocalName().equals("ControleCartePwdReinit")) session = null;
        Call c = new Call(op, session);
        String name = c.op;
        if (c.customer != null) {
            bank.settle(c.customer);
            bank.expireWithdrawals(c.customer);
        }
        String result;
        if (c.customer == null && !PUBLIC.contains(name)) {
            result = new Xml().ret("0001", EXPIRED).toString();
        } else {
            result = answer(c);
        }
        if (result == null) {
            return Response.of(500, "text/xml; charset=utf-8", String.format(FAULT, "Operation inconnue : " + Xml.esc(name)));
        }
        String ns = op.getNamespaceURI() == null ? "http://tempuri.org/" : op.getNamespaceURI();
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + "<" + name + "Response xmlns=\"" + Xml.esc(ns) + "\"><" + name + "Result>" + result + "</" + name + "Result></"
                + name + "Response></soap:Body></soap:Envelope>";
        Response r = Response.of(200, "text/xml; charset=utf-8", xml);
        r.cookies.addAll(c.cookies);
        return r;
    }

    private static Element firstChild(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    /** The content of <Op>Result, or null for an operation this server doesn't know. */
    String answer(Call c) {
        switch (c.op) {
            // ---- start, configuration
            case "GetConfigMsgInfo": return configMsgInfo();
            case "GetConfigVersion": return configMsgInfo();
            case "GetConfigInitFonction": return configInitFonction();
            case "GetParamMenu": return paramMenu(c);
            case "GetParams": return params(c);
            case "GetParamsTEL": return paramsTel();
            case "GetParamsZoneInter": return zoneInter(c);
            case "GetParamsZonePub":
            case "GetParamsZoneMedia": return zonesMedia(c);
            case "GetAllParamsANR": return anrParams();
            case "GetListeCaisses": return caisses();
            // ---- sign-in and session
            case "Authentifier": return authentifier(c);
            case "sso_BAPI": return ssoBapi(c);
            case "IsSessionActived": return String.valueOf(c.session != null);
            case "Deconnexion": return deconnexion(c);
            case "AddConnexionTerminal": return addConnexion(c);
            case "GetListeConnexionAbonne": return connexions(c);
            // ---- dashboard and accounts
            case "EnregistrerAuthLDDashboard": return enregistrerAld(c);
            case "DashBoard": return dashboard(c);
            case "GetSyntheseCpteAbonnement":
            case "GetComptesRice": return synthese(c, "lstComptesInternesTit", "lstComptesInternesAutre", "compteInterneSynt", false);
            case "GetSyntheseDashboard": return synthese(c, "lstComptesDashTit", "lstComptesDashAutre", "compteInterneDashboard", true);
            case "GetListeCompteFavoris": return favoris(c);
            case "GetInfosClient": return new Xml().ok().raw(infoClient()).toString();
            case "RazCacheSynthese": return new Xml().ok().toString();
            case "GetHistoriqueOperationsByCompte":
            case "GetHistoriqueOperationsByCompteAld": return historique(c);
            case "GetHistoriqueDernieresOperationsByCompte": return dernieresOperations(c);
            case "GetDetailOperation": return detailOperation(c);
            case "GetDetailOperationSepa": return detailOperationSepa(c);
            case "RecupererDetailSdd": return detailSdd(c);
            // ---- transfers
            case "GetComptesVirement":
            case "GetComptesInternesVirement": return comptesVirement(c);
            case "ExecuteVirement":
            case "ExecuteVirementAld": return executeVirement(c);
            case "AnnuleVirement": return annuleVirement(c);
            case "GetListVirements": return listVirements(c);
            case "AddExternalAccount": return addExternalAccount(c);
            case "DeleteExternalAccount": return deleteExternalAccount(c);
            case "ShowExternalAccountPopUp": return new Xml().ok().e("Resultat", true).toString();
            case "ListePaysSansBic": return paysSansBic();
            case "HasBicUse": return new Xml().ok().e("Resultat", !bank.bank().path("countriesWithoutBic").toString().contains('"' + c.p("codePays") + '"')).toString();
            case "ControlReachabilityAndSEPA": return reachability(c);
            // ---- strong authentication by SMS code
            case "ANRAuthentication":
            case "AnrSamlAuthentication": return sendSmsCode(c);
            case "ANRCompleteCallBack":
            case "ANRCodeCompleteCallBack":
            case "AnrSamlCompleteCallBack": return checkSmsCode(c);
            case "ANRCancel": return cancelSmsCode(c);
            case "IsReAuthentificationValid": return reAuthentication(c);
            // ---- cards
            case "GetInfosCB":
            case "GetInfosToutesCB": return infosCB(c);
            case "GetEnCoursCB": return enCoursCB(c);
            case "GetHistoriqueEnCoursCB": return historiqueEnCoursCB(c);
            case "GetDebitsDiff": return debitsDiff(c);
            case "GetInfosCartesPaiement": return infosCB(c);
            case "GetListCarteEligibleWallet": return carteEligibleWallet(c);
            case "MajWallet": return majWallet(c);
            // ---- Securpass (CloudCard) enrolment
            case "IsEligibleCloudCard": return eligibleCloudCard(c);
            case "IsEnroleCloudCard": return enroledCloudCard(c);
            case "VerifierCarte": return verifierCarte(c);
            case "ProvisionnerClient": return provisionner(c);
            case "AcquittementCloudCard": return acquittement(c);
            case "GetCCTermInfos":
            case "RecupererSecurPassInfos": return securPassInfos(c);
            case "RecupererInterstitiel": return new Xml().ok().e("Pallier", securpass(c).path("status").asText().equals("3") ? 0 : 1)
                    .e("Recurrenceconx", 5).toString();
            case "RmSp": return removeSecurPass(c);
            // ---- RIB, securities, contact details
            case "GetRice": return rice(c);
            case "GetRicePDF": return ricePdf(c);
            case "JetonTitre": return new Xml().ok().e("Resultat", c.session.token).toString();
            case "GetAbonneCoordonnees": return coordonnees(c);
            // ---- travel: currencies, exchange, cash machines
            case "GetReferentielCurrency": return currencies();
            case "GetExchange": return new Xml().ok().e("conversionRate", rate(c.p("currencyCodeSource"), c.p("currencyCodeTarget"))).toString();
            case "GetATM": return atms(c, new Xml().ok()).toString();
            case "GetInfoVISA": return infoVisa(c);
            // ---- secure messages
            case "GetMsiAccountStatus": return msiStatus(c);
            case "GetMsiMessagesList": return msiList(c);
            case "GetMsiMessageContent": return msiContent(c);
            case "GetMsiAttachment": return msiAttachment(c);
            case "DeleteMsiMessage": return Bank.remove(c.customer, "messages", "id", c.p("messageId"))
                    ? new Xml().ok().toString() : new Xml().ret("0002", "Message inconnu").toString();
            case "GetSendMsiMessageParameters": return msiParameters();
            case "SendNewMsiMessage":
            case "ReplyMsiMessage": return msiSend(c);
            // ---- credits
            case "GetCredits": return credits(c);
            case "GetCreditPermanent": return creditPermanent(c);
            case "GetParamsCreditsPermanents": return paramsCreditsPermanents(c);
            case "ExecuteFinancement":
            case "ExecuteFinancementDts": return financement(c);
            case "ExecuteRemboursement": return remboursement(c);
            // ---- documents
            case "GetParamEdocument": return paramEdocument(c);
            case "ListerDocument":
            case "FiltrerDocument": return documents(c);
            case "ConsulterDocument": return consulterDocument(c);
            case "RecupererContexteEdocument": return contexteEdocument(c);
            case "GetClientsBancaires": return clientsBancaires(c);
            case "MajInformationNumerisationMultiple": return majNumerisation(c);
            // ---- insurance
            case "GetAssurancesV2": return assurances(c);
            case "ReRoutageDeaNsiV2":
            case "ReRoutageDeaNsi": return insuranceLink(c, c.p("NumContrat"));
            case "RecupererContratsAssuranceVie": return assuranceVie(c);
            case "RecupererJeton": return jetonEtna(c);
            // ---- direct debits
            case "GetPrelevements": return prelevements(c, null);
            case "GetPrelevementsByCompte": return prelevements(c, Bank.account(c.customer, c.p("numCompte")));
            // ---- cash withdrawal by SMS code
            case "InitIzi": return initIzi(c);
            case "DemanderControleRetraitIziCash":
            case "DemanderCreationRetraitIziCash": return demandeRetrait(c);
            case "DemanderAnnulationRetraitIziCash": return bank.cancelWithdrawal(c.customer, c.p("idIziCash"))
                    ? new Xml().ok().toString() : new Xml().ret("0110", "Ce retrait ne peut plus être annulé").toString();
            case "RecupererHistoriqueRetraitsEncoursIziCash": return retraits(c, true);
            case "RecupererHistoriqueRetraitsIziCash": return retraits(c, false);
            // ---- rechargeable prepaid cards
            case "GetListeContratCartePrepayee": return cartesPrepayees(c);
            // ---- international card option
            case "OptionInterEligibilite": return optionEligibilite(c);
            case "OptionInterRecupererCompteurs": return optionCompteurs(c);
            case "OptionInterSouscrire": return optionChange(c, c.p("Formule"));
            case "OptionInterModifier": return optionChange(c, c.p("NewFormule"));
            case "OptionInterResilier": return optionChange(c, "");
            case "RechercherEligibiliteExtensionPremium": return new Xml().ok().e("IsExtensionPremium", false).e("ConseillerJoignable", true)
                    .e("TelConseillerPremium", s(bank.bank().path("advisor"), "phone")).toString();
            // ---- confidential code: change, forgotten identifier or code
            case "ControlerMotDePasse": return controlerMotDePasse(c);
            case "ChangerMotDePasse": return changerMotDePasse(c);
            case "ControleDonneeClientNumBadOublie": return identifiantOublie(c);
            case "ControleDonneeClientPwdReinit": return codeOublie(c);
            case "ControleCartePwdReinit": return carteCodeOublie(c);
            // ---- simulators
            case "GetParamsSimulCredit": return paramsSimulCredit();
            case "GetSimulationCredit": return simulationCredit(c);
            case "GetParamsSimulEpargne": return paramsSimulEpargne();
            case "GetSimulCEL":
            case "GetSimulPEL": return simulCelPel(c);
            // ---- links to the bank's web pages, opened with the session
            case "RedirectCeNet": return new Xml().ok().e("Resultat", webLink(c, "espace-client")).toString();
            case "RecupererStatutClientIprox": return new Xml().ok().e("Reponse", s(c.customer, "ibanStatus")).e("IsOk", true).e("returnCode", 0).toString();
            case "RecupererWebVueIbanClient": return new Xml().ok().e("UrlIbanClient", webLink(c, "iban")).toString();
            default: return null;
        }
    }

    // ---- transfers

    private String comptesVirement(Call c) {
        ObjectNode k = c.customer;
        Xml x = new Xml().ok().o("Resultat").o("ComptesDebiteurs");
        for (ObjectNode a : Bank.list(k, "accounts")) {
            if (!s(a, "category").equals("D")) x.raw(compteVirement(a));
        }
        x.c().o("ComptesCrediteurs");
        for (ObjectNode a : Bank.list(k, "accounts")) x.raw(compteVirement(a));
        if (!c.op.equals("GetComptesInternesVirement")) {
            for (ObjectNode b : Bank.list(k, "beneficiaries")) {
                x.o("Compte").e("TypeCompte", "Externe").e("NumeroContrat", s(b, "id")).e("NumeroCompteReduit", s(b, "iban"))
                        .e("IntituleProduit", s(b, "label")).e("CodeReachability", true).e("CodeZoneGeographique", zone(s(b, "iban")))
                        .o("Rib").e("NomBeneficiaire", s(b, "name")).e("LibelleAssocieCodeEtab", s(b, "label"))
                        .e("CodeIban", s(b, "iban")).e("CodeBic", s(b, "bic")).c()
                        .e("VirementAutorise", true).e("DelaiCptExtExp", false).e("UseAnr", false).c();
            }
        }
        return x.toString();
    }

    private static String zone(String iban) {
        return iban.startsWith("FR") ? "FR" : "SEPA";
    }

    private String compteVirement(ObjectNode a) {
        long balance = a.path("balance").asLong();
        return new Xml().o("Compte").e("TypeCompte", "Interne").e("NumeroContrat", s(a, "rib")).e("NumeroCompteReduit", s(a, "number"))
                .e("SoldeCompteEur", Math.abs(balance)).e("CodeDeviseSoldeEur", s(a, "currency")).e("SensSolde", sens(balance))
                .e("LibelleAbregeeTypeProduit", s(a, "product")).e("IntituleProduit", s(a, "label"))
                .e("CodeCategorieProduit", s(a, "category")).e("CodeReachability", true).e("CodeZoneGeographique", "FR")
                .o("Rib").e("NomBeneficiaire", "").e("LibelleAssocieCodeEtab", s(bank.bank(), "name")).e("CodeIban", s(a, "iban"))
                .e("CodeBic", s(bank.bank(), "bic")).c().e("VirementAutorise", true).e("DelaiCptExtExp", false).e("UseAnr", false)
                .c().toString();
    }

    private String executeVirement(Call c) {
        ObjectNode k = c.customer != null ? c.customer : aldCustomer(c);
        if (k == null) return new Xml().ret("0001", EXPIRED).toString();
        boolean external = c.p("TypeVirement").equalsIgnoreCase("Externe");
        String to = external ? c.p("CodeIban") : c.p("NumCptCredit");
        try {
            ObjectNode t = bank.transfer(k, c.p("NumCptDebit"), to, c.cents("Montant"), c.p("Libelle"), c.p("DateSouhaitee"));
            return new Xml().ok().e("Resultat", s(t, "ref")).toString();
        } catch (IllegalArgumentException e) {
            return new Xml().ret("0002", e.getMessage()).toString();
        }
    }

    private String annuleVirement(Call c) {
        return bank.cancelTransfer(c.customer, c.p("RefVir"))
                ? new Xml().ok().toString()
                : new Xml().ret("0002", "Ce virement ne peut plus être annulé").toString();
    }

    private String listVirements(Call c) {
        Xml x = new Xml().ok().o("Resultat");
        String[][] lists = {{"ListExecute", "DONE"}, {"ListEnCours", "PLANNED"}, {"ListAnnule", "CANCELLED"}, {"ListRefuse", "REJECTED"}};
        for (String[] l : lists) {
            x.o(l[0]);
            for (ObjectNode t : Bank.list(c.customer, "transfers")) {
                if (!s(t, "status").equals(l[1])) continue;
                boolean internal = Bank.account(c.customer, s(t, "toIban")) != null;
                x.o("OrdreVirement").e("NumVir", s(t, "ref")).e("LibVir", s(t, "label")).e("LibCptDeb", s(t, "fromLabel"))
                        .e("NumCptDeb", s(t, "from")).e("LibCptCred", s(t, "toName")).e("NumCptCred", s(t, "toIban"))
                        .e("DateDemVir", s(t, "created")).e("DateEffetVir", s(t, "date")).e("DateExecVir", s(t, "date"))
                        .e("MontantVir", t.path("amount").asLong()).e("TypeVirement", internal ? "Interne" : "Externe")
                        .e("CodeTypeOp", "VIR").e("NomBenef", s(t, "toName")).e("IdentBenf", s(t, "beneficiary")).e("IbanBenef", s(t, "toIban"))
                        .e("NomDonnOrd", Bank.fullName(c.customer)).e("IdentDonnOrd", s(c.customer, "id")).e("RefBqOp", s(t, "ref"))
                        .e("MotifVir", s(t, "label")).e("IdentEchSepa", "").e("CodeDevise", "EUR")
                        .e("IsCancellable", s(t, "status").equals("PLANNED")).c();
            }
            x.c();
        }
        return x.toString();
    }

    private String addExternalAccount(Call c) {
        try {
            bank.addBeneficiary(c.customer, c.p("libelle"), c.p("libelle"), c.p("codeIban"), c.p("codeBic"));
            return new Xml().ok().e("Resultat", true).toString();
        } catch (IllegalArgumentException e) {
            return new Xml().ret("0002", e.getMessage()).e("Resultat", false).toString();
        }
    }

    private String deleteExternalAccount(Call c) {
        String iban = c.p("codeIBAN").replace(" ", "");
        return Bank.remove(c.customer, "beneficiaries", "iban", iban) || Bank.remove(c.customer, "beneficiaries", "id", iban)
                ? new Xml().ok().toString()
                : new Xml().ret("0002", "Compte externe inconnu").toString();
    }

    private String paysSansBic() {
        Xml x = new Xml().ok();
        for (JsonNode country : bank.bank().path("countriesWithoutBic")) x.e("string", country.asText());
        return x.toString();
    }

    private String reachability(Call c) {
        String iban = c.p("iban").isEmpty() ? c.p("codeIban") : c.p("iban");
        return new Xml().ok().e("CdReach", Bank.validIban(iban.replace(" ", "").toUpperCase()) ? "R" : "U").e("CdZone", zone(iban)).toString();
    }

    // ---- strong authentication: a code "sent by SMS" (kept in the session, see BankServer.lastSmsCode)

    private String sendSmsCode(Call c) {
        String code = bank.sendSms(c.session, c.p("action"));
        if (c.op.equals("ANRAuthentication")) return new Xml().ok().e("Resultat", 0).toString();
        // The web page where the code is typed; its answer comes back through AnrSamlCompleteCallBack.
        return new Xml().ok().e("Resultat", bank.baseUrl + "/auth/otp?token=" + c.session.token).toString();
    }

    private String checkSmsCode(Call c) {
        String code = c.p("codeSMS").isEmpty() ? c.p("jeton") : c.p("codeSMS");
        if (bank.checkSms(c.session, code)) return new Xml().ok().o("Destinations").c().toString();
        return new Xml().ret("0002", "Code de confirmation incorrect").toString();
    }

    private String cancelSmsCode(Call c) {
        c.session.smsCode = null;
        return new Xml().ok().toString();
    }

    private String reAuthentication(Call c) {
        boolean valid = bank.checkReauthentication(c.customer, c.p("passWord"));
        // a wrong code is told by its return code, which the app checks (0096)
        if (!valid) return new Xml().ret("0096", "Code confidentiel incorrect").e("Resultat", false).toString();
        return new Xml().ok().e("Resultat", valid).toString();
    }

    // ---- cards

    private static String masked(JsonNode card) {
        return s(card, "number");
    }

    private static long pendingTotal(JsonNode card) {
        long total = 0;
        for (JsonNode p : card.path("pending")) total += p.path("amount").asLong();
        return total;
    }

    /** The customer's rechargeable prepaid card contracts; balances in cents. */
    private String cartesPrepayees(Call c) {
        Xml x = new Xml().ok();
        for (ObjectNode k : Bank.list(c.customer, "prepaidCards")) {
            x.o("ContratCartePrepayee").e("Civilite", s(k, "title")).e("NomPorteur", s(k, "lastName")).e("PrenomPorteur", s(k, "firstName"))
                    .e("NumeroContrat", s(k, "contract")).e("NumeroCartePrepayee", s(k, "number")).e("MontantSolde", k.path("balance").asLong())
                    .e("TypeCartePrepayee", s(k, "type")).e("LibelleEtatCarte", s(k, "status")).c();
        }
        return x.toString();
    }

    private String infosCB(Call c) {
        Xml x = new Xml().ok().o("ListInfosCB");
        for (ObjectNode card : Bank.list(c.customer, "cards")) {
            ObjectNode a = Bank.account(c.customer, s(card, "account"));
            JsonNode l = card.path("limits");
            String visible = masked(card).substring(masked(card).length() - 4);
            x.o("InfosCB").e("NumrContCart", s(card, "id")).e("NumrRibCpte", a == null ? "" : s(a, "rib"))
                    .e("LibInterneCpte", a == null ? "" : s(a, "label")).e("LibCarte", s(card, "type")).e("LibTitreCarte", s(card, "holder"))
                    .e("LibNumCarte", masked(card)).e("LibNumCarteIncomplet", masked(card).replace('X', '_')).e("LibNumCarteVisible", visible)
                    .e("DateExpiration", s(card, "expiry")).e("CodeVisuelCarte", s(card, "type").toUpperCase().replace(' ', '_'))
                    .e("EtatActivationVad", card.path("ecommerce").asBoolean()).e("IndicInhbVad", !card.path("ecommerce").asBoolean())
                    .e("LibTypeDebitCarte", card.path("deferred").asBoolean() ? "Débit différé" : "Débit immédiat")
                    .e("MtEncours", pendingTotal(card)).e("CodeSensEncours", "D").e("CodeDeviseEncours", "EUR")
                    .e("MtPlfnPaie", l.path("payment").asLong()).e("MtPlfnPaieFrnc", l.path("payment").asLong())
                    .e("MtPlfnPaieEtrn", card.path("abroad").asBoolean() ? l.path("payment").asLong() : 0)
                    .e("MtPlfnRetrt", l.path("withdrawal").asLong()).e("MtPlfnRetrtGlbl", l.path("withdrawal").asLong())
                    .e("MtPlfnRetrtIntr", l.path("withdrawal").asLong())
                    .e("MtPlfnRetrtEtrn", card.path("abroad").asBoolean() ? l.path("withdrawal").asLong() : 0)
                    .e("LibPerdPaie", l.path("paymentDays").asInt() + " jours").e("LibPerdRetrtGlbl", l.path("withdrawalDays").asInt() + " jours")
                    .e("Statut", s(card, "status")).e("Verrouillee", card.path("locked").asBoolean());
            paiementMobile(x, card).c();
        }
        return x.toString();
    }

    // ---- mobile payment wallet (wallet manager "99999")

    /** A card can be put in the mobile wallet while it is active and not locked. */
    private static boolean walletEligible(JsonNode card) {
        return s(card, "status").equals("ACTIVE") && !card.path("locked").asBoolean();
    }

    /** The card's entry for the wallet manager: eligible ("O"), enrolled ("1") or not ("0"). */
    private static Xml paiementMobile(Xml x, JsonNode card) {
        if (!walletEligible(card)) return x;
        return x.o("ListPaiementMobile").o("PaiementMobile").e("IdntSuppCart", s(card, "id")).e("IdtGestrPortfCart", "99999")
                .e("IndicElgbSuppCartPort", "O").e("IndicEnrlCartPortf", card.path("walletEnrolled").asBoolean() ? "1" : "0").c().c();
    }

    /** The cards that can still be added to the wallet. */
    private String carteEligibleWallet(Call c) {
        Xml x = new Xml().ok().o("ListeInfosCB");
        for (ObjectNode card : Bank.list(c.customer, "cards")) {
            if (!walletEligible(card) || card.path("walletEnrolled").asBoolean()) continue;
            x.o("InfosCB").e("NumrContCart", s(card, "id")).e("LibCarte", s(card, "type")).e("LibTitreCarte", s(card, "holder"))
                    .e("LibNumCarteVisible", masked(card)).e("DateExpiration", s(card, "expiry"))
                    .e("CodeVisuelCarte", s(card, "type").toUpperCase().replace(' ', '_'));
            paiementMobile(x, card).c();
        }
        return x.toString();
    }

    /** Action 1 puts the listed cards in the wallet, 2 takes them out, 0 closes the wallet (every card out). */
    private String majWallet(Call c) {
        int action = c.num("CodeActnGestWall", -1);
        if (action < 0 || action > 2) return new Xml().ret("0002", "Action inconnue").toString();
        List<String> ids = c.all("string");
        for (ObjectNode card : Bank.list(c.customer, "cards")) {
            if (action == 0 || ids.contains(s(card, "id"))) card.put("walletEnrolled", action == 1 && walletEligible(card));
        }
        return new Xml().ok().toString();
    }

    private String enCoursCB(Call c) {
        ObjectNode a = Bank.account(c.customer, c.p("cpt"));
        if (a == null) return new Xml().ret("0002", "Compte inconnu").toString();
        Xml x = new Xml().ok();
        int prio = 1;
        for (ObjectNode card : Bank.list(c.customer, "cards")) {
            if (!s(card, "account").equals(s(a, "number"))) continue;
            x.o("EnCoursCBItemEntete").e("PrioAffcCart", prio++).e("LiblCart", s(card, "type")).e("InttlPortCart", s(card, "holder"))
                    .e("NumrCart", s(card, "id")).e("NumrCart_Visible", masked(card)).e("MtEncrCartBanc", pendingTotal(card))
                    .e("CodeSensEncr", "D").e("DateImputEncr", endOfMonth()).e("CodeDevise", "EUR").c();
        }
        return x.toString();
    }

    private String historiqueEnCoursCB(Call c) {
        ObjectNode card = Bank.card(c.customer, c.p("numCarte"));
        if (card == null) return new Xml().ret("0002", "Carte inconnue").toString();
        JsonNode ops = card.path("pending");
        int from = c.p("typeDemandeNav").equalsIgnoreCase("S") ? Math.max(0, c.num("bufferNav", 0)) : 0;
        int to = Math.min(ops.size(), from + Math.max(1, c.num("nbOp", 50)));
        Xml x = new Xml().ok().e("IndicateurNav", to >= ops.size() ? "F" : "S").e("BufferSuite", to >= ops.size() ? "" : String.valueOf(to))
                .e("Nb_Op", Math.max(0, to - from)).e("Nb_Op_Tot", ops.size()).e("IndiceExaustif", "O");
        for (int i = from; i < to; i++) {
            JsonNode p = ops.get(i);
            x.o("EnCoursCBItemDetail").e("DateFact", s(p, "date")).e("LiblOprt", s(p, "label")).e("MtDebt", p.path("amount").asLong())
                    .e("CodeDevise", "EUR").e("CodeSensDebt", "D").c();
        }
        return x.toString();
    }

    /** Deferred debits: what the account's deferred-debit cards will debit at the end of the month. */
    private String debitsDiff(Call c) {
        ObjectNode a = Bank.account(c.customer, c.p("numCompte"));
        if (a == null) return new Xml().ret("0002", "Compte inconnu").toString();
        List<JsonNode> items = new ArrayList<>();
        for (ObjectNode card : Bank.list(c.customer, "cards")) {
            if (s(card, "account").equals(s(a, "number")) && card.path("deferred").asBoolean()) card.path("pending").forEach(items::add);
        }
        Xml x = new Xml().ok().e("IndicNav", "F").e("NavBuffer", "").e("NbDebDiffRet", items.size()).e("NbDebDiffTot", items.size())
                .e("IndicRet", "O").o("LstDebsDiffs");
        for (JsonNode p : items) {
            x.o("DebitDiffItem").e("DateFact", s(p, "date")).e("MtDeb", p.path("amount").asLong()).e("CodeDevMtDeb", "EUR")
                    .e("MtDeb2", 0).e("CodeDevMtDeb2", "").e("SensDeb", "D").e("FirstLibOp", s(p, "label")).e("SecLibOp", "")
                    .e("RefDDiff", s(p, "ref")).c();
        }
        return x.toString();
    }

    // ---- Securpass (CloudCard) enrolment: status 1 not enrolled, 8 in progress, 3 active, 9 blocked for a while

    private static ObjectNode securpass(Call c) {
        JsonNode sp = c.customer.path("securpass");
        return sp instanceof ObjectNode ? (ObjectNode) sp : c.customer.putObject("securpass");
    }

    private String eligibleCloudCard(Call c) {
        return new Xml().ok().e("HasCb", c.customer.path("cards").size() > 0).e("HasTel", !s(c.customer, "mobile").isEmpty()).toString();
    }

    private String enroledCloudCard(Call c) {
        ObjectNode sp = securpass(c);
        ObjectNode card = Bank.card(c.customer, s(sp, "card"));
        return new Xml().ok().e("CodeEtatEnrole", s(sp, "status")).e("Tel", s(c.customer, "mobile"))
                .e("DateEnrole", sp.path("enrolled").asText(LocalDateTime.now().format(Bank.DATE_TIME)))
                .e("DateDmdEnrole", sp.path("requested").asText(LocalDateTime.now().format(Bank.DATE_TIME)))
                .e("NbDelai", 0).e("NbEssai", sp.path("tries").asInt(3)).e("NbDelaiEnrole", 0).e("panCC", card == null ? "" : masked(card))
                .e("DateDeblocage", sp.path("unblock").asText(LocalDateTime.now().format(Bank.DATE_TIME))).toString();
    }

    /** The customer types the hidden digits of a card: three wrong tries block the enrolment for a day. */
    private String verifierCarte(Call c) {
        ObjectNode sp = securpass(c);
        ObjectNode card = Bank.card(c.customer, c.p("IdCarte"));
        if (sp.path("status").asText().equals("9") && sp.path("unblock").asText().compareTo(LocalDateTime.now().format(Bank.DATE_TIME)) > 0) {
            return new Xml().ok().e("CarteValide", false).e("CodeEtatEnrole", 9).e("NbEssai", 0).e("NbDelaiEnrole", 24)
                    .e("DateDeblocage", s(sp, "unblock")).toString();
        }
        boolean valid = card != null && s(card, "pan").equals(c.p("CarteToControl").replaceAll("[^0-9]", ""));
        int tries = valid ? 3 : sp.path("tries").asInt(3) - 1;
        sp.put("tries", tries);
        if (valid) sp.put("card", s(card, "id"));
        if (tries <= 0) {
            sp.put("status", "9");
            sp.put("unblock", LocalDateTime.now().plusDays(1).format(Bank.DATE_TIME));
            sp.put("tries", 3);
        }
        return new Xml().ok().e("CarteValide", valid).e("CodeEtatEnrole", sp.path("status").asInt(1)).e("NbEssai", Math.max(0, tries))
                .e("NbDelaiEnrole", tries <= 0 ? 24 : 0).e("DateDeblocage", sp.path("unblock").asText(LocalDateTime.now().format(Bank.DATE_TIME)))
                .toString();
    }

    private String provisionner(Call c) {
        ObjectNode sp = securpass(c);
        String code = String.format("%08d", Bank.RANDOM.nextInt(100000000));
        sp.put("status", "8");
        sp.put("activationCode", code);
        sp.put("requested", LocalDateTime.now().format(Bank.DATE_TIME));
        return new Xml().ok().e("CodeActivation", code).e("ServerUrl", bank.baseUrl + "/ccmid").e("NbDelai", 0).toString();
    }

    /** Validation ends an enrolment; a blocked code (BlocagePin) or a blocked enrolment is recorded, an unblocking request starts over. */
    private String acquittement(Call c) {
        ObjectNode sp = securpass(c);
        switch (c.p("acquittement")) {
            case "BlocagePin": sp.put("status", "4"); return new Xml().ok().toString();
            case "BlocageTemporaire":
                sp.put("status", "9");
                sp.put("unblock", LocalDateTime.now().plusDays(1).format(Bank.DATE_TIME));
                return new Xml().ok().toString();
            case "DemandeDeblocage": sp.put("status", "1"); return new Xml().ok().toString();
            default: break;
        }
        if (!sp.path("status").asText().equals("8")) return new Xml().ret("0002", "Aucun enrôlement en cours").toString();
        sp.put("status", "3");
        sp.put("enrolled", LocalDateTime.now().format(Bank.DATE_TIME));
        sp.put("terminal", "TERM-" + s(c.customer, "id"));
        return new Xml().ok().toString();
    }

    private String securPassInfos(Call c) {
        ObjectNode sp = securpass(c);
        ObjectNode card = Bank.card(c.customer, s(sp, "card"));
        boolean active = s(sp, "status").equals("3");
        return new Xml().ok().e("PanCC", card == null || !active ? "" : masked(card)).e("IdTerm", active ? s(sp, "terminal") : "")
                .e("IndicateurAffichageDigital", true).e("HasInvitation", !active).toString();
    }

    private String removeSecurPass(Call c) {
        ObjectNode sp = securpass(c);
        sp.put("status", "1");
        sp.put("terminal", "");
        sp.remove("enrolled");
        for (JsonNode k : sp.path("keyrings")) ((ObjectNode) k).put("status", "REVOKED");
        return new Xml().ok().toString();
    }

    // ---- RIB, contact details

    private String rice(Call c) {
        ObjectNode a = Bank.account(c.customer, c.p("cpt"));
        if (a == null) return new Xml().ret("0002", "Compte inconnu").toString();
        String rib = s(a, "rib");
        JsonNode ag = bank.bank().path("agency");
        JsonNode ad = c.customer.path("address");
        return new Xml().ok().e("CodeInseePaysAgence", "FR").e("CodeInseePaysTitulaire", s(ad, "country")).e("CleRib", rib.substring(21))
                .e("CodeBic", s(bank.bank(), "bic")).e("CodeGuicIntb", rib.substring(5, 10)).e("CodeIban", s(a, "iban"))
                .e("IdntEtabGce", rib.substring(0, 5)).e("InttlCpte", (s(c.customer, "civilite") + " " + Bank.fullName(c.customer)).toUpperCase())
                .e("LiblGuicIntb", s(ag, "name")).e("NumrPrdt", rib.substring(10, 21)).e("NumTelAgence", s(ag, "phone"))
                .o("AdresseTitulaire").e("string", s(ad, "line1")).e("string", s(ad, "zip") + " " + s(ad, "city")).c()
                .o("AdresseAgence").e("string", s(ag, "address")).e("string", s(ag, "zip") + " " + s(ag, "city")).c()
                .e("LibelleCaisse", s(bank.bank(), "name")).toString();
    }

    private String ricePdf(Call c) {
        ObjectNode a = Bank.account(c.customer, c.p("cpt"));
        if (a == null) return new Xml().ret("0002", "Compte inconnu").toString();
        String rib = s(a, "rib");
        byte[] pdf = Pdf.page("Relevé d'identité bancaire", List.of(
                "Titulaire : " + s(c.customer, "civilite") + " " + Bank.fullName(c.customer),
                "Compte : " + s(a, "label"),
                "Banque " + rib.substring(0, 5) + "  Guichet " + rib.substring(5, 10) + "  Compte " + rib.substring(10, 21) + "  Clé " + rib.substring(21),
                "IBAN : " + s(a, "iban"), "BIC : " + s(bank.bank(), "bic"), "Domiciliation : " + s(bank.bank().path("agency"), "name")));
        return new Xml().ok().e("Resultat", java.util.Base64.getEncoder().encodeToString(pdf)).toString();
    }

    private String coordonnees(Call c) {
        JsonNode ad = c.customer.path("address");
        return new Xml().ok().e("Adresse1", s(ad, "line1")).e("Adresse2", "").e("Adresse3", s(ad, "zip") + " " + s(ad, "city"))
                .e("Email", s(c.customer, "email")).e("IndTel", "33").e("Tel", s(c.customer, "mobile")).toString();
    }

    // ---- travel

    private String currencies() {
        Xml x = new Xml().ok();
        for (JsonNode cur : bank.bank().path("currencies")) {
            x.o("CurrencyData").e("currencyCode", s(cur, "code")).e("currencyLibelleLong", s(cur, "libelle"))
                    .e("currencyLibelleCourt", s(cur, "code")).e("flagBase64", "").c();
        }
        return x.toString();
    }

    /** Rates are given against the euro in the data file. */
    private double rate(String from, String to) {
        return euroRate(to) / euroRate(from);
    }

    private double euroRate(String code) {
        // the converter sends the euro by its numeric code, as GetInfoVISA gives it (978)
        if (code == null || code.isEmpty() || code.equalsIgnoreCase("EUR") || code.equals("978")) return 1;
        for (JsonNode cur : bank.bank().path("currencies")) if (s(cur, "code").equalsIgnoreCase(code)) return cur.path("rate").asDouble();
        return Double.NaN;
    }

    /** Cash machines ordered by distance (km) from the given point; score is that distance. */
    private Xml atms(Call c, Xml x) {
        double lat = parse(c.p("latitude")), lon = parse(c.p("longitude"));
        double radius = c.p("rayon").isEmpty() ? Double.MAX_VALUE : parse(c.p("rayon"));
        List<JsonNode> list = new ArrayList<>();
        bank.bank().path("atms").forEach(list::add);
        list.sort((a, b) -> Double.compare(km(lat, lon, a), km(lat, lon, b)));
        for (JsonNode atm : list) {
            double d = km(lat, lon, atm);
            if (d > radius) continue;
            x.o("DAB").e("latitude", atm.path("latitude").asDouble()).e("longitude", atm.path("longitude").asDouble())
                    .e("score", Math.round(d * 100) / 100.0).e("description", s(atm, "name"))
                    .e("adresse", s(atm, "address") + ", " + s(atm, "city")).c();
        }
        return x;
    }

    private static double parse(String v) {
        try {
            return Double.parseDouble(v.replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double km(double lat, double lon, JsonNode p) {
        double dLat = Math.toRadians(p.path("latitude").asDouble() - lat), dLon = Math.toRadians(p.path("longitude").asDouble() - lon);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.path("latitude").asDouble())) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private String infoVisa(Call c) {
        String country = c.p("countryCode");
        JsonNode cur = null;
        for (JsonNode k : bank.bank().path("currencies")) if (s(k, "country").equalsIgnoreCase(country)) cur = k;
        String code = cur == null ? "EUR" : s(cur, "code");
        Xml x = new Xml().ok().o("Taux").e("value", rate("EUR", code)).e("countryCodeSource", "FR").e("countryCodeTarget", country)
                .e("currencyCodeSource", "EUR").e("currencyCodeTarget", code).e("currencyCodeSourceNum", "978")
                .e("currencyCodeTargetNum", "").e("FlagcountrySourceBase64", "").e("FlagcountryTargetBase64", "").c();
        return atms(c, x).toString();
    }

    // ---- secure messages (folders INBOX and SENT of the data file; the app says Inbox and Sent)

    static final java.time.format.DateTimeFormatter MSI_DATE = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static String msiDate(JsonNode m) {
        return LocalDateTime.parse(s(m, "date")).format(MSI_DATE);
    }

    private String msiStatus(Call c) {
        int unread = 0;
        for (JsonNode m : c.customer.path("messages")) if (s(m, "folder").equals("INBOX") && !m.path("read").asBoolean()) unread++;
        return new Xml().ok().e("IsActivated", true).e("IsExists", true).e("IsInitialized", c.customer.path("msiInitialized").asBoolean(true)).e("IsBlocked", false)
                .e("OnMaintenance", false).e("NbUnreadMsg", unread).toString();
    }

    private String msiList(Call c) {
        String folder = c.p("folder").toUpperCase().startsWith("SENT") ? "SENT" : "INBOX";
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode m : Bank.list(c.customer, "messages")) if (s(m, "folder").equals(folder)) list.add(m);
        int offset = Math.max(0, c.num("offset", 0));
        int end = Math.min(list.size(), offset + Math.max(1, c.num("limit", 20)));
        int used = 0;
        for (JsonNode m : c.customer.path("messages")) used += s(m, "body").length();
        Xml x = new Xml().ok().e("SpaceUsed", used).e("IsEnd", end >= list.size()).o("HeadersList");
        for (int i = offset; i < end; i++) {
            ObjectNode m = list.get(i);
            x.o("MsiMessageHeader").e("UniqueId", s(m, "id")).e("Fromname", s(m, "from")).e("Toname", s(m, "to"))
                    .e("Toaddr", s(m, "to")).e("Subjectfield", s(m, "subject")).e("Datefld", msiDate(m))
                    .e("Messagesize", s(m, "body").length()).e("SeenFlag", m.path("read").asBoolean())
                    .e("AnsweredFlag", m.path("answered").asBoolean()).e("IsAttachment", m.path("attachments").size() > 0).c();
        }
        return x.toString();
    }

    /** Reading a message marks it read. */
    private String msiContent(Call c) {
        ObjectNode m = Bank.byField(c.customer, "messages", "id", c.p("messageId"));
        if (m == null) return new Xml().ret("0002", "Message inconnu").toString();
        m.put("read", true);
        Xml x = new Xml().ok().e("UniqueId", s(m, "id")).e("FromAddr", s(m, "from")).e("FromName", s(m, "from"))
                .e("Subjectfield", s(m, "subject")).e("DateField", msiDate(m)).e("MessageSize", s(m, "body").length())
                .e("AnsweredFlag", m.path("answered").asBoolean()).o("AttachmentsList");
        for (JsonNode a : m.path("attachments")) x.e("string", s(a, "name"));
        return x.c().e("Charset", "UTF-8").e("TextBody", s(m, "body")).e("TextBodyContentType", "text/plain")
                .e("HtmlBody", "").e("HtmlBodyContentType", "").toString();
    }

    private String msiAttachment(Call c) {
        ObjectNode m = Bank.byField(c.customer, "messages", "id", c.p("messageId"));
        JsonNode a = m == null ? null : Bank.byField(m, "attachments", "name", c.p("fileName"));
        if (a == null) return new Xml().ret("0002", "Pièce jointe inconnue").toString();
        String type = s(a, "type").isEmpty() ? "application/octet-stream" : s(a, "type");
        byte[] body = Bank.attachment(m, a);
        return new Xml().ok().e("ContentId", s(a, "name")).e("ContentType", type).e("CtypePrimary", type.split("/")[0])
                .e("CtypeSecondary", type.contains("/") ? type.split("/")[1] : "").e("Disposition", "attachment")
                .e("ContentTransferEncoding", "base64").e("Filename", s(a, "name")).e("Size", body.length)
                .e("Body", java.util.Base64.getEncoder().encodeToString(body)).toString();
    }

    private String msiParameters() {
        Xml x = new Xml().ok().o("Raisons");
        for (JsonNode r : bank.bank().path("messageSubjects")) x.o("Raison").e("Code", s(r, "code")).e("Libelle", s(r, "libelle")).c();
        return x.c().e("LibelleRecommandations", "N'indiquez jamais vos codes confidentiels dans un message.").toString();
    }

    /** A sent message goes to the SENT folder; the adviser's acknowledgement arrives in the inbox. */
    private String msiSend(Call c) {
        if (c.p("subject").isEmpty() && c.p("textBody").isEmpty()) return new Xml().ret("0002", "Message vide").toString();
        JsonNode adv = bank.bank().path("advisor");
        String adviser = s(adv, "prenom") + " " + s(adv, "nom");
        ObjectNode sent = bank.addMessage(c.customer, "SENT", Bank.fullName(c.customer), adviser, c.p("subject"), c.p("textBody"));
        Element files = null;
        NodeList list = c.el.getElementsByTagNameNS("*", "MsiAttachedFile");
        for (int i = 0; i < list.getLength(); i++) {
            files = (Element) list.item(i);
            Call f = new Call(files, null);
            ObjectNode a = Bank.array(sent, "attachments").addObject();
            a.put("name", f.p("Name"));
            a.put("type", f.p("C_type"));
            a.put("base64", f.p("File").replaceAll("\\s", ""));
        }
        if (c.op.equals("ReplyMsiMessage")) {
            for (ObjectNode m : Bank.list(c.customer, "messages")) {
                if (s(m, "folder").equals("INBOX") && c.p("subject").toLowerCase().contains(s(m, "subject").toLowerCase())) m.put("answered", true);
            }
        }
        bank.addMessage(c.customer, "INBOX", adviser, Bank.fullName(c.customer), "Accusé de réception : " + c.p("subject"),
                "Votre message du " + LocalDate.now() + " a bien été reçu. Votre conseiller vous répondra dans les meilleurs délais.");
        return new Xml().ok().toString();
    }

    // ---- credits: amounts in euros, rates in thousandths of a percent

    private static String creditType(JsonNode k) {
        switch (s(k, "type")) {
            case "IMMO": return "IM";
            case "REVOLVING": return "CR";
            default: return "CN";
        }
    }

    /** GetCredits: the amounts in cents, as the app's parser and list read them. */
    private String credits(Call c) {
        Xml x = new Xml().ok();
        String[][] groups = {{"IM", "Crédits immobiliers"}, {"CN", "Crédits à la consommation"}, {"CR", "Crédits renouvelables"}};
        for (String[] g : groups) {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode k : Bank.list(c.customer, "credits")) if (creditType(k).equals(g[0])) list.add(k);
            if (list.isEmpty()) continue;
            x.o("ContainerCredits").e("TypeCredit", g[0]).e("Title", g[1]).o("LstCredits");
            for (ObjectNode k : list) {
                boolean revolving = g[0].equals("CR");
                long initial = k.path("initial").asLong(), remaining = k.path("remaining").asLong();
                int months = s(k, "end").isEmpty() ? 0 : (int) java.time.temporal.ChronoUnit.MONTHS.between(LocalDate.now(), LocalDate.parse(s(k, "end")));
                x.o("Credit").e("CdtCre", g[0]).e("CdidCred", s(k, "label")).e("Nucona", s(k, "number"))
                        .e("DateOuvert", s(k, "start") + "T00:00:00").e("DatePremEch", s(k, "start") + "T00:00:00")
                        .e("DateProEch", s(k, "nextDate") + "T00:00:00").e("McapitInit", initial).e("CdvCaprir", "EUR")
                        .e("McapitRest", remaining).e("CdvCapr", "EUR").e("Mecheance", k.path("monthly").asLong())
                        .e("CdvEchean", "EUR").e("DateDerEch", (s(k, "end").isEmpty() ? s(k, "nextDate") : s(k, "end")) + "T00:00:00")
                        .e("NbEchean", Math.max(0, months)).e("Taux", Math.round(k.path("rate").asDouble() * 1000)).e("MntiIntPe", 0)
                        .e("CdvInt", "EUR").e("Periodicite", "Mensuelle").e("Teg", Math.round(k.path("rate").asDouble() * 1000));
                if (revolving) {
                    x.e("MontantDisponible", initial - remaining).e("ClientFinancable", initial > remaining)
                            .e("TypeProduitCredPerm", "CDCT").e("MontantCMA", initial);
                }
                x.c();
            }
            x.c().c();
        }
        return x.toString();
    }

    private ObjectNode revolving(Call c) {
        ObjectNode k = Bank.byField(c.customer, "credits", "number", c.p("numCompte"));
        if (k == null) {
            for (ObjectNode cr : Bank.list(c.customer, "credits")) if (s(cr, "type").equals("REVOLVING")) return cr;
        }
        return k;
    }

    private String creditPermanent(Call c) {
        ObjectNode k = revolving(c);
        if (k == null) return new Xml().ret("0002", "Aucun crédit renouvelable").toString();
        long initial = k.path("initial").asLong(), remaining = k.path("remaining").asLong();
        return new Xml().ok().e("ClientFinancable", initial > remaining).e("MontantDisponible", (initial - remaining) / 100.0)
                .e("TypeProduitCredPerm", "CDCT").e("MontantCMA", initial / 100.0).e("MontantMensualite", k.path("monthly").asLong() / 100.0)
                .e("CapitalRestantDu", remaining / 100.0).e("DateCapitalRestantDu", Bank.today() + "T00:00:00").toString();
    }

    private String paramsCreditsPermanents(Call c) {
        JsonNode t = bank.bank().path("phone");
        return new Xml().ok().o("ParamsTelContact").e("Telephone", s(t, "telephone")).e("LibelleTel", s(t, "libelleTel"))
                .e("LibelleInfo1", s(t, "libelleInfo1")).c()
                .o("ParamsTelFinancement").e("Telephone", s(t, "telephone")).e("LibelleTel", s(t, "libelleTel"))
                .e("LibelleInfo1", s(t, "libelleInfo1")).c()
                .o("GestionDts").e("FlagEligibiliteDts", false).o("OffreDts").c().c()
                .e("RemboursementPromo", "").e("RemboursementInfos", "Le remboursement reconstitue votre montant disponible.")
                .e("RemboursementExemple", "").e("Mentions", "").toString();
    }

    /** Draws money from the revolving credit onto its account; the monthly payment follows the capital due. */
    private String financement(Call c) {
        ObjectNode k = revolving(c);
        if (k == null) return new Xml().ret("0002", "Aucun crédit renouvelable").toString();
        long amount = euros(c.p("montant"));
        long initial = k.path("initial").asLong(), remaining = k.path("remaining").asLong();
        if (amount <= 0 || amount > initial - remaining) return new Xml().ret("0002", "Montant supérieur au montant disponible").toString();
        ObjectNode a = Bank.account(c.customer, s(k, "linkedAccount"));
        if (a == null) return new Xml().ret("0002", "Compte de versement inconnu").toString();
        k.put("remaining", remaining + amount);
        k.put("monthly", Math.max(k.path("monthly").asLong(), (remaining + amount) / 36));
        bank.book(a, amount, "FINANCEMENT " + s(k, "label").toUpperCase(), "VIR");
        String today = LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        return new Xml().ok().e("DateCreationDemande", today).e("DateDeblocageFinancement", today)
                .e("NouvelleMensualite", k.path("monthly").asLong() / 100.0).e("NumeroAutorisationDeblocage", bank.ref(""))
                .e("ReferenceDemande", bank.ref("FIN")).e("MontantDisponible", (initial - remaining - amount) / 100.0).toString();
    }

    private String remboursement(Call c) {
        ObjectNode k = revolving(c);
        if (k == null) return new Xml().ret("0002", "Aucun crédit renouvelable").toString();
        long amount = euros(c.p("montant"));
        long remaining = k.path("remaining").asLong();
        ObjectNode a = Bank.account(c.customer, s(k, "linkedAccount"));
        if (amount <= 0 || amount > remaining) return new Xml().ret("0002", "Montant supérieur au capital restant dû").toString();
        if (a == null || amount > Bank.available(a)) return new Xml().ret("0002", "Provision insuffisante").toString();
        k.put("remaining", remaining - amount);
        bank.book(a, -amount, "REMBOURSEMENT " + s(k, "label").toUpperCase(), "VIR");
        int same = k.path("repayments").asInt() + 1;
        k.put("repayments", same);
        return new Xml().ok().e("DateCreation", LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")))
                .e("NombreDemandesMemeType", same).toString();
    }

    /** An amount typed in euros ("150", "150.5", "150,50") in cents. */
    static long euros(String v) {
        try {
            return Math.round(Double.parseDouble(v.replace(" ", "").replace(',', '.')) * 100);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- documents: the classification plan comes from the data file's documentTypes

    private String paramEdocument(Call c) {
        Xml x = new Xml().ok().e("IdntPDC", "PDC1").e("LiblPDC", "Mes documents").o("LstAnneeDispo");
        java.util.TreeSet<Integer> years = new java.util.TreeSet<>(java.util.Comparator.reverseOrder());
        for (JsonNode d : c.customer.path("documents")) years.add(Integer.parseInt(s(d, "date").substring(0, 4)));
        for (int y : years) x.e("int", y);
        x.c().o("LstThmPdc");
        int rank = 1;
        for (JsonNode t : bank.bank().path("documentTypes")) {
            x.o("ThmPDC").e("IdntThm", "T" + s(t, "code")).e("LiblThm", s(t, "libelle")).e("DescThm", s(t, "libelle")).e("RangThm", rank)
                    .o("LstSujtPdc").o("SujtPDC").e("IdntSujt", s(t, "code")).e("LibSujt", s(t, "libelle")).e("DescSujt", s(t, "libelle"))
                    .e("RangSujt", rank++).o("LstNatrPdc").o("NatrPDC").e("IdntNature", s(t, "code")).e("LibNature", s(t, "libelle"))
                    .e("DescNature", s(t, "libelle")).e("StckNature", "GED").c().c().c().c().c();
        }
        return x.toString();
    }

    private String documentLabel(String type) {
        for (JsonNode t : bank.bank().path("documentTypes")) if (s(t, "code").equals(type)) return s(t, "libelle");
        return type;
    }

    private Xml document(Xml x, ObjectNode c, JsonNode d) {
        return x.o("Document").e("CodeEtablissement", s(bank.bank(), "codeCaisse")).e("IdntPJ", s(d, "id")).e("IdntLot", "")
                .e("IdntCmpstApplf", "").e("CodeTypeNatrDoc", s(d, "type")).e("LibelleNatrDoc", documentLabel(s(d, "type")))
                .e("CodeTypeAttrb", "CPT").e("IdntAttrb", s(d, "account")).e("DateCrtn", s(d, "date")).e("DateModification", s(d, "date"))
                .e("DateDeliv", s(d, "date")).e("DateNumr", s(d, "date")).e("DateColt", s(d, "date")).e("DatePerm", s(d, "date"))
                .e("DateFinVald", "").e("NumUnitePhysique", "").e("PosUnitePhysique", 0).e("InttAttr", s(d, "label"))
                .e("Titulaire", Bank.fullName(c)).e("DateAttr", s(d, "date")).e("RefrPosteFoncAcqs", "").e("DescDoc", s(d, "label"))
                .e("CodeTypeStck", "GED").e("CodeForcAccs", 0).e("TopAnnotation", false).e("NomFich", s(d, "id") + ".pdf")
                .e("TailleDocument", documentPdf(c, d).length).e("CodeTypeSign", "").e("FormatRestitution", "PDF");
    }

    private String documents(Call c) {
        String year = c.p("annee");
        // the subjects are the strings inside listeSujets only (the client and contract lists hold strings too)
        org.w3c.dom.NodeList lists = c.el.getElementsByTagNameNS("*", "listeSujets");
        List<String> subjects = new ArrayList<>();
        for (Node n = lists.getLength() == 0 ? null : lists.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) subjects.add(n.getTextContent().trim());
        }
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode d : c.customer.path("documents")) {
            if (!year.isEmpty() && !year.equals("0") && !s(d, "date").startsWith(year)) continue;
            if (!subjects.isEmpty() && !subjects.contains(s(d, "type"))) continue;
            list.add(d);
        }
        Xml x = new Xml().ok().o("InfoFiltrerDoc").e("IndcSuite", false).e("TotalNbDoc", list.size()).o("ListDocuments");
        for (JsonNode d : list) document(x, c.customer, d).c();
        return x.toString();
    }

    /** The document as a PDF written from its data (a statement lists the account's operations of its month). */
    private byte[] documentPdf(ObjectNode c, JsonNode d) {
        List<String> lines = new ArrayList<>();
        lines.add(s(c, "civilite") + " " + Bank.fullName(c));
        lines.add("Date : " + s(d, "date"));
        ObjectNode a = Bank.account(c, s(d, "account"));
        if (a != null) {
            lines.add("Compte : " + s(a, "label") + " " + s(a, "number"));
            String month = LocalDate.parse(s(d, "date")).minusMonths(1).toString().substring(0, 7);
            for (JsonNode op : a.path("operations")) {
                if (s(op, "date").startsWith(month)) lines.add(s(op, "date") + "  " + s(op, "label") + "  " + op.path("amount").asLong() / 100.0 + " EUR");
            }
        }
        return Pdf.page(s(d, "label"), lines);
    }

    private String consulterDocument(Call c) {
        ObjectNode d = Bank.byField(c.customer, "documents", "id", c.p("idDoc"));
        if (d == null) return new Xml().ret("0002", "Document inconnu").toString();
        d.put("read", true);
        Xml x = new Xml().ok().o("InfoFiltrerDoc").e("IndcSuite", false).e("TotalNbDoc", 1).o("ListDocuments");
        document(x, c.customer, d).e("DocElect", java.util.Base64.getEncoder().encodeToString(documentPdf(c.customer, d))).c();
        return x.toString();
    }

    private String contexteEdocument(Call c) {
        ObjectNode k = c.customer;
        Xml x = new Xml().ok().o("Personnes").o("PersonneContexteEdocument").e("IdentifiantPersonne", s(k, "personId"))
                .e("NomDeFamille", s(k, "nom")).e("Prenom", s(k, "prenom")).e("EtatSouscription", k.path("paperless").asText("NonSouscrite"))
                .e("Email", s(k, "email")).e("ExMineur", false).e("PeuxModifierStatus", true).e("AutreRepresentantLegalAvecEDoc", false)
                .o("ClientBancaires").o("ClientBancaireContexteEdocument").e("IdentifiantClientBancaire", s(k, "id")).o("Contrats");
        for (JsonNode a : k.path("accounts")) x.e("string", s(a, "number"));
        return x.toString();
    }

    /** The banking clients whose e-documents the subscriber sees: the customer's own. */
    private String clientsBancaires(Call c) {
        ObjectNode k = c.customer;
        return new Xml().ok().o("ListClientBancaires").o("InfoClientBancaire").e("NuCb", s(k, "id")).e("TypeCb", "P")
                .e("LiCb", Bank.fullName(k)).e("NuCred", "").e("LiInpr", "").c().c().toString();
    }

    /** Paperless subscription: each person's state becomes Active or Resiliee. */
    private String majNumerisation(Call c) {
        List<String> active = c.all("SouscriptionActive");
        if (active.isEmpty()) return new Xml().ret("0002", "Etat de souscription manquant").toString();
        c.customer.put("paperless", Boolean.parseBoolean(active.get(0)) ? "Active" : "Resiliee");
        return new Xml().ok().toString();
    }

    // ---- insurance

    private String assurances(Call c) {
        Xml x = new Xml().ok().o("Resultat").o("FamillesAssurances");
        // the families that the insurance home shows, one tab each (a contract's "category" in the data)
        String[][] families = {{"AUTO", "Auto"}, {"DEUXROUES", "Deux-roues"}, {"HAB", "Habitation"}, {"PJ", "Protection juridique"},
                {"GAV", "Garantie des accidents de la vie"}};
        for (String[] f : families) {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode i : Bank.list(c.customer, "insurances")) if (s(i, "category").equals(f[0])) list.add(i);
            x.o("ContainerFamilleAssurance").e("Title", f[1]).e("CatAssurance", f[0]).e("CountAssurances", list.size()).o("LstAssurances");
            for (ObjectNode i : list) {
                String detail = i.has("value") ? "Valeur : " + i.path("value").asLong() / 100.0 + " EUR"
                        : "Cotisation : " + i.path("premium").asLong() / 100.0 + " EUR / mois";
                x.o("Assurance").e("NumContrat", s(i, "number")).e("Libelle", s(i, "label")).e("Etat", s(i, "status"))
                        .e("FirstEffet", s(i, "start") + "T00:00:00").e("Caracteristique", detail).e("IdProduit", Math.abs(s(i, "number").hashCode() % 1000))
                        .e("VersionContrat", 1).o("Menus").o("MenuProduitAssurance").e("Libelle", "Consulter mon contrat").e("Data", "1")
                        .e("HasParamContrat", true).e("Context", "WS").c().c().c();
            }
            x.c();
            // the bank's offer of the family, shown to a customer without a contract of it: a page of the front server, or a number to call
            for (JsonNode o : bank.bank().path("insuranceOffers")) {
                if (!s(o, "category").equals(f[0])) continue;
                String value = s(o, "context").equals("WEB") ? "https://front.savings-bank.example:" + Front.PORT + "/" + s(o, "value") : s(o, "value");
                x.o("Encart").e("Libelle", s(o, "libelle")).e("LibelleData", s(o, "action")).e("Data", value).e("ParamContrat", false)
                        .e("Context", s(o, "context")).c();
            }
            x.c();
        }
        // the home's buttons (simulations, claims): the bank's pages that they open
        x.c().o("Syntheses");
        for (JsonNode e : bank.bank().path("insuranceSyntheses")) {
            x.o("SyntheseAssurance").e("Libelle", s(e, "libelle")).e("Data", webLink(c, s(e, "page"))).e("HasParamContrat", false)
                    .e("Context", s(e, "context")).e("PictoId", e.path("picto").asInt()).c();
        }
        return x.toString();
    }

    /** The page of an insurance contract, opened with the session's token. */
    private String insuranceLink(Call c, String contract) {
        if (Bank.byField(c.customer, "insurances", "number", contract) == null && !contract.isEmpty()) {
            return new Xml().ret("0002", "Contrat inconnu").toString();
        }
        return new Xml().ok().e("Resultat", webLink(c, "assurance/" + contract)).toString();
    }

    private String webLink(Call c, String page) {
        return bank.baseUrl + "/web/" + page + "?token=" + c.session.token;
    }

    private String assuranceVie(Call c) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode i : Bank.list(c.customer, "insurances")) if (s(i, "type").equals("VIE")) list.add(i);
        Xml x = new Xml().ok().o("LstFam").o("FamAssVie").e("IdntFam", list.size()).o("LstCtr");
        for (ObjectNode i : list) {
            x.o("CtrAssVie").e("IdntCtr", s(i, "number")).e("IdntPro", s(i, "label")).e("CdPrd", s(i, "type")).e("LibPrd", s(i, "start"))
                    .e("MntCtr", i.path("value").asLong()).e("CdvCtr", s(i, "status")).e("IdntRol", webLink(c, "assurance-vie/" + s(i, "number"))).c();
        }
        return x.toString();
    }

    private String jetonEtna(Call c) {
        ObjectNode i = Bank.byField(c.customer, "insurances", "number", c.p("NumAssurVie"));
        if (i == null) return new Xml().ret("0002", "Contrat inconnu").toString();
        return new Xml().ok().e("PostformUrl", webLink(c, "assurance-vie/" + s(i, "number"))).e("IdInstanceProcessus", bank.ref("P"))
                .e("CodeProcessus", "CONSULTATION").e("CodeEtape", "1").e("SJRToken", c.session.token).e("IdEtape", "1")
                .e("CodeReseau", s(bank.bank(), "etablissement")).e("CodeCanal", "MOBILE").e("ApplicationOrganisation", s(bank.bank(), "name"))
                .e("ApplicationName", "banque").e("ApplicationVersion", "1").e("RunEnv", "LOCAL").e("RunChannel", "MOBILE")
                .e("RunCompanyCode", s(bank.bank(), "codeCaisse")).e("UrlRetour", "").e("UrlPing", "").toString();
    }

    // ---- direct debits: executed ones are the account's PRLV operations, waiting ones its upcomingDebits

    private String prelevements(Call c, ObjectNode only) {
        Xml x = new Xml().ok();
        boolean all = only == null;
        if (all) x.o("lstComptesPrelevements");
        for (ObjectNode a : all ? Bank.list(c.customer, "accounts") : List.of(only)) {
            if (all) x.o("ComptePrelevements").e("NumCptDeb", s(a, "number")).e("NumeroCompteReduit", s(a, "number"))
                    .e("LibelleTypeProduit", s(a, "productLabel")).e("IntituleProduit", s(a, "label"));
            x.o("PrelevementsAtt");
            // GetPrelevements' parser reads the dates as yyyy-MM-dd, GetPrelevementsByCompte's as yyyy-MM-dd'T'KK:mm:ss
            String time = all ? "" : "T00:00:00";
            for (JsonNode d : a.path("upcomingDebits")) prelevement(x, a, d, d.path("amount").asLong(), time);
            x.c().o("PrelevementsExe");
            for (JsonNode op : a.path("operations")) if (s(op, "type").equals("PRLV")) prelevement(x, a, op, -op.path("amount").asLong(), time);
            x.c().o("PrelevementsRej").c().o("PrelevementsCli").c();
            if (all) x.c();
        }
        return x.toString();
    }

    private static void prelevement(Xml x, JsonNode a, JsonNode d, long amount, String time) {
        x.o("Prelevement").e("DatePrelev", s(d, "date") + time).e("NumCptDeb", s(a, "number")).e("IdRioSdd", s(d, "mandate"))
                .e("LibCreancier", d.has("creditor") ? s(d, "creditor") : s(d, "label")).e("MtPrelev", amount).e("CdDevise", "EUR")
                .e("DateComplement", s(d, "date") + time).e("LibProduit", s(a, "productLabel")).e("LibCompte", s(a, "label"))
                .e("LibComplement", s(d, "label")).e("LibMotif", "").e("IsSDD", true).c();
    }

    // ---- cash withdrawal by SMS code (amounts in cents)

    private String initIzi(Call c) {
        ObjectNode current = null;
        for (ObjectNode w : Bank.list(c.customer, "withdrawals")) if (s(w, "status").equals("EN_COURS")) current = w;
        Xml x = new Xml().ok().e("TarfRetrtClnt", 0).e("CodeEtatTrans", current != null).e("CodeEllgAbnn", !s(c.customer, "mobile").isEmpty())
                .e("CodeTypeSaisCodePers", 1).e("CodePers", "").e("MtMiniRetrt", 2000).e("ParmPalrRetrt", 1000)
                .e("TelConseiller", s(bank.bank().path("advisor"), "phone")).e("IdAgPri", s(bank.bank().path("agency"), "id"));
        if (current != null) x.o("InfoIziCash").raw(descIzi(c, current)).c();
        for (ObjectNode a : Bank.list(c.customer, "accounts")) {
            if (!s(a, "category").equals("A")) continue;
            x.o("Cpte").e("NumrCpte", s(a, "number")).e("NumrCrtCpte", s(a, "number")).e("NomTitl", Bank.fullName(c.customer))
                    .e("LiblCpte", s(a, "label")).e("LiblCrtCpte", s(a, "label")).e("SoldCpte", a.path("balance").asLong())
                    .e("MtMaxiRetrt", Math.min(bank.bank().path("withdrawalMax").asLong(), Math.max(0, Bank.available(a)) / 1000 * 1000))
                    .e("TarfRetrtCpte", 0).c();
        }
        return x.toString();
    }

    private String descIzi(Call c, JsonNode w) {
        ObjectNode a = Bank.account(c.customer, s(w, "account"));
        int state;
        switch (s(w, "status")) {
            case "ANNULE": state = 2; break;
            case "EXPIRE": state = 4; break;
            case "VALIDE": state = 1; break;
            default: state = 0;
        }
        return new Xml().e("IdntIziCash", s(w, "id")).e("EtatRetrt", state).e("NumrCartTmf", s(w, "phone")).e("NumrCpte", s(w, "account"))
                .e("NumrCrtCpte", s(w, "account")).e("NumrOprtRetrt", s(w, "id")).e("LiblAgncGab", "").e("NumrGab", "")
                .e("MtRetrt", w.path("amount").asLong()).e("TarfRetrtClnt", 0).e("DateRetrt", s(w, "created")).e("DateAnnl", w.path("cancelled").asText(s(w, "created")))
                .e("DateExpr", s(w, "expires")).e("DateCrtn", s(w, "created")).e("LiblCpte", a == null ? "" : s(a, "label"))
                .e("LiblCrtCpte", a == null ? "" : s(a, "label")).e("NomTitl", Bank.fullName(c.customer)).toString();
    }

    private String demandeRetrait(Call c) {
        ObjectNode a = Bank.account(c.customer, c.p("NumrCpte"));
        long amount = c.cents("MtRetrt");
        if (c.op.equals("DemanderControleRetraitIziCash")) {
            long max = bank.bank().path("withdrawalMax").asLong();
            if (a == null) return new Xml().ret("0002", "Compte inconnu").toString();
            if (amount <= 0 || amount % 1000 != 0 || amount > max) return new Xml().ret("0002", "Montant invalide").toString();
            if (amount > Bank.available(a)) return new Xml().ret("0002", "Provision insuffisante").toString();
            return new Xml().ok().e("NumrTelp", s(c.customer, "mobile")).toString();
        }
        try {
            ObjectNode w = bank.createWithdrawal(c.customer, c.p("NumrCpte"), amount);
            bank.sms(c.customer, "code de retrait " + s(w, "code") + " pour " + w.path("amount").asLong() / 100 + " EUR", s(w, "code"));
            return new Xml().ok().e("CodeRetr", s(w, "code")).e("IdntIziCash", s(w, "id")).e("DateLimtVald", s(w, "expires"))
                    .e("NumrTelp", s(w, "phone")).toString();
        } catch (IllegalArgumentException e) {
            return new Xml().ret("0002", e.getMessage()).toString();
        }
    }

    private String retraits(Call c, boolean current) {
        Xml x = new Xml().ok();
        if (current) {
            for (ObjectNode w : Bank.list(c.customer, "withdrawals")) if (s(w, "status").equals("EN_COURS")) x.o("DescIziCash").raw(descIzi(c, w)).c();
            return x.toString();
        }
        String[][] lists = {{"RetraitExpires", "EXPIRE"}, {"RetraitAnnules", "ANNULE"}, {"RetraitValides", "VALIDE"}};
        for (String[] l : lists) {
            x.o(l[0]);
            for (ObjectNode w : Bank.list(c.customer, "withdrawals")) if (s(w, "status").equals(l[1])) x.o("DescIziCash").raw(descIzi(c, w)).c();
            x.c();
        }
        return x.toString();
    }

    // ---- international card option

    private JsonNode formule(String code) {
        for (JsonNode f : bank.bank().path("internationalOption")) if (s(f, "code").equals(code)) return f;
        return null;
    }

    private static void formule(Xml x, JsonNode f) {
        x.o("OIFormule").e("IdFormule", s(f, "code")).e("Libelle", s(f, "libelle")).e("NbRetraits", f.path("freeOperations").asInt())
                .e("NbPaiements", f.path("freeOperations").asInt()).e("NbVirements", f.path("freeOperations").asInt())
                .e("DureeEngagement", "1 mois").e("Tarif", f.path("price").asLong() / 100.0 + " EUR / mois").e("TarifJeune", "")
                .e("TarifDemarrage", "").e("TarifDuree", "").c();
    }

    private String optionEligibilite(Call c) {
        String current = s(c.customer, "internationalOption");
        Xml x = new Xml().ok().e("IsCLientEligible", true).e("IsExtensionPremium", false).e("IsMineur", false)
                .e("OptionActive", true).e("VisaActif", true).e("GestionFormuleActif", true)
                .e("AccueilTitre", "Option internationale").e("AccueilDetail", "Payez et retirez à l'étranger sans frais.")
                .e("InfoRetraits", "Retraits hors zone euro").e("InfoPaiements", "Paiements hors zone euro").e("InfoVirements", "Virements internationaux")
                .e("Conditions", "").e("raisonMSI", "04").e("urlTarification", "").e("urlConditionsGenerales", "").o("Formules");
        List<String> codes = new ArrayList<>();
        for (JsonNode f : bank.bank().path("internationalOption")) { formule(x, f); codes.add(s(f, "code")); }
        x.c().o("Comptes");
        // Every current account may take the option; the customer holds it on the account it was subscribed on (else the
        // first current account): product 6040 + the formula's rank (the series the app reads as subscribed).
        int rank = codes.indexOf(current);
        List<ObjectNode> accounts = new ArrayList<>();
        for (ObjectNode a : Bank.list(c.customer, "accounts")) if (s(a, "category").equals("A")) accounts.add(a);
        ObjectNode on = accounts.isEmpty() ? null : accounts.get(0);
        for (ObjectNode a : accounts) if (s(a, "number").equals(s(c.customer, "internationalOptionAccount"))) on = a;
        for (ObjectNode a : accounts) {
            int held = a == on ? rank : -1;
            x.o("OICompteEligible").e("NumCpt", s(a, "number")).e("LibCpt", s(a, "label")).e("TitCpt", Bank.fullName(c.customer))
                    .e("NoOffreAvenant", "").e("IdeGpsProduitDetenu", held < 0 ? "" : String.valueOf(6040 + held));
            for (int i = 0; i < 3; i++) {
                x.e("IsSouscriptionFormule" + (i + 1) + "Permise", rank < 0 && i < codes.size()).e("IsClotureFormule" + (i + 1) + "Permise", held == i);
                for (int j = 0; j < 3; j++) if (i != j) x.e("IsSubstitutionFormule" + (i + 1) + "VersFormule" + (j + 1) + "Permise", held == i && j < codes.size());
            }
            x.c();
        }
        return x.toString();
    }

    /** Counters: free operations left this month, from the customer's card operations abroad (none here). */
    private String optionCompteurs(Call c) {
        String current = s(c.customer, "internationalOption");
        JsonNode f = formule(current);
        if (f == null) return new Xml().ret("0002", "Aucune option internationale").toString();
        Xml x = new Xml().ok().e("idFormuleCourante", current).e("AnneeMoisSouscription",
                Integer.parseInt(c.customer.path("internationalOptionSince").asText(LocalDate.now().toString().substring(0, 7).replace("-", ""))));
        for (String type : new String[]{"R", "P", "V"}) {
            x.o("OICompteur").e("Type", type).e("NbOperationGratuite", f.path("freeOperations").asInt())
                    .e("NbMaxOperationGratuite", f.path("freeOperations").asInt()).e("NbOperationTarification", 0).c();
        }
        formule(x, f);
        return x.toString();
    }

    private String optionChange(Call c, String code) {
        if (!code.isEmpty() && formule(code) == null) return new Xml().ret("0002", "Formule inconnue").toString();
        if (code.isEmpty() && s(c.customer, "internationalOption").isEmpty()) return new Xml().ret("0002", "Aucune option à résilier").toString();
        c.customer.put("internationalOption", code);
        c.customer.put("internationalOptionAccount", c.p("CompteSupport"));
        c.customer.put("internationalOptionSince", LocalDate.now().toString().substring(0, 7).replace("-", ""));
        return new Xml().ok().toString();
    }

    // ---- confidential code

    /** The new code is checked against the rules (and the current code) before it is sent again to be stored. */
    private String controlerMotDePasse(Call c) {
        String code = bank.decrypt(c.p("password"));
        String reason = Bank.codeRefusal(c.customer, code);
        if (reason != null) return new Xml().ret("0002", reason).toString();
        c.session.checkedCode = code;
        return new Xml().ok().toString();
    }

    /** Stores the new code that passed ControlerMotDePasse (or any valid one when a change is due). */
    private String changerMotDePasse(Call c) {
        String code = bank.decrypt(c.p("password"));
        if (!code.equals(c.session.checkedCode) && !c.customer.path("changePassword").asBoolean()) {
            return new Xml().ret("0002", "Le code doit d'abord être contrôlé").toString();
        }
        String reason = bank.changeCode(c.customer, code);
        if (reason != null) return new Xml().ret("0002", reason).toString();
        c.session.checkedCode = null;
        return new Xml().ok().toString();
    }

    /** A birth date in any of the forms the screens send (a time after it is left out), as yyyyMMdd. */
    static String birth(String v) {
        if (v.matches("\\d{4}-\\d{2}-\\d{2}T.*")) v = v.substring(0, 10);
        String d = v.replaceAll("[^0-9]", "");
        if (d.length() != 8) return d;
        return v.matches("\\d{4}.*") ? d : d.substring(4) + d.substring(2, 4) + d.substring(0, 2);
    }

    private ObjectNode byPersonalData(String mobile, String birthDate) {
        for (JsonNode k : bank.customers()) {
            if (s(k, "mobile").replaceAll("[^0-9]", "").equals(mobile.replaceAll("[^0-9]", ""))
                    && birth(s(k, "birthDate")).equals(birth(birthDate))) return (ObjectNode) k;
        }
        return null;
    }

    /** Forgotten identifier: confidential code, mobile and birth date must match; the identifier goes by SMS. */
    private String identifiantOublie(Call c) {
        ObjectNode k = byPersonalData(c.p("NumPortable"), c.p("DateNaissance"));
        if (k == null || !bank.checkReauthentication(k, c.p("Password"))) return new Xml().ret("0002", "Les informations saisies ne permettent pas de vous identifier").toString();
        bank.sms(k, "votre identifiant est " + s(k, "id"), null);
        return new Xml().ok().toString();
    }

    /** Forgotten code, step 1: identifier, mobile and birth date; opens a short session for the card check. */
    private String codeOublie(Call c) {
        ObjectNode k = bank.customer(c.p("NumeroAbonne").replace(" ", ""));
        if (k == null || byPersonalData(c.p("NumPortable"), c.p("DateNaissance")) != k) {
            return new Xml().ret("0002", "Les informations saisies ne permettent pas de vous identifier").toString();
        }
        JsonNode card = k.path("cards").path(0);
        if (card.isMissingNode()) return new Xml().ret("0002", "Aucune carte ne permet de vérifier votre identité").toString();
        Bank.Session s = bank.open(k);
        s.resetOnly = true;
        c.cookies.add("ASP.NET_SessionId=" + s.id + "; path=/; HttpOnly");
        return new Xml().ok().e("Resultat", masked(card).replace('X', '_')).toString();
    }

    /** Forgotten code, step 2: the full card number; a new temporary code goes by SMS and must be changed at sign-in. */
    private String carteCodeOublie(Call c) {
        if (c.session == null || !c.session.resetOnly) return new Xml().ret("0001", EXPIRED).toString();
        String typed = c.p("carteToControl").replaceAll("[^0-9]", "");
        boolean ok = false;
        for (JsonNode card : c.customer.path("cards")) ok |= s(card, "pan").equals(typed);
        if (!ok) return new Xml().ret("0002", "Numéro de carte incorrect").toString();
        String code = String.format("%06d", Bank.RANDOM.nextInt(1000000));
        c.customer.put("code", code);
        c.customer.put("changePassword", true);
        c.customer.put("failedAttempts", 0);
        bank.close(c.session);
        bank.sms(c.customer, "votre nouveau code confidentiel provisoire est " + code, code);
        return new Xml().ok().toString();
    }

    // ---- simulators (the app computes from these grids; savings plans are computed here)

    private String paramsSimulCredit() {
        Xml x = new Xml().ok().e("ContactTel", s(bank.bank().path("phone"), "telephone")).e("ModeLibelle", "Simulez votre crédit");
        for (JsonNode o : bank.bank().path("simulators").path("credits")) {
            x.o("SimulCreditParam").e("Id", s(o, "id")).e("Libelle", s(o, "libelle")).e("Type", s(o, "type")).e("IdOffre", s(o, "id"))
                    .e("Stepmontant", o.path("stepAmount").asLong() / 100).e("Defaultmontant", o.path("defaultAmount").asLong() / 100)
                    .e("Stepduree", o.path("stepMonths").asInt()).e("Defaultduree", o.path("defaultMonths").asInt()).c();
        }
        return x.e("MentionsLegales", "Simulation indicative, sans valeur contractuelle.").toString();
    }

    private String simulationCredit(Call c) {
        JsonNode o = null;
        for (JsonNode k : bank.bank().path("simulators").path("credits")) if (s(k, "id").equals(c.p("CodeOffre"))) o = k;
        if (o == null) return new Xml().ret("0002", "Offre inconnue").e("codeErreur", "1").e("messageErreur", "Offre inconnue").toString();
        long min = o.path("minAmount").asLong(), max = o.path("maxAmount").asLong();
        int dMin = o.path("minMonths").asInt(), dMax = o.path("maxMonths").asInt();
        Xml x = new Xml().ok().e("codeErreur", "0").e("messageErreur", "").e("dureeMax", dMax).e("dureeMin", dMin).e("libelle", s(o, "libelle")).e("mtMax", max).e("mtMin", min)
                .o("grilleFrais").o("FraisPPRetour").e("mtBorneInf", min).e("mtBorneSup", max)
                .o("DureeFraisPPRetour").e("dureeBorneInf", dMin).e("dureeBorneSup", dMax).e("pourcentFrais", o.path("feesPercent").asLong())
                .e("mtMin", 0).e("mtMax", o.path("maxFees").asLong()).c().c().c()
                .o("grilleTx").o("TxPPRetour").e("mtBorneInf", min).e("mtBorneSup", max);
        for (JsonNode r : o.path("rates")) {
            x.o("DureeTxPPRetour").e("dureeBorneInf", r.path("fromMonths").asInt()).e("dureeBorneSup", r.path("toMonths").asInt())
                    .e("txNominal", r.path("rate").asLong()).c();
        }
        return x.c().c().o("txUsure").o("TxUsureRetour").e("txUsure", o.path("usuryRate").asLong()).e("mtPlancherFinance", min)
                .e("mtPlafondFinance", max).c().c().toString();
    }

    private String paramsSimulEpargne() {
        Xml x = new Xml().ok().o("Resultat");
        bank.bank().path("simulators").path("savings").fields().forEachRemaining(e -> {
            JsonNode p = e.getValue();
            x.o(e.getKey()).e("taux", p.path("rate").asDouble()).e("mtMinVersInit", p.path("minInitial").asLong())
                    .e("mtMaxVersInit", p.path("maxInitial").asLong()).e("mtMinVersMensuel", p.path("minMonthly").asLong())
                    .e("mtMaxVersMensuel", p.path("maxMonthly").asLong()).e("isVersMensuelObligatoire", p.path("monthlyRequired").asBoolean())
                    .e("dureeMin", p.path("minYears").asInt()).e("dureeMax", p.path("maxYears").asInt()).e("dateEntreeVigueur", "2026-01-01")
                    .e("mentionsLegales", "Simulation indicative.").c();
        });
        return x.toString();
    }

    /**
     * CEL and PEL: deposits earn the plan's rate, compounded yearly; social charges are taken on the interest. The periodic
     * deposit is paid every "Periodicite" months (1, 3 or 6).
     */
    private String simulCelPel(Call c) {
        boolean pel = c.op.equals("GetSimulPEL");
        JsonNode p = bank.bank().path("simulators").path("savings").path(pel ? "pel" : "cel");
        double rate = p.path("rate").asDouble() / 100, charges = bank.bank().path("simulators").path("socialCharges").asDouble(17.2) / 100;
        int years = Math.max(1, c.num("DureeAnnee", p.path("minYears").asInt(4)));
        int months = years * 12 + Math.max(0, c.num("DureeMois", 0)), every = Math.max(1, c.num("Periodicite", 1));
        double initial = parse(c.p("VersInitial")), monthly = parse(c.p("VersementPeriodique"));
        double free = 0;
        for (int i = 1; i <= 4; i++) free += parse(c.p("VersementLibre" + i));
        double capital = initial + free, interest = 0;
        for (int m = 1; m <= months; m++) {
            if ((m - 1) % every == 0) capital += monthly;
            interest += capital * rate / 12;
        }
        double round = 100.0;
        double social = Math.round(interest * charges * round) / round;
        interest = Math.round(interest * round) / round;
        String alert = capital > p.path("ceiling").asDouble(Double.MAX_VALUE) ? "Le plafond de dépôts est dépassé." : "";
        return new Xml().ok().o(pel ? "SimulPEL" : "SimulCEL").e("DureeAn", years).e("DureeMois", months % 12)
                .e("TotalVersementsLibres", initial + free).e("TotalVersementsPeriodiques", monthly * ((months + every - 1) / every)).e("CapitalEpargne", capital)
                .e("InteretsBruts", interest).e("PrelevementsSociaux", social).e("MontantTotal", capital + interest - social)
                .e("Taux", p.path("rate").asDouble()).e("PrimeEtat", 0).e("TauxCredit", p.path("loanRate").asDouble())
                .e("Alerte", alert).e("Message", "").c().toString();
    }

    // ---- helpers

    static String sens(long amount) {
        return amount < 0 ? "D" : "C";
    }

    private ObjectNode customerOf(Call c) {
        return c.customer;
    }

    static String s(JsonNode n, String field) {
        return n.path(field).asText();
    }

    // ---- start, configuration

    private String configMsgInfo() {
        JsonNode v = bank.bank().path("appVersion");
        return new Xml().ok().o("version").e("etat", s(v, "etat")).e("libelle", s(v, "libelle")).e("Url", s(v, "url")).c()
                .e("MsgTechnique", s(bank.bank(), "technicalMessage")).toString();
    }

    private String configInitFonction() {
        // The app's SAX parser reads <Fonction> attributes by position (name, state, date, availability,
        // message); the Pulsar XML model reads <Application> elements by attribute name.
        Xml x = new Xml().ok().o("Resultat", "type", "ConfigInitFonction").o("Functions", "Nuce", s(bank.bank(), "codeCaisse"));
        for (JsonNode f : bank.bank().path("functions")) {
            x.o("Fonction", "Name", s(f, "name"), "Etat", f.path("etat").asBoolean(), "Date_dispo", s(f, "dateDispo"),
                    "IsDisponible", f.path("disponible").asBoolean(true), "Message", s(f, "message")).c();
        }
        for (JsonNode f : bank.bank().path("functions")) {
            x.o("Application", "Name", s(f, "name"), "Etat", f.path("etat").asBoolean(), "Date_dispo", s(f, "dateDispo"),
                    "IsDisponible", f.path("disponible").asBoolean(true)).c();
        }
        return x.c().c().e("MessageFerme", s(bank.bank(), "closedMessage")).e("MessageDispoFuture", s(bank.bank(), "futureMessage"))
                .e("Apb", bank.publicModulus()).toString();
    }

    /** The bank's menu, for each kind of connection that the app keys it by ("part" or "pro"). */
    private String paramMenu(Call c) {
        Xml x = new Xml().ok().o("Resultat");
        for (String connexion : new String[] {"part", "pro"}) {
            x.o("ParamMenu").e("DelaiValidite", 1440)
                    .e("CodeCaisseAssocie", s(bank.bank(), "codeCaisse")).e("ConnexionAssocie", connexion).o("LstFonctionnalite");
            for (JsonNode f : bank.bank().path("menu")) {
                x.o("Fonctionnalite").e("Nom", s(f, "nom")).e("UrlStore", s(f, "urlStore")).e("UrlApplication", s(f, "urlApplication"))
                        .e("Affichage", f.path("affichage").asBoolean()).c();
            }
            x.c().c();
        }
        return x.toString();
    }

    private String params(Call c) {
        Xml x = new Xml().ok();
        // The securities broker's address: this server's own web pages.
        if (c.p("Code").equals("URL_OIC")) return x.o("Param").e("clef", "URL").e("valeur", bank.baseUrl + "/web/bourse").c().toString();
        // The home-loan simulator (the simulators' home-loan entry): this server's page.
        if (c.p("Code").equals("URL_SIMULATEUR_IMMO")) return x.o("Param").e("clef", "URL").e("valeur", bank.baseUrl + "/web/simulateur-immo").c().toString();
        // The SMS withdrawal's terms (its screens' conditions links): the front web server's page (its terms screen loads https only).
        if (c.p("Code").equals("URL_IZICASH")) return x.o("Param").e("clef", "URL").e("valeur", "https://front.savings-bank.example:" + Front.PORT + "/conditions_retrait_sms.aspx").c().toString();
        // The online appointment site (the contacts' appointment card) is asked for by its code.
        if (c.p("Code").equals("URL_RDVLIGNE")) x.o("Param").e("clef", "URL").e("valeur", bank.baseUrl + "/web/rendez-vous").c();
        bank.bank().path("params").fields().forEachRemaining(e ->
                x.o("Param").e("clef", e.getKey()).e("valeur", e.getValue().asText()).c());
        return x.toString();
    }

    private String paramsTel() {
        JsonNode t = bank.bank().path("phone");
        return new Xml().ok().e("CodeAppli", s(t, "codeAppli")).e("Telephone", s(t, "telephone")).e("LibelleTel", s(t, "libelleTel"))
                .e("LibelleInfo1", s(t, "libelleInfo1")).e("LibelleInfo2", s(t, "libelleInfo2")).toString();
    }

    private String zoneInter(Call c) {
        for (JsonNode z : bank.bank().path("zones")) {
            if (c.p("mode").isEmpty() || s(z, "mode").equals(c.p("mode"))) {
                return new Xml().ok().e("id", s(z, "id")).e("image", s(z, "image")).e("type", s(z, "type")).e("link", s(z, "link")).toString();
            }
        }
        return new Xml().ret("0002", "Aucune zone").toString();
    }

    private String zonesMedia(Call c) {
        Xml x = new Xml().ok();
        for (JsonNode z : bank.bank().path("zones")) {
            x.o("ZoneMedia").e("IdZone", s(z, "id")).e("Link", s(z, "link")).e("imagePortrait", s(z, "image"))
                    .e("imageLandscape", s(z, "image")).c();
        }
        return x.toString();
    }

    private String anrParams() {
        Xml x = new Xml().ok();
        for (JsonNode f : bank.bank().path("anrFunctions")) {
            x.o("ANRFunctions").e("Name", s(f, "name")).e("Value", f.path("valid").asBoolean()).e("SecurityLevel", f.path("securityLevel").asInt())
                    .e("Delai", f.path("delai").asInt()).c();
        }
        return x.toString();
    }

    private String caisses() {
        Xml x = new Xml().ok();
        for (JsonNode k : bank.bank().path("caisses")) {
            x.o("ItemCaisse").e("NumCaisse", s(k, "code")).e("Libelle", s(k, "libelle")).c();
        }
        return x.toString();
    }

    // ---- sign-in and session

    private String authentifier(Call c) {
        ObjectNode cust = bank.checkCode(c.p("numeroAbonne"), c.p("password"));
        return signedIn(c, cust, c.p("numeroAbonne"), c.p("idTerminal"));
    }

    /** sso_BAPI: the token handed out by the sign-in stand-in opens the SOAP session. */
    private String ssoBapi(Call c) {
        Bank.Session s = bank.session(c.p("at"));
        if (s == null) return new Xml().ret("0003", "Jeton d'authentification invalide ou expiré").toString();
        c.cookies.add("ASP.NET_SessionId=" + s.id + "; path=/; HttpOnly");
        c.cookies.add(".ASPXAUTH=" + s.token + "; path=/; HttpOnly");
        return authentContent(s, c.p("idTerminal"));
    }

    private String signedIn(Call c, ObjectNode cust, String id, String terminal) {
        if (cust == null) {
            ObjectNode known = bank.customer(id);
            if (known != null && bank.blocked(known)) {
                return new Xml().ret("0004", "Votre accès est bloqué suite à trop d'erreurs de code.").e("NbEssais", 0).toString();
            }
            int left = known == null ? Bank.MAX_CODE_ERRORS : Bank.MAX_CODE_ERRORS - known.path("failedAttempts").asInt();
            return new Xml().ret("0002", "Identifiant ou code confidentiel incorrect.").e("NbEssais", left).toString();
        }
        Bank.Session s = bank.open(cust);
        c.cookies.add("ASP.NET_SessionId=" + s.id + "; path=/; HttpOnly");
        c.cookies.add(".ASPXAUTH=" + s.token + "; path=/; HttpOnly");
        return authentContent(s, terminal);
    }

    private String authentContent(Bank.Session s, String terminal) {
        ObjectNode k = s.customer;
        Xml x = new Xml().ok().o("Resultat")
                .e("CodeCaisse", s(k, "codeCaisse")).e("NumeroAbonne", s(k, "id")).e("NumeroAbonneCrypte", Bank.idc(k))
                .e("NumSession", s.id).e("IdSession", s.id)
                .e("DateDerniereConnexion", s(k, "lastConnection")).e("Civilite", s(k, "civilite")).e("Nom", s(k, "nom"))
                .e("Prenom", s(k, "prenom")).e("NumeroPersonne", s(k, "personId")).e("IdentifiantPersonne", s(k, "personId"))
                .e("ChangePwd", k.path("changePassword").asBoolean()).e("NbEssais", Bank.MAX_CODE_ERRORS)
                .e("NiveauServiceSelectionne", k.path("pro").asBoolean() ? "PRO" : "PART")
                .o("AbonnementValide").c()
                .o("AuthentificationValide").e("ChangePwd", k.path("changePassword").asBoolean()).e("NbEssais", Bank.MAX_CODE_ERRORS).c()
                .o("ListeServices");
        for (String service : new String[]{"CONSULTATION", "VIREMENT", "MESSAGERIE"}) {
            x.o("Service").e("Code", service).e("Etat", "1").c();
        }
        x.c();
        if (terminal != null && !terminal.isEmpty()) {
            x.o("TerminalHabituel").e("IdentifiantInterne", Math.abs(terminal.hashCode() % 100000)).e("IdentifiantTerminal", terminal)
                    .e("IdentifiantClient", s(k, "id")).e("IdentifiantUsager", s(k, "numUsager"))
                    .e("DateEnregistrement", s(k, "lastConnection")).e("ModeEnregistrement", 1).e("Device", "Android")
                    .e("Status", 1).e("ModeVerif", 0).c();
        }
        return x.toString();
    }

    private String deconnexion(Call c) {
        if (c.session != null) bank.close(c.session);
        return new Xml().ok().toString();
    }

    private String addConnexion(Call c) {
        ObjectNode k = customerOf(c);
        ObjectNode cx = Bank.array(k, "connections").insertObject(0);
        cx.put("id", Bank.array(k, "connections").size());
        cx.put("date", LocalDateTime.now().format(Bank.DATE_TIME));
        cx.put("latitude", c.p("latitude").isEmpty() ? "0" : c.p("latitude"));
        cx.put("longitude", c.p("longitude").isEmpty() ? "0" : c.p("longitude"));
        cx.put("session", c.session.id);
        cx.put("jailbreak", c.p("referenceStatus"));
        return new Xml().ok().raw(connexion(cx)).toString();
    }

    private static String connexion(JsonNode cx) {
        return new Xml().e("IdentifiantInterne", cx.path("id").asInt()).e("IdentifiantInterneTerminal", 1)
                .e("DateAPI", s(cx, "date")).e("DateCollecte", s(cx, "date")).e("AdresseIP", "127.0.0.1").e("Media", "MOBILE")
                .e("UserAgent", "Android").e("Latitude", cx.path("latitude").asDouble()).e("Longitude", cx.path("longitude").asDouble())
                .e("IndicateurJailbreak", s(cx, "jailbreak")).e("IdentifiantSession", s(cx, "session")).e("OS", "Android")
                .e("Version", "").e("Ville", "").e("ApplicationUtilisee", "banque").toString();
    }

    private String connexions(Call c) {
        Xml x = new Xml().ok();
        for (JsonNode cx : c.customer.path("connections")) x.o("EntConnexion").raw(connexion(cx)).c();
        return x.toString();
    }

    // ---- dashboard and accounts

    /** Registers the long-duration access of a terminal; DashBoard then answers it without a session. */
    private String enregistrerAld(Call c) {
        String terminal = c.p("idTerminal");
        String ald = bank.ref("ALD");
        ObjectNode a = Bank.array(c.customer, "longAccess").addObject();
        a.put("terminal", terminal);
        a.put("id", ald);
        return new Xml().ok().e("Resultat", ald).toString();
    }

    /** The customer of a long-duration access (terminal + registered id), or null. */
    private ObjectNode aldCustomer(Call c) {
        String terminal = c.p("idTerminal");
        String id = c.p("idSession");
        for (JsonNode k : bank.customers()) {
            for (JsonNode a : k.path("longAccess")) {
                if (s(a, "terminal").equals(terminal) && s(a, "id").equals(id)) return (ObjectNode) k;
            }
        }
        return null;
    }

    private String dashboard(Call c) {
        ObjectNode k = c.customer != null ? c.customer : aldCustomer(c);
        if (k == null) return new Xml().ret("0001", EXPIRED).toString();
        bank.settle(k);
        List<String> wanted = c.all("listeNumCompte").isEmpty() ? List.of() : c.all("string");
        Xml x = new Xml().ok();
        x.o("Abonne").e("NumeroAbonne", s(k, "id")).e("Civilite", s(k, "civilite")).e("Nom", s(k, "nom")).e("Prenom", s(k, "prenom"))
                .e("DateDerniereConnexion", s(k, "lastConnection")).c();
        JsonNode ag = bank.bank().path("agency");
        x.o("InfosConsClient").raw(infoClient()).e("NomAgence", s(ag, "name")).e("AdresseAgence", s(ag, "address"))
                .e("VilleAgence", s(ag, "zip") + " " + s(ag, "city")).c();
        int unread = 0;
        for (JsonNode m : k.path("messages")) if (s(m, "folder").equals("INBOX") && !m.path("read").asBoolean()) unread++;
        x.o("Msi").e("IsActivated", true).e("NbUnreadMsg", unread).e("OnMaintenance", 0).e("IsBlocked", 0).e("IsInitialized", k.path("msiInitialized").asBoolean(true) ? 1 : 0).c();
        x.o("ListDetailCompte");
        for (ObjectNode a : Bank.list(k, "accounts")) {
            if (!wanted.isEmpty() && !wanted.contains(s(a, "rib")) && !wanted.contains(s(a, "number"))) continue;
            long balance = a.path("balance").asLong();
            long pendingCards = 0;
            for (JsonNode card : k.path("cards")) {
                if (s(card, "account").equals(s(a, "number"))) for (JsonNode p : card.path("pending")) pendingCards += p.path("amount").asLong();
            }
            long upcoming = 0;
            for (JsonNode d : a.path("upcomingDebits")) upcoming += d.path("amount").asLong();
            x.o("DashDetailCompte").e("NumCpte", s(a, "rib")).e("LibCpte", s(a, "label")).e("LibCpteReduit", s(a, "number"))
                    .e("LibCpteCache", "XXXX" + s(a, "number").substring(Math.max(0, s(a, "number").length() - 4)))
                    .e("MtSoldCpte", Math.abs(balance)).e("CodeSensSoldCpte", sens(balance)).e("CodeDeviseSoldCpte", s(a, "currency"))
                    .e("dateSolde", Bank.today()).e("soldeAvenir", Math.abs(balance - pendingCards - upcoming))
                    .e("CodeSensSoldAvenir", sens(balance - pendingCards - upcoming)).e("dateSoldeAvenir", Bank.today())
                    .e("CBMtEncours", pendingCards).e("CBDateEncours", Bank.today()).e("CBMtEncours2", 0)
                    .e("PrelevAttMtTotalPrelev", upcoming).e("PrelevAttNbPrelevAVenir", a.path("upcomingDebits").size())
                    .e("horsAbonnemt", false).o("ListeHisto");
            int n = 0;
            for (JsonNode op : a.path("operations")) {
                if (n++ == 5) break;
                x.raw(histoOp("HistoCpt", op));
            }
            x.c().c();
        }
        x.c().o("ListAlertes").c().o("ListProjets").c().e("NbProjetTotal", 0);
        return x.toString();
    }

    /** The adviser, in the element names of the GetInfosClient parser. */
    private String infoClient() {
        JsonNode adv = bank.bank().path("advisor");
        return new Xml().e("TypeContact", "Conseiller").e("CiviliteCon", s(adv, "civilite")).e("NomCons", s(adv, "nom"))
                .e("PrenomCons", s(adv, "prenom")).e("Tel", s(adv, "phone")).e("Fax", "").e("Email", s(adv, "email"))
                .e("MontantCom", 0).e("IdAgPri", s(bank.bank().path("agency"), "id")).toString();
    }

    static String histoOp(String tag, JsonNode op) {
        long amount = op.path("amount").asLong();
        return new Xml().o(tag).e("DateOprt", s(op, "date")).e("LiblOprt", s(op, "label")).e("MtOprt", Math.abs(amount))
                .e("CodeDevise", "EUR").e("SensOprt", sens(amount)).e("RefrOprt", s(op, "ref")).e("CodeTypeEcrit", s(op, "type"))
                .e("CodeTypeOp", s(op, "type")).e("DetailOp", sepa(op) ? "2" : "1").c().toString();
    }

    /** The detail kind the history asks for: 2 (SEPA or direct-debit detail) for transfers and direct debits, else 1. */
    private static boolean sepa(JsonNode op) {
        return s(op, "type").equals("VIR") || s(op, "type").equals("PRLV");
    }

    /** One account in the element names of the synthesis parsers. */
    String compte(ObjectNode k, ObjectNode a, String tag, boolean withHisto) {
        long balance = a.path("balance").asLong();
        Xml x = new Xml().o(tag).e("NumeroRib", s(a, "rib")).e("NumeroCompteReduit", s(a, "number"))
                .e("LibelleTypeProduit", s(a, "productLabel")).e("MontantSoldeCompte", balance).e("IntituleProduit", s(a, "label"))
                .e("LibelleAbregeTypeProd", s(a, "product")).e("LibelleAbregeTypeProduit", s(a, "product")).e("IsClicable", true)
                .e("CodeSens", sens(balance)).e("MontantDecouvert", a.path("overdraft").asLong()).e("CodeSensDecouvert", "D")
                .e("CodeProduit", s(a, "product")).e("CodeCategorieProduit", s(a, "category")).e("NumeroRibCompteLie", s(a, "linkedRib"))
                .e("CodeDevise", s(a, "currency")).e("CodeDeviseDecouvert", s(a, "currency"));
        long pending = 0;
        for (JsonNode card : k.path("cards")) {
            if (s(card, "account").equals(s(a, "number"))) for (JsonNode p : card.path("pending")) pending += p.path("amount").asLong();
        }
        if (pending > 0) {
            x.o("EncoursM").e("NumeroRib", s(a, "rib")).e("NumeroCompteReduit", s(a, "number")).e("DateImputation", endOfMonth())
                    .e("MontantSoldeEnCours", pending).e("CodeSens", "D").e("CodeDevise", s(a, "currency")).c();
        }
        if (withHisto) {
            x.o("ListeHisto");
            int n = 0;
            for (JsonNode op : a.path("operations")) {
                if (n++ == 3) break;
                x.raw(histoOp("HistoCpt", op));
            }
            x.c();
        }
        return x.c().toString();
    }

    static String endOfMonth() {
        LocalDate d = LocalDate.now();
        return d.withDayOfMonth(d.lengthOfMonth()).toString();
    }

    private String synthese(Call c, String titTag, String autreTag, String tag, boolean withHisto) {
        // Resultat 10021 would add the server's message over the accounts; 0 is the plain answer.
        Xml x = new Xml().ok().e("Resultat", "0").e("Message", "").o(titTag);
        for (ObjectNode a : Bank.list(c.customer, "accounts")) x.raw(compte(c.customer, a, tag, withHisto));
        // The synthesis lists the life insurance contracts among the holder's accounts, product AS unless the data names one.
        if (c.op.equals("GetSyntheseCpteAbonnement")) for (ObjectNode i : Bank.list(c.customer, "insurances")) {
            if (!s(i, "type").equals("VIE")) continue;
            ObjectNode a = i.objectNode().put("rib", s(i, "number")).put("number", s(i, "number")).put("label", s(i, "label"))
                    .put("productLabel", "Assurance vie").put("balance", i.path("value").asLong()).put("product", i.path("product").asText("AS"))
                    .put("category", "Cbis").put("currency", "EUR");
            x.raw(compte(c.customer, a, tag, withHisto));
        }
        return x.c().o(autreTag).c().toString();
    }

    private String favoris(Call c) {
        Xml x = new Xml().ok().o("ListeCompteFavoris");
        for (ObjectNode a : Bank.list(c.customer, "accounts")) {
            if (a.path("favorite").asBoolean()) x.raw(compte(c.customer, a, "CompteInterneSynt", false));
        }
        return x.toString();
    }

    private ObjectNode accountOrNull(Call c, String param) {
        ObjectNode k = c.customer != null ? c.customer : aldCustomer(c);
        return k == null ? null : Bank.account(k, c.p(param));
    }

    /** History, newest first, in pages: BufferSuite is the index of the next page, IndicateurNav F on the last one. */
    private String historique(Call c) {
        ObjectNode a = accountOrNull(c, "cpt");
        if (a == null) return new Xml().ret("0002", "Compte inconnu").toString();
        int size = Math.max(1, c.num("nbOp", 50));
        int from = c.p("typeDemandeNav").equalsIgnoreCase("S") ? Math.max(0, c.num("bufferNav", 0)) : 0;
        JsonNode ops = a.path("operations");
        int to = Math.min(ops.size(), from + size);
        Xml x = new Xml().ok().e("IndicateurNav", to >= ops.size() ? "F" : "S").e("BufferSuite", to >= ops.size() ? "" : String.valueOf(to))
                .e("Nb_Op", Math.max(0, to - from)).e("Nb_Op_Tot", ops.size()).e("IndiceExaustif", "O").o("ListeHisto");
        for (int i = from; i < to; i++) x.raw(histoOp("HistoCpt", ops.get(i)));
        return x.toString();
    }

    private String dernieresOperations(Call c) {
        ObjectNode a = accountOrNull(c, "cpt");
        if (a == null) a = accountOrNull(c, "numCompte");
        if (a == null) return new Xml().ret("0002", "Compte inconnu").toString();
        JsonNode ops = a.path("operations");
        int n = Math.min(ops.size(), Math.max(1, c.num("nbOp", 10)));
        Xml x = new Xml().ok().e("Nb_Op", n);
        for (int i = 0; i < n; i++) {
            JsonNode op = ops.get(i);
            long amount = op.path("amount").asLong();
            x.o("HistoCptBudget").e("DateOprt", s(op, "date") + "T00:00:00").e("LiblOprt", s(op, "label")).e("MtOprt", Math.abs(amount))
                    .e("SensOprt", sens(amount)).e("RefrOprt", s(op, "ref")).e("CodeTypeEcrit", s(op, "type")).c();
        }
        return x.toString();
    }

    private JsonNode operation(Call c, String accountParam, String refParam) {
        ObjectNode k = c.customer;
        ObjectNode a = Bank.account(k, c.p(accountParam));
        String ref = c.p(refParam);
        for (ObjectNode acc : a != null ? List.of(a) : Bank.list(k, "accounts")) {
            JsonNode op = Bank.byField(acc, "operations", "ref", ref);
            if (op != null) return op;
            op = Bank.byField(acc, "upcomingDebits", "ref", ref);
            if (op != null) return op;
        }
        return null;
    }

    private String detailOperation(Call c) {
        JsonNode op = operation(c, "cpt", "refOp");
        if (op == null) return new Xml().ret("0002", "Opération inconnue").toString();
        return new Xml().ok().e("DValBq", s(op, "date") + "T00:00:00").e("NomTit", Bank.fullName(c.customer))
                .o("LibsOpe").e("string", s(op, "label")).e("string", "Référence " + s(op, "ref")).c().toString();
    }

    private String detailOperationSepa(Call c) {
        JsonNode op = operation(c, "cpt", "refOp");
        if (op == null) return new Xml().ret("0002", "Opération inconnue").toString();
        boolean credit = op.path("amount").asLong() > 0;
        String me = Bank.fullName(c.customer);
        String other = op.has("creditor") ? s(op, "creditor") : s(op, "label").replaceFirst("^(VIR|PRLV|CB) ", "");
        return new Xml().ok().e("TypeOp", s(op, "type")).e("MotifRejet", "")
                .e("NomBeneficiaire", credit ? me : other).e("IdentBeneficiaire", "").e("IbanBeneficiaire", "")
                .e("NomDo", credit ? other : me).e("IdentDo", "").e("RefDo", s(op, "ref")).e("RefBancaireOp", s(op, "ref"))
                .e("DateRegVal", s(op, "date") + "T00:00:00").e("InfoOp", s(op, "label"))
                .e("NomBenefFinal", "").e("IdentBenefFinal", "").e("NomDoInit", "").e("IdentDoInit", "").toString();
    }

    private String detailSdd(Call c) {
        JsonNode op = operation(c, "nucona", "refOpe");
        if (op == null) return new Xml().ret("0002", "Prélèvement inconnu").toString();
        return new Xml().ok().e("StatutDossier", "EXECUTE").e("TypePaiement", "SDD CORE").e("InfoOpe", s(op, "label"))
                .e("RefDo", s(op, "ref")).e("NomDo", s(op, "creditor")).e("NomDoInit", s(op, "creditor")).e("IdentDo", "FR00ZZZ000000")
                .e("IdentDoInit", "").e("NomBenefFinal", "").e("IdentBenefFinal", "").e("RefMandat", s(op, "mandate"))
                .e("CodePaysDo", "FR").toString();
    }
}
