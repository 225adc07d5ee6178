/*
 * Robolectric tests that drive playback features through the app's screens and the media session,
 * then check the shared MusicService's public fields and the views. setUp clears the static sleep
 * timer, prepares the library and fetches the service that every test reads as ground truth.
 * Helpers build touches from MotionEvents, open the whole song list in the service, and push
 * commands into the media session's callback binder by reflection. Most steps end with idle so
 * that work posted by the service or the screens has run before the assertions.
 */
package app;

import static app.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.media.audiofx.AudioEffect;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.home.SongFragment;
import app.music.MusicUtils;
import app.music.favorites.FavoritesStore;
import app.playback.fragment.PlaybackControlsFragment;
import app.ui.nowplaying.NowPlayingFragment;

import app.util.AppUtils;

import com.app.musicplayer.Activity.NowPlay_Activity;
import com.app.musicplayer.Activity.Nowplay_SongsList;
import com.app.musicplayer.Activity.StartActivity;
import com.app.musicplayer.Activity.Timer_Activity;
import com.app.musicplayer.MusicService;
import com.app.musicplayer.bestcuttermerger.Activities.Ringtone_EditActivity;
import com.mp3musicplayer.music.player.R;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Playback: one test per feature, each through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Fetched again for each test; queue, queuePosition, playing and currentId on it are what the
     * assertions compare against.
     */
    private MusicService service;

    @Before
    public void setUp() throws IOException {
        // The timer field is static, so a value left by an earlier test would carry into this one;
        // it is cleared before anything else is set up.
        Timer_Activity.countDownTimer = null;
        Host.library();
        service = Host.service();
    }

    /**
     * The down time is now and the event time is now plus after, so calls with a growing after (0,
     * 20, 40 in the swipe) read as one gesture spread over time; the metastate is 0.
     */
    private static void touch(View view, int action, float x, float y, long after) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + after, action, x, y, 0));
    }

    /**
     * Down and up at the same point and instant make a tap with no movement, at (5, 5) inside the
     * view's top-left corner.
     */
    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 5, 5, 0);
        touch(view, MotionEvent.ACTION_UP, 5, 5, 0);
    }

    /** Every song of the media store, played from index at (as a list screen would). */
    private void playQueue(int at) {
        // The -1 and 0 arguments are passed as they stand; open only loads the queue, and play
        // then starts it.
        service.open(songs(), at, -1, 0);
        service.play();
    }

    /**
     * What the system's media-session service does with a controller's command (headset, lock
     * screen): it calls the session's callback binder, which hands it to the session's callback.
     */
    private void command(String name, Object... args) throws ReflectiveOperationException {
        // The binder is held in a private field of MediaSession, so it is read through reflection
        // from the service's session.
        Field stubField = MediaSession.class.getDeclaredField("mCbStub");
        stubField.setAccessible(true);
        Object stub = stubField.get(service.mediaSession.getMediaSession());
        // Each public method with that name is invoked, inherited ones included; a name with no
        // match does nothing and raises no error.
        for (Method method : stub.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                // Three fixed leading values come before the command's own arguments, e.g.
                // command("onSeekTo", 1000L) builds a four-element array with 1000L at index 3.
                Object[] all = new Object[3 + args.length];
                all[0] = "com.android.systemui";
                all[1] = 1;
                all[2] = 1000;
                System.arraycopy(args, 0, all, 3, args.length);
                method.invoke(stub, all);
            }
        }
        // Lets work that the callback posts run before the caller asserts.
        idle(10);
    }

    @Test
    public void playFromList() {
        StartActivity main = launch(null).get();
        SongFragment songs = page(main, 2);
        // Row 1 is clicked, so the queue becomes the adapter's whole list and playback starts at
        // its second song.
        row(songs.recyclerView, 1).performClick();
        idle(200);
        assertEquals(songs.adapter.songs.get(1).path, service.currentPath);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.player).getState());
        assertEquals(songs.adapter.songs.size(), service.queue.size());
        // The metachanged broadcast reached the screen's listeners: the mini player shows the song.
        PlaybackControlsFragment mini = fragment(main, PlaybackControlsFragment.class);
        assertEquals(songs.adapter.songs.get(1).title, mini.titleView.getText().toString());
        assertTrue(mini.playPauseButton.played);

        // trackerror, with the track's name, reaches the screen too.
        ShadowMediaPlayer.addException(DataSource.toDataSource(songs.adapter.songs.get(0).path), new IOException("bad"));
        row(songs.recyclerView, 0).performClick();
        idle(200);
        assertFalse(service.playing);
        assertEquals(main.getString(R.string.error_playing_track, songs.adapter.songs.get(0).title),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void queueFromMenus() {
        StartActivity main = launch(null).get();
        // Shuffle all from the main menu queues all three songs in normal shuffle and starts
        // playing.
        shadowOf(main).clickMenuItem(R.id.popup_shuffle_all);
        idle(100);
        assertEquals(MusicService.SHUFFLE_NORMAL, service.shuffleMode);
        assertEquals(3, service.queue.size());
        assertTrue(service.playing);
        long first = service.currentId;
        // Waiting past the track's duration lets it complete; playback then goes on with a
        // different song.
        idle(service.duration() + 50);
        assertNotEquals(first, service.currentId);
        assertTrue(service.playing);
    }

    @Test
    public void mediaSessionAndMount() throws ReflectiveOperationException {
        playQueue(0);
        // onNext moves from 0 to 1; the seek comes after onPause, so the position stays at 1000
        // while paused.
        command("onNext");
        assertEquals(1, service.queuePosition);
        command("onPause");
        command("onSeekTo", 1000L);
        assertFalse(service.playing);
        assertEquals(1000, service.position());
        command("onPlay");
        assertTrue(service.playing);
        // onPrevious returns to 0, and onNext then goes back to 1 so that the intent path below
        // has a step to undo.
        command("onPrevious");
        assertEquals(0, service.queuePosition);
        command("onNext");
        // The now-playing "previous" asks the service by intent; Android hands it to onStartCommand.
        MusicUtils.playPrevious(Host.app(), true);
        service.onStartCommand(shadowOf(Host.app()).getNextStartedService(), 0, 1);
        assertEquals(0, service.queuePosition);
        // onStop clears both playing and prepared, unlike onPause.
        command("onStop");
        assertFalse(service.playing);
        assertFalse(service.prepared);

        command("onPlay");
        // Ejecting external storage pauses playback and marks media unavailable; mounting it marks
        // media available again and sets queueRevision to 1.
        Host.app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT,
                Uri.fromFile(Environment.getExternalStorageDirectory())));
        idle(10);
        assertFalse(service.playing);
        assertFalse(service.mediaAvailable);
        Host.app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                Uri.fromFile(Environment.getExternalStorageDirectory())));
        idle(10);
        assertTrue(service.mediaAvailable);
        assertEquals(1, service.queueRevision);
    }

    @Test
    public void miniPlayer() {
        StartActivity main = launch(null).get();
        PlaybackControlsFragment mini = fragment(main, PlaybackControlsFragment.class);
        View gestureView = mini.contentView.findViewById(R.id.root_view);
        // With nothing played yet, a tap only shows a toast and opens no screen.
        tap(gestureView);
        assertEquals("Play any song to use", ShadowToast.getTextOfLatestToast());

        playQueue(1);
        idle(10);
        assertEquals(service.title, mini.titleView.getText().toString());
        assertEquals(service.artist, mini.artistView.getText().toString());
        assertTrue(mini.playPauseButton.played);
        // Clicking the wrapper pauses; both the service and the button's played state must turn
        // false.
        mini.playPauseWrapper.performClick();
        idle(300);
        assertFalse(service.playing);
        assertFalse(mini.playPauseButton.played);
        // Now that a song is loaded, the same tap opens NowPlay_Activity.
        tap(gestureView);
        assertEquals(NowPlay_Activity.class.getName(), started(main));
    }

    @Test
    public void nowPlaying() {
        playQueue(0);
        NowPlay_Activity activity = Robolectric.buildActivity(NowPlay_Activity.class).setup().get();
        // After 1000 ms of playback the elapsed text reads 0:01 and the progress bar is within 50
        // of 1000.
        idle(1000);
        NowPlayingFragment f = fragment(activity, NowPlayingFragment.class);
        assertEquals(service.title, f.titleText.getText().toString());
        assertEquals(service.album, f.albumText.getText().toString());
        assertEquals(service.artist, f.artistText.getText().toString());
        // formatDuration is given seconds, hence the division of the millisecond duration.
        assertEquals(AppUtils.formatDuration(activity, service.duration() / 1000), f.durationText.getText().toString());
        assertEquals("0:01", f.elapsedText.getText().toString());
        assertEquals(1000, f.progressBar.getProgress(), 50);

        f.nextButton.performClick();
        idle(10);
        assertEquals(1, service.queuePosition);
        assertEquals(service.title, f.titleText.getText().toString());
        // A swipe to the left on the art plays the next track.
        touch(f.albumArtBlurred, MotionEvent.ACTION_DOWN, 300, 100, 0);
        touch(f.albumArtBlurred, MotionEvent.ACTION_MOVE, 200, 100, 20);
        touch(f.albumArtBlurred, MotionEvent.ACTION_UP, 100, 100, 40);
        idle(10);
        assertEquals(2, service.queuePosition);

        // Each click toggles the current song in FavoritesStore: the first adds it, the second
        // removes it.
        f.favoriteButton.performClick();
        assertTrue(FavoritesStore.getInstance(activity).contains(service.currentId));
        f.favoriteButton.performClick();
        assertFalse(FavoritesStore.getInstance(activity).contains(service.currentId));

        // The cutter screen gets the current file's path under the "key" extra.
        f.cutSongButton.performClick();
        Intent cut = shadowOf(activity).getNextStartedActivity();
        assertEquals(Ringtone_EditActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(service.currentPath, cut.getStringExtra("key"));
        // The default ringtone becomes the media-store content Uri built from the current song's
        // id.
        f.setRingtoneButton.performClick();
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, service.currentId),
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void queueScreen() {
        playQueue(0);
        NowPlay_Activity nowPlaying = Robolectric.buildActivity(NowPlay_Activity.class).setup().get();
        idle(10);
        fragment(nowPlaying, NowPlayingFragment.class).songListButton.performClick();
        Nowplay_SongsList queue = Robolectric.buildActivity(Nowplay_SongsList.class,
                shadowOf(nowPlaying).getNextStartedActivity()).setup().get();
        idle(10);
        layout(queue);
        RecyclerView list = queue.recyclerView;
        assertEquals(3, list.getAdapter().getItemCount());
        long playing = service.currentId;

        // Drag the last row by its handle onto the first.
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        View handle = row.findViewById(R.id.reorder);
        // The handle's horizontal middle; its top is then offset by the row's top, so the down
        // event lands on the handle in the list's coordinates.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        // The drop point lies 5 pixels below the first row's top.
        float top = list.findViewHolderForAdapterPosition(0).itemView.getTop() + 5;
        touch(list, MotionEvent.ACTION_DOWN, x, row.getTop() + handle.getTop() + handle.getHeight() / 2f, 0);
        touch(list, MotionEvent.ACTION_MOVE, x, top, 0);
        touch(list, MotionEvent.ACTION_UP, x, top, 0);
        // Dragging row 2 onto row 0 gives the order [2, 0, 1], so the playing song stays the same
        // but its position moves from 0 to 1.
        assertEquals(playing, service.currentId);
        assertEquals(1, service.queuePosition);
        assertEquals(queue.songAdapter.songs.get(0).id, (long) service.queue.get(0));

        // Shuffle all plays the queue shuffled and keeps its files.
        shadowOf(queue).clickMenuItem(R.id.action_shuffleall);
        idle(100);
        assertEquals(MusicService.SHUFFLE_NORMAL, service.shuffleMode);
        assertEquals(3, songs().length);

        // Clearing the queue empties the service's queue and starts StartActivity.
        shadowOf(queue).clickMenuItem(R.id.action_clear_auto_playlist);
        assertTrue(service.queue.isEmpty());
        assertEquals(StartActivity.class.getName(), started(queue));
    }

    @Test
    public void openFileFromAnotherApp() {
        long id = songs()[2];
        Uri file = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        // Cold start: the service is not bound yet (sService is null); the file opens once it is.
        launch(new Intent(Intent.ACTION_VIEW, file));
        assertEquals(id, service.currentId);
        assertEquals(1, service.queue.size());
        assertTrue(service.playing);

        // A Uri of no row opens nothing; before Android Q a media-store Uri is read through DATA too.
        StartActivity main = launch(new Intent(Intent.ACTION_VIEW,
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 999))).get();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to P only around this call; the finally block restores it so later
        // code sees the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            StartActivity.handleViewIntent(main, new Intent(Intent.ACTION_VIEW,
                    ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songs()[0])));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The final current song comes from the pre-Q call; the Uri of id 999 has changed nothing
        // after it.
        assertEquals(songs()[0], service.currentId);
    }

    @Test
    public void sleepTimer() {
        playQueue(0);
        // With repeat all, reaching the end of the queue during the long wait cannot stop
        // playback; only the timer can.
        service.repeatMode = MusicService.REPEAT_ALL;
        launch(null);
        Timer_Activity timer = Robolectric.buildActivity(Timer_Activity.class).setup().get();
        timer.enterMinutes.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No theme saved: a black ground, on which the picker's white numbers read.
        assertEquals(Color.BLACK, ((ColorDrawable) dialog.findViewById(R.id.timerdialog_bg).getBackground()).getColor());
        ((NumberPicker) dialog.findViewById(R.id.number_picker)).setValue(1);
        dialog.findViewById(R.id.ok).performClick();
        idle(1500);
        assertEquals("00:00:58", Timer_Activity.countdownText.getText().toString());
        assertTrue(service.playing);
        idle(59000);
        assertFalse(service.playing);
        assertEquals("STOP", Timer_Activity.countdownText.getText().toString());
    }

    @Test
    public void equalizer() {
        StartActivity main = launch(null).get();
        // No app answers the audio-effect panel.
        shadowOf(Host.app()).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.equalizer);
        assertEquals("Equalizer not found", ShadowToast.getTextOfLatestToast());

        Intent panel = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        // Once the panel intent resolves, the same menu item starts it with the service's audio
        // session id; the default of -9 would show the extra was missing.
        shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(panel, new ResolveInfo());
        shadowOf(main).clickMenuItem(R.id.equalizer);
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, asked.getAction());
        assertEquals(service.getAudioSessionId(), asked.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -9));
    }
}
