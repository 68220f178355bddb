/*
 * Replacement for the bank's servers, which cannot be had: the sign-in transactions that the
 * Pulsar sign-in runs against the authentication server (the bank's sign-in service is not
 * rebuilt; this stand-in checks the identifier and code against Bank's data and hands out a
 * session's token):
 *
 *   GET  /api/oauth/[v2/]authorize?login_hint&redirect_uri..  -> {method, action, parameters}: the form that
 *        opens a transaction
 *   POST /dacsrest/api/v1u0/transaction/ (that form)          -> {id, step}: the confidential code is asked for
 *        (one validation unit with a PASSWORD_LOOKUP factor)
 *   POST /dacsrest/api/v1u0/transaction/{id}/step {"validate":{unit:[{id, type, password}]}}: the code,
 *        RSA-ciphered (PKCS#1) after ten random digits with the certificate the app ships in its assets
 *        (login/icgu*.pem; its private key is stubs/data/icg-key.pem) -> the step again after a wrong code,
 *        {response: {status AUTHENTICATION_LOCKED}} once the access is blocked (the transaction ends), or
 *        {response: {status AUTHENTICATION_SUCCESS, saml2_post}} once right;
 *        {"cancel":..} ends the transaction, {"fallback":..} gives the step again
 *   POST /as/saml (SAMLResponse)                               -> 302 to the transaction's redirect uri with
 *        #access_token=..&token_type=Bearer&expires_in=..
 *   POST /api/oauth/token (assertion: a JWT signed HS256 with the app's shared secret, whose claims carry the
 *        WsBad session cookies)                                  -> {access_token, token_type, expires_in, scope} of
 *        that session; 400 invalid_grant for an unknown session or a bad signature
 *   GET  /pisp/authorize?client_id&redirect_uri&state[&login_hint] (a payment initiation link) -> the payment's
 *        identification {needIdentification, userId, bankCode, encodedSession, nonce, action, actionCancel,
 *        urlRedirection}: the payer must sign in unless login_hint names a customer; 400 without client or redirect
 *   GET  /pisp/confirm?session=..                               -> 302 to the third party's redirect uri with its
 *        state and the payment's session; 404 for a session that no link opened
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import server.BankServer.Request;
import server.BankServer.Response;

import static server.Bapi.obj;

final class Dacs {
    static final String TRANSACTIONS = "/dacsrest/api/v1u0/transaction/";
    private static final String UNIT = "PASSWORD_UNIT";
    private static final String FACTOR = "PASSWORD_FACTOR";

    /** A sign-in under way: who signs in, where the token goes once it succeeds. */
    private static final class Transaction {
        final String id;
        final String login;
        final String redirect;
        ObjectNode customer;

        Transaction(String id, String login, String redirect) {
            this.id = id;
            this.login = login;
            this.redirect = redirect;
        }
    }

    private final Bank bank;
    private final PrivateKey key;
    private final Map<String, Transaction> transactions = new HashMap<>();
    /** The SAML values handed out, each for the transaction it closes. */
    private final Map<String, Transaction> assertions = new HashMap<>();

    Dacs(Bank bank) {
        this.bank = bank;
        this.key = loadKey();
    }

    private static PrivateKey loadKey() {
        File pem = new File(BankServer.dataFile().getParentFile(), "icg-key.pem");
        try {
            String base64 = new String(Files.readAllBytes(pem.toPath()), StandardCharsets.US_ASCII)
                    .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64)));
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("the sign-in key " + pem + " cannot be read", e);
        }
    }

    static boolean handles(String path) {
        return path.startsWith("/api/oauth/") || path.startsWith(TRANSACTIONS) || path.equals("/as/saml") || path.startsWith("/pisp/");
    }

    Response handle(Request req) {
        String p = req.path;
        if (p.equals("/api/oauth/token")) return wsBadToken(req);
        if (p.startsWith("/api/oauth/")) return authorize(req);
        if (p.equals("/as/saml")) return saml(req);
        if (p.equals("/pisp/authorize")) return pispAuthorize(req);
        if (p.equals("/pisp/confirm")) return pispConfirm(req);
        if (p.equals(TRANSACTIONS) || p.equals(TRANSACTIONS.substring(0, TRANSACTIONS.length() - 1))) return open(req);
        String rest = p.substring(TRANSACTIONS.length());
        String id = rest.endsWith("/step") ? rest.substring(0, rest.length() - "/step".length()) : rest;
        Transaction t = transactions.get(id);
        if (t == null) return Bapi.error(404, "UNKNOWN_TRANSACTION", "Transaction inconnue");
        return rest.endsWith("/step") ? step(t, Bapi.body(req)) : json(transaction(t, step()));
    }

    /** The secret that the app signs its WsBad session assertion with (TokenAxWay). */
    private static final byte[] WSBAD_SECRET = "SECRET_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);

    /** A bearer token for the WsBad session that the signed assertion names. */
    private Response wsBadToken(Request req) {
        Map<String, String> form = new HashMap<>(req.query);
        if (req.body.length > 0) BankServer.parseForm(req.bodyText(), form);
        String[] jwt = form.getOrDefault("assertion", "").split("\\.");
        Bank.Session s = null;
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(WSBAD_SECRET, "HmacSHA256"));
            byte[] signature = mac.doFinal((jwt[0] + "." + jwt[1]).getBytes(StandardCharsets.US_ASCII));
            if (java.security.MessageDigest.isEqual(signature, Base64.getUrlDecoder().decode(jwt[2]))) {
                String session = Bank.JSON.readTree(Base64.getUrlDecoder().decode(jwt[1])).path("ASP.NET_SessionId").asText();
                s = bank.session(session.substring(session.indexOf('=') + 1));
            }
        } catch (GeneralSecurityException | IllegalArgumentException | IOException | ArrayIndexOutOfBoundsException e) {
            s = null;
        }
        if (s == null) return Response.of(400, "application/json; charset=utf-8", obj("error", "invalid_grant").toString());
        return json(obj("access_token", s.token, "token_type", "Bearer", "expires_in", bank.sessionTimeoutMillis / 1000,
                "scope", form.getOrDefault("scope", "")));
    }

    /** The form that opens a transaction, with the authorize request's fields. */
    /** The payments that a payment initiation link opened, by their session: the third party's redirect uri and state. */
    private final Map<String, String[]> payments = new HashMap<>();

    private Response pispAuthorize(Request req) {
        String client = req.query.getOrDefault("client_id", ""), redirect = req.query.getOrDefault("redirect_uri", "");
        if (client.isEmpty() || redirect.isEmpty()) return Bapi.error(400, "INVALID_REQUEST", "Client ou redirection manquant");
        String hint = req.query.getOrDefault("login_hint", "");
        ObjectNode payer = hint.isEmpty() ? null : bank.customer(hint);
        String session = bank.ref("PIS");
        payments.put(session, new String[]{redirect, req.query.getOrDefault("state", "")});
        return json(obj("needIdentification", payer == null, "userId", payer == null ? "" : hint,
                "bankCode", payer == null ? bank.bank().path("codeCaisse").asText() : payer.path("codeCaisse").asText(), "encodedSession", session,
                "nonce", bank.ref("N"), "action", bank.baseUrl + TRANSACTIONS, "actionCancel", bank.baseUrl + "/pisp/cancel",
                "urlRedirection", "/pisp/confirm?session=" + session));
    }

    private Response pispConfirm(Request req) {
        String session = req.query.getOrDefault("session", "");
        String[] payment = payments.get(session);
        if (payment == null) return Bapi.error(404, "UNKNOWN_PAYMENT", "Paiement inconnu");
        Response r = Response.of(302, "text/plain", "");
        r.headers.put("Location", payment[0] + (payment[0].contains("?") ? "&" : "?") + "state=" + payment[1] + "&session=" + session);
        return r;
    }

    private Response authorize(Request req) {
        ObjectNode parameters = obj("login_hint", req.query.getOrDefault("login_hint", ""),
                "redirect_uri", req.query.getOrDefault("redirect_uri", ""), "client_id", req.query.getOrDefault("client_id", ""));
        return json(obj("method", "POST", "action", bank.baseUrl + TRANSACTIONS, "parameters", parameters));
    }

    private Response open(Request req) {
        Map<String, String> form = new HashMap<>(req.query);
        if (req.body.length > 0) BankServer.parseForm(req.bodyText(), form);
        Transaction t = new Transaction(bank.ref("TRX"), form.getOrDefault("login_hint", "").trim(), form.getOrDefault("redirect_uri", ""));
        transactions.put(t.id, t);
        return json(transaction(t, step()));
    }

    /** The code of a validation: right, the transaction ends; wrong, it is asked again until the access is blocked. */
    private Response step(Transaction t, JsonNode body) {
        if (body.has("cancel")) {
            transactions.remove(t.id);
            return json(transaction(t, null).set("response", obj("status", "AUTHENTICATION_CANCELED")));
        }
        JsonNode factor = body.path("validate").path(UNIT).path(0);
        if (factor.isMissingNode()) return json(transaction(t, step()));
        ObjectNode customer = bank.checkCode(t.login, decrypt(factor.path("password").asText()));
        if (customer == null) {
            ObjectNode known = bank.customer(t.login);
            if (known == null || !bank.blocked(known)) return json(transaction(t, step()));
            transactions.remove(t.id);
            return json(transaction(t, null).set("response", obj("status", "AUTHENTICATION_LOCKED")));
        }
        t.customer = customer;
        transactions.remove(t.id);
        String assertion = bank.ref("SAML") + "-" + Long.toHexString(Bank.RANDOM.nextLong());
        assertions.put(assertion, t);
        return json(transaction(t, null).set("response", obj("status", "AUTHENTICATION_SUCCESS",
                "saml2_post", obj("value", assertion, "method", "POST", "action", bank.baseUrl + "/as/saml"))));
    }

    /** The end of a transaction: a session is opened and its token goes to the redirect uri. */
    private Response saml(Request req) {
        Map<String, String> form = new HashMap<>(req.query);
        if (req.body.length > 0) BankServer.parseForm(req.bodyText(), form);
        Transaction t = assertions.remove(form.getOrDefault("SAMLResponse", ""));
        if (t == null) return Bapi.error(400, "INVALID_ASSERTION", "Assertion inconnue");
        Bank.Session s = bank.open(t.customer);
        Response r = Response.of(302, "text/plain", "");
        r.headers.put("Location", t.redirect + "#access_token=" + s.token + "&token_type=Bearer&expires_in=" + bank.sessionTimeoutMillis / 1000);
        r.cookies.add("ASP.NET_SessionId=" + s.id + "; path=/; HttpOnly");
        return r;
    }

    private static ObjectNode step() {
        ObjectNode unit = obj(UNIT, new Object[]{obj("id", FACTOR, "type", "PASSWORD_LOOKUP")});
        return obj("phase", "AUTHENTICATION", "validationUnits", new Object[]{unit});
    }

    private static ObjectNode transaction(Transaction t, ObjectNode step) {
        ObjectNode o = obj("id", t.id);
        if (step != null) o.set("step", step);
        return o;
    }

    /** The code: RSA-deciphered, without the ten digits put before it; a plain code is taken as it is. */
    private String decrypt(String password) {
        if (password.matches("[0-9]{1,12}")) return password;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            String plain = new String(cipher.doFinal(Base64.getDecoder().decode(password.trim())), StandardCharsets.US_ASCII);
            return plain.length() > 10 ? plain.substring(10) : "";
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    private static Response json(ObjectNode o) {
        return Response.of(200, "application/json; charset=utf-8", o.toString());
    }
}
