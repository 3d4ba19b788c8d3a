/*
 * Keeps the update state (target version code, download URL and download code) in two stores at
 * once, SharedPrefs and FileStore, and installs a downloaded APK after checking it. Every save
 * writes both stores. Every getter reads SharedPrefs first, falls back to FileStore when the value
 * is missing, and writes what it found back to the other store so the two stay in step. A change
 * of version code or URL calls resetDownload, which raises DownloadManager's reset flag and sets
 * the download code to -1. installApk finds the file for a URL through DownloadManager and
 * launches the system installer only when the archive's package name matches this app.
 */
package mobi.zendanix.integrate.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

import mobi.zendanix.integrate.download.DownloadManager;

public class AppUpdater {
    /**
     * Download state values; resetDownload stores -1, which matches none of them.
     */
    public static final int STATE_PENDING = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_DONE = 3;

    /**
     * Each key serves both as the SharedPrefs key and as the name passed to FileStore.
     */
    public static final String VERSION_CODE_KEY = "sm_update_app_version_code";
    public static final String DOWNLOAD_URL_KEY = "sm_update_app_download_url";
    public static final String DOWNLOAD_CODE_KEY = "sm_update_app_download_code";

    /**
     * 重置下载状态
     */
    public static void resetDownload(Context context) {
        DownloadManager.downloadReset = true;
        saveDownloadCode(context, -1);
    }

    /**
     * 保存下载code
     */
    public static void saveDownloadCode(Context context, int downloadCode) {
        // SharedPrefs is written first and FileStore second; the file holds the int as decimal
        // text, which getDownloadCode parses back.
        SharedPrefs.getInstance(context).putInt(DOWNLOAD_CODE_KEY, downloadCode);
        FileStore.save(context, Integer.toString(downloadCode), DOWNLOAD_CODE_KEY);
    }

    /**
     * 保存vc
     */
    public static void saveVersionCode(Context context, int versionCode) {
        SharedPrefs.getInstance(context).putInt(VERSION_CODE_KEY, versionCode);
        FileStore.save(context, Integer.toString(versionCode), VERSION_CODE_KEY);
    }

    /**
     * 保存下载url
     */
    public static void saveDownloadUrl(Context context, String downloadUrl) {
        // SharedPrefs.putString skips empty values, so an empty URL reaches only FileStore.
        SharedPrefs.getInstance(context).putString(DOWNLOAD_URL_KEY, downloadUrl);
        FileStore.save(context, downloadUrl, DOWNLOAD_URL_KEY);
    }

