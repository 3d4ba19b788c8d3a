/*
 * Starts the pay page and maps its result onto a GameSDKPaymentListener. The page is started with
 * startActivityForResult on the given activity, so that activity has to forward its own
 * onActivityResult here.
 */
package mobi.zendanix.checkpackage;

import android.app.Activity;
import android.content.Intent;

import mobi.zendanix.activity.GoldenActivity;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.util.Logger;

/**
 * 导航支付：打开 GoldenActivity 支付页，并把它的结果交给游戏的支付回调
 */
public class NavigationPay {
    public static final int REQUEST_CODE = 910;
    public static final int RESULT_CODE = 512;

    /**
     * GoldenActivity loads navigationUrl + "?" + reqData and hands navigationWays to the page
     * through getNavigation().
     */
    public static void start(Activity activity, String navigationWays, String reqData, String navigationUrl) {
        Intent intent = new Intent(activity, GoldenActivity.class);
        intent.putExtra("navigation", navigationWays);
        intent.putExtra("data", reqData);
        intent.putExtra("url", navigationUrl);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * GoldenActivity always ends with result 512 and an int "code": 0 success, -1 fail, 2 the page
     * was finished or closed.
     */
    public static void onActivityResult(GameSDKPaymentListener listener, int requestCode, int resultCode, Intent data) {
        // Results of other requests, with other result codes or with no intent are ignored, so the
        // host can pass every result here.
        if (requestCode != REQUEST_CODE || resultCode != RESULT_CODE || data == null) {
            return;
        }
        // A missing code defaults to -1 and is reported as a failure.
        int code = data.getIntExtra("code", -1);
        Logger.debug("NavigationPay result code:" + code);
        switch (code) {
            case 0:
                listener.onPaySuccess();
                break;
            case -1:
                listener.onPayFailed(code, "支付失败");
                break;
            case 2:
                listener.onPayFinished(code, "支付页面已关闭");
                break;
            // Any other code, e.g. 1, is treated as a cancel.
            default:
                listener.onPayCancel();
                break;
        }
    }
}
