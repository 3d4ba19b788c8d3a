/*
 * Builds the update prompt in code from four intent extras (url, weak_coercion, content,
 * isLandscape) and two static listeners, which are set before the activity starts. A tap on the
 * update button goes through update: a finished download is installed, otherwise download runs,
 * shows the percent in the bar and the status line, and calls install when done. A failed download
 * or install relabels the button so the next tap retries. Every way of leaving the weak prompt
 * ends in closeWeakUpdate.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import mobi.zendanix.integrate.download.DownloadManager;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.util.AppUpdater;
import mobi.zendanix.integrate.util.DensityUtils;
import mobi.zendanix.integrate.util.Logger;
import mobi.zendanix.integrate.util.SharedPrefs;

/**
 * 更新提示页（DefaultGameMethod.checkStrongUpdate 启动）。
 * 强更：没有关闭按钮，返回键结束游戏（exitListener.onExit）；
 * 弱更：可关闭或"7天内不再提醒"（写入 not_show_update），关闭后回调 CoercionCallBack.onNoUpdate。
 * "立即更新"下载 url 并交给 AppUpdater.installApk 安装。
 */
public class GameUpdateActivity extends Activity {
    /** DefaultGameMethod skips the weak prompt for 7 days after the time stored here (ms). */
    public static final String NOT_SHOW_UPDATE_KEY = "not_show_update";

    /**
     * Static so the starter can set them before the activity exists. The exit listener stays set,
     * while the coercion callback is cleared after its one use.
     */
    private static GameSDKExitListener exitListener;
    private static CoercionCallBack coercionCallBack;

    private String url;
    private boolean weakCoercion;
    private String content;
    private boolean isLandscape;

    private TextView updateButton;
    private ProgressBar progressBar;
    private TextView statusView;
    /**
     * Set while a download runs so repeated taps cannot start a second one.
     */
    private boolean downloading;

    public static void setGameSDKExitListener(GameSDKExitListener listener) {
        exitListener = listener;
    }

    public static void setCoercionCallBack(CoercionCallBack callBack) {
        coercionCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which initViews calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        url = getIntent().getStringExtra("url");
        // Without the extra the prompt is a forced update and cannot be closed.
        weakCoercion = getIntent().getBooleanExtra("weak_coercion", false);
        content = getIntent().getStringExtra("content");
        isLandscape = getIntent().getBooleanExtra("isLandscape", false);
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initViews();
    }

    private void initViews() {
        // 18 dp padding; half of it, rounded down in pixels, spaces the buttons, e.g. 54 px at
        // density 3 gives 27 px.
        final int padding = DensityUtils.dip2px(this, 18);

        RelativeLayout backgroundLayout = new RelativeLayout(this);
        backgroundLayout.setBackgroundColor(0x80000000);
        setContentView(backgroundLayout);

        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(this, 308), LayoutParams.WRAP_CONTENT);
        boxParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backgroundLayout.addView(box, boxParams);

