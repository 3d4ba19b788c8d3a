/*
 * Sends a check-package request and hands a JudgeResult to the caller's CheckCallback. It builds
 * the base request JSON with RequestJsonBuilder and adds the login account as core_user. It then
 * posts the JSON through AsyncRequestTask to YSDKConstants.CHECK_PACKAGE and parses the reply with
 * ExtendedJudgeResultParser. A null parse or any reported error is turned into a default result
 * with mode 1 instead of being passed on.
 */
package mobi.zendanix.checkpackage;

import android.content.Context;

import mobi.zendanix.checkpackage.model.JudgeResult;
import mobi.zendanix.checkpackage.parser.ExtendedJudgeResultParser;
import mobi.zendanix.integrate.net.http.HttpClient;
import mobi.zendanix.integrate.net.AsyncRequestTask;
import mobi.zendanix.integrate.net.Callback;
import mobi.zendanix.integrate.game.method.YSDKConstants;
import mobi.zendanix.integrate.session.RequestJsonBuilder;

import org.json.JSONObject;

public class CheckPackageRequest {
    // 文件名
    public static final String FILE_NAME = "check_package";
    // key
    public static final String KEY = "YOUR_SIGN_KEY";
    // mode默认参数
    public static final int DEFAULT_MODE = 1;

    /**
     * 发送请求
     */
    public static void send(Context context, String gameId,
            String packetId, String loginAccount, String channelLabel,
            CheckCallback callback) {

        // The parser's output arrives in onSuccess; a null parse is routed to onError so the
        // caller still receives a result.
        AsyncRequestTask<JudgeResult> task = new AsyncRequestTask<JudgeResult>(
                context, new HttpClient(context),
                new ExtendedJudgeResultParser(),
                new Callback() {
                    @Override
                    public void onSuccess(Object returnObject) {
                        handleResult((JudgeResult) returnObject);
                    }

                    public void handleResult(JudgeResult result) {
                        if (result != null) {
                            callback.onResult(result);
                        } else {
                            onError(-1, "");
                        }
                    }

                    // Error code and message are ignored; the caller gets a fresh JudgeResult
                    // whose mode is DEFAULT_MODE (1), with the model's other defaults such as
                    // zoneId "1".
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        JudgeResult result = new JudgeResult();
                        result.setMode(DEFAULT_MODE);
                        callback.onResult(result);
                    }
                });
        JSONObject jsonObject = RequestJsonBuilder.buildRequestJson(context,
                "", true);
        // If the base JSON cannot be built, nothing is sent and the callback is not called; the
        // same holds when put or execute throws below.
        if (jsonObject != null) {
            try {

                jsonObject.put("core_user", loginAccount);

                task.execute(YSDKConstants.CHECK_PACKAGE, jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
