/*
 * Downloads a url on a background thread into the file getFilePath picks, and posts progress,
 * success and failure to listeners on the main thread. A shared map keyed by url holds the
 * listeners of each running download. A second call for the same url only adds its listener, and
 * finish removes the entry so the next call starts afresh. AppUpdater records the state as
 * running, done or pending. The public downloadReset flag stops the copy loop between reads, and
 * every failure deletes the partial file.
 */
package mobi.zendanix.integrate.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.integrate.util.AppUpdater;
import mobi.zendanix.integrate.util.Logger;

/**
 * 安装包下载：在后台线程用 HttpURLConnection 把 url 下载到 getFilePath 给出的文件，
 * 进度、完成、失败在主线程回调，下载状态记入 AppUpdater。
 */
public class DownloadManager {

    /**
     * Set by AppUpdater.resetDownload when the version or url changes: a running download stops
     * and its partial file is dropped.
     */
    public static volatile boolean downloadReset = false;

    /**
     * Bound to the main looper, so every listener callback runs on the UI thread whichever thread
     * posts it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // url -> listeners of the download running for it, so one url is fetched only once at a time
    private static final Map<String, List<DownloadListener>> running = new HashMap<String, List<DownloadListener>>();

    public interface DownloadListener {
        void onProgress(int percent);

        void onDone(String filePath);

        void onFail(String errMsg);
    }

    /**
     * 下载文件保存路径：应用外部文件目录（没有时用内部目录）下的 url 文件名
     */
    public static String getFilePath(Context context, String url) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "update.apk";
        }
        return new File(dir, name).getAbsolutePath();
    }

    public static void download(Context context, final String url, DownloadListener listener) {
        final Context appContext = context.getApplicationContext();
        // The check and the insert happen under one lock, so two callers with the same url cannot
        // both start a thread. A null listener still marks the url as running.
        synchronized (running) {
            List<DownloadListener> listeners = running.get(url);
            if (listeners != null) {
                // Already downloading this url: just report to this listener too.
                if (listener != null) {
                    listeners.add(listener);
                }
                return;
            }
            listeners = new ArrayList<DownloadListener>();
            if (listener != null) {
                listeners.add(listener);
            }
            running.put(url, listeners);
        }
        // Cleared before the thread starts, so a reset raised for an earlier download does not
        // stop this one at its first read.
        downloadReset = false;
        AppUpdater.saveDownloadCode(appContext, AppUpdater.STATE_RUNNING);

        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(getFilePath(appContext, url));
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Ten-second connect and read timeouts turn a stalled connection into an
                    // exception, and so into the failure branch, instead of a hung thread.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int responseCode = conn.getResponseCode();
                    // Any status outside 200–299, such as 404, becomes an exception and follows
                    // the same failure path as a network error.
                    if (responseCode < 200 || responseCode >= 300) {
                        throw new Exception("http " + responseCode);
                    }
                    // getContentLength returns -1 when the server sends no length. In that case no
                    // progress is posted, only the final result.
                    long total = conn.getContentLength();
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    try {
                        while ((n = in.read(buffer)) != -1) {
                            // Checked after each read, so a reset takes effect within one 8 KB
                            // buffer. The exception sends control to the catch below, which
                            // deletes the partial file.
                            if (downloadReset) {
                                throw new Exception("download reset");
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // Example: 4,300,000 of 8,600,000 bytes gives 50. done * 100 is
                                // computed in long, so large files do not overflow. Only a change
                                // of the whole percent is posted.
                                int percent = (int) (done * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    postProgress(url, percent);
                                }
                            }
                        }
                    } finally {
                        // Closed in this finally, so a reset or read error still releases the file
                        // and stream before the outer catch deletes the file.
                        out.close();
                        in.close();
                    }
                    AppUpdater.saveDownloadCode(appContext, AppUpdater.STATE_DONE);
                    Logger.info("download done:" + file.getAbsolutePath());
                    finish(url, file.getAbsolutePath(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached on a bad url, an HTTP status, a timeout, an IO error or a reset. The
                    // partial file is removed and the state goes back to pending, so a later call
                    // can start over.
                    file.delete();
                    AppUpdater.saveDownloadCode(appContext, AppUpdater.STATE_PENDING);
                    Logger.info("download fail:" + e.getMessage());
                    finish(url, null, "下载失败，请检查网络后重试");
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Runs on the main thread and copies the listener list under the lock, so a listener added by
     * a concurrent download call cannot disturb the loop. If finish has already removed the url,
     * this late progress is dropped.
     */
    private static void postProgress(final String url, final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener> listeners;
                synchronized (running) {
                    listeners = running.get(url);
                    listeners = listeners == null ? null : new ArrayList<DownloadListener>(listeners);
                }
                if (listeners != null) {
                    for (DownloadListener listener : listeners) {
                        listener.onProgress(percent);
                    }
                }
            }
        });
    }

    /**
     * Ends the download for url and reports onDone(filePath) or onFail(errMsg) on the main thread.
     */
    private static void finish(final String url, final String filePath, final String errMsg) {
        final List<DownloadListener> listeners;
        synchronized (running) {
            // Removing the entry before posting means a download call arriving after this point
            // starts a new thread instead of joining one that has ended.
            listeners = running.remove(url);
        }
        if (listeners == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    // A null errMsg means success. The results arrive after every progress update
                    // already posted, because both go through the same main-thread handler.
                    if (errMsg == null) {
                        listener.onDone(filePath);
                    } else {
                        listener.onFail(errMsg);
                    }
                }
            }
        });
    }
}
