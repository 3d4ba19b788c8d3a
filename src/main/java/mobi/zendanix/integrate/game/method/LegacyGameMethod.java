/*
 * Adds nothing to AccountPayMethod; the constructor only forwards the context.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

public class LegacyGameMethod extends AccountPayMethod {

    protected LegacyGameMethod(Context context) {
        super(context);
    }
}
