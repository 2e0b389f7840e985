package com.seltatia.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Holds the promocode dialog's views, found in the dialog's own layout rather than the activity's.
 */
public class SettingsActivity$DialogViewHolder {
    final SettingsActivity activity;
    @BindView
    View errorText;
    @BindView
    View progress;
    @BindView
    EditText promocodeEdit;

    public SettingsActivity$DialogViewHolder(SettingsActivity activity, View dialogView) {
        this.activity = activity;
        ButterKnife.bind(this, dialogView);
    }
}
