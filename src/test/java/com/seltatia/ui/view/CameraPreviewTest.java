/*
 * Checks CameraPreview against a Robolectric camera that AndroidHost.boot installs: the static
 * chooseOptimalPreviewSize, the sizes, orientation and preview start that surfaceChanged applies,
 * and the focus and metering areas that a touch sets. The preview under test overrides getHolder
 * to return SURFACE, a fake holder whose getSurface gives a Surface built on a new SurfaceTexture.
 * The preview is measured and laid out at 600 x 800 before surfaceChanged runs, and each touch is
 * read back from the camera's parameters.
 */
package com.seltatia.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;

import standin.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class CameraPreviewTest {

    /** The surface Android gives the preview. */
    private static final SurfaceHolder SURFACE = new ShadowSurfaceView.FakeSurfaceHolder() {
        final Surface surface = new Surface(new SurfaceTexture(false));

        @Override
        public Surface getSurface() {
            return surface;
        }
    };

    @Test
    public void widestFourToThreeSizeIsChosenElseTheFirst() throws Exception {
        AndroidHost.boot();
        // Camera 0 is the back camera mounted at 90 degrees; Camera.Size is an inner class, hence
        // camera.new Size.
        Camera camera = Camera.open(0);
        // Of 1920x1080, 640x480, 1280x960 and 320x240 the 4:3 sizes are the last three and 1280 is
        // the widest; with no 4:3 size at all the first, 1920x1080, is returned.
        assertEquals(camera.new Size(1280, 960), CameraPreview.chooseOptimalPreviewSize(Arrays.asList(
                camera.new Size(1920, 1080), camera.new Size(640, 480), camera.new Size(1280, 960), camera.new Size(320, 240))));
        assertEquals(camera.new Size(1920, 1080), CameraPreview.chooseOptimalPreviewSize(Arrays.asList(
                camera.new Size(1920, 1080), camera.new Size(1280, 720))));
    }

    private static Rect touch(CameraPreview preview, Camera camera, float x, float y) {
        long now = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The focus rect is read from the camera after the event, so the touch must have set the
        // parameters by the time dispatchTouchEvent returns.
        return camera.getParameters().getFocusAreas().get(0).rect;
    }

    @Test
    public void touchFocusesTheCameraOnTheTouchedSquareInCameraCoordinates() throws Exception {
        AndroidHost.boot();
        Camera camera = Camera.open(0);
        CameraPreview preview = new CameraPreview(Robolectric.buildActivity(Activity.class).setup().get(), camera, 0) {
            @Override
            public SurfaceHolder getHolder() {
                return SURFACE;
            }
        };
        // Width is fixed at 600 and height left open, so the preview picks its own: 600 x 4/3 =
        // 800, the long side upright.
        preview.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        assertEquals(800, preview.getMeasuredHeight());
        preview.layout(0, 0, 600, 800);
        preview.surfaceChanged(SURFACE, PixelFormat.OPAQUE, 600, 800);

        Camera.Parameters parameters = camera.getParameters();
        // Preview and picture sizes are both 640x480 here.
        assertEquals(camera.new Size(640, 480), parameters.getPreviewSize());
        assertEquals(camera.new Size(640, 480), parameters.getPictureSize());
        // Display orientation and the rotation parameter both follow the back camera's mounting of
        // 90 degrees.
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        assertEquals("90", parameters.get("rotation"));
        assertTrue(shadowOf(camera).isPreviewing());
        // A camera that takes no picture at the preview's size: its own widest 4:3 picture size.
        parameters.set("picture-size-values", "1280x720,1024x768");
        camera.setParameters(parameters);
        preview.surfaceChanged(SURFACE, PixelFormat.OPAQUE, 600, 800);
        // Of 1280x720 and 1024x768, only 1024x768 is 4:3.
        assertEquals(camera.new Size(1024, 768), camera.getParameters().getPictureSize());

        // A 72 px square; the view's 600 x 800 span -1000..1000, turned by the camera's 90 degrees.
        assertEquals(new Rect(-90, -120, 90, 120), touch(preview, camera, 300, 400));
        // A touch also sets the focus mode to auto.
        assertEquals("auto", camera.getParameters().getFocusMode());
        // Metering: a square half as big again, on the same centre.
        assertEquals(new Rect(-135, -180, 135, 180), camera.getParameters().getMeteringAreas().get(0).rect);
        // At the corner the square is moved inside the view.
        assertEquals(new Rect(-1000, 760, -820, 1000), touch(preview, camera, 10, 10));
    }
}
