package app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.app.musicplayer.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import mediastore.MediaStoreProvider;

/**
 * What Android does for the app and Robolectric leaves to the run (shared/ANDROID.md): the media
 * provider (the stand-in in stubs/, filled from a folder of audio files), the player's knowledge of
 * each file, the service that bindService would create, and the permissions a user grants.
 */
public final class Host {
    public static final String[] AUDIO = {"morning_tone.mp3", "evening_tone.mp3", "night_tone.wav"};

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The test audio, copied into the device's Music folder. */
    public static File copyTestAudio() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "Music");
        dir.mkdirs();
        for (String name : AUDIO) {
            try (InputStream in = Host.class.getResourceAsStream("/audio/" + name)) {
                Files.copy(in, new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return dir;
    }

    /** Registers the media store, scans the folder, tells the player each file and grants permissions. */
    public static void library(File folder) {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaStoreProvider.scan(app(), folder);
        knowAudio();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    /** The test audio in the media store. */
    public static void library() throws IOException {
        library(copyTestAudio());
    }

    /** Gives the player the duration of every file the media store holds. */
    public static void knowAudio() {
        try (Cursor c = app().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "duration"}, null, null, null)) {
            while (c.moveToNext()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c.getString(0)),
                        new ShadowMediaPlayer.MediaInfo(c.getInt(1), 0));
            }
        }
    }

    /** Creates the playback service and hands its binder to whoever binds it. */
    public static MusicService service() {
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), MusicService.class), service.binder);
        return service;
    }
}
