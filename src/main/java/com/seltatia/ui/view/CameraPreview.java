/*
 * A surface view that shows a camera preview and lets touches choose the focus point. The
 * constructor reads the supported preview sizes, and onMeasure picks one and sizes the view to its
 * aspect ratio. surfaceChanged needs that size; it configures and starts the preview and builds
 * focusMatrix, which turns view coordinates into the camera's -1000..1000 area space for
 * computeFocusRect. CameraFocusTouchListener reads camera, meteringSupported and touchListener
 * directly.
 */
package com.seltatia.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.seltatia.R;

import java.util.List;

public class CameraPreview extends SurfaceView implements Camera.AutoFocusCallback, SurfaceHolder.Callback {
    Camera camera;
    /**
     * Whether the camera accepts metering areas. Set in surfaceChanged.
     */
    boolean meteringSupported = false;
    private List<Camera.Size> supportedPreviewSizes;
    private Camera.Size previewSize;
    private SurfaceHolder holder;
    private Activity activity;
    private int cameraId;
    /**
     * Transform from view coordinates to camera area coordinates. It is identity until
     * surfaceChanged inverts the camera-to-view mapping into it.
     */
    private Matrix focusMatrix;
    /**
     * Side of the focus square in pixels, read from a dimension resource.
     */
    private int focusAreaSize;
    /**
     * Extra listener that the focus listener calls after handling focus on each touch.
     */
    View.OnTouchListener touchListener;

    public CameraPreview(Activity activity, Camera camera, int cameraId) {
        super(activity);
        this.activity = activity;
        this.camera = camera;
        this.cameraId = cameraId;
        this.supportedPreviewSizes = this.camera.getParameters().getSupportedPreviewSizes();
        Log.i("CameraPreview", "Camera preview created");
        this.holder = getHolder();
        this.holder.addCallback(this);
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.focusMatrix = new Matrix();
        this.focusAreaSize = activity.getResources().getDimensionPixelSize(R.dimen.camera_focus_area_size);
        setupTouchFocus();
    }

    // Values above max give max; otherwise the value is raised to at least min.
    private int clampToRange(int value, int min, int max) {
        return value > max ? max : Math.max(value, min);
    }

    Rect computeFocusRect(float touchX, float touchY, float areaMultiplier) {
        // Example: focusAreaSize 100 with multiplier 1.5 gives a side of 150. A touch at (40, 300)
        // on a view 1080 wide gives posX = clamp(-35, 0, 930) = 0 and posY = 225, so the square is
        // pushed inside the view.
        int side = (int) (this.focusAreaSize * areaMultiplier);
        int posX = clampToRange(((int) touchX) - (side / 2), 0, getWidth() - side);
        int posY = clampToRange(((int) touchY) - (side / 2), 0, getHeight() - side);
        RectF rect = new RectF(posX, posY, posX + side, posY + side);
        // Converts the view square into camera area coordinates. Before the first surfaceChanged
        // the matrix is identity, and the rect stays in view pixels.
        this.focusMatrix.mapRect(rect);
        return new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
    }

    /**
     * Focus results are not used. The preview is passed to autoFocus only as the required
     * callback.
     */
    public void onAutoFocus(boolean success, Camera camera) {
    }

    // Picks the widest 4:3 size whose estimated buffers fit into the remaining heap.
    protected static Camera.Size chooseOptimalPreviewSize(List<Camera.Size> previewSizes) {
        Camera.Size maxPreviewSize = null;
        long currentMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        long availableMemory = Runtime.getRuntime().maxMemory() - currentMemory;
        for (Camera.Size size : previewSizes) {
            // Estimates four buffers of four bytes per pixel. For example, 640 x 480 needs
            // 4,915,200 bytes.
            long memoryNeeded = size.width * size.height * 4 * 4;
            // Uses integer division. 640 x 480 gives 160 == 160 and matches, while 1280 x 720
            // gives 320 vs 240 and does not.
            boolean isOptimalRatio = size.width / 4 == size.height / 3;
            boolean isWider = maxPreviewSize == null || size.width > maxPreviewSize.width;
            boolean isOptimalFitMemory = memoryNeeded < availableMemory;
            if (isOptimalRatio && isWider && isOptimalFitMemory) {
                maxPreviewSize = size;
            }
        }
        if (maxPreviewSize == null) {
            // When no 4:3 size fits, the first listed size is used, so the list must not be empty.
            return previewSizes.get(0);
        }
        return maxPreviewSize;
    }

