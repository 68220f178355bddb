/*
 * Sends HttpSoap requests to a loopback HTTP server that records the Cookie and SOAPAction headers
 * and answers with a fixed SOAP envelope. The answer carries a session Set-Cookie, a status the
 * test can set, and a body that can be gzipped. SingletonWS points WSBAD at this server before
 * each test and is cleared after it. Each test sets the fields that shape the answer before it
 * calls execute2.
 */
package com.melmelin.android.mobilebanking.commons.proxy.httpaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melmelin.android.mobilebanking.commons.entities.RetourObjectString;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.SingletonWS;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Request headers and answer handling of HttpSoap, against a local HTTP server that records what
 * it receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpSoapTest {

    /**
     * A fixed answer holding a return code, a label and a one-string result, which execute2 turns
     * into a RetourObjectString.
     */
    private static final String ANSWER = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
            + "<DemandeOtpResponse xmlns=\"http://caisse-epargne.fr/webservices/\"><DemandeOtpResult>"
            + "<CodeRetour>0000</CodeRetour><LibelleRetour>OK</LibelleRetour><Resultat>OTP-42</Resultat>"
            + "</DemandeOtpResult></DemandeOtpResponse></soap:Body></soap:Envelope>";

    private HttpServer http;
    /**
     * Written on the server's handler thread and read by the test after execute2 returns; both are
     * null when the request has no such header.
     */
    private String cookieSeen;
    private String soapActionSeen;
    /**
     * The status sent with every answer; a test changes it before its request.
     */
    private int status = 200;
    /**
     * When true, the body is gzipped and marked with Content-Encoding, so HttpSoap must decompress
     * it before parsing.
     */
    private boolean gzip;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            cookieSeen = exchange.getRequestHeaders().getFirst("Cookie");
            soapActionSeen = exchange.getRequestHeaders().getFirst("SOAPAction");
            exchange.getRequestBody().readAllBytes();
            byte[] body = ANSWER.getBytes(StandardCharsets.UTF_8);
            if (gzip) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                    out.write(body);
                }
                body = zipped.toByteArray();
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            exchange.getResponseHeaders().add("Set-Cookie", "ASP.NET_SessionId=abc; path=/; HttpOnly");
            // The length given is that of the bytes actually written, compressed or not.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        // request names the service WSBAD, and this setting gives that service the local server's
        // URL.
        SingletonWS.getInstance().setWsBad("http://127.0.0.1:" + http.getAddress().getPort() + "/WsBad.asmx");
    }

    @After
    public void stop() {
        http.stop(0);
        // Cleared so that later tests do not reach the stopped server.
        SingletonWS.getInstance().setWsBad(null);
    }

    /**
     * Builds a DemandeOtp request for WSBAD with a minimal envelope. cookies may be null, a marker
     * list or real cookies.
     */
    private HttpSoap request(ArrayList<String> cookies) {
        return new HttpSoap("WSBAD", false, "http://caisse-epargne.fr/webservices/", Constantes.ActionSoap.DemandeOtp,
                "<soap:Envelope/>", cookies);
    }

    @Test
    public void sendsTheAuthCookieFirstThenTheSessionThenTheOthersInTheirOrder() {
        RetourObjectString answer = (RetourObjectString) request(new ArrayList<>(Arrays.asList(
                "x=1", "ASP.NET_SessionId=s1", "y=2", ".ASPXAUTH=t1"))).execute2();

        // Ordering traced from x=1, ASP.NET_SessionId=s1, y=2, .ASPXAUTH=t1: .ASPXAUTH comes
        // first, the session cookie second, then x and y in their given order, joined by
        // semicolons with no spaces. SOAPAction is the namespace followed by the action name.
        assertEquals(".ASPXAUTH=t1;ASP.NET_SessionId=s1;x=1;y=2", cookieSeen);
        assertEquals("http://caisse-epargne.fr/webservices/DemandeOtp", soapActionSeen);
        assertEquals("0000", answer.getCodeRetour());
        assertEquals("OTP-42", answer.getResultat());
    }

    @Test
    public void collectsTheSessionCookieOnlyWithoutACookieList() {
        HttpSoap withoutCookies = request(null);
        // Set after the request is built but before execute2, because the server reads the flag
        // only when the request arrives.
        gzip = true;
        assertEquals("OTP-42", ((RetourObjectString) withoutCookies.execute2()).getResultat());
        assertNull(cookieSeen);
        // With a null list no Cookie header is sent, and only the name=value part of Set-Cookie is
        // kept as a response cookie.
        assertEquals(Arrays.asList("ASP.NET_SessionId=abc"), withoutCookies.getResponseCookies());

        // A list holding only the ##no_cookie## marker also sends no Cookie header, and nothing is
        // collected from the answer.
        HttpSoap noCookieMarker = request(new ArrayList<>(Arrays.asList("##no_cookie##")));
        noCookieMarker.execute2();
        assertNull(cookieSeen);
        assertEquals(0, noCookieMarker.getResponseCookies().size());
    }

    @Test
    public void anAnswerOtherThan200GivesNoResult() {
        // A 500 status makes execute2 return null instead of parsing the body.
        status = 500;
        assertNull(request(null).execute2());
    }
}
