/*
 * Shares a finished artwork file once its path is ready. It builds an ACTION_SEND intent of type
 * image/jpeg with a file URI stream. The Instagram and Facebook share ids pin the intent to that
 * app's package, and share_others wraps it in a chooser titled "Share".
 */
package com.seltatia.activity;

import android.content.Intent;
import android.net.Uri;

import com.seltatia.R;
import com.seltatia.task.ArtworkCallback;

import java.io.File;

class ShareResultListener implements ArtworkCallback {

  final CameraActivity activity;
  final int shareTarget;

  ShareResultListener(CameraActivity activity, int shareTarget) {
    this.activity = activity;
    this.shareTarget = shareTarget;
  }

  @Override
  public void onPathReady(String path) {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("image/jpeg");

    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
    // Any other id leaves the package unset and adds no chooser, so the system resolves the
    // intent.
    switch (shareTarget) {
      case R.id.share_instagram:
        shareIntent.setPackage("com.instagram.android");
        break;
      case R.id.share_facebook:
        shareIntent.setPackage("com.facebook.katana");
        break;
    }
    if (shareTarget == R.id.share_others) {
      shareIntent = Intent.createChooser(shareIntent, "Share");
    }
    activity.startActivity(shareIntent);
  }
}
