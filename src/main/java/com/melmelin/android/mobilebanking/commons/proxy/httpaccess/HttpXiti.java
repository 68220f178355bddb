/*
 * Sends one GET request to the URL given at construction, optionally through a fixed HTTP proxy
 * with a Basic Proxy-Authorization header, and only logs the outcome: nothing is returned or
 * thrown to the caller. The static connectionAvailiable reads the system ConnectivityManager and
 * needs no instance. execute blocks until the server answers, so it belongs off the UI thread.
 */
package com.melmelin.android.mobilebanking.commons.proxy.httpaccess;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.melmelin.android.mobilebanking.commons.utils.Base64;
import com.melmelin.android.mobilebanking.utils.Constants;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public class HttpXiti{

	private String url_xiti;
	/**
	 * A null here fails unboxing in execute and is caught and logged like any other error.
	 */
	private Boolean use_proxy;
	
	public HttpXiti(final String url, Boolean useProxy) {
		this.url_xiti = url;
		this.use_proxy = useProxy;
	}

	/**
	 * True if the active network or the mobile network is connected; the second test can only set
	 * true, never clear it.
	 */
	public static boolean connectionAvailiable(Context context) {
		boolean returnBool=false;
	    ConnectivityManager connectivityManager ;
	    NetworkInfo networkInfo;
	 
	    connectivityManager= (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    networkInfo=connectivityManager.getActiveNetworkInfo();
	 
	    if(networkInfo!=null && networkInfo.isConnected())returnBool=true;
	    networkInfo=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    if(networkInfo!=null && networkInfo.isConnected())returnBool =true;
	    
	    return returnBool;
	}
	
	public void execute() {
		String message = "";
		HttpURLConnection con = null;
		try {
			URL urlXiti = new URL(this.url_xiti);
			URLConnection ucXiti;
			if (this.use_proxy) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("proxy.internal.example", 8080));
				ucXiti = urlXiti.openConnection(proxy);
				ucXiti.setRequestProperty("Proxy-Authorization", "Basic " + Base64.encodeBytes("PROXY_DOMAIN\\PROXY_USER:PROXY_PASSWORD".getBytes()));
			}
			else{
				ucXiti = urlXiti.openConnection();
			}
			// Non-HTTP schemes fail this cast with ClassCastException, which is caught below.
			con = (HttpURLConnection)ucXiti;
			con.setRequestMethod("GET");
	        con.setDoOutput(false);
	        con.setDoInput(true);
	        
	        int responseCode;
	        // This call sends the request; any code but 200 counts as KO.
	        responseCode = con.getResponseCode();
	        
	        if ( responseCode != 200) {
		    	message = "http xiti notifyHttpComplete - KO  code:" +  responseCode + " " + con.getResponseMessage();
		    } else {
		    	message = "http xiti notifyHttpComplete - OK code:" +  responseCode + " " + con.getResponseMessage();
		    }
		} catch (Exception ex1) {
			message = "run - Exception :"+ex1.toString();
		}finally{
			if(con != null){
				try {
					con.disconnect();
				} catch (Exception ex2) {
					// A failure here replaces any earlier message.
					message = "run - Exception :"+ex2.toString();
				}
			}
		}
	    if (Constants.DEBUGENABLED)
	        Log.d("Return", message);
	}
}
