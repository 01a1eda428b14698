package com.melsavia.music.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * The app's own database: the songs found by the media-store scan, the playlists and the songs
 * put in them. A song is known by its file, so a rescan replaces its row instead of adding one.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "music_player.db";
	private static final int DATABASE_VERSION = 1;

	SQLiteDatabase db;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE songs (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_title TEXT, "
				+ "song_artist TEXT, cover_art_path TEXT UNIQUE, song_display_name TEXT, "
				+ "song_duration TEXT, song_coverart TEXT, song_album TEXT, album_art TEXT)");
		db.execSQL("CREATE TABLE playlists (pid INTEGER PRIMARY KEY AUTOINCREMENT, p_name TEXT UNIQUE)");
		db.execSQL("CREATE TABLE playlist_songs (id INTEGER PRIMARY KEY AUTOINCREMENT, pid INTEGER, "
				+ "song_name TEXT, artist_name TEXT, path TEXT, song_duration TEXT, cover_art TEXT, "
				+ "display_name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Creates the tables on the first start. A database that can't be opened is reported as an
	 * IOException.
	 */
	public void createDataBase() throws IOException {
		try {
			getWritableDatabase();
		} catch (SQLException e) {
			throw new IOException(e);
		}
	}

	public void open() {
		db = getWritableDatabase();
	}

	public void insertSong(String title, String artist, String path, String displayName,
			String duration, String albumId, String album, String albumArt) {
		ContentValues values = new ContentValues();
		values.put("song_title", title);
		values.put("song_artist", artist);
		values.put("cover_art_path", path);
		values.put("song_display_name", displayName);
		values.put("song_duration", duration);
		values.put("song_coverart", albumId);
		values.put("song_album", album);
		values.put("album_art", albumArt);
		db.insertWithOnConflict("songs", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * One row per album name, with the album id of one of its songs for the cover.
	 */
	public Cursor getAlbums() {
		return db.query("songs", new String[] { "song_album", "song_coverart" }, null, null,
				"song_album", null, "song_album COLLATE LOCALIZED ASC");
	}

	public Cursor getAlbumSongs(String albumName) {
		return db.query("songs", null, "song_album = ?", new String[] { albumName }, null, null,
				"song_title COLLATE LOCALIZED ASC");
	}

	/**
	 * The stored songs, one row for each artist.
	 */
	public Cursor getAllSongs() {
		return db.query("songs", null, null, null, "song_artist", null,
				"song_artist COLLATE LOCALIZED ASC");
	}

	public Cursor getSongsByArtist(String artistName) {
		return db.query("songs", null, "song_artist = ?", new String[] { artistName }, null, null,
				"song_title COLLATE LOCALIZED ASC");
	}

	public Cursor getPlaylists() {
		return db.query("playlists", null, null, null, null, null, "pid");
	}

	public boolean playlistExists(String name) {
		Cursor cursor = db.query("playlists", null, "p_name = ?", new String[] { name }, null,
				null, null);
		boolean exists = cursor.getCount() > 0;
		cursor.close();
		return exists;
	}

	public boolean createPlaylist(String name) {
		ContentValues values = new ContentValues();
		values.put("p_name", name);
		return db.insert("playlists", null, values) != -1;
	}

	/**
	 * Deletes the playlist and its songs. Returns the number of playlists deleted.
	 */
	public int deletePlaylist(int id) {
		String[] args = { String.valueOf(id) };
		db.delete("playlist_songs", "pid = ?", args);
		return db.delete("playlists", "pid = ?", args);
	}

	public boolean addSongToPlaylist(int id, String songName, String artistName, String path,
			String coverArt, String duration, String displayName) {
		ContentValues values = new ContentValues();
		values.put("pid", id);
		values.put("song_name", songName);
		values.put("artist_name", artistName);
		values.put("path", path);
		values.put("cover_art", coverArt);
		values.put("song_duration", duration);
		values.put("display_name", displayName);
		return db.insert("playlist_songs", null, values) != -1;
	}

	public Cursor getPlaylistSongs(int id) {
		return db.query("playlist_songs", null, "pid = ?", new String[] { String.valueOf(id) },
				null, null, "id");
	}

	/**
	 * Returns the number of rows removed: 1 when the song was in the playlist.
	 */
	public int removeSongFromPlaylist(int playlistId, String songName, String songId) {
		return db.delete("playlist_songs", "pid = ? AND song_name = ? AND id = ?",
				new String[] { String.valueOf(playlistId), songName, songId });
	}
}
