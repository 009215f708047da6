/*
 * Keeps songs in three tables with the same song columns (recent, favourite and playlist_song),
 * plus a playlist table of names. toValues turns songs into rows and readSongs turns rows back
 * into songs, both walking SONG_COLS in one order, so that array fixes the column layout of every
 * song table. UNIQUE constraints handle duplicates: recent replaces the old row, while favourites
 * and playlist songs ignore the new one.
 */
package com.RalbeVo.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.core.item.Playlist;
import app.music.item.TrackItem;

/**
 * Local store of recent songs, favourites and playlists. Values are always bound, never put
 * into the SQL text.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "laguanime.db";
    private static final int DB_VERSION = 1;
    private static final String T_RECENT = "recent", T_FAV = "favourite", T_PLAYLIST = "playlist", T_PLAYLIST_SONG = "playlist_song";
    // Every TrackItem field needed to show and play the song again, in constructor order.
    private static final String[] SONG_COLS = {"sid", "cid", "cname", "artist", "url", "image_big",
            "image_small", "title", "duration", "description", "total_rate", "avg_rate"};

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Gives the shared song column list as ", sid TEXT, cid TEXT, ..." to append after _id in each
     * CREATE TABLE. Every song column is TEXT.
     */
    private static String songColumns() {
        StringBuilder sb = new StringBuilder();
        for (String c : SONG_COLS) sb.append(", ").append(c).append(" TEXT");
        return sb.toString();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE(sid) allows one row per song id; addRecentSong deletes first, so a replay gets a
        // new, higher _id.
        db.execSQL("CREATE TABLE " + T_RECENT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT" + songColumns() + ", UNIQUE(sid))");
        db.execSQL("CREATE TABLE " + T_FAV + " (_id INTEGER PRIMARY KEY AUTOINCREMENT" + songColumns() + ", UNIQUE(sid))");
        db.execSQL("CREATE TABLE " + T_PLAYLIST + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        // The unique pair lets one song sit in several playlists, but only once in each.
        db.execSQL("CREATE TABLE " + T_PLAYLIST_SONG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, pid TEXT" + songColumns() + ", UNIQUE(pid, sid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops every table, so all stored songs and playlists are lost on a version
        // change.
        for (String t : new String[]{T_RECENT, T_FAV, T_PLAYLIST, T_PLAYLIST_SONG}) db.execSQL("DROP TABLE IF EXISTS " + t);
        onCreate(db);
    }

    private static ContentValues toValues(TrackItem t) {
        // This array must list the getters in SONG_COLS order, since the loop below pairs them by
        // index.
        String[] v = {t.getId(), t.getCatId(), t.getCategoryName(), t.getArtist(), t.getUrl(), t.getImageBig(),
                t.getImageSmall(), t.getTitle(), t.getDuration(), t.getDescription(), t.getTotalRate(), t.getAverageRating()};
        ContentValues cv = new ContentValues();
        for (int i = 0; i < SONG_COLS.length; i++) cv.put(SONG_COLS[i], v[i]);
        return cv;
    }

    private ArrayList<TrackItem> readSongs(String table, String where, String[] args, String order) {
        ArrayList<TrackItem> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query(table, SONG_COLS, where, args, null, null, order);
        try {
            while (c.moveToNext()) {
                String[] v = new String[SONG_COLS.length];
                // The query projects SONG_COLS in order, so cursor index i is column SONG_COLS[i].
                for (int i = 0; i < v.length; i++) v[i] = c.getString(i);
                // Arguments follow SONG_COLS order, which matches the TrackItem constructor; for
                // example, v[0] is sid and v[4] is url.
                list.add(new TrackItem(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11]));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Newest first. */
    public ArrayList<TrackItem> loadRecentSongs() {
        // AUTOINCREMENT ids only grow, so descending _id gives newest first.
        return readSongs(T_RECENT, null, null, "_id DESC");
    }

    /** One row per song id: playing a song again moves it to the newest place. */
    public void addRecentSong(TrackItem track) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Delete and insert share one transaction, so a failure leaves the old row in place
            // rather than none.
            db.delete(T_RECENT, "sid = ?", new String[]{track.getId()});
            db.insert(T_RECENT, null, toValues(track));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<TrackItem> getFavorites() {
        return readSongs(T_FAV, null, null, "_id ASC");
    }

    public void addFavorite(TrackItem track) {
        // CONFLICT_IGNORE keeps the existing row, so a repeated add neither fails nor changes the
        // favourite's position.
        getWritableDatabase().insertWithOnConflict(T_FAV, null, toValues(track), SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeFavorite(String songId) {
        getWritableDatabase().delete(T_FAV, "sid = ?", new String[]{songId});
    }

    public boolean isFavorite(String songId) {
        Cursor c = getReadableDatabase().query(T_FAV, new String[]{"sid"}, "sid = ?", new String[]{songId}, null, null, null);
        try {
            // Only the row count matters. Since sid is unique in this table, the count is 0 or 1.
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    public ArrayList<Playlist> loadPlaylists() {
        ArrayList<Playlist> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query(T_PLAYLIST, new String[]{"_id", "name"}, null, null, null, null, "_id ASC");
        try {
            while (c.moveToNext()) list.add(new Playlist(c.getString(0), c.getString(1)));
        } finally {
            c.close();
        }
        return list;
    }

    /** Adds a playlist and returns all playlists. */
    public ArrayList<Playlist> addPlaylist(String name) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        // The new row id is not used; the caller gets the full reloaded list instead.
        getWritableDatabase().insert(T_PLAYLIST, null, cv);
        return loadPlaylists();
    }

    /** Removes the playlist together with its songs. */
    public void removePlaylist(String playlistId) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Songs are removed first, within the same transaction as the playlist row, so no
            // songs are left pointing at a removed id.
            db.delete(T_PLAYLIST_SONG, "pid = ?", new String[]{playlistId});
            db.delete(T_PLAYLIST, "_id = ?", new String[]{playlistId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** A song already in the playlist keeps its place and is not added twice. */
    public void addSongToPlaylist(String playlistId, TrackItem track) {
        ContentValues cv = toValues(track);
        cv.put("pid", playlistId);
        getWritableDatabase().insertWithOnConflict(T_PLAYLIST_SONG, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public ArrayList<TrackItem> getPlaylistSongs(String playlistId) {
        // Rows come back in insertion order, as _id ascends.
        return readSongs(T_PLAYLIST_SONG, "pid = ?", new String[]{playlistId}, "_id ASC");
    }
}
