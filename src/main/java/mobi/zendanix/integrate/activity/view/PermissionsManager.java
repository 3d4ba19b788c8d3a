/*
 * Static coordinator for one runtime permission request. requestPermissions stores the activity
 * and permission array in static fields that the later callbacks read back, so it must be called
 * first. When the system result arrives, a fresh check either notifies the listener and finishes
 * the activity, or shows PermissionDeniedDialog. Request code 910 also tags that dialog's trip to
 * app settings; on return, notifyPermissionResults rebuilds grant results from the current state
 * and finishes the activity.
 */
package mobi.zendanix.integrate.activity.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

public class PermissionsManager {
    /**
     * One shared listener; a later setPermissionListener call replaces the earlier one.
     */
    private static PermissionListener permissionListener;
    private static Activity mActivity;
    /**
     * Shared with PermissionDeniedDialog's startActivityForResult, so onActivityResult matches on
     * it as well.
     */
    private final static int REQUEST_PERMISSION_CODE = 910;
    public static String[] permissions;

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions(Activity activity, String[] permissions) {
        PermissionsManager.permissions = permissions;
        mActivity = activity;
        ActivityCompat.requestPermissions(mActivity,
                permissions, REQUEST_PERMISSION_CODE);
    }

    public static void setPermissionListener(PermissionListener listener) {
        permissionListener = listener;
    }

    public static boolean checkPermissions(String[] permissions, Activity activity) {
        // Below API 23 permissions are granted at install time, so the method returns true; an
        // empty array also yields true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    Log.d("abc", "检测是否有权限的返回值false");
                    return false;
                }
            }
            Log.d("abc", "检测是否有权限的返回值true");
            return true;
        } else {
            return true;
        }
    }

    public static void onRequestPermissionsResult(int requestCode,
                                                  @NonNull String[] permissions,
                                                  @NonNull int[] grantResults)
    {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // The decision comes from a fresh checkSelfPermission on each permission, not from
            // grantResults.
            if (checkPermissions(permissions, mActivity)) {
                if (permissionListener != null) {
                    permissionListener.onResult(grantResults);
                }
                mActivity.finish();
            } else {
                showDeniedDialog(grantResults);
            }
        }
    }

    public static void showDeniedDialog(int[] grantResults) {
        PermissionDeniedDialog dialog = new PermissionDeniedDialog(mActivity, permissionListener, grantResults);
        dialog.show();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("abc", "PermissionsManager onActivityResult()");
        if (requestCode == REQUEST_PERMISSION_CODE) {
            notifyPermissionResults();
        }
    }

    public static void notifyPermissionResults() {
        Log.d("abc", "requestPermissions===" + permissions);
        // A new int array starts as 0, which is PERMISSION_GRANTED, so only refused entries are
        // set; two permissions with the second refused give [0, -1].
        int[] grants = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(mActivity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                grants[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        if (permissionListener != null) {
            permissionListener.onResult(grants);
        }
        mActivity.finish();
    }

    public static boolean hasPermission(Context context,String permission) {
        // An empty or null permission name counts as not granted without querying.
        return !TextUtils.isEmpty(permission) &&
                ActivityCompat.checkSelfPermission(context,permission) == PackageManager.PERMISSION_GRANTED;
    }
}
