package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * ImageDownloader that also loads images from the application's assets ("assets://" URIs)
 * and opens https connections for network images.
 */
public class AppImageDownloader extends BaseImageDownloader {

	/**
	 * Keeps its own reference to the context, which is used to open files from the application's
	 * assets.
	 */
	public AppImageDownloader(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Hostname verifier used for https connections
     */
    static final HostnameVerifier HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    private Context context;


    /**
     * Retrieves {@link InputStream} of image by URI (image is located in the assets of application).
     *
     * @param imageUri Image URI
     * @param extra    Auxiliary object passed to the downloader; can be null
     * @return {@link InputStream} of image
     * @throws IOException if some I/O error occurs reading from InputStream
     */
    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        // getScheme gives null for a URI without a scheme; "assets".equals(null) is false, so such
        // URIs go to the base class.
        String scheme = Uri.parse(imageUri).getScheme();
        InputStream inputStream;

        // Only the "assets" scheme is handled here. Any other scheme is logged and handed to the
        // base class, which decides whether to load it or throw.
        if ("assets".equals(scheme)) {
            String filePath = imageUri.substring("assets://".length());
            // The stream is returned open; the image loader reads and closes it.
            inputStream = context.getAssets().open(filePath);
        } else {
            // Logged at verbose level only, before falling back.
            Log.v("AssetsImageDownloader", "Protocol " + scheme + " is not supported: item:" + imageUri);
            inputStream =  super.getStreamFromOtherSource(imageUri, extra);
        }

        return inputStream;
    }



    /**
     * @param imageUri Image URI
     * @return {@link InputStream} of image
     * @throws IOException if some I/O error occurs during network request or if no InputStream could be created for
     *                     URL.
     */
    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        URL url = null;
        try {
            url = new URL(imageUri);
        } catch (MalformedURLException e) {
            // Fail silently
        }

        HttpURLConnection conn;

        // For https the verifier is set before connect(), because it has to be in place when the
        // handshake runs.
        if (ImageDownloader.Scheme.ofUri(imageUri) == ImageDownloader.Scheme.HTTPS) {
            conn = (HttpsURLConnection) url.openConnection();
            ((HttpsURLConnection) conn).setHostnameVerifier(HOSTNAME_VERIFIER);
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }

        // The timeouts are set before connect(), which uses them.
        conn.setConnectTimeout(connectTimeout);
        // connectTimeout and readTimeout are the inherited BaseImageDownloader settings, in
        // milliseconds.
        conn.setReadTimeout(readTimeout);
        // Network errors surface here or in getInputStream as IOException and propagate to the
        // image loader.
        conn.connect();
        // Buffered, then wrapped in FlushedInputStream, before the stream is handed to the image
        // decoder.
        return new FlushedInputStream(new BufferedInputStream(conn.getInputStream()));
    }
}
