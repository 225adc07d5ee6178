/*
 * Confirm callback of the delete dialog on the now-playing list. It deletes the given tracks and
 * notifies the adapter of the removed row and of the changed data. It then runs a new
 * SongsLoadTask with an empty string argument to reload the list.
 */
package app.ui.listeners;

import android.content.Context;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.musicplayer.Activity.Nowplay_SongsList;

import app.util.AppUtils;

public class SongDeleteDialogListener implements MaterialDialog.SingleButtonCallback {

	public final Nowplay_SongsList songList;
	public final Context context;
	public final long[] songIds;
	public final int position;

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		Log.i("vv1v", "onClick---");
		AppUtils.deleteTracks(context, songIds);
		songList.songAdapter.notifyItemRemoved(position);
		songList.songAdapter.notifyDataSetChanged();
		songList.new SongsLoadTask().execute(new String[]{""});
	}

	public SongDeleteDialogListener(Nowplay_SongsList songList, Context context, long[] songIds, int position) {
		this.songList = songList;
		this.context = context;
		this.songIds = songIds;
		this.position = position;
	}
}
