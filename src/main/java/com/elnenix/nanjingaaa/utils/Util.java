/*
 * Downloads an image over HttpURLConnection, with the Constant timeouts converted to milliseconds,
 * and decodes it into a Bitmap.
 */
package com.elnenix.nanjingaaa.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elnenix.nanjingaaa.constant.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class Util {

    /**
     * 下载图片(在子线程调用)
     */
    public static Bitmap getbitmap(String imageUrl) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
        conn.setConnectTimeout((int) TimeUnit.SECONDS.toMillis(Constant.CONNECT_TIME));
        conn.setReadTimeout((int) TimeUnit.SECONDS.toMillis(Constant.READ_TIME));
        try {
            // An error status such as 404 makes getInputStream throw an IOException, which
            // propagates to the caller.
            InputStream is = conn.getInputStream();
            // decodeStream returns null when the data is not a decodable image, so callers must
            // handle null.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } finally {
            // Disconnecting in finally frees the connection even when reading throws.
            conn.disconnect();
        }
    }
}
