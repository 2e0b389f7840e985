/*
 * Part of the device stand-in: Robolectric's camera hands the app's picture callbacks no data, so
 * this camera hands the JPEG callback the picture that the run gives it, as the camera would. Like a
 * device, it gives a camera to one client at a time until that client releases it.
 */
package standin;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.util.HashSet;
import java.util.Set;

@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {

    /**
     * The JPEG the sensor takes next.
     */
    public static byte[] picture;

    /**
     * The ids of the cameras that a client holds open; a new process holds none.
     */
    static final Set<Integer> held = new HashSet<>();

    @RealObject
    private Camera camera;

    private int id;

    @Implementation
    protected static Camera open(int cameraId) {
        if (!held.add(cameraId)) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        Camera camera = ShadowCamera.open(cameraId);
        ((DeviceCamera) Shadow.extract(camera)).id = cameraId;
        return camera;
    }

    @Implementation
    protected void release() {
        super.release();
        held.remove(id);
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (raw != null) {
            raw.onPictureTaken(null, camera);
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(picture, camera);
        }
    }
}
