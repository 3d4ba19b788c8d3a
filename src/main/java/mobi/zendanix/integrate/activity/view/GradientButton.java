/*
 * Button that, from each of its three constructors, replaces its background with rounded orange
 * rectangles that vary by state, built by the shape factory and applied through the
 * view-background helper.
 */
package mobi.zendanix.integrate.activity.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.integrate.activity.view.ViewStyles.ShapeFactory;
import mobi.zendanix.integrate.util.ViewBackgrounds;

public class GradientButton extends Button {


	public GradientButton(Context context) {
		super(context);
		init();
	}

	public GradientButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GradientButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressWarnings("deprecation")
	protected void init() {
		// The factory scales this radius with DensityUtils.dip2px before setting it as the corner
		// radius.
		int radius = 2;
		GradientDrawable pressedBackground = ShapeFactory.createRoundedDrawable(getContext(), 0xFFF78000, radius);

		GradientDrawable normalBackground = ShapeFactory.createRoundedDrawable(getContext(), 0xFFE77801, radius);

		// The disabled state reuses the pressed colour 0xFFF78000, so only the normal state shows
		// the darker 0xFFE77801.
		GradientDrawable disabledBackground = ShapeFactory.createRoundedDrawable(getContext(), 0xFFF78000, radius);
		
		ViewBackgrounds.setStateBackgrounds(this, pressedBackground, normalBackground, disabledBackground);
		
	}
}
