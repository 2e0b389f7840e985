/*
 * Runs the capture-and-stylize screen: it opens the camera into a live preview, takes a photo or
 * crops a gallery pick, uploads the image with a chosen style, polls the server until it finishes,
 * then downloads the artwork and shows it over the original at an adjustable alpha. Most control
 * arrives as BusEvent posts handled in onEvent on the main thread, or as SpiceManager callbacks in
 * onRequestSuccess and onRequestFailure. Those paths share the per-image fields filePath, imageId,
 * imageHash, styleModel and pendingStyle. pendingRequest holds the request in flight so that Back
 * and a new style pick can cancel it. The bus and SpiceManager are started in onStart and stopped
 * in onStop, so events are handled only between those calls.
 */
package com.seltatia.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.rentarex.service.core.SpiceManager;
import com.rentarex.service.core.component.error.NoNetworkException;
import com.rentarex.service.core.component.error.RequestCancelledException;
import com.rentarex.service.core.component.error.RetryContext;
import com.rentarex.service.core.model.BaseModel;
import com.rentarex.service.core.model.binding.ServiceBinding;
import com.seltatia.PrismaApplication;
import com.seltatia.R;
import com.seltatia.data.AppUtils;
import com.seltatia.data.BusEvent;
import com.seltatia.data.EventType;
import com.seltatia.data.MediaFiles;
import com.seltatia.fragment.CropFragment;
import com.seltatia.fragment.ShutterFragment;
import com.seltatia.fragment.StylesFragment;
import com.seltatia.network.PrismaSpiceService;
import com.seltatia.network.callback.ConfigListener;
import com.seltatia.network.callback.StylesListener;
import com.seltatia.network.model.Style;
import com.seltatia.network.model.UploadResponse;
import com.seltatia.network.request.ConfigRequest;
import com.seltatia.network.request.ImageUploadRequest;
import com.seltatia.network.request.ProcessUploadRequest;
import com.seltatia.network.request.StatusPollRequest;
import com.seltatia.network.request.StylesRequest;
import com.seltatia.task.ArtworkWatermarkTask;
import com.seltatia.task.CacheTrimTask;
import com.seltatia.task.CameraCallback;
import com.seltatia.task.CameraOpenTask;
import com.seltatia.task.CameraReleaseTask;
import com.seltatia.task.HashCalculationTask;
import com.seltatia.ui.view.AlphaImageView;
import com.seltatia.ui.view.AlphaListener;
import com.seltatia.ui.view.CameraPreview;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import jonathanfinerty.once.Once;

import jp.wasabeef.blurry.Blurry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements five callback interfaces so that preview touches, hint animations, request results,
 * camera opening and alpha changes on the artwork all report back to this one instance.
 */
