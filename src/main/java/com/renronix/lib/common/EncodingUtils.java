/*
 * Turns text into a Code 128 barcode bitmap: ZXing fills a BitMatrix, and each module is then
 * copied into a black or white ARGB pixel.
 */
package com.renronix.lib.common;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

/**
 * 条码生成
 */
public class EncodingUtils {

    /**
     * Draws the content as a Code 128 barcode of the given size; null when it can't be encoded.
     */
    public static Bitmap creatBarcode(String content, int width, int height) {
        // Null or empty content returns null before ZXing is called.
        if (StrUtils.isEmpty(content)) {
            return null;
        }
        try {
            BitMatrix matrix = new Code128Writer().encode(content, BarcodeFormat.CODE_128, width, height);
            // Width and height are taken from the matrix, which can be wider than requested when
            // the code needs more modules than the requested width allows.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major index: pixel (x, y) sits at y*w+x, so x 3 on row 2 of a 100-wide
                    // matrix is index 203.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (IllegalArgumentException e) {
            // ZXing throws IllegalArgumentException for content that Code 128 can't represent; in
            // that case null is returned instead of a bitmap.
            return null;
        }
    }
}
