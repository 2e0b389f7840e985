/*
 * Shows styles as rows with a square, rounded image and a name, ordered newest first by the time
 * recorded for each style's model. The image size is learned once: rows bound before it is known
 * register a layout listener, which stores the measured height in imageHeight and loads the image,
 * and later binds load at once. Taps go through StyleClickListener, which moves selectedPosition
 * and adds to selectedModels. bindStyle reads both to draw the check mark and the name background.
 */
package com.seltatia.ui.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.seltatia.R;
import com.seltatia.network.model.Style;
import com.seltatia.ui.transformation.CornerRadiusTransformation;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StylesAdapter extends RecyclerView.Adapter implements Comparator<Style> {
    final List<Style> styles;
    final Activity activity;
    final Map<String, Long> modelTimes;
    /**
     * Models of every style tapped so far. Entries are only added, and rows whose model is in the
     * set get the selected name background.
     */
    final Set<String> selectedModels;
    /**
     * Side in pixels of each square image request. It stays 0 until the first row's image view has
     * been measured.
     */
    int imageHeight;
    /**
     * Adapter position of the row that shows the check mark, or -1 for none.
     */
    int selectedPosition;

    public StylesAdapter(Activity activity, List<Style> styles, Map<String, Long> modelTimes) {
        selectedPosition = -1;
        imageHeight = 0;

        this.styles = styles;
        this.activity = activity;
        this.modelTimes = modelTimes;
        this.selectedModels = new HashSet<>();

        // Sorts the caller's list in place with compare, so the list passed in is reordered too.
        Collections.sort(this.styles, this);
    }

    void loadImage(final Style style, final StyleViewHolder holder) {
        // Requests the image center-cropped into an imageHeight square with rounded corners. The
        // placeholder has the same square size, so the view keeps its size when the bitmap
        // arrives, and dontAnimate skips any transition.
        Glide.with(this.activity).load(style.getImageUrl()).override(this.imageHeight, this.imageHeight).bitmapTransform(new Transformation[]{new CenterCrop(this.activity), new CornerRadiusTransformation(this.activity, this.activity.getResources().getDimensionPixelSize(R.dimen.style_item_corner_radius), 0)}).placeholder(new SizedPlaceholderDrawable(this, ContextCompat.getColor(this.activity, R.color.style_image_placeholder), this.imageHeight)).dontAnimate().into(holder.styleImage);
    }

    private void waitForLayout(Style style, StyleViewHolder holder) {
        ViewTreeObserver viewTreeObserver = holder.styleImage.getViewTreeObserver();
        // A dead observer gets no listener, so that bind loads no image.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ImageLayoutListener(this, holder, style));
        }
    }

    public int getItemCount() {
        return this.styles.size();
    }

    /**
     * Styles with a recorded time sort before those without, and larger times come first. Two
     * styles without a time, or with the same time, compare as equal.
     */
    public int compare(Style first, Style second) {
        // The -1 default covers the case not handled below: first has a time and second has none.
        // For example, times 5 and 9 give Long.compare(9, 5) = 1, so the style with 9 sorts first.
        int result = -1;
        Long firstTime = modelTimes.get(first.getModel());
        Long secondTime = modelTimes.get(second.getModel());
        if (firstTime == null && secondTime == null) {
            result = 0;
        } else if (secondTime != null) {
            if (firstTime == null) {
                result = 1;
            } else {
                result = Long.compare(secondTime, firstTime);
            }
        }
        return result;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStyle((StyleViewHolder) holder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createStyleViewHolder(viewGroup, viewType);
    }

    public void bindStyle(StyleViewHolder holder, int pos) {
        Style style = this.styles.get(pos);
        // Until a size is known, loading is handed to the layout listener.
        if (this.imageHeight == 0) {
            waitForLayout(style, holder);
        } else {
            loadImage(style, holder);
        }
        holder.styleName.setText(style.getArtwork());
        holder.styleName.setBackgroundResource(this.selectedModels.contains(style.getModel()) ? R.drawable.style_name_selected_bounded_corners : R.drawable.style_name_rounded_corners);
        // Only the row at selectedPosition shows the mark, and -1 matches no row.
        holder.checkedMark.setVisibility(pos == this.selectedPosition ? View.VISIBLE : View.GONE);
        // The listener keeps pos from bind time as this row's position.
        holder.rootView.setOnClickListener(new StyleClickListener(this, style, pos));
    }

    public StyleViewHolder createStyleViewHolder(ViewGroup parent, int viewType) {
        // Passes the parent only for layout params and does not attach, because RecyclerView
        // attaches item views itself.
        View itemView = this.activity.getLayoutInflater().inflate(R.layout.item_style, parent, false);
        return new StyleViewHolder(this, itemView);
    }

    public static class StyleViewHolder extends RecyclerView.ViewHolder {
        final StylesAdapter adapter;
        View rootView;
        @BindView(R.id.checked_mark)
        View checkedMark;
        @BindView(R.id.style_image)
        ImageView styleImage;
        @BindView(R.id.style_name)
        TextView styleName;

        public StyleViewHolder(StylesAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            this.rootView = itemView;
            // Fills checkedMark, styleImage and styleName from the item view through the binder
            // for this holder class.
            ButterKnife.bind(this, itemView);
            itemView.requestLayout();
        }
    }
}
