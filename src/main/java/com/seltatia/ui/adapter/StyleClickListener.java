/*
 * Handles a tap on a style row. It posts the picked style on the default EventBus, moves the
 * adapter's single selected position to this row and adds the style's model to the selected set.
 */
package com.seltatia.ui.adapter;

import android.view.View;

import com.seltatia.data.BusEvent;
import com.seltatia.data.EventType;
import com.seltatia.network.model.Style;

import org.greenrobot.eventbus.EventBus;

class StyleClickListener implements View.OnClickListener {
    final int position;
    final Style style;
    final StylesAdapter adapter;

    StyleClickListener(StylesAdapter adapter, Style style, int position) {
        this.adapter = adapter;
        this.style = style;
        this.position = position;
    }

    public void onClick(View v) {
        EventBus.getDefault().post(new BusEvent(EventType.STYLE_PICKED, this.style));
        // The old row is notified before selectedPosition is overwritten, so both the old row and
        // the new row rebind with the check mark moved.
        this.adapter.notifyItemChanged(this.adapter.selectedPosition);
        this.adapter.selectedPosition = this.position;
        this.adapter.selectedModels.add(this.style.getModel());
        this.adapter.notifyItemChanged(this.adapter.selectedPosition);
    }
}
