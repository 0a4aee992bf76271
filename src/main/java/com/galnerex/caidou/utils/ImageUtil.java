/*
 * Decodes image bytes and stretches the bitmap to exactly width by height. It writes the result as
 * a PNG into the app cache directory and returns the file's file-scheme Uri as a string.
 */
package com.galnerex.caidou.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtil {

    /**
     * 把图片数据缩放到 width x height 存到缓存目录
     *
     * @return 文件的 Uri 字符串
     */
    public static String decodeToFile(Context context, byte[] data, int width, int height) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        File file = new File(context.getCacheDir(), "photo_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Scaling ignores the source aspect ratio. PNG is lossless, so the quality value 100
            // has no effect.
            Bitmap.createScaledBitmap(bitmap, width, height, true).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }
}
