/*
 * Robolectric tests that drive the ringtone editor activity through loading and saving. CutterTest
 * helpers load a tone, save it under a title and kind, read back its media-store row and collect
 * alert messages. Host helpers run queued work and set the write-settings app-op. Each test then
 * checks toasts, dialogs, the saved row, the system default sounds and whether the editor
 * finishes. The tests cover one save of each kind, failures from an empty selection, a blocked
 * folder and a shortened source, and a file named without an extension.
 */
package app.ringtone.editor.worker;

import static app.CutterTest.alertMessages;
import static app.Host.idle;
import static app.Host.until;
import static app.Host.writeSettings;
import static app.CutterTest.loaded;
import static app.CutterTest.row;
import static app.CutterTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.provider.Settings;

import app.CutterTest;

import com.app.music.ringtone.dialog.ResultDialog;
import com.app.musicplayer.bestcuttermerger.Activities.Ringtone_EditActivity;
import com.mp3musicplayer.music.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;

/** The editor's workers: loading errors, and what each kind of save ends in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CutterTest.Player.class)
public class WorkersTest {
    @Before
    public void library() throws IOException {
        // Runs before each test, so every test loads its tones from what Host.library() sets up.
        app.Host.library();
    }

    @Test
    public void eachKindEndsAsItsCodeSays() {
        Context ctx = app.Host.app();
        Ringtone_EditActivity editor = loaded("morning_tone.mp3");
        save(editor, "Tune", 0); // music: a toast only
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // The row joins output path, title, MIME type, a number and a four-digit field with "|".
        // That last field is 0001 for kind 0 here, 1000 for kind 3 and 0100 for kind 2 below, so
        // it tells which kind was saved.
        assertEquals(editor.outputName + "|Tune|audio/mpeg|3000|0001", row(editor.savedUri));
        // A music save leaves no dialog showing and keeps the editor open, so the same editor can
        // save again below.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(editor.isFinishing());

        // MODE_DEFAULT means writing system settings is not yet allowed, so the first make-default
        // click below cannot take effect.
        writeSettings(AppOpsManager.MODE_DEFAULT);
        save(editor, "Tune", 3); // ringtone: ResultDialog; "make default" first needs write-settings
        assertTrue(editor.outputName.endsWith("/Tune1.mp3")); // "Tune.mp3" is taken
        assertTrue(row(editor.savedUri).endsWith("|Tune|audio/mpeg|3000|1000"));
        // Without the permission, the click opens the write-settings screen for this package and
        // leaves the default ringtone unset.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_make_default).performClick();
        idle(0);
        Intent asked = shadowOf(editor).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        assertEquals("package:" + ctx.getPackageName(), asked.getDataString());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_RINGTONE));

        writeSettings(AppOpsManager.MODE_ALLOWED); // allowed there; back, the choice is offered again
        ResultDialog result = (ResultDialog) ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        result.findViewById(R.id.button_make_default).performClick();
        idle(0);
        // With writing allowed, the saved URI becomes the default ringtone, a toast confirms it
        // and the editor finishes.
        assertEquals(editor.savedUri, RingtoneManager.getActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Set as the default ringtone!", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());

        Ringtone_EditActivity second = loaded("night_tone.wav");
        save(second, "Ping", 2); // notification: asks to make it the default notification sound
        assertTrue(row(second.savedUri).endsWith("|Ping|audio/wav|2000|0100"));
        // A notification save asks with a plain AlertDialog rather than ResultDialog; its positive
        // button sets the default notification sound and finishes the editor.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Set it as the default notification sound?", shadowOf(ask).getMessage());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(second.savedUri, RingtoneManager.getActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_NOTIFICATION));
        assertTrue(second.isFinishing());
    }

    @Test
    public void badCutsEndInErrors() throws IOException {
        Ringtone_EditActivity editor = loaded("night_tone.wav");
        CutterTest.type(editor.endText, "0"); // an empty selection
        save(editor, "Nothing", 0);
        // alertMessages lists the messages of the alerts shown; here there is exactly one, and
        // neither a file nor a URI is left behind.
        assertEquals("[The selection is too short]", alertMessages().toString());
        assertFalse(new File(editor.outputName).exists());
        assertNull(editor.savedUri);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // Dismissing this alert keeps the editor open, unlike the write failure below, which
        // finishes it with RESULT_CANCELED.
        assertFalse(editor.isFinishing());

        // Where the ringtone folder can't be made, the write fails.
        File folder = new File(Ringtone_EditActivity.RINGTONE_DIR);
        // The folder is emptied and removed, then a one-byte file is written at its path, so
        // creating the folder fails.
        File[] old = folder.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        folder.delete();
        folder.getParentFile().mkdirs();
        Files.write(folder.toPath(), new byte[1]);
        try {
            editor.resetButton.performClick();
            save(editor, "Blocked", 0);
            assertEquals("[Could not write the file]", alertMessages().toString());
            // On failure the saving progress dialog is already closed when the alert shows.
            assertFalse(editor.savingDialog.isShowing());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(0);
            assertTrue(editor.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        } finally {
            // The blocking file is removed even when an assertion fails, so the folder can be
            // created again.
            folder.delete();
        }

        // A source cut short since it was read: the copy ends early, with no message.
        Ringtone_EditActivity cut = loaded("evening_tone.mp3");
        // The source is cut to 1000 bytes after loaded has read it, so copying the selection reads
        // past its new end.
        try (RandomAccessFile source = new RandomAccessFile(CutterTest.path("evening_tone.mp3"), "rw")) {
            source.setLength(1000);
        }
        save(cut, "Short", 0);
        assertEquals("[Could not write the file]", alertMessages().toString());
    }

    @Test
    public void fileWithoutExtension() throws IOException {
        String tone = CutterTest.path("tone");
        Files.copy(new File(CutterTest.path("evening_tone.mp3")).toPath(), new File(tone).toPath());
        // Gives Robolectric's media player a duration and preparation delay for this path, so the
        // editor can open it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone), new ShadowMediaPlayer.MediaInfo(4075, 0));
        CutterTest.edit(tone);
        until(() -> alertMessages().contains("The file name has no extension"));
    }
}
