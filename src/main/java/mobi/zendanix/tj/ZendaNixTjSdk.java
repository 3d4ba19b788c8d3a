/*
 * A static front for stats reporting. create stores the application context and the common event
 * info, and initTj may replace that info and starts the Reyun, TalkingData and TouTiao trackers.
 * Each tjEvent fills its unset common fields from the stored info, forwards activate, register and
 * login to the trackers, and posts the event JSON through AsyncRequestTask to a path under TJ_URL
 * chosen by the event key. onResume and onPause are forwarded only to TouTiao.
 */
package mobi.zendanix.tj;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

import mobi.zendanix.integrate.app.result.parser.OnlineTimeParser;
import mobi.zendanix.integrate.app.result.parser.StartAppParser;
import mobi.zendanix.integrate.app.result.parser.UserActionParser;
import mobi.zendanix.integrate.net.AsyncRequestTask;
import mobi.zendanix.integrate.net.Callback;
import mobi.zendanix.integrate.net.ResponseHandler;
import mobi.zendanix.tj.analytics.ReyunTracker;
import mobi.zendanix.tj.analytics.TalkingDataTracker;
import mobi.zendanix.tj.analytics.TouTiaoTracker;
import mobi.zendanix.tj.util.LogUtil;

/**
 * 统计SDK：事件上报统计服务器，并转给热云、TalkingData、头条
 */
public class ZendaNixTjSdk {
	public static final String TJ_URL = "http://tj.sdk.example/api/tj/";
	public static final String PATH_START_APP = "start_app";
	public static final String PATH_ONLINE_TIME = "online_time";
	public static final String PATH_USER_ACTION = "user_action";

	// create 时保存的应用 Context 和公共信息
	private static Context appContext;
	/**
	 * Replaced by create, and by initTj when that is given non-null info; tjEvent merges it into
	 * each event.
	 */
	private static ZendaNixTjEventInfo baseInfo;
	/**
	 * Set after the three trackers are initialized, and an activate event starts them only while
	 * it is false. initTj does not check it and initializes them again on every call.
	 */
	private static boolean trackersStarted = false;

	public static void setDebug(boolean debug) {
		LogUtil.debug = debug;
	}

	/**
	 * applicationInit 时调用，保存公共信息
	 */
	public static void create(Context context, ZendaNixTjEventInfo info) {
		if (context != null) {
			// The application context is stored when available, so the static field does not keep
			// an activity; a null context leaves the previous value in place.
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
		baseInfo = info;
		LogUtil.log("tj create " + info);
	}

	/**
	 * 游戏主界面创建时调用，启动热云、TalkingData、头条（它们的初始化即激活统计）
	 */
	public static void initTj(Activity activity, ZendaNixTjEventInfo info) {
		if (info != null) {
			baseInfo = info;
		}
		// Without an activity the stored context is used; if that is null as well, startTrackers
		// logs and returns.
		startTrackers(activity != null ? activity : appContext);
	}

	/**
	 * 上报一个事件
	 */
	public static void tjEvent(Context context, ZendaNixTjEventInfo info) {
		if (info == null) {
			return;
		}
		if (context == null) {
			context = appContext;
		}
		// Modifies info itself, so the caller's object keeps the merged fields afterwards.
		info.mergeBase(baseInfo);
		String eventKey = info.getEventKey();
		String body;
		try {
			body = info.toJson().toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON failure drops the event before either the trackers or the server see it.
			return;
		}
		System.out.println("[tj] " + eventKey + " " + body);
		LogUtil.log("tjEvent " + eventKey + " " + body);

		// The trackers get the event first, and then the server post is queued.
		trackEvent(context, eventKey, info.getCoreUser());
		sendEvent(context, eventKey, body);
	}

	public static void onResume(Activity activity) {
		TouTiaoTracker.onResume(activity != null ? activity : appContext);
	}

	public static void onPause(Activity activity) {
		TouTiaoTracker.onPause(activity != null ? activity : appContext);
	}

	/**
	 * 三方统计初始化：热云、TD 用 sdkId 作 appid、渠道标识作渠道；头条用游戏名和游戏ID
	 */
	private static void startTrackers(Context context) {
		if (context == null) {
			LogUtil.log("tj trackers not started: no context");
			return;
		}
		// With no stored info an empty record is used, so the trackers receive null ids and a game
		// id of 0.
		ZendaNixTjEventInfo info = baseInfo != null ? baseInfo : new ZendaNixTjEventInfo();
		ReyunTracker.initWithKeyAndChannelId(context, info.getSdkId(), info.getChannelLabel());
		TalkingDataTracker.init(context, info.getSdkId(), info.getChannelLabel());
		TouTiaoTracker.init(context, info.getGameName(), info.getGameId());
		// Reached only if all three init calls return normally.
		trackersStarted = true;
	}

	/**
	 * 转给三方统计：激活（initTj 未启动时才初始化）、注册、登录
	 */
	private static void trackEvent(Context context, String eventKey, String coreUser) {
		// A null or unknown key passes through every branch untouched, because equals is called on
		// the literals.
		if ("activate".equals(eventKey)) {
			if (!trackersStarted) {
				startTrackers(context);
			}
		} else if ("register".equals(eventKey)) {
			ReyunTracker.setRegisterWithAccountID(coreUser);
			TalkingDataTracker.onRegister(coreUser);
		} else if ("login".equals(eventKey)) {
			ReyunTracker.setLoginSuccessBusiness(coreUser);
			TalkingDataTracker.onLogin(coreUser);
			TouTiaoTracker.setUserUniqueID(coreUser);
		}
	}

	/**
	 * 上报统计服务器：激活 start_app，在线时长 online_time，其他 user_action
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void sendEvent(Context context, final String eventKey, String body) {
		if (context == null) {
			LogUtil.log("tj " + eventKey + " not sent: no context");
			return;
		}
		String path;
		ResponseHandler parser;
		// Example: "activate" goes to TJ_URL + "start_app" and "stop_online" to "online_time",
		// while "login" or any unlisted key, including null, goes to "user_action".
		if ("activate".equals(eventKey)) {
			path = PATH_START_APP;
			parser = new StartAppParser();
		} else if ("online".equals(eventKey) || "stop_online".equals(eventKey)
				|| "destroy_online".equals(eventKey)) {
			path = PATH_ONLINE_TIME;
			parser = new OnlineTimeParser();
		} else {
			path = PATH_USER_ACTION;
			parser = new UserActionParser();
		}
		// The raw parser type is why the unchecked warnings are suppressed; results and errors are
		// only logged.
		AsyncRequestTask<Object> request = new AsyncRequestTask<Object>(context, parser, new Callback<Object>() {
			@Override
			public void onSuccess(Object result) {
				LogUtil.log("tj " + eventKey + " success: " + result);
			}

			@Override
			public void onError(int code, String reason) {
				LogUtil.log("tj " + eventKey + " fail: " + code + ", " + reason);
			}
		});
		request.execute(TJ_URL + path, body);
	}
}
