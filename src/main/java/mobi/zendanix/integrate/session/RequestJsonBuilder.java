/*
 * Builds the common JSON request body. It parses the caller's JSON, or starts empty, then adds
 * channel and serial identifiers, fixed game and platform constants, device identifiers and a
 * doubtable id. The device info and the id are kept in static fields once found, so later calls
 * reuse them instead of looking them up again.
 */
package mobi.zendanix.integrate.session;

import android.content.Context;
import android.text.TextUtils;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.util.DeviceInfo;
import mobi.zendanix.integrate.util.DeviceInfoCollector;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestJsonBuilder {

    private static String doubtableId;
    private static DeviceInfo deviceInfo;

    /**
     * Returns null if data is not valid JSON; keys added below overwrite any keys with the same
     * name in data.
     */
    public static JSONObject buildRequestJson(Context context, String data, boolean isChannelSerial) {
        JSONObject jsonObject = null;
        try {
            if (TextUtils.isEmpty(data)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(data);
            }

            // True takes the identifiers from Constants; false sends fixed serial 1, channel 57
            // and version 3.0.0.
            if (isChannelSerial) {
                jsonObject.put("channel_id", Constants.CHANNEL_ID);
                jsonObject.put("channel_version", Constants.CHANNEL_VERSION);
                jsonObject.put("serial_id", Constants.SERIAL_ID);
                jsonObject.put("serial_version", Constants.SERIAL_VERSION);
            } else {
                jsonObject.put("serial_id", 1);
                jsonObject.put("serial_version", "3.0.0");
                jsonObject.put("channel_id", 57);
                jsonObject.put("channel_version", "3.0.0");
            }
            jsonObject.put("subject_id", Constants.SUBJECT_ID);
            jsonObject.put("platform", Constants.RH_SDK_PLATFORM);
            jsonObject.put("game_id", Constants.ZENDANIX_GAME_ID);
            jsonObject.put("package_id", Constants.ZENDANIX_PACKET_ID);
            jsonObject.put("device_code", Constants.DEVICE_ID);
            // Collected only once; if collection returns null, it is tried again on the next call,
            // and empty strings are sent meanwhile.
            if (deviceInfo == null) {
                deviceInfo = DeviceInfoCollector.collectDeviceInfo(context);
            }
            if (deviceInfo != null) {
                jsonObject.put("imei", deviceInfo.getImei());
                jsonObject.put("imsi", deviceInfo.getImsi());

                jsonObject.put("mac", deviceInfo.getMac());
                jsonObject.put("android_id", deviceInfo.getAndroidId());
                jsonObject.put("android_serial_number",
                        deviceInfo.getSerialNumber());
            } else {
                jsonObject.put("imei", "");
                jsonObject.put("imsi", "");

                jsonObject.put("mac", "");
                jsonObject.put("android_id", "");
                jsonObject.put("android_serial_number", "");
            }
            // Read again from DataCache while empty, so an id stored later is picked up; once it
            // is non-empty, it stays for the life of the process.
            if (TextUtils.isEmpty(doubtableId)) {
                doubtableId = DataCache.getValue(context,StringConstants.KEY_DEVICE_DOUBTABLE_ID);
            }

            jsonObject.put("doubtable_id", doubtableId);

            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
