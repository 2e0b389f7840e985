/*
 * A relative layout measured as a square whose side comes from the height spec. The height can be
 * capped by the maxSize attribute, and a value of 0 means no cap.
 */
package com.seltatia.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.seltatia.R;

/**
 * maxSize 0 means no cap. It is read from the SquareRelativeLayout styleable.
 */
public class SquareRelativeLayout extends RelativeLayout {
    private final int maxSize;

    public SquareRelativeLayout(Context context) {
        super(context);
        this.maxSize = 0;
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SquareRelativeLayout);
        // A missing attribute gives 0, which means no cap. recycle must follow once the value has
        // been read.
        this.maxSize = attributes.getDimensionPixelSize(R.styleable.SquareRelativeLayout_maxSize, 0);
        attributes.recycle();
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SquareRelativeLayout);
        this.maxSize = attributes.getDimensionPixelSize(R.styleable.SquareRelativeLayout_maxSize, 0);
        attributes.recycle();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (this.maxSize > 0 && this.maxSize < width) {
            mode = MeasureSpec.getMode(widthMeasureSpec);
            MeasureSpec.makeMeasureSpec(this.maxSize, mode);
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: maxSize 300 with a height spec of 500 becomes a spec of 300 with the same mode,
        // while a height of 200 is left alone.
        if (this.maxSize > 0 && this.maxSize < height) {
            mode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.maxSize, mode);
        }
        // Both dimensions get the height spec, so the width measures the same as the height.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
