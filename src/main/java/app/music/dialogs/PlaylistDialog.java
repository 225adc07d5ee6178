/*
 * Shows a dialog listing the user's playlists; picking one is handled by PlaylistDialogAdapter,
 * which gets the ids and the dialog. The create button closes this dialog and opens a name dialog.
 * Its OK creates the playlist and then adds the ids, or shows a toast when there are none, or
 * opens the already-exists dialog when creation returns -1.
 */
package app.music.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.music.MusicUtils;
import app.playlist.ui.PlaylistDialogAdapter;
import app.strings.TextHelpers;

import app.util.AppUtils;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.mp3musicplayer.music.player.R;

/**
 * "Save as playlist": adds the track ids of the "songs" argument to a playlist picked from the
 * list, or to a new playlist named in a second dialog (a name in use shows already_exist_dialog).
 */
public class PlaylistDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment must be given arguments before it is shown; without them getArguments is
        // null and this line throws.
        final long[] songIds = getArguments().getLongArray("songs");
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.alert_dialog_with_list);
        ExpandableHeightListView list = (ExpandableHeightListView) TextHelpers.setBackgroundAndFind(R.color.alertbg,
                dialog.getWindow(), dialog, R.id.playist_list);
        list.setAdapter(new PlaylistDialogAdapter(getActivity(), AppUtils.getPlaylists(getActivity(), false), songIds, dialog));
        dialog.findViewById(R.id.create_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the list first means only the name dialog is on screen while the new
                // playlist is named.
                dialog.dismiss();
                showCreateDialog(songIds);
            }
        });
        return dialog;
    }

    /** Asks for the new playlist's name; OK creates it and adds the songs. */
    public void showCreateDialog(final long[] songIds) {
        // The activity is captured once so the nested click listeners keep using it after this
        // method returns.
        final android.content.Context context = getActivity();
        final Dialog nameDialog = new Dialog(context);
        nameDialog.setContentView(R.layout.custom_dailog_box);
        ((TextView) nameDialog.findViewById(R.id.dialogtexttt)).setText("Create Playlist");
        final EditText name = nameDialog.findViewById(R.id.name);
        TextView ok = (TextView) TextHelpers.setBackgroundAndFind(R.color.alertbg, nameDialog.getWindow(), nameDialog,
                R.id.dialogButtonOK);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long playlistId = MusicUtils.createPlaylist(context, name.getText().toString());
                // -1 from createPlaylist is taken to mean the name is already in use, so no songs
                // are added.
                if (playlistId == -1) {
                    final Dialog exists = new Dialog(context);
                    exists.setContentView(R.layout.already_exist_dialog);
                    TextView existsOk = (TextView) TextHelpers.setBackgroundAndFind(R.color.alertbg,
                            exists.getWindow(), exists, R.id.dialogButtonOK);
                    existsOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exists.cancel();
                        }
                    });
                    exists.show();
                } else if (songIds != null && songIds.length != 0) {
                    MusicUtils.addToPlaylist(context, songIds, playlistId);
                } else {
                    Toast.makeText(context, "Created playlist", Toast.LENGTH_SHORT).show();
                }
                // The name dialog closes on every path, even after a rejected name, so trying
                // another name means starting over from the list.
                nameDialog.cancel();
            }
        });
        nameDialog.findViewById(R.id.dialogButtoncancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameDialog.cancel();
            }
        });
        nameDialog.show();
    }
}
