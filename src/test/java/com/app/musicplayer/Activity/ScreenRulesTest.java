/*
 * Robolectric tests of rules on the main and helper screens, built on ScreensTest and Host
 * helpers. Back presses on StartActivity are checked in order against the sliding panel, the
 * drawer and the exit dialogs, both online and offline. Other tests cover the search screen's
 * result cap and blank query, and when launching StartActivity queues the update check. The last
 * test checks which locale code each language choice saves once reading audio is granted.
 */
package com.app.musicplayer.Activity;

import static app.Host.idle;
import static app.Host.layout;
import static app.Host.launch;
import static app.Host.withText;
import static app.ScreensTest.frames;
import static app.ScreensTest.online;
import static app.ScreensTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;

import androidx.core.view.GravityCompat;

import app.Host;

import com.app.musicplayer.sliding_panel.SlidingUpPanel_Layout;
import com.mp3musicplayer.music.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** The rules, branches and error paths under the back, search, language and update jobs. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRulesTest {
    @Test
    public void backClosesPanelThenDrawerThenOffersExit() {
        online(true);
        StartActivity main = startMain(null);
        SlidingUpPanel_Layout panel = main.slidingPanel;
        layout(panel);
        // A down near the panel's bottom edge, a 30 px move, a jump to y 0 and an up drag the mini
        // player open; each event is at x 100.
        int y = panel.getHeight() - 10; // the mini player, dragged up to the top
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y - 30},
                {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
            panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 100, move[1], 0));
        }
        assertEquals(SlidingUpPanel_Layout.PanelState.EXPANDED, panel.slideState);
        // Opens the drawer without animation, so panel and drawer are both open before back is
        // pressed.
        main.drawerLayout.openDrawer(GravityCompat.START, false);

        // The first back only collapses the panel and leaves the drawer open.
        main.onBackPressed();
        assertEquals(SlidingUpPanel_Layout.PanelState.COLLAPSED, main.slidingPanel.slideState);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        // frames lets the drawer finish closing; no dialog has been shown yet.
        frames(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());
        main.onBackPressed();
        // Only with panel and drawer both closed does back show the exit dialog.
        assertTrue(main.exitDialog.isShowing());
    }

    @Test
    public void offlineBackAsksWithTheConfirmDialog() {
        online(false);
        StartActivity main = startMain(null);
        main.onBackPressed();
        // Offline, back does not use exitDialog but a separate dialog with NO and YES buttons; NO
        // closes it and keeps the activity.
        assertFalse(main.exitDialog.isShowing());
        withText(ShadowDialog.getLatestDialog(), "NO").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        withText(ShadowDialog.getLatestDialog(), "YES").performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchListsAtMostTenAndBlankTextEmptiesTheList() throws IOException {
        // Twelve copies of the first test audio join the folder before the library is built;
        // copy0's title is then read from the media store to serve as the query.
        File dir = Host.copyTestAudio();
        for (int i = 0; i < 12; i++) {
            Files.copy(new File(dir, Host.AUDIO[0]).toPath(), new File(dir, "copy" + i + ".mp3").toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        Host.library(dir);
        String title;
        try (Cursor c = Host.app().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title"}, "_data LIKE ?", new String[]{"%copy0.mp3"}, null)) {
            c.moveToFirst();
            title = c.getString(0);
        }
        Songs_Search search = Robolectric.buildActivity(Songs_Search.class).setup().get();
        idle(0);
        search.searchView.setQuery(title, false);
        idle(0);
        // The result list stops at ten items.
        assertEquals(10, search.adapter.getItemCount());

        search.searchView.setQuery(" ", false); // every title has a space
        idle(0);
        assertEquals(0, search.adapter.getItemCount());
        // Besides emptying the list, a blank query leaves no search task set.
        assertNull(search.searchTask);
    }

    @Test
    public void updateCheckRunsOnlineWhenDaysIsEmptyOrToday() throws IOException {
        Host.library();
        Host.service();
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTasks are collected instead of run, so the size of the list counts the jobs each
        // launch starts.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        online(true);
        StartActivity first = launch(null).get();
        // The first launch's task count is the baseline the cases below compare against.
        int withCheck = tasks.size();
        SharedPreferences prefs = first.settings.prefs;

        // Case by case: days equal to today while online queues as many tasks as the first launch;
        // "00" while online and empty while offline each queue one fewer.
        String[] days = {first.today, "00", ""};
        boolean[] online = {true, true, false};
        int[] expected = {withCheck, withCheck - 1, withCheck - 1};
        for (int i = 0; i < days.length; i++) {
            tasks.clear();
            // commit writes synchronously, so the launch right after reads the new value.
            prefs.edit().putString("days", days[i]).commit();
            online(online[i]);
            launch(null);
            assertEquals(days[i] + " online " + online[i], expected[i], tasks.size());
        }
    }

    @Test
    public void eachLanguageSavesItsOwnCodeOnceReadingIsAllowed() {
        String[][] languages = {{"Hindi", "hi"}, {"English", "en"}, {"Dutch", "nl"}, {"French", "fr"},
                {"Russian", "ru"}, {"Portuguese", "pt"}, {"Spanish", "es"}};
        SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(Host.app());
        // Without permission to read audio, OK saves no language and the picker stays open.
        LanguageSelect_Activity refused = Robolectric.buildActivity(LanguageSelect_Activity.class).setup().get();
        refused.findViewById(R.id.language_ok).performClick();
        assertEquals("", saved.getString("LANG", ""));
        assertFalse(refused.isFinishing());

        // From Android 13 the user can grant reading audio; writing storage is never granted.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        for (int i = 0; i < languages.length; i++) {
            LanguageSelect_Activity picker = Robolectric.buildActivity(LanguageSelect_Activity.class).setup().get();
            // Picker index i must show the name in languages[i], save its code under LANG, switch
            // the resources' locale to that code and finish.
            picker.languagePicker.setValue(i);
            assertEquals(languages[i][0], picker.languagePicker.getDisplayedValues()[picker.languagePicker.getValue()]);
            picker.findViewById(R.id.language_ok).performClick();
            assertEquals(languages[i][1], saved.getString("LANG", ""));
            assertEquals(languages[i][1], picker.getResources().getConfiguration().locale.getLanguage());
            assertTrue(picker.isFinishing());
        }
    }
}
