/*
 * Performs an HTTP GET on a stored URL, with the connection instrumented by Firebase Performance.
 * A 200 response body is parsed with Geoloc_Container.parse and the parsed object is returned. Any
 * other status, or any exception, returns null. One trace line describing the outcome is logged at
 * the end of every call.
 */
package com.melmelin.android.mobilebanking.commons.proxy.httpaccess;

import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.Geoloc_Container;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

public class HttpCarto {

	/**
	 * Read as this.url in requestGeoloc, because the local URL variable there hides this field.
	 */
	private String url;
	private Boolean allowInsecure;

	
	public  HttpCarto(String url, Boolean allowInsecure) {
		this.url = url;
		this.allowInsecure = allowInsecure;
	}

	/**
	 * Returns the parsed object, or null on a non-200 status or any exception. The stream and
	 * connection are released in finally whatever the outcome.
	 */
	public Object requestGeoloc() {

		HttpURLConnection conn = null;
		InputStream input;
		URL url;
		Object response = null;
		// dernier message de trace, journalisé en fin d'appel
		String trace;

		int responseCode = 0;
		input = null;
		try {
			// Vous devez utiliser l'adresse URL de votre script, d'où
			// l'emploi de la classe URL
			url = new URL(this.url);
			// appel au web service
			URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

			// Both branches assign the same HttpURLConnection variable. HttpsURLConnection is a
			// subclass, so the https branch only adds a type check.
			if (url.getProtocol().toLowerCase(Locale.getDefault()).equals("https")) {
				conn = (HttpsURLConnection) connection;
			} else {
				conn = (HttpURLConnection) connection;
			}
	        // GET with no request body, reading the response only.
	        conn.setRequestMethod("GET");
	        conn.setDoOutput(false);
	        conn.setDoInput(true);
			
	        // Exécution de la requête
	        conn.connect();
	        
	        // getResponseCode sends the request if needed and blocks until the status line
	        // arrives.
	        responseCode = conn.getResponseCode();
	        
	        // Only exactly 200 is parsed. A 201 or 204, for example, takes the KO branch and
	        // returns null.
	        if (responseCode == HttpURLConnection.HTTP_OK){
				trace = "http carto notifyHttpComplete - OK code:" + responseCode + " "
						+ conn.getResponseMessage();
                input = conn.getInputStream();
                response = Geoloc_Container.parse(input);
                
            }else {
            	trace = "http carto notifyHttpComplete - KO  code:" + responseCode + " "
						+ conn.getResponseMessage();
            }
        } catch (Exception e) {
            // If parse throws, response is never assigned and stays null.
            trace = "run - Exception :" + e.toString();
        } finally {
        	// Closes the stream before disconnecting. A failure here overwrites the trace message
        	// but leaves response unchanged.
        	try {
	        	if(input!=null)
	        		input.close();
	        	if (conn != null) {
	                conn.disconnect();
	            }
        	}catch (Exception e2) {
        		trace = "run - Exception :" + e2.toString();
			}
        }
		// trace is assigned on every path, so the log line always reflects the last step reached.
		Logger.logTrace("Return", trace);
		return response;
	}

}
