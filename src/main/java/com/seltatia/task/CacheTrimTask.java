/*
 * Trims the app files directory in the background by walking its files newest first and deleting
 * each file once the running total of sizes passes 50 MB.
 */
package com.seltatia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.seltatia.data.MediaFiles;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CacheTrimTask extends AsyncTask<Void, Void, Void> implements Comparator<File> {

  private final Context context;

  public CacheTrimTask(Context context) {
    this.context = context;
  }

  // Newer files come first, so the oldest ones are deleted once the limit is passed
  public int compareByModified(File f1, File f2) {
    // Missing or null files sort before existing ones.
    if (f1 == null || !f1.exists()) return f2 == null || !f2.exists() ? 0 : -1;
    if (f2 == null || !f2.exists()) return 1;
    return Long.compare(f2.lastModified(), f1.lastModified());
  }

  @Override public int compare(File f1, File f2) {
    return compareByModified(f1, f2);
  }

  @Override protected Void doInBackground(Void... params) {
    File appDirectory = MediaFiles.getAppFilesDir(context);

    try {
      if (appDirectory.exists()) {

        List<File> fileList = Arrays.asList(
            appDirectory.listFiles());

        Collections.sort(fileList, this);

        int size = 0;

        for (File file : fileList) {

          if (file.isFile()) {
            // The total keeps counting files already deleted. With 30, 15 and 10 MB files newest
            // first, the totals are 30, 45 and 55, so the 10 MB file goes, along with every older
            // file after it.
            size += file.length();

            if (size > 50 * 1024 * 1024) { //50 MB
              file.delete();
            }
          }
        }
      }
    } catch (Exception e) {
      Log.e(CacheTrimTask.class.getName(),
          "Error checking cache size", e);
    }

    return null;
  }
}
