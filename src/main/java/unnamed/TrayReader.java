/*
 * Fetches the user's tray from the host's /v2/tray endpoint with a POST whose body is the
 * BODY_TRAY resource filled with the app key and access token. An ETag kept in the tc_pref file
 * makes the request conditional. On an ok code it stores the new ETag and returns the raw response
 * text; on the not-modified code it returns the not_modified string, so callers must tell that
 * marker from real content. Other codes and failures are rethrown as new exceptions, and
 * clearSession's removal of the ETag makes the first read after sign-out unconditional.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import com.welranix.auth.WelraNixAbstractTask;

import it.ixdevex.jol.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

public class TrayReader {

	private static HttpsURLConnection connection;

	public static String readTray(Context ctx) throws Exception {
		SessionStore session = SessionStore.getInstance(ctx);
		Resources r = ctx.getResources();

		try {
			String host = session.getHost();
			String url = host + "/v2/tray";
			// The cast holds only when getUrlConnection returns an HTTPS connection for this host.
			connection = (HttpsURLConnection) WelraNixAbstractTask.getUrlConnection(url, ctx);
			
			//Setting the If-None-Match request header to the stored etag
			SharedPreferences tcPrefs =  ctx.getSharedPreferences("tc_pref", Context.MODE_PRIVATE);
			String storedETag = tcPrefs.getString("ETag","");
			Log.d("STORED ETAG", storedETag);
			// With no stored tag, no If-None-Match header is sent, so no not-modified reply is
			// expected.
			if (!storedETag.equals("")) {
				connection.setRequestProperty("If-None-Match", storedETag);
			}
			
			connection.setReadTimeout(ctx.getResources().getInteger(R.integer.read_timeout));
			connection.setConnectTimeout(ctx.getResources().getInteger(R.integer.connection_timeout));
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setDoOutput(true);

			String postData = String.format(r.getString(R.string.BODY_TRAY), session.getAppKey(), session.getAccessToken());
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
			// the body carries the access token, so it is not logged
			Log.v("TrayReader", "BODY: [token omitted]");
			wr.writeBytes(postData);
			wr.flush();
			wr.close();

			int responseCode = connection.getResponseCode();
			// The second getResponseCode call returns the cached status without a new request.
			Log.v("TrayReader", "Response code:" + connection.getResponseCode());
			
			if (responseCode == ctx.getResources().getInteger(R.integer.ok_code)) {
				// If the reply has no ETag header, newETag is null. putString with null removes
				// the stored key, so the next request goes unconditional.
				String newETag = connection.getHeaderField("ETag");
				Log.d("NEW ETAG", String.valueOf(newETag));
				tcPrefs.edit().putString("ETag", newETag).commit();
				
				BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				String inputLine;
				StringBuffer response = new StringBuffer();
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();
				Log.v("TrayReader", "Response:\n" + response.toString());
				return response.toString();
			}
			else if (responseCode == ctx.getResources().getInteger(R.integer.not_modified_code)) {
				// Nothing is read from the connection in this case; only the marker string is
				// returned.
				return ctx.getResources().getString(R.string.not_modified);
			}
			else {
				throw new Exception();
				
			}
			
		}
		catch(UnknownHostException e) {
			e.printStackTrace();
			// As in the tray adder, subclasses are caught before IOException and each is replaced
			// by a new exception with no cause.
			throw new UnknownHostException();
		}
		catch (SocketException e) {
			e.printStackTrace();
			throw new SocketException();
		}
		catch (IOException e) {
			e.printStackTrace();
			throw new IOException();
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new Exception();
		}
		finally {
			// Closes this call's connection on every path.
			connection.disconnect();
		}
	}
}
