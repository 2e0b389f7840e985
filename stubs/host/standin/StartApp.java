/*
 * The start command (see README): starts the stand-in rendering server at the app's host_address,
 * launches the app in Robolectric through AndroidHost, prints the styles it fetched and writes a
 * picture of the camera screen to target/camera-screen.png. A JUnit class so that Robolectric
 * can host it; its name keeps it out of the test run.
 */
package standin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.seltatia.PrismaApplication;
import com.seltatia.R;
import com.seltatia.network.model.Style;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.host_address)).getPort();
        RenderServer server = RenderServer.start(port, Paths.get("stubs/server/styles.txt"));
        try {
            AndroidHost.boot();
            Activity activity = AndroidHost.launch().get();
            AndroidHost.grantPermissions();
            AndroidHost.waitFor("the camera and the styles", () -> activity.findViewById(R.id.capture_button).isEnabled()
                    && PrismaApplication.getSharedDependencies().getStyles() != null);
            System.out.println("Started " + activity.getLocalClassName() + "; styles from the stand-in on port " + server.port() + ":");
            for (Style style : PrismaApplication.getSharedDependencies().getStyles().getStyles()) {
                System.out.println("  " + style.getModel() + ": " + style.getArtwork());
            }
            View window = activity.getWindow().getDecorView();
            Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(screen));
            try (FileOutputStream out = new FileOutputStream("target/camera-screen.png")) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Camera screen: target/camera-screen.png");
        } finally {
            server.stop();
        }
    }
}
