/*
 * Toggle handler on the shake settings screen that sets shakeEnabled and enables or disables the
 * sensitivity bar and save control, showing disableButton only when the toggle is off.
 */
package com.pelnotra.mp3player2018;

import android.view.View;
import android.widget.CompoundButton;

class ShakeToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ShakeActivity activity;

    ShakeToggleListener(ShakeActivity shakeActivity) {
        activity = shakeActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isChecked()) {
            // Both controls become enabled and clickable only while the toggle is on.
            activity.shakeEnabled = true;
            activity.disableButton.setVisibility(View.GONE);
            activity.sensitivitySeekBar.setEnabled(true);
            activity.sensitivitySeekBar.setClickable(true);
            activity.saveText.setEnabled(true);
            activity.saveText.setClickable(true);
            return;
        }
        activity.shakeEnabled = false;
        // disableButton is shown only in the off state.
        activity.disableButton.setVisibility(View.VISIBLE);
        activity.sensitivitySeekBar.setEnabled(false);
        activity.sensitivitySeekBar.setClickable(false);
        activity.saveText.setEnabled(false);
        activity.saveText.setClickable(false);
    }
}
