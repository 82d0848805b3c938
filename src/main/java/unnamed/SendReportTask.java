/*
 * Sends a report to the session host's "/v2/reporting" endpoint as a POST in the background and
 * shows a toast with the outcome. sendReport runs in doInBackground and returns a resource string
 * that names the outcome: success, duplicate or an error kind. showResult runs in onPostExecute,
 * lets SparqlQueries.showErrorToast handle error strings, and otherwise shows a success or failure
 * toast. The task expects at least three string parameters, which are placed into the report body.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.welranix.auth.WelraNixAbstractTask;

import it.ixdevex.jol.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SendReportTask extends AsyncTask<String, Void, String> {

    private Context context;

    public SendReportTask(Context context) {
        this.context = context;
    }

    protected String sendReport(String... params) {

        HttpURLConnection urlConnection = null;

        try {
            SessionStore sessionStore = SessionStore.getInstance(context);
            Log.v("SendReport", "HostName:" + sessionStore.getHost());

            // The host comes from the session store, so the session must be set up before the task
            // runs.
            urlConnection = WelraNixAbstractTask.getUrlConnection(sessionStore.getHost() + "/v2/reporting", context);
            urlConnection.setReadTimeout(context.getResources().getInteger(R.integer.read_timeout));
            urlConnection.setConnectTimeout(context.getResources().getInteger(R.integer.connection_timeout));
            urlConnection.setRequestMethod("POST");

            // Output must be enabled before getOutputStream is called, or writing the body fails.
            urlConnection.setDoOutput(true);

            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            // Write the report body in urlConnection
            String timestamp = currentTimestamp();
            // The format arguments go in this order: timestamp, params[0], app key, params[1],
            // params[2]. Fewer than three params throws inside the try and ends in the generic
            // Exception result.
            String reportBody = String.format(context.getResources().getString(R.string.SEND_REPORT), timestamp, params[0], sessionStore.getAppKey(), params[1], params[2]);
            Log.v("SendReport", "BODY:" + reportBody);
            wr.write(reportBody.getBytes("UTF-8"));
            wr.flush();
            wr.close();

            // The first getResponseCode call sends the request; later calls return the same stored
            // code.
            Log.v("SendReport", "Response code:" + urlConnection.getResponseCode());

            if (urlConnection.getResponseCode() == context.getResources().getInteger(R.integer.ok_code)) {
                //correct body
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        urlConnection.getInputStream()));
                // The success body is read only to log it; the return value is just the success
                // string.
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    buffer.append(line);
                }
                bufferedReader.close();
                Log.v("SendReport", "Response:\n" + buffer.toString());

                return context.getResources().getString(R.string.Successful);
            } else if (urlConnection.getResponseCode() == context.getResources().getInteger(R.integer.bad_request_code)) {
                //duplicated error
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        urlConnection.getErrorStream()));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    buffer.append(line);
                }
                bufferedReader.close();
                Log.v("SendReport", "Response:\n" + buffer.toString());

                // A bad-request code is read from the error stream, because getInputStream throws
                // for error codes. It is reported as a duplicate.
                return context.getResources().getString(R.string.Duplicated);
            } else  //if any has gone wrong
                throw new Exception();

        } catch (UnknownHostException e) {
            e.printStackTrace();
            return context.getResources().getString(R.string.UnknownHostException);
        } catch (SocketException e) {
            e.printStackTrace();
            return context.getResources().getString(R.string.SocketException);
        } catch (IOException e) {
            e.printStackTrace();
            return context.getResources().getString(R.string.IOException);
        } catch (Exception e) {
            e.printStackTrace();
            return context.getResources().getString(R.string.Exception);
        } finally {
            // Runs on every path, including when getUrlConnection gave no connection.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * If showErrorToast takes the result, nothing more is shown. Otherwise only the success string
     * gives the positive toast, and a duplicate gives the failure toast.
     */
    protected void showResult(String result) {
        if (!SparqlQueries.showErrorToast(result, context)) {
            if (result.equals(context.getResources().getString(R.string.Successful)))
                Toast.makeText(context, context.getResources().getString(R.string.report_ok), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, context.getResources().getString(R.string.report_not_ok), Toast.LENGTH_SHORT).show();
            super.onPostExecute(result);
        }

    }

    @Override
    protected String doInBackground(String... params) {
        return sendReport(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }


    /**
     * Formats the current time in the default locale and time zone, and returns null if formatting
     * throws.
     */
    public static String currentTimestamp() {
        String timestamp = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            timestamp = simpleDateFormat.format(new Date());
            Log.d("TIMESTAMP",timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }


}
