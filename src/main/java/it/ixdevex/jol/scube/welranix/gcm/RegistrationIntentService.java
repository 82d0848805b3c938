package it.ixdevex.jol.scube.welranix.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import it.ixdevex.jol.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;

/**
 * Fetches the messaging token, registers it with the trex proxy, subscribes to topics, stores it,
 * then broadcasts completion locally.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    private static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

    private static final String REGISTRATION_COMPLETE = "registrationComplete";

    private static final String TREX_GCM_REGISTRATION_URL = "https://beta.eventhub.example/trex/gcmconnections/";

    /**
     * Each entry becomes a "/topics/<name>" subscription; messages sent to it arrive with that
     * prefix in "from".
     */
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        SharedPreferences sharedPreferences = getSharedPreferences("expoapp_prefs", Context.MODE_PRIVATE);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // Initially this call goes out to the network to retrieve the token, subsequent calls
            // are local.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.i(TAG, "GCM Registration ID Token: " + token);

            // Send registration token to the server
            boolean sent = sendTokenToServer(token);

            // Subscribe to topic channels
            subscribeToTopics(token);

            // Store the token and a boolean that indicates whether the generated token has been
            // sent to the server.
            sharedPreferences.edit().putString("gcm_token", token).commit();
            // The sent flag is true only when the server took the token (201 or 409).
            sharedPreferences.edit().putBoolean(SENT_TOKEN_TO_SERVER, sent).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            // Reached when the token fetch or topic subscription fails; a failed server post only
            // leaves the sent flag false.
            sharedPreferences.edit().putBoolean(SENT_TOKEN_TO_SERVER, false).apply();
        }
        // Notify UI that registration has completed.
        Intent registrationComplete = new Intent(REGISTRATION_COMPLETE);
        Log.d(TAG, "PREFS_ GCM REGISTRATION COMPLETE = " +
                sharedPreferences.getBoolean(SENT_TOKEN_TO_SERVER, false));
        // Broadcast on every path, success or failure; listeners must read SENT_TOKEN_TO_SERVER to
        // tell which.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * POSTs the token in a JSON body, so it stays out of the URL. 201 means newly registered,
     * 409 means already known; both return true, every failure is logged and returns false.
     */
    private boolean sendTokenToServer(String token) {

        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            try {
                HttpURLConnection connection;
                connection = (HttpURLConnection) new URL(TREX_GCM_REGISTRATION_URL).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestMethod("POST");
                OutputStream body = connection.getOutputStream();
                body.write(new JSONObject().put("token", token).toString().getBytes("UTF-8"));
                body.close();
                int responseCode = connection.getResponseCode();

                if (responseCode == 201) {
                    InputStreamReader streamReader = new InputStreamReader(connection.getInputStream());
                    BufferedReader bufferedReader = new BufferedReader(streamReader);
                    StringBuilder responseStrBuilder = new StringBuilder();

                    String inputStr;
                    while ((inputStr = bufferedReader.readLine()) != null)
                        responseStrBuilder.append(inputStr + "\n");

                    String responseStr = responseStrBuilder.toString();
                    streamReader.close();
                    bufferedReader.close();
                    Log.i(TAG, "App registered to trex-proxy with token: " + token + " -- Response: " + responseStr);
                    return true;
                } else if (responseCode == 409) {
                    Log.i(TAG, "App renewed registeration to trex-proxy with token: " + token);
                    return true;
                } else {
                    Log.d(TAG, "Failed to register to trex-proxy: " + responseCode + ": " + connection.getResponseMessage());
                }
            } catch (IOException | JSONException e) {
                Log.e(TAG, "Failed to register to trex-proxy", e);
            }
        } else {
            Log.e(TAG, "Internet connection error");
        }
        return false;
    }

    /**
     * Subscribe to any GCM topics of interest, as defined by the TOPICS constant.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeToTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            // Throws IOException, which makes onHandleIntent record the token as not sent.
            pubSub.subscribe(token, "/topics/" + topic, null);
            Log.d("GCM", "Subscribed to topics ---- " + topic);
        }
    }
}
