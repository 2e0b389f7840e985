/*
 * Static helpers for the tests: a solid-colour JPEG maker and a colour comparison that tolerates
 * JPEG loss.
 */
package com.seltatia;

import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Small helpers shared by the tests. */
public final class TestKit {

    /**
     * Only static helpers, so no instances.
     */
    private TestKit() {
    }

    /** A JPEG filled with one colour. */
    public static byte[] solidJpeg(int colour, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills every pixel with the colour, alpha included.
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** Each channel, alpha too, within 8 of the expected one: JPEG is lossy. */
    public static void assertColour(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            // Shifts of 0, 8, 16 and 24 cover blue, green, red and alpha; red 0x10 against 0x18
            // differs by 8 and passes, while 0x19 would fail.
            if (Math.abs((expected >>> shift & 255) - (actual >>> shift & 255)) > 8) {
                fail(String.format("expected #%08x but was #%08x", expected, actual));
            }
        }
    }
}
