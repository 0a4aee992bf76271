package com.example.ui.d;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Image loader over Fresco.
 */
public class ImageLoader {
    private static final ImageLoader sInstance = new ImageLoader();

    public static ImageLoader getInstance() {
        return sInstance;
    }

    /** Shows url in view, with placeholder until it is loaded. */
    public void displayImage(SimpleDraweeView view, String url, Drawable placeholder) {
        view.getHierarchy().setPlaceholderImage(placeholder);
        view.setImageURI(url);
    }

    /** Drops url from the caches, so the next display loads it again. */
    public void evictFromCache(String url) {
        Fresco.getImagePipeline().evictFromCache(Uri.parse(url));
    }
}
