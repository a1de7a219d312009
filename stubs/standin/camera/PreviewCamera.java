// Stand-in for the phone's camera (a device): hands out preview frames as a camera does, as the
// luminance (Y) plane of each frame, taken from the image file that the system property
// valrevia.camera.image names. With no file set the camera sees a blank grey frame.
package standin.camera;

import android.os.Handler;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class PreviewCamera {

    public static final String IMAGE = "valrevia.camera.image";

    public interface FrameCallback {
        void onPreviewFrame(byte[] luminance, int width, int height);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean open = true;

    private PreviewCamera() {
    }

    public static PreviewCamera open() {
        return new PreviewCamera();
    }

    /** The next frame reaches the callback on the main thread, after a frame's time. */
    public void requestPreviewFrame(final FrameCallback callback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (open) {
                    deliver(callback);
                }
            }
        }, 100);
    }

    private static void deliver(FrameCallback callback) {
        int width = 320;
        int height = 240;
        byte[] y = null;
        String path = System.getProperty(IMAGE);
        try {
            BufferedImage image = path == null ? null : ImageIO.read(new File(path));
            if (image != null) {
                width = image.getWidth();
                height = image.getHeight();
                y = new byte[width * height];
                for (int row = 0; row < height; row++) {
                    for (int col = 0; col < width; col++) {
                        int rgb = image.getRGB(col, row);
                        int lum = (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
                        y[row * width + col] = (byte) lum;
                    }
                }
            }
        } catch (IOException e) {
            y = null;
        }
        if (y == null) {
            y = new byte[width * height];
            java.util.Arrays.fill(y, (byte) 0x80);
        }
        callback.onPreviewFrame(y, width, height);
    }

    public void release() {
        open = false;
        handler.removeCallbacksAndMessages(null);
    }
}
