/*
 * Adds one wishlist item to the user's tray on the server with a single JSON POST to the host's
 * /v2/tray endpoint. The body carries the action name, app key, item title, id, type, image URL
 * and access token, read from the session and the event. An ok code returns the Successful string
 * and a bad-request code returns the Duplicated string. Any other code or failure is rethrown as a
 * new exception of the matching type, and the connection is disconnected in finally.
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

import org.json.JSONObject;

public class TrayElementAdder {

	/**
	 * Assigned on every call and disconnected in the finally block of that call.
	 */
	private static HttpURLConnection connection;

	public static String addTrayElement(Context context, WishListEvent data) throws Exception {
		try {
			SessionStore session = SessionStore.getInstance(context);

			String host = session.getHost();
			String url = host + "/v2/tray";

			connection = WelraNixAbstractTask.getUrlConnection(url, context);
			// Timeouts are read from integer resources and are taken as milliseconds by
			// HttpURLConnection.
			connection.setReadTimeout(context.getResources().getInteger(R.integer.read_timeout));
			connection.setConnectTimeout(context.getResources().getInteger(R.integer.connection_timeout));
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setDoOutput(true);
			// Getting the output stream opens the connection, so the method and headers must be
			// set before this line.
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
			
			Resources resources = context.getResources();
			// JSONObject.put with a null value would drop the key, so a missing image URL is sent
			// as an empty string instead.
			String imageURL = data.getImageURL() == null? "" : data.getImageURL();
			JSONObject objToSend = new JSONObject();
			objToSend.put("action", "add_tray_element");
			objToSend.put("key", session.getAppKey());
			objToSend.put("element_title", data.getTitle());
			objToSend.put("element_id", data.getItemId());
			objToSend.put("element_type", data.getType());
			objToSend.put("image_url", imageURL);
			objToSend.put("source", "Mobile-Guide");
			objToSend.put("token", session.getAccessToken());
			// the body carries the access token, so it is not logged
			Log.v("TrayAdder", "BODY: [token omitted]");
			
			// The body is encoded as UTF-8 explicitly, so non-ASCII titles are sent intact.
			wr.write(objToSend.toString().getBytes("UTF-8"));
			wr.flush();
			wr.close();

			int responseCode = connection.getResponseCode();
			Log.v("TrayAdder", "Response code:" + responseCode );
			
			// Status codes are compared with integer resources. The reply body is read and logged
			// but neither parsed nor returned.
			if (responseCode == context.getResources().getInteger(R.integer.ok_code)) {
				BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				String inputLine;
				StringBuffer response = new StringBuffer();
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();
				Log.v("TrayAdder", "Response:\n" + response.toString());
				return resources.getString(R.string.Successful);
				
			}
			else if (responseCode == context.getResources().getInteger(R.integer.bad_request_code)) {
				// A bad-request reply is read from the error stream, since getInputStream throws
				// for error codes, and is reported as the Duplicated message.
				BufferedReader in = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
				String inputLine;
				StringBuffer response = new StringBuffer();
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();
				Log.v("TrayAdder", "Response:\n" + response.toString());
				return resources.getString(R.string.Duplicated);
				
			}
			else {
				// Any other status reaches the generic handler below, which throws a fresh
				// Exception.
				throw new Exception();
			}
		} 
		catch(UnknownHostException e) {
			e.printStackTrace();
			// Each handler logs the original and throws a new exception of the same type, with no
			// message or cause. The order matters: UnknownHostException and SocketException are
			// IOException subclasses and must be caught before it.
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
			// Runs on success and failure alike, closing the connection opened for this call.
			connection.disconnect();
		}
	}
}
