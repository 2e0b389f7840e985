package com.seltatia.fragment;


import android.hardware.Camera;

import com.seltatia.R;

import java.util.HashMap;

// Maps a flash mode name to its button icon.
final class FlashModeIcons extends HashMap<String, Integer> {
    /**
     * Only these three modes survive the filtering in ShutterFragment.
     */
    FlashModeIcons() {
        put(Camera.Parameters.FLASH_MODE_OFF, R.drawable.flash_off);
        put(Camera.Parameters.FLASH_MODE_ON, R.drawable.flash_on);
        put(Camera.Parameters.FLASH_MODE_AUTO, R.drawable.flash_on_auto);
    }
}
