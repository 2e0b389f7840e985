package com.seltatia.ui.adapter;

import android.support.v7.widget.fc;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class StylesAdapter$StyleViewHolder extends fc {
    final StylesAdapter adapter;
    View rootView;
    @BindView
    View checkedMark;
    @BindView
    ImageView styleImage;
    @BindView
    TextView styleName;

    /**
     * rootView keeps the whole item so bindStyle can attach the click listener to it.
     */
    public StylesAdapter$StyleViewHolder(StylesAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.rootView = itemView;
        // Fills the three @BindView fields from itemView.
        ButterKnife.bind(this, itemView);
        itemView.requestLayout();
    }
}
