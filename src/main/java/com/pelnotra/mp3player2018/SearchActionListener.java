package com.pelnotra.mp3player2018;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

class SearchActionListener implements TextView.OnEditorActionListener {
    final TracksActivity activity;

    SearchActionListener(TracksActivity tracksActivity) {
        activity = tracksActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 3 is IME_ACTION_SEARCH. Other actions return false so default handling still runs.
        if (actionId != 3) {
            return false;
        }
        // An empty search only shows a hint. The action is consumed either way.
        if (activity.searchEdit.getText().toString().equals("")) {
            Toast.makeText(activity, "Enter a Song name", 0).show();
        }
        return true;
    }
}
