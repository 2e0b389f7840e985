/*
 * Receives the artwork path from ArtworkWatermarkTask, null when it failed.
 */
package com.seltatia.task;

public interface ArtworkCallback {
  void onPathReady(String path);
}
