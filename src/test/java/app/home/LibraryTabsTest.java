/*
 * Checks the main screen's tab rules against the three-song test library. Each sort item stores
 * its order string and reorders the songs tab, and date and duration flip direction on a second
 * tap. A long press starts multi-select, and the selection can be played or deleted. The
 * auto-playlists toggle is kept across launches, and the last-added list refuses removals. A saved
 * start page is not restored when nothing is playing. setUp loads the library and starts the
 * service before each test. Most checks wait with until() because the tabs load in the background.
 */
package app.home;

import static app.Host.*;
import static app.LibraryTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.Host;
import app.music.model.Song;
import app.prefs.AppPrefs;

import com.app.musicplayer.Activity.PlaylistDetail_Activity;
import com.app.musicplayer.Activity.StartActivity;
import com.app.musicplayer.MusicService;
import com.mp3musicplayer.music.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** The rules of the main screen's tabs: sort orders, multi-select, auto playlists, start page. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTabsTest {
    /**
     * The service's queue is where play and delete results are checked.
     */
    private MusicService service;

    @Before
    public void setUp() throws IOException {
        Host.library();
        service = Host.service();
    }

    @Test
    public void songSortItemsStoreTheirOrderAndDateAndDurationFlipOnASecondTap() throws Exception {
        // Date stamps of 300, 100 and 200 seconds make date_added DESC list Evening, night,
        // Morning.
        added("Evening Tone", 300);
        added("Morning Tone", 100);
        added("night_tone", 200);
        SongFragment songs = songsTab(launch(null).get());
        // A reload swaps the shown list on the main thread, after the background read.
        List<Song> shown = songs.adapter.songs;
        songs.loadSongs();
        assertSame(shown, songs.adapter.songs);
        sorted(songs, R.id.menu_sort_by_artist, "artist", "night_tone", "Evening Tone", "Morning Tone");
        sorted(songs, R.id.menu_sort_by_album, "album", "night_tone", "Morning Tone", "Evening Tone");
        sorted(songs, R.id.menu_sort_by_title, "title_key", "Evening Tone", "Morning Tone", "night_tone");
        // The first date tap gives descending order and the second ascending; duration starts
        // ascending and flips to descending. Default goes back to date_added DESC.
        sorted(songs, R.id.menu_sort_by_date, "date_added DESC", "Evening Tone", "night_tone", "Morning Tone");
        sorted(songs, R.id.menu_sort_by_date, "date_added", "Morning Tone", "night_tone", "Evening Tone");
        sorted(songs, R.id.menu_sort_by_duration, "duration", "night_tone", "Morning Tone", "Evening Tone");
        sorted(songs, R.id.menu_sort_by_duration, "duration DESC", "Evening Tone", "Morning Tone", "night_tone");
        sorted(songs, R.id.menu_sort_by_default, "date_added DESC", "Evening Tone", "night_tone", "Morning Tone");

        // Play all queues the songs in the order they are shown.
        option(R.id.popup_playall);
        assertArrayEquals(ids("Evening Tone", "night_tone", "Morning Tone"), service.getQueue());
    }

    @Test
    public void longPressSelectsTapsToggleAndTheSelectionPlaysOrIsDeleted() throws Exception {
        StartActivity main = launch(null).get();
        SongFragment songs = songsTab(main);
        option(R.id.menu_sort_by_title);
        // Rows are touched by position, so the test waits until title order (Evening, Morning,
        // night) is shown.
        until(() -> "Evening Tone".equals(songs.adapter.songs.get(0).title));
        // Holding row 2 for 700 ms, past the platform's long-press timeout, selects night_tone.
        // The action mode starts with the title "1" and the main toolbar is hidden.
        touch(songs.recyclerView, 2, 700);
        assertTrue(songs.actionModeActive);
        assertEquals("1", songs.actionMode.getTitle().toString());
        assertEquals(View.GONE, MainFragment.toolbar.getVisibility());
        // Short taps toggle selection: Morning on, Evening on, Morning off. That leaves two
        // selected, queued in the order they were picked.
        touch(songs.recyclerView, 1, 20);
        touch(songs.recyclerView, 0, 20);
        touch(songs.recyclerView, 1, 20);
        assertEquals("2", songs.actionMode.getTitle().toString());

        action(songs, R.id.popup_song_play);
        assertArrayEquals(ids("night_tone", "Evening Tone"), service.getQueue());
        // The file path is read before deleting, because the song's id lookup gives -1 afterwards.
        File night = new File(path(id("night_tone")));
        action(songs, R.id.popup_song_delete);
        songs.deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> songs.adapter.getItemCount() == 1);
        assertFalse(night.exists());
        assertEquals(-1, id("night_tone"));
        assertEquals(-1, id("Evening Tone"));
        // Deleting also removes the songs from the queue. It ends the action mode and brings the
        // toolbar back.
        assertArrayEquals(new long[0], service.getQueue());
        assertFalse(songs.actionModeActive);
        assertEquals(View.VISIBLE, MainFragment.toolbar.getVisibility());
    }

    @Test
    public void autoPlaylistsToggleIsKeptAndLastAddedCannotBeRemovedFrom() throws Exception {
        playlist("Road", id("Evening Tone"));
        page(launch(null).get(), 3);
        // "Hide" as the item's title means auto playlists show by default. Toggling them off
        // stores false under toggle_show_auto_playlist.
        assertEquals("Hide auto playlists", toggleTitle());
        option(R.id.action_view_auto_playlists);
        assertEquals("Show auto playlists", toggleTitle());
        assertFalse(AppPrefs.preferences.getBoolean("toggle_show_auto_playlist", true));

        // A fresh launch keeps them hidden, so Road is first. Toggling them on makes two rows, and
        // row 0 becomes the last-added list.
        PlaylistFragment again = page(launch(null).get(), 3);
        until(() -> again.adapter != null);
        assertEquals("Road", again.adapter.playlists.get(0).name);
        option(R.id.action_view_auto_playlists);
        until(() -> again.adapter.getItemCount() == 2);
        // After the reload there is exactly one item decoration, so showing the lists again has
        // not stacked a second one.
        assertEquals(1, again.recyclerView.getItemDecorationCount());

        row(again.recyclerView, 0).performClick();
        Intent open = shadowOf(again.getActivity()).getNextStartedActivity();
        assertEquals("navigate_playlist_lastadded", open.getAction());
        PlaylistDetail_Activity detail = Robolectric.buildActivity(PlaylistDetail_Activity.class, open).setup().get();
        // Last added holds all three library songs. Its row menu hides the "remove from playlist"
        // item.
        assertEquals(3, detail.adapter.getItemCount());
        row(detail.recyclerView, 0).findViewById(R.id.popup_menu).performClick();
        assertFalse(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.popup_song_remove_playlist).isVisible());
    }

    @Test
    public void savedStartPageIsRestoredOnlyWhilePlaying() {
        ActivityController<StartActivity> first = launch(null);
        home(first).viewPager.setCurrentItem(4);
        first.pause();
        assertEquals(4, AppPrefs.preferences.getInt("start_page_index", 0));
        // Page 4 was saved on pause, yet the next launch opens on the songs tab at index 2 because
        // nothing is playing.
        assertEquals(2, home(launch(null)).viewPager.getCurrentItem());
    }

    private static MainFragment home(ActivityController<StartActivity> controller) {
        return (MainFragment) shown(controller.get());
    }

    private static SongFragment songsTab(StartActivity main) throws InterruptedException {
        SongFragment songs = page(main, 2);
        until(() -> songs.adapter != null && songs.adapter.getItemCount() == 3);
        return songs;
    }

    private static void sorted(SongFragment songs, int item, String order, String... titles) throws Exception {
        option(item);
        // Waits for the first and third titles to match. It then checks the stored order and the
        // text the first three rows actually show.
        until(() -> titles[0].equals(songs.adapter.songs.get(0).title) && titles[2].equals(songs.adapter.songs.get(2).title));
        assertEquals(order, AppPrefs.preferences.getString("song_sort_order", ""));
        assertEquals(List.of(titles), List.of(text(row(songs.recyclerView, 0), R.id.song_title),
                text(row(songs.recyclerView, 1), R.id.song_title), text(row(songs.recyclerView, 2), R.id.song_title)));
    }

    /** Sets when the media scanner saw the song (seconds), in the media store's own database. */
    private static void added(String title, long seconds) {
        // Writes straight to the media store's files table, so the app's next query sees the
        // changed stamps.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Host.app().getDatabasePath("media-store.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE files SET date_added = ? WHERE title = ?", new Object[]{seconds, title});
        db.close();
    }

    private static String toggleTitle() {
        return MainFragment.toolbar.getMenu().findItem(R.id.action_view_auto_playlists).getTitle().toString();
    }

    /** Presses a row (at its art) for holdMillis: a tap, or a long press when held long enough. */
    private static void touch(RecyclerView list, int position, long holdMillis) {
        View row = row(list, position);
        // The press lands 10 px inside the row's left edge, halfway down. Both events share the
        // same down time, so they form one gesture.
        float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(holdMillis);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The 200 ms after the release lets the click or long-click handlers run before the caller
        // checks anything.
        idle(200);
    }

    /** Picks an item of the multi-select action mode's menu. */
    private static void action(SongFragment songs, int item) {
        // Calls the action-mode callback directly with the item from its menu, as a toolbar tap
        // would, then lets 200 ms pass.
        songs.actionModeCallback.onActionItemClicked(songs.actionMode, songs.actionMode.getMenu().findItem(item));
        idle(200);
    }
}
