/*
 * Checks for a newer app version in the background and prefetches its package. start builds the
 * common parameters plus the installed version code and name, posts them to
 * YSDKConstants.UPDATE_URL through AsyncRequestTask, and parses the reply with StrongUpdateParser.
 * When the reply offers a higher version, the version and download URL are recorded through
 * AppUpdater. DownloadManager then fetches the package unless AppUpdater already reports it done.
 * Every other outcome only logs.
 */
package mobi.zendanix.sdk.update;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import mobi.zendanix.integrate.download.DownloadManager;
import mobi.zendanix.integrate.game.method.YSDKConstants;
import mobi.zendanix.integrate.model.StrongUpdateResult;
import mobi.zendanix.integrate.model.parser.StrongUpdateParser;
import mobi.zendanix.integrate.net.AsyncRequestTask;
import mobi.zendanix.integrate.net.Callback;
import mobi.zendanix.integrate.util.AppUpdater;
import mobi.zendanix.integrate.util.Logger;
import mobi.zendanix.integrate.util.StringUtils;

/**
 * 后台更新：向 YSDKConstants.UPDATE_URL 查询最新版本，有比已安装版本新的安装包时记下版本号和下载地址
 * （AppUpdater），并在后台把安装包下载好，更新提示页点"立即更新"时即可直接安装。
 * 没有新版本或请求失败时什么也不做。
 */
public class UpdateService {

    public static void start(Activity activity) {
        // The callbacks capture only the application context, so they hold no reference to the
        // activity once start returns.
        final Context context = activity.getApplicationContext();
        final int appVersionCode = AppUpdater.getAppVersionCode(context);

        JSONObject object;
        try {
            object = YSDKConstants.buildCommonParams(context);
            object.put("version_code", appVersionCode);
            object.put("version_name", AppUpdater.getAppVersionName(context));
        } catch (Exception e) {
            e.printStackTrace();
            // If the parameters cannot be built, no request is sent.
            return;
        }

        AsyncRequestTask<StrongUpdateResult> request = new AsyncRequestTask<StrongUpdateResult>(context, null,
                new StrongUpdateParser(), new Callback<StrongUpdateResult>() {

                    @Override
                    public void onSuccess(StrongUpdateResult result) {
                        // An update needs result "0", a non-empty URL and a higher version code.
                        // Example: with 12 installed, a reply of 12 means no update, while a reply
                        // of 13 with a URL continues.
                        if (!"0".equals(result.getResult()) || StringUtils.isEmpty(result.getUrl())
                                || result.getVersionCode() <= appVersionCode) {
                            Logger.debug("UpdateService no update");
                            return;
                        }
                        String url = result.getUrl();
                        // The version and URL are recorded before the download state is checked,
                        // so that check sees the state left by these calls.
                        AppUpdater.checkVersionChanged(context, result.getVersionCode());
                        AppUpdater.saveDownloadUrlIfChanged(context, url);
                        // Returning early when the state is STATE_DONE avoids downloading the same
                        // package a second time.
                        if (AppUpdater.getDownloadCode(context) == AppUpdater.STATE_DONE) {
                            Logger.debug("UpdateService package already downloaded");
                            return;
                        }
                        // Progress is ignored; completion and failure are only logged, and nothing
                        // is installed here.
                        DownloadManager.download(context, url, new DownloadManager.DownloadListener() {
                            @Override
                            public void onProgress(int percent) {
                            }

                            @Override
                            public void onDone(String filePath) {
                                Logger.debug("UpdateService downloaded " + filePath);
                            }

                            @Override
                            public void onFail(String errMsg) {
                                Logger.debug("UpdateService download failed: " + errMsg);
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        Logger.debug("UpdateService check failed:" + errorCode + ":" + errorMessage);
                    }
                });
        // The request body is the JSON text of the parameters built above.
        request.execute(YSDKConstants.UPDATE_URL, object.toString());
    }
}
