/*
 * Drives the camera screen through a picture and a style pick for result-screen tests, building on
 * AppFixture's startup and its activity and controller fields. showArtwork chains the capture, the
 * style list and the artwork waits, while styleRow, dragLeft and nextStarted let tests find list
 * rows, swipe across the artwork and catch the intents it sends. The choreographer is paused
 * before each test, and any app a test left open is closed after it. settle lets the paused frames
 * run by advancing the clock.
 */
package com.seltatia.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.seltatia.AppFixture;
import com.seltatia.R;
import com.seltatia.TestKit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import standin.AndroidHost;
import standin.DeviceCamera;

/** The app running with the stand-in server; each test closes it again. */
public abstract class AppScreens extends AppFixture {

    /** The stand-in server renders this style by inverting the colours. */
    static final String NEGATIVE = "Darkroom Negative";

    @Before
    public void framesFollowTheClock() {
        // Frames come as the clock advances, as on a device. Otherwise they follow one another at
        // one instant, and the blending hint's self-restarting animation never lets the looper go.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void closeAppLeftOpen() {
        // A test that already called closeApp left activity null, so the lifecycle is not driven a
        // second time.
        if (activity != null) {
            closeApp();
        }
    }

    /** Leaves the camera screen as Android does when the user closes the app. */
    void closeApp() {
        // Pause, stop and destroy run in the order Android uses when the user leaves the app.
        controller.pause().stop().destroy();
        // Gives work posted by the destroy callbacks time to run before the next test starts.
        settle();
        // Cleared so the @After check knows the app is already closed.
        activity = null;
    }

    /** Takes a picture of one colour, picks the style and waits until its artwork shows. */
    void showArtwork(int colour, String style) throws Exception {
        // Set before the capture tap, because that tap is what takes the picture.
        DeviceCamera.picture = TestKit.solidJpeg(colour, 1080, 1920);
        activity.findViewById(R.id.capture_button).performClick();
        // The waits run in the order the screen needs: first the picture, then the style's row in
        // the list, then the artwork.
        AndroidHost.waitFor("the picture", () -> activity.imageHash != null);
        AndroidHost.waitFor("the styles", () -> styleRow(style) != null);
        styleRow(style).performClick();
        // All three must hold: the progress overlay is gone, the artwork view is shown and it
        // holds a drawable. Visibility alone can change before the image is set.
        AndroidHost.waitFor("the artwork", () -> activity.progressLayout.getVisibility() == View.GONE
                && activity.processedImage.getVisibility() == View.VISIBLE
                && activity.processedImage.getDrawable() != null);
    }

    /** The row of the styles list that shows the style's name, or null. */
    View styleRow(String style) {
        RecyclerView list = activity.findViewById(R.id.styles_list);
        // Only rows that are laid out are children. A style that is scrolled off screen or not yet
        // bound gives null, and so does a missing list, so callers poll until the row shows.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.style_name);
            // Names compare exactly, including case and spacing.
            if (name.getText().toString().equals(style)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger drags leftwards across the artwork by the fraction of its width. */
    void dragLeft(double fraction) {
        View image = activity.processedImage;
        // The drag starts at the right edge, where x equals the width, at a fixed y of 10.
        float from = image.getWidth();
        // For a view 1000 pixels wide and a fraction of 0.3, the drag ends at 1000 - 300 = 700.
        float to = from - (float) (image.getWidth() * fraction);
        touch(image, MotionEvent.ACTION_DOWN, from);
        touch(image, MotionEvent.ACTION_MOVE, to);
        touch(image, MotionEvent.ACTION_UP, to);
    }

    private static void touch(View view, int action, float x) {
        // Down time, event time and meta state are all 0, so down, move and up differ only in
        // action and x.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 10, 0);
        view.dispatchTouchEvent(event);
        // Events come from a shared pool, so each one is returned after the view has handled it.
        event.recycle();
    }

    /** The next activity that the app started, once it has. */
    static Intent nextStarted() throws InterruptedException {
        // A one-slot array lets the polling lambda hand out its result, since captured locals must
        // be effectively final.
        Intent[] next = new Intent[1];
        // Each check takes the next recorded start off the application's queue, so a start
        // consumed here is not seen by a later call.
        AndroidHost.waitFor("an activity start", () ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Lets the main thread and the clock run for a few frames, as before a user's next tap. */
    static void settle() {
        // With the choreographer paused, this 100 ms advance of the main clock is what lets
        // pending frames and delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
