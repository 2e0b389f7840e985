/*
 * Turns each touch on a CameraPreview into tap-to-focus. It cancels any running focus, builds a
 * focus square and a metering square 1.5 times larger at the touch point, switches the camera to
 * auto focus with those areas and starts a focus pass. It then forwards the event to the preview's
 * own listener.
 */
package com.seltatia.ui.view;

import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;

class CameraFocusTouchListener implements View.OnTouchListener {
    final CameraPreview preview;

    CameraFocusTouchListener(CameraPreview preview) {
        this.preview = preview;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (this.preview.camera != null) {
            Camera.Parameters cameraParameters;
            this.preview.camera.cancelAutoFocus();
            Rect focusRect = this.preview.computeFocusRect(event.getX(), event.getY(), 1.0f);
            Rect meteringRect = this.preview.computeFocusRect(event.getX(), event.getY(), 1.5f);
            try {
                cameraParameters = this.preview.camera.getParameters();
            } catch (Exception e) {
                Log.e(CameraPreview.class.getName(), "Error getting camera params", e);
                // When the parameters cannot be read, focus is skipped but the event is still
                // forwarded.
                cameraParameters = null;
            }
            if (cameraParameters != null) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                // 1000 is the highest weight a camera area may carry. With a single area, the
                // weight only marks that area as used.
                cameraParameters.setFocusAreas(Collections.singletonList(new Camera.Area(focusRect, 1000)));
                // Set in CameraPreview.surfaceChanged and false until then, so metering areas are
                // only sent after the first surface change.
                if (this.preview.meteringSupported) {
                    cameraParameters.setMeteringAreas(Collections.singletonList(new Camera.Area(meteringRect, 1000)));
                }
                try {
                    this.preview.camera.setParameters(cameraParameters);
                    this.preview.camera.autoFocus(this.preview);
                } catch (Exception e2) {
                    Log.e(CameraPreview.class.getName(), "");
                }
            }
            // The preview's extra listener is reached only when a camera is present.
            if (this.preview.touchListener != null) {
                this.preview.touchListener.onTouch(v, event);
            }
        }
        // Every event is consumed, so down, move and up each restart focus.
        return true;
    }
}
