/*
 * Copies views found by id in a given source into CameraActivity's view fields and sends clicks on
 * the hint close view to the activity's onHintClose through a debouncing listener. Construct the
 * binding before the activity touches any of these fields. unbind sets each field back to null,
 * detaches the click listener and drops the activity reference.
 */
package com.seltatia.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.seltatia.R;
import com.seltatia.ui.view.AlphaImageView;

public class CameraActivityBinding<T extends CameraActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener; the activity itself has no field for this view.
   */
  private View hintCloseView;

  protected CameraActivityBinding(final T target, Finder finder,
      Object source) {
    this.target = target;

    // Each string names the bound field for the error Finder raises when the id is missing from
    // the source, so the layout must contain every id bound here.
    target.surfaceLayout = finder.findRequiredViewAsType(source, R.id.surface_layout, "field 'surfaceLayout'", FrameLayout.class);
    target.previewLayout = finder.findRequiredViewAsType(source, R.id.preview_layout, "field 'previewLayout'", RelativeLayout.class);
    target.originalImage = finder.findRequiredViewAsType(source, R.id.original_image, "field 'originalImage'", ImageView.class);
    target.processedImage = finder.findRequiredViewAsType(source, R.id.processed_image, "field 'processedImage'", AlphaImageView.class);
    target.cropGrid = finder.findRequiredView(source, R.id.crop_grid, "field 'cropGrid'");
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.progressLayout = finder.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", RelativeLayout.class);
    target.alphaText = finder.findRequiredViewAsType(source, R.id.alpha_text, "field 'alphaText'", TextView.class);
    target.watermark = finder.findRequiredViewAsType(source, R.id.watermark, "field 'watermark'", ImageView.class);
    target.cropLayout = finder.findRequiredViewAsType(source, R.id.crop_layout, "field 'cropLayout'", FrameLayout.class);
    target.blendingHint = finder.findRequiredViewAsType(source, R.id.blending_hint_layout, "field 'blendingHint'", RelativeLayout.class);
    target.blendingTipRound = finder.findRequiredView(source, R.id.blenging_tip_round, "field 'blendingTipRound'");

    // The description names the handler method, for the same Finder error message.
    hintCloseView = finder.findRequiredView(source, R.id.hint_close, "method 'onHintClose'");

    // The listener holds both this binding and the activity, so the view references them until
    // unbind clears the listener.
    hintCloseView.setOnClickListener(new HintCloseClickListener(this, target));
  }

  @Override
  public void unbind() {
    target.surfaceLayout = null;
    target.previewLayout = null;
    target.originalImage = null;
    target.processedImage = null;
    target.cropGrid = null;
    target.progressBar = null;
    target.progressLayout = null;
    target.alphaText = null;
    target.watermark = null;
    target.cropLayout = null;
    target.blendingHint = null;
    target.blendingTipRound = null;
    // The listener is cleared before the view reference is dropped, so the view no longer points
    // back at the binding or the activity.
    hintCloseView.setOnClickListener(null);
    hintCloseView = null;
    // Call unbind at most once, because a second call would dereference the now-null target.
    this.target = null;
  }
}