        TextView titleView = new TextView(this);
        titleView.setText("发现新版本");
        titleView.setTextSize(18);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        box.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(this);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 150));
        scrollParams.setMargins(0, padding, 0, padding);
        box.addView(scrollView, scrollParams);
        TextView contentView = new TextView(this);
        contentView.setText(content);
        contentView.setTextSize(16);
        contentView.setTextColor(Color.DKGRAY);
        scrollView.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // The max of 100 matches the percent values that onProgress passes.
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        box.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        statusView = new TextView(this);
        statusView.setTextSize(14);
        statusView.setTextColor(Color.GRAY);
        statusView.setGravity(Gravity.CENTER);
        statusView.setVisibility(View.GONE);
        box.addView(statusView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        updateButton = new GradientButton(this);
        updateButton.setText("立即更新");
        updateButton.setTextSize(18);
        updateButton.setTextColor(Color.WHITE);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update();
            }
        });
        LinearLayout.LayoutParams updateParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        updateParams.setMargins(0, padding / 2, 0, 0);
        box.addView(updateButton, updateParams);

        // Only the weak update can be put off.
        if (weakCoercion) {
            LinearLayout bottomItem = new LinearLayout(this);
            bottomItem.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            bottomParams.setMargins(0, padding / 2, 0, 0);
            box.addView(bottomItem, bottomParams);

            TextView closeView = createTextButton("以后再说");
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeWeakUpdate();
                }
            });
            bottomItem.addView(closeView);

            TextView notRemindView = createTextButton("7天内不再提醒");
            notRemindView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The time is saved before closing, in milliseconds, as the start of the 7-day
                    // quiet period.
                    SharedPrefs.getInstance(GameUpdateActivity.this).putLong(NOT_SHOW_UPDATE_KEY, System.currentTimeMillis());
                    closeWeakUpdate();
                }
            });
            bottomItem.addView(notRemindView);
        }
    }

    private TextView createTextButton(String text) {
        final int padding = DensityUtils.dip2px(this, 10);
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(16);
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, padding, 0, padding);
        // Width 0 with weight 1 splits the row equally between the two text buttons.
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return textView;
    }

    /**
     * A file already downloaded for this version and url is installed at once; otherwise it is
     * downloaded first.
     */
    private void update() {
        if (downloading) {
            return;
        }
        // Only a download in state STATE_DONE skips downloading; any other state starts a new
        // download.
        if (AppUpdater.getDownloadCode(this) == AppUpdater.STATE_DONE) {
            install();
        } else {
            download();
        }
    }

    private void download() {
        downloading = true;
        // The button is disabled for the whole download and enabled again by either onDone or
        // onFail.
        updateButton.setEnabled(false);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        showStatus("正在下载 0%");
        DownloadManager.download(this, url, new DownloadManager.DownloadListener() {
            @Override
            public void onProgress(int percent) {
                // These callbacks update views directly, so they need to arrive on the main
                // thread.
                progressBar.setProgress(percent);
                showStatus("正在下载 " + percent + "%");
            }

            @Override
            public void onDone(String filePath) {
                downloading = false;
                updateButton.setEnabled(true);
                progressBar.setProgress(100);
                // If the user has left the activity meanwhile, the install is skipped.
                if (!isFinishing()) {
                    install();
                }
            }

            @Override
            public void onFail(String errMsg) {
                downloading = false;
                updateButton.setEnabled(true);
                // The new label marks the retry; the next tap goes through update again.
                updateButton.setText("重新下载");
                progressBar.setVisibility(View.GONE);
                showStatus(errMsg);
            }
        });
    }

    private void install() {
        showStatus("下载完成，正在安装");
        // installApk gets the url rather than the path passed to onDone.
        AppUpdater.installApk(this, url, new AppUpdater.InstallListener() {
            @Override
            public void onSuccess() {
                // On success the prompt only logs and stays open.
                Logger.info("update installer started");
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // The file is gone or bad: the next tap downloads it again.
                AppUpdater.resetDownload(GameUpdateActivity.this);
                // The bar is hidden and the error stays in the status line until the next attempt.
                progressBar.setVisibility(View.GONE);
                updateButton.setText("重新下载");
                showStatus(errMsg);
            }
        });
    }

    private void showStatus(String text) {
        statusView.setText(text);
        statusView.setVisibility(View.VISIBLE);
    }

    /**
     * Closing the weak prompt lets the caller go on as if there were no update.
     */
    private void closeWeakUpdate() {
        finish();
        // The callback is taken and cleared before it runs, so it fires at most once even if a
        // close button and back are both used.
        CoercionCallBack callBack = coercionCallBack;
        coercionCallBack = null;
        if (callBack != null) {
            callBack.onNoUpdate();
        }
    }

    @Override
    public void onBackPressed() {
        // Back on a weak prompt acts like "以后再说" and does not start the 7-day quiet period.
        if (weakCoercion) {
            closeWeakUpdate();
        } else {
            // A forced update cannot be passed by: leaving it ends the game.
            finish();
            if (exitListener != null) {
                // A forced update left with back reports code 0 and "exit" to the game.
                exitListener.onExit(0, "exit");
            }
        }
    }

    /**
     * 检查更新结果回调
     */
    public interface CoercionCallBack {
        /**
         * Called when the caller can go on without updating.
         */
        void onNoUpdate();
    }

    /**
     * A CoercionCallBack that goes on with onConfirm when there is no update to take (none found,
     * or the weak prompt was closed).
     */
    public static abstract class UpdateCallback implements CoercionCallBack {
        public abstract void onConfirm();

        @Override
        public void onNoUpdate() {
            // Both outcomes that need no update end in onConfirm, so callers handle them the same
            // way.
            onConfirm();
        }
    }
}
