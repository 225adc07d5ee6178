/*
 * Opens the playlist-name dialog from the "create new" entry of the add-to-playlist picker. A
 * click dismisses the picker, then builds a cancelable dialog from custom_dailog_box with its
 * title and the alertbg background. The OK button gets a CreatePlaylistConfirmListener holding
 * this object, the name field and the new dialog, and the cancel button only cancels. The song ids
 * received from NowPlayingMenuItemListener travel on through the public songIds field.
 */
package app.ui.nowplaying;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mp3musicplayer.music.player.R;

public class CreatePlaylistOpenListener implements View.OnClickListener {

    /**
     * Link back up the menu chain; listener.listener.fragment gives the NowPlayingFragment whose
     * activity hosts both dialogs.
     */
    public final NowPlayingMenuItemListener listener;
    /**
     * The playlist picker, dismissed first so it and the name dialog are never shown together.
     */
    public final Dialog dialog;
    public final long[] songIds;

    public CreatePlaylistOpenListener(NowPlayingMenuItemListener listener, Dialog dialog, long[] songIds) {
        this.listener=listener;
        this.dialog=dialog;
        this.songIds=songIds;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Dialog nameDialog = new Dialog(listener.listener.fragment.getActivity());
        nameDialog.setContentView(R.layout.custom_dailog_box);
        TextView titleView = nameDialog.findViewById(R.id.dialogtexttt);
        titleView.setText("Create Playlist                       ");
        nameDialog.setCancelable(true);
        final EditText name = nameDialog.findViewById(R.id.name);
        nameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(nameDialog.getContext(), R.color.alertbg)));
        TextView ok = nameDialog.findViewById(R.id.dialogButtonOK);
        // The confirm listener keeps this object as parent and reads songIds and the activity
        // chain from it only when OK is pressed.
        ok.setOnClickListener(new CreatePlaylistConfirmListener(this, name, nameDialog));
        TextView cancel = nameDialog.findViewById(R.id.dialogButtoncancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameDialog.cancel();
            }
        });
        nameDialog.show();

    }
}
