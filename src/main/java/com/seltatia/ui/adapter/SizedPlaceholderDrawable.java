/*
 * A solid-color drawable that reports the given size as both its intrinsic width and height, so a
 * placeholder fills a square of that many pixels until the real image replaces it.
 */
package com.seltatia.ui.adapter;

import android.graphics.drawable.ColorDrawable;

public class SizedPlaceholderDrawable extends ColorDrawable {
    final int size;
    final StylesAdapter adapter;

    public SizedPlaceholderDrawable(StylesAdapter adapter, int color, int size) {
        super(color);
        this.adapter = adapter;
        this.size = size;
    }

    public int getIntrinsicHeight() {
        return this.size;
    }

    public int getIntrinsicWidth() {
        return this.size;
    }
}
