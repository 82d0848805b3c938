package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    public static long getByteCount(Bitmap bmp) {
        // On API 12 and below this branch divides by 1024, so it gives kilobytes, not bytes.
        return Build.VERSION.SDK_INT > 12 ? bmp.getByteCount() : (bmp.getRowBytes() * bmp.getHeight() / 1024);
    }

    /**
     * Decodes the stream twice, first for bounds only and then for pixels, so the stream is marked
     * and reset to supply the image again on the second read.
     */
    public static Bitmap decodeSampledBitmap(InputStream inputStream, int reqWidth, int reqHeight) throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        if (!inputStream.markSupported())
            inputStream = new BufferedInputStream(inputStream);
        inputStream.mark(Integer.MAX_VALUE);

        //First we decode with the inJustDecodeBounds = true
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeStream(inputStream, null, options);
        //Calculate inSampleSize
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Doubles the sample size while halving again stays at or above both requested sizes, for
        // example 2000x1000 with a 400x200 request gives 4.
        while ((width / inSampleSize / 2) >= reqWidth && (height / inSampleSize / 2) >= reqHeight)
            inSampleSize *= 2;

        //decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        inputStream.reset();
        return BitmapFactory.decodeStream(inputStream, null, options);
    }
}
