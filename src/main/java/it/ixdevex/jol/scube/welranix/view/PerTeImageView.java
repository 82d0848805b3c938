/*
 * Image view that loads a picture from a URL through the shared ImageLoader and shows it scaled
 * down with rounded, white-bordered corners, or shows a placeholder when no URL is given. The
 * adapter field is only stored and returned.
 */
package it.ixdevex.jol.scube.welranix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import it.ixdevex.jol.R;

import unnamed.AppUtils;
import unnamed.ImageLoadCompleteCallback;
import unnamed.ImageUrlLoadListener;

public class PerTeImageView extends ImageView implements ImageLoadCompleteCallback{


    private String imageUrl;
    private ArrayAdapter<Object> adapter;

    public PerTeImageView(Context context) {
        super(context);
    }

    public PerTeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PerTeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The URL is saved before loading so the callback can tell whether its result is still
     * current. A null or blank URL shows the placeholder without loading anything.
     */
    public void setImageUrl(String url){
        this.imageUrl=url;
        if(url!=null&&url.trim().length()>0){
            ImageLoader.getInstance().loadImage(url,new ImageUrlLoadListener(this,this.imageUrl));
        }else {
            this.setImageResource(R.drawable.event_new_green);
        }
    }

    @Override
    public void onLoadingImageComplete(String imageURL, Bitmap bitmap) {
        // A result for any URL other than the latest one is dropped: after setting "a" then "b", a
        // late "a" bitmap is ignored. Kept bitmaps are fitted within 150 by 100 and given a corner
        // radius of 20.
        if(imageURL.equals(this.imageUrl)&&bitmap!=null){
                bitmap = AppUtils.scaleDownToFit(bitmap,150,100);
                bitmap = AppUtils.roundedCornerWithBorder(bitmap,20.0f, Color.WHITE);
                setImageBitmap(bitmap);
        }
    }

    public ArrayAdapter<Object> getAdapter() {
        return adapter;
    }

    public void setAdapter(ArrayAdapter<Object> adapter) {
        this.adapter = adapter;
    }
}
