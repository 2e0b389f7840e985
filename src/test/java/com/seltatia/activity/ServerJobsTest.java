/*
 * Tests the app's work with the test server: fetching styles and config, the upload, process and
 * status-poll requests behind a style pick, reuse of saved artworks, and the error and no-network
 * dialogs. stylesScreen starts the app, takes a red photo and waits for its hash, which the
 * style-pick tests need first. activity.pendingRequest shows which request the app is waiting on.
 * Waits poll with AndroidHost.waitFor, and dialogTitle reads the title of the newest dialog.
 */
package com.seltatia.activity;

import static com.seltatia.TestKit.assertColour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.seltatia.AppFixture;
import com.seltatia.PrismaApplication;
import com.seltatia.R;
import com.seltatia.TestKit;
import com.seltatia.data.AppSettings;
import com.seltatia.data.BusEvent;
import com.seltatia.data.EventType;
import com.seltatia.data.MediaFiles;
import com.seltatia.data.PreferencesStorage;
import com.seltatia.network.model.Style;
import com.seltatia.network.request.ImageUploadRequest;
import com.seltatia.network.request.ProcessUploadRequest;
import com.seltatia.network.request.StatusPollRequest;
import com.rentarex.service.core.model.BaseModel;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import jonathanfinerty.once.Once;
import standin.AndroidHost;
import standin.DeviceCamera;

public class ServerJobsTest extends AppFixture {

    @Test
    public void startStoresStylesAndTheConfigOnce() throws Exception {
        startApp();
        PreferencesStorage storage = PrismaApplication.getSharedDependencies();
        // Both the styles and the config are stored after the first start.
        AndroidHost.waitFor("styles and config", () -> storage.getStyles() != null && storage.hasAppSettings());
        // The server's list has four styles, with charcoal first.
        assertEquals("charcoal", storage.getStyles().getStyles().get(0).getModel());
        assertEquals(4, storage.getStyles().getStyles().size());

        AppSettings settings = storage.getAppSettings();
        // A changed flag is stored; it stays true only if the second start leaves the stored
        // config alone.
        settings.setWatermarkEnabled(true);
        storage.saveAppSettings(settings);
        controller.pause().stop().destroy();
        startApp();
        // Time for any fetch that a second start might make.
        Thread.sleep(1000);
        AndroidHost.waitFor("a second start", () -> true);
        assertTrue(storage.getAppSettings().getWatermarkEnabled());
    }

    @Test
    public void pickingStylesUploadsOnceAndReusesSavedArtworks() throws Exception {
        CameraActivity activity = stylesScreen();
        RecyclerView list = activity.findViewById(R.id.styles_list);
        ProgressBar bar = activity.findViewById(R.id.progress_bar);
        int[] progress = {0};

        list.getChildAt(2).performClick(); // Darkroom Negative: the server inverts the red photo
        // No picture has been uploaded yet, so the first pick sends the image itself.
        assertTrue(activity.pendingRequest instanceof ImageUploadRequest);
        AndroidHost.waitFor("the first artwork", () -> {
            // Progress is sampled at each poll and the highest value kept, since the bar may be
            // reset or hidden by the end.
            progress[0] = Math.max(progress[0], bar.getProgress());
            return activity.progressLayout.getVisibility() == View.GONE;
        });
        assertTrue(progress[0] >= 50);
        File first = savedArtwork(activity);
        // Red inverted is cyan, checked at the centre of the saved artwork.
        assertColour(Color.CYAN, BitmapFactory.decodeFile(first.getPath()).getPixel(540, 540));
        assertEquals(View.VISIBLE, activity.processedImage.getVisibility());
        assertNotNull(activity.originalImage.getDrawable());
        AndroidHost.waitFor("the artwork on screen", () -> activity.processedImage.getDrawable() != null);

        list.getChildAt(1).performClick();
        // The picture is already on the server, so the second style only asks for processing.
        assertTrue(activity.pendingRequest instanceof ProcessUploadRequest);
        AndroidHost.waitFor("the second artwork", () -> activity.progressLayout.getVisibility() == View.GONE);
        File second = savedArtwork(activity);
        // Different styles give different files.
        assertFalse(Arrays.equals(FileUtils.readFileToByteArray(first), FileUtils.readFileToByteArray(second)));

        list.getChildAt(2).performClick();
        // A style done before is read from its saved file, and no request is sent.
        assertNull(activity.pendingRequest);
        AndroidHost.waitFor("the saved artwork", () -> activity.progressLayout.getVisibility() == View.GONE);
    }