    private void setupTouchFocus() {
        setOnTouchListener(new CameraFocusTouchListener(this));
    }

    /**
     * Maps display rotation 0..3 to 0, 90, 180 and 270 degrees and combines it with the sensor
     * orientation. A back camera at 90 with display rotation 0 gives 90. A front camera at 270
     * gives (360 - 270) % 360 = 90.
     */
    private int getCameraRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(this.cameraId, info);
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera example: orientation 270 with the display at 90 degrees gives (360 - 0)
            // % 360 = 0.
            return (360 - ((info.orientation + degrees) % 360)) % 360;
        }
        // Back camera example: orientation 90 with the display at 90 degrees gives (90 - 90 + 360)
        // % 360 = 0.
        return ((info.orientation - degrees) + 360) % 360;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Only the width is used; the height is derived from it below.
        resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        if (this.supportedPreviewSizes != null) {
            // previewSize is set here and read later by surfaceChanged, so a measure pass must
            // come first.
            this.previewSize = chooseOptimalPreviewSize(this.supportedPreviewSizes);
        }
        float ratio = 0.0f;
        // The ratio is always the long side over the short side, so it is at least 1 and the view
        // is never wider than tall. Example: 640 x 480 gives 1.333, so a width of 1080 measures
        // 1080 by 1440.
        if (this.previewSize.height >= this.previewSize.width) {
            ratio = ((float) this.previewSize.height) / ((float) this.previewSize.width);
        } else {
            ratio = ((float) this.previewSize.width) / ((float) this.previewSize.height);
        }
        setMeasuredDimension(width, (int) (width * ratio));
    }

    public void setPreviewOnTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void surfaceCreated(SurfaceHolder holder) {
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e("CameraPreview", "surfaceChanged => w=" + width + ", h=" + height);
        if (this.holder.getSurface() != null) {
            try {
                // The preview is stopped before it is reconfigured, and any failure here is
                // ignored.
                this.camera.stopPreview();
            } catch (Exception e) {
            }
            try {
                int rotation = getCameraRotation();
                // Mapping from the camera's -1000..1000 area space to view coordinates.
                Matrix cameraToViewMatrix = new Matrix();
                // Rotate, then scale, then translate. Example: on a 1000 x 2000 view at rotation
                // 0, camera point (0, 0) maps to the view center (500, 1000) and (-1000, -1000)
                // maps to (0, 0).
                cameraToViewMatrix.postRotate(rotation);
                cameraToViewMatrix.postScale(width / 2000.0f, height / 2000.0f);
                cameraToViewMatrix.postTranslate(width / 2.0f, height / 2.0f);
                // The inverse is what computeFocusRect applies to touch squares.
                cameraToViewMatrix.invert(this.focusMatrix);
                Camera.Parameters cameraParams = this.camera.getParameters();
                cameraParams.setPreviewSize(this.previewSize.width, this.previewSize.height);
                // A camera that takes no picture at the preview size gets its widest 4:3 picture size.
                List<Camera.Size> pictureSizes = cameraParams.getSupportedPictureSizes();
                Camera.Size pictureSize = pictureSizes.contains(this.previewSize) ? this.previewSize : chooseOptimalPreviewSize(pictureSizes);
                cameraParams.setPictureSize(pictureSize.width, pictureSize.height);
                cameraParams.setRotation(rotation);
                List<String> focusModes = cameraParams.getSupportedFocusModes();
                if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                // The focus listener reads this to decide whether to send metering areas.
                this.meteringSupported = cameraParams.getMaxNumMeteringAreas() > 0;
                this.camera.setParameters(cameraParams);
                this.camera.setDisplayOrientation(rotation);
                this.camera.setPreviewDisplay(this.holder);
                this.camera.startPreview();
            } catch (Exception ex) {
                // Any failure in the steps above is logged, and startPreview is not reached.
                Log.e("CameraPreview", "Error starting camera preview: " + ex.getMessage(), ex);
            }
        }
    }

    /**
     * Neither stops the preview nor releases the camera.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
