/*
 * Checks that a fresh launch opens CameraActivity inside PrismaApplication, with the shared
 * dependencies ready, ShutterFragment in the shutter layout, and a capture button that is visible
 * but disabled.
 */
package com.seltatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.seltatia.activity.CameraActivity;
import com.seltatia.fragment.ShutterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensCameraScreenWithCaptureDisabledUntilCameraOpens() throws Exception {
        AndroidHost.boot();
        // Launched without granting permissions, so the camera never opens in this test.
        CameraActivity activity = AndroidHost.<CameraActivity>launch().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof PrismaApplication);
        assertNotNull(PrismaApplication.getSharedDependencies());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.shutter_layout) instanceof ShutterFragment);
        View capture = activity.findViewById(R.id.capture_button);
        assertEquals(View.VISIBLE, capture.getVisibility());
        // AppFixture.startApp waits for this same button to become enabled.
        assertFalse(capture.isEnabled());
    }
}
