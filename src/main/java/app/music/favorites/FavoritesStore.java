/*
 * Keeps favourite track ids in a one-table SQLite database, each with the time it was added.
 * Callers share one instance through getInstance, and the methods that query or change the table
 * are synchronized on it. getSongs turns the stored ids, newest first, into Song objects through
 * SongLoader.
 */
package app.music.favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.music.loaders.SongLoader;
import app.music.model.Song;

import java.util.List;

/**
 * The user's favourite tracks, kept in the app's own SQLite database by audio id.
 */
public class FavoritesStore extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "favorites.db";
    /**
     * Raising this makes onUpgrade drop the table, losing every favourite.
     */
    private static final int VERSION = 1;
    public static final String TABLE = "favorites";
    public static final String SONG_ID = "song_id";
    public static final String TIME_ADDED = "time_added";

    private static FavoritesStore instance;
    private final Context context;

    public FavoritesStore(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        this.context = context;
    }

    /** The one instance for the application (made again if the application changed). */
    public static synchronized FavoritesStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Storing the application context means the shared helper never holds an activity.
        if (instance == null || instance.context != app) {
            instance = new FavoritesStore(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Making song_id the primary key lets each track be a favourite at most once.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + SONG_ID + " INTEGER PRIMARY KEY, "
                + TIME_ADDED + " INTEGER NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public synchronized void add(long songId) {
        ContentValues values = new ContentValues(2);
        values.put(SONG_ID, songId);
        values.put(TIME_ADDED, System.currentTimeMillis());
        // Adding an id already present replaces its row with a new time, so re-adding id 5 moves
        // it to the front of getSongIds.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void remove(long songId) {
        // Removing an id that is not stored deletes nothing and raises no error.
        getWritableDatabase().delete(TABLE, SONG_ID + " = ?", new String[]{String.valueOf(songId)});
    }

    public void remove(Song song) {
        remove(song.id);
    }

    public synchronized boolean contains(long songId) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{SONG_ID}, SONG_ID + " = ?",
                new String[]{String.valueOf(songId)}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /** Favourite ids, the most recently added first. */
    public synchronized long[] getSongIds() {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{SONG_ID}, null, null, null, null,
                TIME_ADDED + " DESC");
        try {
            // getIdsFromCursor reads column 0, which is song_id since it is the only column
            // queried; the finally closes the cursor either way.
            return app.music.data.SongStore.getIdsFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /** The favourite tracks still in the media store, the most recently added first. */
    public List<Song> getSongs(Context context) {
        return SongLoader.getSongsForIds(context, getSongIds());
    }
}
