/*
 * Tests the ringtone editor through the CutterTest helpers, with CutterTest.Player standing in for
 * the player and the library set up before each test. selection joins startPos and endPos, in
 * frames, so one assertion checks both markers. The tests cover keys and drags clamped to the
 * file's bounds, times typed into the start and end fields, and the denied-contacts path from the
 * save dialog through the settings to the contact picker.
 */
package com.app.musicplayer.bestcuttermerger.Activities;

import static app.CutterTest.key;
import static app.CutterTest.loaded;
import static app.CutterTest.drag;
import static app.CutterTest.type;
import static app.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.CutterTest;
import app.Host;

import com.mp3musicplayer.music.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** The editor's rules: markers kept inside the file, typed times, the contact path. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CutterTest.Player.class)
public class RingtoneEditActivityTest {
    @Before
    public void library() throws IOException {
        Host.library();
    }

    static String selection(Ringtone_EditActivity editor) {
        return editor.startPos + "-" + editor.endPos;
    }

    @Test
    public void markersStayInTheFile() {
        Ringtone_EditActivity editor = loaded("evening_tone.mp3"); // 156 frames
        // Keys pressed at the bounds leave the markers at 0 and 156.
        key(editor.startMarker, KeyEvent.KEYCODE_DPAD_LEFT);
        key(editor.endMarker, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("0-156", selection(editor));
        for (int i = 0; i < 6; i++) { // held down, the nudge grows: 1, 1, 1, 1, 1, 2
            editor.startMarker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        // Six held presses sum to 1+1+1+1+1+2, taking the start from 0 to 7.
        assertEquals("7-156", selection(editor));
        // Releasing the key ends the held press before the drag.
        editor.startMarker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        drag(editor.endMarker, 300, -143); // 7-13; held left, the end stops at the start
        for (int i = 0; i < 6; i++) { // 1, 1, 1, 1, 1, then 2 with a gap of 1 left
            editor.endMarker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        }
        // From 13, five steps of 1 reach 8; the sixth step of 2 would pass the start, so the end
        // stops at 7.
        assertEquals("7-7", selection(editor));
        editor.endMarker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));

        drag(editor.startMarker, 100, 500); // dragged past the end: both stop there
        assertEquals("156-156", selection(editor));
        key(editor.endMarker, KeyEvent.KEYCODE_DPAD_LEFT); // the end pushes the start back with it
        assertEquals("155-155", selection(editor));
        // The end returns to 156, so the next drag starts from 155-156.
        key(editor.endMarker, KeyEvent.KEYCODE_DPAD_RIGHT);
        drag(editor.endMarker, 300, -300); // the end can't be dragged before the start
        assertEquals("155-155", selection(editor));
        drag(editor.startMarker, 300, -300); // nor the start before 0
        assertEquals("0-0", selection(editor));
    }

    @Test
    public void typedTimes() {
        Ringtone_EditActivity editor = loaded("evening_tone.mp3");
        type(editor.startText, "."); // not a number yet: ignored
        assertEquals("0-156", selection(editor));
        type(editor.startText, "1.5");
        assertEquals("57-156", selection(editor)); // 1.5 s = 57.4 frames
        // Moving focus away from endText makes the setText below count as not typed.
        editor.waveform.requestFocus();
        editor.endText.setText("2"); // not typed by the user (no focus): ignored
        assertEquals("57-156", selection(editor));
    }

    @Test
    public void contactRefusedOffersTheSettings() {
        shadowOf(Host.app()).denyPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        Ringtone_EditActivity editor = loaded("night_tone.wav");
        CutterTest.save(editor, "Night", 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_choose_contact).performClick();
        // Runs the posted work so the permission request is recorded.
        idle(0);
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        // Denying both permissions makes the editor show a snackbar pointing to the settings.
        editor.onRequestPermissionsResult(101, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Gives the snackbar time to appear.
        idle(100);
        View bar = editor.getWindow().getDecorView();
        assertEquals("Go to settings and enable permissions Settings", ((TextView) bar.findViewById(R.id.snackbar_text))
                .getText() + " " + ((TextView) bar.findViewById(R.id.snackbar_action)).getText());
        bar.findViewById(R.id.snackbar_action).performClick();
        // The snackbar action opens the app's details screen for result code 200.
        ShadowActivity.IntentForResult settings = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals("200 android.settings.APPLICATION_DETAILS_SETTINGS package:" + editor.getPackageName(),
                settings.requestCode + " " + settings.intent.getAction() + " " + settings.intent.getDataString());
        shadowOf(editor).receiveResult(settings.intent, 0, null); // back from the settings: the picker opens
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // Back from the settings, the picker is opened with 101, the same code the permission
        // request used.
        assertEquals("101 " + Intent.ACTION_PICK + " " + ContactsContract.Contacts.CONTENT_URI,
                pick.requestCode + " " + pick.intent.getAction() + " " + pick.intent.getData());
    }
}
