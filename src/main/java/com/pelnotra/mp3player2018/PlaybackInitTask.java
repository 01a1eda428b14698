package com.pelnotra.mp3player2018;

import android.os.AsyncTask;
import android.view.View;

/**
 * Background task that loads playlist names and reloads songs off the UI thread, then on the UI
 * thread prepares the track at the activity's currentIndex and fills the now-playing views.
 * doInBackground and onPostExecute only hand off to prepareInBackground and showResult. The size
 * of the application's shared song list picks the branch: with songs the player is prepared and
 * playerReady set, and with none the views are hidden and an empty-list message is shown.
 */
class PlaybackInitTask extends AsyncTask<String, Void, String> {
    final MainActivity activity;

    PlaybackInitTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    protected String prepareInBackground(String... request) {
        // Both calls run on the worker thread, so they must not touch views.
        activity.loadPlaylistNames();
        activity.reloadSongsIfChanged();
        return "";
    }

    /**
     * Runs on the UI thread. Only a picked list calls play with autoPlay true and sets
     * isPlaying. Otherwise the track is prepared but left paused.
     */
    protected void showResult(String result) {
        if (((GlobalClass) activity.getApplication()).songs.size() > 0) {
            // Shake control is switched on only when there is something to play.
            activity.shakeEnabled = true;
            if (((GlobalClass) activity.getApplication()).playPickedList) {
                PlayerManager.play(activity, activity.currentIndex, true);
                activity.isPlaying = true;
                // The picked list has started; a later resume keeps the user's play/pause.
                ((GlobalClass) activity.getApplication()).playPickedList = false;
            } else {
                PlayerManager.play(activity, activity.currentIndex, false);
            }
            activity.updateNowPlayingUi();
            activity.songProgressBar.setProgress(0);
            activity.songProgressBar.setMax(100);
            // currentIndex must be within the song list, or get throws before playerReady is set.
            activity.songTitleView.setText(((SongItem) ((GlobalClass) activity.getApplication()).songs.get(activity.currentIndex)).title);
            activity.songArtistView.setText(((SongItem) ((GlobalClass) activity.getApplication()).songs.get(activity.currentIndex)).artist);
            // albumId is kept as a string, so a non-numeric value throws NumberFormatException
            // here.
            activity.loadAlbumArt(Long.parseLong(((SongItem) ((GlobalClass) activity.getApplication()).songs.get(activity.currentIndex)).albumId));
            // Set last, after the player and every view are filled in.
            activity.playerReady = true;
            return;
        }
        // Empty song list: playerReady stays false.
        activity.invisibleView.setVisibility(View.INVISIBLE);
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.songProgressBar.setVisibility(View.GONE);
        activity.playerReady = false;
        activity.songTitleView.setText("Oh Snap! Tracks list is empty.");
    }

    @Override
    protected String doInBackground(String... request) {
        return prepareInBackground(request);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }
}
