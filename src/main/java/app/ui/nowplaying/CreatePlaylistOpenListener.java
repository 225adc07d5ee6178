package app.ui.nowplaying;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mp3musicplayer.music.player.R;

public class CreatePlaylistOpenListener implements View.OnClickListener {

    public final NowPlayingMenuItemListener listener;
    public final Dialog dialog;
    public final long[] songIds;

    public CreatePlaylistOpenListener(NowPlayingMenuItemListener listener, Dialog dialog, long[] longs) {
        this.listener=listener;
        this.dialog=dialog;
        this.songIds=longs;
    }

    @Override
    public void onClick(View v) {
        // The list dialog closes before the name dialog opens, so only one is on screen.
        // Cancelling the name dialog does not reopen the list.
        dialog.dismiss();
        Dialog dialog1 = new Dialog(listener.listener.fragment.getActivity());
        dialog1.setContentView(R.layout.custom_dailog_box);
        TextView view = (TextView) dialog1.findViewById(R.id.dialogtexttt);
        view.setText("Create Playlist                       ");
        dialog1.setCancelable(true);
        final EditText name = (EditText) dialog1.findViewById(R.id.name);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(dialog1.getContext(), R.color.alertbg)));
        TextView ok = (TextView) dialog1.findViewById(R.id.dialogButtonOK);
        // Confirm receives this listener, for the song ids and fragment, plus the name field and
        // this dialog, so it can read the text and close it.
        ok.setOnClickListener(new CreatePlaylistConfirmListener(this, name, dialog1));
        TextView cancel = (TextView) dialog1.findViewById(R.id.dialogButtoncancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.cancel();
            }
        });
        dialog1.show();

    }
}
