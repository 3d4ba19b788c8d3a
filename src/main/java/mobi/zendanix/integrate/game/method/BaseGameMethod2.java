/*
 * Passes the Context to SdkLoginChannel and adds nothing of its own.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

public class BaseGameMethod2 extends SdkLoginChannel {

	protected BaseGameMethod2(Context context) {
		super(context);
	}

}
