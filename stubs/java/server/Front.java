/*
 * Replacement for the bank's front web server, which cannot be had: the information pages that the
 * dashboard downloads once a day (url_front_prod of res/values/config.xml + faq_webview.aspx, ...),
 * the Securpass FAQ (url_front_prod + cloudcard_faq) and the insurance offers' page (assurances.aspx, which the
 * insurance home's offers open, GetAssurancesV2 in Soap). The app asks for them over https and its
 * HTTPS policy accepts only the bank's listed names with a certificate that the platform trusts, so
 * this is a JDK HTTPS server on 127.0.0.1 named front.savings-bank.example, with a self-signed
 * certificate for that name (stubs/data/front-server.p12); the test JVM resolves the name
 * (stubs/data/hosts) and trusts the certificate (stubs/data/trust.p12), both set in pom.xml's
 * surefire argLine. A resource cannot know a free port, so it binds the one that url_front_prod names.
 * The page /<name>.aspx is stubs/data/front/<name>.html, each ${/pointer} in it replaced by that
 * value (a JSON pointer) of the bank's data.
 * Started and stopped with BankServer.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class Front {
    /** The port of url_front_prod (res/values/config.xml). */
    static final int PORT = 8443;
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final Pattern VALUE = Pattern.compile("\\$\\{(/[^}]*)}");

    final Bank bank;
    private final File pages;
    private final HttpsServer https;

    /** Binds the front's port; an IOException if it is taken. */
    Front(Bank bank, File dataDirectory) throws IOException {
        this.bank = bank;
        this.pages = new File(dataDirectory, "front");
        SSLContext ssl;
        try (InputStream in = new FileInputStream(new File(dataDirectory, "front-server.p12"))) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException("front server key cannot be read", e);
        }
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.start();
    }

    void stop() {
        https.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(1).replaceFirst("\\.aspx$", "");
        File page = new File(pages, name + ".html");
        int status = 404;
        String type = "text/plain; charset=utf-8";
        String text = "Not found: " + ex.getRequestURI().getPath();
        if (name.matches("[\\w-]+") && page.isFile()) {
            status = 200;
            type = "text/html; charset=utf-8";
            String html = Files.readString(page.toPath());
            synchronized (bank) {
                text = VALUE.matcher(html).replaceAll(m -> Matcher.quoteReplacement(bank.data.at(m.group(1)).asText()));
            }
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
        ex.close();
    }
}
