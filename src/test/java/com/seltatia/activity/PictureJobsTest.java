/*
 * Tests the camera screen's picture work: permission flows, opening and switching cameras, flash
 * and focus, saving photos and gallery picks, and keeping the picture when the activity is
 * recreated. Most tests start through AppFixture's startApp and then poll with
 * AndroidHost.waitFor, because camera and saving work finish asynchronously. The private helpers
 * read the activity's camera by reflection and tap with a looper idle so the next click is taken.
 * savedPicture checks that the one saved file is a square JPEG whose MD5 the activity holds as
 * imageHash.
 */
package com.seltatia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.karumi.dexter.DexterActivity;
import com.seltatia.AppFixture;
import com.seltatia.PrismaApplication;
import com.seltatia.R;
import com.seltatia.data.AppSettings;
import com.seltatia.data.MediaFiles;
import com.seltatia.fragment.ShutterFragment;
import com.seltatia.fragment.StylesFragment;
import com.seltatia.ui.view.CameraPreview;
import com.yalantis.ucrop.util.FastBitmapDrawable;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import standin.AndroidHost;

public class PictureJobsTest extends AppFixture {

    private Camera camera() {
        // Reads the private field on every call, so it returns whichever camera the activity holds
        // at that moment.
        return ReflectionHelpers.getField(activity, "camera");
    }

    /** A tap: ButterKnife takes the next click only after the main looper ran. */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int flashIcon() {
        ImageView flash = activity.findViewById(R.id.flashlight_button);
        // Compares the resource id the drawable was created from, so icons are checked by resource
        // and not by pixels.
        return shadowOf(flash.getDrawable()).getCreatedFromResId();
    }

    private void waitForHash() throws Exception {
        AndroidHost.waitFor("the picture's hash", () -> activity.imageHash != null);
    }