    @Test
    public void newPictureAfterBackWaitsForItsOwnStylePick() throws Exception {
        CameraActivity activity = stylesScreen();
        ((RecyclerView) activity.findViewById(R.id.styles_list)).getChildAt(0).performClick();
        AndroidHost.waitFor("the artwork", () -> activity.progressLayout.getVisibility() == View.GONE);
        // Back leaves the styles screen for the camera screen.
        activity.onBackPressed();
        AndroidHost.waitFor("the camera screen", () -> activity.previewLayout.getVisibility() == View.GONE);
        AndroidHost.grantPermissions();
        AndroidHost.waitFor("the camera", () -> activity.findViewById(R.id.capture_button).isEnabled());

        takePhoto(TestKit.solidJpeg(Color.BLUE, 1080, 1920));
        AndroidHost.waitFor("the picture's hash", () -> activity.imageHash != null);
        // No style is picked for the new picture, so nothing is sent and no progress shows.
        assertNull(activity.pendingRequest);
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
    }

    @Test
    public void styleTappedBeforeThePhotoIsSavedIsUploadedAgainWhenAStatusPollFails() throws Exception {
        startApp();
        Once.markDone("BlendingHint");
        AndroidHost.waitFor("the styles", () -> PrismaApplication.getSharedDependencies().getStyles() != null);
        DeviceCamera.picture = TestKit.solidJpeg(Color.RED, 1080, 1920);
        activity.findViewById(R.id.capture_button).performClick(); // the photo is saved in the background
        Style first = PrismaApplication.getSharedDependencies().getStyles().getStyles().get(0);
        // The pick is posted on the bus straight after the capture tap, before the photo has
        // necessarily been saved.
        EventBus.getDefault().post(new BusEvent(EventType.STYLE_PICKED, first));

        AndroidHost.waitFor("the status polls", () -> activity.pendingRequest instanceof StatusPollRequest);
        // Stopping the server makes the next status poll fail.
        server.stop();
        try {
            AndroidHost.waitFor("the upload again", () -> activity.pendingRequest instanceof ImageUploadRequest);
        } finally {
            // A fresh server is started in place of the stopped one, even if the wait fails.
            server = null;
            startServer();
        }
    }

    @Test
    public void noNetworkShowsTheNoInternetDialog() throws Exception {
        CameraActivity activity = stylesScreen();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the pick is expected to show the no-internet dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((RecyclerView) activity.findViewById(R.id.styles_list)).getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.error_no_internet_title), dialogTitle());
    }

    @Test
    public void serverErrorStatusShowsTheErrorDialog() throws Exception {
        stylesScreen();
        // A style whose model the server does not know, so the server answers with an error
        // status.
        Style unknown = new Gson().fromJson("{\"model\":\"unknown\",\"artwork\":\"Unknown\"}", Style.class);
        EventBus.getDefault().post(new BusEvent(EventType.STYLE_PICKED, unknown));
        assertEquals(activity.getString(R.string.error_dialog_title), dialogTitle());
    }

    @Test
    public void backCancelsThePendingRequest() throws Exception {
        CameraActivity activity = stylesScreen();
        ((RecyclerView) activity.findViewById(R.id.styles_list)).getChildAt(0).performClick();
        BaseModel request = activity.pendingRequest;
        activity.onBackPressed();
        // Back cancels the request at once.
        assertTrue(request.isCancelled());
        // Long enough for the cancelled request's answer to come back; it must show no dialog and
        // no artwork.
        Thread.sleep(4000);
        AndroidHost.waitFor("the cancelled answer", () -> true);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, activity.processedImage.getVisibility());
    }

    private CameraActivity stylesScreen() throws Exception {
        startApp();
        Once.markDone("BlendingHint");
        takePhoto(TestKit.solidJpeg(Color.RED, 1080, 1920));
        // Every style-pick test needs the picture's hash first.
        AndroidHost.waitFor("the picture's hash", () -> activity.imageHash != null);
        return activity;
    }

    private File savedArtwork(CameraActivity activity) {
        // Artwork files are named from the picture's hash and the style model, giving one file per
        // picture and style.
        File file = MediaFiles.getAppFile(activity, MediaFiles.buildImageFileName(activity.imageHash, activity.styleModel));
        assertTrue(file.exists());
        return file;
    }

    private String dialogTitle() throws Exception {
        AndroidHost.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null);
        // The latest dialog is cast to MaterialDialog to read its title view.
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString();
    }
}
