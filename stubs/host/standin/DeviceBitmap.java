/*
 * Part of the device stand-in: Bitmap.copyPixelsToBuffer as a device does it. Under Robolectric's
 * native graphics an ARGB_8888 bitmap's bytes can come out as B, G, R, A; on Android they are
 * R, G, B, A per pixel (premultiplied), which is what the app's JPEG encoder reads.
 */
package standin;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNativeBitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@Implements(value = Bitmap.class, minSdk = 26, isInAndroidSdk = false, callNativeMethodsByDefault = true)
public class DeviceBitmap extends ShadowNativeBitmap {

    @RealObject
    private Bitmap bitmap;

    @Implementation
    protected void copyPixelsToBuffer(Buffer dst) {
        int width = bitmap.getWidth();
        int[] pixels = new int[width * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
        // Any other buffer type fails this cast, while Android's copyPixelsToBuffer also takes
        // ShortBuffer and IntBuffer.
        ByteBuffer bytes = (ByteBuffer) dst;
        for (int pixel : pixels) {
            int alpha = pixel >>> 24;
            for (int shift = 16; shift >= 0; shift -= 8) {
                bytes.put((byte) (((pixel >> shift & 255) * alpha + 127) / 255));
            }
            bytes.put((byte) alpha);
        }
    }
}
