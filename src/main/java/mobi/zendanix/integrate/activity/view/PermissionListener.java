package mobi.zendanix.integrate.activity.view;

/**
 * 权限申请结果回调
 */
public abstract class PermissionListener {

    public abstract void onPermissionResult(int[] grantResults);

    /**
     * PermissionsManager and PermissionDeniedDialog report through this method.
     */
    public void onResult(int[] grantResults) {
        onPermissionResult(grantResults);
    }
}
