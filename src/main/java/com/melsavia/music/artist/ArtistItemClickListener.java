package com.melsavia.music.artist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnotra.mp3player2018.SongItem;

class ArtistItemClickListener implements AdapterView.OnItemClickListener {
    final ArtistActivity artistActivity;

    ArtistItemClickListener(ArtistActivity artist_activity) {
        this.artistActivity = artist_activity;
        // setting the artist Activity to given activity
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position,
            long id) {
        // Set before startActivity, because this screen's onPause follows and must not start the
        // service or finish.
        artistActivity.navigatingAway = true;
        // Click action
        Intent activityChangeIntent = new Intent(artistActivity.getApplicationContext(), Artist_DetailPage.class);
        // The position indexes the static artistList directly, so adapter rows must be in the same
        // order as that list.
        activityChangeIntent.putExtra("Artist_Name", ((SongItem) ArtistActivity.artistList.get(position)).artist);
        artistActivity.startActivity(activityChangeIntent); // call this intent to change the screen to Artist detail page
    }
}
