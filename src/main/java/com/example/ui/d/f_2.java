package com.example.ui.d;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Image loader over Fresco.
 */
public class f_2 {
    private static final f_2 sInstance = new f_2();

    public static f_2 a() {
        return sInstance;
    }

    /** Shows url in view, with placeholder until it is loaded. */
    public void a(SimpleDraweeView view, String url, Drawable placeholder) {
        view.getHierarchy().setPlaceholderImage(placeholder);
        view.setImageURI(url);
    }

    /** Drops url from the caches, so the next display loads it again. */
    public void a(String url) {
        Fresco.getImagePipeline().evictFromCache(Uri.parse(url));
    }
}
