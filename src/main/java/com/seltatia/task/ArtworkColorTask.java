/*
 * Runs off the main thread to take a vibrant color from downloaded artwork bytes and post it on
 * the event bus at 90% of its alpha. It then writes the bytes to a file and posts that file's
 * path. The save location, external or app storage, follows the saved styled photos setting read
 * from the shared preferences.
 */
package com.seltatia.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.util.Log;

import com.seltatia.PrismaApplication;
import com.seltatia.R;
import com.seltatia.data.BusEvent;
import com.seltatia.data.EventType;
import com.seltatia.data.MediaFiles;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;

public class ArtworkColorTask extends AsyncTask<Void,Void,Void> {

  private final byte[] imageBytes;
  private final String fileName;
  private final Context context;

  public ArtworkColorTask(Context context, byte[] image, String fileName) {
    this.context = context;
    this.imageBytes = image;
    this.fileName = fileName;
  }

  @Override
  protected Void doInBackground(Void... params) {

    try {

      // Requires PrismaApplication.onCreate to have run, since the storage is a static field that
      // it sets.
      boolean saveExternal = PrismaApplication.getSharedDependencies().getAppSettings().getSaveStyledPhotos();

      File artwork;

      if (saveExternal) {
        artwork = MediaFiles.getExternalFile(context, fileName);
      } else {
        artwork = MediaFiles.getAppFile(context, fileName);
      }

      Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

      int fallbackColor = ContextCompat.getColor(context, R.color.colorPrimary);

      // Color taken from the image, the fallback is used when none is found
      int extractedColor = Palette.from(bitmap).generate().getVibrantColor(fallbackColor);

      // With an opaque color, alpha 255 times 0.9 is 229.5, which rounds to 230.
      int alphaColor = withAlpha(extractedColor, 0.9f);

      // Posted before the file is written, so the color event still goes out if the write below
      // fails.
      EventBus.getDefault()
          .post(new BusEvent(EventType.ARTWORK_COLOR_CALCULATED, alphaColor));


      FileOutputStream out = new FileOutputStream(artwork);
      out.write(imageBytes);
      out.flush();
      out.close();

      EventBus.getDefault()
          .post(new BusEvent(EventType.ARTWORK_DOWNLOADED, artwork.getAbsolutePath()));

    } catch (Exception e) {

      // Any failure ends the task with only a log entry; no event reports it.
      Log.e(ArtworkColorTask.class.getName(), "Error saving artwork", e);
    }
    return null;
  }

  public int withAlpha(int color, float ratio) {
    int alpha = Math.round(Color.alpha(color) * ratio);
    int r = Color.red(color);
    int g = Color.green(color);
    int b = Color.blue(color);
    return Color.argb(alpha, r, g, b);
  }
}
