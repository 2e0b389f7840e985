/*
 * Base of the app-level tests. It starts a RenderServer once per test class on the port named in
 * host_address and stops it after the class. startApp launches CameraActivity through AndroidHost
 * and waits for capture to be enabled; takePhoto then sets the camera picture, clicks capture and
 * waits for the styles list. jpeg builds test pictures.
 */
package com.seltatia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.seltatia.activity.CameraActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.nio.file.Paths;

import standin.AndroidHost;
import standin.DeviceCamera;
import standin.RenderServer;

/**
 * Runs the app as its host would, with the stand-in rendering server at host_address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {

    /**
     * Static, so every test in a class shares one server.
     */
    protected static RenderServer server;

    protected CameraActivity activity;
    protected ActivityController<CameraActivity> controller;

    @Before
    public void startServer() throws Exception {
        // Started on the first test only; stopServer clears the field for the next class.
        if (server != null) {
            return;
        }
        // The port comes from the app's own host_address resource, so the app reaches this server.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.host_address)).getPort();
        // The server answers style requests from this file.
        server = RenderServer.start(port, Paths.get("stubs/server/styles.txt"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    /**
     * Launches the app, grants its permissions and waits for the camera.
     */
    protected CameraActivity startApp() throws Exception {
        AndroidHost.boot();
        controller = AndroidHost.launch();
        activity = controller.get();
        AndroidHost.grantPermissions();
        // The capture button is disabled until the camera opens.
        AndroidHost.waitFor("the camera", () -> activity.findViewById(R.id.capture_button).isEnabled());
        return activity;
    }

    /**
     * A JPEG of the given size: a red to blue gradient.
     */
    protected static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // The gradient makes every pixel differ, so size and orientation changes show up.
        paint.setShader(new LinearGradient(0, 0, width, height, Color.RED, Color.BLUE, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawRect(0, 0, width, height, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 keeps the JPEG small but lossy.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Takes the picture with the capture button and waits for the styles screen to list the styles.
     */
    protected void takePhoto(byte[] picture) throws Exception {
        // The picture is put in place before the click that takes it.
        DeviceCamera.picture = picture;
        activity.findViewById(R.id.capture_button).performClick();
        AndroidHost.waitFor("the styles list", () -> {
            RecyclerView list = activity.findViewById(R.id.styles_list);
            // The list view may not exist yet while the styles screen is still opening.
            return list != null && list.getChildCount() > 0;
        });
    }
}
