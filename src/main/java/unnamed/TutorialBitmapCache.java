/*
 * LRU cache for the tutorial whose capacity is counted in bytes. Each entry's size is its bitmap's
 * byte count, so maxCacheSize is a byte budget. Keys must be Strings and values Bitmaps, or the
 * casts throw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import it.ixdevex.jol.scube.welranix.activity.TutorialActivity;

public class TutorialBitmapCache extends LruCache
{
    final TutorialActivity activity;

    public TutorialBitmapCache(TutorialActivity activity, int maxCacheSize)
    {
        super(maxCacheSize);
        this.activity = activity;
    }

    @Override
    protected int sizeOf(Object key, Object bitmap)
    {
        return bitmapSize((String) key, (Bitmap) bitmap);
    }

    protected int bitmapSize(String key, Bitmap bitmap)
    {
        return (int) BitmapUtils.getByteCount(bitmap);
    }
}
