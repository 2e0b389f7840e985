/*
 * Builds the final artwork file in external storage from a styled overlay image and the original
 * base image, then hands its path to the callback on the main thread. With full alpha and
 * watermarking off it just copies the overlay. Otherwise it draws the base, then the overlay at
 * the given alpha. When enabled in settings it adds a watermark in the bottom-right corner over a
 * box of watermarkColor, and saves a JPEG at quality 80.
 */
package com.seltatia.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.Log;

import com.seltatia.PrismaApplication;
import com.seltatia.R;
import com.seltatia.data.MediaFiles;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.io.FileUtils;

public class ArtworkWatermarkTask extends AsyncTask<Void,Void,String>{


  private final String overlayPath;
  private final String basePath;
  private final int alpha;
  private final int watermarkColor;
  private final Context context;
  private final ArtworkCallback listener;

  public ArtworkWatermarkTask(Context context, String overlayPath, String basePath, int alpha, int watermarkColor, ArtworkCallback callback) {
    this.context = context;
    this.overlayPath = overlayPath;
    this.alpha = alpha;
    this.basePath = basePath;
    this.watermarkColor = watermarkColor;
    listener = callback;
  }

  @Override
  protected String doInBackground(Void... params) {

    String result = null;

    // Keeps the leading slash: "/a/b/pic.jpg" gives "/pic.jpg".
    String filename = overlayPath.substring(overlayPath.lastIndexOf("/"));
    File artwork = MediaFiles.getExternalFile(context, filename);

    boolean applyWatermark = PrismaApplication.getSharedDependencies().getAppSettings().getWatermarkEnabled();

    try {
      //No image composition required
      if (alpha == 255 && !applyWatermark) {

        FileUtils.copyFile(new File(overlayPath), artwork);
        result = artwork.getAbsolutePath();

      } else {

        Bitmap base = BitmapFactory.decodeFile(basePath);
        Bitmap overlay = BitmapFactory.decodeFile(overlayPath);

        // The output takes the base image's size; the overlay is drawn from the top-left corner
        // without scaling.
        Bitmap mutableBitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        Paint p = new Paint();

        canvas.drawBitmap(base, 0f, 0f, p);

        p.setAlpha(alpha);

        canvas.drawBitmap(overlay, 0f, 0f, p);

        //Apply watermark
        if (applyWatermark) {

          Paint paint = new Paint();


          paint.setColor(watermarkColor);

          Bitmap watermark;

          BitmapFactory.Options opt = new BitmapFactory.Options();
          // Disabling density scaling keeps the watermark at its pixel size, so the 1080-pixel
          // reference below applies to real pixels.
          opt.inScaled = false;
          watermark =
              BitmapFactory.decodeResource(context.getResources(), R.drawable.watermark, opt);

          Matrix m = new Matrix();
          // Scales the watermark as if the image were 1080 wide: a 2160-wide canvas gives scale 2,
          // so a 200x50 watermark is drawn 400x100 at x 1760, y height minus 100.
          float scale = canvas.getWidth() / 1080f;
          m.postScale(scale, scale);

          float pX = (canvas.getWidth() - (scale * (watermark.getWidth())));
          float pY = (canvas.getHeight() - (scale * (watermark.getHeight())));

          m.postTranslate(pX, pY);

          canvas.drawRect(pX, pY, canvas.getWidth(), canvas.getHeight(), paint);

          canvas.drawBitmap(watermark, m, new Paint(Paint.FILTER_BITMAP_FLAG));

        }

        FileOutputStream out = new FileOutputStream(artwork);

        mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();

        result = artwork.getAbsolutePath();

      }
    } catch (Exception e) {
      Log.e(ArtworkWatermarkTask.class.getName(), "Error copying artwork", e);
    }

    // Null when any step threw, and the callback receives that null.
    return result;
  }

  @Override
  protected void onPostExecute(String path) {
    notifyResult(path);
  }

  protected void notifyResult(String path){
    if (listener != null){
      listener.onPathReady(path);
    }
  }
}
