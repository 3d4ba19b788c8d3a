/*
 * Launcher-style screen that initializes YSDKApi, forwards its Intent, then hands off at once to
 * the app's own Activity registered for launchAction. The static mActivity records the first
 * instance. Any later, different instance only forwards its Intent and finishes. Leaving this
 * screen with back ends the whole process through System.exit in onDestroy.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;

public class EmptySplashActivity extends Activity {
	public final String launchAction = "com.zendanix.channel.splash.MAIN";
	public static final String TAG = "EmptySplashActivity";
	public static Activity mActivity = null;
    private boolean exitOnBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A second instance must not call YSDKApi.onCreate again; it only passes its Intent along.
		if (mActivity != null && !mActivity.equals(this)){
			Log.d(LOG_TAG,"Warning!Reduplicate game activity was detected.Activity will finish immediately.");
			YSDKApi.handleIntent(getIntent());
			finish();
			return;
		} else {
			Log.d(LOG_TAG, "onCreate");
			YSDKApi.onCreate(this);
			YSDKApi.handleIntent(getIntent());
			mActivity = this;
			launchMainActivity();
		}
	}

	private void launchMainActivity() {
		Intent intent = new Intent();
		intent.setAction(launchAction);
		// Restricting the Intent to this package keeps another app that handles the same action
		// from receiving it.
		intent.setPackage(getPackageName());
		startActivity(intent);
		finish();
        // Set right after finish so the fade replaces the default transition.
        try {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    @Override
    public void onBackPressed() {
        // Only back sets this flag; the normal finish after launching the main screen leaves the
        // process running.
        exitOnBack = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // leaving the splash with the back key ends the whole process
        if (exitOnBack) {
            try {
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i("EmptySplashActivity","闪屏结束");
    }
    private static String LOG_TAG = "sdkvendor_debug_" + "SplashActivity";
    @Override
    protected void onNewIntent(Intent intent) {
        Log.e(LOG_TAG,"onNewIntent");
        super.onNewIntent(intent);
        YSDKApi.handleIntent(intent);
    }
}
