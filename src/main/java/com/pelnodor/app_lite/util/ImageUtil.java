/*
 * Decodes the image file at the given path into a Bitmap, and BitmapFactory gives null when the
 * file cannot be decoded.
 */
package com.pelnodor.app_lite.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {

    public static Bitmap getBitmapFromPath(Context context, String path) {
        return BitmapFactory.decodeFile(path);
    }
}
