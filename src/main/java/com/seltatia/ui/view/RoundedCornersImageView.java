/*
 * An image view that clips everything it draws to a rounded rectangle covering its bounds. It uses
 * the same corner radius resource that the style list uses for its image transformation.
 */
package com.seltatia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.seltatia.R;

public class RoundedCornersImageView extends ImageView {
    public RoundedCornersImageView(Context context) {
        super(context);
    }

    public RoundedCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedCornersImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onDraw(Canvas canvas) {
        float rx = (float) getContext().getResources().getDimensionPixelSize(R.dimen.style_item_corner_radius);
        Path path = new Path();
        path.addRoundRect(new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight()), rx, rx, Path.Direction.CW);
        // The clip must be set before super.onDraw so the image itself is cut at the corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
