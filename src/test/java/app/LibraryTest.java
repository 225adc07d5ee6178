/*
 * Runs the library jobs through the main screen, namely the five tabs, the drawer pages and each
 * song's popup actions, against the scanned test audio and a playback service created fresh for
 * every test. start() launches StartActivity and stores it in main, which the tests and helpers
 * use for started screens, menus and the toolbar. Songs are found by title through media-store
 * queries that return -1 or null once a row is gone, so a deletion is checked by the id becoming
 * -1 and the file no longer existing. Menu items are performed on the latest popup or toolbar
 * menu, followed by a short idle so work the screens post gets to run. Playlists, genres and
 * favourites are created straight in the stores before the screens load them.
 */
package app;

import static app.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.home.AlbumsFragment;
import app.home.ArtistsFragment;
import app.home.DirectoryFragment;
import app.home.MainFragment;
import app.home.PlaylistFragment;
import app.home.SongFragment;
import app.music.ThemePreferences;
import app.music.favorites.FavoritesStore;
import app.music.fragments.AlbumDetailFragment;
import app.music.fragments.ArtistDetailFragment;
import app.music.fragments.FavoritesFragment;
import app.music.fragments.GenreSongsFragment;
import app.music.fragments.GenresFragment;
import app.music.model.Playlist;
import app.prefs.AppPrefs;

