/*
 * Walks through a first launch and saves a PNG of each screen it passes. The splash hands off to
 * the language picker, OK leads to the main screen, and from there the drawer opens the sleep
 * timer and the toolbar opens search. Each next screen is built from the intent the previous one
 * actually started, so the test fails if a hand-off changes target. NATIVE graphics mode draws
 * with real rendering, so the saved pictures show the screens as laid out.
 */
package app;

import static app.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.music.data.SongStore;

import com.app.musicplayer.Activity.LanguageSelect_Activity;
import com.app.musicplayer.Activity.Songs_Search;
import com.app.musicplayer.Activity.Splash_screen;
import com.app.musicplayer.Activity.StartActivity;
import com.app.musicplayer.Activity.Timer_Activity;
import com.mp3musicplayer.music.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as a user would, on Robolectric: the launcher's splash, the language picker on a
 * first run, then the main screen, the sleep timer's picker and the search screen, on the audio of
 * -Dmusic.dir (the test audio when unset). Each screen is saved as a picture in target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void launchGoesThroughTheLanguagePickerToTheMainScreen() throws IOException {
        String dir = System.getProperty("music.dir");
        // An unset or empty music.dir falls back to a fresh copy of the test audio.
        Host.library(dir == null || dir.isEmpty() ? Host.copyTestAudio() : new File(dir));
        Host.service();

        Activity splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        // No language has been saved yet, so after the 3000 ms wait the splash starts the picker.
        idle(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguageSelect_Activity.class.getName(), next.getComponent().getClassName());

        LanguageSelect_Activity picker = Robolectric.buildActivity(LanguageSelect_Activity.class, next).setup().get();
        save(picker, "language");
        picker.findViewById(R.id.language_ok).performClick();
        next = shadowOf(picker).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());

        StartActivity main = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        idle(0);
        assertNotNull(main.findViewById(R.id.fragment_container));
        save(main, "main");

        // The sleep timer's minute picker (from the drawer) and the search screen's rows (from the toolbar).
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_sleep_timer, 0);
        idle(500);
        // The timer screen is built from the intent the drawer item started. enterMinutes is a
        // static view on the activity, reached after setup.
        Robolectric.buildActivity(Timer_Activity.class, shadowOf(main).getNextStartedActivity()).setup();
        Timer_Activity.enterMinutes.performClick();
        save(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "timer");
        LibraryTest.option(R.id.search);
        Songs_Search search = Robolectric.buildActivity(Songs_Search.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The query is the first character of the first song's title, so the search has at least
        // one match to draw.
        search.searchView.setQuery(SongStore.getAllSongs(main).get(0).title.substring(0, 1), false);
        idle(0);
        save(search, "search");
    }

    static void save(Activity activity, String name) throws IOException {
        save(activity.getWindow().getDecorView(), name);
    }

    static void save(View view, String name) throws IOException {
        // The view is laid out before it is drawn into a fixed 480 by 800 bitmap. A second save
        // under the same name overwrites the file.
        layout(view);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File out = new File("target/start/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the result.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
