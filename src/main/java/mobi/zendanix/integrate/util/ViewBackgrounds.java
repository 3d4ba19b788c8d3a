/*
 * Sets a view's background to a StateListDrawable built from three drawables.
 */
package mobi.zendanix.integrate.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * 按状态设置背景
 */
public class ViewBackgrounds {

	/**
	 * 按下（可用）时 enabled，可用时 normal，不可用时 disabled
	 */
	@SuppressWarnings("deprecation")
	public static void setStateBackgrounds(View view, Drawable enabled, Drawable normal, Drawable disabled) {
		StateListDrawable states = new StateListDrawable();
		// StateListDrawable uses the first state set that matches, so the order matters: pressed
		// and enabled first, then enabled, then the empty set as the catch-all for disabled. If
		// the empty set came first, it would always match.
		states.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, enabled);
		states.addState(new int[] { android.R.attr.state_enabled }, normal);
		states.addState(new int[] {}, disabled);
		view.setBackgroundDrawable(states);
	}
}
