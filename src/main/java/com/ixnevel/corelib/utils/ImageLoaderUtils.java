/*
 * Loads a URL into a Fresco SimpleDraweeView, either directly or through a controller whose
 * request decodes the image at a given size. A null or empty URL leaves the view unchanged.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 用 Fresco 加载网络图片
 */
public class ImageLoaderUtils {

    public static void loadImage(SimpleDraweeView view, String url) {
        // A null or empty URL is skipped, so the previous image stays.
        if (!TextUtils.isEmpty(url)) {
            view.setImageURI(Uri.parse(url));
        }
    }

    /**
     * 按给定宽高解码，列表里的图片用它
     */
    public static void loadImage(Context context, SimpleDraweeView view, String url, int width, int height) {
        // A null or empty URL is skipped here as well.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // setOldController lets Fresco reuse the view's current controller, which helps in
        // recycled list rows. ResizeOptions decodes at width by height, lowering memory use for
        // large images.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setResizeOptions(new ResizeOptions(width, height)).build())
                .build());
    }
}