    /** The one picture in dir, checked to be the square JPEG whose MD5 the app got. */
    private Bitmap savedPicture(File dir) throws Exception {
        File[] files = dir.listFiles();
        // Exactly one file must be in the folder; a second save or a leftover file fails here.
        assertEquals(1, files.length);
        byte[] bytes = Files.readAllBytes(files[0].toPath());
        // BigInteger with signum 1 reads the digest as unsigned, and %032x pads it to 32 hex
        // digits, so a hash with leading zeros still matches.
        assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes))),
                activity.imageHash);
        // The first two bytes are the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }

    private File appFiles() {
        return MediaFiles.getAppFilesDir(activity);
    }

    /** The user picks the picture in the gallery that the app opened. */
    private GestureCropImageView pickFromGallery(File picture) throws Exception {
        tap(R.id.gallery_button);
        // The gallery is asked for through an activity started for a result, which the shadow
        // records instead of opening.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The result carries the picked file's Uri back, as if the user had chosen it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        UCropView crop = (UCropView) activity.galleryCropView;
        // The crop view must be the first child of the crop layout, not merely created.
        assertSame(crop, ((android.view.ViewGroup) activity.findViewById(R.id.crop_layout)).getChildAt(0));
        AndroidHost.waitFor("the picked picture", () -> crop.getCropImageView().getDrawable() != null);
        return crop.getCropImageView();
    }

    @Test
    public void grantedPermissionsOpenTheCameraIntoThePreview() throws Exception {
        startApp();

        // Camera id 0 is the one that was opened.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(1, activity.surfaceLayout.getChildCount());
        CameraPreview preview = (CameraPreview) activity.surfaceLayout.getChildAt(0);
        // The preview is portrait 3:4; for a width of 1080, its height is 1080 * 4 / 3 = 1440.
        assertEquals(preview.getWidth() * 4 / 3, preview.getHeight());
        assertTrue(activity.findViewById(R.id.rotate_camera).isEnabled());
        // Flash starts in auto, for both the icon and the camera parameter.
        assertEquals(R.drawable.flash_on_auto, flashIcon());
        assertEquals("auto", camera().getParameters().getFlashMode());
    }

    @Test
    public void cameraAskedAgainAfterItsRationaleOpensOnceAllowed() throws Exception {
        AndroidHost.boot(); // the camera was denied before, so Android wants a rationale first
        // Set after boot but before launch, so the first permission check already meets the
        // rationale case.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", true);
        controller = AndroidHost.launch();
        activity = controller.get();
        // The permission request runs in its own activity. It is built here from the intent the
        // app started, since Robolectric records started activities rather than running them.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, AppScreens.nextStarted()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        assertNotNull(asked); // the system asks again, and the user allows
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        // An all-zero results array means every permission was granted, because PERMISSION_GRANTED
        // is 0.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        AndroidHost.waitFor("the camera", () -> activity.findViewById(R.id.capture_button).isEnabled());
    }

    @Test
    public void cameraHeldByAnotherAppOpensWhenTheAppReturnsAfterItIsFreed() throws Exception {
        AndroidHost.boot();
        Camera other = Camera.open(0); // another app holds the back camera
        Thread.UncaughtExceptionHandler crash = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] thrown = new Throwable[1];
        // Exceptions on other threads are caught here instead of ending the run, so the test can
        // assert that none was thrown.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        try {
            controller = AndroidHost.launch();
            activity = controller.get();
            AndroidHost.grantPermissions();
            // The sleep gives background work time to finish before the main looper runs what it
            // posted.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The previous handler is restored even if the launch throws.
            Thread.setDefaultUncaughtExceptionHandler(crash);
        }
        assertNull(thrown[0]);
        // With the camera busy, no preview is added.
        assertEquals(0, activity.surfaceLayout.getChildCount());

        other.release(); // the other app lets it go and the user comes back
        // A full return to the app through restart and resume; permissions are then granted again.
        controller.pause().stop().restart().resume();
        AndroidHost.grantPermissions();
        AndroidHost.waitFor("the camera", () -> activity.findViewById(R.id.capture_button).isEnabled());
    }

    @Test
    public void flashCyclesSwitchReopensTheFrontCameraAndATouchShowsFocus() throws Exception {
        startApp();
        String[] modes = {"on", "off", "auto"};
        int[] icons = {R.drawable.flash_on, R.drawable.flash_off, R.drawable.flash_on_auto};
        // Starting from auto, each tap moves on to on, then off, then back to auto, checked by
        // both parameter and icon.
        for (int i = 0; i < 3; i++) {
            tap(R.id.flashlight_button);
            assertEquals(modes[i], camera().getParameters().getFlashMode());
            assertEquals(icons[i], flashIcon());
        }

        View preview = activity.surfaceLayout.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A touch at (50, 60) on the preview.
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 60, 0));
        assertEquals("auto", camera().getParameters().getFocusMode());
        assertTrue(shadowOf(camera()).hasRequestedAutoFocus());
        // The focus indicator is added over the preview as a second child, and it removes itself
        // later.
        assertTrue(activity.surfaceLayout.getChildAt(1) instanceof ImageView);
        AndroidHost.waitFor("the focus view to go", () -> activity.surfaceLayout.getChildCount() == 1);

        // The front camera offers one flash mode that has an icon.
        Camera front = Camera.open(1);
        // Set on camera 1 while the test holds it. The assertion below confirms that the app's
        // front camera reports these modes.
        shadowOf(front.getParameters()).setSupportedFlashModes("torch", "off", "red-eye");
        front.release();
        // Kept so the test can check that switching released the back camera.
        Camera back = camera();
        tap(R.id.rotate_camera);
        AndroidHost.waitFor("the front camera", () -> activity.findViewById(R.id.capture_button).isEnabled());

        assertTrue(shadowOf(back).isReleased());
        assertEquals("torch,off,red-eye", camera().getParameters().get("flash-mode-values"));
        assertTrue(activity.surfaceLayout.getChildAt(0) instanceof CameraPreview);
        // Switching builds a new preview instead of reusing the old one.
        assertNotSame(preview, activity.surfaceLayout.getChildAt(0));
        // The flash button stops taking clicks and shows the disabled icon.
        assertFalse(activity.findViewById(R.id.flashlight_button).isClickable());
        assertEquals(R.drawable.flash_disabled, flashIcon());
    }

    @Test
    public void frontCameraPhotoIsSavedMirroredAsOriginalWithItsHash() throws Exception {
        // The setting is saved before the app starts.
        AppSettings settings = new AppSettings();
        settings.setSaveOriginalPhotos(true);
        PrismaApplication.getSharedDependencies().saveAppSettings(settings);
        startApp();
        tap(R.id.rotate_camera);
        AndroidHost.waitFor("the front camera", () -> activity.findViewById(R.id.capture_button).isEnabled());

        takePhoto(jpeg(1080, 1920));
        waitForHash();

        // After the photo, the shutter area holds the styles fragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.shutter_layout) instanceof StylesFragment);
        // Originals go to the external app folder and must be the single square JPEG that the app
        // hashed.
        Bitmap saved = savedPicture(MediaFiles.getExternalAppDir(activity));
        // A 1080 by 1920 shot is cut to a square 1080 wide.
        assertEquals(1080, saved.getWidth());
        // The shot is red at the top, blue at the bottom: mirrored, the bottom comes first.
        int topLeft = saved.getPixel(0, 0);
        assertTrue(Integer.toHexString(topLeft), Color.blue(topLeft) > Color.red(topLeft));
    }

    @Test
    public void galleryPictureIsCroppedTurnedClosedAndSaved() throws Exception {
        startApp();
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), jpeg(1600, 1200));

        GestureCropImageView crop = pickFromGallery(picked);
        Bitmap shown = ((FastBitmapDrawable) crop.getDrawable()).getBitmap();
        // 4h = 3w means the shown bitmap keeps the 4:3 shape of the 1600 by 1200 picture.
        assertEquals(4 * shown.getHeight(), 3 * shown.getWidth());
        assertTrue(activity.findViewById(R.id.preview_layout).isShown());
        tap(R.id.rotate_left);
        // Left turns the picture to -90 degrees and right turns it back to 0, each within half a
        // degree.
        assertEquals(-90, crop.getCurrentAngle(), 0.5);
        tap(R.id.rotate_right);
        assertEquals(0, crop.getCurrentAngle(), 0.5);

        tap(R.id.close_button);
        // Closing returns to the shutter fragment, hides the preview and clears the crop view's
        // picture.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.shutter_layout) instanceof ShutterFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.preview_layout).getVisibility());
        assertNull(crop.getDrawable());
        // The camera reopens only after permissions are granted again.
        AndroidHost.grantPermissions();
        AndroidHost.waitFor("the camera", () -> activity.findViewById(R.id.capture_button).isEnabled());
        assertTrue(activity.surfaceLayout.getChildAt(0) instanceof CameraPreview);

        pickFromGallery(picked);
        // Next takes the crop on to the styles screen.
        tap(R.id.next);
        AndroidHost.waitFor("the styles screen", () ->
                activity.getSupportFragmentManager().findFragmentById(R.id.shutter_layout) instanceof StylesFragment);
        // The hash arrives once the cropped square is stored in the app's files.
        waitForHash();
        // The square spans the picture's short side (at most 1080).
        assertEquals(shown.getHeight(), savedPicture(appFiles()).getWidth());
    }

    @Test
    public void recreatedActivityKeepsShowingTheSavedPicture() throws Exception {
        startApp();
        takePhoto(jpeg(1080, 1920));
        waitForHash();
        Bitmap saved = savedPicture(appFiles());

        // recreate builds a new activity instance from saved state, so the field must be replaced.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.shutter_layout) instanceof StylesFragment);

        ImageView original = activity.findViewById(R.id.original_image);
        assertTrue(original.isShown());
        // sameAs compares size, configuration and pixels, so the restored image is the saved
        // picture itself.
        assertTrue(saved.sameAs(((BitmapDrawable) original.getDrawable()).getBitmap()));
    }
}
