/*
 * Runs ArtworkWatermarkTask and ArtworkColorTask to the end through execute().get() on solid JPEGs
 * from TestKit. share writes a green photo and a magenta artwork into the app's files, stores the
 * watermark setting, runs the watermark task and returns the file it reports, which must be the
 * external artwork.jpg; the tests then read pixels of that file back. colourOf registers a
 * ColourListener on the default EventBus around one colour task and returns the colour of its
 * ARTWORK_COLOR_CALCULATED event.
 */
package com.seltatia.task;

import static com.seltatia.TestKit.assertColour;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.seltatia.PrismaApplication;
import com.seltatia.TestKit;
import com.seltatia.data.AppSettings;
import com.seltatia.data.BusEvent;
import com.seltatia.data.EventType;
import com.seltatia.data.MediaFiles;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.AndroidHost;

/** The file that a share sends, and the artwork's colour that the watermark takes. */
@RunWith(RobolectricTestRunner.class)
public class ArtworkTasksTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void artworkIsCopiedUnchangedOnlyWhenFullyOpaqueWithoutWatermark() throws Exception {
        File opaque = share(255, false, 0);
        File artwork = MediaFiles.getAppFile(app, "artwork.jpg");
        assertArrayEquals(Files.readAllBytes(artwork.toPath()), Files.readAllBytes(opaque.toPath()));

        // At alpha 1 the artwork barely shows, so the centre pixel comes out as the photo's green.
        File nearlyTransparent = share(1, false, 0);
        assertColour(Color.GREEN, pixel(nearlyTransparent, 540, 540));
    }

    @Test
    public void watermarkIsComposedAtBottomRightOnItsColourEvenWhenOpaque() throws Exception {
        // At alpha 255 the centre is all artwork magenta, and blue is the colour the watermark is
        // laid on.
        File shared = share(255, true, Color.BLUE);
        assertColour(Color.MAGENTA, pixel(shared, 540, 540));
        assertColour(Color.WHITE, pixel(shared, 980, 1050)); // the watermark, 200 x 60 at this size
        assertColour(Color.BLUE, pixel(shared, 1079, 1079)); // its colour where it is transparent
        assertColour(Color.MAGENTA, pixel(shared, 870, 1079)); // left of it
    }

    @Test
    public void colourIsArtworksVibrantColourAt90PercentOrPrimaryWhenItHasNone() throws Exception {
        AndroidHost.boot(); // a bus with no screen of earlier tests on it
        // 90 percent of 255 is 229.5, which gives the alpha 230 expected here over magenta's full
        // channels.
        assertColour(Color.argb(230, 255, 0, 255), colourOf(Color.MAGENTA));
        // A grey artwork gives the primary colour 0x212121 at the same alpha 230.
        assertColour(Color.argb(230, 0x21, 0x21, 0x21), colourOf(Color.GRAY)); // colorPrimary
    }

    /** Shares a magenta artwork of a green photo as the share does, and gives back the file written. */
    private File share(int alpha, boolean watermark, int colour) throws Exception {
        File photo = MediaFiles.getAppFile(app, "photo.jpg");
        File artwork = MediaFiles.getAppFile(app, "artwork.jpg");
        Files.write(photo.toPath(), TestKit.solidJpeg(Color.GREEN, 1080, 1080));
        Files.write(artwork.toPath(), TestKit.solidJpeg(Color.MAGENTA, 1080, 1080));
        AppSettings settings = new AppSettings();
        settings.setWatermarkEnabled(watermark);
        PrismaApplication.getSharedDependencies().saveAppSettings(settings);

        // get() blocks the test thread until the task has finished and returns its result, the
        // path it wrote.
        String path = new ArtworkWatermarkTask(app, artwork.getPath(), photo.getPath(), alpha, colour, null).execute().get();
        assertEquals(MediaFiles.getExternalFile(app, "artwork.jpg").getPath(), path);
        return new File(path);
    }

    private static int pixel(File jpeg, int x, int y) {
        return BitmapFactory.decodeFile(jpeg.getPath()).getPixel(x, y);
    }

    private int colourOf(int artworkColour) throws Exception {
        ColourListener listener = new ColourListener();
        EventBus.getDefault().register(listener);
        // If no ARTWORK_COLOR_CALCULATED event reaches the listener, colour stays 0, which is
        // transparent black.
        new ArtworkColorTask(app, TestKit.solidJpeg(artworkColour, 300, 300), "artwork.jpg").execute().get();
        EventBus.getDefault().unregister(listener);
        return listener.colour;
    }

    public static class ColourListener {
        int colour;

        @Subscribe
        public void onEvent(BusEvent event) {
            if (event.getType() == EventType.ARTWORK_COLOR_CALCULATED) {
                // The payload is cast to Integer, so any other payload type for this event throws
                // here.
                colour = (Integer) event.getPayload();
            }
        }
    }
}
