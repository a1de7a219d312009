// Stand-in for the obsessive library's QR encoder (not served): hands on to zxing, and puts the
// logo in the middle of the code.
package com.github.obsessive.library.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QrCodeEncoder {

    /** A size-by-size QR code of the content in the colour, or null when it can't be encoded. */
    public static Bitmap createQrCode(String content, int size, int color, Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? color : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
            if (logo != null) {
                int side = size / 5;
                new Canvas(bitmap).drawBitmap(Bitmap.createScaledBitmap(logo, side, side, true),
                        (size - side) / 2f, (size - side) / 2f, null);
            }
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
