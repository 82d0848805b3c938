/*
 * Sends one HTTP or HTTPS request built from a URL, a method and a parameter map, and wraps the
 * reply in an HttpResponse. execute picks the routine for the method. Each routine first checks
 * network availability: when offline, it returns a response carrying only a network-error message.
 * Otherwise it opens the connection, sets headers, writes a body for POST or a json header for
 * DELETE, and reads the reply. I/O failures become exceptions whose message is the server's error
 * body when one can be read. headers, body and proxy have no setter in this class, so they stay
 * null as constructed.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import it.ixdevex.jol.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class HttpRequest {

	private URL url;
	private String body;
	private HttpMethod method;
	private Context context;
	/**
	 * Extra request headers, added by addHeaders only when non-null.
	 */
	private Map<String, String> headers = null;
	/**
	 * For POST each entry is written into the body according to its value type; for DELETE only
	 * the value of the last key iterated is used, and it must be a JSONObject.
	 */
	private Map<String, Object> params = null;
	private Proxy proxy;

	/**
	 * new URL rejects a malformed string here, so a bad URL fails at construction rather than in
	 * execute.
	 */
	public HttpRequest(Context context, HttpMethod method, String url, Map<String, Object> params) throws  MalformedURLException {
		this.method = method;
		this.url = new URL(url);
		this.context = context;
		this.params = params;
	}

	public HttpResponse execute() throws Exception {
        HttpResponse response = null;
        long start = new Date().getTime();
        try {
            // The three cases cover every HttpMethod value, so no default branch is needed.
            switch (this.method) {
                case GET:
                    response = this.executeGet();
                    break;
                case POST:
                    response = this.executePost();
                    break;
                case DELETE:
                	response = this.executeDelete();
                	break;

            }
        } finally {
			// Logged from finally, so the elapsed milliseconds appear even when the request
			// throws.
			Log.d("Transmission", "getData method="+this.method +" url="+this.url+" execution time: " + String.valueOf(new Date().getTime() - start));
        }
		// Each routine returns an HttpResponse or throws, so this line runs only with a response.
		Log.d("Transmission", "data result: " + response.toString());
		return response;
	}

	private HttpResponse executeGet() throws Exception {
		HttpResponse response = new HttpResponse();
		URLConnection cnx = null;
		try {
			// When offline, no connection is opened, and the returned response has only the
			// network-error message and a null body.
			if (!AppUtils.isNetworkAvailable(context)) {
				response.setMessage(context.getResources().getString(R.string.network_error));
			} else {
				cnx = openConnection();
				// no output: a connection with output turns a GET into a POST
				cnx.setDoOutput(false);
				cnx.setUseCaches(false);
				cnx.setRequestProperty("Connection", "Keep-Alive");
				cnx.setRequestProperty("Content-Type", "application/json");
				// Custom headers come after the defaults; addRequestProperty adds a value, so a
				// custom Content-Type is sent as a second value instead of replacing the default.
				addHeaders(cnx);
				// readResponse asks for the status code, which is what actually sends the request.
				response = readResponse(cnx);
				Log.d("Transmission", " "+ response.toString());
			}
		} catch (IOException e) {
			// cnx is still null if the failure came before openConnection returned;
			// readErrorStream then gives null, and the original exception is rethrown.
			StringBuilder errorResponse = readErrorStream(cnx);
			if (errorResponse != null) {
				response.setMessage(context.getResources().getString(R.string.server_error));
				// A readable error body becomes the message of a new IOException that keeps the
				// original failure as its cause.
				throw new IOException(errorResponse.toString(), e);
			} else {
				throw e;
			}
		}
		return response;
	}

	private HttpResponse executePost() throws Exception {
		HttpResponse response = new HttpResponse();
		URLConnection cnx = null;
		try {
			if (!AppUtils.isNetworkAvailable(context)) {
				response.setMessage(context.getResources().getString(R.string.network_error));
			} else {
				cnx = openConnection();
				cnx.setDoInput(true);
				// Output must be enabled before writeBody calls getOutputStream.
				cnx.setDoOutput(true);
				cnx.setUseCaches(false);
				cnx.setRequestProperty("Connection", "Keep-Alive");
				cnx.setRequestProperty("Content-Type", "application/json");
				addHeaders(cnx);
				// The body must be written before readResponse, because asking for the status ends
				// the request phase.
				writeBody(cnx);
				response = readResponse(cnx);
				Log.d("Transmission", " "+response.toString());
			}
		} catch (IOException e) {
			StringBuilder errorResponse = readErrorStream(cnx);
			if (errorResponse != null) {
				response.setMessage(context.getResources().getString(R.string.server_error));
				throw new IOException(errorResponse.toString(), e);
			} else {
				throw e;
			}
		}
		return response;
	}

	private HttpResponse executeDelete() throws Exception {
		JSONObject json = null;
		HttpResponse response = new HttpResponse();
		URLConnection cnx = null;
		try {
			if (!AppUtils.isNetworkAvailable(context)) {
				response.setMessage(context.getResources().getString(R.string.network_error));
			} else {
				cnx = openConnection();
				cnx.setDoOutput(true);
				cnx.setUseCaches(false);
				cnx.setRequestProperty("Content-Type", "application/json");
				// Only the last key's value survives the loop; an empty map leaves json null, so
				// the toString below throws NullPointerException, and a non-JSONObject value
				// throws ClassCastException.
				for (String key : this.params.keySet()) {
					json = (JSONObject) this.params.get(key);
				}
				// The JSON is sent as a request header named json rather than as a body; no body
				// is written for DELETE.
				cnx.setRequestProperty("json", json.toString());
				addHeaders(cnx);
				response = readResponse(cnx);
				Log.d("Transmission", " "+response.toString());
			}
		} catch (IOException e) {
			StringBuilder errorResponse = readErrorStream(cnx);
			if (errorResponse != null) {
				response.setMessage(context.getResources().getString(R.string.server_error));
				throw new IOException(errorResponse.toString(), e);
			} else {
				throw e;
			}
		}
		return response;
	}

	private URLConnection openConnection() throws Exception {
		URLConnection cnx;
		// The protocol decides the cast: https gives HttpsURLConnection, and every other URL is
		// cast to HttpURLConnection, so a non-HTTP scheme such as file fails with
		// ClassCastException.
		if (this.url.getProtocol().toLowerCase().equals("https")) {
			HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
			if (proxy != null) {
				https = (HttpsURLConnection) url.openConnection(proxy);
			} else {
				https = (HttpsURLConnection) url.openConnection();
			}

			// setRequestMethod must run before the connection connects; it throws
			// ProtocolException, an IOException, if it is called too late.
			if(this.method == HttpMethod.GET) {
				https.setRequestMethod("GET");
			}
			if(this.method == HttpMethod.POST) {
				https.setRequestMethod("POST");
			}
			if(this.method == HttpMethod.DELETE) {
				https.setRequestMethod("DELETE");
			}

			cnx = https;
		} else {
			if (proxy != null) {
				cnx = (HttpURLConnection) this.url.openConnection(proxy);
			} else {
				cnx = (HttpURLConnection) this.url.openConnection();
			}

			if(this.method == HttpMethod.GET) {
				((HttpURLConnection)cnx).setRequestMethod("GET");
			}
			if(this.method == HttpMethod.POST) {
				((HttpURLConnection)cnx).setRequestMethod("POST");
			}
			if(this.method == HttpMethod.DELETE) {
				((HttpURLConnection)cnx).setRequestMethod("DELETE");
			}
		}
		return cnx;
	}

	private void addHeaders(URLConnection cnx) {
		if (this.headers != null) {
			for (String key : this.headers.keySet()) {
				cnx.addRequestProperty(key, this.headers.get(key));
			}
		}
	}

	private void writeBody(URLConnection cnx) throws IOException {
		// getOutputStream connects, so every request header has to be set before this call.
		DataOutputStream request = new DataOutputStream(cnx.getOutputStream());
		if (this.params != null) {
			for (String key : this.params.keySet()) {
				Log.d("Transmission", key + "=" + this.params.get(key));
				// Each value's type picks its encoding: a File becomes a form-data part with name
				// and filename, a JSONObject is written as raw UTF-8 JSON, and anything else
				// becomes a text/plain form-data part.
				if (this.params.get(key) instanceof File) {
					File sampleFile = (File) this.params.get(key);
					FileInputStream fileInputStream = new FileInputStream(sampleFile);
					request.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\""
							+ sampleFile.getName() + "\"\r\n");
					request.writeBytes("Content-Type: " + URLConnection.guessContentTypeFromName(sampleFile.getName())
							+ "\r\n");
					request.writeBytes("Content-Transfer-Encoding: binary\r\n");

					request.writeBytes("\r\n");
					// The first read uses a buffer sized by available(); later reads are capped at
					// 1000 bytes and reuse that buffer.
					int bytesAvailable = fileInputStream.available();
					int bufferSize = bytesAvailable;
					byte[] buffer = new byte[bufferSize];
					int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
					while (bytesRead > 0) {
						request.write(buffer, 0, bufferSize);
						bytesAvailable = fileInputStream.available();
						// Example: with 2500 bytes available at the start, one 2500-byte buffer is
						// filled and written; available then gives 0, so the next read asks for 0
						// bytes, returns 0, and the loop ends.
						bufferSize = Math.min(bytesAvailable, 1000);
						bytesRead = fileInputStream.read(buffer, 0, bufferSize);
					}
					request.writeBytes("\r\n");
					fileInputStream.close();
				} else {
					if (this.params.get(key) instanceof JSONObject) {
						JSONObject json = (JSONObject) this.params.get(key);
						Log.d("Transmission", "  "+json.toString());
						// JSON gets no part headers, so a single JSONObject parameter makes the
						// whole body plain JSON, matching the application/json Content-Type.
						request.write(json.toString().getBytes("UTF-8"));
					} else {
						request.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
						request.writeBytes("Content-Type: text/plain; charset=UTF-8\r\n");
						request.writeBytes("\r\n");
						request.write((this.params.get(key) + "\r\n").getBytes("UTF-8"));
					}

				}
			}
		}

		// The raw body string, when present, is appended after all parameters.
		if (this.body != null && body.length() > 0) {
			request.write(this.body.getBytes("UTF-8"));
		}

		request.flush();
		// Closing the stream finishes the upload before the response is read.
		request.close();
	}

	private HttpResponse readResponse(URLConnection cnx) throws Exception {
		HttpResponse response = new HttpResponse();
		InputStream in;
		StringBuilder respStr = new StringBuilder();
		try {
			boolean isError = false;
			// The cast holds for both schemes because HttpsURLConnection extends
			// HttpURLConnection; getResponseCode sends the request if needed and waits for the
			// status.
			if (((HttpURLConnection)cnx).getResponseCode() >= 400) {
				isError = true;
			}
			if (isError) {
				in = cnx instanceof HttpsURLConnection ? ((HttpsURLConnection) cnx).getErrorStream() : ((HttpURLConnection) cnx).getErrorStream();
				// A status of 400 or more, for example 404, sets the server-error message but
				// still returns normally, with the error body as the response; only thrown
				// failures reach the catch.
				response.setMessage(context.getResources().getString(R.string.server_error));
			} else {
				in = cnx instanceof HttpsURLConnection ? ((HttpsURLConnection) cnx).getInputStream() : ((HttpURLConnection) cnx).getInputStream();
			}
			// Decoding uses the platform default charset. An error status with no body has no
			// error stream, and leaves the response empty.
			if (in != null) {
				BufferedReader buff = new BufferedReader(new InputStreamReader(in));
				String line = null;
				// readLine drops line breaks, so a multi-line reply is joined into one line.
				while ((line = buff.readLine()) != null) {
					respStr.append(line);
				}
				buff.close();
			}
			// An empty builder is stored when there is no stream, so a normal return always
			// carries a non-null response.
			response.setResponse(respStr);
		} catch (Exception e)
		{
			// On any failure the error stream is read into errorCode, and that text is thrown as a
			// plain Exception with the failure as its cause; with no error stream the failure itself
			// is rethrown.
			InputStream errIn = null;
			if (cnx instanceof HttpsURLConnection)
			{
				errIn = ((HttpsURLConnection) cnx).getErrorStream();
			}
			else if (cnx instanceof HttpURLConnection)
			{
				errIn = ((HttpURLConnection) cnx).getErrorStream();
			}

			if (errIn == null) {
				throw e;
			}
			BufferedReader errBuff = new BufferedReader(new InputStreamReader(errIn));
			String errLine = null;
			while ((errLine = errBuff.readLine()) != null) {
				respStr.append(errLine);
			}
			errBuff.close();
			response.setErrorCode(respStr.toString());
			// A plain Exception is not an IOException, so the IOException handlers in executeGet,
			// executePost and executeDelete skip it, and it reaches execute's caller unchanged.
			throw new Exception(respStr.toString(), e);
		}
		return response;
	}

	/**
	 * Returns the joined error-body lines, or null when there is no connection or no error stream;
	 * an empty error body gives an empty builder, not null, so callers still wrap it.
	 */
	private static StringBuilder readErrorStream(URLConnection cnx) throws IOException {
		StringBuilder errorResponse = new StringBuilder();
		InputStream errIn = null;
		if (cnx != null) {
			if (cnx instanceof HttpsURLConnection) {
				errIn = ((HttpsURLConnection) cnx).getErrorStream();
			} else if (cnx instanceof HttpURLConnection) {
				errIn = ((HttpURLConnection) cnx).getErrorStream();
			}
		}
		if (errIn != null) {
			BufferedReader errBuff = new BufferedReader(new InputStreamReader(errIn));
			String errLine = null;
			while ((errLine = errBuff.readLine()) != null) {
				errorResponse.append(errLine);
			}
			errBuff.close();
			return errorResponse;
		}
		return null;
	}

	/**
	 * Each value maps to the verb string that openConnection passes to setRequestMethod.
	 */
	public enum HttpMethod {
		GET, POST, DELETE;
	}
}
