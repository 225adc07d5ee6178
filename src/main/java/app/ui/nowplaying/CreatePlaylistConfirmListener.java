package app.ui.nowplaying;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.music.MusicUtils;

import com.mp3musicplayer.music.player.R;

public class CreatePlaylistConfirmListener implements View.OnClickListener {

    public final CreatePlaylistOpenListener parent;
    public final EditText nameField;
    public final Dialog dialog;

    public CreatePlaylistConfirmListener(CreatePlaylistOpenListener parent, EditText name, Dialog dialog) {
        this.parent = parent;
        this.nameField = name;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A result of -1 opens the already-exists dialog. Any other value is used as the new
        // playlist's id.
        long newId = MusicUtils.createPlaylist(parent.listener.listener.fragment.getActivity(), nameField.getText().toString());
        if (newId == -1) {
            final Dialog dialog2 = new Dialog(parent.listener.listener.fragment.getActivity());
            dialog2.setContentView(R.layout.already_exist_dialog);
            dialog2.setCancelable(true);
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(dialog2.getContext(), R.color.alertbg)));
            TextView ok = (TextView) dialog2.findViewById(R.id.dialogButtonOK);
            ok.setOnClickListener(new DialogCancelListener(this, dialog2));
            dialog2.show();
        } else {
            // With song ids, the new playlist receives them and no toast appears. With a null or
            // empty array, a toast confirms creation only.
            if (parent.songIds != null && parent.songIds.length != 0) {
                MusicUtils.addToPlaylist(parent.listener.listener.fragment.getActivity(),parent.songIds, newId);
            } else {
                Toast.makeText(parent.listener.listener.fragment.getActivity(), "Created playlist", Toast.LENGTH_SHORT).show();
            }
        }
        // The name dialog closes in every case, even when the already-exists dialog opens on top.
        dialog.cancel();
    }
}
