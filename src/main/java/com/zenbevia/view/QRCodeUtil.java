/*
 * Encodes text into a QR bitmap: ZXing builds a bit matrix, each set module becomes a black pixel
 * and each unset one a white pixel, and an optional logo is scaled over the centre. A
 * WriterException returns null, so callers must check the result.
 */
package com.zenbevia.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /** Black-on-white QR code of content, with logo (if any) drawn in the middle at 1/5 of the width. */
    public static Bitmap generateCodeBtnClick(String content, int width, int height, Bitmap logo, int scanType, int margin) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // H is ZXing's highest error-correction level, which helps the code stay readable under
        // the centred logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        if (logo != null && logo.getWidth() > 0) {
            float scale = w / 5f / logo.getWidth();
            Canvas canvas = new Canvas(bitmap);
            // Scaling about the centre keeps the logo centred while shrinking its width to w / 5:
            // a 500 px code and a 200 px logo give scale 0.5, so the logo is drawn 100 px wide,
            // with its height scaled by the same factor.
            canvas.scale(scale, scale, w / 2f, h / 2f);
            canvas.drawBitmap(logo, (w - logo.getWidth()) / 2f, (h - logo.getHeight()) / 2f, null);
        }
        return bitmap;
    }
}
