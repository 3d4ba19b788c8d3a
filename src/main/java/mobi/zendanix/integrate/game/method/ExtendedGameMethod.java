package mobi.zendanix.integrate.game.method;

import android.content.Context;

/**
 * 手盟及扩展游流程实现
 */
public class ExtendedGameMethod extends ZendanixGameMethod {

    /**
     * Inherits everything from ZendanixGameMethod; the constructor only forwards the context.
     */
    protected ExtendedGameMethod(Context context) {
        super(context);
    }

}
