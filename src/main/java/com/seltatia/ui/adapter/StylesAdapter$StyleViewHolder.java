package com.seltatia.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltatia.R;

public class StylesAdapter$StyleViewHolder extends RecyclerView.ViewHolder {
    final StylesAdapter adapter;
    View rootView;
    @BindView(R.id.checked_mark)
    View checkedMark;
    @BindView(R.id.style_image)
    ImageView styleImage;
    @BindView(R.id.style_name)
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