    /**
     * 判断vc是否改变
     */
    public static boolean checkVersionChanged(Context context, int versionCode) {
        boolean changed = false;

        // A stored code of 5 with 6 passed in saves 6, resets the download and returns true;
        // passing 5 returns false and writes nothing. If saving throws, the exception is printed
        // and changed stays false.
        int preVersionCode = getVersionCode(context);
        if (versionCode != preVersionCode) {
            try {
                saveVersionCode(context, versionCode);
                resetDownload(context);
                changed = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return changed;
    }

    /**
     * 获取保存的版本号
     */
    public static int getVersionCode(Context context) {
        int code = -1;
        try {
            code = SharedPrefs.getInstance(context).getInt(VERSION_CODE_KEY, -1);
            // -1 marks a missing value, so the file is read; a value other than -1 found there is
            // copied back into SharedPrefs. A value already in SharedPrefs is rewritten to the
            // file, restoring the file if it was deleted.
            if (code == -1) {
                code = StringUtils.parseInt(FileStore.read(context, VERSION_CODE_KEY));
                if (code != -1) {
                    SharedPrefs.getInstance(context).putInt(VERSION_CODE_KEY, code);
                }
            } else {
                FileStore.save(context, Integer.toString(code), VERSION_CODE_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Logged in finally, so the value is reported even when a read threw.
            Logger.info("getVersionCode vc:" + code);
        }

        return code;
    }

    /**
     * 保存下载地址
     */
    public static boolean saveDownloadUrlIfChanged(Context context, String downloadUrl) {
        boolean changed = false;

        // An empty URL is ignored and returns false without touching either store.
        if (!TextUtils.isEmpty(downloadUrl)) {
            String preDownloadUrl = getDownloadUrl(context);
            // Any difference, including a first URL when none is stored, saves the URL and resets
            // the download.
            if (!downloadUrl.equals(preDownloadUrl)) {
                try {
                    saveDownloadUrl(context, downloadUrl);
                    resetDownload(context);
                    changed = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return changed;
    }

    /**
     * 获取保存的下载地址
     */
    public static String getDownloadUrl(Context context) {
        String url = "";
        try {
            url = SharedPrefs.getInstance(context).getString(DOWNLOAD_URL_KEY, "");
            // Same two-store fallback as getVersionCode, with the empty string as the missing
            // marker.
            if (TextUtils.isEmpty(url)) {
                url = FileStore.read(context, DOWNLOAD_URL_KEY);
                if (!TextUtils.isEmpty(url)) {
                    SharedPrefs.getInstance(context).putString(DOWNLOAD_URL_KEY, url);
                }
            } else {
                FileStore.save(context, url, DOWNLOAD_URL_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Logger.info("getDownloadUrl url:" + url);
        }

        return url;
    }

    /**
     * 获取保存的下载状态
     */
    public static int getDownloadCode(Context context) {
        int code = -1;
        try {
            code = SharedPrefs.getInstance(context).getInt(DOWNLOAD_CODE_KEY, -1);
            // -1 is both the missing marker and the value resetDownload stores. After a reset,
            // each call therefore reads the file, parses -1 and copies nothing back.
            if (code == -1) {
                code = StringUtils.parseInt(FileStore.read(context, DOWNLOAD_CODE_KEY));
                if (code != -1) {
                    SharedPrefs.getInstance(context).putInt(DOWNLOAD_CODE_KEY, code);
                }
            } else {
                FileStore.save(context, Integer.toString(code), DOWNLOAD_CODE_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Logger.info("getDownloadCode code:" + code);
        }

        return code;
    }


    /**
     * 根据apk路径获取安装包信息
     */
    private static PackageInfo getArchiveInfo(Context context, String apkPath) {
        PackageInfo info = null;
        // Returns null for an empty path. Otherwise PackageManager parses the archive, and also
        // returns null when the file is not a readable package.
        if (!TextUtils.isEmpty(apkPath)) {
            PackageManager pkgManager = context.getPackageManager();
            info = pkgManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        }

        return info;
    }

    /**
     * 启动安装APK
     */
    public static void installApk(Context context, String downloadUrl, InstallListener installApkListener) {
        // Checks run in order (context, URL, file existence, archive identity), and each failure
        // returns before the installer starts.
        if (context == null) {
            String msg = "installApk context is null";
            Logger.info(msg);
            return;
        } else if (TextUtils.isEmpty(downloadUrl)) {
            String msg = "installApk download url is null";
            Logger.info(msg);
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        String fullPath = DownloadManager.getFilePath(context, downloadUrl);
        File apkFile = new File(fullPath);
        // A missing file reports error code 3 and leaves the stored state unchanged.
        if (apkFile == null || !apkFile.exists()) {
            String msg = "安装包已被删除，是否重新下载？";
            Logger.info(msg);
            if (installApkListener != null) {
                installApkListener.onFail(3, msg);
            }
            return;
        } else {
            String msg = "apk文件:" + apkFile.getAbsolutePath();
            Logger.info(msg);
        }

        PackageInfo apkInfo = getArchiveInfo(context, fullPath);
        // An unreadable archive, or one with another package name, is deleted and reported as code
        // 2, so the next attempt has to download it again.
        if (apkInfo == null || !isSamePackage(apkInfo, context)) {
            String msg = "安装包错误，是否重新下载？";
            Logger.info(msg);
            FileUtils.deleteFile(new File(fullPath));
            if (installApkListener != null) {
                installApkListener.onFail(2, msg);
            }
            return;
        }

        Intent install = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity; without
        // it, startActivity from a non-Activity context fails.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // ACTION_VIEW with the package-archive MIME type opens the system installer for the file.
        install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");

        context.startActivity(install);
        // onSuccess means only that the installer was launched, not that installation finished.
        if (installApkListener != null) {
            installApkListener.onSuccess();
        }
    }


    /**
     * 安装包身份验证，新下载的apk包名必须和安装了的一致
     */
    private static boolean isSamePackage(PackageInfo apkInfo, Context context) {
        boolean same = false;
        // Compares package names only; a null archive info gives false.
        if (apkInfo != null) {
            String apkPackageName = apkInfo.packageName;
            String packageName = context.getPackageName();
            same = apkPackageName.equals(packageName);
        }

        return same;
    }

    /**
     * 获取程序版本号
     */
    public static int getAppVersionCode(Context context) {
        // Stays -1 if the package lookup throws.
        int versionCode = -1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * 获取程序版本名称
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Callback for installApk: onSuccess comes after the installer intent is sent, and onFail with
     * code 2 or 3 comes before it.
     */
    public static interface InstallListener {
        public void onSuccess();

        /**
         * @param errCode 安装错误码
         *                2:安装包错误，是否重新下载
         *                3:安装包已被删除，是否重新下载
         */
        public void onFail(int errCode, String errMsg);
    }
}
