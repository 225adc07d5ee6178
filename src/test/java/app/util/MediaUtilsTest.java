package app.util;

import static app.Host.*;
import static app.LibraryTest.*;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.provider.MediaStore;

import app.Host;
import app.music.favorites.FavoritesStore;

import com.app.musicplayer.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** Deleting tracks: every trace of them goes, the rest plays on. */
@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {
    private MusicService service;

    @Before
    public void setUp() throws IOException {
        Host.library();
        service = Host.service();
    }

    @Test
    public void deleteRemovesFilesRowsMembersFavouritesAndEveryQueueEntry() {
        long evening = id("Evening Tone");
        long morning = id("Morning Tone");
        long night = id("night_tone");
        File eveningFile = new File(path(evening));
        File nightFile = new File(path(night));
        playlist("Road", evening, morning);
        FavoritesStore.getInstance(Host.app()).add(evening);
        service.open(new long[]{evening, morning, evening, night}, 0, -1, 0);
        service.play();
        assertTrue(nightFile.delete());
        launch(null);

        MediaUtils.deleteTracks(Host.app(), new long[]{evening, night});
        assertFalse(eveningFile.exists());
        assertEquals(-1, id("Evening Tone"));
        assertEquals(-1, id("night_tone"));
        try (Cursor files = cr().query(MediaStore.Files.getContentUri("external"),
                new String[]{"_id"}, "_data IN (?, ?)", new String[]{eveningFile.getPath(), nightFile.getPath()}, null)) {
            assertEquals(0, files.getCount());
        }
        assertArrayEquals(new long[]{morning}, members("Road"));
        assertFalse(FavoritesStore.getInstance(Host.app()).contains(evening));
        assertArrayEquals(new long[]{morning}, service.getQueue());
        assertEquals(morning, service.currentId);
        assertTrue(service.playing);
        assertEquals("2 songs deleted", ShadowToast.getTextOfLatestToast());
    }
}
