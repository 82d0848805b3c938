/*
 * Downloads the tour list for the device language, parses it into TourItem objects and hands them
 * to a ResultsCallback. doInBackground runs fetchTourList on a worker thread, which stores either
 * the parsed list or an error message in a ToursInternalTaskResponse. onPostExecute passes that
 * response to deliverTours on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import it.ixdevex.jol.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

public class TourListTask extends AsyncTask<Void, Void, ToursInternalTaskResponse> {

    private Context context;
    private ResultsCallback callback;

    public TourListTask(Context context, ResultsCallback resultsCallback) {
        this.context = context;
        this.callback = resultsCallback;
    }

    protected ToursInternalTaskResponse fetchTourList(Void... params) {

        ToursInternalTaskResponse taskResponse = new ToursInternalTaskResponse();

        if(AppUtils.isNetworkAvailable(context)) {

            HttpURLConnection urlConnection = null;

            try {
                URL url;
                Log.d("GetTourList", "Language Detected :" + Locale.getDefault().getLanguage());
                // en, it and fr have their own file, and any other language falls back to the
                // English one.
                switch (Locale.getDefault().getLanguage()) {
                    case "en":
                        url = new URL("http://thematictours.3cixty.com/en/tours.json");
                        break;
                    case "it":
                        url = new URL("http://thematictours.3cixty.com/it/tours.json");
                        break;
                    case "fr":
                        url = new URL("http://thematictours.3cixty.com/fr/tours.json");
                        break;
                    default:
                        url = new URL("http://thematictours.3cixty.com/en/tours.json");
                        break;
                }


                Log.d("GetTourList", "onbackground STARTED ***************************");
                // The protocol is lowercased with a fixed locale, so the check does not depend on
                // the device language. An https address is opened as HttpsURLConnection and any
                // other as HttpURLConnection.
                if (url.getProtocol().toLowerCase(Locale.ITALIAN).equals("https")) {
                    urlConnection = (HttpsURLConnection) url
                            .openConnection();
                } else {
                    urlConnection = (HttpURLConnection) url.openConnection();
                }
                Log.d("GetTourList", "connection opened " + url.toString());
                // Reading the status code sends the request.
                final int responseCode = urlConnection.getResponseCode();

                Log.d("GetTourList", "got response code ***************************");

                // Status 400 and above is read from the error stream, because getInputStream
                // throws for those codes.
                boolean errorContent = responseCode >= 400;
                BufferedInputStream httpResponseInputStream;

                if (errorContent) {
                    httpResponseInputStream = new BufferedInputStream(urlConnection.getErrorStream());
                } else {
                    httpResponseInputStream = new BufferedInputStream(urlConnection.getInputStream());
                }

                //read json
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponseInputStream));
                String line;
                String tours = "";
                while ((line = reader.readLine()) != null) {
                    tours += line;
                }

                // The error body is only logged, and the callback later receives a generic server
                // error text.
                if (errorContent) {
                    Log.e("GetTourList", "getErrorStream: " + tours);
                    taskResponse.setErrorCode(context.getResources().getString(R.string.server_error));
                } else {
                    List<TourItem> result = ContentParser.parseTours(tours);
                    Log.v("GetTourList", "getInputStreams: " + tours);
                    taskResponse.setItemList(result);
                }

            } catch (MalformedURLException e) {
                // Malformed-URL and I/O failures are logged without setting an error message or a
                // list, so deliverTours falls back to the generic tour failure text.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        } else {

            // No request is made without a network, and the network error text is reported
            // instead.
            taskResponse.setErrorCode(context.getResources().getString(R.string.network_error));

        }

        return taskResponse;

    }



    /**
     * An empty list counts as a failure: a list with items goes to onResults, while a list of size
     * 0 sends the generic tour failure text to onError. With no list, the stored error message is
     * sent, or the generic text if none was set. A null response produces no callback.
     */
    protected void deliverTours(ToursInternalTaskResponse result) {

        if(result != null) {

            if(result.getItemList() != null) {

                if (result.getItemList().size() != 0){
                    callback.onResults(result.getItemList());
                } else {
                    callback.onError(context.getResources().getString(R.string.tour_query_failed));
                }
            } else {
                if(result.getErrorCode() != null) {
                    callback.onError(result.getErrorCode());
                } else {
                    callback.onError(context.getResources().getString(R.string.tour_query_failed));
                }
            }

        }

    }

    @Override
    protected ToursInternalTaskResponse doInBackground(Void... params) {
        return fetchTourList(params);
    }

    @Override
    protected void onPostExecute(ToursInternalTaskResponse response) {
        deliverTours(response);
    }
}
