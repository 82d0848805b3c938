/*
 * Loads the thematic tags and stores them through CacheData, trying the web copy first and falling
 * back to a bundled asset. doInBackground calls fetchTags, which picks a language-specific file
 * from the default locale, parses the body and saves it. Every failure is recorded only as an
 * error message in TagsResponse. onPostExecute passes that response to loadLocalTags, which reads
 * and saves the matching asset only when an error message is present. No caller is told the
 * outcome, and the cache holds the only result.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import it.ixdevex.jol.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class TagsLoadTask extends AsyncTask<Void, Void, TagsResponse> {

    private Context context;

    public TagsLoadTask(Context context) {
        this.context = context;
    }



    protected TagsResponse fetchTags(Void... params) {

        TagsResponse taskResponse = new TagsResponse();

        // Without a network no request is made, and the network error message still triggers the
        // asset fallback.
        if(AppUtils.isNetworkAvailable(context)) {

            HttpURLConnection urlConnection = null;

            try
            {
                URL url;
                Log.d("GetTags", "Language Detected :" + Locale.getDefault().getLanguage());
                // en, it and fr each have their own file, and any other language uses the English
                // one.
                switch (Locale.getDefault().getLanguage()) {
                    case "en":
                        url = new URL("http://thematictours.3cixty.com/en/tags.json");
                        break;
                    case "it":
                        url = new URL("http://thematictours.3cixty.com/it/tags.json");
                        break;
                    case "fr":
                        url = new URL("http://thematictours.3cixty.com/fr/tags.json");
                        break;
                    default:
                        url = new URL("http://thematictours.3cixty.com/en/tags.json");
                        break;
                }

                urlConnection = (HttpURLConnection) url.openConnection();
                final int responseCode = urlConnection.getResponseCode();
                // Status 400 and above is read from the error stream, because getInputStream
                // throws for those codes. That body is only logged.
                boolean errorContent = responseCode >= 400;
                BufferedInputStream httpResponseInputStream;
                
                if (errorContent) {
                    httpResponseInputStream = new BufferedInputStream(urlConnection.getErrorStream());
                } else {
                    httpResponseInputStream = new BufferedInputStream(urlConnection.getInputStream());
                }

                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponseInputStream));
                String line;
                String body = "";
                while ((line = reader.readLine()) != null) {
                    body+=line;
                }
                
                if (errorContent) {
                    Log.e("GetTags", "getErrorStream: " + body);
                    taskResponse.setErrorCode(context.getResources().getString(R.string.server_error));
                } else {
                    // The tags are cached here on the worker thread. The error code stays null, so
                    // loadLocalTags skips the fallback.
                    EventTags tags = ContentParser.parseThematicTags(body);
                    CacheData.saveTags(context, tags);
                    Log.d("GetTags", "Tags loaded successfully from the web**************");
                }


            }
            catch (MalformedURLException e) {
                // All three handlers do the same thing: they log the exception and set the tags
                // error message, which leads to the asset fallback.
                e.printStackTrace();
                taskResponse.setErrorCode(context.getResources().getString(R.string.tags_error));
            } catch (IOException e) {
                e.printStackTrace();
                taskResponse.setErrorCode(context.getResources().getString(R.string.tags_error));
            } catch (Exception e) {
                e.printStackTrace();
                taskResponse.setErrorCode(context.getResources().getString(R.string.tags_error));
            } finally {
                // Releases the connection on every path.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        } else {
            taskResponse.setErrorCode(context.getResources().getString(R.string.network_error));
        }
        return taskResponse;
    }


    /**
     * Runs on the main thread from onPostExecute. A null result, or one with no error message,
     * means the web tags were already saved, so nothing is done. Otherwise the asset for the
     * current language is read as UTF-8, parsed and saved through CacheData.
     */
    protected void loadLocalTags(TagsResponse result) {

        if(result != null) {
            if(result.getErrorCode() != null) {


                InputStream is = null;
                
                try {
                    Log.d("GetTags", "Language Detected :" + Locale.getDefault().getLanguage());
                    // Uses the same language choice as fetchTags: en, it and fr, with English for
                    // anything else.
                    switch (Locale.getDefault().getLanguage()) {
                        case "en":
                            AssetManager am = context.getResources().getAssets();
                            is = am.open("tags/tags-en.json");
                            break;
                        case "it":
                            AssetManager am_it = context.getResources().getAssets();
                            is = am_it.open("tags/tags-it.json");
                            break;
                        case "fr":
                            AssetManager am_fr = context.getResources().getAssets();
                            is = am_fr.open("tags/tags-fr.json");
                            break;
                        default:
                            AssetManager am_en = context.getResources().getAssets();
                            is = am_en.open("tags/tags-en.json");
                            break;
                    }

                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    String line;
                    String thematicTags = "";
                    // Lines are joined without separators before parsing.
                    while ((line = reader.readLine()) != null) {
                        thematicTags += line;
                    }
                    EventTags tagsInfo = ContentParser.parseThematicTags(thematicTags);

                    CacheData.saveTags(context, tagsInfo);

                    Log.d("GetTags", "Error while loading Tags, getting tags from assets**************");
                } catch (IOException e) {

                    // A missing or unreadable asset is only logged, and no tags are saved.
                    e.printStackTrace();
                }
                
            }
        }

    }

    @Override
    protected TagsResponse doInBackground(Void... params) {
        return fetchTags(params);
    }

    @Override
    protected void onPostExecute(TagsResponse tagsResponse) {
        loadLocalTags(tagsResponse);
    }
}
