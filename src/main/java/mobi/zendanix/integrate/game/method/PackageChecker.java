/*
 * Checks through PackageManager whether a package is present on the device. getUnipayStatus
 * applies that check to the com.tencent.unipay package and maps the answer to 0 or 1.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageChecker {

    static String unipayPackage = "com.tencent.unipay";

    /**
     * 0:未安装unipay,1:已安装unipay
     */
    public static int getUnipayStatus(Context context) {
        int status = 0;
        if (isPackageInstalled(context, unipayPackage)) {
            status = 1;
        }
        return status;
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        boolean isInstalled = false;
        // A null or empty name skips the lookup and reports false.
        if (!TextUtils.isEmpty(packagename)) {
            ApplicationInfo ai = null;
            try {
                // GET_UNINSTALLED_PACKAGES lets the lookup also find packages that were removed
                // with their data kept. A NameNotFoundException counts as absent and yields false.
                ai = context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
                isInstalled = (ai != null);
            } catch(PackageManager.NameNotFoundException pne) {
                ai = null;
            }
        }
        return isInstalled;
    }
}