public class CameraActivity extends CropActivity implements View.OnTouchListener, Animation.AnimationListener, ServiceBinding<UploadResponse>, CameraCallback, AlphaListener {
    @BindView(R.id.blending_hint_layout)
    RelativeLayout blendingHint;
    @BindView(R.id.blenging_tip_round)
    View blendingTipRound;
    @BindView(R.id.crop_grid)
    View cropGrid;
    @BindView(R.id.crop_layout)
    FrameLayout cropLayout;
    /**
     * Not bound by ButterKnife; it is inflated in onActivityResult, so it stays null until a
     * gallery image is picked, and every use checks it for null.
     */
    UCropView galleryCropView;
    @BindView(R.id.alpha_text)
    TextView alphaText;
    @BindView(R.id.processed_image)
    AlphaImageView processedImage;
    @BindView(R.id.original_image)
    ImageView originalImage;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.surface_layout)
    FrameLayout surfaceLayout;
    @BindView(R.id.watermark)
    ImageView watermark;
    @BindView(R.id.progress_layout)
    RelativeLayout progressLayout;
    @BindView(R.id.preview_layout)
    RelativeLayout previewLayout;
    /**
     * Set only by onCameraOpened and set to null by releaseCamera; code that touches the camera
     * while it is closed must check it first.
     */
    private Camera camera;
    private String artworkPath;
    private String filePath;
    private String imageId;
    /**
     * A style picked before the image has an id; processCapturedPicture uploads with it once
     * filePath is known and then clears it.
     */
    private Style pendingStyle;
    private CameraPreview cameraPreview;
    private SpiceManager spiceManager;
    /**
     * Maps a style model to the System.currentTimeMillis value of its last pick; it is handed to
     * every new StylesFragment.
     */
    private HashMap<String, Long> styleTimestamps = new HashMap();
    private ArrayList<String> flashModes;
    private Handler uiHandler;
    /**
     * 0 means no color has been calculated yet, so the watermark background is left unchanged.
     */
    private int artworkColor = 0;
    /**
     * The last request handed to spiceManager, or null when none is in flight; onRequestFailure
     * reads its type to choose the fallback.
     */
    BaseModel pendingRequest;
    String styleModel;
    String imageHash;

    /**
     * Only 0 or 1, flipped by toggleCameraId before the camera is reopened.
     */
    int cameraId = 0;
    /**
     * The three callbacks are created once per activity and reused for every takePicture call.
     */
    private Camera.ShutterCallback shutterCallback = new CameraShutterCallback(this);
    private Camera.PictureCallback rawCallback = new EmptyPictureCallback(this);
    private Camera.PictureCallback jpegCallback = new PictureSaveCallback(this);

    /**
     * The request is recorded before it runs so that Back, a new style pick or a failure can find
     * it; results come back through onRequestSuccess or onRequestFailure.
     */
    private void startRequest(final BaseModel request) {
        this.pendingRequest = request;
        spiceManager.execute(request, this);
    }

    /**
     * Opens the camera for cameraId on a background task and passes it the current camera, which
     * may be null; the result arrives in onCameraOpened.
     */
    final void restoreInitialState() {
        new CameraOpenTask(cameraId, camera, this).execute();
    }

    /**
     * A 0 becomes 1 and a 1 becomes 0, so two ROTATE_CAMERA events bring back the first camera.
     */
    private void toggleCameraId() {
        if (cameraId == 0) {
            cameraId = 1;
        } else {
            cameraId = 0;
        }
    }


    private void releaseCamera() {
        if (camera != null) {
            // The release runs in the background, but the field is cleared at once so that
            // FLASHLIGHT_MODE ignores the camera being released.
            new CameraReleaseTask(camera).execute();
            camera = null;
        }
    }

    /**
     * Per-image state is cleared before a new picture or crop writes its file. Otherwise a style
     * pick could reuse the previous image's id, path, hash or style.
     */
    private void showStylesFragment() {
        imageId = null;
        pendingStyle = null;
        filePath = null;
        styleModel = null;
        imageHash = null;
        // Hides the crop grid and pushes StylesFragment onto the back stack with slide animations,
        // so Back returns to the previous fragment.
        cropGrid.setVisibility(View.GONE);
        originalImage.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right).replace(R.id.shutter_layout, StylesFragment.newInstance(styleTimestamps)).addToBackStack(null).commit();
    }

    /**
     * Needs filePath to be non-null. The preview is shown only when StylesFragment holds the
     * shutter slot, and originalImage is loaded only when it is empty, so an image already on
     * screen is not reloaded. imageHash stays unset until an IMAGE_HASH_CALCULATED event arrives.
     */
    private void processCapturedPicture() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.shutter_layout);
        if (fragment != null && (fragment instanceof StylesFragment)) {
            Uri imageUri = Uri.fromFile(new File(filePath));
            if (galleryCropView != null) {
                galleryCropView.setVisibility(View.GONE);
            }
            previewLayout.setVisibility(View.VISIBLE);
            if (originalImage.getDrawable() == null) {
                originalImage.setImageURI(imageUri);
            }
        }
        if (pendingStyle != null) {
            // Uploads for a style picked while the file did not exist yet, then clears
            // pendingStyle so the upload is not repeated.
            startRequest(new ImageUploadRequest(new File(filePath), pendingStyle.getModel()));
            pendingStyle = null;
        }
        new CacheTrimTask(this).execute();
        new HashCalculationTask(filePath).execute();
    }

    /**
     * Needs an open camera. A null list of supported modes is posted on the bus as an empty list,
     * so subscribers never receive null.
     */
    private void loadFlashModes() {
        if (camera.getParameters().getSupportedFlashModes() != null) {
            flashModes = new ArrayList(camera.getParameters().getSupportedFlashModes());
        } else {
            flashModes = new ArrayList();
        }
        EventBus.getDefault().post(flashModes);
    }

    /**
     * Returns the screen to the cropping state: grid and crop view visible, both images cleared
     * and hidden, progress back at 0, and the inherited crop cancelled.
     */
    private void resetPreview() {
        progressBar.setProgress(0);
        progressLayout.setVisibility(View.GONE);
        cropGrid.setVisibility(View.VISIBLE);
        previewLayout.setVisibility(View.VISIBLE);
        if (galleryCropView != null) {
            galleryCropView.setVisibility(View.VISIBLE);
        }
        processedImage.setImageDrawable(null);
        processedImage.setVisibility(View.GONE);
        watermark.setVisibility(View.GONE);
        originalImage.setImageDrawable(null);
        originalImage.setVisibility(View.GONE);
        // Passing null removes every runnable and message on uiHandler, including the one queued
        // by setupViews.
        uiHandler.removeCallbacksAndMessages(null);
        alphaText.setVisibility(View.GONE);
        cancelCrop();
    }

    private void hideBlendingHint() {
        if (blendingHint.getVisibility() == View.VISIBLE) {
            blendingHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupViews() {
        // The delay of 2000 is in milliseconds.
        uiHandler.postDelayed(new HintFadeRunnable(this), 2000);
    }

    @Override
    public void onAlphaChanged(float alpha) {
        alphaText.setVisibility(View.VISIBLE);
        // The alpha is scaled and truncated to an int, so 0.456 is shown as "45%".
        alphaText.setText(Integer.toString((int) (alpha * 100)) + "%");
        // Drops the runnable queued by setupViews, so touching the alpha overrides it.
        uiHandler.removeCallbacksAndMessages(null);
        hideBlendingHint();
    }

    @Override
    public void onCameraOpened(Camera camera, int cameraId) {
        // A negative id reports failure, and nothing changes in that case.
        if (cameraId >= 0) {
            this.camera = camera;
            // Clearing the layout removes the old preview together with any focus views still
            // animating.
            surfaceLayout.removeAllViews();
            cameraPreview = new CameraPreview(this, camera, cameraId);
            cameraPreview.setPreviewOnTouchListener(this);
            surfaceLayout.addView(cameraPreview);
            surfaceLayout.requestLayout();
            loadFlashModes();
            // CAMERA_OPENED is posted only after the flash-mode list, so listeners already have
            // that list.
            EventBus.getDefault().post(new BusEvent(EventType.CAMERA_OPENED));
        }
    }

    /**
     * Failure callback. A NoNetworkException shows the no-internet dialog. If the failed request
     * was not an upload, the image is uploaded again, which needs filePath and styleModel non-null.
     * Otherwise the error dialog appears and the original image is restored. A
     * RequestCancelledException is only logged.
     */
    @Override
    public void onRequestFailure(RetryContext retryContext) {
        if (!(retryContext instanceof RequestCancelledException)) {
            if (retryContext instanceof NoNetworkException)
                AppUtils.showNoInternetDialog(this);
            else {
                // A ProcessUploadRequest or StatusPollRequest that fails falls back to a full
                // upload of the file with the last picked styleModel.
                if (pendingRequest != null && !(pendingRequest instanceof ImageUploadRequest))
                    startRequest(new ImageUploadRequest(new File(filePath), styleModel));
                else {
                    AppUtils.showErrorDialog(this);
                    Log.e(CameraActivity.class.getName(), "Error request", retryContext);
                    progressLayout.setVisibility(View.GONE);
                    originalImage.setImageURI(Uri.fromFile(new File(filePath)));
                }
            }
        }
        Log.e(CameraActivity.class.getName(), "Error request", retryContext);
    }

    @Override
    public void onRequestSuccess(UploadResponse response) {
        // The id is stored from every response, so a later style pick can send a
        // ProcessUploadRequest instead of uploading the file again.
        imageId = response.getId();
        switch (response.getUploadStatus()) {
            case finished:
                this.pendingRequest = null;
                // pendingRequest is cleared before the download because the server work is done;
                // the result is fetched as a JPEG at quality 100 and handed to
                // ArtworkDownloadTarget.
                EventBus.getDefault().post(new BusEvent(EventType.INTERMEDIATE_PROGRESS, 70));
                Glide.with(this).load(response.getResultUrl()).asBitmap().toBytes(Bitmap.CompressFormat.JPEG, 100).into(new ArtworkDownloadTarget(this));
                break;
            case error:
                // Moves the bar to 100 so the progress animation completes before the error
                // dialog.
                EventBus.getDefault().post(new BusEvent(EventType.INTERMEDIATE_PROGRESS, 100));
                Log.e(getClass().getName(), "Error processing image");
                pendingRequest = null;
                AppUtils.showErrorDialog(this);
                break;
            default:
                // still processing on the server: poll the status again
                startRequest(new StatusPollRequest(response.getId()));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 443 is the gallery pick request code
        if (requestCode == 443 && resultCode == Activity.RESULT_OK && data != null) {
            // The crop result is written to a new internal image file, which becomes the image
            // later uploaded.
            Uri imageSource = data.getData();
            Uri imageDestination = Uri.fromFile(MediaFiles.createInternalImageFile(this));
            this.galleryCropView = (UCropView) getLayoutInflater().inflate(R.layout.crop_view, this.cropLayout, false);
            this.cropLayout.removeAllViews();
            this.cropLayout.addView(this.galleryCropView);
            UCrop.Options options = new UCrop.Options();
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            options.setCompressionQuality(80);
            // All three gesture slots are set to SCALE.
            options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.SCALE, UCropActivity.SCALE);
            // Crops to a 1:1 square of at most 1080 by 1080 pixels, saved as JPEG at quality 80.
            Intent intent = UCrop.of(imageSource, imageDestination).withAspectRatio(1.0f, 1.0f).withMaxResultSize(1080, 1080).withOptions(options).getIntent(this);
            setUpCropView(this.galleryCropView, intent);
            // Runs after galleryCropView is assigned, so resetPreview makes the new crop view
            // visible.
            resetPreview();
            // CropFragment goes on the back stack, so Back returns to the previous fragment, and
            // onBackPressed posts SHUTTER_FRAGMENT_VISIBLE.
            getSupportFragmentManager().beginTransaction().replace(R.id.shutter_layout, new CropFragment()).addToBackStack(null).commit();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Restarts the tip animation each time it ends while the hint is visible, so it loops
        // until the hint is hidden.
        if (blendingHint.getVisibility() == View.VISIBLE) {
            blendingTipRound.startAnimation(blendingTipRound.getAnimation());
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onBackPressed() {
        // Any request in flight is cancelled, so its callbacks do not act on the screen being
        // left.
        if (pendingRequest != null) {
            spiceManager.cancel(pendingRequest);
            pendingRequest = null;
        }
        // Checked before super.onBackPressed pops the fragment, while CropFragment still holds the
        // slot.
        if (getSupportFragmentManager().findFragmentById(R.id.shutter_layout) instanceof CropFragment) {
            EventBus.getDefault().post(new BusEvent(EventType.SHUTTER_FRAGMENT_VISIBLE));
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);
        // The key exists only when onSaveInstanceState saw a non-null filePath; imageId may still
        // be null.
        if (savedInstanceState != null && savedInstanceState.containsKey("FilePath")) {
            filePath = savedInstanceState.getString("FilePath", null);
            imageId = savedInstanceState.getString("ImageId", null);
            if (filePath != null) {
                processCapturedPicture();
            }
        }
        // Created on every onCreate; onStart starts it and onStop stops it.
        spiceManager = new SpiceManager(PrismaSpiceService.class);
        // A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            // A recreated activity gets its fragments back from the saved state, so
            // ShutterFragment is added only on a first launch.
            getSupportFragmentManager().beginTransaction().add(R.id.shutter_layout, new ShutterFragment()).commit();
        }
        uiHandler = new Handler();
        originalImage.setOnTouchListener(new ConsumeTouchListener(this));
        processedImage.setAlphaListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        spiceManager = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        // Events with no type are ignored. Each payload is cast to the type its case expects, so a
        // payload of the wrong type throws ClassCastException.
        if (event != null && event.getType() != null) {
            Camera.Parameters params;
            switch (event.getType()) {
                case TAKE_PICTURE:
                    // Per-image state is cleared before the shot, and PICTURE_SAVED later supplies
                    // the new filePath.
                    showStylesFragment();
                    // camera must be open here.
                    camera.takePicture(shutterCallback, rawCallback, jpegCallback);
                    return;
                case PICK_FROM_GALLERY:
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, 443);
                    return;
                case PICTURE_SAVED:
                    // A null payload leaves filePath null and skips processing.
                    filePath = (String) event.getPayload();
                    if (filePath != null) {
                        processCapturedPicture();
                        return;
                    }
                    return;
                case STYLE_PICKED:
                    // Records the pick time, shows progress and blurs the current image. It then
                    // cancels any request in flight and uses a cached artwork when one exists.
                    // Otherwise it processes by imageId, uploads by filePath, or waits at 10% for
                    // the file to be saved.
                    Style style = (Style) event.getPayload();
                    styleModel = style.getModel();
                    styleTimestamps.put(style.getModel(), System.currentTimeMillis());
                    progressLayout.setVisibility(View.VISIBLE);
                    hideBlendingHint();
                    // A photo not saved yet has nothing on screen to blur.
                    if (originalImage.getDrawable() != null || galleryCropView != null) {
                        // Blur radius 25 with sampling 2; originalImage is captured when it has a
                        // drawable, otherwise the gallery crop view.
                        Blurry.with(this).radius(25).sampling(2).capture(originalImage.getDrawable() != null ? originalImage : galleryCropView).into(originalImage);
                    }
                    processedImage.setImageDrawable(null);
                    Log.i(CameraActivity.class.getName(), "Style picked");
                    if (pendingRequest != null) {
                        spiceManager.cancel(pendingRequest);
                        pendingRequest = null;
                    }
                    // reuse an artwork already rendered for this image and style
                    String cachedArtworkPath = MediaFiles.findExistingFilePath(this, imageHash, styleModel);
                    if (cachedArtworkPath != null) {
                        EventBus.getDefault().post(new BusEvent(EventType.ARTWORK_DOWNLOADED, cachedArtworkPath));
                        return;
                    }
                    // Kept so a file saved later still gets this style.
                    pendingStyle = style;
                    if (imageId != null) {
                        startRequest(new ProcessUploadRequest(imageId, style.getModel()));
                        return;
                    } else if (this.filePath != null) {
                        startRequest(new ImageUploadRequest(new File(this.filePath), style.getModel()));
                        return;
                    } else {
                        EventBus.getDefault().post(new BusEvent(EventType.INTERMEDIATE_PROGRESS, 10));
                        return;
                    }
                case INTERMEDIATE_PROGRESS:
                    // The payload must be an Integer, the target progress; the bar animates from
                    // its current value to that target over 200 ms, slowing at the end.
                    int value = (Integer) event.getPayload();
                    ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", value);
                    animation.setDuration(200);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();
                    return;
                case ARTWORK_DOWNLOADED:
                    // Shows the artwork fully opaque (alpha 255) above the original, which is
                    // reloaded from filePath without blur; filePath must be non-null here.
                    this.artworkPath = (String) event.getPayload();
                    processedImage.setVisibility(View.VISIBLE);
                    processedImage.setImageAlpha(255);
                    Glide.with(this).load(new File(this.artworkPath)).centerCrop().dontAnimate().into(processedImage);
                    progressLayout.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                    originalImage.setImageURI(Uri.fromFile(new File(filePath)));
                    // the blending hint is shown only once
                    if (!Once.beenDone("BlendingHint")) {
                        blendingHint.setVisibility(View.VISIBLE);
                        Animation leftRightRiding = AnimationUtils.loadAnimation(this, R.anim.left_right_riding);
                        leftRightRiding.setAnimationListener(this);
                        blendingTipRound.setAnimation(leftRightRiding);
                        blendingTipRound.startAnimation(leftRightRiding);
                        Once.markDone("BlendingHint");
                    }
                    // The watermark is shown only when the setting is on, and it is tinted only
                    // after ARTWORK_COLOR_CALCULATED has set a nonzero color.
                    if (PrismaApplication.getSharedDependencies().getAppSettings().getWatermarkEnabled()) {
                        watermark.setVisibility(View.VISIBLE);
                        if (artworkColor != 0) {
                            watermark.setBackgroundColor(artworkColor);
                        }
                    }
                    new CacheTrimTask(this).execute();
                    return;
                case ROTATE_CAMERA:
                    // Flips cameraId first, so CameraOpenTask opens the other camera and receives
                    // the current one.
                    toggleCameraId();
                    restoreInitialState();
                    return;
                case FLASHLIGHT_MODE:
                    String flashMode = (String) event.getPayload();
                    // A closed camera ignores the flash mode instead of throwing.
                    if (camera != null) {
                        params = camera.getParameters();
                        params.setFlashMode(flashMode);
                        camera.setParameters(params);
                        return;
                    }
                    return;
                case ROTATE_IMAGE:
                    rotateImage((Integer) event.getPayload());
                    return;
                case CROP_IMAGE:
                    // Per-image state is cleared before cropAndSave runs.
                    showStylesFragment();
                    cropAndSave();
                    return;
                case SHUTTER_FRAGMENT_VISIBLE:
                    // Returns to the live camera: the preview is hidden, image state and views are
                    // cleared, the old camera preview is removed, and the permission check from
                    // onStart runs again.
                    previewLayout.setVisibility(View.GONE);
                    hideBlendingHint();
                    filePath = null;
                    imageId = null;
                    progressBar.setProgress(0);
                    processedImage.setVisibility(View.GONE);
                    processedImage.setImageDrawable(null);
                    watermark.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    originalImage.setImageDrawable(null);
                    surfaceLayout.removeAllViews();
                    clearImage();
                    Dexter.checkPermissions(new CameraPermissionListener(this), "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
                    return;
                case CROP_FRAGMENT_VISIBLE:
                    resetPreview();
                    return;
                case IMAGE_HASH_CALCULATED:
                    imageHash = (String) event.getPayload();
                    return;
                case SETTINGS:
                    startActivity(new Intent(this, SettingsActivity.class));
                    return;
                case SHARE:
                    hideBlendingHint();
                    // The current alpha of processedImage and artworkColor are passed with both
                    // file paths; the payload is an Integer handed to ShareResultListener.
                    new ArtworkWatermarkTask(this, artworkPath, filePath, processedImage.getImageAlpha(), artworkColor, new ShareResultListener(this, (Integer) event.getPayload())).execute();
                    return;
                case ARTWORK_COLOR_CALCULATED:
                    artworkColor = (Integer) event.getPayload();
                    return;
                default:
                    return;
            }
        }
    }

    @OnClick(R.id.hint_close)
    public void onHintClose() {
        hideBlendingHint();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only saved when an image exists, so a restore with "FilePath" always has a path to
        // reload.
        if (filePath != null) {
            outState.putString("FilePath", filePath);
            outState.putString("ImageId", imageId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here, matched by unregister in onStop, limits event handling to the started
        // state.
        EventBus.getDefault().register(this);
        spiceManager.start(this);
        // Styles are requested on every start with the promo codes attached; the result is cached
        // under "styles_cache" with an expiry value of 3000.
        spiceManager.execute(new StylesRequest(PrismaApplication.getSharedDependencies().getPromoCodes().toArray(new String[0])), "styles_cache", 3000L, new StylesListener());
        // The config is fetched only while no app settings are stored.
        if (!PrismaApplication.getSharedDependencies().hasAppSettings()) {
            spiceManager.execute(new ConfigRequest(), new ConfigListener());
        }
        Dexter.checkPermissions(new CameraPermissionListener(this), "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The camera is released before the bus is unregistered, and a later start must open it
        // again.
        releaseCamera();
        EventBus.getDefault().unregister(this);
        spiceManager.shouldStop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the first touch of a gesture adds a focus view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.i(CameraActivity.class.getName(), "Preview touch " + event.getX() + " " + event.getY());
            // show a focus indicator centered on the touch point
            View focusView = getLayoutInflater().inflate(R.layout.focus_view, null);
            surfaceLayout.addView(focusView);
            focusView.measure(View.MeasureSpec.makeMeasureSpec(surfaceLayout.getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(surfaceLayout.getHeight(), View.MeasureSpec.AT_MOST));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) focusView.getLayoutParams();
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            // Centers the view on the touch: a touch at (300, 400) with a 100 by 100 view gives
            // margins of 250 and 350.
            params.leftMargin = ((int) event.getX()) - focusView.getMeasuredWidth() / 2;
            params.topMargin = ((int) event.getY()) - focusView.getMeasuredHeight() / 2;
            focusView.setLayoutParams(params);
            focusView.setVisibility(View.VISIBLE);
            Animation focusAnimation = AnimationUtils.loadAnimation(this, R.anim.focus_animation);
            // ViewRemovalAnimationListener receives the focus view when the animation starts.
            focusAnimation.setAnimationListener(new ViewRemovalAnimationListener(this, focusView));
            focusView.startAnimation(focusAnimation);
        }
        // Returns true for every action, so this listener keeps the whole gesture.
        return true;
    }
}
