/*
 * Builds a titled dialog with a name field and a four-entry kind spinner. The name follows the
 * chosen kind for as long as it still matches the suggestion. Save fills the caller's Message and
 * sends it to that Message's target, so the Message must have a target Handler and is used only
 * once. Cancel sends nothing, so the caller gets no reply.
 */
package app.ringtone.editor.cutter.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.mp3musicplayer.music.player.R;

/**
 * Asks for the name and the kind of the cut. Save sends the response with obj = the name and
 * arg1 = the kind (0 music, 1 alarm, 2 notification, 3 ringtone); Cancel only closes.
 */
public class SaveDialog extends Dialog {
    public final Message response;
    public final String originalTitle;
    public final String[] typeNames;
    public final EditText filename;
    public final Spinner typeSpinner;
    /**
     * Kind whose suggested name is in the field. It starts at 3, so a new dialog proposes the
     * ringtone name and the spinner opens on the last entry.
     */
    public int previousKind = 3;

    public SaveDialog(Activity activity, Resources res, String originalTitle, Message response) {
        super(activity, R.style.TitledDialog);
        this.response = response;
        this.originalTitle = originalTitle;
        setContentView(R.layout.save_dialog);
        setTitle(res.getString(R.string.save_dialog_title));
        typeNames = new String[]{res.getString(R.string.type_music), res.getString(R.string.type_alarm),
                res.getString(R.string.type_notification), res.getString(R.string.type_ringtone)};
        filename = (EditText) findViewById(R.id.filename);
        filename.setText(suggestedName(previousKind));
        typeSpinner = (Spinner) findViewById(R.id.ringtone_type);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, typeNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        typeSpinner.setSelection(previousKind);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The suggested name follows the kind until the user edits it.
                if (filename.getText().toString().equals(suggestedName(previousKind))) {
                    // With title "Song", moving from kind 3 to kind 1 replaces "Song" plus the
                    // ringtone name with "Song" plus the alarm name; a typed name such as "Intro"
                    // is left alone.
                    filename.setText(suggestedName(position));
                }
                // Updated even when the name was kept, so the next comparison is against the name
                // of the kind now selected.
                previousKind = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name goes out as the field's text, untrimmed and unchecked, and the kind as
                // the spinner index 0 to 3.
                SaveDialog.this.response.obj = filename.getText();
                SaveDialog.this.response.arg1 = typeSpinner.getSelectedItemPosition();
                SaveDialog.this.response.sendToTarget();
                dismiss();
            }
        });
        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public String suggestedName(int kind) {
        return originalTitle + " " + typeNames[kind];
    }
}
