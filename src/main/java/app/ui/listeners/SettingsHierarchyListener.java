package app.ui.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.musicplayer.Activity.SettingsActivity;

/**
 * Turns on adjustViewBounds for each ImageView added to the watched group. Removals are ignored.
 */
public class SettingsHierarchyListener implements ViewGroup.OnHierarchyChangeListener{

	public final SettingsActivity activity;

	@Override
	public void onChildViewAdded(View view, View view1) {
		if (view1 instanceof ImageView) {
			((ImageView) view1).setAdjustViewBounds(true);
		}
	}

	@Override
	public void onChildViewRemoved(View view, View view1) {

	}

	public SettingsHierarchyListener(SettingsActivity activity) {
		this.activity = activity;
	}
}
