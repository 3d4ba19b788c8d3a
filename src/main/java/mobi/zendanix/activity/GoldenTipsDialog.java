/*
 * Builds a small modal notice with a bold orange title, a message body and a single confirm
 * button, using either given texts or a launch-error template chosen by type. The host sets an
 * OnTipsDialogClickListener. The confirm button and the back key both report onConfirm with this
 * dialog, and the listener decides whether to dismiss it. onCreate sets up the window before the
 * content, and touches outside the dialog don't close it.
 */
package mobi.zendanix.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.activity.view.BaseDialog;
import mobi.zendanix.integrate.activity.view.GradientButton;
import mobi.zendanix.integrate.util.DensityUtils;

public class GoldenTipsDialog extends BaseDialog implements View.OnClickListener {
	private int type;
	private String title = "";
	private String info = "";
	
	private final String LAUNCH_ERROR_TITLE = "启动异常";
	private final String LAUNCH_ERROR_INFO = "启动缓慢或未安装";
	
	private final String APP_NAME = "应用";
	private final String WECHAT_NAME = "微信";
	private final String QQ_NAME = "QQ";
	
	private Button confirmButton;
	
	private OnTipsDialogClickListener listener;
	
 	/**
 	 * The caller's title and info are used as given; info is rendered as HTML by initContent.
 	 */
 	public GoldenTipsDialog(Context context, String title, String info) {
		super(context);
		this.title = title;
		this.info = info;
	}
 	
	/**
	 * type 1 builds the WeChat texts, 2 the QQ texts and any other value the generic app texts;
	 * info names the app before and after the shared message.
	 */
	public GoldenTipsDialog(Context context,  int type) {
		super(context);
		if (type == 1) {
			title = WECHAT_NAME + LAUNCH_ERROR_TITLE;
			info = WECHAT_NAME + LAUNCH_ERROR_INFO + WECHAT_NAME;
		} else if (type == 2) {
			title = QQ_NAME + LAUNCH_ERROR_TITLE;
			info = QQ_NAME + LAUNCH_ERROR_INFO + QQ_NAME;
		} else {
			title = APP_NAME + LAUNCH_ERROR_TITLE;
			info = APP_NAME + LAUNCH_ERROR_INFO + APP_NAME;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initWindow must come before initContent because it calls requestFeature, which Android
		// only accepts before setContentView.
		initWindow();
		initContent();
	}

	private void initContent() {
		// Sizes come from a 5 dp unit: 10 dp panel padding, 30 dp above and 40 dp below the title,
		// and 30 dp on each side of the button text, inside a 320 by 220 dp panel.
		final int smallPadding = DensityUtils.dip2px(getContext(), 5);
		final int padding = smallPadding * 2;
		
		final LinearLayout backgroundLayout = new LinearLayout(getContext());
		backgroundLayout.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams backgroundParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backgroundLayout.setOrientation(LinearLayout.VERTICAL);
		backgroundLayout.setLayoutParams(backgroundParams);
		backgroundLayout.setGravity(Gravity.CENTER);
		setContentView(backgroundLayout);

		RelativeLayout.LayoutParams lParams = null;
		
		
		LinearLayout linearLayout = new LinearLayout(getContext());
		lParams = new RelativeLayout.LayoutParams(
				DensityUtils.dip2px(getContext(), 320),
				DensityUtils.dip2px(getContext(), 220));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		linearLayout.setLayoutParams(lParams);
		linearLayout.setPadding(padding, padding, padding, padding);
		linearLayout.setGravity(Gravity.CENTER);
		backgroundLayout.addView(linearLayout);
		
		TextView titleView = new TextView(getContext());
		titleView.setTextSize(20);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextColor(0xFFF78000);
		titleView.setText(title);
		lParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleView.setPadding(0, smallPadding * 6, 0, smallPadding * 8);
		lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(lParams);
		titleView.setGravity(Gravity.CENTER);
		linearLayout.addView(titleView);
		
		TextView infoView = new TextView(getContext());
		// Html.fromHtml lets info carry simple markup.
		infoView.setText(Html.fromHtml(info));
		infoView.setTextSize(18);
		infoView.setTextColor(Color.BLACK);
		infoView.setGravity(Gravity.CENTER);
		infoView.setPadding(0, 0, 0, smallPadding * 6);
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		infoView.setLayoutParams(llParams);
		linearLayout.addView(infoView);
		
		confirmButton = new GradientButton(getContext());
		lParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		confirmButton.setLayoutParams(lParams);
		confirmButton.setText("确定");
		confirmButton.setPadding(smallPadding * 6, smallPadding, smallPadding * 6, smallPadding);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setTextSize(18);
		linearLayout.addView(confirmButton);
		// The dialog itself handles the click and forwards it to the listener.
		confirmButton.setOnClickListener(this);
	}

	private void initWindow() {
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		// 去掉标题栏
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Assigning replaces any existing window flags with FLAG_FULLSCREEN alone.
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		// Only the confirm button or the back key can end the dialog.
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void onClick(View view) {
		// Without a listener the click does nothing and the dialog stays up.
		if (view == confirmButton) {
			if (listener != null) {
				listener.onConfirm(this);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Default back handling runs first, then back is reported as a confirm, so in
		// GoldenActivity it also ends the payment with code -1.
		super.onBackPressed();
		if (listener != null) {
			listener.onConfirm(this);
		}
	}

	public OnTipsDialogClickListener getListener() {
		return listener;
	}

	public void setListener(OnTipsDialogClickListener listener) {
		this.listener = listener;
	}

	public static interface OnTipsDialogClickListener {
		public void onConfirm(Dialog dialog);
	}
}
