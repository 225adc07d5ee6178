package app.playback.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.Host;
import app.music.MusicUtils;
import app.music.data.FavoritesStore;
import app.music.model.PlaySource;

import com.app.musicplayer.Activity.StartActivity;
import com.app.musicplayer.MusicService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.time.Duration;

/** The mini player's play state. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackControlsFragmentTest {

    @After
    public void unbind() {
        MusicUtils.sService = null;
        MusicUtils.sConnectionMap.clear();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void followsPlaybackStoppedElsewhere() throws IOException {
        MusicUtils.sService = null;
        MusicUtils.sConnectionMap.clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Host.library();
        MusicService service = Host.service();
        StartActivity main = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle(100);
        PlaybackControlsFragment mini = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlaybackControlsFragment) {
                mini = (PlaybackControlsFragment) f;
            }
        }
        Cursor songs = FavoritesStore.makeCursor(main, null, null);
        MusicUtils.playAll(main, new long[] {FavoritesStore.getIdsFromCursor(songs)[0]}, 0, -1, PlaySource.NA, false);
        songs.close();
        idle(10);
        assertTrue(mini.playPauseButton.played);

        // The sleep timer's pause.
        MusicUtils.pauseIfPlaying();
        idle(10);
        assertFalse(mini.playPauseButton.played);

        // The last track of the queue ends.
        MusicUtils.playOrPause();
        idle(10);
        assertTrue(mini.playPauseButton.played);
        idle(service.duration() + 20);
        assertFalse(service.playing);
        assertFalse(mini.playPauseButton.played);
    }
}
