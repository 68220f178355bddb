/*
 * Replacement for the chat service that the chat SDK (com.mitanix.dimelosdk) talks to, which cannot
 * be had: a JDK HTTPS server on 127.0.0.1 (the SDK only speaks https) named chat.savings-bank.example,
 * with a self-signed certificate for that name (stubs/data/chat-server.p12). The test JVM resolves the
 * name to 127.0.0.1 (stubs/data/hosts) and trusts the certificate (stubs/data/trust.p12), both
 * set in pom.xml's surefire argLine, so the app's own HTTPS policy accepts it. It keeps each
 * conversation (named by the X-DML-JWT header; none names the guest conversation) in memory:
 * /api/1.0/register, /status, /messages (GET a page, POST a multipart message with its attachments),
 * /mark_messages, /attachments/<uuid>.
 * Started by BankServer.chatHostname().
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Each request goes through handle. It takes the conversation key from the X-DML-JWT header, or
 * else from a jwt query parameter, where a missing value or the text null gives the empty key.
 * Then, under the server's lock, it serves a stored attachment or passes the route to api, which
 * adds unreadCount (unread messages not sent by the user) to its JSON answer. Posts are split out
 * of multipart bodies by searching the bytes for the boundary, and a uuid already stored is
 * ignored. nextDate keeps dates strictly increasing for since/until paging, and bad input yields a
 * 400 JSON error.
 */
final class ChatServer {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final String API = "/api/1.0";
    private static final ObjectMapper JSON = new ObjectMapper();

    /** One stored message; sender is "user" or "agent". */
    static final class Msg {
        String uuid, sender, text, userName;
        long date;
        boolean read;
        JsonNode location;
        final List<String> attachments = new ArrayList<>();
    }

    static final class Attachment {
        String uuid, contentType;
        byte[] data;
    }

    private final HttpsServer https;
    private final Map<String, List<Msg>> conversations = new HashMap<>();
    private final Map<String, Attachment> attachments = new HashMap<>();
    private final Map<String, String> userNames = new HashMap<>();
    private long lastDate;

    ChatServer(File keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.start();
    }

    String hostname() {
        return "chat.savings-bank.example:" + https.getAddress().getPort();
    }

    void stop() {
        https.stop(0);
    }

    /** The messages of a conversation, oldest first (test accessor). */
    synchronized List<Msg> conversation(String jwt) {
        return new ArrayList<>(conversations.computeIfAbsent(jwt == null ? "" : jwt, k -> new ArrayList<>()));
    }

    /** An adviser's answer in a conversation, as the bank's advisers write from their desk. */
    synchronized void agentSays(String jwt, String text) {
        Msg m = new Msg();
        m.uuid = java.util.UUID.randomUUID().toString();
        m.sender = "agent";
        m.text = text;
        m.userName = "Conseiller";
        m.date = nextDate();
        conversations.computeIfAbsent(jwt == null ? "" : jwt, k -> new ArrayList<>()).add(m);
    }

    /** An adviser's message with an attached file. */
    synchronized void agentSends(String jwt, String text, String contentType, byte[] data) {
        agentSays(jwt, text);
        List<Msg> conv = conversations.get(jwt == null ? "" : jwt);
        Attachment a = new Attachment();
        a.uuid = java.util.UUID.randomUUID().toString();
        a.contentType = contentType;
        a.data = data;
        attachments.put(a.uuid, a);
        conv.get(conv.size() - 1).attachments.add(a.uuid);
    }

