package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Transparent host for the permission request started by PermissionRationaleDialog. It asks
 * PermissionsManager for the permissions it is handed and passes both results back to it;
 * PermissionsManager (or PermissionDeniedDialog) finishes it once the listener has its result.
 */
public class RequestPermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra("permissions");
        Log.d("abc", "RequestPermissionActivity onCreate");
        if (permissions == null || permissions.length == 0) {
            finish();
            return;
        }
        PermissionsManager.requestPermissions(this, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 910: back from the app settings page opened by PermissionDeniedDialog.
        PermissionsManager.onActivityResult(requestCode, resultCode, data);
    }
}
