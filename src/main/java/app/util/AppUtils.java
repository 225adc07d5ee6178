package app.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import app.music.MusicUtils;
import app.music.loaders.SongLoader;
import app.music.model.Playlist;
import app.music.model.Song;
import app.prefs.AppPrefs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.app.musicplayer.Activity.PlaylistDetail_Activity;
import com.app.musicplayer.Activity.StartActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's grab-bag of static helpers.
 */
public class AppUtils {
    /** The small store of one-shot flags ("ScreenFlag", "lang"), apart from the theme settings. */
    public static final String PREFS_NAME = "AppFlags";

    private static SharedPreferences flags(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The flag stored under key, or "" when there is none. */
    public static String getFlag(Context context, String key) {
        return flags(context).getString(key, "");
    }

    /** Removes the flag stored under key. */
    public static void removeFlag(Context context, String key) {
        flags(context).edit().remove(key).apply();
    }

    /** Stores a flag that {@link #getFlag} reads. */
    public static void putFlag(Context context, String key, String value) {
        flags(context).edit().putString(key, value).apply();
    }

    /** Whether a network connection is up. */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The songs of the play queue, in queue order. */
    public static List<Song> getQueueSongs(Context context) {
        return SongLoader.getSongsForIds(context, MusicUtils.getQueue());
    }

    /** Deletes the tracks (see MediaUtils.deleteTracks). */
    public static void deleteTracks(Context context, long[] ids) {
        MediaUtils.deleteTracks(context, ids);
    }

    /** The playlists; withAutoPlaylists adds the auto playlists (see MediaUtils.getPlaylists). */
    public static List<Playlist> getPlaylists(Context context, boolean withAutoPlaylists) {
        return MediaUtils.getPlaylists(context, withAutoPlaylists);
    }

    /** Makes the track the phone's ringtone and says so. */
    public static void setRingtone(Context context, int audioId) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioId);
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
        String title = "";
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Audio.Media.TITLE},
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                title = cursor.getString(0);
            }
            cursor.close();
        }
        Toast.makeText(context, title + " set as ringtone", Toast.LENGTH_SHORT).show();
    }

    /** Shares one track. */
    public static void shareTrack(Context context, long audioId) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_STREAM,
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioId));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, share);
    }

    /** Shares several tracks given by file path (paths not in the media store are left out). */
    public static void shareTracks(Context context, ArrayList<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            Song song = SongLoader.getSongForPath(path, context);
            if (song.id != -1) {
                uris.add(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id));
            }
        }
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.setType("audio/*");
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, share);
    }

    private static void startChooser(Context context, Intent share) {
        Intent chooser = Intent.createChooser(share, "Share");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** Asks before deleting a track of a playlist screen; on Delete removes it and its row. */
    public static void showDeleteSongDialog(final Activity activity, String title, final long[] ids,
                          final PlaylistDetail_Activity.SongsAdapter adapter, final int position) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title = "Delete song?";
        builder.content = "Are you sure you want to delete " + title + " ?";
        builder.positiveText = "Delete";
        builder.negativeText = "Cancel";
        builder.onPositiveCallback = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                deleteTracks(activity, ids);
                adapter.songs.remove(position);
                adapter.notifyItemRemoved(position);
            }
        };
        builder.show();
    }

    /** The album-art Uri of an album. */
    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    /** A duration in seconds as "m:ss", or "h:mm:ss" from an hour up. */
    public static String formatDuration(Context context, long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    /** Makes sure the settings are loaded. */
    public static AppPrefs getPrefs(Context context) {
        return AppPrefs.getInstance(context);
    }

    /** Opens the album's screen. */
    public static void openAlbum(Context context, long albumId) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.setAction("navigate_album");
        intent.putExtra("album_id", albumId);
        startScreen(context, intent);
    }

    /** Opens the artist's screen. */
    public static void openArtist(Context context, long artistId) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.setAction("navigate_artist");
        intent.putExtra("artist_id", artistId);
        startScreen(context, intent);
    }

    private static void startScreen(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the system equalizer (see MediaUtils.openEqualizer). */
    public static void openEqualizer(Activity activity) {
        MediaUtils.openEqualizer(activity);
    }
}
