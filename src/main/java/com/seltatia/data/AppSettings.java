package com.seltatia.data;

import com.c.a.a.c_2;

public class AppSettings {
  @c_2(a = "save_original_photos")
  private boolean saveOriginalPhotos = false;

  @c_2(a = "save_styled_photos")
  private boolean saveStyledPhotos = false;

  @c_2(a = "watermark_enabled")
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
