/*
 * Decides for each payment whether to run the inherited payment flow or a navigation payment. pay
 * sends a package-check request, and the asynchronous JudgeResult then either calls the base pay
 * or builds a JSON request and starts NavigationPay. onActivityResult later passes a navigation
 * result back to paymentListener on the UI thread and hands every other result to the base class.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import mobi.zendanix.checkpackage.CheckCallback;
import mobi.zendanix.checkpackage.CheckPackageConstants;
import mobi.zendanix.checkpackage.NavigationPay;
import mobi.zendanix.checkpackage.UrlCheckRequest;
import mobi.zendanix.checkpackage.model.JudgeResult;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.session.RequestJsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手盟及扩展游流程实现
 */
public class ZendanixGameMethod extends BaseGameMethod {

    private final boolean useLegacyFlow;

    protected ZendanixGameMethod(Context context) {
        super(context);

        useLegacyFlow = false;
    }

    @Override
    public void pay(final Activity activity, final PayInfo payInfo) {
            // Nothing is paid until the check answers, because the choice is made inside the
            // callback. The fixed game and packet ids go along with the login account, channel
            // label and version.
            UrlCheckRequest.send(activity,
                    CheckPackageConstants.CHECK_PACKAGE,
                    Constants.ZENDANIX_GAME_ID,
                    Constants.ZENDANIX_PACKET_ID,
                    getLoginAccount(),
                    getInnerChannelLabel(),
                    getZendanixVersion(),
                    new CheckCallback() {

                        @Override
                        public void onResult(JudgeResult result) {
                            if (result.getMode() == 1) { // 模式1：直接支付
                                payDirectly(activity, payInfo);
                            } else {
                                // Any mode other than 1 leads here, including values the code does
                                // not otherwise name.
                                payWithNavigation(activity, payInfo, result);
                            }
                        }
                    });
    }

    /**
     * 直接走原有支付流程
     */
    protected void payDirectly(Activity activity, PayInfo payInfo) {
        // 判包没有返回相关需要跳转的设置
        super.pay(activity, payInfo);
    }

    /**
     * 判包返回需要跳转的通道时，按导航方式支付
     */
    protected void payWithNavigation(final Activity activity, PayInfo payInfo, JudgeResult result) {
        // Written to a static shared field, so other code can still see the value after this call
        // returns.
        Constants.SUBJECT_ID = result.getSubject();    // 设置本次支付所使用的项目

        // If the builder returns null, reqData stays an empty string and NavigationPay is still
        // started with it.
        JSONObject data = RequestJsonBuilder.buildRequestJson(activity, "", false);
        String reqData = "";
        if (data != null) {
            // A failing put leaves the fields added before it in place, and the partial object is
            // still serialized below.
            try {
                data.put("amount", payInfo.getTotalFee());
                data.put("core_user", getLoginAccount());
                data.put("co_order_id", payInfo.getCpOrderId());
                data.put("role_server_id", payInfo.getGameServerId());
                data.put("openID", ""); // 登入openId
                data.put("other_ext", payInfo.getExt());
                data.put("ratio", payInfo.getRatio());
                data.put("coin_name", payInfo.getCoinName());
                data.put("app_id", payInfo.getAppId());
                data.put("platform", 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reqData = data.toString();
        }

        NavigationPay.start(activity, result.getNavigationWays(), reqData, result.getNavigationUrl());
    }

    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        // Only the navigation request code paired with the navigation result code is handled here.
        // Any other pair goes to the base class, including the navigation request with a different
        // result code.
        if (requestCode == NavigationPay.REQUEST_CODE && resultCode == NavigationPay.RESULT_CODE) {
            // A matching result with no Intent data is dropped without the listener being called.
            if (data != null) {
                // Forwarding is posted to the UI thread, so paymentListener is called there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NavigationPay.onActivityResult(paymentListener, requestCode, resultCode, data);
                    }
                });
            }
        } else {
            super.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

}
