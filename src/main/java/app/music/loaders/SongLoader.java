package app.music.loaders;

import android.content.Context;
import android.provider.MediaStore;

import app.music.data.SongStore;
import app.music.model.Song;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Song look-ups in MediaStore.Audio.Media (music tracks only).
 */
public class SongLoader {
    /** SQLite allows at most 999 parameters in one statement. */
    private static final int BATCH = 500;

    /** Up to limit tracks whose title contains the query. */
    public static List<Song> searchSongs(Context context, String query, int limit) {
        List<Song> songs = SongStore.getSongsForCursor(SongStore.makeCursor(context,
                MediaStore.Audio.Media.TITLE + " LIKE ?", new String[]{"%" + query + "%"}));
        if (songs.size() > limit) {
            return new ArrayList<>(songs.subList(0, limit));
        }
        return songs;
    }

    /** The library track of a file path, or a placeholder Song with id -1. */
    public static Song getSongForPath(String path, Context context) {
        List<Song> songs = SongStore.getSongsForCursor(SongStore.makeCursor(context,
                MediaStore.Audio.Media.DATA + " = ?", new String[]{path}));
        return songs.isEmpty() ? new Song() : songs.get(0);
    }

    /** The tracks of the given ids, in the order of ids (ids not in the library are skipped). */
    public static List<Song> getSongsForIds(Context context, long[] ids) {
        Map<Long, Song> byId = new HashMap<>();
        for (Song song : getSongsInIds(context, ids)) {
            byId.put(song.id, song);
        }
        List<Song> songs = new ArrayList<>();
        for (long id : ids) {
            Song song = byId.get(id);
            if (song != null) {
                songs.add(song);
            }
        }
        return songs;
    }

    /** The library tracks among the given ids, in the song sort order (batch by batch). */
    public static List<Song> getSongsInIds(Context context, long[] ids) {
        List<Song> songs = new ArrayList<>();
        for (int start = 0; start < ids.length; start += BATCH) {
            int end = Math.min(ids.length, start + BATCH);
            StringBuilder selection = new StringBuilder(MediaStore.Audio.Media._ID + " IN (");
            String[] args = new String[end - start];
            for (int i = start; i < end; i++) {
                selection.append(i == start ? "?" : ",?");
                args[i - start] = String.valueOf(ids[i]);
            }
            selection.append(")");
            songs.addAll(SongStore.getSongsForCursor(SongStore.makeCursor(context, selection.toString(), args)));
        }
        return songs;
    }
}
