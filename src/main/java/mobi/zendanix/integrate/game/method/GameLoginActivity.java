/*
 * Shows a login chooser that is built in code, with no layout file, and reports the chosen option
 * back to the Activity that started it. onCreate builds the views once. onResume reapplies the
 * orientation from Constants.SCREEN_ORIENT on each resume. Every exit path, a button tap or back,
 * calls setResult with RESULT_CODE and stores one of RESULT_QQ, RESULT_WEIXIN, RESULT_OTHER or
 * RESULT_BACK under RESULT_KEY_NAME. Callers must therefore compare resultCode with RESULT_CODE
 * rather than with the platform's RESULT_OK.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.resource.ResourceLoader;
import mobi.zendanix.integrate.util.DensityUtils;

public class GameLoginActivity extends Activity implements OnClickListener {
	private ImageView weixinButton;
	private ImageView qqButton;
	private ImageView otherButton;
	/**
	 * Button size in dp, converted to pixels with DensityUtils.dip2px in initViews.
	 */
	private int width = 150;
	private int height = 48;
	public static final int REQUEST_CODE = 3360;
	public static final int RESULT_CODE = 424;
	public static final int RESULT_QQ = 0;
	public static final int RESULT_WEIXIN = 1;
	public static final int RESULT_OTHER = 2;
	public static final int RESULT_BACK = 663;
	public static final String RESULT_KEY_NAME = "result_key";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	protected void onResume() {
		// The value 2 selects landscape; portrait and sensor are matched against the ActivityInfo
		// constants. Any other value leaves the current orientation unchanged.
		if(Constants.SCREEN_ORIENT == 2) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if(Constants.SCREEN_ORIENT == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if(Constants.SCREEN_ORIENT == ActivityInfo.SCREEN_ORIENTATION_SENSOR){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		super.onResume();
	}

	private void initViews() {
		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setLayoutParams(lParams);
		setContentView(linearLayout);

		// Both buttons share the same pixel size, e.g. 150 x 48 dp becomes 300 x 96 px at a
		// density of 2.
		int widthPx = DensityUtils.dip2px(this, width);
		int heightPx = DensityUtils.dip2px(this, height);

		LinearLayout loginLayout = new LinearLayout(this);
		LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		loginLayout.setOrientation(LinearLayout.HORIZONTAL);
		loginLayout.setGravity(Gravity.CENTER);
		loginLayout.setLayoutParams(loginParams);
		// The row holds the qqButton and weixinButton side by side; otherButton sits below the row
		// in the vertical root.
		linearLayout.addView(loginLayout);

		qqButton = new ImageView(this);
		qqButton.setLayoutParams(new LinearLayout.LayoutParams(widthPx, heightPx));
		qqButton.setImageDrawable(ResourceLoader.getDrawable("qq.png"));
		qqButton.setScaleType(ScaleType.FIT_XY);
		qqButton.setOnClickListener(this);
		loginLayout.addView(qqButton);

		weixinButton = new ImageView(this);
		weixinButton.setLayoutParams(new LinearLayout.LayoutParams(widthPx, heightPx));
		weixinButton.setImageDrawable(ResourceLoader.getDrawable("weixin.png"));
		weixinButton.setScaleType(ScaleType.FIT_XY);
		weixinButton.setOnClickListener(this);
		loginLayout.addView(weixinButton);

		otherButton = new ImageView(this);
		LinearLayout.LayoutParams otherParams = new LinearLayout.LayoutParams(widthPx, heightPx);
		otherButton.setLayoutParams(otherParams);
		// Changes the same params object already set on the view, so the 6 dp top margin still
		// applies.
		otherParams.setMargins(0, DensityUtils.dip2px(this, 6), 0, 0);
		otherButton.setImageDrawable(ResourceLoader.getDrawable("other_login.png"));
		otherButton.setScaleType(ScaleType.FIT_XY);
		otherButton.setOnClickListener(this);
		otherButton.setVisibility(View.GONE);
		linearLayout.addView(otherButton);
		// Read only when the views are built, so changing SHOW_OTHER_LOGIN later does not affect a
		// screen that is already open.
		if(YSDKConstants.SHOW_OTHER_LOGIN){
			otherButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Views are matched by identity; a click from any other view finishes with no
		// RESULT_KEY_NAME extra.
		if (v == qqButton) {
			intent.putExtra(RESULT_KEY_NAME, RESULT_QQ);
		} else if (v == weixinButton) {
			intent.putExtra(RESULT_KEY_NAME, RESULT_WEIXIN);
		} else if (v == otherButton) {
			intent.putExtra(RESULT_KEY_NAME, RESULT_OTHER);
		}
		setResult(RESULT_CODE, intent);
		finish();
	}
	
	/**
	 * Back still returns RESULT_CODE, and the choice is told apart only by RESULT_BACK in the
	 * extra.
	 */
	public void onBackPressed() {
		System.out.println("按下了back键");
		Intent intent = new Intent();
		intent.putExtra(RESULT_KEY_NAME, RESULT_BACK);
		setResult(RESULT_CODE, intent);
		finish();
	}
	
}
