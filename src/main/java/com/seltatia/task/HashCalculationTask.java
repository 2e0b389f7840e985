/*
 * Reads a whole file in the background, computes its MD5 text with AppUtils and posts it on the
 * event bus as an IMAGE_HASH_CALCULATED event.
 */
package com.seltatia.task;

import android.os.AsyncTask;
import android.util.Log;

import com.seltatia.data.AppUtils;
import com.seltatia.data.BusEvent;
import com.seltatia.data.EventType;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.greenrobot.eventbus.EventBus;

public class HashCalculationTask extends AsyncTask<Void, Void, Void> {

  private final String filePath;

  public HashCalculationTask(String path) {
    this.filePath = path;
  }

  @Override protected Void doInBackground(Void... params) {
    try {
      File captured = new File(filePath);

      // A missing file posts nothing and logs nothing.
      if (captured.exists()) {

        InputStream imageInputStream = new FileInputStream(captured);

        // Holds the entire file in memory, so memory use grows with file size.
        byte[] imageBytes = IOUtils.toByteArray(imageInputStream);
        imageInputStream.close();

        String md5 = AppUtils.calculateMd5(imageBytes);

        Log.i(HashCalculationTask.class.getName(), "Image hash calculated! " + md5);

        EventBus.getDefault().post(new BusEvent(EventType.IMAGE_HASH_CALCULATED, md5));
      }
    } catch (Exception e) {
      Log.e(HashCalculationTask.class.getName(), "Failed to calculate hash for file", e);
    }

    return null;
  }
}
