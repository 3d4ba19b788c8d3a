/*
 * Base implementation of the game SDK interface, with empty protected hooks (channelSdkLogin,
 * onPayOrderCreated, onBeforeCreate, onSdkCreated, onReleaseResources) that a subclass overrides.
 * applicationInit reads a JSON config file into the static Constants and creates the
 * event-reporting SDK. onCreate then gates doOnCreate behind a permission check, and doOnCreate
 * starts the update check and notice fetch. The update check's callback sets strongUpdateState,
 * which login() reads to decide whether to check again, call channelSdkLogin, or fail. Server
 * calls go through AsyncRequestTask with a parser and a Callback, and their results reach the game
 * through the listener fields. getInstance throws until the static instance has been set, and
 * applicationInit and checkStrongUpdate also read labels through that instance.
 */
package mobi.zendanix.integrate.game;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

import mobi.zendanix.integrate.activity.view.GameUpdateActivity;
import mobi.zendanix.integrate.activity.view.NoticeDialog;
import mobi.zendanix.integrate.activity.view.PermissionListener;
import mobi.zendanix.integrate.activity.view.PermissionRationaleDialog;
import mobi.zendanix.integrate.activity.view.PermissionsManager;
import mobi.zendanix.integrate.request.helper.RequestHelper;
import mobi.zendanix.integrate.net.Callback;
import mobi.zendanix.integrate.net.AsyncRequestTask;
import mobi.zendanix.integrate.model.LoginResult;
import mobi.zendanix.integrate.model.NoticeResult;
import mobi.zendanix.integrate.model.OrderInfo;
import mobi.zendanix.integrate.model.StrongUpdateResult;
import mobi.zendanix.integrate.model.UploadCacheResult;
import mobi.zendanix.integrate.model.parser.LoginParser;
import mobi.zendanix.integrate.model.parser.NoticeParser;
import mobi.zendanix.integrate.model.parser.OpenStateParser;
import mobi.zendanix.integrate.model.parser.OrderParser;
import mobi.zendanix.integrate.model.parser.StrongUpdateParser;
import mobi.zendanix.integrate.model.parser.UploadCacheParser;
import mobi.zendanix.integrate.session.EventReporter;
import mobi.zendanix.integrate.session.RequestJsonBuilder;
import mobi.zendanix.integrate.util.AppUpdater;
import mobi.zendanix.integrate.util.CryptoUtils;
import mobi.zendanix.integrate.util.DeviceInfo;
import mobi.zendanix.integrate.util.DeviceInfoCollector;
import mobi.zendanix.integrate.util.FileUtils;
import mobi.zendanix.integrate.util.Logger;
import mobi.zendanix.integrate.util.SharedPrefs;
import mobi.zendanix.integrate.util.StringUtils;
import mobi.zendanix.sdk.update.UpdateService;
import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.ZendaNixTjSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultGameMethod implements GameMethodInterface {

	/**
	 * Shared singleton read by getInstance, applicationInit, checkStrongUpdate and
	 * verifyLoginWithExt; getInstance throws IllegalArgumentException while it is null.
	 */
	protected static DefaultGameMethod instance;

	// 回调函数 -- welcome
	protected GameSDKWelcomeListener welcomeListener;
	protected GameSDKInitListener initListener;

	protected GameSDKLoginListener loginListener;
	protected GameSDKLogoutListener logoutListener;
	protected GameSDKPaymentListener paymentListener;
	protected GameSDKExitListener exitListener;
	protected GameSDKPreventAddictionListener preventAddictionListener;
	protected GameSDKDevelopListener developListener;

	// 当前游戏的信息
	protected JSONObject gameConfig;
	/**
	 * Selects the exit flow: 1 goes to channelSdkExit, any other value to showExitDialog. logout
	 * turns 2 back into 1.
	 */
	protected int sdkMode = 1;

	/**
	 * Cleared only by logout, and only when sdkMode was 2.
	 */
	protected boolean loggedIn;

	protected Activity currentActivity;
	protected Context context;

	/**
	 * Static cache filled lazily by getDeviceInfo or checkStrongUpdate and shared by every
	 * instance; if collection returns null, the next call tries again.
	 */
	protected static DeviceInfo deviceInfo;

	/**
	 * The account and open id fields are static, so one logged-in identity is shared process-wide;
	 * clearLoginInfo resets loginAccount and openId to empty.
	 */
	private static String lastLoginAccount = "";
	public static String loginAccount = "";
	public static String openId = "";
	private String gameName = "未命名";
	// 渠道登录验证时与渠道服务器通信需要使用的
	private String channelOpenId = "";
	// 额外信息
	private String additionalInfo = "";

	protected RoleInfo roleInfo;

	private ZendaNixTjEventInfo tjEventInfo;
	private EventReporter eventReporter;

	protected final boolean supportsLogin = true;
	private final boolean supportsLogout = true;
	protected final boolean supportsExit = true;
	protected final boolean supportsPay = true;
	protected final boolean supportsFloatButton = false;
	protected boolean isShowingUpdate = false;

	/**
	 * Set true by logout and back to false once login verification succeeds.
	 */
	protected boolean isLoginPending = false;
	/**
	 * Keeps the update-check callbacks from starting channelSdkLogin more than once; only
	 * doOnCreate resets it to false.
	 */
	private boolean loginUpdateChecked = false;
	/**
	 * Holds one of stateIdle (no answer yet), stateReady (login may proceed) or stateForcedUpdate
	 * (a mandatory update screen was shown); login() branches on it.
	 */
	private int strongUpdateState = 0;
	/**
	 * stateIdle, stateReady and stateForcedUpdate are the values of strongUpdateState; stateNone
	 * and stateActive reuse the numbers 0 and 1.
	 */
	protected final int stateIdle = 0;
	protected final int stateReady = 1;
	protected final int stateNone = 0;
	protected final int stateActive = 1;
	protected final int stateForcedUpdate = 2;

	/**
	 * Registered by onCreate only when a permission is missing. It calls doOnCreate whatever
	 * grantResults holds, so startup continues after a denial, using the activity onCreate stored
	 * in currentActivity.
	 */
	public PermissionListener permissionListener = new PermissionListener() {
		@Override
		public void onPermissionResult(int[] grantResults) {
			doOnCreate(currentActivity);
		}
	};

	private int getStrongUpdateState() {
		return strongUpdateState;
	}

	private void setStrongUpdateState(int strongUpdateState) {
		this.strongUpdateState = strongUpdateState;
	}

	protected RoleInfo getRoleInfo() {
		return roleInfo;
	}

	protected void setRoleInfo(RoleInfo cpRoleInfo) {
		roleInfo = cpRoleInfo;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	/**
	 * Every access path ends here, so calling it before instance is set throws rather than
	 * returning null.
	 */
	public static DefaultGameMethod getInstance() {
		if (instance == null) {
			throw new IllegalArgumentException("You should use applicationInit(Context context) to initialize sdk.");
		}

		return instance;
	}

	/**
	 * The context argument is ignored; the result is the same as getInstance().
	 */
	public static DefaultGameMethod getInstance(Context context) {
		return getInstance();
	}

	/**
	 * Only fetches the EventReporter; it does not assign the static instance.
	 */
	protected DefaultGameMethod(Context context) {
		eventReporter = EventReporter.getInstance(context);
	}

	public void setGameSDKInitListener(GameSDKInitListener gameSDKInitListener) {
		initListener = gameSDKInitListener;
	}

	public void setGameSDKLoginListener(GameSDKLoginListener gameSDKLoginListener) {
		loginListener = gameSDKLoginListener;
	}

	public void setGameSDKLogoutListener(GameSDKLogoutListener gameSDKLogoutListener) {
		logoutListener = gameSDKLogoutListener;
	}

	public void setGameSDKPaymentListener(GameSDKPaymentListener gameSDKPaymentListener) {
		paymentListener = gameSDKPaymentListener;
	}

	public void setGameSDKExitListener(GameSDKExitListener gameSDKExitListener) {
		exitListener = gameSDKExitListener;
	}

	public void setGameSDKPreventAddictionListener(GameSDKPreventAddictionListener gameSDKPreventAddictionListener) {
		preventAddictionListener = gameSDKPreventAddictionListener;
	}

	public void setGameSDKDevelopListener(GameSDKDevelopListener gameSDKDevelopListener) {
		developListener = gameSDKDevelopListener;
	}

	/**
	 * Sends data under a per-device key built by makeCacheKey. data must parse as a JSON object,
	 * or the exception is caught and nothing is sent. When buildRequestJson returns null or the
	 * key is empty, no request is made and callBack is never invoked.
	 */
	protected static void uploadCacheInfo(Context context, String data, Callback<UploadCacheResult> callBack) {
		AsyncRequestTask<UploadCacheResult> request = new AsyncRequestTask<UploadCacheResult>(context, null, new UploadCacheParser(), callBack);
		JSONObject object = RequestJsonBuilder.buildRequestJson(context, "", true);
		if (object != null) {
			try {
				String key = makeCacheKey(context, object);
				if (!TextUtils.isEmpty(key)) {
					object.put("key", key);
					object.put("data", new JSONObject(data));

					request.execute(Constants.UPLOAD_CACHE_INFO, object.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads back what uploadCacheInfo stored, using the same key derivation so both resolve to the
	 * same entry. It uses currentActivity, so it needs onCreate to have run and onDestroy not yet.
	 */
	protected void getCacheInfo(Callback<String> callBack) {
		AsyncRequestTask<String> request = new AsyncRequestTask<String>(currentActivity, null, new OpenStateParser(), callBack);
		JSONObject object = RequestJsonBuilder.buildRequestJson(currentActivity, "", true);
		if (object != null) {
			try {
				String key = makeCacheKey(currentActivity, object);
				if (!TextUtils.isEmpty(key)) {
					object.put("key", key);

					request.execute(Constants.GET_CACHE_INFO, object.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Digests android_id, android_serial_number and the package name joined with no separator,
	 * e.g. "a1" + "s9" + "com.game.x" gives digest("a1s9com.game.x"). Missing fields contribute ""
	 * through optString, and a null object yields "".
	 */
	private static String makeCacheKey(Context context, JSONObject object) {
		String key = "";
		if (object != null) {
			String androidId = object.optString("android_id");
			String androidSerialNumber = object.optString("android_serial_number");
			String packageName = context.getPackageName();
			key = CryptoUtils.digest(androidId + androidSerialNumber + packageName);
		}
		return key;
	}

	@Override
	public String getChannelLabel() {
		return "0";
	}

	public String getInnerChannelLabel() {
		return "白包";
	}

	@Override
	public String getVersion() {
		return "0";
	}

	@Override
	public String getZendanixVersion() {
		return "2.0.2";
	}

	@Override
	public void applicationInit(Context context) {
		logDebug("super applicationInit");
		this.context = context;

		// The file text is parsed as one JSON object; if parsing fails, gameConfig is not set and
		// every Constants field it would set keeps its earlier value.
		String json = FileUtils.readText(context, "data.sm");

		try {
			gameConfig = new JSONObject(json);
			// ZENDANIX_GAME_ID is required and read first. If it is missing, getInt throws and
			// none of the following Constants are set from the file.
			Constants.ZENDANIX_GAME_ID = gameConfig.getInt("ZENDANIX_GAME_ID");
			// The remaining keys are optional and fall back to the defaults given here when
			// absent.
			Constants.ZENDANIX_PACKET_ID = gameConfig.optInt("ZENDANIX_PACKET_ID", 0);
			Constants.CHECK_PACKAGE = gameConfig.optString("CHECK_PACKAGE", "cl");
			Constants.CHANNEL_ID = gameConfig.optString("CHANNEL_ID", "");
			Constants.CHANNEL_VERSION = gameConfig.optString("CHANNEL_VERSION", "");
			Constants.SERIAL_ID = gameConfig.optString("SERIAL_ID", "");
			Constants.SERIAL_VERSION = gameConfig.optString("SERIAL_VERSION", "");
			Constants.SUBJECT_ID = gameConfig.optString("SUBJECT_ID", "1");
			Constants.PY_ID = gameConfig.optString("PY_ID", "");
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// Version lookups sit in their own try so that a failure here leaves the config values
			// above in place.
			Constants.APP_VERSION_NAME = AppUpdater.getAppVersionName(context);
			Constants.APP_VERSION_CODE = AppUpdater.getAppVersionCode(context);
			Constants.CHANNEL_SDK_VERSION = getVersion();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		logDebug("ZendaNixTjSdk.create");
		// init tj

		try {
			tjEventInfo = new ZendaNixTjEventInfo();

			// The labels and versions below are read through instance, so instance must already be
			// set when applicationInit runs. A failure is caught, and then ZendaNixTjSdk.create is
			// not reached.
			tjEventInfo.setSdkId("339-1-2-3-4-5-1-7");
			tjEventInfo.setChannelLabel(instance.getInnerChannelLabel());
			tjEventInfo.setChannelVersion(instance.getVersion());
			tjEventInfo.setSdkVersion(instance.getZendanixVersion());
			tjEventInfo.setGameName(instance.getGameName());
			tjEventInfo.setGameId(Constants.ZENDANIX_GAME_ID);
			tjEventInfo.setPackageId(Constants.ZENDANIX_PACKET_ID);
			ZendaNixTjSdk.setDebug(true);
			ZendaNixTjSdk.create(context, tjEventInfo);

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reached from onCreate directly or through permissionListener after the rationale dialog.
	 * Resetting loginUpdateChecked and the state to idle before the check means a login() arriving
	 * before the server answers starts its own check with isFromLogin true.
	 */
	public void doOnCreate(Activity activity) {
		ZendaNixTjSdk.initTj(activity, tjEventInfo);
		onBeforeCreate(activity);

		loginUpdateChecked = false;
		setStrongUpdateState(stateIdle);
		checkStrongUpdate(activity, false, "1", null);
		checkNotice(activity);
		// UpdateService starts only when the inner channel label is not one of the four listed in
		// isInternalChannel.
		if (!isInternalChannel()) {
			UpdateService.start(activity);
		}
		onSdkCreated(activity);

	}

	@Override
	public void onCreate(Activity activity) {
		logDebug("super onCreate");
		currentActivity = activity;
		// Both permissions must already be granted to skip the rationale dialog; otherwise startup
		// waits for permissionListener.
		String[] permissions = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
		if (PermissionsManager.checkPermissions(permissions, activity)) {
			Log.d("abc", "请求权限全被授予，无需再弹窗，直接做有权限的处理");
			doOnCreate(activity);
		} else {
			Log.d("abc", "请求权限组有权限没有被授予，开启弹窗进行权限请求的操作");
			PermissionsManager.setPermissionListener(permissionListener);
			new PermissionRationaleDialog(activity, permissions).show();

		}

	}

	protected void onBeforeCreate(Activity activity) {

	}

	protected void onSdkCreated(Activity activity) {

	}

	/**
	 * Exact, case-sensitive match against four labels. With the label returned here ("白包") this is
	 * false, so UpdateService starts unless getInnerChannelLabel is overridden.
	 */
	private boolean isInternalChannel() {
		boolean has = false;
		String label = getInnerChannelLabel();
		if (label.equals("bc") || label.equals("zendanix") || label.equals("lenovo") || label.equals("smtest")) {
			has = true;
		}
		return has;
	}

	/**
	 * Posts device and game identifiers to the update endpoint and acts on the answer: shows
	 * GameUpdateActivity, or marks login ready and, for a login-triggered check, continues into
	 * channelSdkLogin. timing must equal the result's timing for an update to be shown.
	 */
	protected void checkStrongUpdate(final Activity activity, final boolean isFromLogin, final String timing,
			final GameUpdateActivity.CoercionCallBack coercionCallBack) {

		boolean isScreenLandscape;
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isScreenLandscape = true;
		} else {
			isScreenLandscape = false;
		}
		// Orientation is read now, because the async callback must hand the update screen the
		// orientation that was current when the check began.
		final boolean isLandscape = isScreenLandscape;

		AsyncRequestTask<StrongUpdateResult> request = new AsyncRequestTask<StrongUpdateResult>(activity, null, new StrongUpdateParser(),
				new Callback<StrongUpdateResult>() {

					@Override
					public void onSuccess(StrongUpdateResult result) {

						handleStrongUpdate(result);
					}

					@Override
					public void onError(int errorCode, String errorMessage) {
						// -1 is treated as a network failure. The state stays idle, so the next
						// login() runs the check again, and a login-triggered check fails at once
						// through loginListener, which must be set. Any other error code counts as
						// no update and lets login proceed.
						if (errorCode != -1) {
							setStrongUpdateState(stateReady);

							if (isFromLogin && !loginUpdateChecked) {
								loginUpdateChecked = true;
								channelSdkLogin(activity);
							}

							logDebug("no update version:" + errorCode + ":" + errorMessage);
						} else {
							if (isFromLogin) {
								showToast(activity, "无网络连接，请检查网络设置");
								loginListener.onLoginFailed(-1, Constants.STRING_LOGIN_FAIL);
							}
							logDebug("check update version on failure:" + errorCode + ":" + errorMessage);
						}
					}

					public void handleStrongUpdate(StrongUpdateResult result) {
						// All four must hold: result "0", a non-empty URL, a server version code
						// above the installed one, and a matching timing. For example, installed
						// 10, server 12, timing "1" on both sides shows an update; server 10 falls
						// to the else branch.
						if ("0".equals(result.getResult()) && !StringUtils.isEmpty(result.getUrl())
								&& result.getVersionCode() > AppUpdater.getAppVersionCode(activity) && timing.equals(result.getTiming())) {

							Logger.debug("strongUpdate onSuccess");
							// Once a forced update screen is up, later answers do not launch
							// another one.
							if (getStrongUpdateState() == stateForcedUpdate) {
								Logger.debug("strongUpdate is already showed");
							} else {

								// Coercion type "2" is a weak update: login stays allowed. If the
								// stored dismissal time is under a week old (e.g. 3 days =
								// 259200000 ms), the screen is skipped and a pending login
								// continues; otherwise the screen is shown with weak_coercion true
								// and channelSdkLogin is not called here.
								if ("2".equals(result.getCoercionType())) {
									setStrongUpdateState(stateReady);

									long lastRememberTime = SharedPrefs.getInstance(activity).getLong("not_show_update", 0);
									// a weak update reminder is skipped for one week
									if (System.currentTimeMillis() - lastRememberTime < 604800000L) {
										if (isFromLogin && !loginUpdateChecked) {
											loginUpdateChecked = true;
											channelSdkLogin(activity);
										}
										return;
									}
								} else {
									// A forced update clears the remembered dismissal time and
									// blocks login, so later login() calls fail until doOnCreate
									// resets the state.
									SharedPrefs.getInstance(activity).putLong("not_show_update", 0);
									setStrongUpdateState(stateForcedUpdate);
								}

								// The version and URL are stored before the screen starts, so both
								// are recorded by the time GameUpdateActivity opens.
								AppUpdater.checkVersionChanged(activity, result.getVersionCode());
								AppUpdater.saveDownloadUrlIfChanged(activity, result.getUrl());

								// The exit listener and coercion callback go to GameUpdateActivity
								// through static setters, because the intent extras carry only the
								// URL, the weak flag, the content and the orientation.
								GameUpdateActivity.setGameSDKExitListener(exitListener);
								GameUpdateActivity.setCoercionCallBack(coercionCallBack);

								Intent intent = new Intent(activity, GameUpdateActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("url", result.getUrl());

								intent.putExtra("weak_coercion", "2".equals(result.getCoercionType()));
								intent.putExtra("content", result.getContent());
								intent.putExtra("isLandscape", isLandscape);

								activity.startActivity(intent);
							}

						} else {
							setStrongUpdateState(stateReady);

							if (isFromLogin && !loginUpdateChecked) {
								loginUpdateChecked = true;
								channelSdkLogin(activity);
							}

							// onNoUpdate is sent only when the result's timing is "2" and a
							// callback was passed; the calls in this class pass timing "1" and
							// null.
							if ("2".equals(result.getTiming()) && coercionCallBack != null) {
								coercionCallBack.onNoUpdate();

							}
						}
					}

				});

		JSONObject object = new JSONObject();
		try {
			// Falls back to empty imei, imsi and mac when collection yields null, so the request
			// still carries those keys.
			if (deviceInfo == null) {
				deviceInfo = DeviceInfoCollector.collectDeviceInfo(activity);
			}

			if (deviceInfo != null) {
				object.put("imei", deviceInfo.getImei());
				object.put("imsi", deviceInfo.getImsi());
				object.put("mac", deviceInfo.getMac());
			} else {
				object.put("imei", "");
				object.put("imsi", "");
				object.put("mac", "");
			}
			object.put("packet_id", Constants.ZENDANIX_PACKET_ID);
			object.put("package_id", Constants.ZENDANIX_PACKET_ID);
			object.put("game_id", Constants.ZENDANIX_GAME_ID);
			// These three calls go through instance; if it is null, the exception is caught, the
			// remaining keys are skipped, and the partial object is still sent below.
			object.put("channel_label", instance.getInnerChannelLabel());
			object.put("channel_version", instance.getVersion());
			object.put("sdk_version", instance.getZendanixVersion());
			object.put("platform", Constants.RH_SDK_PLATFORM);

			object.put("serial_id", Constants.SERIAL_ID);
			object.put("serial_version", Constants.SERIAL_VERSION);
			object.put("channel_id", Constants.CHANNEL_ID);
			// This put replaces the earlier channel_version, so the request carries
			// Constants.CHANNEL_VERSION, not the SDK version string.
			object.put("channel_version", Constants.CHANNEL_VERSION);
			object.put("spread_channel_id", "");

		}
		catch (Exception e) {
			e.printStackTrace();
		}

		request.execute(Constants.STRONG_UPDATE, object.toString());
	}

	/**
	 * Fetches announcements and shows only the first one in a NoticeDialog; an empty list or a
	 * null result shows nothing, and errors are only logged.
	 */
	protected void checkNotice(Activity activity) {
		// Called for its side effect of filling the static deviceInfo cache; the return value is
		// not used.
		getDeviceInfo(activity);
		AsyncRequestTask<NoticeResult> request = new AsyncRequestTask<NoticeResult>(activity, null, new NoticeParser(),
				new Callback<NoticeResult>() {

					@Override
					public void onSuccess(NoticeResult result) {
						handleNotice(result);
					}

					@Override
					public void onError(int errorCode, String errorMessage) {
						Logger.debug("获取公告失败");
						logToDebug("no notice");
					}

					public void handleNotice(NoticeResult noticeResult) {
						if (noticeResult != null) {
							Logger.debug("获取公告成功显示公告");
							List<NoticeResult.Announcement> announcements = noticeResult.getAnnouncements();
							if (announcements != null && announcements.size() > 0) {
								showNoticeDialog(activity, announcements.get(0).getTitle(), announcements.get(0).getContent());
							}

						}

					}

				});

		JSONObject object = RequestJsonBuilder.buildRequestJson(activity, "", true);

		request.execute(Constants.GET_NOTICE, object.toString());
	}

	private void showNoticeDialog(Activity activity, String title, String content) {
		new NoticeDialog(activity, title, content).show();
	}

	@Override
	public void onResume(Activity activity) {
		logDebug("super onResume");
	}

	@Override
	public void onPause(Activity activity) {
		logDebug("super onPause");
	}

	@Override
	public void onStop(Activity activity) {
		logDebug("super onStop");
	}

	@Override
	public void onStart(Activity activity) {
		logDebug("super onStart");
	}

	/**
	 * releaseResources must run before currentActivity is nulled, since the destroy_online event
	 * is reported with currentActivity.
	 */
	@Override
	public void onDestroy(Activity activity) {
		logDebug("super onDestroy");
		releaseResources();
		currentActivity = null;
		context = null;
	}

	/**
	 * Runs the hook, clears the login account and reports destroy_online, in that order. One try
	 * covers all three, so an exception in onReleaseResources skips the rest and is swallowed.
	 */
	protected void releaseResources() {
		try {
			onReleaseResources();
			clearLoginInfo();
			reportDestroyOnlineEvent();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onReleaseResources() {

	}

	@Override
	public void onRestart(Activity activity) {
		logDebug("super onRestart");
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		logDebug("super onConfigurationChanged");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		logDebug("super onActivityResult");

	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		logDebug("super onNewIntent");
	}

	/**
	 * Does not log in directly while the update state is idle: it runs a login-triggered check,
	 * whose callback later calls channelSdkLogin. In the ready state it goes straight to
	 * channelSdkLogin; a forced update or unknown state fails with -1. loginListener must be set
	 * before login is called.
	 */
	@Override
	public void login(Activity activity) {

		logDebug("super login");

		int strongUpdateState = getStrongUpdateState();
		if (strongUpdateState == stateIdle) {
			logDebug("smSdk strongUpdateState " + strongUpdateState);
			checkStrongUpdate(activity, true, "1", null);
		} else if (strongUpdateState == stateReady) {
			logDebug("smSdk strongUpdateState " + strongUpdateState);
			channelSdkLogin(activity);
		} else if (strongUpdateState == stateForcedUpdate) {
			logDebug("smSdk strongUpdateState " + strongUpdateState);
			loginListener.onLoginFailed(-1, Constants.STRING_LOGIN_FAIL);
		} else {
			logDebug("smSdk strongUpdateState 非法值" + strongUpdateState);
			loginListener.onLoginFailed(-1, Constants.STRING_LOGIN_FAIL);
		}
	}

	/**
	 * Only logs here, so login() reaches no channel login unless this is overridden.
	 */
	protected void channelSdkLogin(Activity activity) {

		logDebug("channelSdkLogin");

	}

	@Override
	public void pay(final Activity activity, final PayInfo payInfo) {
		logDebug("super pay");
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				requestPayOrder(activity, payInfo);
			}
		});
	}

	@Override
	public void logout(Activity activity) {
		logDebug("super logout");
		isLoginPending = true;
		if (sdkMode == 2) {
			sdkMode = 1;
			loggedIn = false;
		}
		reportLogoutEvent();
		reportStopOnlineEvent();
		clearLoginInfo();

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				logoutListener.onLogoutSuccess();
			}
		});
	}

	private void reportLogoutEvent() {
		// 注销 登陆
		ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
		tjEventInfo.setEventKey("logout");
		tjEventInfo.setCoreUser(getLoginAccount());
		ZendaNixTjSdk.tjEvent(currentActivity, tjEventInfo);
	}

	private void reportStopOnlineEvent() {
		// 角色停播
		ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
		tjEventInfo.setEventKey("stop_online");
		ZendaNixTjSdk.tjEvent(currentActivity, tjEventInfo);
	}

	private void reportDestroyOnlineEvent() {
		// 角色停播
		ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
		tjEventInfo.setEventKey("destroy_online");
		ZendaNixTjSdk.tjEvent(currentActivity, tjEventInfo);
	}

	/**
	 * Copies the stored device id, or "" if none, into Constants.DEVICE_ID and returns true when
	 * nothing was stored, which marks a first run on this device.
	 */
	protected boolean loadDeviceIdAndCheckFirst(Activity activity) {
		String deviceId = SharedPrefs.getInstance(activity).getString(Constants.STRING_DEVICE_ID, "");
		Constants.DEVICE_ID = deviceId;

		return TextUtils.isEmpty(deviceId);
	}

	/**
	 * Never returns null, so callers can put the result straight into JSON and events.
	 */
	protected String getLoginAccount() {
		if (loginAccount != null) {
			return loginAccount;
		}

		return "";
	}

	protected void setLoginAccount(String login_account) {
		loginAccount = login_account;
	}

	public static String getOpenId() {
		return openId;
	}

	public static void setOpenId(String open_id) {
		DefaultGameMethod.openId = open_id;
	}

	protected String getLastLoginAccount() {
		return lastLoginAccount;
	}

	protected void setLastLoginAccount(String last_login_account) {
		lastLoginAccount = last_login_account;
	}

	protected String getChannelOpenId() {
		if (channelOpenId != null) {
			return channelOpenId;
		}

		return "";
	}

	protected void setChannelOpenId(String channelOpenId) {
		this.channelOpenId = channelOpenId;
	}

	protected String getAdditionalInfo() {
		return additionalInfo;
	}

	protected void setAdditionalInfo(String additional) {
		additionalInfo = additional;
	}

	/**
	 * Resets only loginAccount and openId; channelOpenId, additionalInfo and lastLoginAccount keep
	 * their values.
	 */
	protected void clearLoginInfo() {
		setLoginAccount("");
		setOpenId("");
	}

	/**
	 * Judges login only by a non-empty account, not by the loggedIn field.
	 */
	protected boolean checkLoggedIn(Activity activity) {
		if (TextUtils.isEmpty(getLoginAccount())) {
			logToDebug("未登录");
			return false;
		}

		return true;
	}

	/**
	 * With the default sdkMode of 1, this shows the channel confirm dialog; other modes offer
	 * logout as well as exit.
	 */
	@Override
	public void exit(Activity activity) {
		logDebug("super exit");

		if (sdkMode == 1) {
			channelSdkExit(activity);
		} else {
			showExitDialog(activity);
		}
	}

	/**
	 * Result codes tell the outcomes apart: 0 for confirmed exit (after releaseResources), 1 for
	 * the "否" button, and 2 for dismissal with back or outside touch. A null exitListener is
	 * tolerated.
	 */
	protected void channelSdkExit(final Activity activity) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle("退出").setMessage("确定要退出游戏吗？")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								logToDebug("exit, on exit");
								releaseResources();
								if (exitListener != null) {
									exitListener.onExit(0, "exit");
								}
							}
						}).setNegativeButton("否", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								logToDebug("exit, on cancel");
								if (exitListener != null) {
									exitListener.onCancel(1, "cancel");
								}
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								logToDebug("exit, on cancel");
								if (exitListener != null) {
									exitListener.onCancel(2, "cancel");
								}
							}
						}).show();
			}
		});
	}

	/**
	 * Unlike channelSdkExit, this builds the dialog on the calling thread, so it must be called on
	 * the UI thread. "注销" runs the full logout flow, "退出" releases resources and reports
	 * onExit(0), and cancel paths report 1 or 2 as in channelSdkExit.
	 */
	protected void showExitDialog(final Activity activity) {
		logToDebug("smSdkExit");
		new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle("注销或退出").setMessage("请选择您想要的操作")
				.setPositiveButton("注销", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						logout(activity);
					}
				}).setNeutralButton("退出", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						logToDebug("确定退出");
						releaseResources();
						if (exitListener != null) {
							exitListener.onExit(0, "exit");
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						logToDebug("取消");
						if (exitListener != null) {
							exitListener.onCancel(1, "cancel");
						}
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						logToDebug("退出取消");
						if (exitListener != null) {
							exitListener.onCancel(2, "cancel");
						}
					}
				}).show();
	}

	@Override
	public void showFloatButton(Activity activity, boolean show) {
		logDebug("super showFloatButton " + show);
	}

	@Override
	public void saveRoleInfo(Activity activity, RoleInfo roleInfo) {
		logDebug("super saveRoleInfo");
		reportRoleInfo(activity, roleInfo);
	}

	@Override
	public void gainGameCoin(Activity activity, GameCoinInfo gameCoinInfo) {
		logDebug("super gainGameCoin");
		reportGameCoin(activity, gameCoinInfo, Constants.KEY_GAIN_GAME_COIN);
	}

	@Override
	public void consumeGameCoin(Activity activity, GameCoinInfo gameCoinInfo) {
		logDebug("super consumeGameCoin");
		reportGameCoin(activity, gameCoinInfo, Constants.KEY_CONSUME_GAME_COIN);
	}

	@Override
	public boolean checkGameCommunity(Activity activity, boolean show) {
		logDebug("checkGameCommunity called, return false");
		return false;
	}

	@Override
	public void getGameCommunity(Activity activity) {
		logDebug("getGameCommunity called");
	}

	/**
	 * Always reports false to a registered listener; the debug flag is ignored.
	 */
	@Override
	public void checkPreventAddiction(Activity activity, boolean debug) {
		if (preventAddictionListener != null) {
			preventAddictionListener.onResult(false);
		}
	}

	public void developMethod(DevelopRequestInfo developRequestInfo) {

	}

	public void developMethod2(DevelopRequestInfo developRequestInfo) {

	}

	public void developMethod3(DevelopRequestInfo developRequestInfo) {

	}

	/**
	 * Validates role data in a fixed order and stops at the first problem, logging it and showing
	 * a toast that holds the scene text plus the missing field. It returns true only when every
	 * check passes. A zero create time is rejected only when needCheckRoleCreateTime is set; with
	 * a null activity, showToast does nothing, so the message is only logged.
	 */
	protected boolean checkRoleInfo(Activity activity, RoleInfo roleInfo, boolean show, boolean needCheckRoleCreateTime) {
		boolean isCheckOk = false;
		String message, sceneText;
		if (activity == null) {
			message = "saveRoleInfo() activty is null";
			logDebug(message);
			showToast(activity, message);
		} else {
			if (roleInfo == null) {
				message = "saveRoleInfo() roleInfo is null";
				logDebug(message);
				showToast(activity, message);
			} else {
				logDebug("saveRoleInfo():" + roleInfo.toString());
				if (show)
					showToast(activity, roleInfo.toString());

				String roleType = roleInfo.getRoleType();
				if (TextUtils.isEmpty(roleType)) {
					message = "角色上传场景为空";
					logDebug(message);
					showToast(activity, message);
				} else {

					if (roleType.equals(Constants.ROLE_TYPE_CREATE_ROLE)) {
						sceneText = "创建角色";
					} else if (roleType.equals(Constants.ROLE_TYPE_LEVEL_UP)) {
						sceneText = "升级角色";
					} else if (roleType.equals(Constants.ROLE_TYPE_ENTER_SERVER)) {
						sceneText = "登录角色";
					} else if (roleType.equals(Constants.ROLE_TYPE_EXIT_SERVER)) {
						sceneText = "退出角色";
					} else {
						// Unknown role types end the check right away, with no field checks.
						message = "未定义的角色场景";
						logDebug(message);
						showToast(activity, message);
						return isCheckOk;
					}
					message = sceneText;
					if (TextUtils.isEmpty(roleInfo.getRoleId())) {
						message += " 角色ID 为空";
						logDebug(message);
						showToast(activity, message);
					} else if (TextUtils.isEmpty(roleInfo.getRoleName())) {
						message += " 角色名 为空";
						logDebug(message);
						showToast(activity, message);
					} else if (TextUtils.isEmpty(roleInfo.getLevel())) {
						message += " 角色等级 为空";
						logDebug(message);
						showToast(activity, message);
					} else if (TextUtils.isEmpty(roleInfo.getAreaId())) {
						message += " 角色区服ID 为空";
						logDebug(message);
						showToast(activity, message);
					} else if (TextUtils.isEmpty(roleInfo.getArea())) {
						message += " 角色区服名称 为空";
						logDebug(message);
						showToast(activity, message);
					} else if (needCheckRoleCreateTime && roleInfo.getRoleCreateTime() == 0) {
						message += " 角色创建时间错误";
						logDebug(message);
						showToast(activity, message);
					} else {
						sceneText = sceneText + "成功";
						logDebug(sceneText);
						if (show)
							showToast(activity, sceneText);
						isCheckOk = true;
					}
				}
			}
		}
		return isCheckOk;
	}

	public static void setScreentOrient(int orientation) {
		Logger.info("super setScreentOrient " + orientation);
		// Only 1, 2 and 4 are accepted. Any other value leaves SCREEN_ORIENT unchanged.
		if (orientation == 1 || orientation == 2 || orientation == 4) {
			Constants.SCREEN_ORIENT = orientation;
		}
	}

	public static void setDebug(boolean debug) {
	}

	protected void logToDebug(String string) {
		Logger.debug(string);
	}

	/**
	 * Prefixing "" turns a null argument into the text "null", so Log.v never gets a null message.
	 */
	protected void logDebug(String string) {
		Log.v("zendanix_debug", "" + string);
	}

	protected void onLoginUserHook(final Activity activity, final String loginAccount) {
	}

	/**
	 * Lazy shared cache; the first successful collection is reused for the rest of the process.
	 */
	protected static DeviceInfo getDeviceInfo(Context context) {
		if (deviceInfo == null) {
			deviceInfo = DeviceInfoCollector.collectDeviceInfo(context);
		}

		return deviceInfo;
	}

	/**
	 * Creates a server order from payInfo and the current login account. Failure goes to
	 * paymentListener.onPayFailed, which must be set; success goes to onPayOrderCreated, which is
	 * empty here, so no payment step follows unless it is overridden.
	 */
	protected void requestPayOrder(final Activity activity, final PayInfo payInfo) {
		AsyncRequestTask<OrderInfo> request = new AsyncRequestTask<OrderInfo>(activity, new RequestHelper(activity), new OrderParser(),
				new Callback<OrderInfo>() {

					@Override
					public void onSuccess(OrderInfo result) {
						handleOrder(result);
					}

					@Override
					public void onError(int errorCode, String errorMessage) {
						logToDebug("get orderId failed:" + errorCode + errorMessage);
						paymentListener.onPayFailed(errorCode, "get orderId failed");
					}

					public void handleOrder(OrderInfo orderInfo) {
						logToDebug("get orderId success");
						onPayOrderCreated(activity, payInfo, orderInfo);
					}

				});

		JSONObject object = RequestJsonBuilder.buildRequestJson(activity, "", true);
		String reqData = "";
		// If buildRequestJson returns null, the request is still sent, with an empty body.
		if (object != null) {
			try {
				object.put("py_id", Constants.PY_ID);
				object.put("py_version", "");
				object.put("amount", payInfo.getTotalFee());
				object.put("core_user", getLoginAccount());
				object.put("co_order_id", payInfo.getCpOrderId());
				object.put("role_server_id", payInfo.getGameServerId());
				object.put("openID", "");
				object.put("other_ext", payInfo.getExt());

				object.put("ratio", payInfo.getRatio());
				object.put("coin_name", payInfo.getCoinName());

				object.put("app_id", payInfo.getAppId());
			}
			catch (JSONException e) {
				e.printStackTrace();
			}

			reqData = object.toString();
		}

		request.execute(Constants.GET_ORDER_ID, reqData);
	}

	protected void onPayOrderCreated(final Activity activity, final PayInfo payInfo, OrderInfo orderInfo) {

	}

	protected void verifyLogin(final Activity activity, String appId, String user_id, String token, String sign) {
		verifyLoginWithExt(activity, appId, user_id, token, sign, "");
	}

	/**
	 * Sends the channel's login credentials for server verification. On success it stores the
	 * returned core user as the login account, plus the channel open id and the additional info,
	 * then reports login events before notifying loginListener. The UserInfo handed to the game
	 * carries the result's open id as its login account.
	 */
	protected void verifyLoginWithExt(final Activity activity, String appId, String user_id, String token, String sign, String ext) {
		logToDebug("login verifying...");
		AsyncRequestTask<LoginResult> request = new AsyncRequestTask<LoginResult>(activity, new RequestHelper(activity), new LoginParser(),
				new Callback<LoginResult>() {

					@Override
					public void onSuccess(LoginResult result) {
						handleLogin(result);
					}

					@Override
					public void onError(int errorCode, String errorMessage) {
						logToDebug("login verify failed：" + errorCode + "，" + errorMessage);
						loginListener.onLoginFailed(errorCode, errorMessage);
					}

					public void handleLogin(LoginResult result) {
						logToDebug("login verify success：" + "LoginAccount=" + result.getLoginAccount());
						isLoginPending = false;
						setLoginAccount(result.getCoreUser());
						setChannelOpenId(result.getChannelOpenId());
						setAdditionalInfo(result.getAdditional());
						UserInfo userInfo = new UserInfo();
						userInfo.setLoginAccount(result.getOpenId());
						userInfo.setChannelLabel(instance.getChannelLabel());
						userInfo.setSessionId(result.getSessionId());
						reportLoginEvents(result);

						loginListener.onLoginSuccess(userInfo);
					}

				});

		JSONObject object = RequestJsonBuilder.buildRequestJson(activity, "", true);
		String reqData = "";
		if (object != null) {
			try {
				long timestamp = System.currentTimeMillis();
				object.put("timestamp", timestamp);
				object.put("other_app_id", appId);
				object.put("other_open_id", user_id);
				object.put("other_token", token);
				// For this channel label, sign must be a JSON object string. Any exception in this
				// block leaves reqData at "", because it is assigned only after every put, so the
				// request goes out with an empty body.
				if (Constants.CHANNEL_LABEL_YXF.equals(getInnerChannelLabel())) {
					object.put("other_sign", new JSONObject(sign));
				} else {
					object.put("other_sign", sign);
				}
				// With the default type 0, other_ext carries ext; any other type sends user_id
				// there instead.
				int isSM = getLoginVerifyType();
				object.put("is_sm", isSM);
				if (isSM == 0) {
					object.put("other_ext", ext);
				} else {
					object.put("other_ext", user_id);
				}

				reqData = object.toString();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		request.execute(Constants.LOGIN_VERIFY, reqData);
	}

	/**
	 * Defaults to 0 until setLoginVerifyType changes it.
	 */
	protected int loginVerifyType;

	protected int getLoginVerifyType() {
		return loginVerifyType;
	}

	protected void setLoginVerifyType(int loginVerifyType) {
		this.loginVerifyType = loginVerifyType;
	}

	/**
	 * Reports register (new accounts only), then login, then online, each carrying the result's
	 * login account. An exception stops the remaining events and is swallowed.
	 */
	protected void reportLoginEvents(LoginResult result) {
		if (result != null) {
			try {
				if (result.isRegister()) {
					// 注册
					ZendaNixTjEventInfo registerEventInfo = new ZendaNixTjEventInfo();
					registerEventInfo.setEventKey("register");
					registerEventInfo.setCoreUser(result.getLoginAccount());
					ZendaNixTjSdk.tjEvent(currentActivity, registerEventInfo);
				}

				// 登录
				ZendaNixTjEventInfo loginEventInfo = new ZendaNixTjEventInfo();
				loginEventInfo.setEventKey("login");
				loginEventInfo.setCoreUser(result.getLoginAccount());
				ZendaNixTjSdk.tjEvent(currentActivity, loginEventInfo);

				// 角色上线
				ZendaNixTjEventInfo onlineEventInfo = new ZendaNixTjEventInfo();
				onlineEventInfo.setEventKey("online");
				onlineEventInfo.setCoreUser(result.getLoginAccount());
				ZendaNixTjSdk.tjEvent(currentActivity, onlineEventInfo);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * addInfo is sent as the app id inside the event's ext info.
	 */
	protected void reportActivate(Activity activity, String addInfo) {
		ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
		tjEventInfo.setEventKey("activate");
		tjEventInfo.getExtInfo().setAppId(addInfo);
		ZendaNixTjSdk.tjEvent(activity, tjEventInfo);
	}

	public void clearCacheTest(Activity activity) {

	}

	/**
	 * Skips with a log line when activity or gameCoinInfo is null. key is used both as the event
	 * key and inside the ext info, so gain and consume events differ only by it.
	 */
	protected void reportGameCoin(Activity activity, GameCoinInfo gameCoinInfo, String key) {
		if (activity == null) {
			logDebug("reportGameCoin() activty is null");
		} else if (gameCoinInfo == null) {
			logDebug("reportGameCoin() gameCoinInfo is null");
		} else {
			logDebug(gameCoinInfo.toString());
			ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
			tjEventInfo.setEventKey(key);
			tjEventInfo.setOpenId(getOpenId());
			tjEventInfo.getExtInfo().setKey(key);
			tjEventInfo.getExtInfo().setCoinTime(gameCoinInfo.getCoinTime());
			tjEventInfo.getExtInfo().setCoinNumber(gameCoinInfo.getCoinNumber());
			tjEventInfo.getExtInfo().setTotalCoin(gameCoinInfo.getTotalCoin());
			tjEventInfo.getExtInfo().setRoleId(gameCoinInfo.getRoleId());
			tjEventInfo.getExtInfo().setRoleName(gameCoinInfo.getRoleName());
			tjEventInfo.getExtInfo().setRoleLevel(gameCoinInfo.getRoleLevel());
			tjEventInfo.getExtInfo().setServerId(gameCoinInfo.getServerId());
			tjEventInfo.getExtInfo().setServerName(gameCoinInfo.getServerName());
			tjEventInfo.getExtInfo().setVip(gameCoinInfo.getVip());
			tjEventInfo.getExtInfo().setSociaty(gameCoinInfo.getSociaty());
			tjEventInfo.getExtInfo().setExtStr(gameCoinInfo.getExtStr());
			ZendaNixTjSdk.tjEvent(activity, tjEventInfo);
		}
	}

	/**
	 * Only the enter-server role type produces an event (role_login). Create and level-up map to
	 * keys but send nothing here, and exit or unknown types map to "".
	 */
	protected void reportRoleInfo(Activity activity, RoleInfo roleInfo) {
		String message;
		if (activity == null) {
			message = "saveRoleInfo() activty is null";
			logDebug(message);
		} else {
			if (roleInfo == null) {
				message = "saveRoleInfo() roleInfo is null";
				logDebug(message);
			} else {
				logDebug(roleInfo.toString());

				String roleType = roleInfo.getRoleType();
				String key = roleTypeToKey(roleType);
				if (!TextUtils.isEmpty(key)) {
					ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();

					if (Constants.KEY_ENTER_SERVER.equals(key)) {
						tjEventInfo.setEventKey("role_login");
						tjEventInfo.setOpenId(getOpenId());
						tjEventInfo.getExtInfo().setKey(key);
						tjEventInfo.getExtInfo().setVip(roleInfo.getVip());
						tjEventInfo.getExtInfo().setLevel(roleInfo.getLevel());
						tjEventInfo.getExtInfo().setRoleName(roleInfo.getRoleName());
						tjEventInfo.getExtInfo().setRoleId(roleInfo.getRoleId());
						tjEventInfo.getExtInfo().setServerName(roleInfo.getArea());
						tjEventInfo.getExtInfo().setServerId(roleInfo.getAreaId());
						tjEventInfo.getExtInfo().setTotalCoin(roleInfo.getTotalCoin());
						tjEventInfo.getExtInfo().setSociaty(roleInfo.getSociaty());
						tjEventInfo.getExtInfo().setExtInfo(roleInfo.getExtInfo());
						ZendaNixTjSdk.tjEvent(activity, tjEventInfo);
					}
				}
			}
		}

	}

	/**
	 * Empty, null or unrecognised role types give "", the same as the exit-server type.
	 */
	private String roleTypeToKey(String roleType) {
		String key = "";
		if (!TextUtils.isEmpty(roleType)) {

			if (roleType.equals(Constants.ROLE_TYPE_CREATE_ROLE)) {
				key = Constants.KEY_CREATE_ROLE;
			} else if (roleType.equals(Constants.ROLE_TYPE_LEVEL_UP)) {
				key = Constants.KEY_LEVEL_UP;
			} else if (roleType.equals(Constants.ROLE_TYPE_ENTER_SERVER)) {
				key = Constants.KEY_ENTER_SERVER;
			} else if (roleType.equals(Constants.ROLE_TYPE_EXIT_SERVER)) {
				key = "";
			}
		}
		return key;
	}

	/**
	 * Does nothing for a null activity or empty text; posting to the UI thread lets network
	 * callbacks and other threads call it.
	 */
	protected void showToast(final Activity activity, final String text) {
		if (activity != null && !TextUtils.isEmpty(text)) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

}
