/*
 * Hosts a uCrop crop view. setUpCropView takes the UCropView and the options Intent. It wires the
 * image view and overlay, applies the Intent's uCrop extras (compression, gesture tabs, bitmap
 * limits, overlay look, aspect ratio, result size) and loads the input image for the output URI.
 * Tab clicks choose an entry of allowedGestures, which switches scaling and rotation. cropAndSave
 * starts the crop with a fresh CropResultCallback, which cancelCrop can mute. Missing URIs and
 * load failures set a uCrop error result and finish the activity.
 */
package com.seltatia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.seltatia.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.CropImageView;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

public class CropActivity extends AppCompatActivity {

  /**
   * Used when the Intent names no compression format.
   */
  public static final Bitmap.CompressFormat defaultCompressFormat = Bitmap.CompressFormat.JPEG;

  private Bitmap.CompressFormat compressFormat = defaultCompressFormat;
  /**
   * Overwritten in applyCropOptions from the Intent, falling back to the same default.
   */
  private int compressQuality = UCropActivity.DEFAULT_COMPRESS_QUALITY;

  /**
   * One entry per gesture tab (scale, rotate, other), each one of uCrop's SCALE, ROTATE or ALL;
   * the default gives each tab its own gesture and the third tab both.
   */
  private int[] allowedGestures = {UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL};

  private CropResultCallback cropCallback;
  private boolean scaleStateWasSelected;
  private GestureCropImageView cropImageView;
  private OverlayView overlayView;

  /**
   * Fades the crop view in once the image loads, and reports load failures.
   */
  private TransformImageView.TransformImageListener transformListener = new CropTransformListener(this);
  private final View.OnClickListener stateClickListener = new CropStateClickListener(this);

  /**
   * Null until setUpCropView stores it. It is package-visible so CropTransformListener can animate
   * it.
   */
  UCropView cropView;

  /**
   * Must run before readCropExtras, because applyCropOptions calls into both cropImageView and
   * overlayView.
   */
  private void setupViews() {
    cropImageView = cropView.getCropImageView();
    overlayView = cropView.getOverlayView();
    cropImageView.setTransformImageListener(transformListener);
  }

