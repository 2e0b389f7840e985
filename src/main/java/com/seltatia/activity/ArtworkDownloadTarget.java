/*
 * Receives downloaded artwork bytes from Glide and passes them to an ArtworkColorTask, but only
 * while the fragment in the shutter area is a StylesFragment and activity.pendingRequest is null.
 * The file name comes from the current image hash and style model when both are set, or from a
 * generated name otherwise.
 */
package com.seltatia.activity;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.seltatia.R;
import com.seltatia.fragment.StylesFragment;
import com.seltatia.task.ArtworkColorTask;
import com.seltatia.data.MediaFiles;

class ArtworkDownloadTarget extends SimpleTarget<byte[]> {

  final CameraActivity activity;

  ArtworkDownloadTarget(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResourceReady(final byte[] jpegBytes, GlideAnimation<? super byte[]> animation) {
    Log.i(CameraActivity.class.getName(), "Downloaded");
    Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.shutter_layout);
    boolean stylesFragmentOpened = fragment != null && fragment instanceof StylesFragment;
    // A result that arrives after the styles panel was replaced or closed, or while
    // activity.pendingRequest is set, is dropped without being saved.
    if (activity.pendingRequest != null || !stylesFragmentOpened) {
      return;
    }

    // A generated name is the fallback, so the task always gets a name even before a hash or style
    // model is known.
    String fileName = MediaFiles.generateFileName();
    if (activity.imageHash != null && activity.styleModel != null) {
      fileName = MediaFiles.buildImageFileName(activity.imageHash, activity.styleModel);
    }

    new ArtworkColorTask(activity, jpegBytes, fileName).execute();
  }

}
