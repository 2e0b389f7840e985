/*
 * Stand-in for the Android device and system that host the app, for runs under Robolectric (the
 * start command and the tests). It does only what Android would do for the app: two cameras, the
 * binding to the app's request service, the user's answer in Dexter's permission activity, and
 * the launch of the manifest's launcher activity. Everything else runs through the app's own code.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.seltatia.network.PrismaSpiceService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

public final class AndroidHost {

    private AndroidHost() {
    }

    /**
     * A new process for the app with two cameras and its request service. Robolectric keeps the
     * static state of libraries from the previous run, so the singletons that the app's libraries
     * hold (Dexter's, EventBus's) are started anew, as in a new process on a device.
     */
    public static void boot() throws ReflectiveOperationException {
        Field dexter = Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        dexter.set(null, null);
        Dexter.initialize(RuntimeEnvironment.getApplication());
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        installCameras();
        installService();
    }

    /**
     * A back camera (id 0) and a front camera (id 1), mounted as on a phone held upright.
     */
    private static void installCameras() {
        ShadowCamera.clearCameraInfo();
        DeviceCamera.held.clear();
        ShadowCamera.addCameraInfo(0, cameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        ShadowCamera.addCameraInfo(1, cameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
    }

    private static Camera.CameraInfo cameraInfo(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        return info;
    }

    /**
     * Creates the app's request service as Android would and hands its binder to every binding.
     */
    public static PrismaSpiceService installService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PrismaSpiceService.class);
        PrismaSpiceService service = Robolectric.buildService(PrismaSpiceService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PrismaSpiceService.class), service.onBind(intent));
        return service;
    }

    /**
     * Starts the launcher activity that the manifest names, as the home screen would.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<T> launcher = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /**
     * The user allows the camera and storage in the permission activity that Dexter started.
     */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedActivity();
        } while (started != null && !DexterActivity.class.getName().equals(started.getComponent().getClassName()));
        if (started == null) {
            throw new AssertionError("The app asked for no permission");
        }
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
        Robolectric.buildActivity(DexterActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main thread and the clock run, as they would on a device, until done holds.
     */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}
