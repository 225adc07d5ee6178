package b.v;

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
import app.util.MediaUtils;

import c.b.b.DialogAction;
import c.b.b.MaterialDialog;

import com.app.musicplayer.Activity.PlaylistDetail_Activity;
import com.app.musicplayer.Activity.StartActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's grab-bag of static helpers, under the short names its callers use.
 */
public class t {
    /** The small store of one-shot flags ("ScreenFlag", "lang"), apart from the theme settings. */
    public static final String PREFS_NAME = "AppFlags";

    private static SharedPreferences flags(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The flag stored under key, or "" when there is none. */
    public static String b(Context context, String key) {
        return flags(context).getString(key, "");
    }

    /** Removes the flag stored under key. */
    public static void a(Context context, String key) {
        flags(context).edit().remove(key).apply();
    }

    /** Stores a flag that {@link #b} reads. */
    public static void putString(Context context, String key, String value) {
        flags(context).edit().putString(key, value).apply();
    }

    /** Whether a network connection is up. */
    public static boolean p0(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The songs of the play queue, in queue order. */
    public static List<Song> X(Context context) {
        return SongLoader.getSongsForIds(context, MusicUtils.getQueue());
    }

    /** Deletes the tracks (see MediaUtils.deleteTracks). */
    public static void D(Context context, long[] ids) {
        MediaUtils.deleteTracks(context, ids);
    }

    /** The playlists; withAutoPlaylists adds the auto playlists (see MediaUtils.getPlaylists). */
    public static List<Playlist> W(Context context, boolean withAutoPlaylists) {
        return MediaUtils.getPlaylists(context, withAutoPlaylists);
    }

    /** Makes the track the phone's ringtone and says so. */
    public static void U0(Context context, int audioId) {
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
    public static void Y0(Context context, long audioId) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_STREAM,
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioId));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, share);
    }

    /** Shares several tracks given by file path (paths not in the media store are left out). */
    public static void c(Context context, ArrayList<String> paths) {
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
    public static void a1(final Activity activity, String title, final long[] ids,
                          final PlaylistDetail_Activity.SongsAdapter adapter, final int position) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.b_4 = "Delete song?";
        builder.k = "Are you sure you want to delete " + title + " ?";
        builder.m = "Delete";
        builder.o = "Cancel";
        builder.z = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void a(MaterialDialog dialog, DialogAction which) {
                D(activity, ids);
                adapter.songs.remove(position);
                adapter.notifyItemRemoved(position);
            }
        };
        builder.a();
    }

    /** The album-art Uri of an album. */
    public static Uri I(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    /** A duration in seconds as "m:ss", or "h:mm:ss" from an hour up. */
    public static String y0(Context context, long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    /** Makes sure the settings are loaded. */
    public static AppPrefs G(Context context) {
        return AppPrefs.getInstance(context);
    }

    /** Opens the album's screen. */
    public static void d0(Context context, long albumId) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.setAction("navigate_album");
        intent.putExtra("album_id", albumId);
        startScreen(context, intent);
    }

    /** Opens the artist's screen. */
    public static void e0(Context context, long artistId) {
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
    public static void B0(Activity activity) {
        MediaUtils.openEqualizer(activity);
    }
}
