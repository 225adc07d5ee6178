/*
 * Watches a view group on the timer screen and turns on adjustViewBounds for each ImageView added
 * as a direct child, so it keeps its image's aspect ratio; removed children are ignored.
 */
package app.ui.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.musicplayer.Activity.Timer_Activity;

public class TimerHierarchyListener implements ViewGroup.OnHierarchyChangeListener{

	public final Timer_Activity activity;

	@Override
	public void onChildViewAdded(View parent, View child) {
		if (child instanceof ImageView) {
			((ImageView) child).setAdjustViewBounds(true);
		}
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
	}

	public TimerHierarchyListener(Timer_Activity activity) {
		this.activity = activity;
	}
}
