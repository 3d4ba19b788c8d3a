/*
 * Keeps each string value under its key in every storage place at once and gives it back from
 * whichever place still holds it. put writes SharedPreferences first, then rewrites each file in
 * list order as one whole JSON object; get tries SharedPreferences, then the files in the same
 * order. The public methods lock the instance, but two instances, or another app writing the
 * shared file, are not coordinated, so the last full rewrite of a file wins.
 */
package com.sm.multiplecache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 多处缓存：每个值同时写入应用私有的 SharedPreferences 和缓存文件（共享实例另写一份到外部存储，
 * 同一发行商的其他游戏也能读到），读取时从仍然保存着它的任一处取回，并补回 SharedPreferences。
 */
public class SmCacheManager {
    private static final String PREFS_NAME = "sm_multiple_cache";
    private static final String SHARE_PREFS_NAME = "sm_multiple_cache_share";
    private static final String SHARE_DIR = ".sm_multiple_cache";

    private final SharedPreferences prefs;
    private final List<File> files = new ArrayList<File>();

    private SmCacheManager(Builder builder) {
        Context context = builder.context;
        // Shared and non-shared managers use different names, so their preferences and files never
        // mix.
        String name = builder.share ? SHARE_PREFS_NAME : PREFS_NAME;
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // The app's own file copy survives cleared preferences.
        files.add(new File(context.getFilesDir(), name));
        if (builder.share) {
            // Outside the app's own directories, so it outlives an uninstall and other games of
            // the same publisher find it at the same path.
            files.add(new File(new File(Environment.getExternalStorageDirectory(), SHARE_DIR), name));
        }
    }

    public synchronized Object get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // A value already in SharedPreferences wins, even if a file holds a different one written
        // later, e.g. by another app to the shared file.
        String value = prefs.getString(key, null);
        if (value != null) {
            return value;
        }
        // The app's own file is tried before the external one because it was added to the list
        // first.
        for (File file : files) {
            JSONObject data = readFile(file);
            // readFile gives an empty object for a missing or unreadable file, so such a file
            // simply reports no key.
            if (data.has(key)) {
                value = data.optString(key);
                // commit writes at once, so the next get finds the value without reading any file.
                prefs.edit().putString(key, value).commit();
                return value;
            }
        }
        return null;
    }

    public synchronized void put(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A null value removes the key from SharedPreferences and, through JSONObject.put, from
        // each file.
        prefs.edit().putString(key, value).commit();
        for (File file : files) {
            JSONObject data = readFile(file);
            try {
                data.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            writeFile(file, data);
        }
    }

    public synchronized void clear() {
        prefs.edit().clear().commit();
        for (File file : files) {
            // This also deletes the shared external file, so the values are gone for every app
            // reading that path.
            file.delete();
        }
    }

    private static JSONObject readFile(File file) {
        if (file.exists()) {
            try {
                FileInputStream in = new FileInputStream(file);
                // The loop keeps reading when a read returns fewer bytes and stops at end of
                // stream, so only the bytes actually read are decoded.
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                in.close();
                return new JSONObject(new String(bytes, 0, read, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    private static void writeFile(File file, JSONObject data) {
        // A location that cannot be written (no storage permission, no external storage) is
        // skipped; the other places still hold the value.
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            out.write(data.toString().getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class Builder {
        private final Context context;
        private boolean share;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * true: also keep the values where other apps of the same publisher can read them.
         */
        public Builder enableShare(boolean share) {
            this.share = share;
            return this;
        }

        public SmCacheManager build() {
            return new SmCacheManager(this);
        }
    }
}
