/*
 * Callbacks from AlphaImageView: the image alpha as a value from 0 to 1 while dragging, and
 * setupViews once the finger lifts.
 */
package com.seltatia.ui.view;

public interface AlphaListener {
    void onAlphaChanged(float alpha);

    void setupViews();
}
