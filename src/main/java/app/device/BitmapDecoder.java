/*
 * Decodes image files, optionally downsampling by a power of two so that the result still covers
 * the requested size in both dimensions.
 */
package app.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片文件解码
 */
public class BitmapDecoder {

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 按目标宽高采样解码
     */
    public static Bitmap decodeFile(String path, int width, int height) {
        // A non-positive target in either dimension falls back to a full-size decode.
        if (width <= 0 || height <= 0) {
            return decodeFile(path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Keeps doubling while one more halving would still cover both targets. For example, a
        // 4000x3000 file for 1000x700 gives 4 (1000x750), since 8 would give only 500x375.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
