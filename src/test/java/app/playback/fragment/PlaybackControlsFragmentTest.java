/*
 * Checks that the mini player's play/pause button follows the service when playback changes
 * without a tap on it: a pause from the sleep timer's path, a resume, and the last queued track
 * running to its end. It also checks that taking the main screen to the background and back leaves
 * its playback receiver registered just once.
 */
package app.playback.fragment;

import static app.Host.*;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.Host;
import app.music.MusicUtils;
import app.music.model.PlaySource;

import com.app.musicplayer.Activity.StartActivity;
import com.app.musicplayer.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

/** The mini player's play state. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackControlsFragmentTest {

    @Test
    public void followsPlaybackStoppedElsewhere() throws IOException {
        Host.library();
        MusicService service = Host.service();
        ActivityController<StartActivity> controller = launch(null);
        StartActivity main = controller.get();
        PlaybackControlsFragment mini = fragment(main, PlaybackControlsFragment.class);
        // Plays a one-song queue from position 0. idle(10) lets the state change reach the button.
        MusicUtils.playAll(main, new long[] {songs()[0]}, 0, -1, PlaySource.NA, false);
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
        // Waiting the track's duration plus 20 ms lets the only song end, which stops the service.
        idle(service.duration() + 20);
        assertFalse(service.playing);
        assertFalse(mini.playPauseButton.played);

        // Another app in front and back again: the screen's playback receiver is registered once.
        controller.pause().stop().restart().resume();
        // Counts registered receivers that are this activity's own receiver instance; after the
        // restart there must be exactly one.
        assertEquals(1, shadowOf(Host.app()).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver == main.playbackReceiver).count());
    }
}
