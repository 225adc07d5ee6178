/*
 * Watches a view group on the settings screen and turns on adjustViewBounds for each ImageView
 * added as a direct child, so the image keeps its aspect ratio; removals are ignored.
 */
package app.ui.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.musicplayer.Activity.SettingsActivity;

public class SettingsHierarchyListener implements ViewGroup.OnHierarchyChangeListener{

	public final SettingsActivity activity;

	@Override
	public void onChildViewAdded(View parent, View child) {
		if (child instanceof ImageView) {
			((ImageView) child).setAdjustViewBounds(true);
		}
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {

	}

	public SettingsHierarchyListener(SettingsActivity activity) {
		this.activity = activity;
	}
}
