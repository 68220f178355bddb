/*
 * WebViewClient that watches a web flow and reacts to certain URLs by substring. Finished pages
 * whose URL contains acsconsumer hide the view, and load errors are toasted except for those URLs.
 * Requests whose URL contains transaction go to fetchTransactionResponse, which fetches the JSON
 * itself and gives it to the listener. Error pages open the error screen and finish the Activity
 * in context, so context must be an Activity for those exits because it is cast there.
 */
package com.melmelin.android.mobilebanking.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AError;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import timber.log.Timber;

public class InterceptingWebViewClient extends WebViewClient {

	/**
	 * Set on the first error-page request so that path starts the error screen only once per
	 * client; it is never reset.
	 */
	private boolean errorReported = false;
	private Context context = null;
	private InterceptingWebViewClientListener listener;
	
	public InterceptingWebViewClient(Context context) {
		super();
		this.context = context;
	}
	
	public void setListener (InterceptingWebViewClientListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		Timber.d("InterceptingWebView", "onPageFinished: " + url);
		if(url.contains("acsconsumer")){
			view.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (!failingUrl.contains("acsconsumer"))
			Toast.makeText(context, description, Toast.LENGTH_LONG).show();
		
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// super's default cancels the load on any certificate error.
		super.onReceivedSslError(view, handler, error);
		
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

		// The default request overload calls the string overload below, which only fetches before
		// Lollipop, so a transaction URL isn't fetched twice.
		WebResourceResponse response = super.shouldInterceptRequest(view, request);
			
			if (request.getUrl().toString().contains("transaction")) {
				try {
					// An IOException ends the flow on the error screen; errorReported isn't
					// checked or set on this path.
					return fetchTransactionResponse(new URL(request.getUrl().toString()));
				} catch (IOException e) {
					context.startActivity(AError.createIntentWithResources(context, R.drawable.icon_reseau,
							R.string.error_default_title, R.string.cc_error_validation_text));
					((Activity) context).finish();
				}
			}
		else if (request.getUrl().toString().contains("google")) {
			Timber.d("InterceptingWebView: %s", String.valueOf(request.getRequestHeaders()));
		} else if ((request.getUrl().toString().contains("error.html")
				|| request.getUrl().toString().contains("Errors.html")) && !errorReported) {
			// Reached only for URLs without transaction or google, since those branches come
			// first; either error file name anywhere in the URL matches.
			errorReported = true;
			
			context.startActivity(AError.createIntentWithResources(context, R.drawable.icon_reseau,
					R.string.error_default_title, R.string.cc_error_validation_text));
			((Activity) context).finish();
		}
		return response;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.d("InterceptingWebView", "shouldOverrideUrlLoading: " + url);
		// Every navigation is loaded in this same web view and reported as handled, so no link
		// leaves it.
		view.loadUrl(url);
		return true;
	}
	
	// Fetches transaction data with the web view's cookies and hands it to the listener;
	// the web view still loads the request itself.
	private WebResourceResponse fetchTransactionResponse(URL url) throws IOException {
		Log.d("InterceptingWebView", "interceptRequest: " + url);
		
		// Example: a URL such as .../transaction/42 is fetched, while .../transaction/42/step/1,
		// or one with transaction but no following slash, returns null at once.
		if (url.toString().contains("transaction/") && !url.toString().contains("step")) {
			HttpURLConnection connection = null;
			try {

				// The connection is wrapped by Firebase Performance so the request is measured.
				connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());


				connection.setRequestProperty("Cookie",
						CookieManager.getInstance().getCookie(url.toString()));
				connection.setRequestMethod("GET");

				connection.setRequestProperty("Accept", "application/json");
				connection.setRequestProperty("Content-type", "application/json");

				// Fully buffered so the listener's stream doesn't depend on the open connection.
				// A failed fetch throws to the caller's error screen; a listener failure returns null.
				InputStream connectionStream = connection.getInputStream();
				byte[] messageContent;
				try {
					messageContent = IOUtils.readAllBytes(connectionStream);
				} finally {
					connectionStream.close();
				}

				InputStream contentStream = new ByteArrayInputStream(messageContent);
				
				if (listener != null) {
					listener.onResponseReceived(url.toString(), contentStream);
				}
				
				return null;
			} catch (RuntimeException e){
				return null;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
				
		}
		return null;
	}
	
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

		WebResourceResponse response = super.shouldInterceptRequest(view, url);
		
		// Below Lollipop every URL comes through here, and the fetch filters by URL itself; any
		// exception, an IOException included, falls back to the default response with no error
		// screen.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			try {
				return fetchTransactionResponse(new URL(url));
			} catch (Exception e) {
				return response;
			}
		}
		
		return response;
	}
	
	public interface InterceptingWebViewClientListener {
		public void onResponseReceived(String url, InputStream response);
		public void onRequestError(String url);
	}
}
