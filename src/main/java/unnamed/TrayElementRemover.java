/*
 * Removes one wishlist item from the user's tray with a POST to the host's /v2/tray endpoint. The
 * body is the REMOVE_BODY_TRAY string resource formatted with the app key, item id, item type and
 * access token, in that order. An ok code returns the Successful string, while a bad-request code
 * logs the error body and returns the Error string. Any other code or failure is rethrown as a new
 * exception of the same type, and connection setup matches TrayElementAdder.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.welranix.auth.WelraNixAbstractTask;

import it.ixdevex.jol.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.UnknownHostException;

public class TrayElementRemover {

	private static HttpURLConnection connection;
	private static String cachedResult = null;

	public static String removeTrayElement(Context context, WishListEvent data) throws Exception {
		try {
			SessionStore session = SessionStore.getInstance(context);

			String host = session.getHost();
			String url = host + "/v2/tray";

			connection = WelraNixAbstractTask.getUrlConnection(url, context);
			connection.setReadTimeout(context.getResources().getInteger(R.integer.read_timeout));
			connection.setConnectTimeout(context.getResources().getInteger(R.integer.connection_timeout));
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setDoOutput(true);
			// Getting the output stream opens the connection, so the method and headers are set
			// before it.
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
			
			Resources r = context.getResources();
			// The resource's format specifiers must match these four arguments in order; the
			// values are inserted as given.
			String postData = String.format(r.getString(R.string.REMOVE_BODY_TRAY), session.getAppKey(), data.getItemId(), data.getType(), session.getAccessToken());

			// the body carries the access token, so it is not logged
			Log.v("TrayRemover", "BODY: [token omitted]");
			// writeBytes writes only the low byte of each char, so the body is expected to be
			// ASCII.
			wr.writeBytes(postData);
			wr.flush();
			wr.close();
			
			int responseCode = connection.getResponseCode();
			Log.v("TrayRemover", "Response code:" + responseCode );

			// The success body is only logged; callers receive the resource string.
			if (responseCode == context.getResources().getInteger(R.integer.ok_code)) {
				BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				String inputLine;
				StringBuffer response = new StringBuffer();
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();
				Log.v("TrayRemover", "Response:\n" + response.toString());
				return r.getString(R.string.Successful);
			} else if (responseCode == context.getResources().getInteger(R.integer.bad_request_code)) {
				// Error replies are read from the error stream because getInputStream throws for
				// such codes.
				BufferedReader in = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
				String inputLine;
				StringBuffer response = new StringBuffer();
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();
				Log.v("TrayRemover", "Response:\n" + response.toString());
				return r.getString(R.string.Error);
			}
			else {
				throw new Exception();
			}
		} 
		catch(UnknownHostException e) {
			e.printStackTrace();
			// The catch order puts the subclasses before IOException; each handler replaces the
			// exception with a new one that has no cause.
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
			// Runs on every path, closing this call's connection.
			connection.disconnect();
		}
	}
}
