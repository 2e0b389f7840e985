/*
 * Feeds PictureSaveTask a JPEG of four coloured quarters and reads the saved file back to check
 * how it is cut square, turned and mirrored. quarters draws and encodes the shot, save runs the
 * task's doInBackground straight on the test thread and requires a square result, and corners
 * names the colour near each corner by testing each channel against 128, since JPEG loss rules out
 * exact colours.
 */
package com.seltatia.task;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PictureSaveTaskTest {

    /** A shot in four quarters: red, green above blue, white. */
    private static byte[] quarters(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE};
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // i % 2 picks the left or right half and i / 2 the top or bottom: i = 1 gives x =
            // width/2, y = 0, green at top right; i = 2 gives x = 0, y = height/2, blue at bottom
            // left.
            int x = (i % 2) * width / 2, y = (i / 2) * height / 2;
            canvas.drawRect(x, y, x + width / 2, y + height / 2, paint);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    private static Bitmap save(int width, int height, boolean frontCamera) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        // doInBackground is called directly, so the save has ended when the file is decoded.
        new PictureSaveTask(quarters(width, height), file, frontCamera).doInBackground();
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // Every save must come out square, whatever the shape of the shot.
        assertEquals(saved.getWidth(), saved.getHeight());
        return saved;
    }

    /** The colours in the corners: top left, top right, bottom left, bottom right. */
    private static String corners(Bitmap bitmap) {
        // Samples 8 px in from each edge; width serves for both axes, which holds only because
        // save has checked the bitmap is square.
        int far = bitmap.getWidth() - 9;
        StringBuilder names = new StringBuilder();
        for (int[] at : new int[][] {{8, 8}, {far, 8}, {8, far}, {far, far}}) {
            int c = bitmap.getPixel(at[0], at[1]);
            boolean r = Color.red(c) > 128, g = Color.green(c) > 128, b = Color.blue(c) > 128;
            names.append(r && g && b ? "white " : r ? "red " : g ? "green " : b ? "blue " : "black ");
        }
        return names.toString().trim();
    }

    @Test
    public void backCameraShotIsCutSquareAndLandscapeTurnedUpright() {
        Bitmap portrait = save(1080, 1920, false);
        // A 1080 x 1920 portrait is cut to a square of its width, 1080.
        assertEquals(1080, portrait.getWidth());
        assertEquals("red green blue white", corners(portrait));
        // Turned clockwise: the left side becomes the top.
        assertEquals("blue red white green", corners(save(1920, 1080, false)));
    }

    @Test
    public void frontCameraShotIsMirrored() {
        // Mirrored and turned half round: upside down.
        assertEquals("blue white red green", corners(save(1080, 1920, true)));
        assertEquals("white green blue red", corners(save(1920, 1080, true)));
    }
}
