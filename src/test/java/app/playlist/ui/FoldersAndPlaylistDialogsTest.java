/*
 * Covers the folder tab and the add-to-playlist menus on a fresh copy of the test audio for each
 * test. The folder test copies in files the media store never scanned, walks down and back with
 * "..", and checks that the last folder opened is saved and reopened. A saved folder that no
 * longer exists falls back to the storage root. The playlist test runs the same add-and-create
 * steps from three song menus: favourites, an album's songs and a playlist's detail. It then
 * checks the final contents of Road and Mine, in order.
 */
package app.playlist.ui;

import static app.Host.*;
import static app.LibraryTest.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import app.Host;
import app.home.DirectoryFragment;
import app.music.favorites.FavoritesStore;
import app.music.fragments.AlbumDetailFragment;
import app.music.fragments.FavoritesFragment;
import app.prefs.AppPrefs;

import com.app.musicplayer.Activity.PlaylistDetail_Activity;
import com.app.musicplayer.MusicService;
import com.mp3musicplayer.music.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The folder browser's ".." and remembered folder; the add-to-playlist dialogs of the song menus. */
@RunWith(RobolectricTestRunner.class)
public class FoldersAndPlaylistDialogsTest {
    private MusicService service;
    private File music;

    @Before
    public void setUp() throws IOException {
        music = Host.copyTestAudio();
        Host.library(music);
        service = Host.service();
    }

    @Test
    public void dotDotGoesUpTheLastFolderIsReopenedAndUnknownFilesDoNotPlay() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // A Live subfolder holding a copy of night_tone. The copy is never scanned, so the library
        // has no entry for it.
        new File(music, "Live").mkdir();
        Files.copy(new File(music, "night_tone.wav").toPath(), new File(music, "Live/unscanned.wav").toPath());
        DirectoryFragment folders = page(launch(null).get(), 4);
        assertEquals(root, folders.adapter.currentFolder);
        open(folders, "Music");
        // ".." comes first, then subfolders, then files by name.
        assertEquals("[.., Live, evening_tone.mp3, morning_tone.mp3, night_tone.wav]", names(folders).toString());
        open(folders, "Live");
        // Opening a folder saves its path under last_folder.
        assertEquals(new File(music, "Live").getPath(), AppPrefs.preferences.getString("last_folder", ""));
        row(folders.recyclerView, names(folders).indexOf("unscanned.wav")).performClick();
        idle(200);
        // currentId -1 shows that tapping the unknown file started no song.
        assertEquals(-1, service.currentId);
        // A file the library does not know, among songs it knows, plays none of them.
        Files.copy(new File(music, "night_tone.wav").toPath(), new File(music, "unscanned.wav").toPath());
        open(folders, "..");
        assertEquals(music, folders.adapter.currentFolder);
        row(folders.recyclerView, names(folders).indexOf("unscanned.wav")).performClick();
        idle(200);
        assertEquals(-1, service.currentId);

        DirectoryFragment reopened = page(launch(null).get(), 4);
        assertEquals(music, reopened.adapter.currentFolder);
        // A saved folder that does not exist makes the next launch open the storage root instead.
        AppPrefs.preferences.edit().putString("last_folder", new File(music, "Gone").getPath()).commit();
        assertEquals(root, ((DirectoryFragment) page(launch(null).get(), 4)).adapter.currentFolder);
    }

    @Test
    public void aPickedPlaylistGetsTheSongLastAndEveryMenuRefusesATakenName() throws Exception {
        long evening = id("Evening Tone");
        long morning = id("Morning Tone");
        long night = id("night_tone");
        // Road starts with night. The three menus then add Evening, Morning and Road's own first
        // song, night, after it. Mine is created once, with Evening, and refused on both later
        // tries.
        long road = playlist("Road", night);
        FavoritesStore.getInstance(Host.app()).add(evening);
        FavoritesFragment favourites = drawer(launch(null).get(), R.id.nav_favorites);
        // Mine does not exist yet, so creating it from the favourites row succeeds.
        addAndCreate(row(favourites.recyclerView, 0).findViewById(R.id.dummy), false);

        // The album is looked up through Morning's album_id column in the media store.
        Intent album = new Intent().setAction("navigate_album").putExtra("album_id", Long.parseLong(column("album_id", "_id = ?", "" + morning)));
        AlbumDetailFragment albumSongs = (AlbumDetailFragment) shown(launch(album).get());
        until(() -> albumSongs.adapter != null);
        addAndCreate(row(albumSongs.recyclerView, 0).findViewById(R.id.dummy), true);

        Intent open = new Intent().setAction("navigate_playlist").putExtra("playlist_id", road);
        PlaylistDetail_Activity detail = Robolectric.buildActivity(PlaylistDetail_Activity.class, open).setup().get();
        addAndCreate(row(detail.recyclerView, 0).findViewById(R.id.popup_menu), true);
        assertArrayEquals(new long[]{night, evening, morning, night}, members("Road"));
        assertArrayEquals(new long[]{evening}, members("Mine"));
    }

    /** From a song's menu: add to "Road", then create "Mine" with the song (refused when taken). */
    private static void addAndCreate(View menu, boolean taken) {
        popup(menu, R.id.popup_song_addto_playlist);
        pickPlaylist("Road");
        popup(menu, R.id.popup_song_addto_playlist);
        createPlaylist("Mine");
        Dialog shown = ShadowDialog.getLatestDialog();
        // withText gives null when no view in the dialog shows that text, so this matches the
        // refusal only when the name is taken.
        assertEquals(taken, withText(shown, "This playlist already exists") != null);
        if (taken) {
            // OK closes the refusal dialog without creating a second Mine.
            shown.findViewById(R.id.dialogButtonOK).performClick();
            assertFalse(shown.isShowing());
        }
    }

    private static void open(DirectoryFragment folders, String name) throws InterruptedException {
        File before = folders.adapter.currentFolder;
        row(folders.recyclerView, names(folders).indexOf(name)).performClick();
        // The folder's songs are swapped in with its files, not while the old rows still show.
        assertEquals(folders.adapter.files.size(), folders.adapter.songs.size());
        // Waits until loading has finished and the adapter's folder differs from the one it showed
        // before the click.
        until(() -> !folders.adapter.loading && folders.adapter.currentFolder != before);
    }
}
