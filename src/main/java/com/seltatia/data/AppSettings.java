/*
 * Holds the three settings toggles, all off by default; Gson writes each field under its
 * snake_case key, and PreferencesStorage stores that JSON.
 */
package com.seltatia.data;

import com.google.gson.annotations.SerializedName;

public class AppSettings {
  /**
   * Changing a SerializedName value makes settings saved under the old key read back as false;
   * renaming only the Java field does not.
   */
  @SerializedName("save_original_photos")
  private boolean saveOriginalPhotos = false;

  @SerializedName("save_styled_photos")
  private boolean saveStyledPhotos = false;

  @SerializedName("watermark_enabled")
  private boolean watermarkEnabled = false;

  public void setSaveOriginalPhotos(boolean save) {
    saveOriginalPhotos = save;
  }

  public boolean getSaveOriginalPhotos() {
    return saveOriginalPhotos;
  }

  public void setSaveStyledPhotos(boolean save) {
    saveStyledPhotos = save;
  }

  public boolean getSaveStyledPhotos() {
    return saveStyledPhotos;
  }

  public void setWatermarkEnabled(boolean enabled) {
    watermarkEnabled = enabled;
  }

  public boolean getWatermarkEnabled() {
    return watermarkEnabled;
  }
}
