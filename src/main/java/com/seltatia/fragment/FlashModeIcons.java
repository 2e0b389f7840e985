package com.seltatia.fragment;

import com.seltatia.R;

import java.util.HashMap;

// Maps a flash mode name to its button icon.
final class FlashModeIcons extends HashMap<String, Integer> {
    /**
     * Only these three modes survive the filtering in ShutterFragment.
     */
    FlashModeIcons() {
        put("off", R.drawable.flash_off);
        put("on", R.drawable.flash_on);
        put("auto", R.drawable.flash_on_auto);
    }
}
