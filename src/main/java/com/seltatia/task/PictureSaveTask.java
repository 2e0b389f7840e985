/*
 * Decodes a captured JPEG in the background and can mirror it. It scales the image by width to
 * 1080 pixels, rotates landscape frames a quarter turn and crops a square. The result is saved as
 * a full-quality JPEG, then PICTURE_SAVED is posted with the path on the main thread.
 */
package com.seltatia.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Log;

import com.seltatia.data.BusEvent;
import com.seltatia.data.EventType;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;

public class PictureSaveTask extends AsyncTask<byte[], Void, Void> {

  private final File outputFile;
  private final byte[] jpegBytes;
  private Bitmap scaledBitmap;
  private final boolean mirror;

  public PictureSaveTask(byte[] jpegBytes, File outputFile, boolean mirror) {
    this.jpegBytes = jpegBytes;
    this.outputFile = outputFile;
    this.mirror = mirror;
  }

  /**
   * The varargs are ignored; the bytes come from the constructor.
   */
  @Override protected Void doInBackground(byte[]... params) {
    try {

      Bitmap preScaled = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);

      if (mirror) {
        preScaled = flipBitmap(preScaled);
      }

      Matrix matrix = new Matrix();

      // Portrait example: 2160x3840 gives scale 0.5, and the top-left 2160 square cropped below is
      // scaled to a 1080x1080 output.
      float scaleFactor = 1080f / preScaled.getWidth();
      matrix.postScale(scaleFactor, scaleFactor);

      if (preScaled.getWidth() > preScaled.getHeight()) {
        matrix.postRotate(90f);
      }

      int smallestSide = Math.min(preScaled.getWidth(),preScaled.getHeight());

      scaledBitmap =
          Bitmap.createBitmap(preScaled, 0, 0, smallestSide, smallestSide,
              matrix, true);

      FileOutputStream stream = new FileOutputStream(outputFile);

      scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

      stream.flush();
      stream.close();

      Log.i(PictureSaveTask.class.getName(), "Image saved " + outputFile.getAbsolutePath());
    } catch (Exception e) {
      Log.e(PictureSaveTask.class.getName(), "Error saving file", e);
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void aVoid) {
    notifySaved(aVoid);
  }

  protected void notifySaved(Void aVoid){
    // Posted after every run, whether or not the save above succeeded.
    EventBus.getDefault()
        .post(new BusEvent(EventType.PICTURE_SAVED, outputFile.getAbsolutePath()));
  }

  private Bitmap flipBitmap(Bitmap bitmap) {
    Matrix matrix = new Matrix();
    Matrix mirrorMatrix = new Matrix();
    // Negates x, a left-right mirror. For upright images the added 180 degree turn makes the net
    // effect a top-to-bottom flip, with (x, y) becoming (x, -y).
    float[] mirrorY = { -1, 0, 0, 0, 1, 0, 0, 0, 1};
    mirrorMatrix.setValues(mirrorY);
    matrix.postConcat(mirrorMatrix);

    boolean upright = bitmap.getWidth() < bitmap.getHeight();
    if(upright){
      matrix.postRotate(180);
    }

    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
            bitmap.getHeight(), matrix, true);
  }
}
