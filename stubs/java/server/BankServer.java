/*
 * Replacement for the bank's servers, which cannot be had: one plain JDK HTTP server on
 * 127.0.0.1 (a free port) that answers the app's SOAP web services (WsBad, WsExterne), the REST
 * routes of the Pulsar modules (under /bapi) and a stand-in of the sign-in service (/auth/token),
 * all computed from the state in stubs/data/bank.json. Start it in-process:
 *
 *   BankServer server = BankServer.start();
 *   server.wsBadUrl(); server.wsExterneUrl(); server.bapiUrl(); server.baseUrl(); server.stop();
 *
 * Paths: /WsBad.., /WsExterne.. or any *.asmx -> SOAP (so "<baseUrl>/%s/WsBad/WsBad.asmx" works too);
 * /WsBadWcf/<Op> or <..>.asmx/<Op> (the Pulsar WsBad data source joins the WsBad URL and the operation) -> WsBad JSON; /bapi/.. -> REST; /as/.., /auth/.. -> sign-in stand-in; /api/oauth/..,
 * /dacsrest/.. -> its sign-in transactions (Dacs); /ccmid/.. -> the CloudCard (Securpass) server; /web/.. -> web pages; any path with "keepalive" ->
 * session keep-alive; /callback -> redirect target.
 * The chat service (ChatServer, HTTPS on its own port) starts on the first chatHostname(); the front
 * web server (Front, HTTPS on the fixed port that the app's front URL names) starts and stops with the server.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BankServer {
    /** Idle time after which a session ends, unless the system property bank.sessionTimeoutSeconds says otherwise. */
    static final long DEFAULT_TIMEOUT_SECONDS = 600;

    private final HttpServer http;
    private final ExecutorService executor;
    final Bank bank;
    private final Soap soap;
    private final Bapi bapi;
    private final Dacs dacs;
    private final CloudCard cloudCard;
    private final Geoloc geoloc;
    private ChatServer chat;
    /**
     * The front web server of the server started last in this JVM. Its port is fixed, so a server that starts takes
     * it over from one that a test left running.
     */
    private static Front front;

    private BankServer(Bank bank) throws IOException {
        this.bank = bank;
        this.soap = new Soap(bank);
        this.bapi = new Bapi(bank);
        this.dacs = new Dacs(bank);
        this.cloudCard = new CloudCard(bank);
        this.geoloc = new Geoloc(bank);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "bank-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts a server on a free port with the data file found by {@link #dataFile()}. */
    public static BankServer start() {
        try (InputStream in = new FileInputStream(dataFile())) {
            return start(in);
        } catch (IOException e) {
            throw new IllegalStateException("bank data cannot be read", e);
        }
    }

    /** Starts a server on a free port with the given data (the format of stubs/data/bank.json). */
    public static BankServer start(InputStream data) throws IOException {
        long timeout = Long.getLong("bank.sessionTimeoutSeconds", DEFAULT_TIMEOUT_SECONDS);
        BankServer s = new BankServer(new Bank(data, timeout * 1000));
        s.http.start();
        s.bank.baseUrl = s.baseUrl();
        synchronized (BankServer.class) {
            if (front != null) front.stop();
            front = null;
            try {
                front = new Front(s.bank, dataFile().getParentFile());
            } catch (IOException e) {
                // another program holds the port: the app keeps the pages it carries, as when the front cannot be reached
                System.err.println("front server not started on port " + Front.PORT + ": " + e);
            }
        }
        return s;
    }

    /**
     * The data file: the system property bank.data, else stubs/data/bank.json in the working
     * directory or one of its parents.
     */
    static File dataFile() {
        String path = System.getProperty("bank.data");
        if (path != null) return new File(path);
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/data/bank.json");
            if (f.isFile()) return f;
        }
        throw new IllegalStateException("stubs/data/bank.json not found; set -Dbank.data=<file>");
    }

    public void stop() {
        if (chat != null) chat.stop();
        synchronized (BankServer.class) {
            if (front != null && front.bank == bank) {
                front.stop();
                front = null;
            }
        }
        http.stop(0);
        executor.shutdownNow();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String wsBadUrl() {
        return baseUrl() + "/WsBad/WsBad.asmx";
    }

    public String wsExterneUrl() {
        return baseUrl() + "/WsExterne/WsExterne.asmx";
    }

    /** Root of the REST routes; the Pulsar configuration adds its own "/bapi" path to baseUrl(). */
    public String bapiUrl() {
        return baseUrl() + "/bapi";
    }

    /** The agency and ATM locator, for the app's locator setting (PreferencesManager.setUrlGeoloc). */
    public String geolocUrl() {
        return baseUrl() + "/geoloc";
    }

    /** The sign-in stand-in: POST identifier and code, get a token and a session id. */
    public String tokenUrl() {
        return baseUrl() + "/as/token";
    }

    /** Root of the WsBad JSON operations used by the Pulsar modules (WsBadDataSource appends the operation). */
    public String wsBadWcfUrl() {
        return baseUrl() + "/WsBadWcf";
    }

    /**
     * The chat service's host name (host:port) for the app's chat setting
     * (PreferencesManager.setMitanixHostname); starts it. Its name resolves to this machine and its
     * certificate is trusted in a JVM run with pom.xml's surefire argLine (stubs/data/hosts, trust.p12).
     */
    public synchronized String chatHostname() {
        if (chat == null) {
            try {
                chat = new ChatServer(new File(dataFile().getParentFile(), "chat-server.p12"));
            } catch (Exception e) {
                throw new IllegalStateException("chat server cannot start", e);
            }
        }
        return chat.hostname();
    }

    /** The chat messages of a conversation (named by its token; null for the guest one), oldest first: sender, text and number of attachments. */
    public java.util.List<String[]> chatMessages(String jwt) {
        java.util.List<String[]> out = new java.util.ArrayList<>();
        for (ChatServer.Msg m : chat.conversation(jwt)) out.add(new String[]{m.sender, m.text, String.valueOf(m.attachments.size())});
        return out;
    }

    /** An adviser answers in a conversation (named by its token; null for the guest one). */
    public void chatAdviserSays(String jwt, String text) {
        chat.agentSays(jwt, text);
    }

    /** An adviser sends a file (with a text) in a conversation (named by its token; null for the guest one). */
    public void chatAdviserSends(String jwt, String text, String contentType, byte[] data) {
        chat.agentSends(jwt, text, contentType, data);
    }

    /** The last code "sent by SMS" to a customer and not used yet (there is no phone here), or null. */
    public String lastSmsCode(String customerId) {
        synchronized (bank) {
            return bank.lastSms(customerId);
        }
    }

    /** The balance in cents of an account (number, long RIB or IBAN) of any customer, or null if unknown. */
    public Long balance(String account) {
        synchronized (bank) {
            com.fasterxml.jackson.databind.node.ObjectNode a = bank.accountAnywhere(account);
            return a == null ? null : a.path("balance").asLong();
        }
    }

    /** The status of a Securpass operation of any customer (PENDING, FINISHED, CANCELED), or null if unknown. */
    public String securpassOperation(String id) {
        synchronized (bank) {
            for (com.fasterxml.jackson.databind.JsonNode c : bank.customers())
                for (com.fasterxml.jackson.databind.JsonNode o : c.path("securpass").path("operations"))
                    if (id.equals(o.path("id").asText())) return o.path("status").asText();
            return null;
        }
    }

    // ---- HTTP

    /** What the handlers see of one request. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        final byte[] body;

        Request(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase();
            path = ex.getRequestURI().getPath();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) parseForm(q, query);
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            String cookie = headers.get("cookie");
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
            body = ex.getRequestBody().readAllBytes();
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        InputStream bodyStream() {
            return new ByteArrayInputStream(body);
        }

        /** The session id or token the request carries: cookie, bearer header or x-auth-key. */
        String sessionKey() {
            String auth = headers.get("authorization");
            if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) return auth.substring(7).trim();
            if (cookies.containsKey("ASP.NET_SessionId")) return cookies.get("ASP.NET_SessionId");
            if (cookies.containsKey(".ASPXAUTH")) return cookies.get(".ASPXAUTH");
            return headers.get("x-auth-key");
        }
    }

    /** What the handlers give back. */
    static final class Response {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new HashMap<>();
        final java.util.List<String> cookies = new java.util.ArrayList<>();

        static Response of(int status, String contentType, String body) {
            Response r = new Response();
            r.status = status;
            r.contentType = contentType;
            r.body = body.getBytes(StandardCharsets.UTF_8);
            return r;
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Response r;
        try {
            Request req = new Request(ex);
            String p = req.path.toLowerCase();
            synchronized (bank) {
                if (Dacs.handles(req.path)) {
                    r = dacs.handle(req);
                } else if (p.startsWith("/wsbadwcf") || p.contains(".svc/") || p.contains(".asmx/")) {
                    r = bapi.wcf(req);
                } else if (p.startsWith("/wsbad") || p.startsWith("/wsexterne") || p.endsWith(".asmx")) {
                    r = soap.handle(req);
                } else if (p.contains("keepalive")) {
                    r = bapi.keepAlive(req);
                } else if (p.startsWith("/callback")) {
                    r = Response.of(200, "text/plain", "");
                } else if (p.startsWith("/auth/") || p.startsWith("/as/") || p.startsWith("/web/")) {
                    r = bapi.auth(req);
                } else if (p.startsWith("/geoloc")) {
                    r = geoloc.handle(req);
                } else if (p.startsWith("/ccmid/")) {
                    r = cloudCard.handle(req);
                } else if (p.startsWith("/bapi/") || p.equals("/bapi")) {
                    r = bapi.handle(req);
                } else {
                    r = Response.of(404, "text/plain", "Not found: " + req.path);
                }
            }
        } catch (RuntimeException e) {
            r = Response.of(500, "text/plain", "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", r.contentType);
        r.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        for (String c : r.cookies) ex.getResponseHeaders().add("Set-Cookie", c);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        if (r.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(r.body);
            }
        }
        ex.close();
    }
}
