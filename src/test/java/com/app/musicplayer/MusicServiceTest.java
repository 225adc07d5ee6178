/*
 * Tests the playback service under Robolectric over a library of three songs. setUp copies the
 * test audio, builds the library, takes the service from Host, and reads the song ids ordered by
 * duration. Each test calls open, enqueue or play, moves the clock with idle, and checks queue,
 * queuePosition, currentId, playing and title. finishTrack reads duration and position, so a track
 * must be open before it is called. sentTrackError reads the broadcasts and clears them after each
 * call.
 */
package com.app.musicplayer;

import static app.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import app.Host;
import app.music.data.SongStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The queue and transport rules of the playback service. */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    private MusicService service;
    private File music;
    private long a, b, c;

    @Before
    public void setUp() throws IOException {
        music = Host.copyTestAudio();
        Host.library(music);
        service = Host.service();
        // Longest first: 4 s, 3 s and 2 s.
        Cursor cursor = Host.app().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Media._ID}, null, null, "duration DESC");
        long[] ids = SongStore.getIdsFromCursor(cursor);
        // The ids are already copied into the array, so the cursor can be closed before they are
        // used.
        cursor.close();
        // The songs are fixed by length, so the queue assertions do not depend on the order the
        // library lists its files.
        a = ids[0];
        b = ids[1];
        c = ids[2];
    }

    /** Lets the playing track run to its end (the player calls its completion listener). */
    private void finishTrack() {
        // Idles for the time left plus a 20 ms margin so the completion fires; a 3000 ms track at
        // position 1000 idles 2020 ms.
        idle(service.duration() - service.position() + 20);
    }

    /**
     * Boxes each id so that assertEquals compares against service.queue element by element;
     * Arrays.asList on a long[] would give a one-item list holding the array.
     */
    private List<Long> queue(long... ids) {
        Long[] boxed = new Long[ids.length];
        for (int i = 0; i < ids.length; i++) {
            boxed[i] = ids[i];
        }
        return Arrays.asList(boxed);
    }

    /** Whether a trackerror naming the track was broadcast since the last call. */
    private static boolean sentTrackError(String name) {
        boolean sent = false;
        for (Intent intent : shadowOf(Host.app()).getBroadcastIntents()) {
            sent |= MusicService.TRACK_ERROR.equals(intent.getAction()) && name.equals(intent.getStringExtra("trackname"));
        }
        // Clearing means a later call sees only broadcasts sent after this one.
        shadowOf(Host.app()).clearBroadcastIntents();
        return sent;
    }

    private void playAt(int position) {
        service.open(new long[] {a, b, c}, position, -1, 0);
        service.play();
    }

    @Test
    public void queueInsertMoveAndRemoveKeepTheCurrentTrack() {
        // Enqueueing into an empty service makes a current at index 0 without starting playback.
        service.enqueue(new long[] {a}, 3, -1, 0);
        assertEquals(0, service.queuePosition);
        assertEquals(a, service.currentId);
        assertFalse(service.playing);

        service.open(new long[] {a, b, c}, 1, -1, 0);
        service.play();
        service.enqueue(new long[] {c}, 2, -1, 0);
        service.enqueue(new long[] {a}, 3, -1, 0);
        assertEquals(queue(a, b, c, c, a), service.queue);
        // The playing b keeps index 1 while tracks are added.
        assertEquals(1, service.queuePosition);

        // Moving a from 0 to the end shifts b down to 0, and queuePosition follows it.
        service.moveQueueItem(0, 4);
        assertEquals(queue(b, c, c, a, a), service.queue);
        assertEquals(0, service.queuePosition);
        service.moveQueueItem(3, 0);
        assertEquals(queue(a, b, c, c, a), service.queue);
        assertEquals(b, (long) service.queue.get(service.queuePosition));

        // Every copy of a is removed and the count, 2, is returned; b's index drops from 1 to 0
        // because the a before it went.
        assertEquals(2, service.removeTrack(a));
        assertEquals(queue(b, c, c), service.queue);
        assertEquals(0, service.queuePosition);
        // Removing the playing track moves on to the next one, c, and keeps playing.
        service.removeTrack(b);
        assertEquals(c, service.currentId);
        assertTrue(service.playing);

        // A range reaching past the end clears the whole queue, which leaves no position, no
        // playback and a blank title.
        service.removeTracks(0, Integer.MAX_VALUE);
        assertEquals(-1, service.queuePosition);
        assertFalse(service.playing);
        assertEquals("", service.title);
    }

    @Test
    public void endOfTrackFollowsRepeatAndShuffle() {
        // Ending the last track with no repeat set leaves it stopped at index 2.
        playAt(2);
        finishTrack();
        assertFalse(service.playing);
        assertEquals(2, service.queuePosition);

        service.repeatMode = MusicService.REPEAT_ALL;
        service.play();
        finishTrack();
        assertTrue(service.playing);
        assertEquals(0, service.queuePosition);

        // REPEAT_CURRENT replays index 0 at the end of a track, but next(true) still advances.
        service.repeatMode = MusicService.REPEAT_CURRENT;
        finishTrack();
        assertEquals(0, service.queuePosition);
        assertTrue(service.playing);
        service.next(true);
        assertEquals(1, service.queuePosition);

        service.repeatMode = MusicService.REPEAT_NONE;
        service.shuffleMode = MusicService.SHUFFLE_NORMAL;
        finishTrack();
        assertNotEquals(1, service.queuePosition);
        assertTrue(service.playing);
        // Going back retraces the order played, 1 and then 0, rather than the queue order.
        service.previous(true);
        assertEquals(1, service.queuePosition);
        service.previous(true);
        assertEquals(0, service.queuePosition);
    }

    @Test
    public void previousGoesBackEarlyInATrackAndRestartsLater() {
        playAt(1);
        idle(1000);
        // One second into a track, previous goes to the track before it.
        service.previous(false);
        assertEquals(0, service.queuePosition);
        assertTrue(service.playing);

        service.seekTo(2000);
        // After more than 3 s of play, previous restarts the same track; idle(1) lets the restart
        // apply before position is read.
        idle(1100);
        service.previous(false);
        idle(1);
        assertEquals(0, service.queuePosition);
        assertTrue(service.position() < 100);

        // At index 0 with no repeat, previous stays put; with REPEAT_ALL, previous(true) wraps to
        // the last index, 2.
        service.previous(false);
        assertEquals(0, service.queuePosition);
        service.repeatMode = MusicService.REPEAT_ALL;
        service.previous(true);
        assertEquals(2, service.queuePosition);
    }

    @Test
    public void unknownFilePlaysByPathAndUnplayableFileSendsTrackError() throws IOException {
        File other = new File(music.getParentFile(), "Other Song.mp3");
        Files.copy(new File(music, Host.AUDIO[0]).toPath(), other.toPath());
        // The file is outside the library; the media info gives the shadow player a 2000 ms
        // duration so it can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(other.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        service.open(other.getPath());
        service.play();
        assertTrue(service.queue.isEmpty());
        // The title comes from the file name with its extension dropped.
        assertEquals("Other Song", service.title);
        assertEquals(DataSource.toDataSource(other.getPath()), shadowOf(service.player).getDataSource());
        assertTrue(service.playing);

        File broken = new File(music, "broken.mp3");
        Files.write(broken.toPath(), new byte[16]);
        // The 16-byte file is given an IOException for its data source, so opening it fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getPath()), new IOException("unplayable"));
        // Drains broadcasts left from earlier steps so the check below sees only this failure.
        sentTrackError("");
        service.open(broken.getPath());
        service.play();
        assertFalse(service.playing);
        assertTrue(sentTrackError("broken"));

        playAt(0);
        // A player error during playback stops it and broadcasts a track error naming the current
        // title.
        shadowOf(service.player).invokeErrorListener(1, 0);
        assertFalse(service.playing);
        assertTrue(sentTrackError(service.title));
    }
}