  /**
   * A missing URI or a failing load sets the error result and calls finish, but the method keeps
   * going, so the aspect ratio and size extras below are still applied.
   */
  private void readCropExtras(Intent intent) {
    Uri inputUri = intent.getParcelableExtra("com.yalantis.ucrop.InputUri");
    Uri outputUri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
    // The options are applied before setImageUri, so the views are configured before the image
    // starts loading.
    applyCropOptions(intent);
    if (inputUri != null && outputUri != null) {
      try {
        this.cropImageView.setImageUri(inputUri, outputUri);
      } catch (Exception exception) {
        this.sendError(exception);
        this.finish();
      }
    } else {
      this.sendError(new NullPointerException(this.getString(R.string.ucrop_error_input_data_is_absent)));
      this.finish();
    }

    // For example, X = 16 and Y = 9 give a target ratio of 1.777. A zero or negative value on
    // either side, including a Y extra that is absent and so read as 0, falls back to the source
    // image's ratio.
    if (intent.hasExtra("com.yalantis.ucrop.AspectRatioX")) {
      float aspectRatioX = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0.0F);
      float aspectRatioY = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0.0F);
      if (aspectRatioX > 0.0F && aspectRatioY > 0.0F) {
        this.cropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
      } else {
        this.cropImageView.setTargetAspectRatio(CropImageView.SOURCE_IMAGE_ASPECT_RATIO);
      }
    }

    // Both sizes must be positive. Otherwise a warning is logged and no result size limit is set
    // here.
    if (intent.hasExtra("com.yalantis.ucrop.MaxSizeX")) {
      int maxSizeX = intent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0);
      int maxSizeY = intent.getIntExtra("com.yalantis.ucrop.MaxSizeY", 0);
      if (maxSizeX > 0 && maxSizeY > 0) {
        this.cropImageView.setMaxResultImageSizeX(maxSizeX);
        this.cropImageView.setMaxResultImageSizeY(maxSizeY);
      } else {
        Log.w("UCropActivity", "EXTRA_MAX_SIZE_X and EXTRA_MAX_SIZE_Y must be greater than 0");
      }
    }

  }

  /**
   * Maps a tab's view id to an index into allowedGestures: state_scale gives 0, state_rotate gives
   * 1, and any other id gives 2.
   */
  void onStateSelected(int id) {
    if (id == R.id.state_scale) {
      applyGestureMode(0);
    } else if (id == R.id.state_rotate) {
      applyGestureMode(1);
    } else {
      applyGestureMode(2);
    }
  }

  /**
   * A non-empty format name must match a Bitmap.CompressFormat constant exactly, such as "PNG", or
   * Enum.valueOf throws IllegalArgumentException. An empty or absent name keeps JPEG.
   */
  private void applyCropOptions(Intent intent) {
    String compressFormatName = intent.getStringExtra("com.yalantis.ucrop.CompressionFormatName");
    Bitmap.CompressFormat compressFormat = null;
    if (!TextUtils.isEmpty(compressFormatName)) {
      compressFormat = Bitmap.CompressFormat.valueOf(compressFormatName);
    }

    this.compressFormat = compressFormat == null ? defaultCompressFormat : compressFormat;
    this.compressQuality = intent.getIntExtra("com.yalantis.ucrop.CompressionQuality", UCropActivity.DEFAULT_COMPRESS_QUALITY);
    int[] allowedGestures = intent.getIntArrayExtra("com.yalantis.ucrop.AllowedGestures");
    // The array replaces the defaults only when it has exactly one entry per tab (three). Any
    // other length keeps the defaults.
    if (allowedGestures != null && allowedGestures.length == 3) {
      this.allowedGestures = allowedGestures;
    }

    this.cropImageView.setMaxBitmapSize(intent.getIntExtra("com.yalantis.ucrop.MaxBitmapSize", CropImageView.DEFAULT_MAX_BITMAP_SIZE));
    this.cropImageView.setMaxScaleMultiplier(intent.getFloatExtra("com.yalantis.ucrop.MaxScaleMultiplier", CropImageView.DEFAULT_MAX_SCALE_MULTIPLIER));
    this.cropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra("com.yalantis.ucrop.ImageToCropBoundsAnimDuration", CropImageView.DEFAULT_IMAGE_TO_CROP_BOUNDS_ANIM_DURATION));
    // The boolean overlay extras default to off, and the sizes, colors and counts default to
    // uCrop's resources and constants.
    this.overlayView.setFreestyleCropEnabled(intent.getBooleanExtra("com.yalantis.ucrop.FreeStyleCrop", false));
    this.overlayView.setDimmedColor(intent.getIntExtra("com.yalantis.ucrop.DimmedLayerColor", this.getResources().getColor(R.color.ucrop_color_default_dimmed)));
    this.overlayView.setCircleDimmedLayer(intent.getBooleanExtra("com.yalantis.ucrop.OvalDimmedLayer", false));
    this.overlayView.setShowCropFrame(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropFrame", false));
    this.overlayView.setCropFrameColor(intent.getIntExtra("com.yalantis.ucrop.CropFrameColor", this.getResources().getColor(R.color.ucrop_color_default_crop_frame)));
    this.overlayView.setCropFrameStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropFrameStrokeWidth", this.getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width)));
    this.overlayView.setShowCropGrid(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropGrid", false));
    this.overlayView.setCropGridRowCount(intent.getIntExtra("com.yalantis.ucrop.CropGridRowCount", OverlayView.DEFAULT_CROP_GRID_ROW_COUNT));
    this.overlayView.setCropGridColumnCount(intent.getIntExtra("com.yalantis.ucrop.CropGridColumnCount", OverlayView.DEFAULT_CROP_GRID_COLUMN_COUNT));
    this.overlayView.setCropGridColor(intent.getIntExtra("com.yalantis.ucrop.CropGridColor", this.getResources().getColor(R.color.ucrop_color_default_crop_grid)));
    this.overlayView.setCropGridStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropGridStrokeWidth", this.getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)));
  }

  /**
   * Scaling is on for SCALE or ALL, rotation for ROTATE or ALL. Any other value turns both off.
   */
  private void applyGestureMode(int tabIndex) {
    // tabIndex must be 0 to 2, which onStateSelected guarantees. With the default array, tab 1
    // holds ROTATE, so scaling goes off and rotation on; tab 2 holds ALL, so both are on.
    this.cropImageView.setScaleEnabled(this.allowedGestures[tabIndex] == UCropActivity.ALL || this.allowedGestures[tabIndex] == UCropActivity.SCALE);
    this.cropImageView.setRotateEnabled(this.allowedGestures[tabIndex] == UCropActivity.ALL || this.allowedGestures[tabIndex] == UCropActivity.ROTATE);
  }

  /**
   * Only wires the views; the Intent is read afterwards by readCropExtras.
   */
  private void initFromIntent(Intent intent) {
    setupViews();
  }

  private void restoreInitialState() {
    // While scaleStateWasSelected is false, the third tab's gesture setting applies.
    if (this.scaleStateWasSelected) onStateSelected(R.id.state_scale);
    else applyGestureMode(2);
  }

  /**
   * Rotate image.
   */
  protected void rotateImage(int angle) {
    cropImageView.postRotate(angle);
    // After the rotation, the image is moved and scaled back to cover the crop bounds.
    cropImageView.setImageToWrapCropBounds();
  }

  /**
   * The order matters: store the view, wire it, read the extras, then apply the gestures.
   * rotateImage and cropAndSave use cropImageView without a null check, so call this method before
   * them.
   */
  public void setUpCropView(UCropView view, Intent options) {
    cropView = view;
    initFromIntent(options);
    readCropExtras(options);
    restoreInitialState();
  }

  /**
   * Send error messages upstream
   */
  protected void sendError(Throwable throwable) {
    // uCrop's error result with the throwable under its error key. This does not finish the
    // activity.
    setResult(UCrop.RESULT_ERROR, (new Intent()).putExtra("com.yalantis.ucrop.Error", throwable));
  }

  /**
   * Clear loaded image.
   */
  protected void clearImage() {
    // The null check lets this run before setUpCropView.
    if (cropImageView != null) {
      cropImageView.setImageDrawable(null);
    }
  }

  /**
   * Crop selected image portion.
   */
  protected void cropAndSave() {
    supportInvalidateOptionsMenu();
    // A new callback replaces the previous one on each crop, so cancelCrop mutes only the most
    // recent crop.
    cropCallback = new CropResultCallback(this);
    cropImageView.cropAndSaveImage(compressFormat, compressQuality, cropCallback);
  }

  /**
   * Cancel cropping task if can.
   */
  protected void cancelCrop() {
    // Cancelling only sets the callback's flag. The crop keeps running, and its result is simply
    // not posted.
    if (cropCallback != null) {
      cropCallback.cancel();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // The null check covers a stop that happens before setUpCropView.
    if (cropImageView != null) {
      cropImageView.cancelAllAnimations();
    }
  }

}
