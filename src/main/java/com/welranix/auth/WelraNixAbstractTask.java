/*
 * Base for background tasks that return a status string. getUrlConnection opens an HTTP or HTTPS
 * connection, getContent reads a whole stream into a String, parse turns a stream into a
 * TokenInfo, and encode URL-encodes form values. Subclasses such as GetProfileTask call these
 * helpers from doInBackground.
 */
package com.welranix.auth;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import it.ixdevex.jol.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;

public abstract class WelraNixAbstractTask extends AsyncTask<Void, Void, String>
{
	
	/**
	 * Returns a connection that is not yet connected, so callers can still set headers. Any
	 * failure, such as a malformed URL or an unreadable certificate, is printed and yields null.
	 */
	public static HttpURLConnection getUrlConnection(String url, Context context) {
		HttpURLConnection connection = null;
		try {
			 URL u = new URL(url);
			 // For https the connection trusts only the certificate bundled as
			 // R.raw.welranix_com, not the system CAs.
			 if(url.startsWith("https")) {
				// Load the CA from the raw resource
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				InputStream caInput = new BufferedInputStream(context.getResources().openRawResource(R.raw.welranix_com));
				Certificate ca;
				try {
				    ca = cf.generateCertificate(caInput);
				} finally {
				    caInput.close();
				}

				// Create a KeyStore containing our trusted CAs
				String keyStoreType = KeyStore.getDefaultType();
				KeyStore keyStore = KeyStore.getInstance(keyStoreType);
				// A KeyStore must be loaded before use. Loading with null creates an empty store,
				// and the single bundled certificate is then added under the alias "ca".
				keyStore.load(null, null);
				keyStore.setCertificateEntry("ca", ca);

				// Create a TrustManager that trusts the CAs in our KeyStore
				String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
				tmf.init(keyStore);

				// Create an SSLContext that uses our TrustManager
				SSLContext sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, tmf.getTrustManagers(), null);
				
				// The custom socket factory applies only to this connection, not to the
				// HttpsURLConnection defaults.
				connection = (HttpsURLConnection) u.openConnection();
				((HttpsURLConnection)connection).setSSLSocketFactory(sslContext.getSocketFactory());	

			}else {
				connection = (HttpURLConnection) u.openConnection();
			}
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return connection;
	}


	/**
	 * Reads and closes the stream before parsing. A null stream gives null, while read and JSON
	 * errors propagate to the caller.
	 */
	protected TokenInfo parse(InputStream content) throws IOException, JSONException {
		if(content != null){
			String json = getContent(content);
			Log.d("TokenInfo Parse", json);			
			content.close();		
			return TokenInfo.parse(json);
		}else{
			return null;
		}
	}
	
	protected  String getContent(InputStream content) throws IOException {
		// Reads 1024-byte chunks until read returns -1, and each chunk is decoded to text on its
		// own. For example, a 2500-byte body takes reads of 1024, 1024 and 452 bytes.
		byte[] buffer = new byte[1024];
		StringBuilder sb = new StringBuilder();
		while (true){
			int n = content.read(buffer);
			if (n < 0) break;
			sb.append(new String(buffer, 0, n));
		}
		return sb.toString();
	}

	/**
	 * Form-encodes with UTF-8; for example, "a b&c" becomes "a+b%26c".
	 */
	protected String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value, "UTF-8");
	}
}
