/*
 * Fills a style view holder's three view fields from a source view when constructed. unbind nulls
 * those fields and drops its own reference to the holder.
 */
package com.seltatia.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.seltatia.R;

public class StyleViewHolderUnbinder<T extends StylesAdapter.StyleViewHolder> implements Unbinder {
    protected T target;

    protected StyleViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        // Each lookup is a required one. The quoted field name goes into the error raised when the
        // view id is absent from the source.
        target.styleImage = finder.findRequiredViewAsType(source, R.id.style_image, "field 'styleImage'", ImageView.class);
        target.styleName = finder.findRequiredViewAsType(source, R.id.style_name, "field 'styleName'", TextView.class);
        target.checkedMark = finder.findRequiredView(source, R.id.checked_mark, "field 'checkedMark'");
    }

    @Override
    public void unbind() {
        target.styleImage = null;
        target.styleName = null;
        target.checkedMark = null;
        this.target = null;
    }
}
