/*
 * Hosts a payment web page in a WebView over a translucent backdrop, loading the intent's url with
 * its data appended as the query, and reports the outcome to the caller with
 * setResult(NavigationPay.RESULT_CODE) and a code extra of 0, -1 or 2. Page scripts reach the
 * activity through the android_js_golden_api bridge, whose methods mostly store arguments in
 * fields and post messages that the handler turns into UI work or a finish. Links without an http
 * scheme are handed to outside apps with startActivityForResult. When the user comes back or
 * presses back, the launch time, skipNextResult and the result last sent by the page decide the
 * code.
 */
package mobi.zendanix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

import mobi.zendanix.checkpackage.NavigationPay;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.util.DataCodec;
import mobi.zendanix.integrate.util.FileStore;
import mobi.zendanix.integrate.util.Logger;
import mobi.zendanix.integrate.util.NetworkUtils;
import mobi.zendanix.integrate.util.UiUtils;
import mobi.zendanix.integrate.widget.loading.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldenActivity extends Activity {
	private WebView webView;
	/**
	 * Extras read once in readIntentExtras: navigation is handed back to the page by
	 * getNavigation, data is both the start page's query and the JSON order that getOId extends,
	 * and url is the start page.
	 */
	private String navigation;
	private String data;
	private String url;
	/**
	 * Payment channel chosen by the page, set by goldenClick or from the type field in getOId, and
	 * compared against the TYPE_ constants to pick dialogs, loading behaviour and whether notify
	 * results are kept.
	 */
	private String appType;
	/**
	 * Last value passed to smbackfun_notify, read and then cleared by handleAppReturn.
	 */
	private String result;
	/**
	 * Host of the start url; the bridge and the loading dialog are kept only while navigation
	 * stays on this host.
	 */
	private String host;
	/**
	 * phone and message carry bridge arguments to the handler, which reads them when
	 * MSG_CALL_PHONE or MSG_COPY is processed.
	 */
	private String phone;
	private String message;
	private GoldenTipsDialog tipsDialog;
	private LoadingDialog loadingDialog;
	private Context context;
	private GoldenActivity activity;
	/**
	 * Time of the last external launch; onActivityResult ignores returns that arrive within 500 ms
	 * of it.
	 */
	private long startTime;
	/**
	 * Set when launching an external app threw, so the next onActivityResult is dropped once
	 * instead of being treated as a return from that app.
	 */
	private boolean skipNextResult;
	private boolean loadingShown;
	private boolean hasNetworkError;
	
	/**
	 * Values of result as sent by the page: success, failure and a plain close.
	 */
	private final String CODE_SUCCESS = "0";
	private final String CODE_FAIL = "1";
	private final String CODE_FINISH = "2";

	private final String TYPE_DEFAULT = "1";
	private final String TYPE_WECHAT = "2";
	private final String TYPE_QQ = "3";
	private final String TYPE_DIRECT = "4";

	/**
	 * Request code of external-app launches, checked in onActivityResult.
	 */
	private final int REQUEST_CODE = 9910;
	/**
	 * SUCCESS, FAIL and MSG_FINISH end the activity with code 0, -1 and 2; the rest only do UI
	 * work.
	 */
	private final int SUCCESS = 1;
	private final int FAIL = 2;
	private final int MSG_FINISH = 3;
	private final int MSG_COPY = 4;
	private final int MSG_CALL_PHONE = 5;
	private final int MSG_SHOW_LOADING = 6;
	private final int MSG_HIDE_LOADING = 7;
	private final int MSG_TOAST = 8;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;

		readIntentExtras();
		initWebView();
	}

	private void readIntentExtras() {
		// Both one-shot flags are reset before reading; any missing extra stays null.
		skipNextResult = false;
		hasNetworkError = false;
		Intent intent = getIntent();
		navigation = intent.getStringExtra("navigation");
		data = intent.getStringExtra("data");
		url = intent.getStringExtra("url");
	}

	private void initWebView() {
		// 创建web页面
		RelativeLayout backgroundLayout = new RelativeLayout(this);
		// Half-transparent black fills the screen behind the transparent WebView, so the page
		// shows as an overlay.
		backgroundLayout.setBackgroundColor(0x80000000);
		RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		backgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		backgroundLayout.setLayoutParams(backgroundParams);
		backgroundLayout.setGravity(Gravity.CENTER);
		setContentView(backgroundLayout);

		RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webView = new WebView(getApplicationContext());
		webView.setLayoutParams(webParams);
		// The bridge is registered before the first load so the start page already sees it;
		// shouldOverrideUrlLoading later adds or removes it by host.
		webView.addJavascriptInterface(new JsInterface(),
				"android_js_golden_api");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels that load rather than proceeding.
				handler.cancel();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				try {
					// checkError reads this flag when MSG_FINISH is handled, so the user gets a
					// network toast and the activity closes with code 2.
					hasNetworkError = true;
					handler.sendEmptyMessage(MSG_FINISH);
				} catch (Exception e) {
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Always returns true, so the WebView never navigates by itself: http links are
				// loaded explicitly below, and other schemes go to outside apps.
				Logger.debug("webview url:" + url);
				if (isNotHttpUrl(url)) {
					hideLoadingIfHostChanged(url);
					// 不是http(s)的链接，调用原生客户端
					try {
						// Cleared before launching so a real return from the app is processed;
						// startTime is stamped after the launch call, so the 500 ms window counts
						// from here.
						skipNextResult = false;
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						activity.startActivityForResult(intent, REQUEST_CODE);
						startTime = System.currentTimeMillis();
					} catch (Exception e) {
						// Launching threw, for example because no app takes the intent. The
						// pending result is skipped and, for the WeChat or QQ channel, a dialog is
						// shown whose confirm ends with code -1; other channels get no feedback.
						skipNextResult = true;
						if (TYPE_WECHAT.equals(appType)) {
							Logger.debug("not found appw");
							showLaunchErrorDialog(1);
						} else if (TYPE_QQ.equals(appType)) {
							Logger.debug("not found appq");
							showLaunchErrorDialog(2);
						}
					}
				} else {
					// For the direct channel, an http link to another host also closes the loading
					// dialog.
					if (TYPE_DIRECT.equals(appType)) {
						hideLoadingIfHostChanged(url);
					}
					// only pages on the pay page's host keep the bridge
					if (host.equalsIgnoreCase(extractHost(url))) {
						view.addJavascriptInterface(new JsInterface(), "android_js_golden_api");
					} else {
						view.removeJavascriptInterface("android_js_golden_api");
					}
					view.loadUrl(url);
				}
				return true;
			}
		});

		backgroundLayout.addView(webView);
		// data is appended unchanged after a '?'. host is taken from url alone, before the first
		// load, so later navigations are compared against the start host.
		final String ONLINE_URL = url + "?" + data;
		host = extractHost(url);
		webView.loadUrl(ONLINE_URL);

		// 使用软件渲染层
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				Method method = View.class.getMethod("setLayerType",
						int.class, Paint.class);
				method.invoke(webView, View.LAYER_TYPE_SOFTWARE, new Paint());
			} catch (Exception e) {
			}
		}
		webView.setVisibility(View.VISIBLE);
	}

	private void showLaunchErrorDialog(int type) {
		// type 1 and 2 select the WeChat and QQ texts; confirm or back posts FAIL, ending with
		// code -1.
		tipsDialog = new GoldenTipsDialog(context, type);
		tipsDialog.setListener(new GoldenTipsDialog.OnTipsDialogClickListener() {
			@Override
			public void onConfirm(Dialog dialog) {
				if (dialog != null) {
					dialog.dismiss();
				}
				handler.sendEmptyMessage(FAIL);
			}
		});
		tipsDialog.show();
	}

	/**
	 * 主机名变更则关闭加载动画
	 */
	private void hideLoadingIfHostChanged(String url) {
		// Nothing is hidden unless showLoadingView ran since the last hide. A link whose host
		// matches the start host, ignoring case, keeps the dialog; a different host or a null
		// start host hides it.
		if (!loadingShown) {
			return;
		}
		if (host == null) {
			handler.sendEmptyMessage(MSG_HIDE_LOADING);
		} else if (!host.equalsIgnoreCase(extractHost(url))) {
			handler.sendEmptyMessage(MSG_HIDE_LOADING);
		}
	}

	/**
	 * 获取主机名
	 */
	private String extractHost(String url) {
		// Strips the Constants.HTTP_HEAD or HTTPS_HEAD prefix and keeps the text up to the first
		// '/', so a port stays part of the host. A url with neither prefix is returned whole, and
		// a null or empty url gives an empty string.
		String host = "";
		if (TextUtils.isEmpty(url)) {
			return host;
		}
		try {
			if (url.startsWith(Constants.HTTP_HEAD)) {
				String subUrl = url.substring(Constants.HTTP_HEAD.length());
				int index = subUrl.indexOf("/");
				if (index != -1) {
					host = subUrl.substring(0, index);
				} else {
					host = subUrl;
				}
			} else if (url.startsWith(Constants.HTTPS_HEAD)) {
				String subUrl = url.substring(Constants.HTTPS_HEAD.length());
				int index = subUrl.indexOf("/");
				if (index != -1) {
					host = subUrl.substring(0, index);
				} else {
					host = subUrl;
				}
			} else {
				host = url;
			}
		} catch (Exception e) {

		}
		return host;
	}

	private boolean isNotHttpUrl(String url) {
		// Any url starting with http, https included, stays in the WebView.
		return !url.startsWith("http");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never steps through WebView history; it ends the activity through handleAppReturn
		// using the stored result.
		boolean handle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleAppReturn();
			handle = true;
		} else {
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;
	}

	private void handleAppReturn() {
		// Null or empty posts MSG_FINISH (code 2), "0" posts SUCCESS (0), "1" posts FAIL (-1), and
		// "2" or any other value posts MSG_FINISH. Because result is cleared afterwards, a second
		// call falls back to code 2.
		if (TextUtils.isEmpty(result)) {
			handler.sendEmptyMessage(MSG_FINISH);
		} else if (result.equals(CODE_SUCCESS)) {
			handler.sendEmptyMessage(SUCCESS);
		} else if (result.equals(CODE_FAIL)) {
			handler.sendEmptyMessage(FAIL);
		} else if (result.equals(CODE_FINISH)) {
			handler.sendEmptyMessage(MSG_FINISH);
		} else {
			handler.sendEmptyMessage(MSG_FINISH);
		}
		result = null;
	}

	/**
	 * Created with the activity on the UI thread. WebView calls bridge methods on a background
	 * thread, so they post here to touch views, dialogs and the activity result.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Intent intent = new Intent();
			switch (msg.what) {
			case SUCCESS:
				intent.putExtra("code", 0);
				setResult(NavigationPay.RESULT_CODE, intent);
				finish();
				break;
			case FAIL:
				intent.putExtra("code", -1);
				setResult(NavigationPay.RESULT_CODE, intent);
				finish();
				break;
			case MSG_FINISH:
				// Runs before finishing so that a network error flagged by onReceivedError shows
				// its toast.
				checkError();
				intent.putExtra("code", 2);
				setResult(NavigationPay.RESULT_CODE, intent);
				finish();
				break;
			case MSG_COPY:
				UiUtils.copyToClipboard(context, message);
				break;
			case MSG_CALL_PHONE:
				FileStore.callPhone(context, phone);
				break;
				
			case MSG_SHOW_LOADING:
				showLoadingView();
				break;
				
			case MSG_HIDE_LOADING:
				hideLoadingView();
				break;
			case MSG_TOAST:
				try {
					// msg.obj is the string given to the bridge's showToast.
					UiUtils.showToast(context, (String) msg.obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	private class JsInterface implements GoldenInterface {
		@Override
		@JavascriptInterface
		public void smbackfun_notify(String result) {
			Logger.debug("smbackfun_notify：" + result);
			// For the WeChat, QQ and direct channels the value is dropped. The direct channel also
			// finishes at once, and with result null handleAppReturn posts MSG_FINISH, code 2. For
			// any other channel the stored value decides the code on back or on return from an
			// external app.
			GoldenActivity.this.result = result;
			if (TYPE_WECHAT.equals(appType)) {
				GoldenActivity.this.result = null;
			}
			if (TYPE_QQ.equals(appType)) {
				GoldenActivity.this.result = null;
			}
			if (TYPE_DIRECT.equals(appType)) {
				GoldenActivity.this.result = null;
				handleAppReturn();
			}
		}

		@Override
		@JavascriptInterface
		public void smbackfun_success() {
			Logger.debug("smbackfun_success");
			handler.sendEmptyMessage(SUCCESS);
		}

		@Override
		@JavascriptInterface
		public void smbackfun_fail() {
			Logger.debug("smbackfun_fail");
			handler.sendEmptyMessage(FAIL);
		}

		@Override
		@JavascriptInterface
		public void smbackfun_finish() {
			Logger.debug("smbackfun_finish");
			handler.sendEmptyMessage(MSG_FINISH);
		}

		@Override
		@JavascriptInterface
		public void close_fun() {
			Logger.debug("close_fun");
			handler.sendEmptyMessage(MSG_FINISH);
		}

		@Override
		@JavascriptInterface
		public void callPhone(String phone) {
			Logger.debug("callPhone:" + phone);
			activity.phone = phone;
			handler.sendEmptyMessage(MSG_CALL_PHONE);
		}

		@Override
		@JavascriptInterface
		public void copyToClip(String message) {
			Logger.debug("copyToClip：" + message);
			activity.message = message;
			handler.sendEmptyMessage(MSG_COPY);
		}

		@Override
		@JavascriptInterface
		public void goldenClick(String which) {
			Logger.debug("goldenClick:" + which);
			// Without a network only a toast is shown and appType stays unchanged. Otherwise the
			// channel is recorded and the loading dialog is shown, which a later move to another
			// host hides.
			if (!NetworkUtils.isNetworkAvailable(context)) {
				UiUtils.showToast(activity, "无网络连接");
			} else {
				appType = which;
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}

		@Override
		@JavascriptInterface
		public String getNavigation() {
			Logger.debug("getNavigation=" + navigation);
			return navigation;
		}

		@Override
		@JavascriptInterface
		public String getOId(String which) {
			Logger.debug("getOId() which=" + which);
			// data is parsed as a JSON order, py_id from which is added, and the result is encoded
			// with DataCodec. If data or which is not valid JSON, an empty string is returned.
			String oid = "";
			try {
				JSONObject orderJson = new JSONObject(data);
				JSONObject whichJson = new JSONObject(which);
				appType = whichJson.optString("type");
				orderJson.put("py_id", whichJson.optString("py_id"));
				oid = DataCodec.encodeData(orderJson.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return oid;
		}

		@Override
		@JavascriptInterface
		public boolean isLandscape() {
			Logger.debug("isLandscape()  = "
					+ (Constants.SCREEN_ORIENT == 2 ? true : false));
			// Landscape is reported when Constants.SCREEN_ORIENT is 2.
			return Constants.SCREEN_ORIENT == 2 ? true : false;
		}

		@Override
		@JavascriptInterface
		public String decodeData(String originalData) {
			Logger.debug("decodeData");
			return DataCodec.decodeData(originalData);
		}

		@Override
		@JavascriptInterface
		public void showToast(String msgString) {
			Message message = handler.obtainMessage();
			message.what = MSG_TOAST;
			message.obj = msgString;
			handler.sendMessage(message);
		}

		@Override
		@JavascriptInterface
		public void finish() {
			Logger.debug("finish");
			// Closes directly without calling setResult, unlike the paths that post SUCCESS, FAIL
			// or MSG_FINISH.
			activity.finish();
		}
	}

	private void showLoadingView() {
		Logger.debug("showLoadingView");
		// The dialog is created on first use and reused until hideLoadingView drops it.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
		loadingShown = true;
	}

	private void hideLoadingView() {
		Logger.debug("closeLoadingView");
		if (loadingDialog != null) {
			loadingDialog.close();
		}
		// Dropping the reference makes the next show build a fresh dialog; with no dialog, hiding
		// only resets the flag.
		loadingDialog = null;
		loadingShown = false;
	}

	private void checkError() {
		if (hasNetworkError) {
			// Reset first, so each flagged error toasts at most once.
			hasNetworkError = false;
			try {
				hideLoadingView();
				UiUtils.showToast(activity, "网络连接异常");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tipsDialog = null;
		hideLoadingView();
		loadingDialog = null;
		try {
			// The WebView is blanked, stripped of history, detached from its parent and destroyed
			// in that order; any exception stops the sequence and is ignored.
			if (webView != null) {
				webView.setVisibility(View.GONE);
				webView.loadDataWithBaseURL(null, "", "text/html",
						"utf-8", null);
				webView.clearHistory();
				((ViewGroup) webView.getParent()).removeView(webView);
				webView.destroy();
			}
		} catch (Exception e) {
		}
		webView = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("requestCode:" + requestCode + ", resultCode:"
				+ resultCode);
		// A result that follows a failed launch is dropped once.
		if (skipNextResult) {
			skipNextResult = false;
			return;
		}
		if (data != null) {
			Logger.debug("Intent:" + data.toString());
		}
		if (requestCode == REQUEST_CODE) {
			long currentTime = System.currentTimeMillis();
			// 外部应用停留超过500ms才处理返回
			if (currentTime - startTime > 500) {
				handleAppReturn();
			}
		}
	}
}
