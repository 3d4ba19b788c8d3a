/*
 * Lazy singleton: the Context from the first call is kept, and any Context passed later is
 * ignored.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

import mobi.zendanix.integrate.game.DefaultGameMethod;

public class GameMethod extends BaseGameMethod2 {

	private GameMethod(Context context) {
		super(context);
	}

	public static DefaultGameMethod getInstance(Context context) {
		if (instance == null) {
			instance = new GameMethod(context);
		}
		return instance;
	}

}