    /** Seconds since the epoch, as the SDK reads a message's date; one a message, so that since/until tell them apart. */
    private long nextDate() {
        lastDate = Math.max(System.currentTimeMillis() / 1000, lastDate + 1);
        return lastDate;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            String jwt = ex.getRequestHeaders().getFirst("X-DML-JWT");
            if (jwt == null) {
                String q = ex.getRequestURI().getRawQuery();
                Map<String, String> query = new HashMap<>();
                if (q != null) BankServer.parseForm(q, query);
                jwt = query.get("jwt");
            }
            String key = jwt == null || jwt.equals("null") ? "" : jwt;
            byte[] in = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                if (!path.startsWith(API)) {
                    status = 404;
                    body = error(404, "not found").getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith(API + "/attachments/")) {
                    Attachment a = attachments.get(path.substring((API + "/attachments/").length()));
                    if (a == null) {
                        status = 404;
                        body = error(404, "no attachment").getBytes(StandardCharsets.UTF_8);
                    } else {
                        type = a.contentType;
                        body = a.data;
                    }
                } else {
                    body = api(path.substring(API.length()), ex.getRequestMethod(), key,
                            ex.getRequestHeaders().getFirst("Content-Type"), in, ex).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (IllegalArgumentException | IOException | NullPointerException e) {
            status = 400;
            body = error(400, e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    private static String error(int status, String message) {
        return JSON.createObjectNode().put("status", String.valueOf(status)).put("error", message).put("localizedError", message).toString();
    }

    private ObjectNode api(String route, String method, String key, String contentType, byte[] in, HttpExchange ex) throws IOException {
        List<Msg> conv = conversations.computeIfAbsent(key, k -> new ArrayList<>());
        ObjectNode out = JSON.createObjectNode();
        switch (route) {
            case "/register": {
                JsonNode reg = JSON.readTree(in);
                if (!reg.has("appId")) throw new IllegalArgumentException("appId is required");
                userNames.put(key, reg.path("userName").asText(""));
                break;
            }
            case "/status":
                break;
            case "/mark_messages": {
                for (JsonNode uuid : JSON.readTree(in).path("readMessageUUIDs")) {
                    for (Msg m : conv) if (m.uuid.equals(uuid.asText())) m.read = true;
                }
                break;
            }
            case "/messages":
                if (method.equalsIgnoreCase("POST")) {
                    post(conv, key, contentType, in);
                } else {
                    page(conv, ex, out);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown route " + route);
        }
        int unread = 0;
        for (Msg m : conv) if (!m.read && !"user".equals(m.sender)) unread++;
        return out.put("unreadCount", unread);
    }

    /** Stores a message: a multipart body whose "message" part is the JSON (its attachments listed by uuid), the other parts its attachments, named by their uuid. */
    private void post(List<Msg> conv, String key, String contentType, byte[] in) throws IOException {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) throw new IllegalArgumentException("multipart body expected");
        Map<String, String[]> types = new HashMap<>();
        Map<String, byte[]> parts = multipart(in, contentType.substring(b + 9).trim(), types);
        if (!parts.containsKey("message")) throw new IllegalArgumentException("no message part");
        JsonNode json = JSON.readTree(parts.get("message"));
        String text = json.path("text").asText("").trim();
        if (text.isEmpty() && !json.has("attachments") && !json.has("location")) {
            throw new IllegalArgumentException("empty message");
        }
        Msg m = new Msg();
        m.uuid = json.path("uuid").asText(null);
        if (m.uuid == null) throw new IllegalArgumentException("uuid is required");
        for (Msg old : conv) if (old.uuid.equals(m.uuid)) return; // sent again after a lost answer
        m.sender = "user";
        m.text = text.isEmpty() ? null : text;
        m.userName = userNames.getOrDefault(key, "");
        m.date = nextDate();
        m.read = true;
        m.location = json.get("location");
        for (JsonNode idNode : json.path("attachments")) {
            String id = idNode.path("uuid").asText();
            if (parts.containsKey(id)) {
                Attachment a = new Attachment();
                a.uuid = id;
                a.data = parts.get(id);
                a.contentType = types.get(id)[0];
                attachments.put(id, a);
                m.attachments.add(id);
            }
        }
        conv.add(m);
    }

    /** Newest first, at most limit, after since and before until; says whether older ones remain. */
    private void page(List<Msg> conv, HttpExchange ex, ObjectNode out) {
        Map<String, String> q = new HashMap<>();
        if (ex.getRequestURI().getRawQuery() != null) BankServer.parseForm(ex.getRequestURI().getRawQuery(), q);
        long since = Long.parseLong(q.getOrDefault("since", "0"));
        long until = Long.parseLong(q.getOrDefault("until", "0"));
        int limit = Integer.parseInt(q.getOrDefault("limit", "20"));
        ArrayNode list = out.putArray("messages");
        boolean more = false;
        for (int i = conv.size() - 1; i >= 0; i--) {
            Msg m = conv.get(i);
            if ((since != 0 && m.date <= since) || (until != 0 && m.date >= until)) continue;
            if (list.size() == limit) {
                more = true;
                break;
            }
            list.add(json(m));
        }
        out.put("moreMessages", more);
    }

    private ObjectNode json(Msg m) {
        ObjectNode j = JSON.createObjectNode().put("uuid", m.uuid).put("sender", m.sender).put("date", m.date)
                .put("userName", m.userName);
        if (m.text != null) j.put("text", m.text);
        if (m.location != null) j.set("location", m.location);
        ArrayNode atts = j.putArray("attachments");
        for (String id : m.attachments) {
            Attachment a = attachments.get(id);
            String url = "https://" + hostname() + API + "/attachments/" + id;
            atts.add(JSON.createObjectNode().put("uuid", id).put("contentType", a.contentType).put("filename", id)
                    .put("dataURL", url).put("previewURL", url).put("length", a.data.length));
        }
        return j;
    }

    private static Map<String, byte[]> multipart(byte[] body, String boundary, Map<String, String[]> types) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd + 4);
            if (next < 0) break;
            String name = null, ctype = "application/octet-stream";
            for (String h : headers.split("\r\n")) {
                String lower = h.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    int n = h.indexOf("name=\"");
                    if (n >= 0) name = h.substring(n + 6, h.indexOf('"', n + 6));
                } else if (lower.startsWith("content-type:")) {
                    ctype = h.substring(13).trim();
                }
            }
            if (name != null) {
                parts.put(name, java.util.Arrays.copyOfRange(body, headersEnd + 4, next));
                types.put(name, new String[]{ctype});
            }
            pos = next + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
