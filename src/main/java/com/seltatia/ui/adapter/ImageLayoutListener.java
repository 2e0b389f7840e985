/*
 * Waits for a style row's image view to be laid out, then stores its measured height as the
 * adapter's shared image size and starts loading that row's image. The listener removes itself on
 * its first callback, so each registration runs once.
 */
package com.seltatia.ui.adapter;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.seltatia.network.model.Style;

class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StylesAdapter adapter;
    final StylesAdapter.StyleViewHolder holder;
    final Style style;

    ImageLayoutListener(StylesAdapter adapter, StylesAdapter.StyleViewHolder holder, Style style) {
        this.adapter = adapter;
        this.holder = holder;
        this.style = style;
    }

    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.holder.styleImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.holder.styleImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // Several rows can wait at once. Only the first to fire sets the size, and the rest reuse
        // it.
        if (this.adapter.imageHeight == 0) {
            this.adapter.imageHeight = this.holder.styleImage.getMeasuredHeight();
        }
        this.adapter.loadImage(this.style, this.holder);
    }
}
