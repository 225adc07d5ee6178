package app;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.home.MainFragment;
import app.music.MusicUtils;
import app.music.data.SongStore;

import com.app.musicplayer.Activity.StartActivity;
import com.app.musicplayer.MusicService;
import com.mp3musicplayer.music.player.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreProvider;

/**
 * Does for the tests what Android does for the app and Robolectric does not: registers the media
 * provider (the stand-in in stubs/, filled from a folder of audio files), gives the player each
 * file's duration, creates the service that bindService would create and grants the permissions a
 * user grants; then what every test does with the screens: time passing, layout, finding rows,
 * fragments and dialog buttons.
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

    /**
     * Registers the media store, scans the folder, tells the player each file and grants permissions;
     * AsyncTasks run in place and the image loader starts afresh.
     */
    public static void library(File folder) {
        // AsyncTasks run where they are started (the app's lists load in them): done by the next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The image loader starts afresh, as in a new process (an earlier test's loads stay out of its cache).
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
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

    /** Creates the playback service and hands its binder to whoever binds it (no earlier test's binding is kept). */
    public static MusicService service() {
        MusicUtils.sService = null;
        MusicUtils.sConnectionMap.clear();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), MusicService.class), service.binder);
        return service;
    }

    /** Every song as the app's loader lists them. */
    public static long[] songs() {
        try (Cursor cursor = SongStore.makeCursor(app(), null, null)) {
            return SongStore.getIdsFromCursor(cursor);
        }
    }

    /** "Modify system settings": MODE_DEFAULT on a new install, MODE_ALLOWED once the user allows it. */
    public static void writeSettings(int mode) {
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app().getPackageName(), mode);
    }

    // ---- the screens

    /** Lets ms of time pass on the main looper: what was posted for it runs. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper until done holds (background threads and tasks post their results there). */
    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 4000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The main screen, as a launch with that intent leaves it 100 ms later. */
    public static ActivityController<StartActivity> launch(Intent intent) {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, intent).setup();
        idle(100);
        return controller;
    }

    /** The fragment in the screen's fragment_container. */
    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The page of the main screen's tabs at index, once shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(StartActivity main, int index) {
        MainFragment home = (MainFragment) shown(main);
        home.viewPager.setCurrentItem(index);
        idle(100);
        return (T) ((MainFragment.MainPagerAdapter) home.viewPager.getAdapter()).fragments.get(index);
    }

    /** The screen's fragment of that type. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Measures and lays the view out on a 480 x 800 screen. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    public static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    /** The list's row at that position, once the list has caught up and been laid out. */
    public static View row(RecyclerView list, int position) {
        idle(100);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The class name of the next screen the activity started. */
    public static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The dialog's view that shows the text (a button's label), or null. */
    public static View withText(Dialog dialog, String text) {
        return withText(dialog.getWindow().getDecorView(), text);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
