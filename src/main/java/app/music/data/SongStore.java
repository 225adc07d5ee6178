package app.music.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.music.model.Song;
import app.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Song loader over MediaStore.Audio.Media: every music track, in the order the user picked.
 */
public class SongStore {
    public static final String[] PROJECTION = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.TRACK,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DATA
    };

    /** All music, ordered by the "song_sort_order" setting. */
    public static List<Song> getAllSongs(Context context) {
        return getSongsForCursor(makeCursor(context, null, null));
    }

    public static List<Song> getSongs(Context context) {
        return getAllSongs(context);
    }

    /** Column 0 (the id) of every row. */
    public static long[] getIdsFromCursor(Cursor cursor) {
        long[] ids = new long[cursor.getCount()];
        int i = 0;
        if (cursor.moveToFirst()) {
            do {
                ids[i++] = cursor.getLong(0);
            } while (cursor.moveToNext());
        }
        return ids;
    }

    /**
     * A cursor of music tracks (id first), narrowed by selection / args when given, ordered by
     * the sort setting.
     */
    public static Cursor makeCursor(Context context, String selection, String[] args) {
        return makeCursor(context, selection, args, AppPrefs.getInstance(context).getSortOrder());
    }

    /** The same cursor, in the given order. */
    public static Cursor makeCursor(Context context, String selection, String[] args, String sortOrder) {
        String where = MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.TITLE + " != ''";
        if (selection != null && !selection.trim().isEmpty()) {
            where = where + " AND " + selection;
        }
        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                where, args, sortOrder);
    }

    /** Reads every row of a cursor made by {@link #makeCursor} and closes it. */
    public static List<Song> getSongsForCursor(Cursor cursor) {
        List<Song> songs = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    songs.add(songFromCursor(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return songs;
    }

    /** The Song at the cursor's current row (cursor made by {@link #makeCursor}). */
    public static Song songFromCursor(Cursor cursor) {
        Song song = new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(7),
                cursor.getString(3), cursor.getString(8), cursor.getInt(4), cursor.getInt(5));
        song.artistId = cursor.getLong(6);
        return song;
    }
}
