/*
 * Fetches the device's phone number through a mobile gateway in up to three stages, reports steps
 * to ZendaNixTjSdk events, and answers through the caller's ResultCallback. requestPhone first
 * posts the key and device details to authMemUrl, and a code of "0" ends there with the phone. Any
 * other code falls back. When DeviceInfo reports network type 1 and mobile data is on, traffic is
 * pinned to cellular and requestPhoneOnNetwork runs. Otherwise requestPhoneDirect runs. Both GET
 * authUrl for an auth result, then post it to verifyUrl. The public static fields are shared by
 * every request and must be set before requestPhone is called.
 */
package com.veldezo.zendanix.sdk.phone;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.request.AuthRequest;
import com.veldezo.zendanix.sdk.request.AuthResponse;
import com.veldezo.zendanix.sdk.request.ContextGetTask;
import com.veldezo.zendanix.sdk.request.EncryptedPostTask;
import com.veldezo.zendanix.sdk.request.NetworkGetTask;
import com.veldezo.zendanix.sdk.request.PhoneRequest;
import com.veldezo.zendanix.sdk.request.PhoneResponse;
import com.veldezo.zendanix.sdk.request.ResultCallback;
import com.veldezo.zendanix.sdk.util.DeviceInfo;
import com.veldezo.zendanix.sdk.util.DeviceInfoCollector;
import com.veldezo.zendanix.sdk.util.Logger;
import com.veldezo.zendanix.sdk.util.SignUtil;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;

import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.ZendaNixTjSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号码获取
 */
public class PhoneNumberFetcher {
    /**
     * Built with the looper of the thread that first loads this class. The pre-5.0 branch posts
     * through it to leave its polling thread before starting the gateway request.
     */
    private static Handler handler = new Handler();

    /**
     * This field and the others down to mac are copied into every query string or JSON body. If
     * they are left at their empty default, they are sent as empty values.
     */
    public static String sdkId = "";

    public static String serialId = "";

    public static String serialVersion = "";

    public static String channelId = "";

    public static String channelVersion = "";

    public static String platform = "";

    public static String gameId = "";

    public static String packageId = "";

    public static String spreadChannelId = "";

    public static String pyVersion = "";

    public static String subjectId = "";

    /**
     * imsi, imei and mac go into both the GET query and the JSON bodies, and are appended to the
     * URL as they are.
     */
    public static String imsi = "";

    public static String imei = "";

    public static String mac = "";

