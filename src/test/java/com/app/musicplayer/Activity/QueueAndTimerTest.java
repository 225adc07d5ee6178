/*
 * Robolectric tests of the queue screen and the sleep timer, both working against one MusicService
 * that setUp fills with the library songs and starts playing. The queue test opens
 * Nowplay_SongsList from the now-playing song-list button. It checks that a menu action, a row tap
 * and a deleted media row each act on the service as expected. The timer test sets minutes through
 * the picker dialog and reads the "timer" preference to see whether a countdown runs.
 */
package com.app.musicplayer.Activity;

import static app.Host.*;
import static app.LibraryTest.popup;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.MediaStore;
import android.widget.PopupMenu;

import app.Host;
import app.ui.nowplaying.NowPlayingFragment;

import com.app.musicplayer.MusicService;
import com.mp3musicplayer.music.player.R;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;

/** The queue screen keeping in step with the service's queue, and the sleep timer's cancel paths. */
@RunWith(RobolectricTestRunner.class)
public class QueueAndTimerTest {

    private MusicService service;

    @Before
    public void setUp() throws IOException {
        // countDownTimer is static and outlives a test, so it is cleared before each one.
        Timer_Activity.countDownTimer = null;
        Host.library();
        service = Host.service();
        service.open(Host.songs(), 0, -1, 0);
        service.play();
    }

    @Test
    public void queueScreenFollowsTheQueue() {
        NowPlay_Activity nowPlaying = Robolectric.buildActivity(NowPlay_Activity.class).setup().get();
        idle(10);
        fragment(nowPlaying, NowPlayingFragment.class).songListButton.performClick();
        // The intent the song-list button started is reused to build the queue screen.
        Nowplay_SongsList screen = Robolectric.buildActivity(Nowplay_SongsList.class,
                shadowOf(nowPlaying).getNextStartedActivity()).setup().get();
        idle(10);

        // "Play next" on the last row puts that song after the playing one.
        row(screen.recyclerView, 2).findViewById(R.id.dummy).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener with the Play next item, as a tap on that item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.popup_song_play_next));
        idle(10);
        // After the move, the adapter's song ids must match the service queue in order.
        assertArrayEquals(service.getQueue(), screen.songAdapter.getSongIds());

        // A tap on a row plays that row's song.
        row(screen.recyclerView, 2).performClick();
        idle(200);
        assertEquals(screen.songAdapter.songs.get(2).id, service.currentId);

        // Cut on a queued song that has since left the media store opens nothing.
        Host.app().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id = ?", new String[]{"" + service.currentId});
        popup(row(screen.recyclerView, 2).findViewById(R.id.dummy), R.id.popup_song_cut);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void sleepTimerOkAgainOrResetCancelsIt() {
        service.repeatMode = MusicService.REPEAT_ALL;
        launch(null);
        Timer_Activity timer = Robolectric.buildActivity(Timer_Activity.class).setup().get();
        // The first 1 starts a countdown; the 2 arrives while it runs and only stops it; the last
        // 1 starts a new one.
        for (int minutes : new int[] {1, 2, 1}) {
            timer.enterMinutes.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((NumberPicker) dialog.findViewById(R.id.number_picker)).setValue(minutes);
            dialog.findViewById(R.id.ok).performClick();
            if (minutes == 2) {
                // OK while a countdown runs stops it.
                assertNull(Timer_Activity.countDownTimer);
                assertEquals("0", timer.prefs.prefs.getString("timer", ""));
            }
        }
        idle(1000);
        // A second later the preference reads "1" again, so the restarted countdown is on.
        assertEquals("1", timer.prefs.prefs.getString("timer", ""));
        timer.resetButton.performClick();
        assertNull(Timer_Activity.countDownTimer);
        assertEquals("0", timer.prefs.prefs.getString("timer", ""));
        // Reset also puts the countdown label back to the timer string.
        assertEquals(timer.getString(R.string.timer), Timer_Activity.countdownText.getText().toString());
        // Well past the one minute the service still plays, so the reset left nothing to stop
        // playback.
        idle(61000);
        assertTrue(service.playing);
    }
}
