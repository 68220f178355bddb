/*
 * Replacement for the bank's servers, which cannot be had: the JSON face of WsBad that the Pulsar
 * modules call (WsBadDataSource: <wsBadWcfUrl>/<Operation>, JSON body). Every answer is
 * {CodeRetour, LibelleRetour, Resultat} computed from the state in Bank, in the property names of
 * the modules' models (sdkred/comm/datasource/model).
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import server.BankServer.Request;
import server.BankServer.Response;

import static server.Bapi.obj;

final class Wcf {
    private final Bank bank;

    Wcf(Bank bank) {
        this.bank = bank;
    }

    private static String s(JsonNode n, String field) {
        return n.path(field).asText();
    }

    private static Response ok(JsonNode resultat) {
        ObjectNode o = obj("CodeRetour", "0000", "LibelleRetour", "");
        if (resultat != null) o.set("Resultat", resultat);
        return Response.of(200, "application/json; charset=utf-8", o.toString());
    }

    private static Response ko(String code, String label) {
        return Response.of(200, "application/json; charset=utf-8", obj("CodeRetour", code, "LibelleRetour", label).toString());
    }

    Response handle(Request req) {
        String op = req.path.substring(req.path.lastIndexOf('/') + 1);
        if (FORGOTTEN.contains(op)) return forgotten(req, op);
        Bank.Session s = bank.session(req.sessionKey());
        if (s == null || s.resetOnly) return ko("0001", Soap.EXPIRED);
        ObjectNode c = s.customer;
        bank.settle(c);
        bank.expireWithdrawals(c);
        JsonNode b;
        try {
            b = req.body.length == 0 ? Bank.JSON.createObjectNode() : Bank.JSON.readTree(req.body);
        } catch (IOException e) {
            return ko("0002", "Requête illisible");
        }
        switch (op) {
            // ---- secure messages
            case "GetInfosMSI": {
                JsonNode adv = bank.bank().path("advisor"), ag = bank.bank().path("agency");
                return ok(obj("MailAgence", s(ag, "email"), "MailConseiller", s(adv, "email"), "MailCRC", ""));
            }
            case "GetMsiAccountStatus": return ok(obj("IsExists", 1, "IsInitialized", c.path("msiInitialized").asBoolean(true) ? 1 : 0, "IsBlocked", 0, "OnMaintenance", 0));
            case "GetMsiMessagesList": return messages(c, b);
            case "GetMsiMessageContent": return messageContent(c, s(b, "messageId"));
            case "GetMsiAttachment": return attachment(c, s(b, "messageId"), s(b, "fileName"));
            case "DeleteMsiMessage": return Bank.remove(c, "messages", "id", s(b, "messageId")) ? ok(null) : ko("0002", "Message inconnu");
            case "GetSendMsiMessageParameters": {
                List<ObjectNode> reasons = new ArrayList<>();
                for (JsonNode r : bank.bank().path("messageSubjects")) reasons.add(obj("Libelle", s(r, "libelle"), "Code", s(r, "code")));
                ObjectNode res = Bank.JSON.createObjectNode();
                res.set("Raisons", Bapi.arr(reasons));
                return ok(res);
            }
            case "SendNewMsiMessage":
            case "ReplyMsiMessage": return send(c, b, op.equals("ReplyMsiMessage"));
            // ---- SMS cash withdrawal
            case "SmsWithdrawalInitialization": return withdrawalInit(c);
            case "SmsWithdrawalControl":
            case "SmsWithdrawalCreate": return withdrawal(c, b, op.equals("SmsWithdrawalCreate"));
            case "SmsWithdrawalCancel": return bank.cancelWithdrawal(c, s(b, "WithdrawalId")) ? ok(null) : ko("0110", "Ce retrait ne peut plus être annulé");
            case "SmsWithdrawalGetHistory": {
                List<ObjectNode> all = new ArrayList<>();
                for (ObjectNode w : Bank.list(c, "withdrawals")) all.add(withdrawalDetail(c, w));
                ObjectNode res = Bank.JSON.createObjectNode();
                res.set("AllWithdrawals", Bapi.arr(all));
                return ok(res);
            }
            // ---- documents
            case "RecupererContexteEdocument":
            case "RecupererContexteEdocumentContrats": return persons(c);
            case "GetParamEdocument":
            case "GetParamEdocContracts": return categories(c);
            case "ListerDocument":
            case "GetEdocContracts": return documents(c, b, op.equals("GetEdocContracts"));
            case "ConsulterDocument": return document(c, s(b, "IdDoc"));
            case "MajInformationNumerisationMultiple": {
                JsonNode list = b.path("ListeEtatSouscription");
                if (!list.isArray() || list.size() == 0) return ko("0002", "Etat de souscription manquant");
                c.put("paperless", list.get(0).path("SouscriptionActive").asBoolean() ? "Active" : "Resiliee");
                return ok(Bank.JSON.getNodeFactory().booleanNode(true));
            }
            case "MajInformationCodePeriodicNotification": {
                // the app sends the frequency's code and reads back its name
                int code = "123".indexOf(s(b, "NotifFreqEdoc"));
                if (s(b, "NotifFreqEdoc").length() != 1 || code < 0) return ko("0002", "Périodicité manquante");
                c.put("notificationPeriodicity", new String[] {"EACH_DOCUMENT", "ONCE_A_DAY", "ONCE_A_WEEK"}[code]);
                return ok(Bank.JSON.getNodeFactory().booleanNode(true));
            }
            // ---- insurance
            case "GetAssurancesV3": return insurances(c);
            case "ReRoutageDeaNsiV2": {
                String number = s(b, "ContractNumber");
                // no contract: a new simulation (the simulators' codes)
                if (!number.isEmpty() && Bank.byField(c, "insurances", "number", number) == null) return ko("0002", "Contrat inconnu");
                return ok(Bank.JSON.getNodeFactory().textNode(bank.baseUrl + "/web/assurance/" + number + "?token=" + s.token
                        + "&action=" + s(b, "ManageActionCode")));
            }
            // ---- international option
            case "OptionInterEligibilite": return optionEligibility(c);
            case "OptionInterRecupererCompteurs": return optionConsumption(c);
            case "OptionInterSouscrire": return optionChange(c, s(b, "Formule"));
            case "OptionInterModifier": return optionChange(c, s(b, "NewFormule"));
            case "OptionInterResilier": return optionChange(c, "");
            default: return Response.of(404, "application/json", obj("CodeRetour", "9999", "LibelleRetour", "Opération inconnue : " + op).toString());
        }
    }

    // ---- secure messages

    /** The JSON service's message dates: the day alone in a list's headers, the ISO date-time in a message. */
    private static String date(JsonNode m) {
        return LocalDateTime.parse(s(m, "date")).toString();
    }

    private Response messages(ObjectNode c, JsonNode b) {
        String folder = s(b, "folder").toUpperCase().startsWith("SENT") ? "SENT" : "INBOX";
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode m : Bank.list(c, "messages")) if (s(m, "folder").equals(folder)) list.add(m);
        int offset = Math.max(0, b.path("offset").asInt(0)), limit = Math.max(1, b.path("limit").asInt(20));
        List<ObjectNode> headers = new ArrayList<>();
        for (int i = offset; i < Math.min(list.size(), offset + limit); i++) {
            ObjectNode m = list.get(i);
            headers.add(obj("UniqueId", s(m, "id"), "Fromname", s(m, "from"), "Toname", s(m, "to"), "Toaddr", s(m, "to"),
                    "Subjectfield", s(m, "subject"), "Datefld", LocalDateTime.parse(s(m, "date")).toLocalDate().toString(), "Messagesize", String.valueOf(s(m, "body").length()),
                    "SeenFlag", m.path("read").asBoolean() ? "1" : "0", "AnsweredFlag", String.valueOf(m.path("answered").asBoolean()),
                    "IsAttachment", m.path("attachments").size() > 0 ? "1" : "0"));
        }
        ObjectNode res = obj("SpaceUsed", 0, "IsEnd", offset + limit >= list.size());
        res.set("HeadersList", Bapi.arr(headers));
        return ok(res);
    }

    private Response messageContent(ObjectNode c, String id) {
        ObjectNode m = Bank.byField(c, "messages", "id", id);
        if (m == null) return ko("0002", "Message inconnu");
        m.put("read", true);
        ObjectNode res = obj("UniqueId", s(m, "id"), "FromName", s(m, "from"), "FromAddr", s(m, "from"), "DateField", date(m),
                "SubjectField", s(m, "subject"), "HtmlBody", "", "HtmlBodyContentType", "", "Charset", "UTF-8", "TextBody", s(m, "body"));
        ArrayNode files = res.putArray("AttachmentsList");
        for (JsonNode a : m.path("attachments")) files.add(s(a, "name"));
        return ok(res);
    }

    private Response attachment(ObjectNode c, String id, String name) {
        ObjectNode m = Bank.byField(c, "messages", "id", id);
        JsonNode a = m == null ? null : Bank.byField(m, "attachments", "name", name);
        if (a == null) return ko("0002", "Pièce jointe inconnue");
        String type = s(a, "type").isEmpty() ? "application/octet-stream" : s(a, "type");
        byte[] body = Bank.attachment(m, a);
        return ok(obj("Filename", s(a, "name"), "CtypePrimary", type.split("/")[0], "CtypeSecondary", type.contains("/") ? type.split("/")[1] : "",
                "Body", Base64.getEncoder().encodeToString(body)));
    }

    private Response send(ObjectNode c, JsonNode b, boolean reply) {
        if (s(b, "subject").isEmpty() && s(b, "textBody").isEmpty()) return ko("0002", "Message vide");
        JsonNode adv = bank.bank().path("advisor");
        String adviser = s(adv, "prenom") + " " + s(adv, "nom");
        ObjectNode sent = bank.addMessage(c, "SENT", Bank.fullName(c), reply ? s(b, "to") : adviser, s(b, "subject"), s(b, "textBody"));
        for (JsonNode f : b.path("msiAttachedFiles").path("MsiAttachedFile")) {
            ObjectNode a = Bank.array(sent, "attachments").addObject();
            a.put("name", s(f, "Name"));
            a.put("type", s(f, "C_type"));
            a.put("base64", s(f, "File").replaceAll("\\s", ""));
        }
        bank.addMessage(c, "INBOX", adviser, Bank.fullName(c), "Accusé de réception : " + s(b, "subject"),
                "Votre message a bien été reçu. Votre conseiller vous répondra dans les meilleurs délais.");
        return ok(null);
    }

    // ---- SMS cash withdrawal

    private ObjectNode withdrawalDetail(ObjectNode c, JsonNode w) {
        ObjectNode a = Bank.account(c, s(w, "account"));
        // the states as the module reads them (SmsWithdrawalOperationType): 2 validated, 6 cancelled, 5 expired
        int state = switch (s(w, "status")) {
            case "ANNULE" -> 6;
            case "EXPIRE" -> 5;
            case "VALIDE" -> 2;
            default -> 0;
        };
        return obj("IdntIziCash", s(w, "id"), "EtatRetrt", state, "NumrCrtCpte", s(w, "account"), "LiblAgncGab", null,
                "MtRetrt", w.path("amount").asInt(), "TarfRetrtClnt", 0, "DateRetrt", null, "DateAnnl", w.path("cancelled").isMissingNode() ? null : s(w, "cancelled"),
                "DateExpr", s(w, "expires"), "DateCrtn", s(w, "created"), "LiblCpte", a == null ? "" : s(a, "label"), "NomTitl", Bank.fullName(c));
    }

    private Response withdrawalInit(ObjectNode c) {
        ObjectNode current = null;
        for (ObjectNode w : Bank.list(c, "withdrawals")) if (s(w, "status").equals("EN_COURS")) current = w;
        List<ObjectNode> accounts = new ArrayList<>();
        for (ObjectNode a : Bank.list(c, "accounts")) {
            if (!s(a, "category").equals("A")) continue;
            accounts.add(obj("NumrCpte", s(a, "number"), "NumrCrtCpte", s(a, "number"), "NomTitl", Bank.fullName(c), "LiblCpte", s(a, "label"),
                    "SoldCpte", a.path("balance").asLong(),
                    "MtMaxiRetrt", (int) Math.min(bank.bank().path("withdrawalMax").asLong(), Math.max(0, Bank.available(a)) / 1000 * 1000), "TarfRetrtCpte", 0));
        }
        ObjectNode res = obj("CodeEtatTrans", current != null, "CodeEllgAbnn", !s(c, "mobile").isEmpty(), "MtMiniRetrt", 2000, "ParmPalrRetrt", 1000,
                "TelConseiller", s(bank.bank().path("advisor"), "phone"));
        if (current != null) res.set("InfoIziCash", withdrawalDetail(c, current));
        res.set("ListCpte", Bapi.arr(accounts));
        return ok(res);
    }

    private Response withdrawal(ObjectNode c, JsonNode b, boolean create) {
        long amount = Soap.euros(s(b, "Amount").replace(",", "."));
        if (!s(b, "Amount").contains(".") && !s(b, "Amount").contains(",")) amount = b.path("Amount").asLong();
        if (!create) {
            ObjectNode a = Bank.account(c, s(b, "AccountNumber"));
            if (a == null) return ko("0002", "Compte inconnu");
            if (amount <= 0 || amount % 1000 != 0 || amount > bank.bank().path("withdrawalMax").asLong()) return ko("0002", "Montant invalide");
            if (amount > Bank.available(a)) return ko("0002", "Provision insuffisante");
            // the end of validity that a code created now would have
            return ok(obj("IdntIziCash", null, "DateLimtVald", LocalDateTime.now().plusDays(2).format(Bank.DATE_TIME), "NumrTelp", s(c, "mobile")));
        }
        try {
            ObjectNode w = bank.createWithdrawal(c, s(b, "AccountNumber"), amount);
            bank.sms(c, "code de retrait " + s(w, "code") + " pour " + amount / 100 + " EUR", s(w, "code"));
            return ok(obj("IdntIziCash", s(w, "id"), "DateLimtVald", s(w, "expires"), "NumrTelp", s(w, "phone")));
        } catch (IllegalArgumentException e) {
            return ko("0002", e.getMessage());
        }
    }

    // ---- documents

    private Response persons(ObjectNode c) {
        ObjectNode p = obj("IdentifiantPersonne", s(c, "personId"), "NomDeFamille", s(c, "nom"), "Prenom", s(c, "prenom"), "Email", s(c, "email"),
                "ExMineur", false, "EtatSouscription", c.path("paperless").asText("NonSouscrite"), "AutreRepresentantLegalAvecEDoc", false,
                "PeuxModifierStatus", true, "CodePeriodicNotif", c.path("notificationPeriodicity").asText("ONCE_A_WEEK"));
        ObjectNode res = obj("IsEdocument", c.path("paperless").asText("").equals("Active"));
        res.set("Personnes", Bapi.arr(List.of(p)));
        return ok(res);
    }

    private Response categories(ObjectNode c) {
        java.util.TreeSet<String> years = new java.util.TreeSet<>(java.util.Comparator.reverseOrder());
        for (JsonNode d : c.path("documents")) years.add(s(d, "date").substring(0, 4));
        List<ObjectNode> themes = new ArrayList<>();
        int rank = 1;
        for (JsonNode t : bank.bank().path("documentTypes")) {
            ObjectNode nature = obj("IdntNature", s(t, "code"), "LibNature", s(t, "libelle"), "DescNature", s(t, "libelle"), "StckNature", "GED");
            ObjectNode subject = obj("IdntSujt", s(t, "code"), "LibSujt", s(t, "libelle"), "DescSujt", s(t, "libelle"), "RangSujt", rank);
            subject.set("LstNatrPdc", Bapi.arr(List.of(nature)));
            ObjectNode theme = obj("IdntThm", "T" + s(t, "code"), "LiblThm", s(t, "libelle"), "DescThm", s(t, "libelle"), "RangThm", rank++);
            theme.set("LstSujtPdc", Bapi.arr(List.of(subject)));
            themes.add(theme);
        }
        ObjectNode res = obj("IdntPDC", "PDC1", "LiblPDC", "Mes documents");
        res.set("LstThmPdc", Bapi.arr(themes));
        ArrayNode y = res.putArray("LstAnneeDispo");
        years.forEach(y::add);
        return ok(res);
    }

    private Response documents(ObjectNode c, JsonNode b, boolean contracts) {
        String year = b.path(contracts ? "Year" : "Annee").asText("");
        JsonNode subjects = contracts ? b.path("Subjects") : b.path("ListeSujets");
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode d : c.path("documents")) {
            if (contracts != s(d, "type").equals("CTR")) continue;
            if (!year.isEmpty() && !s(d, "date").startsWith(year)) continue;
            if (subjects.isArray() && subjects.size() > 0 && !subjects.toString().contains('"' + s(d, "type") + '"')) continue;
            list.add(obj("IdntPJ", s(d, "id"), "CodeTypeNatrDoc", s(d, "type"), "LibelleNatrDoc", s(d, "label"), "DateCrtn", s(d, "date") + "T00:00:00",
                    "Titulaire", Bank.fullName(c), "NomFich", s(d, "id") + ".pdf", "IdntAttrb", s(d, "account"), "InttAttr", s(d, "label")));
        }
        ObjectNode res = Bank.JSON.createObjectNode();
        res.set("InfoFiltrerDoc", obj("IndcSuite", "false", "TotalNbDoc", list.size()));
        res.set("ListDocuments", Bapi.arr(list));
        return ok(res);
    }

    private Response document(ObjectNode c, String id) {
        ObjectNode d = Bank.byField(c, "documents", "id", id);
        if (d == null) return ko("0002", "Document inconnu");
        List<String> lines = new ArrayList<>();
        lines.add(s(c, "civilite") + " " + Bank.fullName(c));
        lines.add("Date : " + s(d, "date"));
        ObjectNode a = Bank.account(c, s(d, "account"));
        if (a != null) lines.add("Compte : " + s(a, "label") + " " + s(a, "number") + ", solde " + a.path("balance").asLong() / 100.0 + " EUR");
        d.put("read", true);
        return ok(obj("Fichier", obj("NomFich", id + ".pdf", "DocElect", Base64.getEncoder().encodeToString(Pdf.page(s(d, "label"), lines)))));
    }

    // ---- insurance

    private Response insurances(ObjectNode c) {
        // one universe per category that the bank insures, with the customer's contracts of it (life insurance is apart)
        List<ObjectNode> families = new ArrayList<>(), simulations = new ArrayList<>();
        for (JsonNode u : bank.bank().path("simulators").path("insurances")) {
            List<ObjectNode> contracts = new ArrayList<>();
            for (ObjectNode i : Bank.list(c, "insurances")) {
                if (!s(i, "category").equals(s(u, "code"))) continue;
                ObjectNode contract = obj("Libelle", s(i, "label"), "NumContrat", s(i, "number"), "FirstEffet", s(i, "start") + "T00:00:00",
                        "Caracteristique", i.path("premium").asLong() / 100.0 + " EUR / mois", "IdProduit", Math.abs(s(i, "number").hashCode() % 1000),
                        "IsPega", false, "IsDetailEnabled", true);
                // a contract in force can be read and gives its certificate (the navigation codes of the insurer's site)
                List<ObjectNode> menus = new ArrayList<>();
                if (s(i, "status").equals("EN COURS")) {
                    menus.add(obj("Libelle", "Consulter le contrat", "Data", "0", "HasParamContrat", true, "Context", "WS"));
                    menus.add(obj("Libelle", "Obtenir une attestation", "Data", "9", "HasParamContrat", true, "Context", "WS"));
                }
                contract.set("Menus", Bapi.arr(menus));
                contracts.add(contract);
            }
            ObjectNode family = obj("CatAssurance", s(u, "code"));
            family.set("LstAssurances", Bapi.arr(contracts));
            if (contracts.isEmpty()) family.set("AucunContrat", obj("Encart", obj("Libelle", s(u, "label"), "LibelleBtn", "Simuler",
                    "Data", s(u, "simulation"), "HasParamContrat", false, "Context", "WS")));
            families.add(family);
            // the simulators of the universe; the customer has made no simulation yet
            ObjectNode simulation = obj("CatSimulation", s(u, "code"), "IsPegaEnabled", false);
            simulation.putArray("LstSimulation");
            if (!s(u, "simulation").isEmpty()) simulations.add(simulation);
        }
        ObjectNode res = Bank.JSON.createObjectNode();
        res.set("FamillesAssurances", Bapi.arr(families));
        res.set("FamillesSimulations", Bapi.arr(simulations));
        res.putArray("Syntheses");
        return ok(res);
    }

    // ---- international option

    private List<ObjectNode> formules() {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode f : bank.bank().path("internationalOption")) {
            list.add(obj("IdFormule", s(f, "code"), "Libelle", s(f, "libelle"), "NbRetraits", f.path("freeOperations").asText(),
                    "NbPaiements", f.path("freeOperations").asText(), "NbVirements", f.path("freeOperations").asText(), "DureeEngagement", "1",
                    "Tarif", f.path("price").asLong() / 100.0 + " EUR / mois", "TarifJeune", "", "TarifDemarrage", "", "TarifDuree", ""));
        }
        return list;
    }

    private Response optionEligibility(ObjectNode c) {
        String current = s(c, "internationalOption");
        ObjectNode params = obj("OptionActive", true, "VisaActif", true, "GestionFormuleActif", true,
                "InfoRetraits", "Retraits hors zone euro", "InfoPaiements", "Paiements hors zone euro", "InfoVirements", "Virements internationaux",
                "Conditions", "", "RaisonMsi", "04", "UrlTarification", "", "UrlConditionsGenerales", "");
        params.set("LstOIFormule", Bapi.arr(formules()));
        List<ObjectNode> accounts = new ArrayList<>();
        for (ObjectNode a : Bank.list(c, "accounts")) {
            if (!s(a, "category").equals("A")) continue;
            accounts.add(obj("NumCpt", s(a, "rib"), "LibCpt", s(a, "label"), "TitCpt", Bank.fullName(c), "IdeGpsProduitDetenu", current,
                    "DateSouscriptionProduitDetenu", since(c),
                    "IsSouscriptionFormule1Permise", current.isEmpty(), "IsSouscriptionFormule2Permise", current.isEmpty(),
                    "IsClotureFormule1Permise", !current.isEmpty(), "IsClotureFormule2Permise", !current.isEmpty(),
                    "IsSubstitutionFormule1VersFormule2Permise", !current.isEmpty(), "IsSubstitutionFormule2VersFormule1Permise", !current.isEmpty()));
        }
        ObjectNode res = obj("IsClientEligible", true, "IsExtensionPremium", false);
        res.set("ParamCaisse", params);
        res.set("lstCompteEligible", Bapi.arr(accounts));
        return ok(res);
    }

    /** The first day of the month the option was taken (kept as yyyyMM), as the Pulsar module reads it; null without one. */
    private static String since(ObjectNode c) {
        String m = c.path("internationalOptionSince").asText("");
        return m.length() == 6 ? m.substring(0, 4) + "-" + m.substring(4) + "-01T00:00:00" : null;
    }

    private Response optionConsumption(ObjectNode c) {
        String current = s(c, "internationalOption");
        JsonNode f = null;
        for (JsonNode k : bank.bank().path("internationalOption")) if (s(k, "code").equals(current)) f = k;
        if (f == null) return ko("0002", "Aucune option internationale");
        List<ObjectNode> meters = new ArrayList<>();
        for (String type : new String[]{"R", "P", "V"}) {
            meters.add(obj("Type", type, "NbOperationGratuite", f.path("freeOperations").asInt(), "NbMaxOperationGratuite", f.path("freeOperations").asInt()));
        }
        ObjectNode res = obj("IdFormuleCourante", current);
        res.set("LstOICompteur", Bapi.arr(meters));
        return ok(res);
    }

    private Response optionChange(ObjectNode c, String code) {
        boolean known = false;
        for (JsonNode k : bank.bank().path("internationalOption")) known |= s(k, "code").equals(code);
        if (!code.isEmpty() && !known) return ko("0002", "Formule inconnue");
        if (code.isEmpty() && s(c, "internationalOption").isEmpty()) return ko("0002", "Aucune option à résilier");
        c.put("internationalOption", code);
        c.put("internationalOptionSince", java.time.LocalDate.now().toString().substring(0, 7).replace("-", ""));
        return ok(null);
    }

    // ---- forgotten identifier and code (no session: the customer is not signed in; the code's card check runs in
    // the short session that the code's first step opens)

    private static final java.util.Set<String> FORGOTTEN = java.util.Set.of("GetListeCaisses", "ControleDonneeClientNumBadOublie",
            "ControleDonneeClientPwdReinit", "ControleCartePwdReinit");

    private static final String NOT_IDENTIFIED = "Les informations saisies ne permettent pas de vous identifier";

    private ObjectNode byPersonalData(String mobile, String birthDate) {
        for (JsonNode k : bank.customers()) {
            if (s(k, "mobile").replaceAll("[^0-9]", "").equals(mobile.replaceAll("[^0-9]", ""))
                    && Soap.birth(s(k, "birthDate")).equals(Soap.birth(birthDate))) return (ObjectNode) k;
        }
        return null;
    }

    private Response forgotten(Request req, String op) {
        JsonNode b;
        try {
            b = req.body.length == 0 ? Bank.JSON.createObjectNode() : Bank.JSON.readTree(req.body);
        } catch (IOException e) {
            return ko("0002", "Requête illisible");
        }
        switch (op) {
            case "GetListeCaisses": {
                ArrayNode banks = Bank.JSON.createArrayNode();
                for (JsonNode k : bank.bank().path("caisses")) banks.add(obj("CodeCaisse", s(k, "code"), "Libelle", s(k, "libelle")));
                return ok(banks);
            }
            case "ControleDonneeClientNumBadOublie": {
                ObjectNode k = byPersonalData(s(b, "NumPortable"), s(b, "DateNaissance"));
                boolean account = false;
                if (k != null) for (JsonNode a : k.path("accounts")) account |= s(a, "number").equals(s(b, "NumeroCompte"));
                if (k == null || !s(k, "codeCaisse").equals(s(b, "CodeCaisse")) || !account || !bank.checkReauthentication(k, s(b, "Password"))) {
                    return ko("0002", NOT_IDENTIFIED);
                }
                bank.sms(k, "votre identifiant est " + s(k, "id"), s(k, "id"));
                return ok(null);
            }
            case "ControleDonneeClientPwdReinit": {
                ObjectNode k = bank.customer(s(b, "NumeroAbonne").replace(" ", ""));
                if (k == null || byPersonalData(s(b, "NumPortable"), s(b, "DateNaissance")) != k) return ko("0002", NOT_IDENTIFIED);
                JsonNode card = k.path("cards").path(0);
                if (card.isMissingNode()) return ko("0002", "Aucune carte ne permet de vérifier votre identité");
                Bank.Session reset = bank.open(k);
                reset.resetOnly = true;
                Response r = ok(Bank.JSON.valueToTree(s(card, "number").replace('X', '_')));
                r.cookies.add("ASP.NET_SessionId=" + reset.id + "; path=/; HttpOnly");
                return r;
            }
            default: {
                Bank.Session reset = bank.session(req.sessionKey());
                if (reset == null || !reset.resetOnly) return ko("0001", Soap.EXPIRED);
                String typed = s(b, "CarteToControl").replaceAll("[^0-9]", "");
                boolean right = false;
                for (JsonNode card : reset.customer.path("cards")) right |= s(card, "pan").equals(typed);
                if (!right) return ko("0002", "Numéro de carte incorrect");
                String code = String.format("%06d", Bank.RANDOM.nextInt(1000000));
                reset.customer.put("code", code);
                reset.customer.put("changePassword", true);
                reset.customer.put("failedAttempts", 0);
                bank.close(reset);
                bank.sms(reset.customer, "votre nouveau code confidentiel provisoire est " + code, code);
                return ok(null);
            }
        }
    }
}