    /**
     * 获取手机号
     */
    public static void requestPhone(final Context context, final String key, final String deviceId, final ResultCallback callback) {

        // First stage. Only a response whose code is not "0" leads to the gateway fallback. A
        // transport error reported to onError ends with the fixed failure text and no retry.
        final EncryptedPostTask<PhoneResponse> cachedPhoneRequest = new EncryptedPostTask<PhoneResponse>(context, new PhoneRequest(),
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handlePhone((PhoneResponse) response);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        Logger.debug(errorMessage);
                        if (callback != null) {
                            callback.onError(-1, "手机号获取失败");
                        }
                    }

                    public void handlePhone(PhoneResponse phoneResponse) {
                        // Code is compared as a string, so only exactly "0" succeeds; null or any
                        // other value goes to the fallback below.
                        if ("0".equals(phoneResponse.getCode())) {
                            //成功
                            if (callback != null) {
                                callback.onSuccess(phoneResponse.getPhone());
                            }
                        } else {
                            // Fetched here so the cellular callback below can unregister itself
                            // through the same manager once the gateway answers.
                            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                            //强制移动网络上传
                            DeviceInfo deviceInfo = DeviceInfoCollector.collect(context);
                            // Without device info the network type cannot be checked, so the
                            // fallback is abandoned with the fixed failure.
                            if (deviceInfo == null) {
                                if (callback != null) {
                                    callback.onError(-1, "手机号获取失败");
                                }
                            } else {
                                Logger.debug("NetworkType = " + deviceInfo.getNetworkType());
                                // Only network type 1 goes through the network switch. Every other
                                // type calls requestPhoneDirect on whatever network is active.
                                if (deviceInfo.getNetworkType() == 1) {
                                    Logger.debug("isMobileEnabled(currentContext) = " + isMobileDataEnabled(context));
                                    // Reads a hidden flag by reflection. A false here, including
                                    // one caused by a reflection failure, ends with failure
                                    // instead of a direct request.
                                    if (!isMobileDataEnabled(context)) {
                                        if (callback != null) {
                                            callback.onError(-1, "手机号获取失败");
                                        }
                                    } else {
                                        // API 21 and later can bind a request to a chosen Network.
                                        // Older releases can only route one host over the HIPRI
                                        // mobile type, as the else branch does.
                                        if (Build.VERSION.SDK_INT >= 21) {
                                            //5.0开放的切换网络方案
                                            try {
                                                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                                                /*
                                                 * 设置可以访问Internet
                                                 */
                                                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                                                /*
                                                 * 设置为蜂窝网络
                                                 */
                                                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

                                                // Asks the system for an internet-capable cellular
                                                // network. The callback stays registered until the
                                                // gateway answers, which keeps that network
                                                // requested for the whole exchange.
                                                NetworkRequest request = builder.build();
                                                ConnectivityManager.NetworkCallback cellularCallback = new ConnectivityManager.NetworkCallback() {

                                                    // onAvailable can fire more than once. This flag
                                                    // lets only the first call start a gateway exchange,
                                                    // so the caller is answered once.
                                                    private boolean requested;

                                                    @Override
                                                    public void onAvailable(final Network network) {
                                                        Logger.debug("onAvailable: 开始使用数据网络");
                                                        // one request; the cellular network is released once it has its answer
                                                        if (!requested) {
                                                            requested = true;
                                                            // Captured so the inner callback can unregister this
                                                            // exact callback when either answer arrives,
                                                            // releasing the cellular request before the caller
                                                            // is told.
                                                            final ConnectivityManager.NetworkCallback networkCallback = this;
                                                            requestPhoneOnNetwork(context, deviceId, network, new ResultCallback() {
                                                                @Override
                                                                public void onSuccess(Object response) {
                                                                    connectivityManager.unregisterNetworkCallback(networkCallback);
                                                                    if (callback != null) {
                                                                        callback.onSuccess(response);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(int errorCode, String errorMessage) {
                                                                    connectivityManager.unregisterNetworkCallback(networkCallback);
                                                                    if (callback != null) {
                                                                        callback.onError(errorCode, errorMessage);
                                                                    }
                                                                }
                                                            }, key);
                                                        }
                                                        super.onAvailable(network);
                                                    }
                                                };
                                                // requestNetwork can throw, for instance a
                                                // SecurityException when the app lacks the
                                                // network-change permission. Any exception here
                                                // becomes the fixed failure.
                                                connectivityManager.requestNetwork(request, cellularCallback);
                                            } catch (Exception exception) {
                                                exception.printStackTrace();
                                                if (callback != null) {
                                                    callback.onError(-1, "手机号获取失败");
                                                }
                                            }
                                        } else {
                                            //5.0以前的切换网路
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Asks for the HIPRI mobile connection, then polls
                                                    // its state once a second for up to 30 checks, about
                                                    // 30 seconds.
                                                    connectivityManager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
                                                    int i = 0;
                                                    // The loop exits on CONNECTED, after the 30th check,
                                                    // or on interruption, and continues only after a
                                                    // sleep. The route is requested below whether or not
                                                    // CONNECTED was seen.
                                                    do {
                                                        try {
                                                            //max 30s
                                                            if (i < 30) {
                                                                NetworkInfo.State state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState();
                                                                if (state.compareTo(NetworkInfo.State.CONNECTED) == 0) {
                                                                    Logger.debug("checkState.compareTo(NetworkInfo.State.CONNECTED");
                                                                    break;
                                                                }
                                                                ++i;
                                                                Thread.sleep(1000L);
                                                                continue;
                                                            }
                                                        } catch (InterruptedException e) {
                                                            Logger.debug("check hipri failed");
                                                        }
                                                        break;
                                                    } while (true);

                                                    //开启切换数据传输路由
                                                    Logger.debug("hostAddress >>> " + extractHost(ApiUrls.authUrl));
                                                    // requestRouteToHost takes the IPv4 address packed
                                                    // into an int, so the authUrl host is resolved and
                                                    // packed by resolveIpv4. A failed lookup gives -1.
                                                    int hostAddress = resolveIpv4(extractHost(ApiUrls.authUrl));
                                                    Logger.debug("hostAddress >>> " + hostAddress);
                                                    //切换网络路由
                                                    boolean result = connectivityManager.requestRouteToHost(ConnectivityManager.TYPE_MOBILE_HIPRI, hostAddress);
                                                    Logger.debug("切换数据网络结果 >>> " + result);
                                                    // Only the authUrl host is routed. The request
                                                    // passes a null Network, because no Network object
                                                    // exists before API 21.
                                                    if (result) {
                                                        //切换成功，请求获取手机号码
                                                        handler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                requestPhoneOnNetwork(context, deviceId, null, callback, key);
                                                            }
                                                        });
                                                    } else {
                                                        //切换失败or无数据网络
                                                        Logger.debug("切换网络失败or无数据网络");
                                                        // This failure is delivered on the polling thread,
                                                        // not on the handler's thread like the success path.
                                                        if (callback != null) {
                                                            callback.onError(-1, "手机号获取失败");
                                                        }
                                                    }
                                                }
                                            }).start();
                                        }
                                    }
                                } else {
                                    requestPhoneDirect(context, deviceId, callback, key);
                                }
                            }
                        }
                    }
                });
        // Body for authMemUrl holds the buildBaseParams fields, built inline, plus time, key, sign
        // and device_code. There is no auth_result at this stage.
        JSONObject object = new JSONObject();
        try {
            // Unix time in whole seconds, e.g. 1234567890123 ms becomes "1234567890". The same
            // string is sent and signed.
            String time = String.valueOf(System.currentTimeMillis() / 1000L);
            Logger.debug("time = " + time);
            object.put("time", time);
            object.put("key", key);
            // The signed text is the device id, then the time, then signSalt, joined without
            // separators, e.g. "dev1" + "1234567890" + signSalt.
            object.put("sign", SignUtil.sign(deviceId + time + ApiUrls.signSalt));
            object.put("sdk_id", sdkId);
            object.put("serial_id", serialId);
            object.put("serial_version", serialVersion);
            object.put("channel_id", channelId);
            object.put("channel_version", channelVersion);
            object.put("platform", platform);
            object.put("game_id", gameId);
            object.put("package_id", packageId);
            object.put("device_code", deviceId);
            object.put("spread_channel_id", spreadChannelId);
            object.put("py_version", pyVersion);
            object.put("subject_id", subjectId);
            object.put("imsi", imsi);
            object.put("imei", imei);
            object.put("mac", mac);
            // Only a JSONException while building the body stops here. It is printed, and the
            // callback is not called.
            cachedPhoneRequest.execute(ApiUrls.authMemUrl, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 设备直接请求网关  不切换网络
     */
    private static void requestPhoneDirect(final Context context, final String deviceId, final ResultCallback callback, final String key) {
        // Same two-step exchange as requestPhoneOnNetwork, but on the device's current network. A
        // GET to authUrl yields an auth result, which is then posted to verifyUrl with the base
        // fields.
        final ContextGetTask<AuthResponse> request = new ContextGetTask<AuthResponse>(
                context, new AuthRequest(), new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleAuth((AuthResponse) response);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A failed auth GET is reported as a url event with result "0". No url event with
                // "1" is sent anywhere in this code.
                Logger.debug(errorMessage);
                //上报事件
                reportUrlEvent(context, "0");
                if (callback != null) {
                    callback.onError(-1, "手机号获取失败");
                }
            }

            public void handleAuth(final AuthResponse result) {
                // The auth code is an int, unlike the string code of phone responses. A 0 passes
                // the token step and is reported as "1".
                if (result.getCode() == 0) {
                    //上报事件
                    reportTokenEvent(context, "1");
                    // Shadows the outer auth request. This task posts the auth result to
                    // verifyUrl.
                    EncryptedPostTask<PhoneResponse> request = new EncryptedPostTask<PhoneResponse>(context, new PhoneRequest(), new ResultCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            handlePhone((PhoneResponse) response);
                        }

                        public void handlePhone(PhoneResponse phoneResponse) {
                            // On success the phone number itself goes into the phone event. On
                            // failure an empty number is sent, and the server's message reaches
                            // the caller instead of the fixed text.
                            if ("0".equals(phoneResponse.getCode())) {
                                //上报事件
                                reportPhoneEvent(context, phoneResponse.getPhone(), "1");
                                if (callback != null) {
                                    callback.onSuccess(phoneResponse.getPhone());
                                }
                            } else {
                                //上报事件
                                reportPhoneEvent(context, "", "0");
                                if (callback != null) {
                                    callback.onError(-1, phoneResponse.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            // Transport errors of the verify post are mapped to -1 and the fixed
                            // text. requestPhoneOnNetwork passes the code and message through
                            // instead.
                            Logger.debug(errorMessage);
                            if (callback != null) {
                                callback.onError(-1, "手机号获取失败");
                            }
                        }
                    });
                    try {
                        // Time and sign are recomputed for this post, so they can differ from the
                        // values sent in the preceding GET.
                        JSONObject object = buildBaseParams();
                        String time = String.valueOf(System.currentTimeMillis() / 1000L);
                        object.put("time", time);
                        object.put("key", key);
                        object.put("sign", SignUtil.sign(deviceId + time + ApiUrls.signSalt));
                        object.put("auth_result", result.getData());
                        object.put("device_code", deviceId);
                        request.execute(ApiUrls.verifyUrl, object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //上报事件
                    reportTokenEvent(context, "0");
                    Logger.debug("手机号获取失败");
                    if (callback != null) {
                        callback.onError(-1, "手机号获取失败");
                    }
                }
            }
        });
        // Query parameters are concatenated as they are. The signed time string is the same one
        // sent as time.
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        Logger.debug("time = " + time);
        request.execute(ApiUrls.authUrl + "?sign=" + SignUtil.sign(deviceId + time + ApiUrls.signSalt) + "&platform=" + platform + "&time=" + time + "&game_id=" + gameId + "&package_id="
                + packageId + "&device_code=" + deviceId+"&imsi="+imsi+"&imei="+imei+"&mac="+mac+"&serial_id="+serialId+"&serial_version="+serialVersion
                +"&channel_id="+channelId+"&channel_version="+channelVersion
        );

    }

    /**
     * 上报解析url请求结果
     * @param result 1 success  0 failure
     */
    private static void reportUrlEvent(Context context, String result) {
        // Each report is wrapped so any exception from the stats SDK is only printed and never
        // interrupts the phone flow.
        try {
            ZendaNixTjEventInfo eventInfo = new ZendaNixTjEventInfo();
            eventInfo.setEventKey("ty_event_get_url");
            eventInfo.getExtInfo().setTyResult(result);
            ZendaNixTjSdk.tjEvent(context,eventInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 上报获取token请求结果
     * @param result 1 success  0 failure
     */
    private static void reportTokenEvent(Context context, String result){
        try {
            // Reported "1" when the auth code is 0 and "0" otherwise, on both the direct and the
            // cellular path.
            ZendaNixTjEventInfo eventInfoToken = new ZendaNixTjEventInfo();
            eventInfoToken.setEventKey("ty_event_get_token");
            eventInfoToken.getExtInfo().setTyResult(result);
            ZendaNixTjSdk.tjEvent(context,eventInfoToken);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 上报获取手机号请求结果
     * @param result 1 success  0 failure
     */
    private static void reportPhoneEvent(Context context, String phone, String result){
        // The phone number itself is attached to the event, or an empty string on failure.
        try {
            ZendaNixTjEventInfo eventInfoPhone = new ZendaNixTjEventInfo();
            eventInfoPhone.setEventKey("ty_event_get_phone");
            eventInfoPhone.getExtInfo().setTyResult(result);
            eventInfoPhone.getExtInfo().setTyPhoneNum(phone);
            ZendaNixTjSdk.tjEvent(context,eventInfoPhone);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Returns the text between the second and third slash. For authUrl the slashes at indexes 5, 6
     * and 27 give substring(7, 27), "passport.sdk.example". A port would stay in the result. With
     * fewer than three slashes the end index stays 0, and substring throws.
     */
    private static String extractHost(String url) {
        int secondSlash = 0, thirdSlash = 0;
        int slashCount = 0;
        for (int i = 0; i < url.length(); i++) {
            if (url.charAt(i) == '/') {
                slashCount++;
                if (slashCount == 2) {
                    secondSlash = i;
                } else if (slashCount == 3) {
                    thirdSlash = i;
                }
            }
        }
        return url.substring(secondSlash + 1, thirdSlash);

    }

    private static int resolveIpv4(String hostname) {
        InetAddress address;
        byte[] ip;
        try {
            address = InetAddress.getByName(hostname);
        } catch (UnknownHostException e) {
            return -1;
        }
        ip = address.getAddress();
        return (ip[3] & 0xFF) << 24 | (ip[2] & 0xFF) << 16 | (ip[1] & 0xFF) << 8 | ip[0] & 0xFF;
    }

    /**
     * 检查手机上的移动数据是否开启
     * @return true 开启 false 关闭
     */
    private static boolean isMobileDataEnabled(Context context) {
        // Starts false so any reflection failure, such as a missing hidden method, reads as
        // disabled.
        boolean isMobileEnabled = false; // Assume disabled
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getMobileDataEnabled is not public API, hence getDeclaredMethod and setAccessible
            // before invoking it on the manager.
            Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            isMobileEnabled = (Boolean) getMobileDataEnabledMethod.invoke(cm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMobileEnabled;
    }


    /**
     * Runs the auth GET through NetworkGetTask with the given Network, which is null on the
     * pre-5.0 path. The verify post then goes through an EncryptedPostTask built without a Network
     * argument.
     */
    private static void requestPhoneOnNetwork(final Context context, final String deviceId, Network network, final ResultCallback callback, final String key) {
        NetworkGetTask<AuthResponse> request = new NetworkGetTask<AuthResponse>(context, new AuthRequest(), new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleAuth((AuthResponse) response);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                //上报事件
                reportUrlEvent(context, "0");
                // The raw error message is shown as a Toast, while the caller gets only the fixed
                // failure text.
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onError(-1, "手机号获取失败");
                }
            }

            public void handleAuth(final AuthResponse result) {
                if (result.getCode() == 0) {
                    //上报事件
                    reportTokenEvent(context, "1");
                    EncryptedPostTask<PhoneResponse> request = new EncryptedPostTask<PhoneResponse>(context, new PhoneRequest(), new ResultCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            handlePhone((PhoneResponse) response);
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            // Unlike the direct path, the verify error's code and message reach
                            // the caller unchanged.
                            Logger.debug(errorMessage);
                            if(callback!=null){
                                callback.onError(errorCode,errorMessage);
                            }
                        }

                        public void handlePhone(PhoneResponse phoneResponse) {
                            if ("0".equals(phoneResponse.getCode())) {
                                //上报事件
                                reportPhoneEvent(context, phoneResponse.getPhone(), "1");
                                if (callback != null) {
                                    callback.onSuccess(phoneResponse.getPhone());
                                }
                            } else {
                                //上报事件
                                reportPhoneEvent(context, "", "0");
                                if (callback != null) {
                                    callback.onError(-1, phoneResponse.getMessage());
                                }
                            }
                        }
                    });
                    try {
                        // auth_result carries the data from the GET. Time and sign are fresh for
                        // this post.
                        JSONObject object = buildBaseParams();
                        String time = String.valueOf(System.currentTimeMillis() / 1000L);
                        object.put("time", time);
                        object.put("key", key);
                        object.put("sign", SignUtil.sign(deviceId + time + ApiUrls.signSalt));
                        object.put("auth_result",result.getData());
                        object.put("device_code", deviceId);
                        request.execute(ApiUrls.verifyUrl, object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //上报事件
                    reportTokenEvent(context, "0");
                    if(callback!=null){
                        callback.onError(-1, "手机号获取失败");
                    }
                }
            }
        }, network);
        // Time is read just before the GET so the signed time equals the time parameter sent with
        // it.
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        request.execute(ApiUrls.authUrl + "?sign=" + SignUtil.sign(deviceId + time + ApiUrls.signSalt) + "&platform=" + platform + "&time=" + time + "&game_id=" + gameId + "&package_id="
                + packageId + "&device_code=" + deviceId+"&imsi="+imsi+"&imei="+imei+"&mac="+mac+"&serial_id="+serialId+"&serial_version="+serialVersion
                +"&channel_id="+channelId+"&channel_version="+channelVersion
        );

    }


    /**
     * Fields shared by both verify posts; device_code, time, key and sign are added by the
     * callers. requestPhone builds the same fields inline, so a new field must be added in both
     * places.
     */
    private static JSONObject buildBaseParams() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("sdk_id",sdkId);
        object.put("serial_id",serialId);
        object.put("serial_version",serialVersion);
        object.put("channel_id",channelId);
        object.put("channel_version",channelVersion);
        object.put("platform",platform);
        object.put("game_id",gameId);
        object.put("package_id",packageId);
        object.put("spread_channel_id",spreadChannelId);
        object.put("py_version",pyVersion);
        object.put("subject_id",subjectId);
        object.put("imsi",imsi);
        object.put("imei",imei);
        object.put("mac",mac);
        return object;
    }
}
