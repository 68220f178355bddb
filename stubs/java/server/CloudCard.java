/*
 * Replacement for the bank's CloudCard (Securpass) server, which cannot be had: what the CloudCard
 * SDK stand-in (stubs/java/morpho/.../CcmidTerminalService) talks to, under /ccmid. JSON in, JSON
 * out, computed from each customer's "securpass" node of the data file:
 *   keyrings:   {id, device (ANDROID_ID of the phone), status PENDING|ACTIVE|BLOCKED|REVOKED (Securpass closed, RmSp),
 *                pin or salt+verifier, tries}
 *   operations: {id, type AUTHENTICATION|REGISTRATION|UPDATE, keyring, status PENDING|FINISHED|CANCELED,
 *                created, expires, updated, description (what the app shows), validatedBy}
 * A PIN given in clear in the data file is turned into an SRP verifier on first use; the PIN is
 * then proven by SRP-6 (challenge B, proof M1), never sent. Three wrong PINs block the keyring.
 * An operation still pending after its expiry date is reported as cancelled, updated at expiry.
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.ZoneId;

import morpho.cloudcard.client.utils.SRPKeys;
import morpho.cloudcard.client.utils.SRPUtil;

final class CloudCard {
    private static final BigInteger K = BigInteger.valueOf(3);
    private static final int PIN_LENGTH = 6;

    private final Bank bank;

    CloudCard(Bank bank) {
        this.bank = bank;
    }

    BankServer.Response handle(BankServer.Request req) {
        JsonNode body;
        try {
            body = req.body.length == 0 ? Bank.JSON.createObjectNode() : Bank.JSON.readTree(req.body);
        } catch (java.io.IOException e) {
            return error(400, "BAD_REQUEST", "Requête illisible");
        }
        String op = req.path.substring(req.path.lastIndexOf('/') + 1);
        if (op.equals("activation")) return activation(body);
        if (op.equals("keyrings")) return keyrings(body);
        ObjectNode[] owner = keyring(s(body, "keyring"));
        if (owner == null) return error(404, "INVALID_REGISTRATION_SESSION", "Trousseau inconnu");
        ObjectNode customer = owner[0], keyring = owner[1];
        if (!s(keyring, "device").equals(s(body, "device"))) {
            return error(403, "DEVICE_AUTHENTICATION", "Cet appareil n'est pas celui du trousseau");
        }
        switch (op) {
            case "transactions": return transactions(customer, keyring);
            case "update": return update(customer, keyring);
            case "metadata":
                keyring.set("metadata", body.path("metadata"));
                return ok();
            default: break;
        }
        ObjectNode tx = operation(customer, s(body, "transaction"));
        if (tx == null || !s(tx, "keyring").equals(s(keyring, "id"))) return error(404, "UNAUTHORIZED_STATE", "Opération inconnue");
        switch (op) {
            case "transaction": return BankServer.Response.of(200, "application/json", obj("transaction", view(tx, keyring), "keyring", view(keyring)).toString());
            case "factor": return factor(keyring, tx, body);
            case "activate": return activate(keyring, tx);
            case "challenge": return challenge(keyring, tx);
            case "validate": return validate(customer, keyring, tx, body);
            case "cancel": return cancel(tx);
            default: return error(404, "NOT_FOUND", "Route inconnue");
        }
    }

    // ---- enrolment

    /** The activation code that ProvisionnerClient gave: a new keyring for this device, and its registration. */
    private BankServer.Response activation(JsonNode body) {
        String code = s(body, "code");
        for (JsonNode c : bank.customers()) {
            ObjectNode sp = securpass((ObjectNode) c);
            if (!code.isEmpty() && s(sp, "status").equals("8") && code.equals(s(sp, "activationCode"))) {
                ObjectNode keyring = array(sp, "keyrings").addObject();
                keyring.put("id", bank.ref("KR-")).put("device", s(body, "device")).put("status", "PENDING")
                        .put("pan", panOf((ObjectNode) c)).put("tries", 3);
                ObjectNode tx = newOperation(sp, "REGISTRATION", keyring);
                sp.remove("activationCode");
                return BankServer.Response.of(200, "application/json", obj("keyring", view(keyring), "transaction", view(tx, keyring)).toString());
            }
        }
        return error(400, "INVALID_CREDENTIALS", "Code d'activation incorrect");
    }

    private BankServer.Response factor(ObjectNode keyring, ObjectNode tx, JsonNode body) {
        if (!live(tx) || s(tx, "type").equals("AUTHENTICATION")) return error(409, "UNAUTHORIZED_STATE", "Opération close");
        if (s(body, "type").equals("PIN_SRP")) {
            keyring.remove("pin");
            keyring.put("salt", s(body, "salt")).put("verifier", s(body, "verifier")).put("tries", 3);
            if (s(tx, "type").equals("UPDATE")) close(tx, "FINISHED", "PIN");
        } else {
            keyring.put("fingerprint", s(body, "data"));
            if (s(tx, "type").equals("UPDATE")) close(tx, "FINISHED", s(body, "type"));
        }
        return BankServer.Response.of(200, "application/json", obj("keyring", view(keyring)).toString());
    }

    private BankServer.Response activate(ObjectNode keyring, ObjectNode tx) {
        if (!live(tx) || !s(tx, "type").equals("REGISTRATION")) return error(409, "UNAUTHORIZED_STATE", "Aucun enrôlement en cours");
        if (!keyring.has("verifier")) return error(409, "UNAUTHORIZED_STATE", "Code Sécur'Pass non créé");
        keyring.put("status", "ACTIVE");
        close(tx, "FINISHED", "PIN");
        return BankServer.Response.of(200, "application/json", obj("keyring", view(keyring)).toString());
    }

    private BankServer.Response update(ObjectNode customer, ObjectNode keyring) {
        if (!s(keyring, "status").equals("ACTIVE")) return error(409, "UNAUTHORIZED_STATE", "Trousseau inactif");
        ObjectNode tx = newOperation(securpass(customer), "UPDATE", keyring);
        return BankServer.Response.of(200, "application/json", obj("transaction", view(tx, keyring), "keyring", view(keyring)).toString());
    }

    // ---- keyrings and operations

    private BankServer.Response keyrings(JsonNode body) {
        ArrayNode list = Bank.JSON.createArrayNode();
        for (JsonNode c : bank.customers()) {
            for (JsonNode k : securpass((ObjectNode) c).path("keyrings")) {
                if (!s(k, "device").isEmpty() && s(k, "device").equals(s(body, "device"))) list.add(view((ObjectNode) k));
            }
        }
        ObjectNode r = Bank.JSON.createObjectNode();
        r.set("keyrings", list);
        return BankServer.Response.of(200, "application/json", r.toString());
    }

    /** The operations of the customer still waiting for this keyring (an active one). */
    private BankServer.Response transactions(ObjectNode customer, ObjectNode keyring) {
        ArrayNode list = Bank.JSON.createArrayNode();
        if (s(keyring, "status").equals("ACTIVE")) {
            for (JsonNode o : securpass(customer).path("operations")) {
                if (s(o, "type").equals("AUTHENTICATION") && live((ObjectNode) o)) list.add(view((ObjectNode) o, keyring));
            }
        }
        ObjectNode r = obj("keyring", view(keyring));
        r.set("transactions", list);
        return BankServer.Response.of(200, "application/json", r.toString());
    }

    private BankServer.Response challenge(ObjectNode keyring, ObjectNode tx) {
        if (s(keyring, "status").equals("BLOCKED")) return error(423, "CREDENTIALS_BLOCKED", "Code Sécur'Pass bloqué");
        if (s(keyring, "status").equals("REVOKED")) return error(409, "UNAUTHORIZED_STATE", "Sécur'Pass fermé");
        if (!live(tx)) return error(409, "UNAUTHORIZED_STATE", "Opération déjà traitée ou expirée");
        verifier(keyring);
        BigInteger n = SRPKeys.defaultKey.getModulus(), g = SRPKeys.defaultKey.getGenerator();
        BigInteger b = SRPUtil.randomInRange(BigInteger.ONE, n.subtract(BigInteger.ONE), Bank.RANDOM);
        BigInteger v = new BigInteger(s(keyring, "verifier"), 16);
        BigInteger bigB = K.multiply(v).add(g.modPow(b, n)).mod(n);
        tx.put("srpB", bigB.toString(16)).put("srpb", b.toString(16));
        return BankServer.Response.of(200, "application/json", obj("salt", s(keyring, "salt"), "B", bigB.toString(16)).toString());
    }

    private BankServer.Response validate(ObjectNode customer, ObjectNode keyring, ObjectNode tx, JsonNode body) {
        if (s(keyring, "status").equals("BLOCKED")) return error(423, "CREDENTIALS_BLOCKED", "Code Sécur'Pass bloqué");
        if (s(keyring, "status").equals("REVOKED")) return error(409, "UNAUTHORIZED_STATE", "Sécur'Pass fermé");
        if (!live(tx)) return error(409, "UNAUTHORIZED_STATE", "Opération déjà traitée ou expirée");
        String type = s(body, "type");
        boolean good;
        if (type.equals("PIN_SRP")) {
            good = srpMatches(keyring, tx, s(body, "A"), s(body, "M1"));
        } else if (type.equals("OTP")) {
            good = s(body, "data").equals(bank.lastSms(s(customer, "id")));
        } else {
            good = keyring.has("fingerprint") && s(keyring, "fingerprint").equals(s(body, "data"));
        }
        tx.remove("srpB");
        tx.remove("srpb");
        if (!good) {
            if (!type.equals("PIN_SRP")) return error(401, "INVALID_CREDENTIALS", "Vérification refusée");
            int tries = keyring.path("tries").asInt(3) - 1;
            keyring.put("tries", Math.max(0, tries));
            if (tries <= 0) {
                keyring.put("status", "BLOCKED");
                return error(423, "CREDENTIALS_BLOCKED", "Code Sécur'Pass bloqué");
            }
            ObjectNode e = obj("error", "INVALID_CREDENTIALS", "message", "Code Sécur'Pass incorrect");
            e.put("remaining", tries);
            return BankServer.Response.of(401, "application/json", e.toString());
        }
        keyring.put("tries", 3);
        if (s(tx, "type").equals("AUTHENTICATION") && !s(body, "mode").equals("VALIDATE_OTP")) close(tx, "FINISHED", type);
        return ok();
    }

    /** The server side of SRP-6: S = (A v^u)^b, and the proof must be H(A | B | S). */
    private static boolean srpMatches(ObjectNode keyring, ObjectNode tx, String a, String m1) {
        if (!tx.has("srpB") || a.isEmpty()) return false;
        try {
            BigInteger n = SRPKeys.defaultKey.getModulus();
            BigInteger bigA = new BigInteger(a, 16), bigB = new BigInteger(s(tx, "srpB"), 16), b = new BigInteger(s(tx, "srpb"), 16);
            if (bigA.mod(n).signum() == 0) return false;
            BigInteger v = new BigInteger(s(keyring, "verifier"), 16);
            BigInteger u = SRPUtil.computeScramble(SRPUtil.newSha256Digest(), n, bigA, bigB);
            BigInteger sKey = bigA.multiply(v.modPow(u, n)).modPow(b, n);
            int len = (n.bitLength() + 7) / 8;
            MessageDigest d = SRPUtil.newSha256Digest();
            d.update(SRPUtil.toPaddedBytes(bigA, len));
            d.update(SRPUtil.toPaddedBytes(bigB, len));
            d.update(SRPUtil.toPaddedBytes(sKey, len));
            return new BigInteger(1, d.digest()).toString(16).equals(m1);
        } catch (Exception e) {
            return false;
        }
    }

    /** A PIN given in clear by the data file becomes a salt and an SRP verifier. */
    private static void verifier(ObjectNode keyring) {
        if (keyring.has("verifier") || !keyring.has("pin")) return;
        byte[] salt = new byte[16];
        Bank.RANDOM.nextBytes(salt);
        StringBuilder hex = new StringBuilder();
        for (byte x : salt) hex.append(String.format("%02x", x));
        try {
            BigInteger v = SRPUtil.computeVerifier(SRPUtil.newSha256Digest(), s(keyring, "id").getBytes(StandardCharsets.UTF_8),
                    s(keyring, "pin").getBytes(StandardCharsets.UTF_8), salt, null);
            keyring.put("salt", hex.toString()).put("verifier", v.toString(16));
            keyring.remove("pin");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user refused the operation. */
    private BankServer.Response cancel(ObjectNode tx) {
        if (!live(tx)) return error(409, "UNAUTHORIZED_STATE", "Opération déjà traitée ou expirée");
        close(tx, "CANCELED", null);
        return ok();
    }

    // ---- data

    private ObjectNode[] keyring(String id) {
        for (JsonNode c : bank.customers()) {
            for (JsonNode k : securpass((ObjectNode) c).path("keyrings")) {
                if (!id.isEmpty() && s(k, "id").equals(id)) return new ObjectNode[]{(ObjectNode) c, (ObjectNode) k};
            }
        }
        return null;
    }

    private static ObjectNode operation(ObjectNode customer, String id) {
        for (JsonNode o : securpass(customer).path("operations")) {
            if (s(o, "id").equals(id)) return (ObjectNode) o;
        }
        return null;
    }

    private ObjectNode newOperation(ObjectNode sp, String type, ObjectNode keyring) {
        String now = LocalDateTime.now().format(Bank.DATE_TIME);
        ObjectNode tx = array(sp, "operations").addObject();
        tx.put("id", bank.ref("TX-")).put("type", type).put("keyring", s(keyring, "id")).put("status", "PENDING")
                .put("created", now).put("expires", LocalDateTime.now().plusMinutes(15).format(Bank.DATE_TIME));
        return tx;
    }

    /** Still waiting for the user: pending and not past its expiry date. */
    private static boolean live(ObjectNode tx) {
        return s(tx, "status").equals("PENDING") && LocalDateTime.now().format(Bank.DATE_TIME).compareTo(s(tx, "expires")) <= 0;
    }

    private static void close(ObjectNode tx, String status, String by) {
        tx.put("status", status).put("updated", LocalDateTime.now().format(Bank.DATE_TIME));
        if (by != null) tx.put("validatedBy", by);
    }

    /**
     * The operation as the SDK reads it; an expired pending one is cancelled at its expiry date.
     * Its PIN factor has the tries left on the keyring.
     */
    private static ObjectNode view(ObjectNode o, ObjectNode keyring) {
        ObjectNode r = Bank.JSON.createObjectNode();
        boolean expired = s(o, "status").equals("PENDING") && !live(o);
        r.put("id", s(o, "id")).put("type", s(o, "type")).put("status", expired ? "CANCELED" : s(o, "status"))
                    .put("creationDate", millis(s(o, "created"))).put("expirationDate", millis(s(o, "expires")))
                    .put("updateDate", expired ? millis(s(o, "expires")) + 1000 : millis(o.path("updated").asText(s(o, "created"))))
                    .put("requiresOtp", o.path("requiresOtp").asBoolean());
            if (o.has("description")) r.put("description", o.get("description").toString());
            r.putArray("factors").addObject().put("type", "PIN_SRP").put("minLength", PIN_LENGTH).put("maxRetries", 3)
                    .put("remaining", keyring.path("tries").asInt(3));
            return r;
    }

    private static ObjectNode view(ObjectNode keyring) {
        return obj("id", s(keyring, "id"), "status", s(keyring, "status"), "pan", s(keyring, "pan"));
    }

    private static long millis(String dateTime) {
        if (dateTime.isEmpty()) return 0;
        return LocalDateTime.parse(dateTime, Bank.DATE_TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static ObjectNode securpass(ObjectNode customer) {
        JsonNode sp = customer.path("securpass");
        return sp instanceof ObjectNode ? (ObjectNode) sp : customer.putObject("securpass");
    }

    private static ArrayNode array(ObjectNode parent, String field) {
        JsonNode a = parent.path(field);
        return a instanceof ArrayNode ? (ArrayNode) a : parent.putArray(field);
    }

    private static String panOf(ObjectNode customer) {
        ObjectNode card = Bank.card(customer, s(securpass(customer), "card"));
        return card == null ? "" : s(card, "number");
    }

    private static String s(JsonNode n, String field) {
        return n.path(field).asText();
    }

    private static ObjectNode obj(Object... kv) {
        ObjectNode o = Bank.JSON.createObjectNode();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof JsonNode) o.set((String) kv[i], (JsonNode) kv[i + 1]);
            else o.put((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return o;
    }

    private static BankServer.Response ok() {
        return BankServer.Response.of(200, "application/json", "{}");
    }

    private static BankServer.Response error(int status, String code, String message) {
        return BankServer.Response.of(status, "application/json", obj("error", code, "message", message).toString());
    }
}
