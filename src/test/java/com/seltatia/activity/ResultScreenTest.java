/*
 * Tests the result screen after a style is applied: the blending hint and drag-to-blend, the
 * watermark, the share buttons, and trimming of the app's files. The artwork tests go through
 * AppScreens' showArtwork with a green picture, which the test server turns into a magenta
 * artwork; the share-visibility and trim tests only take a photo with takePhoto. Tests that are
 * not about the hint mark it done with Once so it stays hidden.
 */
package com.seltatia.activity;

import static com.seltatia.TestKit.assertColour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import com.seltatia.PrismaApplication;
import com.seltatia.R;
import com.seltatia.data.AppSettings;
import com.seltatia.data.MediaFiles;
import com.seltatia.task.CacheTrimTask;

import jonathanfinerty.once.Once;

import org.junit.Test;

import java.io.File;
import java.io.RandomAccessFile;

import standin.AndroidHost;

/** The result jobs: blend, watermark, share, and the trim of the app's files. */
public class ResultScreenTest extends AppScreens {

    @Test
    public void blendingHintShowsOnceAndDragSetsArtworkAlphaWithFadingPercentage() throws Exception {
        startApp();
        showArtwork(Color.GREEN, NEGATIVE);
        // The hint shows on the first artwork while it has not been marked done.
        assertEquals(View.VISIBLE, activity.blendingHint.getVisibility());
        activity.findViewById(R.id.hint_close).performClick();
        assertEquals(View.GONE, activity.blendingHint.getVisibility());

        dragLeft(0.3); // half of the 60% of the width that takes all of the alpha away
        // Half the way to no alpha: the artwork is expected at 128 of 255 alpha, with the label
        // reading 50%.
        assertEquals(128, activity.processedImage.getImageAlpha());
        assertEquals(View.VISIBLE, activity.alphaText.getVisibility());
        assertEquals("50%", activity.alphaText.getText().toString());
        // The label hides itself after a delay, which the advancing clock lets run.
        AndroidHost.waitFor("the percentage to fade", () -> activity.alphaText.getVisibility() == View.GONE);

        styleRow(NEGATIVE).performClick(); // its artwork is kept, so it shows again at once
        assertEquals(View.VISIBLE, activity.processedImage.getVisibility());
        assertEquals(View.GONE, activity.blendingHint.getVisibility());
    }

    @Test
    public void watermarkShowsOnArtworkInArtworksColour() throws Exception {
        AppSettings settings = new AppSettings();
        settings.setWatermarkEnabled(true);
        PrismaApplication.getSharedDependencies().saveAppSettings(settings);
        startApp();
        // Marked done after start but before the artwork, so the hint does not show.
        Once.markDone("BlendingHint");

        showArtwork(Color.GREEN, NEGATIVE); // a magenta artwork
        assertEquals(View.VISIBLE, activity.watermark.getVisibility());
        int colour = ((ColorDrawable) activity.watermark.getBackground()).getColor();
        // The watermark's background is expected to be magenta with alpha 230.
        assertColour(Color.argb(230, 255, 0, 255), colour);
    }

    @Test
    public void eachShareButtonSendsTheBlendAsJpegToItsTarget() throws Exception {
        // Both target packages are registered as installed before start, so their buttons show.
        install("com.instagram.android");
        install("com.facebook.katana");
        startApp();
        Once.markDone("BlendingHint");
        showArtwork(Color.GREEN, NEGATIVE);
        dragLeft(0.3); // the magenta artwork at alpha 128 over the green photo

        int[] buttons = {R.id.share_instagram, R.id.share_facebook, R.id.share_others};
        // The third button has no target package and goes through a chooser.
        String[] targets = {"com.instagram.android", "com.facebook.katana", null};
        for (int i = 0; i < buttons.length; i++) {
            View button = activity.findViewById(buttons[i]);
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            Intent sent = nextStarted();
            if (targets[i] == null) {
                assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
                // The chooser wraps the actual send intent as its EXTRA_INTENT.
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(targets[i], sent.getPackage());
            assertEquals("image/jpeg", sent.getType());
            File shared = new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
            // The shared JPEG is written to the external app folder.
            assertEquals(MediaFiles.getExternalAppDir(activity), shared.getParentFile());
            Bitmap jpeg = BitmapFactory.decodeFile(shared.getPath());
            // Magenta (255, 0, 255) at 128/255 over green (0, 255, 0): red and blue are 255 ×
            // 128/255 = 128, and green is 255 × 127/255 = 127.
            assertColour(Color.rgb(128, 127, 128), jpeg.getPixel(540, 540));
            assertColour(Color.rgb(128, 127, 128), jpeg.getPixel(1079, 1079)); // no watermark: it is off
            assertTrue(shared.delete()); // the next button writes it anew
            // Lets the main thread settle before the next button is tapped.
            settle();
        }
    }

    @Test
    public void shareButtonsOfAppsNotInstalledStayHidden() throws Exception {
        startApp();
        takePhoto(jpeg(1080, 1920));
        // Without those packages installed, their two buttons stay gone.
        assertEquals(View.GONE, activity.findViewById(R.id.share_instagram).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.share_facebook).getVisibility());
    }

    @Test
    public void photoPast50MbOfAppFilesDeletesTheOldest() throws Exception {
        startApp();
        Once.markDone("BlendingHint");
        // Three files of 20 MB each, last changed 3, 2 and 1 hours ago.
        File oldest = appFile("a.jpg", 3);
        File older = appFile("b.jpg", 2);
        File old = appFile("c.jpg", 1);

        takePhoto(jpeg(1080, 1920)); // 60 MB and the photo: the oldest must go
        // Only the oldest is deleted; the two newer 20 MB files stay.
        AndroidHost.waitFor("the trim", () -> !oldest.exists());
        assertTrue(older.exists());
        assertTrue(old.exists());
        // Three files are left: the two kept ones and the photo just saved.
        assertEquals(3, MediaFiles.getAppFilesDir(activity).list().length);
        // Files changed at the same moment, and missing ones, rank equal both ways, as sorting needs.
        CacheTrimTask trim = new CacheTrimTask(activity);
        assertTrue(old.setLastModified(older.lastModified()));
        assertEquals(0, trim.compare(older, old));
        // oldest was deleted above, so both sides of this comparison are missing files.
        assertEquals(0, trim.compare(oldest, new File(oldest.getPath())));
    }

    private static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        // A bare PackageInfo with only the name is enough for the package manager to report the
        // app as installed.
        shadowOf(PrismaApplication.getAppContext().getPackageManager()).installPackage(app);
    }

    /** A 20 MB file in the app's files, last changed the given hours ago. */
    private File appFile(String name, int hoursAgo) throws Exception {
        File file = MediaFiles.getAppFile(activity, name);
        try (RandomAccessFile data = new RandomAccessFile(file, "rw")) {
            // 20 << 20 bytes is 20 MB; setting the length gives the file that size without writing
            // any data.
            data.setLength(20 << 20);
        }
        // Hours become milliseconds: 3 hours ago is now minus 10,800,000 ms.
        assertTrue(file.setLastModified(System.currentTimeMillis() - hoursAgo * 3600_000L));
        return file;
    }
}