import com.app.musicplayer.Activity.PlaylistDetail_Activity;
import com.app.musicplayer.Activity.SettingsActivity;
import com.app.musicplayer.Activity.Songs_Search;
import com.app.musicplayer.Activity.StartActivity;
import com.app.musicplayer.MusicService;
import com.app.musicplayer.bestcuttermerger.Activities.Ringtone_EditActivity;
import com.mp3musicplayer.music.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The library jobs through the app's screens, on the test audio: Evening Tone (Other
 * Artist, Second Album), Morning Tone (Test Artist, First Album), night_tone (no tags).
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Created fresh for each test in setUp; tests read its queue, current id and playing flag
     * after taps.
     */
    private MusicService service;
    /**
     * The screen last launched by start(); opening a detail screen replaces it, so a test that
     * still needs the tabs keeps its own reference.
     */
    private StartActivity main;

    /**
     * The library comes first, then the service, so the screen's binding reaches this test's
     * service and none of an earlier test's.
     */
    @Before
    public void setUp() throws IOException {
        Host.library();
        service = Host.service();
    }

    @Test
    public void mainScreenTabs() throws Exception {
        // Stored before launch so the screen reads it; the assertion below shows that the stored
        // value "3" gives the background colour of R.drawable.theme4.
        new ThemePreferences(Host.app()).prefs.edit().putString("theme", "3").commit();
        ActivityController<StartActivity> first = launch(null);
        MainFragment home = (MainFragment) shown(first.get());
        String titles = "";
        for (int i = 0; i < home.tabLayout.getTabCount(); i++) {
            titles += home.tabLayout.getTabAt(i).getText() + " ";
        }
        // The loop appends a space after every title, hence the trailing space.
        assertEquals("Albums Artists Songs Playlists Folders ", titles);
        // The screen opens on index 2, the Songs tab.
        assertEquals(2, home.viewPager.getCurrentItem());
        assertEquals(((GradientDrawable) Host.app().getDrawable(R.drawable.theme4)).getColor().getDefaultColor(),
                ((GradientDrawable) home.contentLayout.getBackground()).getColor().getDefaultColor());

        // Leaves the Playlists tab selected and pauses the screen with a song playing; the new
        // launch below opens on that same tab.
        home.viewPager.setCurrentItem(3);
        first.pause();
        service.open(ids("Morning Tone"), 0, -1, 0);
        service.play();
        assertEquals(3, ((MainFragment) shown(launch(null).get())).viewPager.getCurrentItem());
    }

    @Test
    public void albumsTab() throws Exception {
        AlbumsFragment albums = page(start(null), 0);
        until(() -> albums.adapter != null);
        // Three albums, counting the row for the untagged night_tone.
        assertEquals(3, albums.adapter.getItemCount());
        View first = row(albums.recyclerView, 1);
        assertEquals("First Album", text(first, R.id.album_title));
        ImageView art = first.findViewById(R.id.albumArt);
        until(() -> art.getDrawable() != null);

        // Kept because start() below points main at the detail screen, while the later delete and
        // second album must use this tabs screen.
        StartActivity tabs = main;
        first.performClick();
        // Tapping an album starts StartActivity again, with an intent under which it shows
        // AlbumDetailFragment.
        AlbumDetailFragment detail = (AlbumDetailFragment) shown(start(shadowOf(main).getNextStartedActivity()));
        until(() -> detail.adapter != null);
        assertEquals("Morning Tone", text(row(detail.recyclerView, 0), R.id.song_title));
        upReturnsToTheTabs("First Album");

        // The menu anchor of the First Album row from the tabs screen, which is still alive after
        // up finished the detail screen.
        View menu = first.findViewById(R.id.popup_menu);
        popup(menu, R.id.popup_album_play);
        assertArrayEquals(ids("Morning Tone"), service.getQueue());
        popup(menu, R.id.popup_album_addto_playlist);
        createPlaylist("Mornings");
        assertArrayEquals(ids("Morning Tone"), members("Mornings"));
        popup(menu, R.id.popup_album_addto_playlist);
        // The same name a second time must not create a duplicate; the dialog shows an error
        // instead.
        createPlaylist("Mornings");
        assertNotNull(withText(ShadowDialog.getLatestDialog(), "This playlist already exists"));

        // The path is read before the delete, since afterwards the song has no media-store row and
        // path() returns null.
        File file = new File(path(id("Morning Tone")));
        popup(menu, R.id.popup_album_delete);
        withText(ShadowDialog.getLatestDialog(), "Delete").performClick();
        until(() -> albums.adapter.getItemCount() == 2);
        assertEquals(-1, id("Morning Tone"));
        assertFalse(file.exists());

        // With First Album gone, position 1 now holds the other album, whose song Evening Tone is
        // deleted from its detail screen.
        row(albums.recyclerView, 1).performClick();
        AlbumDetailFragment second = (AlbumDetailFragment) shown(start(shadowOf(tabs).getNextStartedActivity()));
        until(() -> second.adapter != null);
        deleteFirstRow(second.recyclerView, "Evening Tone");
        until(() -> second.adapter.getItemCount() == 0);
    }

    @Test
    public void artistsTab() throws Exception {
        ArtistsFragment artists = page(start(null), 1);
        until(() -> artists.adapter != null);
        // Position 2 of the artist list holds Test Artist.
        View test = row(artists.recyclerView, 2);
        assertEquals("Test Artist", text(test, android.R.id.text1));

        test.performClick();
        ArtistDetailFragment detail = (ArtistDetailFragment) shown(start(shadowOf(main).getNextStartedActivity()));
        until(() -> detail.adapter != null);
        assertEquals(1, detail.adapter.getItemCount());
        assertEquals("Morning Tone", text(row(detail.recyclerView, 0), R.id.song_title));
        deleteFirstRow(detail.recyclerView, "Morning Tone");
        until(() -> detail.adapter.getItemCount() == 0);
        // Only checked after the delete, so the title stays the artist's name even when the list
        // is empty.
        upReturnsToTheTabs("Test Artist");
    }

    @Test
    public void songsTab() throws Exception {
        SongFragment songs = page(start(null), 2);
        // Sorting reloads the list, so the wait is for Evening Tone to be first, not only for the
        // adapter to exist.
        option(R.id.menu_sort_by_title);
        until(() -> songs.adapter != null && "Evening Tone".equals(songs.adapter.songs.get(0).title));
        View morning = row(songs.recyclerView, 1);
        assertEquals("Morning Tone", text(morning, R.id.song_title));
        assertEquals("Test Artist", text(morning, R.id.song_artist));

        morning.performClick();
        idle(200);
        // A tap queues every song in the order shown and plays the tapped one.
        assertArrayEquals(ids("Evening Tone", "Morning Tone", "night_tone"), service.getQueue());
        assertEquals(id("Morning Tone"), service.currentId);
        assertTrue(service.playing);

        option(R.id.search);
        assertEquals(Songs_Search.class.getName(), started(main));
        option(R.id.popup_settings);
        assertEquals(SettingsActivity.class.getName(), started(main));
    }

    @Test
    public void playlistsTab() throws Exception {
        // Made straight in the media store before the screen loads, as another app would leave it.
        long road = playlist("Road", id("Evening Tone"), id("Morning Tone"));
        PlaylistFragment lists = page(start(null), 3);
        // Two rows: the automatic "Last added" list first, then Road.
        until(() -> lists.adapter != null && lists.adapter.getItemCount() == 2);
        assertEquals("Last added", lists.adapter.playlists.get(0).name);
        // This option hides the automatic playlists, so only Road remains.
        option(R.id.action_view_auto_playlists);
        until(() -> lists.adapter.getItemCount() == 1);

        row(lists.recyclerView, 0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(road, open.getLongExtra("playlist_id", 0));
        // The detail screen is built from the intent the tap started, so it receives the
        // playlist_id extra that was checked.
        PlaylistDetail_Activity detail = Robolectric.buildActivity(PlaylistDetail_Activity.class, open).setup().get();
        assertEquals("Evening Tone", text(row(detail.recyclerView, 0), R.id.song_title));
        // Another app removes the song from the media store: Cut opens nothing.
        cr().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id = ?", new String[]{String.valueOf(id("Evening Tone"))});
        // Cut looks the song up in the media store first, and since the row was removed it starts
        // nothing.
        popup(row(detail.recyclerView, 0).findViewById(R.id.popup_menu), R.id.popup_song_cut);
        assertNull(shadowOf(detail).getNextStartedActivity());
        // The first row is Evening Tone; removing it from the playlist leaves only Morning Tone in
        // Road.
        popup(row(detail.recyclerView, 0).findViewById(R.id.popup_menu), R.id.popup_song_remove_playlist);
        assertArrayEquals(ids("Morning Tone"), members("Road"));
        popup(row(detail.recyclerView, 0).findViewById(R.id.popup_menu), R.id.popup_song_delete);
        withText(ShadowDialog.getLatestDialog(), "Delete").performClick();
        // The list shows no rows straight after the delete.
        assertEquals(0, detail.adapter.getItemCount());
        assertEquals(-1, id("Morning Tone"));
    }

    @Test
    public void directoryTab() throws Exception {
        DirectoryFragment folders = page(start(null), 4);
        // The start listing contains an entry named "Music"; opening it loads the folder's
        // contents asynchronously, so the test waits until loading is over and four entries are
        // shown.
        row(folders.recyclerView, names(folders).indexOf("Music")).performClick();
        until(() -> !folders.adapter.loading && names(folders).size() == 4);
        assertEquals(List.of("..", "evening_tone.mp3", "morning_tone.mp3", "night_tone.wav"), names(folders));
        // The opened folder is stored under last_folder.
        assertEquals(folders.adapter.currentFolder.getPath(), AppPrefs.preferences.getString("last_folder", ""));

        // Position 2 is morning_tone.mp3, after ".." and evening_tone.mp3; tapping it plays it
        // with the folder's three songs queued.
        row(folders.recyclerView, 2).performClick();
        idle(200);
        assertEquals(id("Morning Tone"), service.currentId);
        assertArrayEquals(ids("Evening Tone", "Morning Tone", "night_tone"), service.getQueue());
    }

    @Test
    public void favourites() throws Exception {
        // Added to the store before the screen loads, so the favourites page shows it on first
        // load.
        FavoritesStore.getInstance(Host.app()).add(id("Morning Tone"));
        FavoritesFragment favourites = drawer(start(null), R.id.nav_favorites);
        View song = row(favourites.recyclerView, 0);
        assertEquals("Morning Tone", text(song, R.id.song_title));

        // Delete on this page removes the song from favourites; its confirm button is
        // dialogButtonOK, not a "Delete" label.
        popup(song.findViewById(R.id.dummy), R.id.popup_song_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(FavoritesStore.getInstance(Host.app()).contains(id("Morning Tone")));
        assertEquals(0, favourites.adapter.getItemCount());

        // Cut on a favourite whose song has since left the media store opens nothing.
        FavoritesStore.getInstance(Host.app()).add(id("Evening Tone"));
        // The row is taken before the song leaves the media store, so its popup still exists while
        // the song no longer does.
        View evening = row(((FavoritesFragment) drawer(main, R.id.nav_favorites)).recyclerView, 0);
        cr().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title = ?", new String[]{"Evening Tone"});
        popup(evening.findViewById(R.id.dummy), R.id.popup_song_cut);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void genres() throws Exception {
        ContentValues values = new ContentValues();
        values.put("name", "Ambient");
        // A genre and one member inserted through the genre uris, as the scanner would leave them.
        long ambient = ContentUris.parseId(cr().insert(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, values));
        values = new ContentValues();
        values.put("audio_id", id("Evening Tone"));
        cr().insert(MediaStore.Audio.Genres.Members.getContentUri("external", ambient), values);
        GenresFragment genres = drawer(start(null), R.id.nav_genres);
        View row = row(genres.recyclerView, 0);
        assertEquals("Ambient", text(row, R.id.playlist_name));
        assertEquals("1 song", text(row, R.id.playlist_song_count));

        // A genre tap swaps the fragment in main instead of starting a new screen, hence
        // shown(main) after the idle.
        row.performClick();
        idle(100);
        GenreSongsFragment songs = (GenreSongsFragment) shown(main);
        assertEquals(1, songs.adapter.getItemCount());
        assertEquals("Evening Tone", text(row(songs.recyclerView, 0), R.id.song_title));
        deleteFirstRow(songs.recyclerView, "Evening Tone");
        assertEquals(0, songs.adapter.getItemCount());
    }

    @Test
    public void songActions() throws Exception {
        // An empty playlist, so "Road" can be picked in the add-to-playlist dialog.
        playlist("Road");
        SongFragment songs = page(start(null), 2);
        option(R.id.menu_sort_by_title);
        until(() -> songs.adapter != null && "Evening Tone".equals(songs.adapter.songs.get(0).title));
        View evening = row(songs.recyclerView, 0).findViewById(R.id.dummy);
        // The content uri of the song, which both share and the default ringtone are expected to
        // carry.
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id("Evening Tone"));

        popup(evening, R.id.popup_song_addto_playlist);
        pickPlaylist("Road");
        assertArrayEquals(ids("Evening Tone"), members("Road"));
        popup(evening, R.id.popup_song_addto_playlist);
        createPlaylist("Evenings");
        assertArrayEquals(ids("Evening Tone"), members("Evenings"));

        popup(evening, R.id.popup_song_share);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));

        popup(evening, R.id.popup_song_cut);
        Intent cut = shadowOf(main).getNextStartedActivity();
        assertEquals(Ringtone_EditActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(path(id("Evening Tone")), cut.getStringExtra("key"));

        // Without the write-settings grant the ringtone item opens the system settings screen;
        // with it, the song becomes the default ringtone.
        writeSettings(AppOpsManager.MODE_DEFAULT);
        popup(evening, R.id.popup_song_ringtone);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        writeSettings(AppOpsManager.MODE_ALLOWED);
        popup(evening, R.id.popup_song_ringtone);
        assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));

        // Evening Tone is queued, so the delete must also remove it from the queue.
        service.open(ids("Evening Tone", "Morning Tone"), 0, -1, 0);
        File file = new File(path(id("Evening Tone")));
        popup(evening, R.id.popup_song_delete);
        withText(ShadowDialog.getLatestDialog(), "Delete").performClick();
        assertFalse(file.exists());
        assertEquals(-1, id("Evening Tone"));
        // The delete also removes the song from every playlist holding it, leaving Road empty.
        assertArrayEquals(new long[0], members("Road"));
        assertArrayEquals(ids("Morning Tone"), service.getQueue());
        // The list reloads after the delete, so this waits for the two remaining songs.
        until(() -> songs.adapter.getItemCount() == 2);
    }

    // ---- screens

    private StartActivity start(Intent intent) {
        // Also stores the screen in main for the helpers and later checks.
        return main = launch(intent).get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T drawer(StartActivity main, int item) {
        // Performs the drawer's menu item; the 500 ms idle lets the fragment change finish. A
        // caller expecting the wrong type fails with a ClassCastException at its assignment.
        main.navigationView.getMenu().performIdentifierAction(item, 0);
        idle(500);
        return (T) shown(main);
    }

    /** The album's or artist's screen: its name and up on the toolbar; up leaves it for the tabs. */
    private void upReturnsToTheTabs(String name) {
        // Checks that the toolbar shows the name with up enabled, and that up finishes the screen.
        assertEquals(name, main.getSupportActionBar().getTitle());
        assertTrue((main.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertTrue(main.isFinishing());
    }

    /** Delete in the first row's menu asks first; Delete removes the file and its media-store row. */
    private static void deleteFirstRow(RecyclerView list, String title) {
        // Read before deleting, while the song still has a media-store row.
        File file = new File(path(id(title)));
        popup(row(list, 0).findViewById(R.id.dummy), R.id.popup_song_delete);
        // The confirmation names the song, so finding this text also checks which song the dialog
        // is about.
        assertNotNull(withText(ShadowDialog.getLatestDialog(), "Are you sure you want to delete " + title + " ?"));
        withText(ShadowDialog.getLatestDialog(), "Delete").performClick();
        assertFalse(file.exists());
        assertEquals(-1, id(title));
    }

    /** An item of the main screen's options menu (the toolbar's), as a tap picks it. */
    public static void option(int item) {
        // Acts on the static toolbar, so it reaches whichever MainFragment set it last, not
        // necessarily main's.
        MainFragment.toolbar.getMenu().performIdentifierAction(item, 0);
        idle(100);
    }

    public static void popup(View anchor, int item) {
        // Clicking the anchor opens its popup; the latest popup menu is the one just opened.
        anchor.performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        idle(100);
    }

    public static void pickPlaylist(String name) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.playist_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Playlist) list.getAdapter().getItem(i)).name)) {
                // getView builds a fresh row view for the item and clicks its name; if no playlist
                // matches, nothing is picked.
                list.getAdapter().getView(i, null, list).findViewById(R.id.dialog_list_name).performClick();
            }
        }
        idle(100);
    }

    /** In the add-to-playlist dialog: "create new", the name typed, OK. */
    public static void createPlaylist(String name) {
        // "create new" opens a second dialog, so the next getLatestDialog returns the name dialog,
        // not the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.create_new).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText(name);
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        idle(100);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static List<String> names(DirectoryFragment folders) {
        List<String> names = new ArrayList<>();
        for (File f : folders.adapter.files) {
            names.add(f.getName());
        }
        return names;
    }

    // ---- the media store

    public static ContentResolver cr() {
        // Every query and insert here goes through the application's resolver, reaching the
        // provider Host.library registered.
        return Host.app().getContentResolver();
    }

    public static String column(String column, String where, String arg) {
        try (Cursor c = cr().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{column}, where,
                new String[]{arg}, null)) {
            // The first matching row's value, or null when there is no match.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public static long id(String title) {
        String id = column("_id", "title = ?", title);
        // -1 marks a song that has no row, which deletion checks rely on.
        return id == null ? -1 : Long.parseLong(id);
    }

    public static long[] ids(String... titles) {
        long[] ids = new long[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // Keeps the order of the titles given, matching the queue order the tests compare
            // against.
            ids[i] = id(titles[i]);
        }
        return ids;
    }

    public static String path(long song) {
        // null once the song is gone, so callers read the path before deleting.
        return column("_data", "_id = ?", String.valueOf(song));
    }

    /** A playlist as another app would leave it. */
    public static long playlist(String name, long... songs) {
        // One member row is inserted per song, in the order given.
        ContentValues values = new ContentValues();
        values.put("name", name);
        long id = ContentUris.parseId(cr().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values));
        for (long song : songs) {
            values = new ContentValues();
            values.put("audio_id", song);
            cr().insert(MediaStore.Audio.Playlists.Members.getContentUri("external", id), values);
        }
        return id;
    }

    /** The songs of the one playlist of that name, in play order. */
    public static long[] members(String playlist) {
        try (Cursor p = cr().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "name = ?",
                new String[]{playlist}, null)) {
            // Fails unless exactly one playlist has that name.
            assertEquals(1, p.getCount());
            p.moveToFirst();
            try (Cursor c = cr().query(MediaStore.Audio.Playlists.Members.getContentUri("external", p.getLong(0)),
                    new String[]{"audio_id"}, null, null, "play_order")) {
                long[] ids = new long[c.getCount()];
                for (int i = 0; c.moveToNext(); i++) {
                    ids[i] = c.getLong(0);
                }
                return ids;
            }
        }
    }
}
