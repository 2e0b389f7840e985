/*
 * Posts SHUTTER_FRAGMENT_VISIBLE when the shutter screen's enter animation finishes, so
 * subscribers learn the screen is visible only after the transition ends rather than when it
 * starts.
 */
package com.seltatia.fragment;

import android.view.animation.Animation;

import com.seltatia.data.BusEvent;
import com.seltatia.data.EventType;

import org.greenrobot.eventbus.EventBus;

class ShutterAnimationListener implements Animation.AnimationListener {
    final ShutterFragment fragment;

    ShutterAnimationListener(ShutterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        EventBus.getDefault().post(new BusEvent(EventType.SHUTTER_FRAGMENT_VISIBLE));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
