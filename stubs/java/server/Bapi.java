/*
 * Replacement for the bank's servers, which cannot be had: the REST side, computed from the state
 * in Bank.
 *
 * Sign-in stand-in (the bank's sign-in service is not rebuilt):
 *   POST /as/token (or /auth/token), form or JSON: identifier + code (also username/login + password)
 *        -> {access_token, token_type, expires_in, session_id}; 401 {error, error_description, remaining_attempts}
 *   GET  /as/authorize?redirect_uri=..  -> sign-in page; POST it -> 302 to redirect_uri#access_token=..
 *   POST /as/revoke (bearer), GET /keepalive (bearer or cookie) -> 200 while the session lives, else 401
 *   GET /as/password (bearer) -> {change_password}: the code must be renewed before anything else
 *   POST /as/password (bearer), form: code -> the new confidential code; 400 {error_description} when refused
 *   GET  /auth/otp?token=..  -> page where the code "sent by SMS" is typed (strong authentication)
 *   GET  /web/<page>?token=..  -> the bank's web pages the app opens (insurance contract, IBAN, ...)
 *   GET  /web/assurance/<brand>/assurances, /web/assurance/<brand><link> -> the card insurance notices [{codes, content, link}], a notice
 *   GET  /web/paiement-mobile/<brand>/<bank>/cgu.html -> the bank's mobile payment terms {title, items: [{header, content}]}
 *   GET  /web/edocument-terms -> the bank's e-documents terms (PDF)
 *   POST /web/bourse/ReroutageSJR (SJRToken=..) -> the securities broker's page
 *
 * WsBad JSON (the Pulsar "red" modules): POST or GET /WsBadWcf/<Operation> with a JSON body; the
 * answer is {CodeRetour, LibelleRetour, Resultat}. See Wcf.
 *
 * BAPI (HAL JSON, bearer token), under /bapi (ids in braces; card ids are the %s of the card URLs):
 *   user/v1/user, user/v1/users/identificationRouting, user/v1/users/realms
 *   accounts/v1/synthesis (augmented synthesis views), accounts/v1/accounts[/{id}/transactions],
 *   pfm/v1/transactions (GET ?accountIds=&searchText=&skip=&take=, PUT /{id} with categoryId), pfm/v1/suggestions (GET ?text=)
 *   pfm/v1/categories (GET: the bank's categories, each parent with its children, then each child on its own)
 *   pfm/v1/realms (POST: the banks that can be added, or with "id_bank" that bank's sign-in fields and a sessionToken;
 *     with that sessionToken and the fields' values, the sign-in to that bank: a connection {realmUserId}, or
 *     authenticationDone false with errorMessageCode AuthenticationFailed)
 *   pfm/v1/realms/{realmUserId}/accounts (GET: the connection's accounts at that bank), .../accounts/authorize
 *     (POST [{accountIdentifier}]: those accounts are added to the customer's)
 *   transfer/v2/debtors, transfer/v2/creditors[/{id}] (GET, POST, PUT, DELETE),
 *   transfer/v2/transferOrders[/{ref}] (GET ?index=, POST, PUT, DELETE), transfer/v2/transferRequests (POST),
 *   transfer/v2/eligibilities, transfer/v2/fullEligibilities (POST), transfer/v2/debtorSettings (GET, PUT)
 *   transfer/v2/p2pSubscriptions (POST), /check (POST), /{entityCode}-{adhesionId} (DELETE), transfer/v2/p2pEligibleAccounts (POST)
 *   card/v2/cards, card/v2/cards/{id}, .../{id}/blocking, /locking, /unlocking, /eComBlocking,
 *   /geoBlockings, /blockingSetting, /limits, /limitSettings, /temporaryLimitProfile/eligibility,
 *   /temporaryLimitProfile, /order, /fraudAlert, /fraudAlert/decision (POST)
 *   digitalServiceProvider/v1/eligibilities (POST), digitalServiceProvider/v1/digitalCards (GET ?cardId=&digitalProviderId=),
 *   digitalServiceProvider/v1/digitalCardsRegistrations (POST), digitalServiceProvider/v1/digitalCardsRemovals (POST)
 *   securpass/v1/status, securpass/v1/enrolment/start, securpass/v1/enrolment/request,
 *   securpass/v1/enrolment/finalize
 *   person/v1/persons/{id}/medias (GET, POST), person/v1/persons/{id}/medias/{mediaId} (PUT),
 *   person/v1/persons/{id}/postalAddress (GET, PUT)
 *   resources/v1/{environment}/{brand}/{bank}/interstitial: the bank's mobile number help (title, message)
 *   debiting/v2/income/debitings, debiting/v1/income/debitings (GET ?accountId=&incomeDebitingStatusType=): the direct
 *   debits of the accounts (PAST: the PRLV operations, UPCOMING: the upcoming debits), each with its creditor and mandate;
 *   debiting/v1/income/debiting/history (GET ?mandateId=): those of one mandate, 404 for none or one the customer has not
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.BankServer.Request;
import server.BankServer.Response;

final class Bapi {
    private final Bank bank;
    private final Wcf wcf;
    /** The phone requests whose number the operator checks (Dqe), by request id. */
    private final Map<String, ObjectNode> dqeRequests = new java.util.concurrent.ConcurrentHashMap<>();
    /** The bank whose sign-in each aggregation session token was handed out for. */
    private final Map<String, String> realmSessions = new java.util.concurrent.ConcurrentHashMap<>();

    Bapi(Bank bank) {
        this.bank = bank;
        this.wcf = new Wcf(bank);
    }

    // ---- JSON helpers

    static ObjectNode obj(Object... kv) {
        ObjectNode o = Bank.JSON.createObjectNode();
        for (int i = 0; i + 1 < kv.length; i += 2) o.set((String) kv[i], Bank.JSON.valueToTree(kv[i + 1]));
        return o;
    }

    static ObjectNode amount(long cents) {
        return obj("value", cents / 100.0, "currencyCode", "EUR");
    }

    static ObjectNode typ(String code, String label) {
        return obj("code", code, "label", label);
    }

    ObjectNode id(String id) {
        return obj("entityCode", bank.bank().path("codeCaisse").asText(), "id", id);
    }

    static ArrayNode arr(List<? extends JsonNode> items) {
        ArrayNode a = Bank.JSON.createArrayNode();
        a.addAll(items);
        return a;
    }

    static ObjectNode page(List<? extends JsonNode> items) {
        ObjectNode o = obj("globalCount", items.size(), "pageSize", items.size());
        o.set("items", arr(items));
        o.putObject("_links");
        return o;
    }

    static Response json(int status, JsonNode body) {
        return Response.of(status, "application/hal+json; charset=utf-8", body.toString());
    }

    static Response error(int status, String code, String label) {
        ObjectNode o = obj("code", code, "message", label, "label", label);
        o.putArray("errors").add(obj("code", code, "message", label));
        return json(status, o);
    }

    private static String s(JsonNode n, String field) {
        return n.path(field).asText();
    }

    static JsonNode body(Request req) {
        try {
            return req.body.length == 0 ? Bank.JSON.createObjectNode() : Bank.JSON.readTree(req.body);
        } catch (IOException e) {
            return Bank.JSON.createObjectNode();
        }
    }

    /** A field found anywhere in a JSON body ("" when absent). */
    private static String find(JsonNode body, String field) {
        JsonNode v = body.findValue(field);
        return v == null || v.isNull() ? "" : v.isValueNode() ? v.asText() : v.path("code").asText();
    }

    // ---- sign-in stand-in, keep-alive, web pages

    Response auth(Request req) {
        String p = req.path;
        if (p.startsWith("/web/")) return web(req);
        if (p.endsWith("/otp")) return otp(req);
        if (p.endsWith("/token")) return token(req);
        if (p.endsWith("/authorize")) return authorize(req);
        if (p.endsWith("/password")) return password(req);
        if (p.endsWith("/revoke") || p.endsWith("/logout")) {
            Bank.Session s = bank.session(req.sessionKey());
            if (s != null) bank.close(s);
            return json(200, obj("revoked", s != null));
        }
        return Response.of(404, "text/plain", "Not found");
    }

    /** keep-alive: answers 200 while the session lives (and keeps it alive), else 401. */
    Response keepAlive(Request req) {
        Bank.Session s = bank.session(req.sessionKey());
        return s == null ? error(401, "SESSION_EXPIRED", Soap.EXPIRED)
                : json(200, obj("active", true, "expires_in", bank.sessionTimeoutMillis / 1000));
    }

    private Map<String, String> form(Request req) {
        Map<String, String> f = new HashMap<>(req.query);
        String type = req.headers.getOrDefault("content-type", "");
        if (type.contains("json")) {
            body(req).fields().forEachRemaining(e -> f.put(e.getKey(), e.getValue().asText()));
        } else if (req.body.length > 0) {
            BankServer.parseForm(req.bodyText(), f);
        }
        return f;
    }

    private static String first(Map<String, String> f, String... names) {
        for (String n : names) if (f.get(n) != null && !f.get(n).isEmpty()) return f.get(n);
        return "";
    }

    private Response token(Request req) {
        Map<String, String> f = form(req);
        String id = first(f, "identifier", "username", "login", "numeroAbonne");
        ObjectNode c = bank.checkCode(id, first(f, "code", "password"));
        if (c == null) {
            ObjectNode known = bank.customer(id);
            boolean blocked = known != null && bank.blocked(known);
            int left = known == null ? Bank.MAX_CODE_ERRORS : Bank.MAX_CODE_ERRORS - known.path("failedAttempts").asInt();
            return json(401, obj("error", blocked ? "account_blocked" : "invalid_grant",
                    "error_description", blocked ? "Votre accès est bloqué suite à trop d'erreurs de code." : "Identifiant ou code confidentiel incorrect.",
                    "remaining_attempts", Math.max(0, left)));
        }
        Bank.Session s = bank.open(c);
        Response r = json(200, obj("access_token", s.token, "token_type", "Bearer", "expires_in", bank.sessionTimeoutMillis / 1000,
                "session_id", s.id, "change_password", c.path("changePassword").asBoolean()));
        r.cookies.add("ASP.NET_SessionId=" + s.id + "; path=/; HttpOnly");
        return r;
    }

    /**
     * GET: whether the signed-in customer (bearer token) must choose a new confidential code. POST:
     * the new code; 400 with the reason when refused.
     */
    private Response password(Request req) {
        Bank.Session s = bank.session(req.sessionKey());
        if (s == null) return error(401, "SESSION_EXPIRED", Soap.EXPIRED);
        if (req.method.equals("GET")) return json(200, obj("change_password", s.customer.path("changePassword").asBoolean()));
        String reason = bank.changeCode(s.customer, first(form(req), "code", "password"));
        return reason == null ? json(200, obj("changed", true)) : json(400, obj("error", "invalid_code", "error_description", reason));
    }

    private Response authorize(Request req) {
        Map<String, String> f = form(req);
        String redirect = first(f, "redirect_uri");
        if (req.method.equals("POST")) {
            ObjectNode c = bank.checkCode(first(f, "identifier", "username"), first(f, "code", "password"));
            if (c != null && !redirect.isEmpty()) {
                Bank.Session s = bank.open(c);
                Response r = Response.of(302, "text/plain", "");
                r.headers.put("Location", redirect + "#access_token=" + s.token + "&token_type=Bearer&expires_in="
                        + bank.sessionTimeoutMillis / 1000 + "&state=" + first(f, "state"));
                return r;
            }
        }
        String error = req.method.equals("POST") ? "<p>Identifiant ou code confidentiel incorrect.</p>" : "";
        return Response.of(200, "text/html; charset=utf-8", "<html><body><h1>" + Xml.esc(bank.bank().path("name").asText()) + "</h1>" + error
                + "<form method=\"post\"><input type=\"hidden\" name=\"redirect_uri\" value=\"" + Xml.esc(redirect) + "\">"
                + "<input type=\"hidden\" name=\"state\" value=\"" + Xml.esc(first(f, "state")) + "\">"
                + "Identifiant <input name=\"identifier\"> Code <input name=\"code\" type=\"password\">"
                + "<button type=\"submit\">Se connecter</button></form></body></html>");
    }

    /** The page of a strong authentication: the code sent by SMS is typed; success leads to the callback with the code as token. */
    private Response otp(Request req) {
        Map<String, String> f = form(req);
        Bank.Session s = bank.session(first(f, "token"));
        if (s == null) return Response.of(401, "text/html; charset=utf-8", "<html><body>" + Soap.EXPIRED + "</body></html>");
        if (req.method.equals("POST")) {
            String code = first(f, "code");
            if (code.equals(s.smsCode)) {
                Response r = Response.of(302, "text/plain", "");
                r.headers.put("Location", bank.baseUrl + "/callback?jeton=" + code);
                return r;
            }
        }
        return Response.of(200, "text/html; charset=utf-8", "<html><body><p>Saisissez le code reçu par SMS au "
                + Xml.esc(s.customer.path("mobile").asText()) + "</p><form method=\"post\"><input name=\"code\">"
                + "<button type=\"submit\">Valider</button></form></body></html>");
    }

    /** The bank's web pages, written from the customer's data. */
    private Response web(Request req) {
        // The card insurance notices, a public list: which card products each notice covers.
        if (req.path.endsWith("/assurances")) return json(200, obj("items", bank.bank().path("cardInsurances")));
        // A card insurance notice, public too: the brand's insurance pages, then the notice's link.
        for (JsonNode n : bank.bank().path("cardInsurances")) {
            if (req.path.matches("/web/assurance/[^/]+" + java.util.regex.Pattern.quote(s(n, "link")))) {
                return Response.of(200, "text/html; charset=utf-8", "<html><body><h1>" + Xml.esc(s(n, "content")) + "</h1><p>Cartes : "
                        + Xml.esc(String.join(", ", Bank.JSON.convertValue(n.path("codes"), String[].class))) + "</p></body></html>");
            }
        }
        // The mobile payment terms, public too: the bank's own, under its code.
        if (req.path.endsWith("/cgu.html")) {
            return req.path.endsWith("/" + bank.bank().path("codeCaisse").asText() + "/cgu.html") ? json(200, bank.bank().path("mobilePaymentTerms"))
                    : Response.of(404, "text/plain", "Not found");
        }
        // The e-documents terms, public too: a PDF of the bank's text.
        if (req.path.endsWith("/edocument-terms")) {
            JsonNode t = bank.bank().path("edocumentTerms");
            List<String> lines = new ArrayList<>();
            for (JsonNode item : t.path("items")) lines.add(item.asText());
            Response r = Response.of(200, "application/pdf", "");
            r.body = Pdf.page(s(t, "title"), lines);
            return r;
        }
        // The home-loan simulator, public: the monthly payment of the amount and years typed, at the bank's home-loan rate,
        // computed in the page itself (the app's web view opens any link outside).
        if (req.path.endsWith("/simulateur-immo")) {
            String rate = bank.bank().path("simulators").path("homeLoanRate").asText();
            return Response.of(200, "text/html; charset=utf-8", "<html><body><h1>Simulateur de prêt immobilier</h1><p>Taux : " + Xml.esc(rate)
                    + " %</p><p>Montant (EUR) <input id=\"m\" type=\"number\" value=\"200000\" oninput=\"c()\"></p>"
                    + "<p>Durée (années) <input id=\"d\" type=\"number\" value=\"20\" oninput=\"c()\"></p><p>Mensualité : <b id=\"r\"></b> EUR</p>"
                    + "<script>function c(){var t=" + Double.parseDouble(rate) + "/1200,n=document.getElementById('d').value*12,m=document.getElementById('m').value;"
                    + "document.getElementById('r').textContent=(t?m*t/(1-Math.pow(1+t,-n)):m/n).toFixed(2)}c()</script></body></html>");
        }
        // The appointment site: the customer comes by the encrypted subscriber number (idc) that the sign-in gave the app.
        if (req.path.endsWith("/rendez-vous")) {
            ObjectNode k = null;
            for (JsonNode c : bank.customers()) if (Bank.idc(c).equals(req.query.getOrDefault("idc", ""))) k = (ObjectNode) c;
            if (k == null) return Response.of(404, "text/html; charset=utf-8", "<html><body>Client inconnu</body></html>");
            JsonNode adv = bank.bank().path("advisor"), ag = bank.bank().path("agency");
            return Response.of(200, "text/html; charset=utf-8", "<html><body><h1>" + Xml.esc(Bank.fullName(k)) + "</h1><p>Prendre rendez-vous avec "
                    + Xml.esc(s(adv, "civilite") + " " + s(adv, "prenom") + " " + s(adv, "nom")) + ", " + Xml.esc(s(ag, "name")) + "</p></body></html>");
        }
        // The useful numbers, public: the bank's, the agency's and the adviser's.
        if (req.path.endsWith("/numeros-utiles")) {
            JsonNode ph = bank.bank().path("phone"), ag = bank.bank().path("agency"), adv = bank.bank().path("advisor");
            return Response.of(200, "text/html; charset=utf-8", "<html><body><p>" + Xml.esc(s(ph, "libelleTel")) + " : " + Xml.esc(s(ph, "telephone"))
                    + "</p><p>" + Xml.esc(s(ag, "name")) + " : " + Xml.esc(s(ag, "phone")) + "</p><p>" + Xml.esc(s(adv, "prenom") + " " + s(adv, "nom"))
                    + " : " + Xml.esc(s(adv, "phone")) + "</p></body></html>");
        }
        // The operator's form of a phone request (Dqe): outside the bank's session, reached by the request alone.
        if (req.path.startsWith("/web/dqe/")) return dqeForm(req, req.path.substring("/web/dqe/".length()));
        // The securities broker's page gets the token that the app posts in its form (SJRToken).
        Bank.Session s = bank.session(req.query.getOrDefault("token", form(req).getOrDefault("SJRToken", req.sessionKey())));
        if (s == null) return Response.of(401, "text/html; charset=utf-8", "<html><body>" + Soap.EXPIRED + "</body></html>");
        String page = req.path.substring("/web/".length());
        StringBuilder html = new StringBuilder("<html><body><h1>").append(Xml.esc(Bank.fullName(s.customer))).append("</h1>");
        if (page.equals("assurance/")) {
            // the insurer's new simulation, of the universe that "action" names
            html.append("<h2>Nouvelle simulation ").append(Xml.esc(req.query.getOrDefault("action", ""))).append("</h2>");
        } else if (page.equals("assurance/simulations") || page.equals("assurance/sinistres")) {
            // the insurance home's buttons: the simulations that the bank offers, the contracts a claim is declared on
            boolean claims = page.endsWith("sinistres");
            html.append("<h2>").append(claims ? "Mes sinistres" : "Mes simulations").append("</h2>");
            for (JsonNode i : claims ? s.customer.path("insurances") : bank.bank().path("simulators").path("insurances")) {
                if (!s(i, "type").equals("VIE")) html.append("<p>").append(Xml.esc(s(i, "label"))).append(claims ? " - Contrat " + Xml.esc(s(i, "number")) : "").append("</p>");
            }
        } else if (page.startsWith("assurance")) {
            JsonNode i = Bank.byField(s.customer, "insurances", "number", page.substring(page.lastIndexOf('/') + 1));
            if (i == null) return Response.of(404, "text/html", "<html><body>Contrat inconnu</body></html>");
            html.append("<h2>").append(Xml.esc(s(i, "label"))).append("</h2><p>Contrat ").append(Xml.esc(s(i, "number")))
                    .append(" - ").append(Xml.esc(s(i, "status"))).append(" depuis le ").append(Xml.esc(s(i, "start"))).append("</p>");
            if (i.has("value")) html.append("<p>Valeur de rachat : ").append(i.path("value").asLong() / 100.0).append(" EUR</p>");
        } else {
            for (JsonNode a : s.customer.path("accounts")) {
                html.append("<p>").append(Xml.esc(s(a, "label"))).append(" - IBAN ").append(Xml.esc(s(a, "iban")))
                        .append(" - ").append(a.path("balance").asLong() / 100.0).append(" EUR</p>");
            }
        }
        return Response.of(200, "text/html; charset=utf-8", html.append("</body></html>").toString());
    }

    // ---- WsBad JSON and BAPI

    Response wcf(Request req) {
        return wcf.handle(req);
    }

    Response handle(Request req) {
        Bank.Session s = bank.session(req.sessionKey());
        if (s == null || s.resetOnly) return error(401, "SESSION_EXPIRED", Soap.EXPIRED);
        ObjectNode c = s.customer;
        bank.settle(c);
        String[] p = req.path.replaceFirst("^/bapi/?", "").split("/");
        String route = p.length >= 3 ? p[0] + "/" + p[2] : "";
        String m = req.method;
        JsonNode body = body(req);
        if (p[0].equals("resources") && p[p.length - 1].equals("interstitial")) return json(200, bank.bank().path("interstitial"));
        switch (route) {
            case "user/user": return json(200, user(c));
            case "user/users": return json(200, p.length > 3 && p[3].equals("realms") ? realms(c) : identificationRouting(c));
            case "accounts/synthesis": return json(200, synthesis(c));
            case "accounts/accounts": return p.length >= 5 ? transactions(c, p[3], req) : json(200, page(accounts(c)));
            case "pfm/transactions": return pfmTransactions(c, m, p.length > 3 ? p[3] : null, body, req);
            case "pfm/suggestions": return json(200, suggestions(c, req));
            case "pfm/categories": return json(200, obj("data", arr(categories())));
            case "pfm/realms": return p.length > 4 && p[4].equals("accounts") ? realmAccounts(c, p[3], p.length > 5, body) : syncRealm(c, body);
            case "transfer/debtors": return json(200, page(debtors(c)));
            case "transfer/creditors": return creditors(c, m, p.length > 3 ? p[3] : null, body);
            case "transfer/transferOrders":
            case "transfer/transferRequests": return transfers(c, m, p.length > 3 ? p[3] : null, body, req);
            case "transfer/eligibilities": return json(200, page(eligibilities(c, body)));
            case "dqe/phoneRequests": return dqePhoneRequest(c, m, p.length > 3 ? p[3] : "", p.length > 4 ? p[4] : "");
            case "transfer/fullEligibilities": return fullEligibility(c, body);
            case "transfer/debtorSettings": return debtorSettings(c, m, body, req);
            case "transfer/p2pSubscriptions": return p2pSubscriptions(c, m, p.length > 3 ? p[3] : "", body);
            case "transfer/p2pEligibleAccounts": return json(200, obj("characteristics", obj("personId", id(s(c, "personId")), "accountSynthesisItems", p2pEligibleAccounts(c))));
            case "card/cards": return p.length > 3 ? card(c, m, p[3], p.length > 4 ? p[4] + (p.length > 5 ? "/" + p[5] : "") : "", body)
                    : json(200, page(cards(c)));
            case "digitalServiceProvider/eligibilities":
            case "digitalServiceProvider/digitalCards":
            case "digitalServiceProvider/digitalCardsRegistrations":
            case "digitalServiceProvider/digitalCardsRemovals": return mobilePayment(c, p[2], body, req);
            case "securpass/status": return json(200, securpassStatus(c));
            case "securpass/enrolment": return securpassEnrolment(c, p.length > 3 ? p[3] : "", body);
            case "person/persons": return person(c, m, p.length > 4 ? p[4] : "", body);
            case "org/agencies": return agency(p[3]);
            case "physicalperson/physical": return json(200, physicalPerson(c));
            case "debiting/income": return incomeDebitings(c, p[p.length - 1], req);
            case "coach/notifications": return coachNotifications(c, m, p.length > 3 ? p[3] : "", body);
            case "coach/cardsForNonEuroInEEE": return coachCards(c, m, body);
            default: return error(404, "NOT_FOUND", "Route inconnue : " + req.path);
        }
    }

    // ---- coach

    /** The customer's coach notifications; a PUT on one turns it on or off. */
    private Response coachNotifications(ObjectNode c, String m, String id, JsonNode body) {
        List<ObjectNode> list = Bank.list(c, "coachNotifications");
        if (m.equals("PUT")) {
            for (ObjectNode n : list) {
                if (!s(n, "id").equals(id)) continue;
                n.put("enabled", body.path("enabled").asBoolean());
                return Response.of(204, "text/plain", "");
            }
            return error(404, "UNKNOWN_NOTIFICATION", "Notification inconnue");
        }
        return json(200, obj("notifications", arr(list)));
    }

    /** The customer's cards and whether their payments outside the euro in the EEE are notified; a PUT sets the cards it names. */
    private Response coachCards(ObjectNode c, String m, JsonNode body) {
        if (m.equals("PUT")) {
            int kept = 0;
            for (JsonNode choice : body.path("cards")) {
                ObjectNode k = Bank.card(c, s(choice, "cardId"));
                if (k == null) continue;
                k.put("nonEuroEEEAlert", choice.path("selected").asBoolean());
                kept++;
            }
            return json(200, obj("status", kept == 0 ? "KO" : "OK"));
        }
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode k : Bank.list(c, "cards")) list.add(obj("cardId", s(k, "id"), "label", s(k, "type") + " " + s(k, "number"), "selected", k.path("nonEuroEEEAlert").asBoolean()));
        return json(200, obj("cards", arr(list)));
    }

    // ---- user and person

    private ObjectNode user(ObjectNode c) {
        return obj("identity", obj("firstName", s(c, "prenom"), "name", s(c, "nom"), "labelName", Bank.fullName(c)),
                "subscriber", obj("identifier", obj("entityCode", bank.bank().path("codeCaisse").asText(), "personId", s(c, "personId"),
                        "typeCode", c.path("pro").asBoolean() ? "PRO" : "PART")));
    }

    /**
     * An agency of the data (the bank's own, or one of the locator's): identity, address, contact data
     * and the week's opening days from "agencyHours" (each day's morning and afternoon, "Ferme" when closed).
     */
    private Response agency(String agencyId) {
        JsonNode ag = bank.bank().path("agency"), located = null;
        for (JsonNode a : bank.bank().path("atms")) if (s(a, "id").equals(agencyId)) located = a;
        if (!s(ag, "id").equals(agencyId)) ag = located;
        if (ag == null) return error(404, "NOT_FOUND", "Agence inconnue");
        JsonNode hours = bank.bank().path("agencyHours");
        List<ObjectNode> days = new ArrayList<>();
        String[][] week = {{"MO", "Lundi"}, {"TU", "Mardi"}, {"WE", "Mercredi"}, {"TH", "Jeudi"}, {"FR", "Vendredi"}, {"SA", "Samedi"}, {"SU", "Dimanche"}};
        for (String[] d : week) {
            String morning = s(hours, d[0] + "1"), afternoon = s(hours, d[0] + "2");
            boolean open = morning.contains("-");
            String closing = afternoon.contains("-") ? afternoon : morning;
            days.add(obj("dayType", typ(d[0], d[1]), "openIndicator", open, "appointmentOnlyIndicator", false,
                    "openingTime", open ? morning.substring(0, morning.indexOf('-')) : "", "closingTime", open ? closing.substring(closing.indexOf('-') + 1) : ""));
        }
        ObjectNode communication = obj("phoneNumber", s(ag, "phone"), "email", s(ag, "email"));
        JsonNode position = located != null ? located : ag;
        if (position.has("latitude")) {
            communication.put("latitude", position.path("latitude").asDouble());
            communication.put("longitude", position.path("longitude").asDouble());
        }
        ObjectNode address = obj("postalCode", s(ag, "zip"));
        address.putArray("location").add(s(ag, "address")).add(s(ag, "zip") + " " + s(ag, "city"));
        return json(200, obj("agency", obj("identificationV2", obj("agencyId", id(s(ag, "id")), "label", s(ag, "name")),
                "openDays", obj("openDaysItem", arr(days)), "communicationData", communication,
                "addressInformations", obj("town", s(ag, "city"), "address", address))));
    }

    /** The customer as a physical person: its legal capacity follows from its birth date (7 of age, 1 a minor). */
    private ObjectNode physicalPerson(ObjectNode c) {
        boolean adult = !java.time.LocalDate.parse(s(c, "birthDate")).plusYears(18).isAfter(java.time.LocalDate.now());
        return obj("physicalPerson", obj("identity", obj("civilStatus", obj("legalCapacityCode", adult ? "7" : "1"))));
    }

    private ObjectNode identificationRouting(ObjectNode c) {
        return obj("characteristics", obj("bankCode", s(c, "codeCaisse"), "userCode", s(c, "id"), "personId", s(c, "personId")),
                "response", obj("code", "0", "label", "OK"));
    }

    /** The customer's realms: "LBA" gives the new accounts pages. */
    private ObjectNode realms(ObjectNode c) {
        List<ObjectNode> codes = new ArrayList<>();
        for (JsonNode r : c.path("realms")) codes.add(obj("realmCode", r.asText()));
        ObjectNode realm = obj("identification", obj("userRealmId", id(s(c, "id"))), "bankId", s(c, "codeCaisse"));
        realm.set("characteristics", arr(codes));
        return obj("userRealm", realm);
    }

    private Response person(ObjectNode c, String m, String what, JsonNode body) {
        // The person itself: its identification names its agency and adviser
        if (what.isEmpty()) {
            JsonNode ag = bank.bank().path("agency"), adv = bank.bank().path("advisor");
            return json(200, obj("identification", obj("personId", id(s(c, "personId")), "label", Bank.fullName(c),
                    "agency", obj("agencyId", id(s(ag, "id")), "label", s(ag, "name")),
                    "advisor", obj("advisorId", id(s(adv, "id")), "label", s(adv, "civilite") + " " + s(adv, "prenom") + " " + s(adv, "nom")))));
        }
        if (what.startsWith("media")) {
            if (m.equals("POST") || m.equals("PUT")) {
                String type = body.path("type").path("code").asText(), reference = find(body, "reference");
                // the bank's media type codes: 0 phone, 1 mobile phone, 3 email
                String email = type.equals("3") ? reference : "", phone = type.equals("3") ? "" : reference;
                if (!email.isEmpty()) {
                    if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error(400, "INVALID_EMAIL", "Adresse électronique invalide");
                    c.put("email", email);
                }
                if (!phone.isEmpty()) {
                    String digits = phone.replaceAll("[^0-9+]", "");
                    if (digits.length() < 10) return error(400, "INVALID_PHONE", "Numéro de téléphone invalide");
                    if (type.equals("0") || digits.matches("0[1-5].*")) c.put("landline", digits);
                    else c.put("mobile", digits);
                }
            }
            List<ObjectNode> medias = new ArrayList<>();
            ObjectNode usage = typ("0", "Personnel");
            medias.add(obj("mediaId", id("EMAIL"), "type", typ("3", "Adresse électronique"), "usage", usage, "reference", s(c, "email")));
            medias.add(obj("mediaId", id("MOBILE"), "type", typ("1", "Téléphone mobile"), "usage", usage, "reference", s(c, "mobile"),
                    "onLineSecuredOperations", true));
            if (!s(c, "landline").isEmpty()) medias.add(obj("mediaId", id("LANDLINE"), "type", typ("0", "Téléphone fixe"), "usage", usage, "reference", s(c, "landline")));
            // A created media is answered alone, as the person route gives it
            if (m.equals("POST")) for (ObjectNode media : medias) if (media.path("type").path("code").asText().equals(body.path("type").path("code").asText())) return json(200, media);
            ObjectNode r = obj();
            r.set("media", arr(medias));
            return json(200, r);
        }
        if (what.startsWith("postalAddress")) {
            ObjectNode ad = (ObjectNode) c.path("address");
            if (m.equals("PUT") || m.equals("POST")) {
                JsonNode loc = body.findValue("location");
                if (loc == null || !loc.isArray() || loc.size() == 0 || find(body, "postalCode").isEmpty()) {
                    return error(400, "INVALID_ADDRESS", "Adresse incomplète");
                }
                ad.put("line1", loc.get(0).asText());
                ad.put("zip", find(body, "postalCode"));
                if (loc.size() > 1) ad.put("city", loc.get(loc.size() - 1).asText());
                if (!find(body, "countrylso2").isEmpty()) ad.put("country", find(body, "countrylso2"));
            }
            ObjectNode address = obj("postalCode", s(ad, "zip"), "countrylso2", s(ad, "country"));
            ArrayNode lines = address.putArray("location");
            lines.add(s(ad, "line1"));
            lines.add(s(ad, "zip") + " " + s(ad, "city"));
            ObjectNode r = obj();
            r.set("postalAddress", arr(List.of(obj("addressIdentification", obj("addressId", id("HOME"), "address", address)))));
            return json(200, r);
        }
        return error(404, "NOT_FOUND", "Route inconnue");
    }

    // ---- accounts

    private ObjectNode accountBapi(ObjectNode a) {
        String rib = s(a, "rib");
        return obj("identification", obj("accountId", id(s(a, "number"))),
                "identity", obj("bic", bank.bank().path("bic").asText(), "iban", s(a, "iban"),
                        "rib", obj("bankCode", rib.substring(0, 5), "counterCode", rib.substring(5, 10), "accountNumber", rib.substring(10, 21), "ribKey", rib.substring(21)),
                        "accountType", typ(s(a, "product"), s(a, "productLabel")), "relationContext", typ("TIT", "Titulaire"),
                        "accountStatus", typ("OPEN", "Ouvert"), "label", s(a, "label"), "productLabel", s(a, "productLabel"),
                        "balance", amount(a.path("balance").asLong()), "creationDate", "", "accountStatusDate", ""),
                "information", obj("contractId", id(s(a, "number"))));
    }

    private List<ObjectNode> accounts(ObjectNode c) {
        List<ObjectNode> items = new ArrayList<>();
        for (ObjectNode a : Bank.list(c, "accounts")) items.add(accountBapi(a));
        return items;
    }

    /** The number the personal-finance side knows an account, a card or an operation by. */
    static int pfmId(String key) {
        String digits = key.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? Math.abs(key.hashCode() % 1000000) : (int) (Long.parseLong(digits.substring(Math.max(0, digits.length() - 8))) % 100000000);
    }

    /** The account synthesis (augmented synthesis views): balances, overdraft, cards and their outstanding amounts. */
    private ObjectNode synthesis(ObjectNode c) {
        List<ObjectNode> items = new ArrayList<>();
        for (ObjectNode a : Bank.list(c, "accounts")) {
            List<ObjectNode> cards = new ArrayList<>();
            long outstanding = 0;
            for (JsonNode k : c.path("cards")) {
                if (!s(k, "account").equals(s(a, "number"))) continue;
                outstanding += pending(k);
                cards.add(obj("primaryAccountNumberMask", s(k, "number"), "cardStatusType", typ(statusCode(k), ""),
                        "outstandingCard", obj("currentMonth", obj("date", Soap.endOfMonth(), "amount", amount(-pending(k)))),
                        "cardCreditIndicator", false, "cardPaymentNetworkType", typ(s(k, "type").split(" ")[0].toUpperCase(), s(k, "type")),
                        "defferedDebitIndicator", k.path("deferred").asBoolean(), "cardHolder", s(k, "holder"), "cardProductLabel", s(k, "type"),
                        "cardId", id(s(k, "id")), "cardPfmId", pfmId(s(k, "pan"))));
            }
            long upcoming = 0;
            for (JsonNode d : a.path("upcomingDebits")) upcoming += d.path("amount").asLong();
            ObjectNode identity = obj("customerReference", s(a, "number"), "status", typ("OPEN", "Ouvert"), "statusDate", null,
                    "balance", amount(a.path("balance").asLong()), "upcomingTransactionsTotalAmount", amount(-upcoming),
                    "contractLabel", s(a, "label"), "bankingClientId", id(s(c, "id")), "bankingClientLabel", (s(c, "civilite") + " " + Bank.fullName(c)).toUpperCase(),
                    "holderIndicator", true, "productLabel", s(a, "productLabel"), "bankingInstitutionLabel", bank.bank().path("name").asText(),
                    "pfmExcludedIndicator", false, "internalIndicator", true, "relationContext", typ("TIT", "Titulaire"),
                    "entityCode", bank.bank().path("codeCaisse").asText(), "outstandingCardsTotalAmount", amount(-outstanding),
                    "bic", bank.bank().path("bic").asText(), "productFamilyPFM", s(a, "category").equals("A") ? typ("1", "Comptes courants") : typ("3", "Epargne disponible"),
                    "subProductFamilyPFM", typ(s(a, "product"), s(a, "productLabel")), "authorizedOverdraft", amount(a.path("overdraft").asLong()),
                    "subscriptionDate", null);
            identity.set("augmentedCards", arr(cards));
            items.add(obj("identification", obj("augmentedSynthesisViewId", obj("entityCode", bank.bank().path("codeCaisse").asText(), "id", s(a, "number"),
                            "identifierType", "CONTRACT"), "contractId", id(s(a, "number")), "contractPfmId", pfmId(s(a, "number"))),
                    "identity", identity));
        }
        ObjectNode r = obj("page", obj("pageSize", items.size(), "totalElement", items.size(), "totalPages", 1, "pageNumber", 0), "messageResponse", null);
        r.set("items", arr(items));
        r.putObject("_links");
        return r;
    }

    /**
     * Personal-finance transactions (accountIds, searchText, skip, take): every operation of the
     * customer's accounts, newest first; PUT /{id} with a categoryId recategorises one.
     */
    private Response pfmTransactions(ObjectNode c, String m, String id, JsonNode body, Request req) {
        if (id != null && (m.equals("PUT") || m.equals("PATCH"))) {
            for (ObjectNode a : Bank.list(c, "accounts")) {
                for (JsonNode op : a.path("operations")) {
                    if (pfmId(s(op, "ref")) == Integer.parseInt(id.replaceAll("[^0-9]", "0"))) {
                        JsonNode cat = body.findValue("categoryId");
                        if (cat == null) return error(400, "MISSING_CATEGORY", "Catégorie manquante");
                        ((ObjectNode) op).put("categoryId", cat.asInt());
                        return json(200, obj("data", pfmTransaction(pfmId(s(a, "number")), op)));
                    }
                }
            }
            return error(404, "UNKNOWN_TRANSACTION", "Opération inconnue");
        }
        String accounts = req.query.getOrDefault("accountIds", req.query.getOrDefault("accountIdentifiers", ""));
        String search = req.query.getOrDefault("searchText", "").toLowerCase();
        int skip = parseInt(req.query.get("skip"), 0), take = parseInt(req.query.get("take"), 50);
        List<ObjectNode> all = new ArrayList<>();
        for (ObjectNode a : Bank.list(c, "accounts")) {
            int accountPfm = pfmId(s(a, "number"));
            if (!accounts.isEmpty() && !accounts.replaceAll("[\\[\\]\" ]", "").matches("(.*,)?(" + accountPfm + "|" + s(a, "number") + ")(,.*)?")) continue;
            for (JsonNode op : a.path("operations")) {
                if (!search.isEmpty() && !s(op, "label").toLowerCase().contains(search)) continue;
                all.add(pfmTransaction(accountPfm, op));
            }
        }
        all.sort((x, y) -> y.path("date").asText().compareTo(x.path("date").asText()));
        ObjectNode r = obj("meta", obj("totalCount", all.size()), "included", obj("merchants", List.of()));
        r.set("data", arr(all.subList(Math.min(skip, all.size()), Math.min(all.size(), skip + take))));
        return json(200, r);
    }

    /**
     * The other banks that can be added: without parameters, one drop-down field listing them (its values a JSON
     * string of Name/Value pairs); with "id_bank", that bank's sign-in fields; an unknown bank is refused.
     */
    private Response syncRealm(ObjectNode c, JsonNode body) {
        String id = null;
        for (JsonNode p : body.path("parameters")) if (s(p, "name").equals("id_bank")) id = s(p, "value");
        String sessionBank = realmSessions.get(s(body, "sessionToken"));
        if (id == null && sessionBank != null && body.path("parameters").size() > 0) return realmSignIn(c, sessionBank, body);
        List<ObjectNode> fields = new ArrayList<>();
        String token = null;
        if (id == null) {
            ArrayNode banks = Bank.JSON.createArrayNode();
            for (JsonNode b : bank.bank().path("aggregationBanks")) banks.add(obj("Name", s(b, "name"), "Value", s(b, "id")));
            fields.add(obj("name", "id_bank", "displayName", "Banque", "isDropDown", true, "dropDownValues", banks.toString()));
        } else {
            JsonNode found = null;
            for (JsonNode b : bank.bank().path("aggregationBanks")) if (s(b, "id").equals(id)) found = b;
            if (found == null) return error(404, "UNKNOWN_BANK", "Banque inconnue");
            for (JsonNode f : found.path("fields"))
                fields.add(obj("name", s(f, "name"), "displayName", s(f, "displayName"), "isPassword", f.path("isPassword").asBoolean(),
                        "isHidden", false, "isDropDown", false, "canSave", true));
            token = java.util.UUID.randomUUID().toString();
            realmSessions.put(token, id);
        }
        ObjectNode data = obj("authenticationDone", false, "requiredParameters", arr(fields));
        if (token != null) data.put("sessionToken", token);
        return json(200, obj("data", data));
    }

    /** The sign-in to the bank [bankId]: its user whose every field has the value sent opens a connection. */
    private Response realmSignIn(ObjectNode c, String bankId, JsonNode body) {
        Map<String, String> sent = new HashMap<>();
        for (JsonNode p : body.path("parameters")) sent.put(s(p, "name"), s(p, "value"));
        for (JsonNode b : bank.bank().path("aggregationBanks")) {
            if (!s(b, "id").equals(bankId)) continue;
            for (JsonNode u : b.path("users")) {
                boolean all = true;
                for (JsonNode f : b.path("fields")) all &= s(u, s(f, "name")).equals(sent.get(s(f, "name")));
                if (!all) continue;
                ArrayNode connections = Bank.array(c, "aggregationConnections");
                int realmUserId = 1000 + connections.size() + 1;
                connections.add(obj("realmUserId", realmUserId, "bankId", bankId, "login", s(u, "login"), "authorized", arr(List.of())));
                return json(200, obj("data", obj("authenticationDone", true, "realmUserId", realmUserId, "sessionToken", s(body, "sessionToken"))));
            }
        }
        return json(200, obj("data", obj("authenticationDone", false, "errorMessageCode", "AuthenticationFailed",
                "errorMessage", "Identifiants refusés par la banque", "sessionToken", s(body, "sessionToken"))));
    }

    /** The accounts of the customer's connection [realmUserId]; with [authorize], those sent are added. */
    private Response realmAccounts(ObjectNode c, String realmUserId, boolean authorize, JsonNode body) {
        for (ObjectNode connection : Bank.list(c, "aggregationConnections")) {
            if (!s(connection, "realmUserId").equals(realmUserId)) continue;
            ArrayNode authorized = Bank.array(connection, "authorized");
            if (authorize) {
                for (JsonNode a : body) authorized.add(s(a, "accountIdentifier"));
                return Response.of(204, "text/plain", "");
            }
            List<ObjectNode> accounts = new ArrayList<>();
            for (JsonNode b : bank.bank().path("aggregationBanks")) {
                if (!s(b, "id").equals(s(connection, "bankId"))) continue;
                for (JsonNode u : b.path("users")) {
                    if (!s(u, "login").equals(s(connection, "login"))) continue;
                    for (JsonNode a : u.path("accounts")) {
                        boolean exists = false;
                        for (JsonNode id : authorized) exists |= id.asText().equals(s(a, "id"));
                        accounts.add(obj("accountIdentifier", s(a, "id"), "name", s(a, "name"), "accountExists", exists));
                    }
                }
            }
            return json(200, arr(accounts));
        }
        return error(404, "UNKNOWN_REALM_USER", "Connexion inconnue");
    }

    /** The bank's transaction categories: each parent with its children, then each child with its parent's id. */
    private List<ObjectNode> categories() {
        List<ObjectNode> parents = new ArrayList<>(), children = new ArrayList<>();
        for (JsonNode p : bank.bank().path("pfmCategories")) {
            List<ObjectNode> own = new ArrayList<>();
            for (JsonNode ch : p.path("children")) own.add(category(ch, p.path("id").asInt(), List.of()));
            parents.add(category(p, null, own));
            children.addAll(own);
        }
        parents.addAll(children);
        return parents;
    }

    private static ObjectNode category(JsonNode n, Integer parentId, List<ObjectNode> children) {
        return obj("id", n.path("id").asInt(), "name", s(n, "name"), "otherCategoryName", null, "parentCategoryId", parentId,
                "isPublic", true, "isFixedExpenses", false, "categoryType", "Expenses", "categoryRank", "", "budgetGenerationType", 0,
                "children", arr(children), "categoryContextId", null, "orderId", null, "displayData", null);
    }

    /**
     * One operation of the account [accountPfm] as a personal-finance transaction. The app reads its date as Paris
     * wall time and shows it in the host's zone: the start of the data's day on this host, told in Paris time.
     */
    private static ObjectNode pfmTransaction(int accountPfm, JsonNode op) {
        String date = LocalDate.parse(s(op, "date")).atStartOfDay(ZoneId.systemDefault()).withZoneSameInstant(ZoneId.of("Europe/Paris")).format(Bank.DATE_TIME);
        return obj("id", pfmId(s(op, "ref")), "amount", op.path("amount").asLong() / 100.0, "accountId", accountPfm,
                "categoryId", op.path("categoryId").asInt(0), "date", date, "text", s(op, "label"),
                "originalText", s(op, "label"), "currency", "EUR",
                "parsedData", obj("transactionTypeCode", 0, "transactionSubtypeCode", s(op, "type"), "accountingDate", s(op, "date"), "originalText", s(op, "label")));
    }

    /** Search suggestions (text, accountIds, take): the distinct operation labels that contain the text. */
    private ObjectNode suggestions(ObjectNode c, Request req) {
        String text = req.query.getOrDefault("text", "").toLowerCase();
        String accounts = req.query.getOrDefault("accountIds", "");
        Map<String, ObjectNode> found = new LinkedHashMap<>();
        for (ObjectNode a : Bank.list(c, "accounts")) {
            if (!accounts.isEmpty() && !accounts.equals(String.valueOf(pfmId(s(a, "number")))) && !accounts.equals(s(a, "number"))) continue;
            for (JsonNode op : a.path("operations")) {
                String label = s(op, "label");
                if (label.toLowerCase().contains(text) && found.size() < parseInt(req.query.get("take"), 15))
                    found.putIfAbsent(label, obj("text", label, "id", pfmId(label), "type", "Description"));
            }
        }
        return obj("data", arr(new ArrayList<>(found.values())));
    }

    private static int parseInt(String v, int fallback) {
        try {
            return v == null ? fallback : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Transactions of an account, newest first, 50 a page; _links.next names the next page. */
    private Response transactions(ObjectNode c, String accountId, Request req) {
        ObjectNode a = Bank.account(c, accountId);
        if (a == null) return error(404, "UNKNOWN_ACCOUNT", "Compte inconnu");
        int index = 0;
        try {
            index = Integer.parseInt(req.query.getOrDefault("index", "0"));
        } catch (NumberFormatException ignored) {
        }
        JsonNode ops = a.path("operations");
        List<ObjectNode> items = new ArrayList<>();
        for (int i = index; i < Math.min(ops.size(), index + 50); i++) {
            JsonNode op = ops.get(i);
            items.add(obj("transactionId", id(s(op, "ref")), "label", s(op, "label"), "date", s(op, "date"), "valueDate", s(op, "date"),
                    "amount", amount(op.path("amount").asLong()), "type", typ(s(op, "type"), s(op, "type")), "category", s(op, "category")));
        }
        ObjectNode r = page(items);
        r.put("globalCount", ops.size());
        if (index + 50 < ops.size()) ((ObjectNode) r.get("_links")).set("next", obj("href", req.path + "?index=" + (index + 50)));
        return json(200, r);
    }

    // ---- direct debits

    private List<ObjectNode> debitings(ObjectNode c) {
        List<ObjectNode> items = new ArrayList<>();
        for (JsonNode a : c.path("accounts")) {
            for (JsonNode op : a.path("operations")) if (s(op, "type").equals("PRLV")) items.add(debiting(a, op, "PAST"));
            for (JsonNode op : a.path("upcomingDebits")) items.add(debiting(a, op, "UPCOMING"));
        }
        return items;
    }

    /** A direct debit takes money: its amount is negative whatever the data's sign. */
    private ObjectNode debiting(JsonNode a, JsonNode op, String state) {
        return obj("incomeDebitingId", id(s(op, "ref")), "label", s(op, "label"), "date", s(op, "date"),
                "amount", amount(-Math.abs(op.path("amount").asLong())), "creditorName", s(op, "creditor"), "mandateId", s(op, "mandate"),
                "accountId", s(a, "number"), "incomeDebitingStateType", state);
    }

    private Response incomeDebitings(ObjectNode c, String what, Request req) {
        List<ObjectNode> items = new ArrayList<>();
        String mandate = req.query.getOrDefault("mandateId", "");
        String account = req.query.getOrDefault("accountId", "");
        String state = req.query.getOrDefault("incomeDebitingStatusType", req.query.getOrDefault("incomeDebitingStateType", ""));
        for (ObjectNode d : debitings(c)) {
            if (what.equals("history") ? s(d, "mandateId").equals(mandate)
                    : (account.isEmpty() || s(d, "accountId").equals(account)) && (state.isEmpty() || s(d, "incomeDebitingStateType").equals(state))) {
                items.add(d);
            }
        }
        if (what.equals("history") && (mandate.isEmpty() || items.isEmpty())) return error(404, "UNKNOWN_MANDATE", "Mandat inconnu : " + mandate);
        items.sort((x, y) -> s(y, "date").compareTo(s(x, "date")));
        return json(200, page(items));
    }

    // ---- transfers

    private ObjectNode party(String idType, String id, String reference, String owner, String label, long balance, boolean external) {
        ObjectNode o = obj("id", id, "idType", typ(idType, ""), "reference", reference, "ownerLabel", owner, "accountLabel", label,
                "isExternal", external, "bic", bank.bank().path("bic").asText(), "bankName", bank.bank().path("name").asText());
        if (!external) o.set("amount", amount(balance));
        return o;
    }

    private List<ObjectNode> debtors(ObjectNode c) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode a : Bank.list(c, "accounts")) {
            list.add(party("1", s(a, "number"), s(a, "iban"), Bank.fullName(c), s(a, "label"), a.path("balance").asLong(), false));
        }
        return list;
    }

    private List<ObjectNode> creditorList(ObjectNode c) {
        List<ObjectNode> list = debtors(c);
        for (ObjectNode b : Bank.list(c, "beneficiaries")) {
            ObjectNode o = party("2", s(b, "id"), s(b, "iban"), s(b, "name"), s(b, "label"), 0, true);
            o.put("bic", s(b, "bic"));
            o.put("thirdPartyCreditor", true);
            o.put("isActive", true);
            list.add(o);
        }
        return list;
    }

    private Response creditors(ObjectNode c, String m, String id, JsonNode body) {
        try {
            switch (m) {
                case "POST": {
                    ObjectNode b = bank.addBeneficiary(c, find(body, "accountLabel"), find(body, "ownerLabel"), find(body, "reference"), find(body, "bic"));
                    return json(201, party("2", s(b, "id"), s(b, "iban"), s(b, "name"), s(b, "label"), 0, true));
                }
                case "PUT": {
                    ObjectNode b = Bank.byField(c, "beneficiaries", "id", id);
                    if (b == null) return error(404, "UNKNOWN_CREDITOR", "Bénéficiaire inconnu");
                    if (!find(body, "accountLabel").isEmpty()) b.put("label", find(body, "accountLabel"));
                    if (!find(body, "ownerLabel").isEmpty()) b.put("name", find(body, "ownerLabel"));
                    return json(200, party("2", s(b, "id"), s(b, "iban"), s(b, "name"), s(b, "label"), 0, true));
                }
                case "DELETE":
                    return Bank.remove(c, "beneficiaries", "id", id) ? Response.of(204, "text/plain", "")
                            : error(404, "UNKNOWN_CREDITOR", "Bénéficiaire inconnu");
                default:
                    return json(200, page(creditorList(c)));
            }
        } catch (IllegalArgumentException e) {
            return error(400, "bpce.beneficiaire", e.getMessage());
        }
    }

    private ObjectNode transferBapi(ObjectNode c, JsonNode t, boolean standing) {
        ObjectNode from = Bank.account(c, s(t, "from"));
        boolean internal = Bank.account(c, standing ? s(t, "to") : s(t, "toIban")) != null;
        String status = standing ? s(t, "status") : s(t, "status");
        ObjectNode o = obj("transferId", id(s(t, "ref")), "creationDateTime", (standing ? s(t, "nextDate") : s(t, "created")) + "T00:00:00",
                "debtor", obj("id", s(t, "from"), "idType", typ("1", ""), "reference", from == null ? "" : s(from, "iban"),
                        "ownerLabel", Bank.fullName(c), "accountLabel", from == null ? "" : s(from, "label")),
                "creditor", obj("id", standing ? s(t, "to") : t.path("beneficiary").asText(s(t, "toIban")), "idType", typ(internal ? "1" : "2", ""),
                        "reference", standing ? s(t, "to") : s(t, "toIban"), "ownerLabel", standing ? s(t, "toLabel") : s(t, "toName"),
                        "accountLabel", standing ? s(t, "toLabel") : s(t, "toName")),
                "remittanceInformation", s(t, "label"), "transferType", typ(internal ? "1" : "2", internal ? "Interne" : "SEPA"),
                "transferStatus", typ(status, status), "amount", amount(t.path("amount").asLong()),
                "isAlterable", status.equals("PLANNED") || status.equals("ACTIVE"));
        if (standing) {
            o.set("frequencyType", typ("STANDING", "Permanent"));
            o.set("standingTransfer", obj("periodicity", typ(s(t, "frequency"), s(t, "frequency")), "startDate", s(t, "nextDate"),
                    "numberOccurrences", 0, "endDate", s(t, "endDate"), "lastExecutionDate", t.path("lastExecution").asText("")));
        } else {
            o.set("frequencyType", s(t, "date").compareTo(s(t, "created")) > 0 ? typ("DELAYED", "Différé") : typ("IMMEDIATE", "Immédiat"));
            o.set("uniqueTransfer", obj("requestedExecutionDate", s(t, "date")));
        }
        o.putObject("_links");
        return o;
    }

    private Response transfers(ObjectNode c, String m, String ref, JsonNode body, Request req) {
        switch (m) {
            case "POST": {
                // A transfer request (v2) carries the transfer in its characteristics and gets it back there.
                boolean request = req.path.contains("transferRequests");
                if (request && body.has("characteristics")) body = body.get("characteristics");
                String from = find(body.path("debtor"), "id");
                JsonNode cr = body.path("creditor");
                String to = !find(cr, "id").isEmpty() ? find(cr, "id") : find(cr, "reference");
                long amount = Math.round(body.path("amount").path("value").asDouble() * 100);
                String label = find(body, "remittanceInformation");
                JsonNode standing = body.get("standingTransfer");
                try {
                    if (standing != null && !standing.isNull()) {
                        ObjectNode a = Bank.account(c, from);
                        if (a == null) return error(400, "UNKNOWN_DEBTOR", "Compte à débiter inconnu");
                        if (amount <= 0) return error(400, "INVALID_AMOUNT", "Montant invalide");
                        ObjectNode so = Bank.array(c, "standingOrders").addObject();
                        ObjectNode target = Bank.account(c, to);
                        JsonNode ben = target == null ? Bank.byField(c, "beneficiaries", "id", to) : null;
                        if (target == null && ben == null) return error(400, "UNKNOWN_CREDITOR", "Bénéficiaire inconnu");
                        so.put("ref", bank.ref("VP"));
                        so.put("from", s(a, "number"));
                        so.put("to", target != null ? s(target, "number") : s(ben, "iban"));
                        so.put("toLabel", target != null ? s(target, "label") : s(ben, "name"));
                        so.put("amount", amount);
                        so.put("label", label);
                        so.put("frequency", find(standing, "periodicity").isEmpty() ? "MONTHLY" : find(standing, "periodicity"));
                        so.put("nextDate", day(standing.path("startDate").asText(Bank.today())));
                        so.put("endDate", day(standing.path("endDate").asText("")));
                        so.put("status", "ACTIVE");
                        return json(201, request ? requestAnswer(transferBapi(c, so, true), "STANDING") : transferBapi(c, so, true));
                    }
                    String date = find(body, "requestedExecutionDate");
                    ObjectNode t = bank.transfer(c, from, to, amount, label, date);
                    return json(201, request ? requestAnswer(transferBapi(c, t, false), date.isEmpty() ? "IMMEDIATE" : "DELAYED") : transferBapi(c, t, false));
                } catch (IllegalArgumentException e) {
                    return error(400, "bpce.Transfer", e.getMessage());
                }
            }
            case "DELETE": {
                if (bank.cancelTransfer(c, ref)) return Response.of(204, "text/plain", "");
                ObjectNode so = Bank.byField(c, "standingOrders", "ref", ref);
                if (so != null && so.path("status").asText().equals("ACTIVE")) {
                    so.put("status", "CANCELLED");
                    return Response.of(204, "text/plain", "");
                }
                return error(409, "NOT_CANCELLABLE", "Ce virement ne peut plus être annulé");
            }
            case "PUT": {
                long amount = Math.round(body.path("amount").path("value").asDouble() * 100);
                ObjectNode t = Bank.byField(c, "transfers", "ref", ref);
                if (t == null) t = Bank.byField(c, "standingOrders", "ref", ref);
                if (t == null || !(s(t, "status").equals("PLANNED") || s(t, "status").equals("ACTIVE"))) {
                    return error(409, "NOT_ALTERABLE", "Ce virement ne peut plus être modifié");
                }
                if (amount > 0) t.put("amount", amount);
                if (!find(body, "remittanceInformation").isEmpty()) t.put("label", find(body, "remittanceInformation"));
                if (!find(body, "requestedExecutionDate").isEmpty() && t.has("date")) t.put("date", find(body, "requestedExecutionDate").substring(0, 10));
                if (t.has("nextDate") && body.path("standingTransfer").has("endDate")) t.put("endDate", day(body.path("standingTransfer").path("endDate").asText("")));
                return Response.of(204, "text/plain", "");
            }
            default: {
                List<ObjectNode> all = new ArrayList<>();
                for (ObjectNode so : Bank.list(c, "standingOrders")) all.add(transferBapi(c, so, true));
                for (ObjectNode t : Bank.list(c, "transfers")) all.add(transferBapi(c, t, false));
                int index = 0;
                try {
                    index = Integer.parseInt(req.query.getOrDefault("index", "0"));
                } catch (NumberFormatException ignored) {
                }
                List<ObjectNode> items = all.subList(Math.min(index, all.size()), Math.min(all.size(), index + 20));
                ObjectNode r = page(items);
                r.put("globalCount", all.size());
                if (index + 20 < all.size()) ((ObjectNode) r.get("_links")).set("next", obj("href", req.path + "?index=" + (index + 20)));
                return json(200, r);
            }
        }
    }

    /** A transfer as the answer to a transfer request: its characteristics, with the request type and date. */
    private static ObjectNode requestAnswer(ObjectNode transfer, String requestType) {
        transfer.set("transferRequestType", typ(requestType, requestType));
        transfer.put("requestedExecutionDate", transfer.path("uniqueTransfer").path("requestedExecutionDate").asText(null));
        return obj("characteristics", transfer);
    }

    /** The day of an ISO date or date-time. */
    private static String day(String date) {
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    /** Which kinds of transfer fit the debtor and creditor: internal between own accounts, SEPA or instant otherwise. */
    private List<ObjectNode> eligibilities(ObjectNode c, JsonNode body) {
        String to = find(body.path("creditor"), "id");
        boolean internal = Bank.account(c, to) != null;
        List<ObjectNode> list = new ArrayList<>();
        if (internal) {
            list.add(obj("transferType", typ("1", "Interne"), "transferFeeAmount", amount(0), "transferExecutionDelay", 0, "additionalInformation", ""));
        } else {
            list.add(obj("transferType", typ("2", "SEPA"), "transferFeeAmount", amount(0), "transferExecutionDelay", 1, "additionalInformation", ""));
            list.add(obj("transferType", typ("4", "Instantané"), "transferFeeAmount", amount(100), "transferExecutionDelay", 0, "additionalInformation", ""));
        }
        return list;
    }

    private Response fullEligibility(ObjectNode c, JsonNode body) {
        ObjectNode from = Bank.account(c, find(body.path("debtor"), "id"));
        long amount = Math.round(body.path("amount").path("value").asDouble() * 100);
        if (from == null) return error(400, "UNKNOWN_DEBTOR", "Compte à débiter inconnu");
        if (amount > Bank.available(from)) return error(400, "INSUFFICIENT_FUNDS", "Provision insuffisante");
        List<ObjectNode> methods = eligibilities(c, body);
        ObjectNode r = obj("caracteristics", obj("transfer", body, "transferMethod",
                obj("id", methods.get(0).get("transferType"), "iPInformation", obj("feeAmount", amount(0), "transferExecutionDelay", 0, "additionalInformation", ""))));
        return json(200, r);
    }

    private Response debtorSettings(ObjectNode c, String m, JsonNode body, Request req) {
        if (m.equals("PUT")) {
            ObjectNode a = Bank.account(c, req.query.getOrDefault("debtorId", find(body.path("debtor"), "id")));
            if (a == null) return error(404, "UNKNOWN_DEBTOR", "Compte inconnu");
            JsonNode active = body.findValue("isActive");
            a.put("instantPayment", active != null && active.asBoolean());
            return Response.of(204, "text/plain", "");
        }
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode a : Bank.list(c, "accounts")) {
            if (!s(a, "category").equals("A")) continue;
            ObjectNode o = obj("debtor", obj("id", s(a, "number"), "idType", typ("1", "")), "reference", s(a, "iban"), "ownerLabel", Bank.fullName(c),
                    "accountLabel", s(a, "label"), "bankName", bank.bank().path("name").asText(), "amount", amount(a.path("balance").asLong()),
                    "bic", bank.bank().path("bic").asText(), "instantPaymentSettings", obj("settingServiceId", id("IP-" + s(a, "number")),
                            "isActive", a.path("instantPayment").asBoolean(true), "isAlterable", true, "bundleId", "4", "noAlterableReason", null));
            list.add(o);
        }
        return json(200, page(list));
    }

    /** The accounts that Paylib person-to-person may credit: the current accounts. */
    private List<ObjectNode> p2pEligibleAccounts(ObjectNode c) {
        List<ObjectNode> items = new ArrayList<>();
        for (ObjectNode a : Bank.list(c, "accounts")) if (s(a, "category").equals("A")) items.add(accountBapi(a));
        return items;
    }

    /** The customer's Paylib person-to-person subscription: what it is (check), subscribing an account, ending it. */
    private Response p2pSubscriptions(ObjectNode c, String m, String what, JsonNode body) {
        ObjectNode paylib = c.has("paylib") ? (ObjectNode) c.get("paylib") : c.putObject("paylib");
        String entity = bank.bank().path("codeCaisse").asText();
        if (what.equals("check")) {
            return json(200, obj("characteristics", obj("adhesionId", id(s(paylib, "adhesion")), "activationIndicator", paylib.path("active").asBoolean(),
                    "maxUnitaryTransferAmount", amount(paylib.path("maxAmount").asLong()), "phoneNumber", s(c, "mobile"),
                    "accountId", paylib.path("active").asBoolean() ? entity + "-" + s(paylib, "account") : "")));
        }
        if (m.equals("DELETE")) {
            if (!paylib.path("active").asBoolean() || !what.equals(entity + "-" + s(paylib, "adhesion"))) return error(404, "UNKNOWN_SUBSCRIPTION", "Adhésion inconnue");
            paylib.put("active", false);
            return Response.of(204, "text/plain", "");
        }
        ObjectNode a = Bank.account(c, body.path("identity").path("accountId").path("id").asText());
        if (a == null || !s(a, "category").equals("A")) return error(400, "NOT_ELIGIBLE", "Ce compte ne peut pas recevoir de virement Paylib");
        if (s(paylib, "adhesion").isEmpty()) paylib.put("adhesion", "PL" + s(c, "id"));
        paylib.put("active", true);
        paylib.put("account", s(a, "number"));
        return json(200, obj("identification", obj("adhesionId", id(s(paylib, "adhesion"))), "identity", obj("accountId", id(s(a, "number")),
                "accountLabel", s(a, "label"), "phoneNumber", s(c, "mobile"), "rib", s(a, "rib"), "iban", s(a, "iban"))));
    }

    // ---- cards: status 100 active, 200 opposed (permanently blocked), 300 locked

    private static String statusCode(JsonNode k) {
        if (s(k, "status").equals("OPPOSED")) return "200";
        if (s(k, "status").equals("ORDERED")) return "500";
        return k.path("locked").asBoolean() ? "300" : "100";
    }

    private long usage(ObjectNode c, JsonNode card, String type, int days) {
        ObjectNode a = Bank.account(c, s(card, "account"));
        long used = 0;
        String since = LocalDate.now().minusDays(days).toString();
        if (a != null) {
            for (JsonNode op : a.path("operations")) {
                if (s(op, "type").equals(type) && s(op, "date").compareTo(since) > 0 && op.path("amount").asLong() < 0) used -= op.path("amount").asLong();
            }
        }
        if (type.equals("CB")) for (JsonNode p : card.path("pending")) used += p.path("amount").asLong();
        return used;
    }

    private List<ObjectNode> limits(ObjectNode c, JsonNode k) {
        JsonNode l = k.path("limits");
        return List.of(
                obj("name", "C_PAIE", "limit", amount(l.path("payment").asLong()), "period", l.path("paymentDays").asInt(), "periodData", l.path("paymentDays").asInt(),
                        "usage", amount(usage(c, k, "CB", l.path("paymentDays").asInt()))),
                obj("name", "C_DABC", "limit", amount(l.path("withdrawal").asLong()), "period", l.path("withdrawalDays").asInt(), "periodData", l.path("withdrawalDays").asInt(),
                        "usage", amount(usage(c, k, "DAB", l.path("withdrawalDays").asInt()))));
    }

    private ObjectNode cardBapi(ObjectNode c, JsonNode k) {
        ObjectNode indicators = obj("eComBlocking", obj("indicator", !k.path("ecommerce").asBoolean()));
        indicators.set("geoBlockings", arr(List.of(obj("zoneType", typ("ETRANGER", "Etranger"), "indicator", !k.path("abroad").asBoolean()))));
        ObjectNode status = obj("cardStatusType", typ(statusCode(k), ""));
        if (k.has("blockedReason")) {
            status.set("blockedReasonType", typ(s(k, "blockedReason"), ""));
            status.put("blockedReference", s(k, "blockedReference"));
        }
        ObjectNode o = obj("cardIdentification", obj("cardId", s(k, "id"), "expirationDate", s(k, "expiry")),
                "identity", obj("cardHolder", s(k, "holder"), "primaryAccountNumberMask", s(k, "number"), "productLabel", s(k, "type"),
                        "visualId", id(s(k, "type").toUpperCase().replace(' ', '_'))),
                "indicators", indicators, "cardHolder", obj("cardHolderName", s(k, "holder"), "cardHolderType", typ("TIT", "Titulaire")),
                "cardStatus", status, "characteristics", obj("productRef", s(k, "type"), "defferedDebitIndicator", k.path("deferred").asBoolean(),
                        "accountId", s(k, "account"), "outstanding", amount(pending(k))));
        o.putObject("_links");
        return o;
    }

    private static long pending(JsonNode k) {
        long t = 0;
        for (JsonNode p : k.path("pending")) t += p.path("amount").asLong();
        return t;
    }

    private List<ObjectNode> cards(ObjectNode c) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode k : Bank.list(c, "cards")) list.add(cardBapi(c, k));
        return list;
    }

    private static ObjectNode interaction(String code, String label) {
        return obj("response", obj("interactionId", code + System.nanoTime(), "code", "0", "label", label));
    }

    private Response card(ObjectNode c, String m, String cardId, String action, JsonNode body) {
        ObjectNode k = Bank.card(c, cardId);
        if (k == null) return error(404, "UNKNOWN_CARD", "Carte inconnue");
        boolean opposed = s(k, "status").equals("OPPOSED");
        switch (action) {
            case "": return json(200, cardBapi(c, k));
            case "blocking": {
                if (opposed) return error(409, "ALREADY_BLOCKED", "Cette carte est déjà en opposition");
                String reason = find(body, "blockedReasonType");
                k.put("status", "OPPOSED");
                k.put("blockedReason", reason.isEmpty() ? "LOST" : reason);
                k.put("blockedReference", bank.ref("OPP"));
                k.put("blockedDate", LocalDateTime.now().format(Bank.DATE_TIME));
                ObjectNode r = interaction("BLK", "Opposition enregistrée");
                r.set("characteristics", obj("blockedReasonType", typ(s(k, "blockedReason"), ""), "blockedReference", s(k, "blockedReference")));
                return json(200, r);
            }
            case "locking":
            case "unlocking": {
                if (opposed) return error(409, "CARD_BLOCKED", "Cette carte est en opposition");
                k.put("locked", action.equals("locking"));
                ObjectNode r = interaction("LCK", k.path("locked").asBoolean() ? "Carte verrouillée" : "Carte déverrouillée");
                r.set("characteristics", obj("cardStatusType", typ(statusCode(k), "")));
                return json(200, r);
            }
            case "eComBlocking": {
                JsonNode v = body.findValue("indicator");
                if (v == null) return error(400, "MISSING_INDICATOR", "Indicateur manquant");
                k.put("ecommerce", !v.asBoolean());
                return Response.of(204, "text/plain", "");
            }
            case "geoBlockings": {
                JsonNode v = body.findValue("indicator");
                if (v == null) return error(400, "MISSING_INDICATOR", "Indicateur manquant");
                k.put("abroad", !v.asBoolean());
                return Response.of(204, "text/plain", "");
            }
            case "blockingSetting": {
                ObjectNode r = interaction("SET", "");
                ObjectNode setting = obj("onlineOrderIndicator", true, "onlineOppositionIndicator", !opposed, "cardDeliveryAgencyIndicator", true);
                setting.set("blockingReasonAutoManufactures", arr(List.of(obj("blockedReasonType", typ("LOST", "Perte"), "indicator", true),
                        obj("blockedReasonType", typ("STOLEN", "Vol"), "indicator", true), obj("blockedReasonType", typ("FRAUD", "Utilisation frauduleuse"), "indicator", true))));
                r.set("characteristics", setting);
                return json(200, r);
            }
            case "fraudAlert": {
                JsonNode f = k.path("fraudAlert");
                ObjectNode r = obj("cardId", s(k, "id"), "alertIndicator", f.has("operations") && s(f, "decision").isEmpty(),
                        "decision", s(f, "decision"), "fraudCenterPhone", bank.bank().path("phone").path("telephone").asText(""), "fraudCenterMessage", "");
                r.set("operations", f.has("operations") ? f.path("operations").deepCopy() : arr(List.of()));
                return json(200, r);
            }
            case "fraudAlert/decision": {
                // The customer's answer to the alert: not theirs (the card stays locked) or theirs.
                JsonNode f = k.path("fraudAlert");
                if (!f.has("operations")) return error(404, "NO_FRAUD_ALERT", "Aucune alerte sur cette carte");
                if (!s(f, "decision").isEmpty()) return error(409, "DECISION_ALREADY_SENT", "Votre réponse a déjà été prise en compte");
                String decision = find(body, "decision");
                if (!List.of("NO_FRAUD", "FRAUD_KEEP_CARD", "FRAUD_OPPOSITION").contains(decision)) return error(400, "BAD_DECISION", "Réponse inconnue");
                ((ObjectNode) f).put("decision", decision);
                if (decision.equals("FRAUD_KEEP_CARD")) k.put("locked", true);
                return Response.of(204, "text/plain", "");
            }
            case "limits": return json(200, page(limits(c, k)));
            case "limitSettings": {
                ObjectNode settings = obj("limitProfile", obj("permanentCode", "STANDARD", "distributorTemporaryCode", k.path("temporaryProfile").asText(""),
                        "startDate", k.path("temporaryStart").asText(""), "endDate", k.path("temporaryEnd").asText("")));
                settings.set("limits", arr(limits(c, k)));
                return json(200, obj("limitSettings", settings));
            }
            case "temporaryLimitProfile": return temporaryLimits(c, k, m.equals("GET") ? "GET" : "RAISE", body);
            case "temporaryLimitProfile/eligibility": return temporaryLimits(c, k, "GET", body);
            case "order": {
                if (!opposed) return error(409, "CARD_ACTIVE", "Seule une carte en opposition peut être refabriquée");
                if (k.has("replacedBy")) return error(409, "ALREADY_ORDERED", "Une nouvelle carte est déjà commandée");
                ObjectNode n = Bank.array(c, "cards").addObject();
                n.setAll(k.deepCopy());
                n.put("id", bank.ref("C"));
                String pan = s(k, "pan").substring(0, 6) + String.format("%06d", Bank.RANDOM.nextInt(1000000)) + String.format("%04d", Bank.RANDOM.nextInt(10000));
                n.put("pan", pan);
                n.put("number", pan.substring(0, 4) + "XXXXXXXX" + pan.substring(12));
                n.put("status", "ORDERED");
                n.put("locked", false);
                n.remove(List.of("blockedReason", "blockedReference", "blockedDate"));
                n.putArray("pending");
                k.put("replacedBy", s(n, "id"));
                ObjectNode r = interaction("ORD", "Nouvelle carte commandée");
                r.set("characteristics", obj("newCardId", s(n, "id"), "plannedDeliveryDate", java.time.LocalDate.now().plusDays(7).toString()));
                return json(200, r);
            }
            default: return error(404, "NOT_FOUND", "Route inconnue");
        }
    }

    /** A temporary raise of the limits to the bank's maximum for 30 days, at most two a year. */
    private Response temporaryLimits(ObjectNode c, ObjectNode k, String m, JsonNode body) {
        JsonNode max = bank.bank().path("cardLimitsMax");
        int used = k.path("temporaryChanges").asInt();
        boolean eligible = used < 2 && !s(k, "status").equals("OPPOSED") && k.path("temporaryProfile").asText("").isEmpty();
        if (m.equals("RAISE")) {
            if (!eligible) return error(409, "NOT_ELIGIBLE", "Augmentation temporaire impossible");
            ObjectNode l = (ObjectNode) k.path("limits");
            k.set("permanentLimits", l.deepCopy());
            l.put("payment", max.path("payment").asLong());
            l.put("withdrawal", max.path("withdrawal").asLong());
            k.put("temporaryProfile", "TEMP30");
            k.put("temporaryStart", Bank.today());
            k.put("temporaryEnd", LocalDate.now().plusDays(30).toString());
            k.put("temporaryChanges", used + 1);
            return Response.of(204, "text/plain", "");
        }
        ObjectNode profile = obj("permanentCode", "STANDARD", "distributorTemporaryCode", "TEMP30", "startDate", Bank.today(),
                "endDate", LocalDate.now().plusDays(30).toString(), "tempLimitProfileValidity", "30");
        profile.set("limitItem", arr(List.of(obj("name", "C_PAIE", "limit", amount(max.path("payment").asLong()), "period", 30),
                obj("name", "C_DABC", "limit", amount(max.path("withdrawal").asLong()), "period", 7))));
        ObjectNode ch = obj("cardId", s(k, "id"), "allowedChanges", 2, "remainingChanges", Math.max(0, 2 - used), "previousChanges", used,
                "eligibilityIndicator", eligible);
        ch.set("tempLimitProfile", arr(List.of(profile)));
        if (!eligible) ch.set("ineligibilityReason", typ("MAX_CHANGES", "Nombre maximal de modifications atteint"));
        ObjectNode r = interaction("TMP", "");
        r.set("characteristics", ch);
        return json(200, r);
    }

    // ---- mobile payment: each card's digital cards at the bank's providers (status CREATED until activated in the provider's app)

    /** The provider [id] of the bank's data, or null. */
    private JsonNode provider(String id) {
        for (JsonNode d : bank.bank().path("digitalProviders")) if (s(d, "id").equals(id)) return d;
        return null;
    }

    /** Why the card [k] cannot be enrolled at the provider [d] (the module's ineligibility codes); none when it can. */
    private List<String> mobilePaymentReasons(ObjectNode c, JsonNode k, JsonNode d) {
        List<String> reasons = new ArrayList<>();
        if (LocalDate.parse(s(c, "birthDate")).plusYears(18).isAfter(LocalDate.now())) reasons.add("002");
        if (s(c, "mobile").isEmpty()) reasons.add("004");
        if (d == null || !d.path("active").asBoolean()) reasons.add("007");
        if (k == null || !s(k, "status").equals("ACTIVE")) reasons.add("008");
        return reasons;
    }

    /** The digital card [dc] of the card [k], as the routes answer it. */
    private ObjectNode digitalCard(JsonNode k, JsonNode dc) {
        return obj("digitalCardId", id(s(dc, "id")), "digitalProviderId", id(s(dc, "provider")), "digitalCardType", typ("PAN", ""),
                "digitalCardStatus", typ(s(dc, "status"), ""), "cardId", s(k, "id"), "walletId", s(dc, "wallet"),
                "panDigitalProvider", s(k, "number"), "digitalProviderCardId", s(dc, "id"));
    }

    private Response mobilePayment(ObjectNode c, String what, JsonNode body, Request req) {
        switch (what) {
            case "eligibilities": {
                List<ObjectNode> items = new ArrayList<>();
                for (JsonNode e : body.path("characteristics").path("items")) {
                    List<ObjectNode> providers = new ArrayList<>();
                    for (JsonNode asked : e.path("digitalProviders")) {
                        JsonNode d = provider(asked.path("digitalProviderId").path("id").asText());
                        List<String> reasons = mobilePaymentReasons(c, Bank.card(c, s(e, "cardId")), d);
                        providers.add(obj("digitalProviderId", id(asked.path("digitalProviderId").path("id").asText()), "digitalProviderLabel", d == null ? "" : s(d, "label"),
                                "digitalEligibilityIndicator", reasons.isEmpty(), "reasons", reasons));
                    }
                    ObjectNode item = obj("cardId", s(e, "cardId"));
                    item.set("digitalProviders", arr(providers));
                    items.add(item);
                }
                ObjectNode r = interaction("ELG", "");
                r.set("characteristics", page(items));
                return json(200, r);
            }
            case "digitalCards": {
                ObjectNode k = Bank.card(c, req.query.getOrDefault("cardId", ""));
                if (k == null) return error(404, "UNKNOWN_CARD", "Carte inconnue");
                List<ObjectNode> items = new ArrayList<>();
                for (JsonNode dc : k.path("digitalCards")) {
                    if (s(dc, "provider").equals(req.query.getOrDefault("digitalProviderId", s(dc, "provider")))) items.add(digitalCard(k, dc));
                }
                return json(200, page(items));
            }
            case "digitalCardsRegistrations": {
                // All the cards asked are checked before any is enrolled.
                List<JsonNode> asked = new ArrayList<>();
                body.path("characteristics").forEach(asked::add);
                if (asked.isEmpty()) return error(400, "NO_CARD", "Aucune carte à enrôler");
                for (JsonNode a : asked) {
                    JsonNode reg = a.path("characteristics");
                    ObjectNode k = Bank.card(c, s(reg, "cardId"));
                    String providerId = reg.path("digitalProviderId").path("id").asText();
                    if (k == null) return error(404, "UNKNOWN_CARD", "Carte inconnue");
                    if (!mobilePaymentReasons(c, k, provider(providerId)).isEmpty()) return error(409, "NOT_ELIGIBLE", "Cette carte ne peut pas être enrôlée");
                    for (JsonNode dc : k.path("digitalCards")) {
                        if (s(dc, "provider").equals(providerId) && !s(dc, "status").equals("DELETED")) return error(409, "ALREADY_ENROLLED", "Cette carte est déjà enrôlée");
                    }
                }
                List<ObjectNode> done = new ArrayList<>();
                for (JsonNode a : asked) {
                    JsonNode reg = a.path("characteristics");
                    ObjectNode k = Bank.card(c, s(reg, "cardId"));
                    ObjectNode dc = Bank.array(k, "digitalCards").addObject();
                    dc.put("id", bank.ref("DC"));
                    dc.put("provider", reg.path("digitalProviderId").path("id").asText());
                    dc.put("status", "CREATED");
                    dc.put("wallet", "W-" + s(c, "id"));
                    ObjectNode d = digitalCard(k, dc);
                    d.remove(List.of("panDigitalProvider", "digitalProviderCardId"));
                    done.add(obj("characteristics", d));
                }
                ObjectNode r = interaction("REG", "Carte enrôlée");
                r.set("characteristics", arr(done));
                return json(200, r);
            }
            case "digitalCardsRemovals": {
                String dcId = body.path("characteristics").path("digitalCardId").path("id").asText();
                for (ObjectNode k : Bank.list(c, "cards")) {
                    for (JsonNode dc : k.path("digitalCards")) {
                        if (!s(dc, "id").equals(dcId)) continue;
                        ((ObjectNode) dc).put("status", "DELETED");
                        ObjectNode r = interaction("RMV", "Carte retirée");
                        r.set("characteristics", obj("digitalCardId", id(dcId), "digitalProviderId", id(s(dc, "provider")),
                                "digitalCardStatus", typ("DELETED", ""), "walletId", s(dc, "wallet")));
                        return json(200, r);
                    }
                }
                return error(404, "UNKNOWN_DIGITAL_CARD", "Carte de paiement mobile inconnue");
            }
            default: return error(404, "NOT_FOUND", "Route inconnue");
        }
    }

    // ---- Securpass (shares the enrolment state with the SOAP CloudCard operations)

    private ObjectNode securpassNode(ObjectNode c) {
        JsonNode sp = c.path("securpass");
        return sp instanceof ObjectNode ? (ObjectNode) sp : c.putObject("securpass");
    }

    private ObjectNode securpassStatus(ObjectNode c) {
        ObjectNode sp = securpassNode(c);
        boolean active = s(sp, "status").equals("3");
        boolean pending = s(sp, "status").equals("8");
        boolean hasCard = c.path("cards").size() > 0, hasPhone = !s(c, "mobile").isEmpty();
        boolean eligible = sp.path("eligible").asBoolean(true) && hasCard && hasPhone;
        // enrolment "0" enrolled / "1" not enrolled; the Securpass itself "0" active / "1" waiting for its activation
        ObjectNode status = typ(active || pending ? "0" : "1", active || pending ? "Enrôlé" : "Non enrôlé");
        ObjectNode el = obj("eligibilityType", typ("ENROLMENT", "Enrôlement"), "eligibilityIndicator", eligible && !active);
        ArrayNode reasons = el.putArray("reasonTypes");
        if (!hasCard) reasons.add(obj("ineligibilityReasonType", typ("NO_CREDIT_CARD", "Aucune carte")));
        if (!hasPhone) reasons.add(obj("ineligibilityReasonType", typ("NO_PHONE", "Aucun téléphone mobile")));
        ObjectNode r = obj("enrolmentEligibility", obj("eligibilityStatus", arr(List.of(el))), "enrolmentInformation", obj("status", status));
        ArrayNode list = r.putArray("securPass");
        if (active || pending) {
            list.add(obj("identification", obj("securPassId", s(sp, "terminal")),
                    "identity", obj("creationDate", s(sp, "enrolled"), "activationDate", s(sp, "enrolled"), "status", typ(active ? "0" : "1", active ? "Actif" : "En attente"))));
        }
        return obj("securPassCheckStatus", r);
    }

    private Response securpassEnrolment(ObjectNode c, String step, JsonNode body) {
        ObjectNode sp = securpassNode(c);
        switch (step) {
            case "start": {
                // the app hashes the card number with it as a SHA-256 crypt salt ("$5$...")
                String token = "$5$" + bank.ref("CTL");
                sp.put("controlToken", token);
                List<ObjectNode> cards = new ArrayList<>();
                for (JsonNode k : c.path("cards")) {
                    if (!s(k, "status").equals("OPPOSED")) cards.add(obj("primaryAccountNumberMask", s(k, "number"), "expirationDate", s(k, "expiry"), "cardHolder", s(k, "holder"), "productLabel", s(k, "type")));
                }
                ObjectNode info = obj("controlToken", token);
                info.set("cards", arr(cards));
                return json(200, obj("securPassStartEnrolment", obj("information", info)));
            }
            case "request": {
                if (!find(body, "controlToken").equals(s(sp, "controlToken"))) return error(400, "INVALID_TOKEN", "Jeton de contrôle invalide");
                ObjectNode card = Bank.card(c, find(body, "cardId"));
                if (card == null && c.path("cards").size() > 0) card = (ObjectNode) c.path("cards").get(0);
                if (card == null) return error(400, "NO_CARD", "Aucune carte");
                String code = String.format("%08d", Bank.RANDOM.nextInt(100000000));
                sp.put("status", "8");
                sp.put("card", s(card, "id"));
                sp.put("activationCode", code);
                sp.put("terminal", "SP-" + s(c, "id"));
                bank.sms(c, "votre code d'activation Sécur'Pass est " + code, code);
                return json(200, obj("securPassEnrolmentRequest", obj("information", obj("cardId", s(card, "id"), "controlToken", s(sp, "controlToken")),
                        "characteristics", obj("technicalId", find(body, "technicalId")),
                        "activationInformation", obj("securedPhoneInformation", s(c, "mobile"), "securPassId", s(sp, "terminal"),
                                "activationLink", bank.baseUrl + "/ccmid", "activationCode", code))));
            }
            case "finalize": {
                if (!s(sp, "status").equals("8")) return error(409, "NO_ENROLMENT", "Aucun enrôlement en cours");
                String typed = find(body, "activationCode");
                if (!typed.isEmpty() && !typed.equals(s(sp, "activationCode"))) return error(400, "INVALID_CODE", "Code d'activation incorrect");
                sp.put("status", "3");
                sp.put("enrolled", LocalDateTime.now().format(Bank.DATE_TIME));
                return json(200, obj("securPassFinalizeEnrolment", obj("characteristics", obj("creationDate", s(sp, "enrolled"), "activationDate", s(sp, "enrolled")))));
            }
            default: return error(404, "NOT_FOUND", "Route inconnue");
        }
    }

    // ---- Dqe: the operator's check of a new mobile number

    /**
     * POST {id}/confirmation: the customer confirms the request; it waits for the operator's answer on its form
     * (formUrl). GET {id}: the request and its status (PENDING, VALIDATED, REFUSED with its reason, CANCELLED).
     */
    private Response dqePhoneRequest(ObjectNode c, String m, String id, String what) {
        if (id.isEmpty()) return error(400, "DQE_REQUEST_UNKNOWN", "Demande de modification inconnue");
        ObjectNode r = dqeRequests.get(id);
        if (m.equals("POST") && what.equals("confirmation")) {
            r = obj("id", id, "status", "PENDING", "formUrl", bank.baseUrl + "/web/dqe/" + id, "customer", s(c, "id"));
            dqeRequests.put(id, r);
            return json(200, r);
        }
        return r == null || !s(r, "customer").equals(s(c, "id")) ? error(404, "DQE_REQUEST_UNKNOWN", "Demande de modification inconnue") : json(200, r);
    }

    /** The operator's form: the holder confirms the number (answer=accept), refuses it (refuse) or leaves (cancel). */
    private Response dqeForm(Request req, String id) {
        ObjectNode r = dqeRequests.get(id);
        if (r == null) return Response.of(404, "text/html; charset=utf-8", "<html><body>Demande inconnue</body></html>");
        if (req.method.equals("POST") && s(r, "status").equals("PENDING")) {
            String answer = first(form(req), "answer");
            if (answer.equals("accept")) r.put("status", "VALIDATED");
            else if (answer.equals("cancel")) r.put("status", "CANCELLED");
            else if (answer.equals("refuse")) r.put("status", "REFUSED").put("code", "DQE_REFUSED").put("label", "Numéro non reconnu par l'opérateur");
        }
        return Response.of(200, "text/html; charset=utf-8", "<html><body><p>" + Xml.esc(s(r, "status")) + "</p><form method=\"post\">"
                + "<button name=\"answer\" value=\"accept\">Confirmer mon numéro</button><button name=\"answer\" value=\"refuse\">Ce n'est pas mon numéro</button>"
                + "<button name=\"answer\" value=\"cancel\">Annuler</button></form></body></html>");
    }
}
