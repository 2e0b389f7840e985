/*
 * Checks how the crop screen reads uCrop intent extras for aspect ratio, maximum result size and
 * allowed gestures, using a 1600 by 1200 JPEG written to the cache before each test. open inflates
 * a fresh crop view, hands it the extras and waits for the picture to load. cropAndSave then crops
 * and waits for the saved file's path, which arrives on the EventBus through onEvent. The test
 * registers on the bus in setup and unregisters in teardown, so no test instance stays subscribed
 * after its test.
 */
package com.seltatia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.seltatia.R;
import com.seltatia.data.BusEvent;
import com.seltatia.data.EventType;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.FastBitmapDrawable;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.UCropView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import standin.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class CropExtrasTest {

    private CropActivity activity;
    private File picture;
    /**
     * Path of the last cropped file, set from the bus; it is null while a crop is still being
     * saved.
     */
    private String saved;

    @Before
    public void openCropScreen() throws Exception {
        // setup takes the activity through create, start and resume, so it is live before a crop
        // view replaces its content.
        activity = Robolectric.buildActivity(CropActivity.class).setup().get();
        picture = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A default ARGB bitmap of 1600 by 1200, so the picture's own aspect ratio is 4:3.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registered after the picture exists, so only the crops in the test itself are heard.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BusEvent event) {
        // Other event types on the shared default bus are ignored.
        if (event.getType() == EventType.PICTURE_SAVED) {
            // For this event type, the payload is the saved file's path.
            saved = (String) event.getPayload();
        }
    }

    private UCrop crop() {
        // Each call builds new extras for the same source and output files.
        return UCrop.of(Uri.fromFile(picture), Uri.fromFile(new File(activity.getCacheDir(), "cropped.jpg")));
    }

    /** The crop screen set up from the crop's extras, with the picture loaded and laid out. */
    private GestureCropImageView open(UCrop crop) throws Exception {
        // A new view for each call, so settings from an earlier open in the same test do not carry
        // over.
        UCropView view = (UCropView) activity.getLayoutInflater().inflate(R.layout.crop_view, null);
        activity.setContentView(view);
        activity.setUpCropView(view, crop.getIntent(activity));
        GestureCropImageView image = view.getCropImageView();
        AndroidHost.waitFor("the picture", () -> image.getDrawable() != null);
        // Idling the main looper lets the layout pass run after the drawable has arrived.
        shadowOf(Looper.getMainLooper()).idle();
        return image;
    }

    private Bitmap cropAndSave() throws Exception {
        // Cleared first, so the wait sees this crop's event and not an earlier one.
        saved = null;
        activity.cropAndSave();
        AndroidHost.waitFor("the cropped picture", () -> saved != null);
        return BitmapFactory.decodeFile(saved);
    }

    @Test
    public void aspectRatioExtraShapesTheCropElseThePictureKeepsItsOwn() throws Exception {
        // An aspect of 3:4 gives 3 / 4 = 0.75. With a zero side the extra is passed over, and the
        // target ratio is the picture's own 1600 / 1200 = 4 / 3.
        assertEquals(0.75f, open(crop().withAspectRatio(3, 4)).getTargetAspectRatio(), 0.001f);
        assertEquals(4 / 3f, open(crop().withAspectRatio(0, 4)).getTargetAspectRatio(), 0.001f);
    }

    @Test
    public void maxSizeExtraScalesTheCropDownWhenBothSidesArePositive() throws Exception {
        // A 1:1 crop capped at 100 by 100 saves a square of exactly 100 pixels.
        open(crop().withAspectRatio(1, 1).withMaxResultSize(100, 100));
        Bitmap limited = cropAndSave();
        assertEquals(100, limited.getWidth());
        assertEquals(100, limited.getHeight());

        // A zero width turns the cap off, so the square spans the loaded bitmap's short side. That
        // side is read from the drawable because loading may have scaled the picture.
        GestureCropImageView image = open(crop().withAspectRatio(1, 1).withMaxResultSize(0, 100));
        int shortSide = ((FastBitmapDrawable) image.getDrawable()).getBitmap().getHeight();
        assertEquals(shortSide, cropAndSave().getWidth());
    }

    @Test
    public void allowedGesturesExtraTurnsScaleAndRotateOnAndOff() throws Exception {
        UCrop.Options scaleOnly = new UCrop.Options();
        // As the assertions below show, 1 allows scaling only and 2 allows rotation only; the same
        // value is given for all three tabs.
        scaleOnly.setAllowedGestures(1, 1, 1);
        UCrop.Options rotateOnly = new UCrop.Options();
        rotateOnly.setAllowedGestures(2, 2, 2);
        GestureCropImageView image = open(crop());
        // Both gestures are on without options. The two flags are joined into one string so a
        // single assertion reports both.
        assertEquals("both by default", "true true", image.isScaleEnabled() + " " + image.isRotateEnabled());
        image = open(crop().withOptions(scaleOnly));
        assertEquals("scale only", "true false", image.isScaleEnabled() + " " + image.isRotateEnabled());
        image = open(crop().withOptions(rotateOnly));
        assertEquals("rotate only", "false true", image.isScaleEnabled() + " " + image.isRotateEnabled());
    }
}
