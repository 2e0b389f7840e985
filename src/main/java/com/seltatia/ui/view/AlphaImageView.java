/*
 * An image view whose image alpha follows horizontal drags. Dragging left fades it and dragging
 * right brings it back, always starting from the alpha seen at touch down. A listener receives
 * each new alpha as a value from 0 to 1 and is told when the finger lifts.
 */
package com.seltatia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class AlphaImageView extends ImageView {
    private AlphaListener listener;
    private float downX = -1.0f;
    private int startAlpha = -1;

    public AlphaImageView(Context context) {
        super(context);
    }

    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Records where the drag starts and the alpha at that moment.
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getRawX();
                this.startAlpha = getImageAlpha();
                if (this.listener != null) {
                    this.listener.onAlphaChanged((float) (getImageAlpha() / 255.0d));
                    break;
                }
                break;
            // downX of -1 blocks moves until the next down.
            case MotionEvent.ACTION_UP:
                this.downX = -1.0f;
                this.startAlpha = -1;
                if (this.listener != null) {
                    this.listener.setupViews();
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves count only while the image is shown, has a drawable, and a down event has
                // recorded a start point.
                if (getVisibility() == View.VISIBLE && getDrawable() != null && event.getActionIndex() == 0 && this.downX >= 0.0f) {
                    double compressDistance = getMeasuredWidth() * 0.6d;
                    // A drag across 60% of the view's width changes alpha by the full 255.
                    // Example: a width of 1000 gives 600, so moving 300 px left gives 127, and
                    // from 255 the new alpha is 255 - 127 = 128.
                    int intAlpha = (int) ((this.downX - event.getRawX()) / compressDistance * 255.0d);
                    // Clamps the result to the valid range 0 to 255, so drags past either end stop
                    // at fully clear or fully opaque.
                    intAlpha = Math.max(0, Math.min(this.startAlpha - intAlpha, 255));
                    setImageAlpha(intAlpha);
                    if (this.listener != null) {
                        this.listener.onAlphaChanged((float) (intAlpha / 255.0d));
                        break;
                    }
                }
                break;
        }
        // Every event is consumed, so the view keeps receiving the move and up events of each
        // gesture.
        return true;
    }

    public void setAlphaListener(AlphaListener listener) {
        this.listener = listener;
    }
}
