/*
 * Runs the camera shutter screen, turning button presses into BusEvents and updating its buttons
 * from events it receives while attached to the default EventBus. Capture and camera switching
 * stay disabled until CAMERA_OPENED arrives, and each switch disables them again until the next
 * such event. Supported flash modes arrive as a List and are filtered to those with icons. Clicks
 * cycle the current mode, which is posted as FLASHLIGHT_MODE after each change.
 */
package com.seltatia.fragment;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.seltatia.R;
import com.seltatia.ui.transformation.CornerRadiusTransformation;
import com.seltatia.data.BusEvent;
import com.seltatia.data.EventType;
import com.seltatia.data.MediaFiles;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShutterFragment extends Fragment {
    /**
     * Shared by every instance; its keys are the only flash modes kept, and each maps to the
     * drawable shown for that mode.
     */
    private static final Map<String, Integer> flashIcons = new FlashModeIcons();
    @BindView(R.id.flashlight_button) ImageView flashlightButton;
    @BindView(R.id.rotate_camera) ImageView rotateButton;
    @BindView(R.id.gallery_button) ImageButton galleryButton;
    @BindView(R.id.capture_button) ImageButton captureButton;
    /**
     * Null until a mode list arrives; after filtering it holds only keys of flashIcons.
     */
    private List<String> flashModes;
    /**
     * Current mode; updateFlashlightButton replaces it with the first listed mode when it is null
     * or not in the list.
     */
    private String flashMode;

    // Keeps only the modes that have an icon.
    private void filterFlashModes() {
        if (flashModes == null) return;

        // Removes through the iterator because List.remove during iteration would throw
        // ConcurrentModificationException; the list is the object posted on the bus, so it changes
        // in place.
        final Iterator<String> iterator = flashModes.iterator();
        while (iterator.hasNext()) {
            if (!flashIcons.containsKey(iterator.next())) {
                iterator.remove();
            }
        }
    }

    /**
     * Moves to the next listed mode and wraps: with [off, on, auto] and auto at index 2, which is
     * size minus one, the next mode is index 0, off.
     */
    private void cycleFlashMode() {
        if (flashMode == null) {
            flashMode = Camera.Parameters.FLASH_MODE_OFF;
        } else {
            // A mode absent from the list gives index -1, which steps to 0, the first mode.
            int currentIndex = flashModes.indexOf(flashMode);
            int newIndex = (currentIndex >= flashModes.size() - 1) ? 0 : currentIndex + 1;
            flashMode = flashModes.get(newIndex);
            updateFlashlightButton();
        }
    }

    /**
     * Fewer than two usable modes leaves nothing to cycle, so the button becomes unclickable with
     * the disabled icon; a null list counts as none.
     */
    private void updateFlashlightButton() {
        if (flashModes == null || flashModes.size() < 2) {
            flashlightButton.setClickable(false);
            flashlightButton.setImageResource(R.drawable.flash_disabled);
        } else {
            flashlightButton.setClickable(true);
            if (flashMode == null || !flashModes.contains(flashMode)) {
                flashMode = flashModes.get(0);
            }
            // Cannot unbox null: filterFlashModes dropped every mode without an icon, and
            // flashMode was just checked to be in the list.
            flashlightButton.setImageResource(flashIcons.get(flashMode));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container != null) container.removeAllViews();
        final View view = inflater.inflate(R.layout.fragment_shutter, container, false);
        ButterKnife.bind(this, view);

        // Clickability follows whether both cameras exist, but enabled is forced off for capture
        // and switching until CAMERA_OPENED turns them back on.
        final boolean hasFrontAndBackCamera = MediaFiles.hasFrontAndBackCamera();
        rotateButton.setEnabled(hasFrontAndBackCamera);
        rotateButton.setClickable(hasFrontAndBackCamera);
        captureButton.setEnabled(false);
        rotateButton.setEnabled(false);
        updateFlashlightButton();
        return view;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation retAnimation = super.onCreateAnimation(transit, enter, nextAnim);
        // When the base class supplies no animation, the transition resource is loaded here so the
        // listener below has an animation to attach to.
        if (retAnimation == null && nextAnim != 0) retAnimation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        // Only the enter transition posts SHUTTER_FRAGMENT_VISIBLE; with no animation it is never posted from here.
        if (retAnimation != null && enter) retAnimation.setAnimationListener(new ShutterAnimationListener(this));
        return retAnimation;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister call in onDetach().
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Shrinks the button on press and restores it on release or cancel. fillAfter holds the
     * scaled size between the two. Returns false so the click listener still receives the tap.
     */
    @OnTouch(R.id.capture_button) public boolean onCaptureTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                final Animation scaleDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_down_capture);
                scaleDownAnimation.setFillAfter(true);
                view.startAnimation(scaleDownAnimation);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                final Animation scaleUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_up_capture);
                scaleUpAnimation.setFillAfter(true);
                view.startAnimation(scaleUpAnimation);
                break;
        }

        return false;
    }

    @Subscribe public void onEvent(BusEvent event) {
        switch (event.getType()) {
            case CAMERA_OPENED:
                captureButton.setEnabled(true);
                // Undoes the disabling done in onCreateView and onRotateCamera; switching comes
                // back only when two cameras exist.
                rotateButton.setEnabled(MediaFiles.hasFrontAndBackCamera());
                break;
            case PERMISSIONS_GRANTED:
                final String lastImagePath = MediaFiles.getLastCameraImagePath();
                if (lastImagePath != null) {
                    final int dimension = getActivity().getResources().getDimensionPixelSize(R.dimen.gallery_button_size);
                    // Loads a square thumbnail the size of the button, center-cropping before
                    // rounding the corners so the rounding fits the final square.
                    Glide.with(getActivity())
                            .load(new File(lastImagePath))
                            .override(dimension, dimension)
                            .bitmapTransform(new Transformation[]{new CenterCrop(getActivity()), new CornerRadiusTransformation(getActivity(), getActivity().getResources().getDimensionPixelSize(R.dimen.style_item_corner_radius), 0)})
                            .into(galleryButton);
                }
                break;
        }
    }

    /**
     * Receives the supported flash modes, keeps the usable ones, settles on a valid current mode
     * and posts it; the posted mode can be null when fewer than two modes remain and none was set
     * before.
     */
    @Subscribe public void onEvent(List<String> flashModes) {
        this.flashModes = flashModes;
        filterFlashModes();
        updateFlashlightButton();
        EventBus.getDefault().post(new BusEvent(EventType.FLASHLIGHT_MODE, flashMode));
    }

    @OnClick(R.id.flashlight_button) public void onFlashlight() {
        cycleFlashMode();
        // Posted after cycling, so subscribers get the new mode; when no mode was set yet, that is
        // OFF.
        EventBus.getDefault().post(new BusEvent(EventType.FLASHLIGHT_MODE, flashMode));
    }

    @OnClick(R.id.gallery_button) public void onGalleryClick() {
        EventBus.getDefault().post(new BusEvent(EventType.PICK_FROM_GALLERY));
    }

    @OnClick(R.id.capture_button) public void onImageCapture() {
        EventBus.getDefault().post(new BusEvent(EventType.TAKE_PICTURE));
    }

    @OnClick(R.id.rotate_camera) public void onRotateCamera() {
        // Both stay disabled until the next CAMERA_OPENED event re-enables them.
        captureButton.setEnabled(false);
        rotateButton.setEnabled(false);
        EventBus.getDefault().post(new BusEvent(EventType.ROTATE_CAMERA));
    }

    @OnClick(R.id.settings) public void onSettings() {
        EventBus.getDefault().post(new BusEvent(EventType.SETTINGS));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
