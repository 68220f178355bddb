/*
 * Replacement for the bank's servers, which cannot be had: the bank's state, read from one data
 * file (stubs/data/bank.json) and changed in memory by what the user does. Sign-in is a stand-in
 * (the bank's sign-in service is not rebuilt): an identifier and its confidential code from the
 * data file open a session, named by a session id (SOAP cookie) and a token (REST bearer).
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Bank {
    static final ObjectMapper JSON = new ObjectMapper();
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final int MAX_CODE_ERRORS = 3;
    static final SecureRandom RANDOM = new SecureRandom();

    /** One open session: the SOAP session id, the REST token and the customer. */
    static final class Session {
        final String id = UUID.randomUUID().toString().replace("-", "");
        final String token = UUID.randomUUID().toString();
        final ObjectNode customer;
        volatile long lastSeen = System.currentTimeMillis();
        /** The last code "sent by SMS" for a strong authentication, and the action it confirms. */
        String smsCode;
        String smsAction;
        String validatedAction;
        /** The new code that passed ControlerMotDePasse, which ChangerMotDePasse must send again. */
        String checkedCode;
        /** A session opened by the forgotten-code screens: only the card check is allowed. */
        boolean resetOnly;

        Session(ObjectNode customer) {
            this.customer = customer;
        }
    }

    /** The key the app encrypts a re-typed code with; its modulus is handed out as "Apb". */
    final KeyPair reauthenticationKey;
    final ObjectNode data;
    /** The server's own address, for the links it hands out. */
    String baseUrl = "";
    final long sessionTimeoutMillis;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> smsOutbox = new ConcurrentHashMap<>();
    private final AtomicLong sequence = new AtomicLong(System.currentTimeMillis() % 100000 * 10);

    Bank(InputStream in, long sessionTimeoutMillis) throws IOException {
        this.data = (ObjectNode) JSON.readTree(in);
        this.sessionTimeoutMillis = sessionTimeoutMillis;
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            reauthenticationKey = g.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The public modulus, in hexadecimal (exponent 65537). */
    String publicModulus() {
        return ((RSAPublicKey) reauthenticationKey.getPublic()).getModulus().toString(16).toUpperCase();
    }

    /** A re-typed confidential code, plain or RSA-encrypted (PKCS#1) with the key above, in Base64 or hex. */
    boolean checkReauthentication(ObjectNode customer, String typed) {
        return customer.path("code").asText().equals(decrypt(typed));
    }

    /** A code as the app sends it: RSA-encrypted (PKCS#1) with the key above, in Base64 or hex, else plain. */
    String decrypt(String typed) {
        if (typed.matches("[0-9]{1,12}")) return typed;
        for (int form = 0; form < 2; form++) {
            try {
                byte[] bytes = form == 0 ? Base64.getDecoder().decode(typed.trim()) : new BigInteger(typed.trim(), 16).toByteArray();
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, reauthenticationKey.getPrivate());
                int size = (((RSAPublicKey) reauthenticationKey.getPublic()).getModulus().bitLength() + 7) / 8;
                if (bytes.length > size) bytes = Arrays.copyOfRange(bytes, bytes.length - size, bytes.length);
                return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                // not this form
            }
        }
        return typed;
    }

    /** Why a new code is refused (six digits, not all the same, not a plain sequence, not the current one), or null. */
    static String codeRefusal(ObjectNode customer, String code) {
        if (!code.matches("[0-9]{6}")) return "Le code doit comporter 6 chiffres";
        if (code.equals(customer.path("code").asText())) return "Le nouveau code doit être différent de l'actuel";
        if (code.chars().distinct().count() == 1 || "0123456789".contains(code) || "9876543210".contains(code)) return "Ce code est trop simple";
        return null;
    }

    /**
     * Stores a new code unless {@link #codeRefusal} refuses it (then returns why); no change is asked
     * for any more.
     */
    String changeCode(ObjectNode customer, String code) {
        String reason = codeRefusal(customer, code);
        if (reason != null) return reason;
        customer.put("code", code);
        customer.put("changePassword", false);
        return null;
    }

    /** There is no phone here: a text "sent by SMS" is printed, and its code kept for lastSms. */
    void sms(ObjectNode customer, String text, String code) {
        System.out.println("[bank server] SMS to " + customer.path("mobile").asText() + ": " + text);
        if (code != null) smsOutbox.put(customer.path("id").asText(), code);
    }

    String lastSms(String customerId) {
        return smsOutbox.get(customerId);
    }

    /** Sends a six-digit confirmation code; it is kept in the session until typed back. */
    String sendSms(Session s, String action) {
        s.smsCode = String.format("%06d", RANDOM.nextInt(1000000));
        s.smsAction = action;
        s.validatedAction = null;
        sms(s.customer, "votre code de confirmation est " + s.smsCode, s.smsCode);
        return s.smsCode;
    }

    boolean checkSms(Session s, String code) {
        if (s.smsCode == null || !s.smsCode.equals(code == null ? "" : code.trim())) return false;
        s.validatedAction = s.smsAction == null ? "" : s.smsAction;
        smsOutbox.remove(s.customer.path("id").asText(), s.smsCode);
        s.smsCode = null;
        return true;
    }

    ObjectNode bank() {
        return (ObjectNode) data.get("bank");
    }

    Iterable<JsonNode> customers() {
        return data.get("customers");
    }

    ObjectNode customer(String id) {
        for (JsonNode c : customers()) {
            if (c.path("id").asText().equals(id)) return (ObjectNode) c;
        }
        return null;
    }

    // ---- sign-in stand-in and sessions

    /** Checks an identifier and code; returns null and counts the failure when they don't match. */
    ObjectNode checkCode(String id, String code) {
        ObjectNode c = customer(id == null ? "" : id.trim());
        if (c == null || blocked(c)) return null;
        if (!c.path("code").asText().equals(code)) {
            c.put("failedAttempts", c.path("failedAttempts").asInt() + 1);
            return null;
        }
        c.put("failedAttempts", 0);
        return c;
    }

    boolean blocked(ObjectNode c) {
        return c.path("failedAttempts").asInt() >= MAX_CODE_ERRORS;
    }

    Session open(ObjectNode customer) {
        Session s = new Session(customer);
        sessions.put(s.id, s);
        sessions.put(s.token, s);
        return s;
    }

    /** The live session named by a session id or token, or null when unknown or expired. */
    Session session(String key) {
        if (key == null) return null;
        Session s = sessions.get(key);
        if (s == null) return null;
        if (System.currentTimeMillis() - s.lastSeen > sessionTimeoutMillis) {
            close(s);
            return null;
        }
        s.lastSeen = System.currentTimeMillis();
        return s;
    }

    void close(Session s) {
        sessions.remove(s.id);
        sessions.remove(s.token);
        s.customer.put("lastConnection", LocalDateTime.now().format(DATE_TIME));
    }

    /** Ends every session of a customer (after a code change, for instance). */
    void expire(Session s) {
        s.lastSeen = 0;
    }

    // ---- accounts

    static List<ObjectNode> list(JsonNode owner, String field) {
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode n : owner.path(field)) out.add((ObjectNode) n);
        return out;
    }

    static ArrayNode array(ObjectNode owner, String field) {
        JsonNode n = owner.get(field);
        return n instanceof ArrayNode ? (ArrayNode) n : owner.putArray(field);
    }

    /** An account of the customer named by its number, long RIB, IBAN or reduced number. */
    static ObjectNode account(ObjectNode customer, String key) {
        if (customer == null || key == null) return null;
        String k = key.replace(" ", "").trim();
        if (k.isEmpty()) return null;
        for (ObjectNode a : list(customer, "accounts")) {
            if (k.equalsIgnoreCase(a.path("number").asText()) || k.equalsIgnoreCase(a.path("rib").asText())
                    || k.equalsIgnoreCase(a.path("iban").asText())
                    || (k.length() >= 11 && a.path("rib").asText().contains(k))) return a;
        }
        return null;
    }

    /** The account that Paylib credits for the phone number [phone], when a customer subscribed it; else null. */
    ObjectNode paylibSubscriber(String phone) {
        String digits = phone.replaceAll("[^0-9]", "").replaceFirst("^33(?=[0-9]{9}$)", "0");
        if (digits.length() != 10) return null;
        for (JsonNode c : customers()) {
            JsonNode paylib = c.path("paylib");
            if (paylib.path("active").asBoolean() && c.path("mobile").asText().replaceAll("[^0-9]", "").equals(digits)) {
                return account((ObjectNode) c, paylib.path("account").asText());
            }
        }
        return null;
    }

    /** An account of any customer, by IBAN or number (for transfers inside the bank). */
    ObjectNode accountAnywhere(String key) {
        for (JsonNode c : customers()) {
            ObjectNode a = account((ObjectNode) c, key);
            if (a != null) return a;
        }
        return null;
    }

    static ObjectNode byField(JsonNode owner, String listField, String field, String value) {
        for (ObjectNode n : list(owner, listField)) {
            if (n.path(field).asText().equals(value)) return n;
        }
        return null;
    }

    /** A message's attachment as sent: the customer's own file, else the data's text, made a PDF (under the message's subject) when its type says PDF. */
    static byte[] attachment(JsonNode message, JsonNode a) {
        if (a.has("base64")) return Base64.getDecoder().decode(a.path("base64").asText());
        String text = a.path("content").asText();
        if (a.path("type").asText().equals("application/pdf")) return Pdf.page(message.path("subject").asText(), List.of(text.split("\n")));
        return text.getBytes(StandardCharsets.UTF_8);
    }

    static boolean remove(ObjectNode owner, String listField, String field, String value) {
        for (Iterator<JsonNode> it = owner.path(listField).elements(); it.hasNext(); ) {
            if (it.next().path(field).asText().equals(value)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    String ref(String prefix) {
        return prefix + sequence.incrementAndGet();
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /** Books an operation on an account and moves its balance. */
    ObjectNode book(ObjectNode account, long amount, String label, String type) {
        ObjectNode op = JSON.createObjectNode();
        op.put("ref", ref("OP"));
        op.put("date", today());
        op.put("label", label);
        op.put("amount", amount);
        op.put("type", type);
        array(account, "operations").insert(0, op);
        account.put("balance", account.path("balance").asLong() + amount);
        return op;
    }

    /** Money the account may still spend: balance plus authorised overdraft. */
    static long available(ObjectNode account) {
        return account.path("balance").asLong() + account.path("overdraft").asLong();
    }

    /**
     * Orders a transfer. An immediate one moves the money at once (into the other account when it
     * is held in this bank); a dated one waits in the customer's transfers until its date.
     * Returns the transfer, or throws IllegalArgumentException with the reason it is refused.
     */
    ObjectNode transfer(ObjectNode customer, String fromKey, String toKey, long amount, String label, String date) {
        ObjectNode from = account(customer, fromKey);
        if (from == null) throw new IllegalArgumentException("Compte a debiter inconnu");
        if (amount <= 0) throw new IllegalArgumentException("Montant invalide");
        String toIban = toKey;
        String toName = toKey;
        ObjectNode to = account(customer, toKey);
        ObjectNode beneficiary = null;
        ObjectNode payee = to == null ? paylibSubscriber(toKey) : null;
        if (payee != null) {
            // Paylib: a phone number known to Paylib; the money goes to the account subscribed, up to the sender's limit.
            long limit = customer.path("paylib").path("maxAmount").asLong(0);
            if (!customer.path("paylib").path("active").asBoolean()) throw new IllegalArgumentException("Abonnement Paylib inactif");
            if (limit > 0 && amount > limit) throw new IllegalArgumentException("Montant superieur au plafond Paylib");
            to = payee;
            toIban = payee.path("iban").asText();
            toName = toKey;
        } else if (to == null) {
            beneficiary = byField(customer, "beneficiaries", "id", toKey);
            if (beneficiary == null) beneficiary = byField(customer, "beneficiaries", "iban", toKey.replace(" ", ""));
            if (beneficiary == null) throw new IllegalArgumentException("Beneficiaire inconnu");
            toIban = beneficiary.path("iban").asText();
            toName = beneficiary.path("name").asText();
            to = accountAnywhere(toIban);
        } else {
            toIban = to.path("iban").asText();
            toName = to.path("label").asText();
        }
        if (to == from) throw new IllegalArgumentException("Comptes identiques");
        if (amount > available(from)) throw new IllegalArgumentException("Provision insuffisante");
        long max = Long.parseLong(bank().path("params").path("montantMaxVirement").asText("0"));
        if (max > 0 && amount > max) throw new IllegalArgumentException("Montant superieur au plafond autorise");

        ObjectNode t = JSON.createObjectNode();
        t.put("ref", ref(""));
        t.put("from", from.path("number").asText());
        t.put("fromLabel", from.path("label").asText());
        t.put("toIban", toIban);
        t.put("toName", toName);
        if (beneficiary != null) t.put("beneficiary", beneficiary.path("id").asText());
        t.put("amount", amount);
        t.put("label", label == null ? "" : label);
        t.put("created", today());
        String when = date == null || date.isEmpty() || date.compareTo(today()) < 0 ? today() : date.substring(0, 10);
        t.put("date", when);
        t.put("status", "PLANNED");
        array(customer, "transfers").insert(0, t);
        if (when.compareTo(today()) <= 0) execute(t, from, to);
        return t;
    }

    private void execute(ObjectNode t, ObjectNode from, ObjectNode to) {
        String label = t.path("label").asText();
        long amount = t.path("amount").asLong();
        book(from, -amount, ("VIR " + t.path("toName").asText() + " " + label).trim(), "VIR");
        if (to != null) book(to, amount, ("VIR " + from.path("label").asText() + " " + label).trim(), "VIR");
        t.put("status", "DONE");
        t.put("date", today());
    }

    /** Carries out the dated transfers whose day has come. */
    void settle(ObjectNode customer) {
        for (ObjectNode t : list(customer, "transfers")) {
            if (t.path("status").asText().equals("PLANNED") && t.path("date").asText().compareTo(today()) <= 0) {
                ObjectNode from = account(customer, t.path("from").asText());
                if (from != null && available(from) >= t.path("amount").asLong()) {
                    execute(t, from, accountAnywhere(t.path("toIban").asText()));
                } else {
                    t.put("status", "REJECTED");
                }
            }
        }
    }

    /** Cancels a transfer that still waits for its date. */
    boolean cancelTransfer(ObjectNode customer, String ref) {
        ObjectNode t = byField(customer, "transfers", "ref", ref);
        if (t == null || !t.path("status").asText().equals("PLANNED")) return false;
        t.put("status", "CANCELLED");
        return true;
    }

    ObjectNode addBeneficiary(ObjectNode customer, String label, String name, String iban, String bic) {
        String clean = iban == null ? "" : iban.replace(" ", "").toUpperCase();
        if (!validIban(clean)) throw new IllegalArgumentException("IBAN invalide");
        if (byField(customer, "beneficiaries", "iban", clean) != null) throw new IllegalArgumentException("Beneficiaire deja enregistre");
        ObjectNode b = array(customer, "beneficiaries").addObject();
        b.put("id", ref("B"));
        b.put("label", label == null || label.isEmpty() ? name : label);
        b.put("name", name == null || name.isEmpty() ? label : name);
        b.put("iban", clean);
        b.put("bic", bic == null ? "" : bic);
        return b;
    }

    static boolean validIban(String iban) {
        if (iban.length() < 15 || iban.length() > 34 || !iban.matches("[A-Z]{2}[0-9]{2}[A-Z0-9]+")) return false;
        String moved = iban.substring(4) + iban.substring(0, 4);
        int mod = 0;
        for (char ch : moved.toCharArray()) {
            int v = Character.digit(ch, 36);
            mod = (v > 9 ? mod * 100 + v : mod * 10 + v) % 97;
        }
        return mod == 1;
    }

    ObjectNode addMessage(ObjectNode customer, String folder, String from, String to, String subject, String body) {
        ObjectNode m = JSON.createObjectNode();
        m.put("id", ref("M"));
        m.put("folder", folder);
        m.put("from", from);
        m.put("to", to);
        m.put("subject", subject == null ? "" : subject);
        m.put("body", body == null ? "" : body);
        m.put("date", LocalDateTime.now().format(DATE_TIME));
        m.put("read", !"INBOX".equals(folder));
        m.putArray("attachments");
        array(customer, "messages").insert(0, m);
        return m;
    }

    /** The encrypted subscriber number that the sign-in gives and the appointment site reads (idc). */
    static String idc(JsonNode c) {
        return String.valueOf(c.path("id").asText().hashCode() & 0x7fffffff);
    }

    static String fullName(ObjectNode c) {
        return c.path("prenom").asText() + " " + c.path("nom").asText();
    }

    static ObjectNode card(ObjectNode customer, String id) {
        for (ObjectNode k : list(customer, "cards")) {
            String n = k.path("number").asText();
            if (k.path("id").asText().equals(id) || n.equals(id) || (id != null && id.length() >= 4 && n.endsWith(id.substring(id.length() - 4)) && id.contains("X"))) return k;
        }
        return null;
    }

    /** A withdrawal code: the code the customer types at the cash machine. */
    ObjectNode createWithdrawal(ObjectNode customer, String accountKey, long amount) {
        ObjectNode a = account(customer, accountKey);
        if (a == null) throw new IllegalArgumentException("Compte inconnu");
        for (ObjectNode other : list(customer, "withdrawals")) {
            if (other.path("status").asText().equals("EN_COURS")) throw new IllegalArgumentException("Un retrait est déjà en cours");
        }
        long max = bank().path("withdrawalMax").asLong();
        if (amount <= 0 || amount % 1000 != 0 || amount > max) throw new IllegalArgumentException("Montant invalide : multiple de 10 euros, au plus " + max / 100 + " euros");
        if (amount > available(a)) throw new IllegalArgumentException("Provision insuffisante");
        ObjectNode w = array(customer, "withdrawals").insertObject(0);
        w.put("id", ref("W"));
        w.put("account", a.path("number").asText());
        w.put("amount", amount);
        w.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        w.put("created", LocalDateTime.now().format(DATE_TIME));
        w.put("expires", LocalDateTime.now().plusDays(2).format(DATE_TIME));
        w.put("phone", customer.path("mobile").asText());
        w.put("status", "EN_COURS");
        book(a, -amount, "RETRAIT PAR SMS " + w.path("id").asText(), "DAB");
        return w;
    }

    boolean cancelWithdrawal(ObjectNode customer, String id) {
        ObjectNode w = byField(customer, "withdrawals", "id", id);
        if (w == null || !w.path("status").asText().equals("EN_COURS")) return false;
        w.put("status", "ANNULE");
        w.put("cancelled", LocalDateTime.now().format(DATE_TIME));
        ObjectNode a = account(customer, w.path("account").asText());
        if (a != null) book(a, w.path("amount").asLong(), "ANNULATION RETRAIT PAR SMS " + w.path("id").asText(), "DAB");
        return true;
    }

    /** Withdrawal codes past their end date are expired and give the money back. */
    void expireWithdrawals(ObjectNode customer) {
        String now = LocalDateTime.now().format(DATE_TIME);
        for (ObjectNode w : list(customer, "withdrawals")) {
            if (w.path("status").asText().equals("EN_COURS") && w.path("expires").asText().compareTo(now) < 0) {
                w.put("status", "EXPIRE");
                ObjectNode a = account(customer, w.path("account").asText());
                if (a != null) book(a, w.path("amount").asLong(), "RETRAIT PAR SMS NON EFFECTUE " + w.path("id").asText(), "DAB");
            }
        }
    }
}
