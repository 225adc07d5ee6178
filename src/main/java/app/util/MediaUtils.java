/*
 * Media-store work for the screens: opening the system audio-effect panel for the playback
 * service's session, listing playlists with track counts, and deleting tracks. The "Last added"
 * count and lastAddedCutoff share one four-week window, so callers filtering by that cutoff see
 * the same songs that were counted. deleteTracks reads file paths before deleting the media rows,
 * since the rows are gone afterwards, then removes the files and their Files-table rows and
 * notifies observers.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.widget.Toast;

import app.music.MusicUtils;
import app.music.favorites.FavoritesStore;
import app.music.model.Playlist;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Media helpers shared by the screens: the system equalizer, the playlist list and track deletion.
 */
public class MediaUtils {
    /** Id of the "Last added" auto playlist (songs added in the last four weeks). */
    public static final long LAST_ADDED_PLAYLIST_ID = -1;
    /**
     * Four weeks in seconds: 4 × 7 × 24 × 3600 = 2,419,200.
     */
    private static final long LAST_ADDED_SECONDS = 4L * 7 * 24 * 3600;

    /** Opens the system equalizer for the player's audio session; a toast when there is none. */
    public static void openEqualizer(Activity activity) {
        // Starting at ERROR_BAD_VALUE sends both a missing service and a RemoteException to the
        // toast below.
        int sessionId = AudioEffect.ERROR_BAD_VALUE;
        try {
            if (MusicUtils.sService != null) {
                sessionId = MusicUtils.sService.getAudioSessionId();
            }
        } catch (RemoteException ignored) {
        }
        if (sessionId == AudioEffect.ERROR_BAD_VALUE) {
            Toast.makeText(activity, "No audio ID", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent effects = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        effects.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, sessionId);
        effects.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, activity.getPackageName());
        effects.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
        try {
            // The panel's result comes back to the activity's onActivityResult under this request
            // code; a device without an effects panel throws ActivityNotFoundException.
            activity.startActivityForResult(effects, 666);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Equalizer not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The user's playlists by name, each with its track count. With withAutoPlaylists the
     * "Last added" auto playlist ({@link #LAST_ADDED_PLAYLIST_ID}) comes first.
     */
    public static List<Playlist> getPlaylists(Context context, boolean withAutoPlaylists) {
        List<Playlist> playlists = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        if (withAutoPlaylists) {
            // Added before the query, so the auto playlist always precedes the named ones,
            // whatever their names.
            playlists.add(new Playlist(LAST_ADDED_PLAYLIST_ID, "Last added", countLastAdded(context)));
        }
        // Sorted by name in the media store; a null cursor leaves only the optional auto playlist.
        Cursor cursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, null, null,
                MediaStore.Audio.Playlists.NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                // Each playlist costs one more query for its member count.
                playlists.add(new Playlist(id, cursor.getString(1), countPlaylistSongs(context, id)));
            }
            cursor.close();
        }
        return playlists;
    }

    /** The "date_added" bound (seconds) of the "Last added" auto playlist. */
    public static long lastAddedCutoff() {
        // DATE_ADDED is in seconds, so now is converted from milliseconds first: at 1,700,000,000
        // s the cutoff is 1,697,580,800.
        return System.currentTimeMillis() / 1000 - LAST_ADDED_SECONDS;
    }

    private static int countLastAdded(Context context) {
        // The strict ">" excludes a song added exactly at the cutoff, and IS_MUSIC=1 leaves out
        // non-music audio.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.DATE_ADDED + " > ?",
                new String[]{String.valueOf(lastAddedCutoff())}, null);
        // A failed query counts as zero rather than throwing.
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static int countPlaylistSongs(Context context, long playlistId) {
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Deletes the tracks: drops them from the play queue and the favourites, deletes their files
     * and their media-store rows, and toasts how many were deleted.
     */
    public static void deleteTracks(Context context, long[] ids) {
        // Null or empty input returns before any query, so no toast is shown.
        if (ids == null || ids.length == 0) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        // For three ids this builds "_id IN (?,?,?)" with the ids as string arguments; the same
        // selection is reused for the row delete.
        StringBuilder selection = new StringBuilder(MediaStore.Audio.Media._ID + " IN (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        selection.append(")");

        List<String> paths = new ArrayList<>();
        // Only ids still in the media store come back, so queue and favourite removal skip unknown
        // ids.
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA},
                selection.toString(), args, null);
        if (cursor != null) {
            FavoritesStore favorites = FavoritesStore.getInstance(context);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                paths.add(cursor.getString(1));
                // The service drops every queue entry of this id.
                MusicUtils.removeTrack(id);
                favorites.remove(id);
            }
            cursor.close();
        }

        // Media rows go only after the paths were read, because the paths cannot be looked up once
        // the rows are gone.
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection.toString(), args);

        int deleted = 0;
        Uri filesUri = MediaStore.Files.getContentUri("external");
        for (String path : paths) {
            if (path == null) {
                continue;
            }
            File file = new File(path);
            // A file counts as deleted if delete succeeds or it was already absent; one that still
            // exists after a failed delete is not counted.
            if (file.delete() || !file.exists()) {
                deleted++;
            }
            // The Files-table row is removed by path even when the file itself could not be
            // deleted.
            resolver.delete(filesUri, MediaStore.Files.FileColumns.DATA + " = ?", new String[]{path});
        }

        // The count covers files, not rows, so the toast can read "0 songs deleted" even though
        // rows were removed.
        Toast.makeText(context, deleted == 1 ? "1 song deleted" : deleted + " songs deleted",
                Toast.LENGTH_SHORT).show();
        // Notifying the root media Uri lets observers of any media-store Uri reload.
        resolver.notifyChange(Uri.parse("content://media"), null);
    }
}
