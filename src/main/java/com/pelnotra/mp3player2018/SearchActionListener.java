/*
 * Search-key handler for the track list's search box that warns when the query is empty.
 */
package com.pelnotra.mp3player2018;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

class SearchActionListener implements TextView.OnEditorActionListener {
    final TracksActivity activity;

    SearchActionListener(TracksActivity tracksActivity) {
        activity = tracksActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false so default handling still runs.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        // Only an empty box gets the toast; filtering already happens as the user types in
        // SearchTextWatcher.
        if (activity.searchEdit.getText().toString().equals("")) {
            Toast.makeText(activity, "Enter a Song name", Toast.LENGTH_SHORT).show();
        }
        // The search action is consumed in both cases.
        return true;
    }
}
